package lib.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;

import lib.common.StyleableIds;

/**
 * <p/>
 * Handles synchronized behavior of {@link AutoSizedTextView}. All {@link AutoSizedTextView} instances will grow and
 * shrink in unison to ensure that every {@link AutoSizedTextView} has a uniform text size. The largest uniform text
 * size that will fit its bounds will be chosen for every {@link AutoSizedTextView}.
 * <p/>
 * When creating an instance of {@link AutoSizedTextUniformSizeUtil} add the {@code autoSizedTextViewArray} attribute to
 * determine which {@link AutoSizedTextView} siblings it will operate with. This array must be part of the {@code res}
 * folder and contain a list of the {@link AutoSizedTextView} ids. Each {@link AutoSizedTextView} with an id in this list
 * is registered with the {@link AutoSizedTextUniformSizeUtil} when it is measured.
 * <p/>
 *
 * @see {@link AutoSizedTextView}
 */
@SuppressWarnings({"UnusedDeclaration", "ButtonGroupVisuals"})
public final class AutoSizedTextUniformSizeUtil extends View {

	// Registered views without duplicates; all are set to the smallest fitting size.
	private final Collection views = new ArrayList(10);
	private int[] viewIds = null;

	public AutoSizedTextUniformSizeUtil(Context context) {
		this(context, null);
	}

	public AutoSizedTextUniformSizeUtil(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Hidden helper view; it only exists to look up and link its sibling text views.
		setVisibility(INVISIBLE);

		if (attrs != null) {

			final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AutoSizedTextUniformSizeUtil);
			final int viewsResourceId = a.getResourceId(StyleableIds.AutoSizedTextUniformSizeUtil_autoSizedTextViewArray, -1);
			// Skipped in the layout editor, so no views are linked there.
			if (viewsResourceId != -1 && !isInEditMode()) {
				final TypedArray buttonIds = getResources().obtainTypedArray(viewsResourceId);
				viewIds = new int[buttonIds.length()];
				//noinspection ForLoopReplaceableByForEach
				for (int i = 0, count = viewIds.length; i < count; ++i) {
					viewIds[i] = buttonIds.getResourceId(i, -1);
				}
				buttonIds.recycle();
			}
			a.recycle();
		}
	}

	// Fits each view on its own, then applies the smallest size to all, so every text fits its
	// bounds. Views with no text or zero size report Float.MAX_VALUE and do not lower the minimum.
	void syncTextSizes() {

		float minSize = Float.MAX_VALUE;

		for (Object object : views) {
			AutoSizedTextView autoSizedText = (AutoSizedTextView) object;
			// Passing false keeps a view from calling back here and looping.
			autoSizedText.autoSize(false);
			minSize = Math.min(minSize, autoSizedText.getTextSize());
		}

		for (Object object : views) {
			AutoSizedTextView autoSizedText = (AutoSizedTextView) object;
			autoSizedText.setTextSize(minSize);
			autoSizedText.invalidate();
		}
	}

	public void register(AutoSizedTextView view) {
		if (!views.contains(view)) {
			views.add(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Runs on every measure; register ignores views already added.
		if (viewIds != null) {
			final View rootView = getRootView();
			for (int viewId : viewIds) {
				final View view = rootView.findViewById(viewId);
				if (view instanceof AutoSizedTextView) {
					final AutoSizedTextView autoSizedText = (AutoSizedTextView) view;
					autoSizedText.setUniformSizeUtil(this);
					register(autoSizedText);
				}
			}
		}
	}
}
