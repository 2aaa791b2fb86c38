/*
 * An ImageView that paints an SvgBitmap over its normal content, filling the whole clip area when
 * the view is not clickable. When it is clickable, the art is drawn into a centred box above a
 * PressFeedback shadow. While an SVG is set, measuring falls back to suggested minimum sizes, and
 * touches are handed to PressFeedback. setSvg swaps the image and asks for a redraw.
 */
package lib.svg.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import lib.common.BitmapCache;
import lib.common.PressFeedback;
import lib.svg.DrawableIds;
import lib.svg.StyleableIds;
import lib.svg.SvgBitmap;

public class SvgButton extends ImageView {
	/**
	 * Reused on every draw: first filled with the clip rect, then overwritten with the centred art
	 * box on the clickable path.
	 */
	private final Rect bounds = new Rect();
	private final PressFeedback shadowDrawer;
	private SvgBitmap svg = null;

	/////////////////////////////////////////////////////////////////////////////

	public SvgButton(final Context context) {
		this(context, null);
	}

	public SvgButton(final Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(Color.TRANSPARENT);

		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.SvgButton);
			// The SVG resource is only read outside edit mode; in the layout editor a stock icon
			// on green is shown instead when no src is given.
			if (!isInEditMode())
				setSvg(ta.getResourceId(StyleableIds.SvgButton_image, -1));
			else if (getDrawable() == null) {
				// viewer编辑界面显示：无指定SRC图片资源。。。
				setBackgroundColor(Color.GREEN);
				setImageResource(android.R.drawable.sym_call_incoming);
			}
			ta.recycle();
		}

		final Resources res = getResources();
		// The shadow bitmap is loaded for every instance, including in edit mode, since
		// shadowDrawer is final and must be set.
		Bitmap bmp = BitmapCache.loadBitmap(DrawableIds.circle_shadow, res);
		Drawable drawable = new BitmapDrawable(res, bmp);
		shadowDrawer = new PressFeedback(drawable);
	}

	@Override
	public final void draw(final Canvas canvas) {
		super.draw(canvas);
		// super.draw has already painted the ImageView content, so returning here leaves a plain
		// ImageView.
		if (svg == null || svg.isEmpty()) return;
		//
		canvas.getClipBounds(bounds);  // 返回的绘制区域是整个 ImageView 大的区域
		final int wi = bounds.width();
		final int hi = bounds.height();
		if (!isClickable()) {
			svg.setSize(wi, hi, 0);
			svg.draw(canvas, bounds.left, bounds.top);
		} else { // 这种适用于圆形圆钮
			final float padding = 0.965f;
			// The art is kept at a 0.965 width-to-height ratio and centred. For a 100x100 view,
			// h2=100, w2=97, offsetX=2 and offsetY=0.
			final int h2 = Math.min(hi, (int) (wi / padding));
			final int w2 = (int) (h2 * padding + 0.5f);
			final int offsetX = (int) ((wi - w2) * 0.5f + 0.5f);
			final int offsetY = (int) ((hi - h2) * 0.5f + 0.5f);
			// For the 100x100 case: shadowOff=3.5, heightAboveShadow=96.5, shadowHeight=91.675,
			// blur≈22.92, sx=4.85, sy=4.825, and the last argument is about 10.92.
			final float shadowOff = 0.035f * h2;
			final float heightAboveShadow = h2 - shadowOff;
			final float shadowHeight = heightAboveShadow * 0.95f;
			final float shadowScale = 0.25f;
			final float blur = shadowHeight * shadowScale;
			// Overwrites the clip rect, so the SVG below is sized and placed by the centred box,
			// not the full view.
			bounds.set(offsetX, offsetY, offsetX + w2, offsetY + h2);
			final float sx = w2 - 0.95f * w2;
			final float sy = heightAboveShadow - shadowHeight;
			shadowDrawer.drawShadow(canvas, bounds, sx, sy, shadowOff, blur, blur, blur - h2 * 0.12f);
			final int w3 = bounds.width();
			final int h3 = bounds.height();
			svg.setSize(w3, h3, 0);
			svg.draw(canvas, bounds.left, bounds.top);
		}
	}

	@Override
	protected final void onMeasure(int wms, int hms) {
		// Without an SVG outside edit mode, ImageView measures as usual from its drawable.
		if (isInEditMode() || (svg != null && !svg.isEmpty())) {
			final int wm = MeasureSpec.getMode(wms);
			final int hm = MeasureSpec.getMode(hms);
			// 未指定尺寸的各相关属性代值为：0(dp/px可取)
			final int ws = MeasureSpec.getSize(wms);
			final int hs = MeasureSpec.getSize(hms);
			int wi = ws, hi = hs;
			// With wrap_content under AT_MOST 300 and suggested minimums of 0 wide and 48 high,
			// wi=min(300,0)=0 and hi=48, so width then becomes 48.
			if (wm != MeasureSpec.EXACTLY) {
				wi = getSuggestedMinimumWidth();
				if (wm == MeasureSpec.AT_MOST) wi = Math.min(ws, wi);
			}
			if (hm != MeasureSpec.EXACTLY) {
				hi = getSuggestedMinimumHeight();
				if (hm == MeasureSpec.AT_MOST) hi = Math.min(hs, hi);
			}
			// a missing side takes the other one's size
			if (wi == 0) wi = hi;
			else if (hi == 0) hi = wi;
			//
			if (isInEditMode() && wi == 0) {
				// set and show as a square
				wi = 100;
				hi = wi;
			}

			setMeasuredDimension(wi, hi);
		} else super.onMeasure(wms, hms);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With an SVG set, ImageView's own touch handling is skipped and PressFeedback's return
		// value decides whether the event is consumed.
		if (svg == null || svg.isEmpty())
			return super.onTouchEvent(event);
		else
			return shadowDrawer.onTouch(event, this);
	}

	public final void setSvg(int rid) {
		final Context context = getContext();
		// Builds a new SvgBitmap from the resource id on every call.
		svg = new SvgBitmap(context, rid);
		invalidate();
	}

	public final void setSvg(SvgBitmap svgimage) {
		svg = svgimage;
		invalidate();
	}
}
