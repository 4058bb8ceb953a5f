/*
 * Attribute array and index constants for reading the XML attributes of YBScrollMenu with
 * obtainStyledAttributes.
 */
package com.garmetro.yblayout;

public final class R$styleable {
  /**
   * The order of this array fixes the index constants below. Each YBScrollMenu_ constant is the
   * position of its attribute ID here, so TypedArray lookups by those indexes return the matching
   * attribute.
   */
  public static final int[] YBScrollMenu = { 2130968636, 2130969000, 2130969001, 2130969002, 2130969145, 2130969254, 2130969255, 2130969257, 2130969258, 2130969292, 2130969308 };
  public static final int YBScrollMenu_badge = 0;
  public static final int YBScrollMenu_line_color = 1;
  public static final int YBScrollMenu_line_height = 2;
  public static final int YBScrollMenu_line_width = 3;
  public static final int YBScrollMenu_spacing = 4;
  public static final int YBScrollMenu_text_color_normal = 5;
  public static final int YBScrollMenu_text_color_selected = 6;
  public static final int YBScrollMenu_text_size_normal = 7;
  public static final int YBScrollMenu_text_size_selected = 8;
  public static final int YBScrollMenu_type = 9;
  public static final int YBScrollMenu_view_pager_smooth = 10;
  private R$styleable() {}
}
