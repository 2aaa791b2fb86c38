/*
 * Styleable tables for custom views. Each int array lists the attribute ids of one view. Each
 * View_attribute constant gives the position of that attribute inside its array.
 */
package lib.svg;

public final class StyleableIds {
    public static final int[] AutoSizedTextUniformSizeUtil = {2130771973};
    public static final int AutoSizedTextUniformSizeUtil_autoSizedTextViewArray = 0;
    public static final int[] AutoSizedTextView = {2130771969, 2130771974, 2130771975};
    public static final int AutoSizedTextView_isBold = 1;
    public static final int AutoSizedTextView_isItalic = 2;
    /**
     * The same id, 2130771969, is index 0 of AutoSizedTextView and index 1 of ColorButton.
     */
    public static final int AutoSizedTextView_text = 0;
    public static final int[] ButtonLayout = {2130771968};
    /**
     * ButtonLayout and ColorButton begin with the same attribute id, so backgroundColor is index 0
     * in both.
     */
    public static final int ButtonLayout_backgroundColor = 0;
    public static final int[] ColorButton = {2130771968, 2130771969, 2130771976};
    public static final int ColorButton_backgroundColor = 0;
    public static final int ColorButton_borderSize = 2;
    public static final int ColorButton_text = 1;
    public static final int[] SvgButton = {2130771983};
    public static final int SvgButton_image = 0;
    public static final int[] ToggleButton = {2130771984, 2130771985};
    public static final int ToggleButton_offImage = 1;
    public static final int ToggleButton_onImage = 0;
}
