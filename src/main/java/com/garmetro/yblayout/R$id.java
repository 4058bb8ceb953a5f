/*
 * Integer view IDs that layouts assign and code finds with findViewById, such as the indicator
 * used by YBScrollMenu.
 */
package com.garmetro.yblayout;

public final class R$id {
  public static final int indicator_container = 2131296611;
  public static final int magic_indicator = 2131296943;
  public static final int scroll_view = 2131297229;
  public static final int title_container = 2131297344;
  private R$id() {}
}
