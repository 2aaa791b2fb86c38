/*
 * A two-image SvgButton that keeps index 0 of svgs for "on" and index 1 for "off", with state
 * choosing which one is shown. A finger released inside the view flips state and swaps the image
 * before SvgButton handles the event. setState sets the state directly. In edit mode both images
 * stay null, so no SVG is drawn.
 */
package lib.svg.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import lib.svg.StyleableIds;
import lib.svg.SvgBitmap;

public final class ToggleButton extends SvgButton {
	private final SvgBitmap[] svgs = {null, null};   // state==0时取值0(svgOn);否则取值1(svgOff)
	private int state = 0;

	/////////////////////////////////////////////////////////////////////////////////////////////

	public ToggleButton(final Context context) {
		this(context, null);
	}

	public ToggleButton(final Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.ToggleButton);
			if (!isInEditMode()) {
				int ridOn, ridOff;
				ridOn = ta.getResourceId(StyleableIds.ToggleButton_onImage, -1);
				ridOff = ta.getResourceId(StyleableIds.ToggleButton_offImage, -1);
				svgs[0] = new SvgBitmap(context, ridOn);
				svgs[1] = new SvgBitmap(context, ridOff);
			}
			ta.recycle();
		}
		// Replaces any image the SvgButton constructor set from its own attribute, so the toggle
		// images win.
		setSvg(svgs[state]);
	}

	/////////////////////////////////////////////////////////////////////////////////////////////

	private boolean isTouchInside(MotionEvent event) {
		// Edges are inclusive, so a release exactly at x == getWidth() still counts as inside.
		return 0.0f <= event.getX() && event.getX() <= getWidth()
				&& 0.0f <= event.getY() && event.getY() <= getHeight();
	}

	/////////////////////////////////////////////////////////////////////////////////////////////

	public boolean isOn() {
		return state == 0;
	}

	public int getState() {
		return state;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 重载点：实现 toggle button 效果
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP) {
			if (isTouchInside(event)) {
				// Flips between 0 and 1 (1-0=1, 1-1=0); this holds only while state is never set
				// to anything else.
				state = 1 - state;
				setSvg(svgs[state]);
			}
		}

		// Runs after the swap, so SvgButton's check sees the newly chosen image.
		return super.onTouchEvent(event);
	}

	public void setState(boolean on) {
		// Always swaps and invalidates, even when the state is unchanged.
		state = on ? 0 : 1;
		setSvg(svgs[state]);
	}
}
