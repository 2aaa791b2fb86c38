/*
 * FrameLayout drawn as a rounded filled card over a nine-patch shadow, with touch handling
 * delegated to PressFeedback. The constructor fixes dp-based shadow and corner sizes, lets
 * PressFeedback compute insets into clipRect, and turns them into padding. draw then reuses
 * clipRect for the canvas clip bounds and paints shadow, fill and children in that order.
 */
package lib.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import lib.common.BitmapCache;
import lib.common.DensityUtil;
import lib.common.DrawableIds;
import lib.common.PressFeedback;
import lib.common.StyleableIds;

@SuppressWarnings("UnusedDeclaration")
public final class ButtonLayout extends FrameLayout {

	private final PressFeedback shadow;
	private final Paint fillPaint;
	private final Rect clipRect;

	private final int shadowLeft;
	private final int shadowTop;
	private final int shadowRight;
	private final int width;
	private final int height;
	private final int shadowRadius;
	private final float cornerRadius;

	public ButtonLayout(Context context) {
		this(context, null);
	}

	public ButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		clipRect = new Rect();

		int fillColor = 0xFFFFFFFF;

		// Attribute defaults are here
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ButtonLayout);
			fillColor = a.getColor(StyleableIds.ButtonLayout_backgroundColor, 0xFFFFFFFF);
			a.recycle();
		}

		fillPaint = new Paint();
		fillPaint.setColor(fillColor);

		// Remove the default background
		setBackgroundColor(0x00000000);

		// With the foreground cleared, only the custom shadow and fill appear behind the children.
		setForeground(null);

		final int extraClip = (int) DensityUtil.dpToPx(5f);

		// Values are per-view
		final Resources resources = getResources();
		cornerRadius = DensityUtil.dpToPx(10f);
		width = (int) DensityUtil.dpToPx(60f);
		height = (int) DensityUtil.dpToPx(50f);
		shadowRadius = (int) DensityUtil.dpToPx(23f);
		shadowLeft = (int) DensityUtil.dpToPx(7f);
		shadowTop = (int) DensityUtil.dpToPx(7f);
		shadowRight = (int) DensityUtil.dpToPx(7f);

		shadow = new PressFeedback(BitmapCache.loadNinePatch(DrawableIds.shadow, resources));
		shadow.computeBounds(clipRect, shadowLeft, shadowTop, shadowRight, width, height, shadowRadius);

		// clipRect is scratch space here. After computeBounds it only feeds the padding, and draw
		// overwrites it each frame.
		clipRect.left += extraClip;
		clipRect.top += extraClip;
		clipRect.right = extraClip - clipRect.right;
		clipRect.bottom = extraClip - clipRect.bottom;

		setPadding(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);

		// The minimum size is twice the padding total on each axis.
		setMinimumWidth((clipRect.left + clipRect.right) * 2);
		setMinimumHeight((clipRect.top + clipRect.bottom) * 2);
	}

	@Override
	public void draw(Canvas c) {
		// Reusing the field avoids a new Rect each frame; the clip bounds decide where the shadow
		// and fill go.
		c.getClipBounds(clipRect);
		shadow.drawShadow(c, clipRect, shadowLeft, shadowTop, shadowRight, width, height, shadowRadius);
		c.drawRoundRect(new RectF(clipRect), cornerRadius, cornerRadius, fillPaint);
		// Children are drawn last, so they sit on top of the fill.
		super.draw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the shadow helper, and its result decides whether the event is
		// consumed.
		return shadow.onTouch(event, this);
	}
}
