/*
 * Maps string-resource names to fixed int identifiers, one per name, held as static constants in a
 * class that is never instantiated. Code can refer to a string by one of these names instead of
 * writing its number.
 */
package com.garmetro.ybprivacy;

/**
 * Final with only static members, so it serves purely as a namespace for the identifiers.
 */
public final class R$string {
   /**
    * Each field is a compile-time constant, so javac copies the value into every class that reads
    * it. A changed value here reaches callers only after they are recompiled.
    */
   public static final int abc_action_bar_home_description = 2131755021;
   public static final int abc_action_bar_up_description = 2131755022;
   public static final int abc_action_menu_overflow_description = 2131755023;
   public static final int abc_action_mode_done = 2131755024;
   public static final int abc_activity_chooser_view_see_all = 2131755025;
   public static final int abc_activitychooserview_choose_application = 2131755026;
   public static final int abc_capital_off = 2131755027;
   public static final int abc_capital_on = 2131755028;
   public static final int abc_font_family_body_1_material = 2131755029;
   public static final int abc_font_family_body_2_material = 2131755030;
   public static final int abc_font_family_button_material = 2131755031;
   public static final int abc_font_family_caption_material = 2131755032;
   public static final int abc_font_family_display_1_material = 2131755033;
   public static final int abc_font_family_display_2_material = 2131755034;
   public static final int abc_font_family_display_3_material = 2131755035;
   public static final int abc_font_family_display_4_material = 2131755036;
   public static final int abc_font_family_headline_material = 2131755037;
   public static final int abc_font_family_menu_material = 2131755038;
   public static final int abc_font_family_subhead_material = 2131755039;
   public static final int abc_font_family_title_material = 2131755040;
   /**
    * Values are distinct but not contiguous: the previous field is 2131755040 and this one is
    * 2131755051. No code may derive one identifier by adding an offset to another.
    */
   public static final int abc_search_hint = 2131755051;
   public static final int abc_searchview_description_clear = 2131755052;
   public static final int abc_searchview_description_query = 2131755053;
   public static final int abc_searchview_description_search = 2131755054;
   public static final int abc_searchview_description_submit = 2131755055;
   public static final int abc_searchview_description_voice = 2131755056;
   public static final int abc_shareactionprovider_share_with = 2131755057;
   public static final int abc_shareactionprovider_share_with_application = 2131755058;
   public static final int abc_toolbar_collapse_description = 2131755059;
   public static final int app_name = 2131755079;
   public static final int search_menu_title = 2131755352;
   public static final int status_bar_notification_info_overflow = 2131755364;
   public static final int yb_privacy = 2131755456;

   /**
    * Private so no instance can be created.
    */
   private R$string() {
   }
}
