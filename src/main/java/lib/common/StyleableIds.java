/*
 * Each int array lists attribute ids for one styleable, and each matching int is a position in
 * that array, used to index the TypedArray from obtainStyledAttributes; ColorButton_borderSize = 2
 * reads the third entry.
 */
package lib.common;

/**
 * Styleable attribute arrays and their indices.
 */
public final class StyleableIds {
  public static final int[] AutoSizedTextUniformSizeUtil = new int[]{2130771973};
  public static final int AutoSizedTextUniformSizeUtil_autoSizedTextViewArray = 0;

  public static final int[] AutoSizedTextView = new int[]{2130771969, 2130771974, 2130771975};
  public static final int AutoSizedTextView_isBold = 1;
  public static final int AutoSizedTextView_isItalic = 2;
  /**
   * Indices follow array order, not declaration order.
   */
  public static final int AutoSizedTextView_text = 0;

  public static final int[] ButtonLayout = new int[]{2130771968};
  public static final int ButtonLayout_backgroundColor = 0;

  public static final int[] ColorButton = new int[]{2130771968, 2130771969, 2130771976};
  public static final int ColorButton_backgroundColor = 0;
  public static final int ColorButton_text = 1;
  public static final int ColorButton_borderSize = 2;
}
