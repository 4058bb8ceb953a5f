/*
 * Integer resource ID for the library's single drawable.
 */
package com.garmetro.yblayout;

public final class R$drawable {
  public static final int rand_dian = 2131231561;
  private R$drawable() {}
}
