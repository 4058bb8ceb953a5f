/*
 * Integer layout resource IDs; YBScrollMenu inflates its main layout and its badge layout through
 * these.
 */
package com.garmetro.yblayout;

public final class R$layout {
  public static final int layout_badge = 2131493095;
  public static final int layout_yb_scrollmenu = 2131493124;
  public static final int pager_navigator_layout = 2131493152;
  public static final int pager_navigator_layout_no_scroll = 2131493153;
  private R$layout() {}
}
