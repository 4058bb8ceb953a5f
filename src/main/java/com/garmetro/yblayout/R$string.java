/*
 * Integer resource ID for the app name string.
 */
package com.garmetro.yblayout;

public final class R$string {
  public static final int app_name = 2131755079;
  private R$string() {}
}
