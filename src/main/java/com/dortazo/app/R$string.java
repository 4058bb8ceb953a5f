/*
 * Maps each string name to a fixed int so other code can refer to a text entry by a checked Java
 * name instead of a bare number. Every value starts with 0x7f10, which follows the Android packed
 * resource ID layout: 0x7f is the package byte, 0x10 is the type byte shared by all fields here,
 * and the low 16 bits number the entry. Fields appear in ascending character order of their names,
 * and each one's entry number is one more than the field before, so a field's position in the list
 * and its value agree. There is no state and no behaviour, only constants that callers read at
 * compile time.
 */
package com.dortazo.app;

/**
 * The class is final and has only static int fields and no methods, so it is never subclassed and
 * callers read values as R$string.name without an instance. Each field is a constant variable with
 * a literal initialiser, so javac copies the number straight into any class that uses it, and the
 * field can serve as a switch case label. A class compiled against an older value keeps that old
 * number until it is recompiled.
 */
public final class R$string {
    /**
     * First entry, index zero. Splitting 0x7f100000 gives package byte 0x7f, type byte 0x10 and
     * entry 0x0000. As a signed int this is 127 × 16,777,216 + 16 × 65,536 = 2,131,755,008. The
     * high bit is clear, so every value here is positive.
     */
    public static final int __picker_all_image = 0x7f100000;
    public static final int __picker_cancel = 0x7f100001;
    public static final int __picker_confirm_to_delete = 0x7f100002;
    public static final int __picker_delete = 0x7f100003;
    public static final int __picker_deleted_a_photo = 0x7f100004;
    public static final int __picker_done = 0x7f100005;
    public static final int __picker_done_with_count = 0x7f100006;
    public static final int __picker_image_count = 0x7f100007;
    public static final int __picker_image_index = 0x7f100008;
    public static final int __picker_over_max_count_tips = 0x7f100009;
    /**
     * Worked split of a later value: 0x7f10000a has entry 0x000a, which is 10, the eleventh
     * position counting from zero, and the same package and type bytes as its neighbours.
     */
    public static final int __picker_title = 0x7f10000a;
    public static final int __picker_undo = 0x7f10000b;
    public static final int __picker_yes = 0x7f10000c;
    /**
     * The thirteen __picker_ names take entries 0x00 to 0x0c because the underscore, code 0x5F,
     * sorts before every lowercase letter, which starts at 0x61. The abc_ run therefore begins at
     * 0x0d.
     */
    public static final int abc_action_bar_home_description = 0x7f10000d;
    public static final int abc_action_bar_up_description = 0x7f10000e;
    public static final int abc_action_menu_overflow_description = 0x7f10000f;
    public static final int abc_action_mode_done = 0x7f100010;
    public static final int abc_activity_chooser_view_see_all = 0x7f100011;
    public static final int abc_activitychooserview_choose_application = 0x7f100012;
    public static final int abc_capital_off = 0x7f100013;
    public static final int abc_capital_on = 0x7f100014;
    /**
     * The twelve abc_font_family_ names are distinct entries, 0x15 to 0x20. Inside the run the
     * characters after the prefix decide order, so body_1 and body_2 come before button, and
     * display_1 to display_4 stay in numeric order only because each digit is a single character.
     */
    public static final int abc_font_family_body_1_material = 0x7f100015;
    public static final int abc_font_family_body_2_material = 0x7f100016;
    public static final int abc_font_family_button_material = 0x7f100017;
    public static final int abc_font_family_caption_material = 0x7f100018;
    public static final int abc_font_family_display_1_material = 0x7f100019;
    public static final int abc_font_family_display_2_material = 0x7f10001a;
    public static final int abc_font_family_display_3_material = 0x7f10001b;
    public static final int abc_font_family_display_4_material = 0x7f10001c;
    public static final int abc_font_family_headline_material = 0x7f10001d;
    public static final int abc_font_family_menu_material = 0x7f10001e;
    public static final int abc_font_family_subhead_material = 0x7f10001f;
    public static final int abc_font_family_title_material = 0x7f100020;
    /**
     * The nine abc_menu_ shortcut labels run 0x21 to 0x29. abc_prepend_shortcut_label follows at
     * 0x2a because 'm' sorts before 'p'.
     */
    public static final int abc_menu_alt_shortcut_label = 0x7f100021;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f100022;
    public static final int abc_menu_delete_shortcut_label = 0x7f100023;
    public static final int abc_menu_enter_shortcut_label = 0x7f100024;
    public static final int abc_menu_function_shortcut_label = 0x7f100025;
    public static final int abc_menu_meta_shortcut_label = 0x7f100026;
    public static final int abc_menu_shift_shortcut_label = 0x7f100027;
    public static final int abc_menu_space_shortcut_label = 0x7f100028;
    public static final int abc_menu_sym_shortcut_label = 0x7f100029;
    public static final int abc_prepend_shortcut_label = 0x7f10002a;
    public static final int abc_search_hint = 0x7f10002b;
    public static final int abc_searchview_description_clear = 0x7f10002c;
    public static final int abc_searchview_description_query = 0x7f10002d;
    public static final int abc_searchview_description_search = 0x7f10002e;
    public static final int abc_searchview_description_submit = 0x7f10002f;
    public static final int abc_searchview_description_voice = 0x7f100030;
    public static final int abc_shareactionprovider_share_with = 0x7f100031;
    public static final int abc_shareactionprovider_share_with_application = 0x7f100032;
    public static final int abc_toolbar_collapse_description = 0x7f100033;
    public static final int about_to_play = 0x7f100034;
    public static final int action_settings = 0x7f100035;
    /**
     * The twelve agc_ names, entries 0x36 to 0x41, are used exactly as written. They sort by
     * character, and digits (0x30 to 0x39) come before uppercase letters (0x41 to 0x5A), so the
     * name starting 1F is first and the one starting F5 is last. They still precede all_count,
     * because comparison stops at the second character, where 'g' sorts before 'l'.
     */
    public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f100036;
    public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f100037;
    public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f100038;
    public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f100039;
    public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f10003a;
    public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f10003b;
    public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f10003c;
    public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f10003d;
    public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f10003e;
    public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f10003f;
    public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f100040;
    public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f100041;
    public static final int all_count = 0x7f100042;
    public static final int analysis_load_more_loaded_no_more = 0x7f100043;
    public static final int analysis_load_more_loading = 0x7f100044;
    public static final int answer = 0x7f100045;
    public static final int aoto_next = 0x7f100046;
    /**
     * app_name, app_report_exam and app_report_exercise precede appbar_scrolling_view_behavior
     * because, after the shared 'app', the underscore sorts before 'b'. The same rule keeps every
     * appdownloader_ name after appbar_, since 'b' sorts before 'd'.
     */
    public static final int app_name = 0x7f100047;
    public static final int app_report_exam = 0x7f100048;
    public static final int app_report_exercise = 0x7f100049;
    public static final int appbar_scrolling_view_behavior = 0x7f10004a;
    /**
     * appdownloader_ is the largest prefixed run: 39 names holding entries 0x4b to 0x71. 0x71 −
     * 0x4b = 38, and both ends count.
     */
    public static final int appdownloader_button_cancel_download = 0x7f10004b;
    public static final int appdownloader_button_queue_for_wifi = 0x7f10004c;
    public static final int appdownloader_button_start_now = 0x7f10004d;
    public static final int appdownloader_download_percent = 0x7f10004e;
    public static final int appdownloader_download_remaining = 0x7f10004f;
    public static final int appdownloader_download_unknown_title = 0x7f100050;
    /**
     * The hours, minutes and seconds names take 0x51, 0x52 and 0x53 in letter order. The numbers
     * follow that order and not the size of the unit.
     */
    public static final int appdownloader_duration_hours = 0x7f100051;
    public static final int appdownloader_duration_minutes = 0x7f100052;
    public static final int appdownloader_duration_seconds = 0x7f100053;
    public static final int appdownloader_jump_unknown_source = 0x7f100054;
    public static final int appdownloader_label_cancel = 0x7f100055;
    public static final int appdownloader_label_ok = 0x7f100056;
    public static final int appdownloader_notification_download = 0x7f100057;
    /**
     * complete_open precedes complete_with_install because 'o' sorts before 'w'. with_install
     * precedes without_install because the underscore sorts before 'o'.
     */
    public static final int appdownloader_notification_download_complete_open = 0x7f100058;
    public static final int appdownloader_notification_download_complete_with_install = 0x7f100059;
    public static final int appdownloader_notification_download_complete_without_install = 0x7f10005a;
    public static final int appdownloader_notification_download_delete = 0x7f10005b;
    public static final int appdownloader_notification_download_failed = 0x7f10005c;
    public static final int appdownloader_notification_download_install = 0x7f10005d;
    public static final int appdownloader_notification_download_open = 0x7f10005e;
    public static final int appdownloader_notification_download_pause = 0x7f10005f;
    public static final int appdownloader_notification_download_restart = 0x7f100060;
    public static final int appdownloader_notification_download_resume = 0x7f100061;
    public static final int appdownloader_notification_download_space_failed = 0x7f100062;
    public static final int appdownloader_notification_download_waiting_net = 0x7f100063;
    public static final int appdownloader_notification_download_waiting_wifi = 0x7f100064;
    /**
     * appdownloader_notification_downloading, at 0x65, comes after every
     * ..._notification_download_ name, because the underscore sorts before 'i'.
     * appdownloader_notification_need_wifi_for_size then follows, since 'd' sorts before 'n'.
     */
    public static final int appdownloader_notification_downloading = 0x7f100065;
    public static final int appdownloader_notification_need_wifi_for_size = 0x7f100066;
    public static final int appdownloader_notification_paused_in_background = 0x7f100067;
    public static final int appdownloader_notification_prepare = 0x7f100068;
    public static final int appdownloader_notification_request_btn_no = 0x7f100069;
    public static final int appdownloader_notification_request_btn_yes = 0x7f10006a;
    public static final int appdownloader_notification_request_message = 0x7f10006b;
    public static final int appdownloader_notification_request_title = 0x7f10006c;
    public static final int appdownloader_tip = 0x7f10006d;
    public static final int appdownloader_wifi_recommended_body = 0x7f10006e;
    public static final int appdownloader_wifi_recommended_title = 0x7f10006f;
    public static final int appdownloader_wifi_required_body = 0x7f100070;
    public static final int appdownloader_wifi_required_title = 0x7f100071;
    public static final int back_title = 0x7f100072;
    public static final int best_exam_point_today_without_scorerank = 0x7f100073;
    public static final int bind_now = 0x7f100074;
    public static final int bind_phone = 0x7f100075;
    public static final int bind_phone_number = 0x7f100076;
    public static final int blcl = 0x7f100077;
    public static final int bottom_sheet_behavior = 0x7f100078;
    /**
     * The c_buoycircle_ run holds 23 names at 0x79 to 0x8f and sits before cancel. Both start with
     * 'c', and the underscore in 'c_' sorts before the 'a' in 'ca'.
     */
    public static final int c_buoycircle_abort = 0x7f100079;
    public static final int c_buoycircle_abort_message = 0x7f10007a;
    public static final int c_buoycircle_appmarket_name = 0x7f10007b;
    public static final int c_buoycircle_auto_hide_notice = 0x7f10007c;
    public static final int c_buoycircle_cancel = 0x7f10007d;
    public static final int c_buoycircle_check_failure = 0x7f10007e;
    public static final int c_buoycircle_checking = 0x7f10007f;
    public static final int c_buoycircle_confirm = 0x7f100080;
    public static final int c_buoycircle_download_failure = 0x7f100081;
    public static final int c_buoycircle_download_no_space = 0x7f100082;
    public static final int c_buoycircle_download_retry = 0x7f100083;
    public static final int c_buoycircle_downloading_loading = 0x7f100084;
    public static final int c_buoycircle_floatwindow_click_fail_toast = 0x7f100085;
    public static final int c_buoycircle_hide_guide_btn_cancel = 0x7f100086;
    public static final int c_buoycircle_hide_guide_btn_confirm = 0x7f100087;
    public static final int c_buoycircle_hide_guide_content_nosensor = 0x7f100088;
    public static final int c_buoycircle_hide_guide_content_sensor = 0x7f100089;
    public static final int c_buoycircle_hide_guide_noremind = 0x7f10008a;
    public static final int c_buoycircle_hide_guide_title = 0x7f10008b;
    public static final int c_buoycircle_install = 0x7f10008c;
    public static final int c_buoycircle_no = 0x7f10008d;
    public static final int c_buoycircle_retry = 0x7f10008e;
    public static final int c_buoycircle_update_message_new = 0x7f10008f;
    /**
     * cancel is one of several cancel-like names, such as __picker_cancel, hms_cancel, tt_cancel,
     * upsdk_cancel and appdownloader_label_cancel. Each has its own entry, so code must name the
     * exact field it means; swapping one for another still compiles but yields a different
     * integer.
     */
    public static final int cancel = 0x7f100090;
    public static final int change_password = 0x7f100091;
    public static final int character_counter_content_description = 0x7f100092;
    public static final int character_counter_pattern = 0x7f100093;
    public static final int circle_of_friends = 0x7f100094;
    /**
     * The city_ run holds 19 names at 0x95 to 0xa7. city_auto_location leads because its 'a' is
     * the lowest first letter after the prefix.
     */
    public static final int city_auto_location = 0x7f100095;
    public static final int city_beijing = 0x7f100096;
    public static final int city_changsha = 0x7f100097;
    public static final int city_chengdou = 0x7f100098;
    public static final int city_chongqing = 0x7f100099;
    public static final int city_guangzhou = 0x7f10009a;
    public static final int city_hangzhou = 0x7f10009b;
    public static final int city_hefei = 0x7f10009c;
    public static final int city_hot_city = 0x7f10009d;
    public static final int city_jinan = 0x7f10009e;
    public static final int city_locating = 0x7f10009f;
    public static final int city_nanjing = 0x7f1000a0;
    public static final int city_province_select = 0x7f1000a1;
    public static final int city_relocation = 0x7f1000a2;
    public static final int city_shanghai = 0x7f1000a3;
    public static final int city_shenzhen = 0x7f1000a4;
    public static final int city_title_select_city = 0x7f1000a5;
    public static final int city_wuhan = 0x7f1000a6;
    public static final int city_xian = 0x7f1000a7;
    public static final int clear_hint = 0x7f1000a8;
    public static final int clear_record = 0x7f1000a9;
    /**
     * collect (0xaa) comes before collect_diagnosis_log (0xab) because a name that is a prefix of
     * another sorts first. collect_diagnosis_log comes before collection (0xac) because the
     * underscore sorts before 'i'.
     */
    public static final int collect = 0x7f1000aa;
    public static final int collect_diagnosis_log = 0x7f1000ab;
    public static final int collection = 0x7f1000ac;
    public static final int complete = 0x7f1000ad;
    public static final int confirm = 0x7f1000ae;
    public static final int continue_exam = 0x7f1000af;
    public static final int cube_mints_exit_tip = 0x7f1000b0;
    public static final int cube_photo_can_not_open_album = 0x7f1000b1;
    public static final int cube_photo_can_not_use_camera = 0x7f1000b2;
    public static final int cube_photo_no_camera = 0x7f1000b3;
    public static final int cube_photo_no_enough_space = 0x7f1000b4;
    public static final int cube_ptr_hours_ago = 0x7f1000b5;
    public static final int cube_ptr_last_update = 0x7f1000b6;
    public static final int cube_ptr_minutes_ago = 0x7f1000b7;
    public static final int cube_ptr_pull_down = 0x7f1000b8;
    public static final int cube_ptr_pull_down_to_refresh = 0x7f1000b9;
    public static final int cube_ptr_refresh_complete = 0x7f1000ba;
    public static final int cube_ptr_refreshing = 0x7f1000bb;
    public static final int cube_ptr_release_to_refresh = 0x7f1000bc;
    public static final int cube_ptr_seconds_ago = 0x7f1000bd;
    /**
     * The cube_views_load_more_ names, at 0xbe to 0xc2, share their suffixes with the load_more_
     * run and the analysis_load_more_ pair, yet each is a separate entry. For example,
     * cube_views_load_more_loading is 0xc2, load_more_loading is 0x116 and
     * analysis_load_more_loading is 0x44.
     */
    public static final int cube_views_load_more_click_to_load_more = 0x7f1000be;
    public static final int cube_views_load_more_error = 0x7f1000bf;
    public static final int cube_views_load_more_loaded_empty = 0x7f1000c0;
    public static final int cube_views_load_more_loaded_no_more = 0x7f1000c1;
    public static final int cube_views_load_more_loading = 0x7f1000c2;
    public static final int data_is_loading = 0x7f1000c3;
    public static final int data_is_null = 0x7f1000c4;
    public static final int day = 0x7f1000c5;
    public static final int diagnosis_log_send_failed = 0x7f1000c6;
    public static final int diagnosis_log_sent_format = 0x7f1000c7;
    public static final int difficulty = 0x7f1000c8;
    public static final int error_info = 0x7f1000c9;
    public static final int exam = 0x7f1000ca;
    public static final int exam_module_chapter = 0x7f1000cb;
    public static final int exam_module_order = 0x7f1000cc;
    public static final int exam_module_practice = 0x7f1000cd;
    public static final int exam_module_random = 0x7f1000ce;
    public static final int exam_module_special = 0x7f1000cf;
    public static final int exam_module_strengthen = 0x7f1000d0;
    public static final int exam_module_wrong = 0x7f1000d1;
    public static final int exercise = 0x7f1000d2;
    public static final int exercise_analysis = 0x7f1000d3;
    public static final int exercise_go_2_last = 0x7f1000d4;
    public static final int fab_transformation_scrim_behavior = 0x7f1000d5;
    public static final int fab_transformation_sheet_behavior = 0x7f1000d6;
    public static final int fast_registration = 0x7f1000d7;
    public static final int fill_in_phone_number = 0x7f1000d8;
    public static final int for_diagnosis_usage_only = 0x7f1000d9;
    public static final int friends_analysis = 0x7f1000da;
    public static final int from = 0x7f1000db;
    public static final int fullcut = 0x7f1000dc;
    public static final int get_pic_error = 0x7f1000dd;
    /**
     * hand_in and hand_in_ differ only by a trailing underscore and hold 0xde and 0xdf. Using one
     * in place of the other compiles and resolves to a different entry.
     */
    public static final int hand_in = 0x7f1000de;
    public static final int hand_in_ = 0x7f1000df;
    public static final int have_no_exam_record_today = 0x7f1000e0;
    public static final int hd_video = 0x7f1000e1;
    public static final int hello_world = 0x7f1000e2;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1000e3;
    /**
     * The hms_ run holds 31 names at 0xe4 to 0x102. hms_check_failure and hms_check_no_update
     * precede hms_checking because the underscore sorts before 'i'.
     */
    public static final int hms_abort = 0x7f1000e4;
    public static final int hms_abort_message = 0x7f1000e5;
    public static final int hms_base_google = 0x7f1000e6;
    public static final int hms_base_vmall = 0x7f1000e7;
    public static final int hms_bindfaildlg_message = 0x7f1000e8;
    public static final int hms_bindfaildlg_title = 0x7f1000e9;
    public static final int hms_cancel = 0x7f1000ea;
    public static final int hms_check_failure = 0x7f1000eb;
    public static final int hms_check_no_update = 0x7f1000ec;
    public static final int hms_checking = 0x7f1000ed;
    public static final int hms_confirm = 0x7f1000ee;
    public static final int hms_download_failure = 0x7f1000ef;
    public static final int hms_download_no_space = 0x7f1000f0;
    public static final int hms_download_retry = 0x7f1000f1;
    public static final int hms_downloading = 0x7f1000f2;
    public static final int hms_downloading_loading = 0x7f1000f3;
    public static final int hms_downloading_new = 0x7f1000f4;
    public static final int hms_game_achievement_finish_notice = 0x7f1000f5;
    public static final int hms_game_check_update_failed_content = 0x7f1000f6;
    public static final int hms_game_check_update_success_content = 0x7f1000f7;
    public static final int hms_game_login_notice = 0x7f1000f8;
    public static final int hms_gamebox_name = 0x7f1000f9;
    public static final int hms_install = 0x7f1000fa;
    public static final int hms_install_message = 0x7f1000fb;
    public static final int hms_retry = 0x7f1000fc;
    public static final int hms_update = 0x7f1000fd;
    public static final int hms_update_continue = 0x7f1000fe;
    public static final int hms_update_message = 0x7f1000ff;
    /**
     * This is where the entry number moves from one byte to two: 0x7f1000ff + 1 = 0x7f100100. The
     * type byte stays 0x10 because the entry field is 16 bits wide and holds up to 0xffff, which
     * is 65,535.
     */
    public static final int hms_update_message_new = 0x7f100100;
    public static final int hms_update_nettype = 0x7f100101;
    public static final int hms_update_title = 0x7f100102;
    public static final int hwid_huawei_login_button_text = 0x7f100103;
    public static final int input_reply_content = 0x7f100104;
    public static final int invalid_video_info = 0x7f100105;
    public static final int is_clear_record = 0x7f100106;
    /**
     * The four jg_channel_name_p_ names take 0x107 to 0x10a in letter order (default, high, low,
     * min). Their values do not rank the suffixes by level.
     */
    public static final int jg_channel_name_p_default = 0x7f100107;
    public static final int jg_channel_name_p_high = 0x7f100108;
    public static final int jg_channel_name_p_low = 0x7f100109;
    public static final int jg_channel_name_p_min = 0x7f10010a;
    public static final int jkcs = 0x7f10010b;
    public static final int jkdr = 0x7f10010c;
    public static final int large_text_font = 0x7f10010d;
    public static final int learn_process = 0x7f10010e;
    public static final int left_count = 0x7f10010f;
    public static final int lighting_operation = 0x7f100110;
    public static final int load_more_click_to_load_more = 0x7f100111;
    public static final int load_more_error = 0x7f100112;
    public static final int load_more_loaded_empty = 0x7f100113;
    /**
     * Within load_more_loaded_, empty (0x113) precedes no_data_analysis (0x114) and no_more
     * (0x115). 'e' sorts before 'n', and after 'no_' the 'd' sorts before 'm'.
     */
    public static final int load_more_loaded_no_data_analysis = 0x7f100114;
    public static final int load_more_loaded_no_more = 0x7f100115;
    public static final int load_more_loading = 0x7f100116;
    /**
     * loading_error_post precedes loading_error_pre since 'o' sorts before 'r'. Both follow the
     * load_more_ run because the underscore after 'load' sorts before 'i'.
     */
    public static final int loading_error_post = 0x7f100117;
    public static final int loading_error_pre = 0x7f100118;
    public static final int lock_orientation = 0x7f100119;
    public static final int login = 0x7f10011a;
    public static final int login_auth_denied = 0x7f10011b;
    public static final int login_cancel = 0x7f10011c;
    public static final int login_failed = 0x7f10011d;
    public static final int login_user_agreement = 0x7f10011e;
    public static final int login_verification_code_sent = 0x7f10011f;
    public static final int login_verification_code_sent_exception_message = 0x7f100120;
    public static final int main_menu_setting = 0x7f100121;
    public static final int mifloat_coupon_extent = 0x7f100122;
    public static final int mlss = 0x7f100123;
    public static final int mobile_info = 0x7f100124;
    public static final int more_download = 0x7f100125;
    public static final int mtrl_chip_close_icon_content_description = 0x7f100126;
    public static final int net_work_exception_message = 0x7f100127;
    public static final int new_password = 0x7f100128;
    public static final int next = 0x7f100129;
    public static final int night = 0x7f10012a;
    public static final int nolimit = 0x7f10012b;
    public static final int normal_font = 0x7f10012c;
    public static final int ok = 0x7f10012d;
    /**
     * The passport_oauth_ names come before password because, at the fifth character, 'p' sorts
     * before 'w'. password_toggle_content_description and the four path_password_ names are
     * separate entries even though they share the word.
     */
    public static final int passport_oauth_actionbar_title = 0x7f10012e;
    public static final int passport_oauth_sucess_tip = 0x7f10012f;
    public static final int password = 0x7f100130;
    public static final int password_toggle_content_description = 0x7f100131;
    public static final int path_password_eye = 0x7f100132;
    public static final int path_password_eye_mask_strike_through = 0x7f100133;
    public static final int path_password_eye_mask_visible = 0x7f100134;
    public static final int path_password_strike_through = 0x7f100135;
    public static final int payment_coupon_empty = 0x7f100136;
    public static final int payment_coupon_item_no_select = 0x7f100137;
    public static final int payment_coupon_label = 0x7f100138;
    public static final int payment_coupon_rule_content = 0x7f100139;
    public static final int payment_coupon_rule_title = 0x7f10013a;
    public static final int payment_new_coupon_amount = 0x7f10013b;
    public static final int payment_new_coupon_deductible = 0x7f10013c;
    public static final int payment_new_coupon_is_enough = 0x7f10013d;
    public static final int payment_new_coupon_quantity = 0x7f10013e;
    public static final int payment_new_goods_amount = 0x7f10013f;
    public static final int payment_receive_coupon = 0x7f100140;
    /**
     * play_video (0x141) precedes play_video_half (0x142) because a prefix sorts first.
     * playback_speed and player_ follow, since the underscore sorts before both 'b' and 'e'.
     */
    public static final int play_video = 0x7f100141;
    public static final int play_video_half = 0x7f100142;
    public static final int playback_speed = 0x7f100143;
    public static final int player_network_connection_failed = 0x7f100144;
    public static final int player_video_loading = 0x7f100145;
    public static final int prior_undo = 0x7f100146;
    public static final int qq = 0x7f100147;
    public static final int qq_friends = 0x7f100148;
    public static final int qq_zone = 0x7f100149;
    public static final int quan_text_date = 0x7f10014a;
    public static final int quan_text_date_quick_end = 0x7f10014b;
    public static final int quan_text_extent = 0x7f10014c;
    /**
     * re_get_verify_code leads the re- names at 0x14d because its underscore sorts before every
     * letter that follows 're' in real_practice_test, reconsideration and the rest.
     */
    public static final int re_get_verify_code = 0x7f10014d;
    public static final int real_practice_test = 0x7f10014e;
    public static final int reconsideration = 0x7f10014f;
    public static final int refresh = 0x7f100150;
    public static final int registration_now = 0x7f100151;
    public static final int remove_all_wrong_hint = 0x7f100152;
    public static final int remove_exam_hint = 0x7f100153;
    public static final int reset_password = 0x7f100154;
    public static final int review_paper = 0x7f100155;
    public static final int review_wrongs = 0x7f100156;
    public static final int sd_video = 0x7f100157;
    public static final int search_menu_title = 0x7f100158;
    public static final int select_video = 0x7f100159;
    public static final int send_diagnosis_log = 0x7f10015a;
    public static final int sending = 0x7f10015b;
    public static final int share_success = 0x7f10015c;
    public static final int share_to = 0x7f10015d;
    public static final int show_image_error = 0x7f10015e;
    public static final int sina_blog = 0x7f10015f;
    public static final int skin_setting = 0x7f100160;
    public static final int small_font = 0x7f100161;
    public static final int smaller_font = 0x7f100162;
    public static final int spur = 0x7f100163;
    public static final int status_bar_notification_info_overflow = 0x7f100164;
    public static final int str_font_size = 0x7f100165;
    /**
     * subject_four_ and subject_one_ keep their trailing underscores as part of the names. four
     * comes first because 'f' sorts before 'o'.
     */
    public static final int subject_four_ = 0x7f100166;
    public static final int subject_one_ = 0x7f100167;
    /**
     * system_error (0x168) and system_error_and_reload (0x169) are adjacent only because one name
     * is a prefix of the other; they are independent entries.
     */
    public static final int system_error = 0x7f100168;
    public static final int system_error_and_reload = 0x7f100169;
    public static final int temporary_not_available = 0x7f10016a;
    /**
     * The tt_ run holds 38 names at 0x16b to 0x190. tt_00_00 is first because the digit '0' (0x30)
     * sorts before every letter.
     */
    public static final int tt_00_00 = 0x7f10016b;
    public static final int tt_ad = 0x7f10016c;
    public static final int tt_ad_logo_txt = 0x7f10016d;
    public static final int tt_app_name = 0x7f10016e;
    public static final int tt_auto_play_cancel_text = 0x7f10016f;
    public static final int tt_cancel = 0x7f100170;
    public static final int tt_comment_num = 0x7f100171;
    public static final int tt_comment_num_backup = 0x7f100172;
    public static final int tt_comment_score = 0x7f100173;
    public static final int tt_confirm_download = 0x7f100174;
    public static final int tt_confirm_download_have_app_name = 0x7f100175;
    public static final int tt_dislike_header_tv_back = 0x7f100176;
    public static final int tt_dislike_header_tv_title = 0x7f100177;
    public static final int tt_full_screen_skip_tx = 0x7f100178;
    public static final int tt_label_cancel = 0x7f100179;
    public static final int tt_label_ok = 0x7f10017a;
    public static final int tt_no_network = 0x7f10017b;
    public static final int tt_permission_denied = 0x7f10017c;
    public static final int tt_playable_btn_play = 0x7f10017d;
    public static final int tt_request_permission_descript_external_storage = 0x7f10017e;
    public static final int tt_request_permission_descript_location = 0x7f10017f;
    public static final int tt_request_permission_descript_read_phone_state = 0x7f100180;
    public static final int tt_reward_feedback = 0x7f100181;
    public static final int tt_reward_screen_skip_tx = 0x7f100182;
    public static final int tt_splash_skip_tv_text = 0x7f100183;
    public static final int tt_tip = 0x7f100184;
    public static final int tt_unlike = 0x7f100185;
    /**
     * tt_video_bytesize, tt_video_bytesize_M and tt_video_bytesize_MB hold 0x186, 0x187 and 0x188.
     * The uppercase suffixes are part of the identifiers, so a lowercase spelling would not
     * compile.
     */
    public static final int tt_video_bytesize = 0x7f100186;
    public static final int tt_video_bytesize_M = 0x7f100187;
    public static final int tt_video_bytesize_MB = 0x7f100188;
    public static final int tt_video_continue_play = 0x7f100189;
    public static final int tt_video_dial_phone = 0x7f10018a;
    public static final int tt_video_download_apk = 0x7f10018b;
    public static final int tt_video_mobile_go_detail = 0x7f10018c;
    public static final int tt_video_retry_des_txt = 0x7f10018d;
    public static final int tt_video_without_wifi_tips = 0x7f10018e;
    public static final int tt_web_title_default = 0x7f10018f;
    public static final int tt_will_play = 0x7f100190;
    public static final int unknow_version = 0x7f100191;
    public static final int unlock_orientation = 0x7f100192;
    /**
     * The upsdk_ run holds 24 names at 0x193 to 0x1aa. upsdk_storage_utils precedes
     * upsdk_store_url because 'a' sorts before 'e'.
     */
    public static final int upsdk_app_dl_installing = 0x7f100193;
    public static final int upsdk_app_download_info_new = 0x7f100194;
    public static final int upsdk_app_size = 0x7f100195;
    public static final int upsdk_app_version = 0x7f100196;
    public static final int upsdk_cancel = 0x7f100197;
    public static final int upsdk_checking_update_prompt = 0x7f100198;
    public static final int upsdk_choice_update = 0x7f100199;
    public static final int upsdk_connect_server_fail_prompt_toast = 0x7f10019a;
    public static final int upsdk_detail = 0x7f10019b;
    public static final int upsdk_getting_message_fail_prompt_toast = 0x7f10019c;
    public static final int upsdk_install = 0x7f10019d;
    public static final int upsdk_no_available_network_prompt_toast = 0x7f10019e;
    public static final int upsdk_ota_app_name = 0x7f10019f;
    public static final int upsdk_ota_cancel = 0x7f1001a0;
    public static final int upsdk_ota_force_cancel_new = 0x7f1001a1;
    public static final int upsdk_ota_notify_updatebtn = 0x7f1001a2;
    public static final int upsdk_ota_title = 0x7f1001a3;
    public static final int upsdk_storage_utils = 0x7f1001a4;
    public static final int upsdk_store_url = 0x7f1001a5;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f1001a6;
    public static final int upsdk_third_app_dl_install_failed = 0x7f1001a7;
    public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f1001a8;
    /**
     * upsdk_update_check_no_new_version precedes upsdk_updating because the underscore after
     * 'update' sorts before 'i'.
     */
    public static final int upsdk_update_check_no_new_version = 0x7f1001a9;
    public static final int upsdk_updating = 0x7f1001aa;
    public static final int verify_code = 0x7f1001ab;
    public static final int version_info = 0x7f1001ac;
    /**
     * The vip_ names sort by word first and number second, so the numbered sets never interleave.
     * vip_button_n is 0x1ac + n, vip_tip_n is 0x1b0 + n and vip_title_n is 0x1b4 + n; for example,
     * vip_tip_1 is 0x1b1 and vip_title_4 is 0x1b8.
     */
    public static final int vip_button_1 = 0x7f1001ad;
    public static final int vip_button_2 = 0x7f1001ae;
    public static final int vip_button_3 = 0x7f1001af;
    public static final int vip_button_4 = 0x7f1001b0;
    public static final int vip_tip_1 = 0x7f1001b1;
    public static final int vip_tip_2 = 0x7f1001b2;
    public static final int vip_tip_3 = 0x7f1001b3;
    public static final int vip_tip_4 = 0x7f1001b4;
    public static final int vip_title_1 = 0x7f1001b5;
    public static final int vip_title_2 = 0x7f1001b6;
    public static final int vip_title_3 = 0x7f1001b7;
    public static final int vip_title_4 = 0x7f1001b8;
    public static final int voice_simulation = 0x7f1001b9;
    public static final int warm_prompt = 0x7f1001ba;
    /**
     * we_chat_circle, we_chat_collection and we_chat_friend precede wechat_friends because the
     * underscore after 'we' sorts before 'c'. wei_bo comes next since 'c' sorts before 'i'.
     */
    public static final int we_chat_circle = 0x7f1001bb;
    public static final int we_chat_collection = 0x7f1001bc;
    public static final int we_chat_friend = 0x7f1001bd;
    public static final int wechat_friends = 0x7f1001be;
    public static final int wei_bo = 0x7f1001bf;
    /**
     * Last entry: 0x7f1001c0 has index 0x1c0, which is 448, so the class holds 449 constants. As a
     * signed int it is 2,131,755,008 + 448 = 2,131,755,456, the largest value here.
     */
    public static final int yb_privacy = 0x7f1001c0;
}
