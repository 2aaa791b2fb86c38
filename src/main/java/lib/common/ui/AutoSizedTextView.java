/*
 * Custom view that draws one line of text, centred in its bounds, at the largest size that fits
 * strictly inside them. Size changes and setText trigger autoSize. autoSize searches with a
 * separate measuring paint and applies the result through setTextSize, which also refreshes the
 * bounds that onDraw centres with. A view attached to an AutoSizedTextUniformSizeUtil hands the
 * final step to the util. The util reruns autoSize(false) on each registered view and gives them
 * all the smallest size.
 */
package lib.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import lib.common.StyleableIds;

@SuppressWarnings("UnusedDeclaration")
public final class AutoSizedTextView extends View {

	private final Rect textBounds = new Rect();
	private final Paint textPaint = new Paint();
	private final Paint measurePaint = new Paint();

	private final int backgroundColor;

	private AutoSizedTextUniformSizeUtil uniformSizeUtil = null;
	private CharSequence text = null;

	public AutoSizedTextView(Context context) {
		this(context, null);
	}

	public AutoSizedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AutoSizedTextView);
			text = a.getString(StyleableIds.AutoSizedTextView_text);
			final boolean bold = a.getBoolean(StyleableIds.AutoSizedTextView_isBold, false);
			final boolean italic = a.getBoolean(StyleableIds.AutoSizedTextView_isItalic, false);
			if (bold) {
				if (italic) {
					textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
				}
				else {
					textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
				}
			}
			else if (italic) {
				textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
			}
			a.recycle();
		}

		// Background and text colours come from the theme, not from this view's attributes; text
		// defaults to opaque black.
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.background, android.R.attr.textColor});
		backgroundColor = a.getColor(0, -1);
		textPaint.setColor(a.getColor(1, 0xff000000));
		textPaint.setSubpixelText(true);
		textPaint.setAntiAlias(true);
		a.recycle();
	}

	/**
	 * Measures the text at the given size with a separate paint, leaving the drawing paint unchanged
	 */
	private void measureTextAt(float size) {

		measurePaint.setTextSize(size);

		if (text != null) {
			final String textString = text.toString();
			final int textLength = text.length();
			measurePaint.getTextBounds(textString, 0, textLength, textBounds);
		}
	}

	void setUniformSizeUtil(AutoSizedTextUniformSizeUtil util) {
		uniformSizeUtil = util;
	}

	/**
	 * Shrinks the text size one unit at a time from an estimate until the text fits the view. When asked to, and a
	 * uniform-size util is attached, the util resizes all of its views instead.
	 */
	void autoSize(boolean removeObsoleteListeners) {

		if (text == null || (text.length() == 0) || (getWidth() == 0) || (getHeight() == 0)) {
			return;
		}

		final float textSize = textPaint.getTextSize();
		// Copying the drawing paint carries its typeface over, so measurements match what is
		// drawn.
		measurePaint.set(textPaint);

		measureTextAt(textSize);

		// Scales the current size by the tighter fit ratio. Example: view 200x100 and text 100x25
		// at size 20 give ratios 2 and 4, so the estimate is 40.
		float iterationSize = Math.min((float) getWidth() / textBounds.width(), (float) getHeight() / textBounds.height()) * textSize;

		while (true) {

			final float nextSize = iterationSize - 1;
			measureTextAt(iterationSize);

			final float xFactor = (float) getWidth() / textBounds.width();
			final float yFactor = (float) getHeight() / textBounds.height();

			// Both factors must exceed 1, so the text fits strictly inside. If the text at 40
			// measures 200 wide, xFactor is 1 and the search drops to 39.
			if (yFactor <= 1 || xFactor <= 1) {
				iterationSize = nextSize;
				continue;
			}

			// Only calls from size or text changes delegate. The util calls back with false, so
			// this branch does not recurse.
			if (removeObsoleteListeners && (uniformSizeUtil != null)) {
				uniformSizeUtil.syncTextSizes();
				return;
			}

			// fittingSize equals iterationSize. A change of one unit or less from the current size
			// is not applied.
			final float fittingSize = nextSize + 1;
			if (Math.abs(fittingSize - textSize) > 1) {
				setTextSize(fittingSize);
			}
			invalidate();
			return;
		}
	}

	public CharSequence getText() {
		return text;
	}

	public float getTextSize() {
		if (text == null || (text.length() == 0) || (getWidth() == 0) || (getHeight() == 0)) {
			// MAX_VALUE keeps a view that cannot be sized from lowering the minimum the util takes
			// across views.
			return Float.MAX_VALUE;
		}
		return textPaint.getTextSize();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// SRC replaces the canvas pixels with the background colour instead of blending.
		canvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);
		if (text != null) {
			// Subtracting the bounds' left and top moves the ink box to the origin before
			// centring. Example: width 200, bounds left 2 and width 100 give x 48.
			final float x = -textBounds.left + (getWidth() - textBounds.width()) * 0.5f;
			final float y = -textBounds.top + (getHeight() - textBounds.height()) * 0.5f;
			canvas.drawText(text.toString(), x, y, textPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Sizing waits for a real size, since autoSize returns early while width or height is 0.
		autoSize(true);
	}

	public void setText(CharSequence text) {
		this.text = text;
		autoSize(true);
	}

	void setTextSize(float size) {
		if (textPaint.getTextSize() != size) {
			textPaint.setTextSize(size);
		}

		if (text != null) {
			final String textString = text.toString();
			final int textLength = text.length();
			// Bounds are remeasured with the drawing paint, so onDraw centres with the size
			// actually applied.
			textPaint.getTextBounds(textString, 0, textLength, textBounds);
		}
	}
}
