/*
 * Defines fixed string tags and integer codes, grouped by comment headings into screens and flows:
 * the floating window, agreement, privacy, payment, coupon, login, exit, notice, network, push,
 * update and payment-method steps. Every member is a public static final String or int with a
 * literal value, so there are no methods, no shared mutable state and no call order to respect.
 * Java copies each such compile-time constant into any class that reads it when that class is
 * compiled, so a changed value reaches a reader only after the reader is recompiled. Values are
 * not unique across groups, so a bare tag or number cannot tell which name produced it.
 */
package com.xiaomi.hy.dj.http.io;

/**
 * Holds only static final fields and no instance state, so nothing here depends on an instance. A
 * new constant can go anywhere in the body, but its literal should be checked against the existing
 * ones: two names with equal values compare equal at runtime, and as case labels in one switch
 * they stop it compiling.
 */
public class SDefine {
	
	/**
	 * The float-control tags in this group differ from the later float group by suffix:
	 * LL_FLOAT_ME is "float_me_btn" while FLOAT_ME further down is plain "float_me", so an
	 * equals() test on one never matches the other.
	 */
	public static final String PAGE_GAME_MAIN = "game_main";//游戏页面
	public static final String RL_FLOAT = "float_btn";//打开悬浮窗
	public static final String LL_FLOAT_ME = "float_me_btn";//打开me
	public static final String RL_FLOAT_OUTSIDE_TAB = "float_outside_tab_btn";//点击点外面关闭
	
	/**
	 * Three different strings in this file are tied to hiding the float: "mifloat_hide" here,
	 * "float_hide" in the float group and the bare "hide" of CLICK_MI_FLOAT_HIDE. A comparison has
	 * to use the exact one, because none is a prefix-free variant of another.
	 */
	public static final String NAME_FLOAT_HIDE = "mifloat_hide";
	public static final String NAME_FLOAT_ME = "mifloat_me";//打开me

	/**
	 * 实名认证
	 */
	public static final String VERIFY_REAL_NAME_DIALOG_SHOW = "verify_real_name_dialog_show";
	/**
	 * Only the show tag keeps "dialog" in its value; the two button values drop it and end in
	 * "_btn". A startsWith("verify_real_name_dialog") test therefore matches only
	 * VERIFY_REAL_NAME_DIALOG_SHOW, while "verify_real_name_" matches all three.
	 */
	public static final String VERIFY_REAL_NAME_DIALOG_CANCEL_BTN = "verify_real_name_cancel_btn";
	public static final String VERIFY_REAL_NAME_DIALOG_VERIFY_BTN = "verify_real_name_verify_btn";

	/**
	 * 游戏协议
	 */
	//游戏协议总页面
	public static final String ARGEEMENT_PAGE_SHOW = "argeement_page_show";
	/**
	 * Every tag in this agreement group starts with "argeement_" except FLOAT_ARGEEMENT, whose
	 * value starts with "float_". A prefix test on "argeement_" covers the other ten and leaves
	 * that one out.
	 */
	public static final String ARGEEMENT_PAGE_CLOSE = "argeement_page_close";
	public static final String ARGEEMENT_DIALOG_SHOW = "argeement_dialog_show";
	public static final String ARGEEMENT_DIALOG_AGREE = "argeement_dialog_agree";
	public static final String ARGEEMENT_DIALOG_CANCEL = "argeement_dialog_cancel";
	public static final String ARGEEMENT_PRIVATE_DIALOG_BTN = "argeement_private_dialog_btn";
	public static final String ARGEEMENT_USER_DIALOG_BTN = "argeement_user_dialog_btn";
	public static final String ARGEEMENT_LOGIN = "argeement_login";
	//隐私协议
	public static final String ARGEEMENT_PRIVATE_BTN = "argeement_private_btn";
	//用户协议
	public static final String ARGEEMENT_USER_BTN = "argeement_user_btn";
	public static final String FLOAT_ARGEEMENT = "float_argeement";

	/**
	 * 充值
	 */
	public static final String PAYMENT_CHECKSTAND = "payment_checkstand";//支付页面
	/**
	 * The button tag is the page tag with "_btn" appended. Every button and image constant in the
	 * payment groups below ends in "_btn" as well, including IV_PAYMENT_RESULT_NOTICE and
	 * BTN_PAYMENT_TO_PAY from the float group.
	 */
	public static final String BTN_CLICK_TO_CHECKSTAND = "payment_checkstand_btn";

	/**
	 * 充值 - 关闭充值弹窗
	 */
	public static final String PAYMENT_RETENT_DIALOG = "payment_retent_dialog";//关闭充值弹窗
	/**
	 * The dialog tag and its two button tags share the "payment_" prefix but not one longer common
	 * prefix: the buttons carry "payment_dialog_" while the dialog itself is
	 * "payment_retent_dialog". Matching on "payment_dialog_" finds the buttons only.
	 */
	public static final String BTN_PAYMENT_DIALOG_CONTINUE_PAY = "payment_dialog_continue_pay_btn";
	public static final String BTN_PAYMENT_DIALOG_EXIT = "payment_dialog_exit_btn";

	/**
	 * 充值 - 支付结果
	 */
	public static final String PAYMENT_RESULT_SUCCESS = "payment_result_success";//支付成功
	/**
	 * Success and failure are separate page tags rather than one tag with a flag. The four button
	 * tags that follow all start with "payment_result_" and end in "_btn", so a value matching
	 * both parts comes from one of those four.
	 */
	public static final String PAYMENT_RESULT_FAIL = "payment_result_fail";//支付失败
	public static final String BTN_PAYMENT_RESULT_BACK_TO_GAME = "payment_result_back_to_game_btn";//返回游戏
	public static final String IV_PAYMENT_RESULT_NOTICE = "payment_result_notice_btn";//支付结果公告
	public static final String BTN_PAYMENT_RESULT_CONTINUE_PAY = "payment_result_continue_pay_btn";//继续充值
	public static final String BTN_PAYMENT_RESULT_GO_BACK = "payment_result_go_back_btn";

	/**
	 * 充值 - 奖品
	 */
	public static final String PAYMENT_PRIZE_PAGE = "payment_record_page";//支付奖励
	/**
	 * PAYMENT_PRIZE_PAGE holds "payment_record_page", not a "payment_prize_" string, while its
	 * three buttons do start with "payment_prize_". A prefix test on "payment_prize_" therefore
	 * catches the buttons but not the page.
	 */
	public static final String PAYMENT_PRIZE_CLOSE_BTN = "payment_prize_close_btn";
	public static final String PAYMENT_PRIZE_BACK_BTN = "payment_prize_back_btn";
	public static final String PAYMENT_PRIZE_RECEIVE_BTN = "payment_prize_receive_btn";

	/**
	 * 充值完成弹窗
	 */
	public static final String PAYMENT_FINISH_DIALOG = "payment_finish_dialog";//充值完成弹窗
	/**
	 * The two finish-dialog buttons differ only in "pay" against "unpay", and
	 * "payment_finish_dialog_unpay_btn" does not start with the pay value, so equals() and
	 * startsWith() both keep them apart.
	 */
	public static final String BTN_PAYMENT_FINISH_DIALOG_PAY = "payment_finish_dialog_pay_btn";
	public static final String BTN_PAYMENT_FINISH_DIALOG_UNPAY = "payment_finish_dialog_unpay_btn";

	/**
	 * 优惠券
	 */
	public static final String PAYMENT_COUPON = "payment_coupon";//优惠券支付
	/**
	 * The coupon page tag "payment_coupon" is a prefix of all three button values here, so
	 * startsWith("payment_coupon") matches the page and every coupon button together, while
	 * equals() matches the page alone.
	 */
	public static final String BTN_PAYMENT_COUPON = "payment_coupon_btn";
	public static final String BTN_PAYMENT_COUPON_BACK = "payment_coupon_back_btn";
	public static final String BTN_PAYMENT_COUPON_NO_USE = "payment_coupon_no_use_btn";

	/**
	 * 隐私弹窗
	 */
	public static final String PRIVACY_PAGE = "privacy_page";
	/**
	 * PRIVACY_CANCLE_BTN is a different tag from PRIVACY_CANCEL_DIALOG_CANCEL_BTN in the next
	 * group. The first belongs to this privacy page, the second to the dialog shown after
	 * cancelling, and their values share only "privacy_".
	 */
	public static final String PRIVACY_OK_BTN = "privacy_ok_btn";
	public static final String PRIVACY_CANCLE_BTN = "privacy_cancle_btn";
	public static final String PRIVACY_LINK_BTN = "privacy_link_btn";
	public static final String FLOAT_PRIVACY = "float_privacy";

	/**
	 * 取消隐私弹窗
	 */
	public static final String PRIVACY_CANCEL_DIALOG_SHOW = "privacy_cancel_dialog_show";
	/**
	 * These three tags all start with "privacy_cancel_dialog_", which none of the privacy page
	 * tags above do, so that prefix separates the follow-up dialog from the first privacy page.
	 */
	public static final String PRIVACY_CANCEL_DIALOG_CANCEL_BTN = "privacy_cancel_dialog_cancel_btn";
	public static final String PRIVACY_CANCEL_DIALOG_EXIT_BTN = "privacy_cancel_dialog_exit_btn";

	/**
	 * 游戏更新
	 */
	public static final String VIP_UPDATE_PAGE = "vip_update_page";
	/**
	 * The update-page tags start with "vip_update_" and no other tag in the file does, so that
	 * prefix identifies exactly these three.
	 */
	public static final String VIP_UPDATE_CLOSE_BTN = "vip_update_close_btn";
	public static final String VIP_UPDATE_DETAIL_BTN = "vip_update_detail_btn";

	/**
	 * 上传更新日志
	 */
	public static final String UPLOAD_LOG_PAGE_SHOW = "upload_page_show";
	/**
	 * UPLOAD_LOG_PAGE_SHOW holds "upload_page_show" with no "log" in it. All eight tags in this
	 * group start with "upload_" and no other tag does, so that prefix covers the whole group;
	 * success-page tags add "success_" after it.
	 */
	public static final String UPLOAD_LOG_CLOSE_BTN = "upload_colose_btn";
	public static final String UPLOAD_LOG_UPLOAD_BTN = "upload_upload_btn";
	public static final String UPLOAD_LOG_BACK_BTN = "upload_back_btn";
	public static final String UPLOAD_LOG_CANCEL_BTN = "upload_cancel_btn";
	public static final String UPLOAD_LOG_SUCCESSPAGE_SHOW = "upload_success_page_show";
	public static final String UPLOAD_LOG_SUCCESS_CLOSE_BTN = "upload_success_close_btn";
	public static final String UPLOAD_LOG_SUCCESS_OK_BTN = "upload_success_ok_btn";

	//悬浮窗
	public static final String FLOAT_HIDE = "float_hide";//隐藏悬浮窗
	/**
	 * FLOAT_HIDE_OPTION's value begins with FLOAT_HIDE's value, so startsWith("float_hide")
	 * matches both, and also "float_hide" is no prefix of the "float_dialog_hide_" tags further
	 * down.
	 */
	public static final String FLOAT_HIDE_OPTION = "float_hide_option";
	public static final String FLOAT_WEB_VIEW = "float_web_view";//活动页面
	public static final String FLOAT_GIFTPACK = "float_giftpack";//礼包
	public static final String FLOAT_GIFTPACK_CODE = "float_gift_pack_code";
	/**
	 * The two gift-pack detail tags use "float_gift_pack_" with an extra underscore, while
	 * FLOAT_GIFTPACK and the dialog tags use "float_giftpack". startsWith("float_giftpack")
	 * therefore matches "float_giftpack_info_buy_dialog" but not "float_gift_pack_code".
	 */
	public static final String FLOAT_GIFTPACK_INFO = "float_gift_pack_info";
	public static final String FLOAT_GIFTPACK_INFO_BUY_DIALOG = "float_giftpack_info_buy_dialog";
	public static final String FLOAT_GIFTPACK_INFO_BUY_RESULT_DIALOG = "float_giftpack_info_buy_result_dialog";
	public static final String FLOAT_GIFTPACK_INFO_VIP_LIMIT_DIALOG = "float_giftpack_info_vip_limit_dialog";
	public static final String FLOAT_BENEFITS = "float_benefitsActivity";//福利
	/**
	 * FLOAT_ME's value "float_me" equals CLICK_FLOAT_ME's, and FLOAT_MESSAGE's equals
	 * CLICK_FLOAT_MESSAGE's. equals() cannot tell which name produced such a value, and a String
	 * switch with both names as cases does not compile. "float_me" is also a prefix of every
	 * "float_me_" tag.
	 */
	public static final String FLOAT_ME = "float_me";//我的
	public static final String FLOAT_MI_BAO = "float_mi";//米宝
	public static final String FLOAT_MESSAGE = "float_message";//消息
	public static final String FLOAT_TAB = "float_tab";//tab选择
	/**
	 * FLOAT_TICKET and FLOAT_FREEPAY live under the "float_me_" prefix. "float_me_freepay" is also
	 * a prefix of LL_FLOAT_ME_FREEPAY_ITEM's "float_me_freepay_item_btn", so a startsWith test on
	 * the former matches both tags.
	 */
	public static final String FLOAT_TICKET = "float_me_coupon";//代金券
	public static final String FLOAT_FREEPAY = "float_me_freepay";//零元购
	public static final String FLOAT_MIBI= "float_mibi_giftcertificate";//米币
	/**
	 * These three title values carry no "float_" prefix. The newer BTN_FLOAT_COMMON_TITLE_* tags
	 * further down are separate strings ("float_common_title_back_btn" and so on), so handling one
	 * set does not cover the other. Note the refresh value is "title_resfresh".
	 */
	public static final String FLOAT_TITLE_BACK = "title_back";//返回
	public static final String FLOAT_TITLE_CLOSE = "title_close";//关闭
	public static final String FLOAT_TITLE_REFRESH = "title_resfresh";//刷新
	public static final String FLOAT_COMMON_TITLE = "float_common_title";
	/**
	 * All four history-record tags start with "float_record_". The two delete buttons and the
	 * delete dialog share "float_record_delete_", so that longer prefix leaves out only the back
	 * button.
	 */
	public static final String FLOAT_RECORD_BACK = "float_record_back";//返回(历史记录)
	public static final String FLOAT_RECORD_DELETE_CANCLE = "float_record_delete_cancle";//取消（历史删除）
	public static final String FLOAT_RECORD_DELETE_DELETE = "float_record_delete_delete";//删除（历史记录）
	public static final String FLOAT_RECORD_DELETE_SHOW = "float_record_delete_show";//删除弹框（历史记录）
	/**
	 * All four hide-dialog tags start with "float_dialog_hide_". The remind and no-remind values
	 * share "float_dialog_hide_hide_", and the no-remind one does not start with the remind one,
	 * so an exact equals() is enough to separate them.
	 */
	public static final String DIALOG_FLOAT_HIDE = "float_dialog_hide_btn";//隐藏悬浮球弹窗
	public static final String DIALOG_FLOAT_HIDE_REMIND = "float_dialog_hide_hide_remind_btn";//悬浮球弹窗-不再提示
	public static final String DIALOG_FLOAT_HIDE_NO_REMIND = "float_dialog_hide_hide_no_remind_btn";//悬浮球弹窗-再次提示
	public static final String DIALOG_FLOAT_HIDE_CANCEL = "float_dialog_hide_cancel_btn";//悬浮球弹窗-取消
	/**
	 * The record tag is a prefix of the record-show tag, so startsWith("float_payment_record")
	 * matches both while equals() keeps them apart.
	 */
	public static final String FLOAT_PAYMENT_RECORD = "float_payment_record";//充值记录
	public static final String FLOAT_PAYMENT_RECORD_SHOW = "float_payment_record_show";//充值记录

	// 悬浮窗新样式↓
	public static final String BTN_FLOAT_BENEFITS_CLICK = "float_benefits_click_btn";
	/**
	 * The three tab tags start with "float_tab_" and end in "_btn". FLOAT_TAB's value "float_tab"
	 * is a prefix of all three, so a plain startsWith on it matches the tab selection tag and the
	 * buttons together.
	 */
	public static final String IV_FLOAT_TAB_COUPON = "float_tab_coupon_btn";
	public static final String IV_FLOAT_TAB_GIFTPACK = "float_tab_giftpack_btn";
	public static final String IV_FLOAT_TAB_PROMOTION = "float_tab_promotion_btn";
	public static final String LL_FLOAT_GIFT_CODE_ITEM = "float_gift_code_item_btn";
	public static final String LL_FLOAT_GIFT_INFO_ITEM = "float_gift_info_item_btn";
	public static final String BTN_FLOAT_GIFTPACK_CODE = "float_giftpack_code_btn";
	/**
	 * The BTN_FLOAT_GIFTPACK_INFO_BUY* values begin with "float_giftpack_code_buy", not
	 * "float_giftpack_info_", so they share a prefix with the code buttons, and
	 * startsWith("float_giftpack_code_") matches copy, info and all three buy buttons.
	 */
	public static final String BTN_FLOAT_GIFTPACK_CODE_COPY = "float_giftpack_code_copy_btn";
	public static final String BTN_FLOAT_GIFTPACK_CODE_INFO = "float_giftpack_code_info_btn";
	public static final String BTN_FLOAT_GIFTPACK_INFO_BUY = "float_giftpack_code_buy_btn";
	public static final String BTN_FLOAT_GIFTPACK_INFO_BUY_CANCEL = "float_giftpack_code_buy_cancel_btn";
	public static final String BTN_FLOAT_GIFTPACK_INFO_BUY_SURE = "float_giftpack_code_buy_sure_btn";
	public static final String BTN_FLOAT_GIFTPACK_INFO_VIP_LIMIT_UPGRADE = "float_giftpack_info_vip_limit_upgrade_btn";
	public static final String BTN_NOTICE_SKIP = "notice_skip_btn";
	public static final String BTN_FLOAT_COMMON_TITLE_BACK = "float_common_title_back_btn";
	public static final String BTN_FLOAT_COMMON_TITLE_CLOSE = "float_common_title_close_btn";
	public static final String BTN_FLOAT_COMMON_TITLE_REFRESH = "float_common_title_refresh_btn";
	/**
	 * BTN_LOGIN_TYPE_QQ's value is "login_type_qq" with no "_btn" suffix, unlike BTN_LOGIN_TYPE_MI
	 * and the other login-type buttons further down, so a suffix test on "_btn" misses it.
	 */
	public static final String BTN_LOGIN_TYPE_QQ = "login_type_qq";
	/**
	 * The eight "Me" item tags share the "float_me_" prefix and the "_item_btn" suffix; testing
	 * both parts matches exactly these eight.
	 */
	public static final String LL_FLOAT_ME_MEMBER_ITEM = "float_me_member_item_btn";
	public static final String LL_FLOAT_ME_VIP_ITEM = "float_me_vip_item_btn";
	public static final String LL_FLOAT_ME_MIBI_ITEM = "float_me_mibi_item_btn";
	public static final String LL_FLOAT_ME_CUSTOM_ITEM = "float_me_custom_item_btn";
	public static final String LL_FLOAT_ME_FREEPAY_ITEM = "float_me_freepay_item_btn";
	public static final String LL_FLOAT_ME_MESSAGE_ITEM = "float_me_message_item_btn";
	public static final String LL_FLOAT_ME_CERTIFICATION_ITEM = "float_me_certification_item_btn";
	public static final String LL_FLOAT_ME_LOGOUT_ITEM = "float_me_logout_item_btn";
	/**
	 * This payment button sits in the float group but starts with "payment_", so prefix tests on
	 * "float_" leave it out and tests on "payment_" include it.
	 */
	public static final String BTN_PAYMENT_TO_PAY = "payment_to_pay_btn";

	// 悬浮窗改名 mifloat
	public static final String SHOW_MIFLOAT = "mifloat_show";//显示悬浮球
	/**
	 * SHOW_MIFLOAT's "mifloat_show" is a prefix of nothing else, while the menu tags use
	 * "mifloat_menu_". All three marquee tags start with "marquee_", whether they mark showing,
	 * going to the target or closing.
	 */
	public static final String SHOW_MARQUEE = "marquee_show";//显示marquee
	public static final String SHOW_MIFLOAT_MENU = "mifloat_menu_show";//显示悬浮球菜单
	public static final String SENSOR_FLOAT_MI = "sensor_float_mi"; // 传感器触发悬浮球显示/隐藏
	public static final String CLICK_MIFLOAT_MENU = "mifloat_menu_click";//菜单项点击
	public static final String CLICK_MARQUEE_GOTO = "marquee_goto";//点击去look
	public static final String CLICK_MARQUEE_CLOSE = "marquee_close";//点击关闭
	/**
	 * CLICK_MI_FLOAT_HIDE holds the bare word "hide". It differs from CLICK_HIDE_BUTTON
	 * ("hide_button") and from "float_hide", so only an exact equals() matches it; a
	 * contains("hide") test would also match those and other hide tags.
	 */
	public static final String CLICK_MI_FLOAT_HIDE = "hide";//隐藏悬浮窗，菜单
	/**
	 * The value ends in "_btn" like the LL_FLOAT_ME_* items but has no "_item", so a test on the
	 * "_item_btn" suffix does not pick it up.
	 */
	public static final String TV_FLOAT_ME_FUID = "float_me_fuid_btn";//Me页面--点击复制psdk

	// 支付宝签约相关
	public static final String SWITCH_FLOAT_ALI_SIGN = "float_ali_sign_switch";
	/**
	 * The two switch tags end in "_switch", the FLOAT_ALI_SIGN/UNSIGN pair carries no suffix, and
	 * the click and result tags begin with "click_to_ali_" or "ali_". The four "ali_status_"
	 * values cover sign, unsign, forbid and unknown, so a mapping from status text needs all four.
	 */
	public static final String SWITCH_FLAOT_ALI_UNSIGN = "float_ali_unsign_switch";
	public static final String FLOAT_ALI_SIGN = "float_ali_sign";
	public static final String FLOAT_ALI_UNSIGN = "float_ali_unsign";
	public static final String FLOAT_ALICONTRACTAPP_SIGN = "click_to_ali_sign";
	public static final String FLOAT_ALICONTRACTAPP_UNSIGN = "click_to_ali_unsign";
	public static final String FLOAT_ALICONTRACTAPP_NOALI = "click_to_ali_contract_without_alipay_app";
	public static final String FLOAT_ALICONTRACTAPP_GETSIGNURL_FAIL = "ali_get_signurl_fail";
	public static final String FLOAT_ALICONTRACTAPP_GETSIGNRESULT_FAIL = "ali_get_signresult_fail";
	public static final String FLOAT_ALICONTRACTAPP_STATUS_SIGN = "ali_status_sign";
	public static final String FLOAT_ALICONTRACTAPP_STATUS_UNSIGN = "ali_status_unsign";
	public static final String FLOAT_ALICONTRACTAPP_STATUS_FORBID = "ali_status_forbid";
	public static final String FLOAT_ALICONTRACTAPP_STATUS_UNKNOWN = "ali_status_unknown";


	/**
	 * 悬浮球接入DCS
	 */
	public static final String FLOAT_NO_CERT_INFORMATION = "no_cert_information";//未实名认证
	/**
	 * Only FLOAT_CERT_INFORMATION carries the "float_" prefix. The other four values start with
	 * "no_", "hava_", "click_" and "unknown_", so all five end in "cert_information" and a suffix
	 * test is what groups them.
	 */
	public static final String FLOAT_CERT_INFORMATION = "float_cert_information";//游戏已实名认证（已实名认证的用户进入游戏）
	public static final String FLOAT_HAVE_CERT_INFORMATION = "hava_cert_information";//玩家主动进行实名认证
	public static final String FLOAT_CLICK_CERT_INFORMATION = "click_cert_information";//每次点击实名认证信息统计到此
	public static final String FLOAT_UNKNOWN_CERT_INFORMATION = "unknown_cert_information";//已登录，SDK判断失败并继续游戏

	/**
	 * 游戏日志
	 */
	public static final int FLOAT_APP_RUNNING_TIME = 39;//应用运行时长
	/**
	 * These two codes take 39 and 40, directly after the float intent and contract codes that end
	 * at 38. Within the FLOAT_ int names, each value from 22 to 40 is used once.
	 */
	public static final int FLOAT_APP_SHINE = 40;//启动闪退(Crash info)

	/**
	 * 悬浮窗话单码
	 */
	public static final int FLOAT_MAIN_BTN = 22;
	/**
	 * The float codes in this block run 22 to 29 in declared order. The same numbers 25 to 29 are
	 * reused by the COUPON_ codes further down, so a shared switch over both groups would not
	 * compile.
	 */
	public static final int FLOAT_MAOR_BTN = 23;
	public static final int FLOAT_HIDE_BTN = 24;
	public static final int FLOAT_LOGOUT_SHOWPAGE = 25;
	public static final int FLOAT_LOGOUT_CANCEL = 26;
	public static final int FLOAT_LOGOUT_CLICK_OK = 27;
	public static final int FLOAT_LOGOUT_SUCCESS = 28;
	public static final int FLOAT_LOGOUT_FAIL = 29;
	/**
	 * These logout tags are Strings while FLOAT_LOGOUT_CANCEL above is the int 26.
	 * FLOAT_LOGOUT_CANACEL and FLOAT_LOGOUT_CANCEL differ by one letter, and the compiler catches
	 * a swap only where the target type is fixed.
	 */
	public static final String FLOAT_LOGOUT_DIALOG = "logout_default";
	public static final String FLOAT_LOGOUT_CANACEL = "logout_cancel";
	public static final String FLOAT_LOGOUT_CONFIRM = "logout_confirm";
	/**
	 * Codes 30 to 33 here equal GOTO_CUSTOM, GOTO_BBS, GOTO_STRATEGY and GOTO_SPECIAL_EVENT
	 * further down, so an int 31 alone cannot say whether it came from FLOAT_INTENT_NOGAMECENTER
	 * or GOTO_BBS.
	 */
	public static final int FLOAT_INTENT_DUOBAO = 30;
	public static final int FLOAT_INTENT_NOGAMECENTER = 31;
	public static final int FLOAT_INTENT_WXCONTRACTAPP = 32;
	public static final int FLOAT_WXCONTRACTAPP_SIGN = 33;
	public static final int FLOAT_WXCONTRACTAPP_NOWX = 34;
	public static final int FLOAT_WXCONTRACTAPP_UNSIGN = 35;
	public static final int FLOAT_WXCONTRACTAPP_SIGN_SUCCESS = 36;
	public static final int FLOAT_WXCONTRACTAPP_UNSIGN_SUCCESS = 37;
	public static final int FLOAT_WXCONTRACTAPP_GETSIGNURL_FAIL = 38;
	/**
	 * The new-message and activity codes 50 to 53 collide with other groups: 50 is
	 * PAY_ERROR_CODE_CALL_TOO_FAST, 51 LOGIN_CLICK_LOGIN_WIN, 52 LOGIN_UN_AUTO_LOGIN and 53
	 * PAY_ERROR_CODE_MIPAYMENT_SUCCESS.
	 */
	public static final int FLOAT_NEW_MSG_SHOW = 50;
	public static final int FLOAT_NEW_MSG_CLICK = 51;
	public static final int FLOAT_NEW_MSG_CLOSE = 52;
	public static final int FLOAT_ACTIVITY_CHANGE = 53;

	/**
	 * 杂类
	 */
	public static final String CLIENT = "client";
	/**
	 * CURPAGE's "cuipage" is a prefix of CURPAGEID's "cuipageid", so startsWith matches both. The
	 * short values here ("type", "click", "message", "from") are plain words with no group prefix,
	 * and "message" also ends NEWMESSGAE's "newmessage".
	 */
	public static final String CURPAGE = "cuipage";
	public static final String CURPAGEID = "cuipageid";
	public static final String TYPE = "type";
	public static final String CLICK = "click";
	public static final String MESSAGE = "message";
	public static final String FROM = "from";
	public static final String NEWMESSGAE = "newmessage";
	public static final String SCLIENT = "misdkservice";
	/**
	 * The signature pair shares "signature_", and the dialog pair shares "dialog_"; neither prefix
	 * appears in any other tag in this file.
	 */
	public static final String SIGNATURE_STATUS = "signature_status";
	public static final String SIGNATURE_ERROR = "signature_error";
	public static final String DIALOG_CANCEL = "dialog_cancel";
	public static final String DIALOG_DOWNLOAD = "dialog_download";
	public static final String INIT_PACKAGE_INFO = "init_package_info";
	public static final String BACKURL_DIALOG_VIEW = "backurl_dialog_view";

	/**
	 * 接口类型
	 */
	public static final String API_VERIFY_APP = "3";
	/**
	 * These interface types are Strings holding digits, so they compare with equals():
	 * "4".equals(type) is true for API_VERIFY_SERVICETOKEN, while the int 4 never equals the
	 * String. Integer.parseInt on them yields 3 to 6.
	 */
	public static final String API_VERIFY_SERVICETOKEN = "4";
	public static final String API_GETLAST_LOGIN_INFO = "5";
	public static final String API_LOAD_CONFIG = "6";
	
	/**
	 * 信息
	 */
	public static final String NOTICE_AFTER_LOGIN_VIEW = "notice_after_login_view";
	/**
	 * NOTICE_SCHEMA's value is "notice_scheme". The two close tags share "notice_close_", and
	 * "notice_close_remind" is no prefix of "notice_close_not_remind", so equals() separates them.
	 */
	public static final String NOTICE_IMAGE = "notice_image";
	public static final String NOTICE_TEXT = "notice_text";
	public static final String NOTICE_SCHEMA = "notice_scheme";
	public static final String NOTICE_CLOSE_REMIND = "notice_close_remind";
	public static final String NOTICE_CLOSE_NOT_REMIND = "notice_close_not_remind";
	//文字类型弹窗
	public static final String CLICK_TO_CANCEL = "click_base_layout_to_cancel";

	/**
	 * 游戏登录
	 */
	public static final String LOGIN_CHOOSE_VIEW = "login_choose_view";//选择登录/注册
	/**
	 * LOGIN_SERVER_SUCCESS is "login_server_success", distinct from SLOGIN_LOGINSERVER_SUCCESS's
	 * "loginserver_success" at the end of the file; the underscore is the only difference, so each
	 * must be matched by its own constant.
	 */
	public static final String LOGIN_SERVER_SUCCESS = "login_server_success";
	public static final String LOGIN_SUCCESS_VIEW = "login_success_view";//登录成功
	public static final String LOGIN_FAIL_VIEW = "login_fail_view";//登录失败
	public static final String LOGIN_WELCOME_VIEW = "login_welcome_view";
	public static final String LOGIN_HUYU_VIEW = "login_huyu_view";
	public static final String NOT_AUTO_LOGIN = "not_auto_login";
	/**
	 * Every login-type button value here starts with "login_type_" and ends in "_btn".
	 * "login_type_huyu_btn" is not a prefix of the huyu login buttons, which use
	 * "login_type_huyu_login_".
	 */
	public static final String BTN_LOGIN = "login_btn";
	public static final String BTN_LOGIN_TYPE_MI = "login_type_mi_btn";
	public static final String BTN_LOGIN_TYPE_WECHAT = "login_type_wechat_btn";
	public static final String BTN_LOGIN_TYPE_WEIBO = "login_type_weibo_btn";
	public static final String BTN_LOGIN_TYPE_HUYU = "login_type_huyu_btn";
	public static final String BTN_LOGIN_TYPE_HUYU_LOGIN = "login_type_huyu_login_btn";
	public static final String BTN_LOGIN_TYPE_HUYU_LOGIN_BACK = "login_type_huyu_login_back_btn";
	public static final String BTN_LOGIN_TYPE_HUYU_LOGIN_CHANGE_PASSWORD = "login_type_huyu_login_change_password_btn";
	/**
	 * NLOGIN_PRESS_MIBAO is a String, unlike the NLOGIN_ int codes further down, so it cannot
	 * stand in for any of them.
	 */
	public static final String NLOGIN_PRESS_MIBAO = "nlogin_press_mibao";


	/**
	 * 米优惠，平台,库存物品
	 */
	public static final String CLICK_PLATFORM_PROMOTION_GET ="getinto_platformactivity";//兑换
	/**
	 * These three values have no shared prefix; "getinto_" also begins CLICK_GAME_PROMOTION_GET
	 * and CLICK_TICKET_GET, so startsWith("getinto_") spans several groups.
	 */
	public static final String CLICK_MIBIAO_BUTTON ="mibiao_button";//了解米播
	public static final String CLICK_FREEPAY_BUTTON ="my_freepay_button";//我的零元购
	
	/**
	 * 游戏专属方法
	 */
	public static final String CLICK_ACCELERATE_BUTTON ="accelerate_button";//游戏加速
	/**
	 * GOTO_CUSTOM to GOTO_SPECIAL_EVENT take 30 to 33, the same numbers as FLOAT_INTENT_DUOBAO to
	 * FLOAT_WXCONTRACTAPP_SIGN, so the int alone does not identify the group.
	 */
	public static final String CLICK_GAME_PROMOTION_GET ="getinto_gameactivity";//兑换
	public static final int GOTO_CUSTOM = 30;//客服
	public static final int GOTO_BBS = 31;//论坛
	public static final int GOTO_STRATEGY = 32;//攻略
	public static final int GOTO_SPECIAL_EVENT = 33;//专题活动
	
	/**
	 * 米弹框选项页
	 */
	public static final String CLICK_BENEFITS_BUTTON = "benefitsActivity_button";//快速领取
	/**
	 * Most values in this group end in "_button". CLICK_MESSAGE_CHECKBOX holds the bare "button",
	 * which endsWith() would also match on every "_button" tag, so it needs an exact equals().
	 */
	public static final String CLICK_GIFTPACK_BUTTON = "giftpack_button";//礼包领取
	public static final String CLICK_FORUM_BUTTON = "forum_button";//论坛
	public static final String CLICK_TICKET_BUTTON = "game_giftcertificate_button";//代金券
	public static final String CLICK_MIBI_BUTTON = "mibi_giftcertificate_button";//米币
	public static final String CLICK_TICKET_GET = "getinto_giftcertificate";//兑换代金券
	public static final String CLICK_GIFT_FREE_BUTTON = "free_button";//库存物品
	/**
	 * The three credit tags share "credit_", and the cancel value is spelled "credit_cancle" in
	 * the string itself, so matching has to use that spelling.
	 */
	public static final String CLICK_GIFT_CREDIT_BUTTON = "credit_button";
	public static final String CLICK_GIFT_CREDIT_CANCLE = "credit_cancle";
	public static final String CLICK_GIFT_CREDIT_YES = "credit_yes";
	public static final String CLICK_ACTIVITY_BUTTON = "activity_button";//活动
	public static final String CLICK_HIDE_BUTTON = "hide_button";
	public static final String CLICK_MESSAGE_BUTTON = "message_button";
	public static final String CLICK_MESSAGE_CHECKBOX = "button";
	
	/**
	 * 米活动弹框
	 */
	public static final String CLICK_FLOAT_ME = "float_me";//POP弹窗
	/**
	 * These two values repeat FLOAT_ME and FLOAT_MESSAGE exactly, so a received "float_me" matches
	 * both names.
	 */
	public static final String CLICK_FLOAT_MESSAGE = "float_message";//POP弹窗
	
	/**
	 * 游客游戏登录
	 */
	public static final String CLICK_ACCOUNT_MODIFY ="modify";//修改用户名
	/**
	 * "modify" is a prefix of "modify_confirm" and "modify_cancel", and "create_gameID" of its two
	 * variants, so startsWith() on the short value matches the whole trio. The "gameID" and
	 * "changeID" values are case-sensitive: "create_gameid" does not equal
	 * CLICK_ACCOUNT_CREATE_GAMEID.
	 */
	public static final String CLICK_ACCOUNT_MODIFY_CONFIRM ="modify_confirm";//用户名改成功
	public static final String CLICK_ACCOUNT_MODIFY_CANCEL ="modify_cancel";//用户名改失败
	public static final String CLICK_ACCOUNT_CREATE_GAMEID ="create_gameID";//创建游戏昵称
	public static final String CLICK_ACCOUNT_CREATE_GAMEID_CONFIRM ="create_gameID_confirm";//创建游戏昵称成功
	public static final String CLICK_ACCOUNT_CREATE_GAMEID_CANCEL ="create_gameID_cancel";//创建游戏昵称失败
	/**
	 * The checked and unchecked entry tags differ by the leading "no"; "checked_getinto_game" is a
	 * suffix of "nochecked_getinto_game", so an endsWith test matches both.
	 */
	public static final String CLICK_ACCOUNT_CHECKED_GETINTO_GAME ="checked_getinto_game";//勾选协议勾选
	public static final String CLICK_ACCOUNT_NOCHECKED_GETINTO_GAME ="nochecked_getinto_game";//勾选协议未勾选
	public static final String CLICK_CHECKED_CHECKBOX_YES ="checked_checkbox_yes";//点击勾选
	public static final String CLICK_CHECKED_CHECKBOX_NO ="checked_checkbox_no";//点击不勾选
	public static final String CLICK_CHECKED_CHECKBOX_CANCEL ="checked_checkbox_cancel";//点击取消
	/**
	 * "changeID" is a prefix of the other three values in this group, so startsWith("changeID")
	 * matches all four.
	 */
	public static final String CLICK_CHANGEID_BUTTON ="changeID_button";//修改昵称
	public static final String CLICK_ACCOUNT_CHANGEID ="changeID";//修改昵称提交按钮
	public static final String CLICK_ACCOUNT_CHANGEID_YES ="changeID_yes";//点击提交按钮
	public static final String CLICK_ACCOUNT_CHANGEID_CANCLE ="changeID_cancle";//点击取消
	
	/**
	 * CLICK_ACCOUNT_SET holds the bare word "set", which only an exact equals() should match.
	 */
	public static final String CLICK_ACCOUNT_SET ="set";//设置
	/**
	 *  mi 方法
	 */
	public static final String MENU_LOGIN = "sdkinput";
	/**
	 * MENU_COUPON equals COUPON_MSG ("coupon"), MENU_BBS equals PAGE_BBS ("bbs") and MENU_STRATEGY
	 * equals PAGE_STRATEGY ("strategy"); each pair is indistinguishable at runtime and cannot both
	 * be cases of one String switch.
	 */
	public static final String MENU_COUPON = "coupon";
	public static final String MENU_PHONE = "phone";
	public static final String MENU_BBS = "bbs";
	public static final String MENU_STRATEGY = "strategy";


	public static final String WEBVIEW_PAGE = "webview";
	/**
	 * WEBVIEW_SHOW and the message codes take 101 to 104, and the exit codes below take 105 to
	 * 109. The exit numbers 105 to 108 also equal PAY_ERROR_CODE_WXNATIVE_PAY_FAIL, _CANCEL,
	 * _QUERYSUCCESS and PAY_ERROR_CODE_VERIFYID.
	 */
	public static final int WEBVIEW_SHOW = 101;
	public static final int CLICK_MESS_PAYP = 102;
	public static final int CLICK_MESS_EXITP = 103;
	public static final int CLICK_MESS_LOGINMESS = 104;

	/**
	 * 退出Dialog
	 */
	public static final int GOBACK_GAME = 21;
	public static final String PAGE_EXIT_DEFAULT = "exit_default";
	/**
	 * EXIT_INSTALL_GAMECENTER ("exit_install_gamecenter") and EXIT_INSTALL_GAME_GAMECENTER
	 * ("exit_install_game_gamecenter") differ only by "game_", so prefix tests on "exit_install_"
	 * match both and only equals() tells them apart.
	 */
	public static final String EXIT_INSTALL_GAME_APPSTORE = "exit_install_game_appstore";
	public static final String EXIT_INSTALL_GAMECENTER = "exit_install_gamecenter";
	public static final int EXIT_SHOW_PAGE = 109;
	public static final String EXIT_INSTALL_GAME_GAMECENTER = "exit_install_game_gamecenter";
	public static final String EXIT_OPEN_GAME_WEB = "exit_open_game_web";
	public static final String EXIT_DOWNLOAD_GAMECENTER = "exit_download_gamecenter";
	public static final String EXIT_CONFIRM = "exit_confirm";
	public static final String EXIT_CANCEL = "exit_cancel";
	public static final String EXIT_LAUNCH_GAME= "exit_launch_game";
	public static final int EXIT_CLICK_TOP_CLOSE = 105;
	public static final int EXIT_CLICK_BOT_CLOSE = 106;
	public static final int EXIT_CLICK_GIFT = 107;
	public static final int EXIT_CLICK_ZHUANQU = 108;
	
	/**
	 * PAGE_BBS and PAGE_STRATEGY repeat MENU_BBS and MENU_STRATEGY exactly; PAGE_CUSTOM's "custom"
	 * appears nowhere else.
	 */
	public static final String PAGE_EXIT_PROMO = "exit_promo";
	public static final String PAGE_EXIT_GAMECENTER = "exit_gamecenter";
	public static final String PAGE_BBS = "bbs";
	public static final String PAGE_CUSTOM = "custom";
	public static final String PAGE_STRATEGY = "strategy";
	
	/**
	 * 故障公告
	 */
	public static final String FAULT_NOTICE = "fault_notice";
	/**
	 * The String fault tags and the int fault codes run in parallel: show, close and back map to
	 * 400, 401 and 402, and the goto tag corresponds to FAULT_BUTTON_CLICK at 403.
	 */
	public static final String FAULT_NOTICE_CLOSE = "fault_close";
	public static final String FAULT_NOTICE_BACK = "fault_back";
	public static final String FAULT_NOTICE_GOTO = "fault_goto";
	public static final int FAULT_SHOW = 400;
	public static final int FAULT_BUTTON_CLOSE = 401;
	public static final int FAULT_BUTTON_BACK = 402;
	public static final int FAULT_BUTTON_CLICK = 403;

	/**
	 * 代金券页面 MENU_COUPON
	 */
	public static final String COUPON_MSG = "coupon";
	/**
	 * The coupon codes are declared out of numeric order: list 25, order list 26, detail 27, order
	 * detail 28, empty list 29. All five equal FLOAT_LOGOUT_SHOWPAGE through FLOAT_LOGOUT_FAIL.
	 */
	public static final int COUPON_LIST = 25;
	public static final int COUPON_LIST_NULL = 29;
	public static final int COUPON_DETIAL = 27;
	public static final int COUPON_ORDER_LIST = 26;
	public static final int COUPON_ORDER_DETIAL = 28;

	/**
	 * 统计信息
	 */
	public static final String STATISTICS = "statistics";

	/**
	 * 登录信息类型
	 */
	public static final int LOGIN_SUCCESS = 0;
	/**
	 * The login info codes run 0 to 18 with LOGIN_CREATE_ACCOUNT at 33; the small values overlap
	 * other groups, for example 6 with PAY_START and 10 with NLOGIN_CANCEL.
	 */
	public static final int LOGIN_CHANGE_ACCOUNT = 1;
	public static final int LOGIN_RENAME_ACCOUNT = 2;
	public static final int LOGIN_ACCOUNT_UNACTIVE_ERROR = 3;
	public static final int LOGIN_AUTO_LOGIN = 4;
	public static final int LOGIN_LOGIN_FOR_LOGINDIALOG = 5;
	public static final int LOGIN_START = 6;
	public static final int LOGIN_VERIFY_APP_ERROR = 7;
	public static final int LOGIN_CHECKUPDATE_ERROR = 8;
	public static final int LOGIN_CANCEL = 9;
	public static final int LOGIN_ERROR = 10;
	public static final int LOGIN_GETACCOUNT_ERROR = 11;
	public static final int LOGIN_GETSYSTEM_AUTH_ERROR = 12;
	public static final int LOGIN_GETSYSTEM_AUTH_EX = 13;
	public static final int LOGIN_AUTH_TO_SERVICE = 14;
	public static final int LOGIN_PARSE_ST_ERROR = 15;
	public static final int LOGIN_UNKNOW_EX = 17;
	public static final int LOGIN_NOUSESYSTEM_ACCOUNT = 18;
	public static final int LOGIN_CREATE_ACCOUNT = 33;

	//http 错误码
	public static final int HTTP_RESPONSE_ERROR = 100;
	/**
	 * The HTTP and network codes 55 to 60 form one run, and LOGIN_GET_LAST_LOGIN_INFO_ERROR and
	 * LOGIN_LOAD_CONFIG continue it at 61 and 62.
	 */
	public static final int HTTP_CLIENTPROTOCOLEXCEPTION = 55;
	public static final int HTTP_IOEXCEPTION = 56;
	public static final int HTTP_ORTHER_EXCEPTION = 57;
	public static final int HTTP_STATUSLINE_NULL = 58;
	/**
	 * These two HTTP codes fall inside the MILIN range, taking 7516 and 7517 between
	 * MILIN_REQUEST_STATUS_SUC at 7515 and MILIN_REQUEST_NETWORK_STATUS_NEW at 7518.
	 */
	public static final int HTTP_REQUEST_STATUS_BEGIN = 7516;
	public static final int HTTP_REQUEST_STATUS_SUC = 7517;

	//***********网络************//
	public static final int HTTP_NETWORK_INFO_NULL = 59;//无网络信息
	public static final int HTTP_NETWORK_UNCONNECTED = 60;//无网络
	//***********网络************//

	//***********milink************//
	public static final int MILIN_RESOPONSE_INFO_ISNULLL = 7500;
	/**
	 * Across the MILIN, MILINK and HTTP_REQUEST names, each value from 7500 to 7541 appears at
	 * most once, and no other constant in the file uses that range, so a new entry here must take
	 * a free number.
	 */
	public static final int MILIN_OBSERVER_LOGINSTATEUPDATE = 7501;
	public static final int MILIN_OBSERVER_SUICIDETIME = 7502;
	public static final int MILIN_OBSERVER_INTERNALERROR = 7503;
	public static final int MILIN_OBSERVER_SERVICECONNECTED = 7504;
	public static final int MILIN_OBSERVER_SERVERSTATEUPDATE = 7505;
	public static final int MILIN_EVENT_GETSERVICETOKEN = 7506;
	public static final int MILIN_EVENT_SERVICETOKENEXPIRED = 7507;
	public static final int MILIN_EVENT_SHOULDCHECKUPDATE = 7508;
	public static final int MILIN_EVENT_INVALIDPACKET = 7509;
	public static final int MILIN_EVENT_KICKEDBYSERVER = 7510;
	public static final int MILIN_RESPONSE_CODE_NOT200 = 7511;
	public static final int MILIN_REQUEST_NETWORK_STATUS = 7512;
	public static final int MILIN_REQUEST_RETRY_STATUS = 7513;
	public static final int MILIN_REQUEST_DETECT_NET_STATUS = 7514;
	public static final int MILIN_REQUEST_STATUS_SUC = 7515;
	/**
	 * The _NEW codes 7518 to 7523 mirror earlier names with new numbers:
	 * MILIN_REQUEST_NETWORK_STATUS is 7512 and its _NEW form 7518, MILIN_REQUEST_STATUS_SUC 7515
	 * and its _NEW form 7520.
	 */
	public static final int MILIN_REQUEST_NETWORK_STATUS_NEW = 7518;
	public static final int MILIN_RESOPONSE_INFO_ISNULLL_NEW = 7519;
	public static final int MILIN_REQUEST_STATUS_SUC_NEW = 7520;
	public static final int MILIN_RESPONSE_CODE_NOT200_NEW = 7521;
	public static final int MILIN_RESOPONSE_PKGDATA_ISNULLL_NEW = 7522;
	public static final int MILIN_REQUEST_RETRY_STATUS_NEW = 7523;
	public static final int MILIN_ONDATASENDSUCCESS_NODATA = 7524;
	public static final int MILIN_ONDATASENDSUCCESS_HASDATA = 7525;
	public static final int MILIN_ONDATASENDFAILED = 7526;
	public static final int MILIN_GETCHANNELRESULT_EXCEPTION = 7527;
	/**
	 * The MILINK codes come in plain and TRANSFER forms: request error 7529 against transfer error
	 * 7529 is not the case, instead MILINK_REQUEST_TO_HTTP_ERROR is 7530 and its TRANSFER form
	 * 7531, and MILINK_TO_HTTP_SUCCESS is 7536 against 7539.
	 */
	public static final int MILINK_REQUEST_ERROR_USER_HTTP = 7528;
	public static final int MILINK_TRANSFER_REQUEST_ERROR = 7529;
	public static final int MILINK_REQUEST_TO_HTTP_ERROR = 7530;
	public static final int MILINK_TRANSFER_REQUEST_TO_HTTP_ERROR = 7531;
	public static final int MILINK_PACKAGE_DATA_ERROR = 7533;
	public static final int MILINK_TRANSFER_PACKAGE_DATA_ERROR = 7534;
	public static final int MILINK_REQUEST_START = 7535;
	public static final int MILINK_TO_HTTP_SUCCESS = 7536;
	public static final int MILINK_REQUEST_START_ALL = 7537;
	public static final int MILINK_TRANSFER_REQUEST_START = 7538;
	public static final int MILINK_TRANSFER_TO_HTTP_SUCCESS = 7539;
	public static final int MILINK_TRANSFER_REQUEST_ERROR_USE_HTTP = 7540;
	public static final int MILINK_TRANSFER_REQUEST_START_ALL = 7541;
	//***********milink************//
	
	/**
	 * 登录页面
	 */
	public static final int LOGIN_CLICK_LOGIN_WIN = 51;

	/**
	 * The mitalk codes use 201 to 205, while the NLOGIN_MITALKGAME_ forms further down use 2018
	 * and 4022 to 4025.
	 */
	public static final int LOGIN_MITALKGAME_USEMITALK = 201;
	public static final int LOGIN_MITALKGAME_NOMITALK = 202;
	public static final int LOGIN_MITALKGAME_NOLOGIN = 203;
	public static final int LOGIN_MITALKGAME_OLD = 204;
	public static final int LOGIN_MITALKGAME_ACCOUNTCHANGE = 205;

	/**
	 * 301 and 302 here equal NOTICE_TEXT_CLOSE and NOTICE_TEXT_BACK, so these codes and the
	 * text-notice codes cannot share one switch.
	 */
	public static final int LOGIN_ORTHER_LOGINSUCCESS = 301;
	public static final int LOGIN_ORTHER_NOLOGIN = 302;
	public static final int LOGIN_ORTHER_ACCOUNTCHANGE = 303;

	public static final int LOGIN_UN_AUTO_LOGIN = 52;
	
	public static final int LOGIN_GET_LAST_LOGIN_INFO_ERROR = 61;
	public static final int LOGIN_LOAD_CONFIG = 62;

	/**
	 * These four login codes take 74 to 77, next to the payment codes 72 and 73, and their NLOGIN_
	 * forms are 4027, 4029, 2020 and 2021.
	 */
	public static final int LOGIN_USE_ADDACCOUNBT_ERROR = 74;//调用米家接口码
	public static final int LOGIN_USE_GETAUTH_ERROR = 75;//调用米家获取authtoken，serviceToken流程
	public static final int LOGIN_MSG_SHOW_DIALOG = 76;
	public static final int LOGIN_MSG_SHOW_IMAGE = 77;

	/**
	 * PUSH 码
	 */
	public static final int PUSH_SET_ALIAS = 8000;
	/**
	 * The push codes run 8000 to 8004 and no other constant uses them.
	 */
	public static final int PUSH_RECEIVE_MSG = 8001;
	public static final int PUSH_SETALIAS_SUCCESS = 8002;
	public static final int PUSH_PULL_MESSAGE = 8003;
	public static final int PUSH_PULL_MESSAGE_RECEIVEPUSH = 8004;

	/**
	 * 更新
	 */
	public static final int UPDATE_START_DOWNLOAD_UPDATEAPK = 8020;
	/**
	 * The update codes run 8020 to 8027; AUTH_ACCOUTN_API takes the last number of that run.
	 */
	public static final int UPDATE_FINISH_DOWNLOAD_UPDATEAPK = 8021;
	public static final int UPDATE_GAMECENTER_INSTALL = 8022;
	public static final int UPDATE_USER_INSTALL = 8023;
	public static final int UPDATE_USER_CANCEL = 8024;
	public static final int UPDATE_HAS_UPDATEINFO = 8025;
	public static final int UPDATE_DOWNLOAD_APK_EXCEPTION = 8026;
	public static final int AUTH_ACCOUTN_API = 8027;

	//**********公告*************//
	public static final int NOTICE_TEXT_SHOW = 300;
	/**
	 * The notice codes follow one pattern per kind: text from 300, image from 310,
	 * text-with-button from 320, with show at +0, close at +1, back at +2, URL click at +3 and
	 * backup URL at +4. Plain text stops at 302.
	 */
	public static final int NOTICE_TEXT_CLOSE = 301;
	public static final int NOTICE_TEXT_BACK = 302;
	
	public static final int NOTICE_TEXT_BUTTON_SHOW = 320;
	public static final int NOTICE_TEXT_BUTTON_CLOSE = 321;
	public static final int NOTICE_TEXT_BUTTON_BACK = 322;
	public static final int NOTICE_TEXT_BUTTON_CLICK_URL = 323;
	public static final int NOTICE_TEXT_BUTTON_CLICK_BACKUP_URL = 324;
	
	
	public static final int NOTICE_IMAGE_SHOW = 310;
	public static final int NOTICE_IMAGE_CLOSE = 311;
	public static final int NOTICE_IMAGE_BACK = 312;
	public static final int NOTICE_IMAGE_CLICK_URL = 313;
	public static final int NOTICE_IMAGE_CLICK_BACKUP_URL = 314;
	//**********公告*************//

	//**********下载*************//
	public static final int DOWNLOAD_GAMECENTER = 9020;
	/**
	 * Download and install take 9020 and 9021, just past the exit view codes that start at 9000.
	 */
	public static final int INSTALL_GAMECENTER = 9021;
	//**********下载*************//

	//**********退出*************//
	public static final int EXIT_DEFAULT_VIEW= 9000;
	/**
	 * The exit codes use 9000 to 9002 for views, 9010 to 9012 for clicks and back, and 9100 to
	 * 9104 for the promoted game actions.
	 */
	public static final int EXIT_PROMO_VIEW = 9001;
	public static final int EXIT_GAMECENTER_VIEW = 9002;
	public static final int EXIT_CONFIRM_CLICK = 9010;
	public static final int EXIT_CANCEL_CLICK = 9011;
	public static final int EXIT_BACK = 9012;
	public static final int PROMO_GAME_VIEW = 9100;
	public static final int INSTALL_WITH_GAMECENTER = 9101;
	public static final int INSTALL_WITH_APPSTORE = 9102;
	public static final int OPEN_GAME_WEB_DETAIL = 9103;
	public static final int LAUNCH_GAME = 9104;
	//**********退出*************//

	//**********权限*************//
	public static final String AUTO_LOGIN = "auto_login";
	/**
	 * "auto_login" is a prefix of "auto_login_mi_system", so startsWith matches both.
	 */
	public static final String AUTO_LOGIN_MI_SYSTEM = "auto_login_mi_system";

	//**********权限*************//

	/**
	 * 支付信息类型
	 */
	public static final String BTN_UPDATE = "update";
	/**
	 * LOGIN_STATUS's value "login" is a prefix of many login tags in this file, such as
	 * "login_btn", so only equals() isolates it.
	 */
	public static final String LOGIN_STATUS = "login";
	public static final String FLOATWIN_SPEEDUP= "speedup";
	public static final String FLOATWIN_STATUS = "floatwin";
	public static final String PAY_STATUS = "pay";
	public static final String PAY_RESULT = "payresult";
	/**
	 * These result values are Strings holding digits, so "1".equals(result) is how L_SUCCESS
	 * matches; the int 1 never does. The three values are distinct: "1", "0" and "2".
	 */
	public static final String L_SUCCESS = "1";
	public static final String L_FAIL = "0";
	public static final String L_EX = "2";

	/**
	 * NLOGIN_START is 1 while its neighbours sit in the 2010s, and NLOGIN_CANCEL and
	 * NLOGIN_SUCCESS below are 10 and 20, so the NLOGIN_ codes do not all live in one numeric
	 * range.
	 */
	public static final int NLOGIN_START = 1;
	public static final int NLOGIN_CLICK_LOGIN_WIN = 2016;
	public static final int NLOGIN_CREATE_ACCOUNT = 2015;
	public static final int NLOGIN_AUTO_LOGIN = 2013;
	public static final int NLOGIN_LOGIN_FOR_LOGINDIALOG = 2014;
	public static final int NLOGIN_UN_AUTO_LOGIN = 2017;
	public static final int NLOGIN_ORTHER_LOGINSUCCESS = 2019;
	public static final int NLOGIN_MSG_SHOW_IMAGE = 2021;
	public static final int NLOGIN_MSG_SHOW_DIALOG = 2020;
	public static final int NLOGIN_NOUSESYSTEM_ACCOUNT = 2010;
	public static final int NLOGIN_CHANGE_ACCOUNT = 2011;
	public static final int NLOGIN_RENAME_ACCOUNT = 2012;
	/**
	 * 10 equals LOGIN_ERROR and 20 is not used by the older LOGIN_ names, so NLOGIN_CANCEL
	 * collides with the older error code.
	 */
	public static final int NLOGIN_CANCEL = 10;
	public static final int NLOGIN_SUCCESS = 20;
	/**
	 * The six NLOGIN_VERIFY codes 2022 to 2027 mirror NPAY_VERIFY_ with the same suffixes at 3030
	 * to 3035; adding 1008 maps one onto the other, for example 2022 + 1008 = 3030 for the
	 * show-page code.
	 */
	public static final int NLOGIN_VERIFY_SHOWPAGE = 2022;
	public static final int NLOGIN_VERIFY_CLICK_CLOASE = 2023;
	public static final int NLOGIN_VERIFY_CLICK_BACK = 2024;
	public static final int NLOGIN_VERIFY_CLICK_OK = 2025;
	public static final int NLOGIN_VERIFY_CLICK_VERIFY = 2026;
	public static final int NLOGIN_VERIFY_SUCCESS = 2027;
	/**
	 * These logout codes mirror FLOAT_LOGOUT_ 25 to 29 at 2028 to 2032, an offset of 2003, and add
	 * NLOGIN_LOGOUT_REPEAT at 2033 with no FLOAT_ counterpart.
	 */
	public static final int NLOGIN_LOGOUT_SHOWPAGE = 2028;
	public static final int NLOGIN_LOGOUT_CANCEL = 2029;
	public static final int NLOGIN_LOGOUT_CLICK_OK = 2030;
	public static final int NLOGIN_LOGOUT_SUCCESS = 2031;
	public static final int NLOGIN_LOGOUT_FAIL = 2032;
	public static final int NLOGIN_LOGOUT_REPEAT = 2033;
	public static final int NLOGIN_INTENT_GAMECENTER = 2034;
	public static final int NLOGIN_INTENT_NOGAMECENTER = 2035;
	public static final int NLOGIN_JAR_LOGIN = 2036;
	public static final int NLOGIN_NETWORK_ERROR = 2037;
	
	
	/**
	 * Push-time and version codes take 2050 to 2053, after a jump from 2037.
	 */
	public static final int NLOGIN_PUSH_TIME = 2050;
	public static final int NLOGIN_PUSH_TIME_RECEIVE = 2051;
	public static final int NLOGIN_GAMECENTER_MIMARKET_VERSIONCODE = 2052;
	public static final int NLOGIN_SDK_SERVICE_PKG_INFO = 2053;//misdkservice/version info

	/**
	 * The four login-method codes take 2054 to 2057; the hybrid method is NLOGIN_USE_HY at 2080,
	 * outside this run.
	 */
	public static final int NLOGIN_USE_MI = 2054;
	public static final int NLOGIN_USE_WX = 2055;
	public static final int NLOGIN_USE_QQ = 2056;
	public static final int NLOGIN_USE_WB = 2057;

	public static final int NLOGIN_SDK_OPEN_GAMECENTER = 2058;
	public static final int NLOGIN_SDK_OPEN_GAMECENTER_FORCE = 2059;

	//弹框模式 自己显示账户选择 选择mi登录
	public static final int NLOGIN_USE_MI_AUTO = 2060;
	public static final int NLOGIN_USE_MI_SELECT = 2061;
	public static final int NLOGIN_SHOW_CHOOSE_ACCOUNT = 2062;

	public static final int NLOGIN_ON_KEY_HOME = 2063;//home键

	//支持野区微信登录
	public static final int NLOGIN_SHOW_WXLOGIN_ACTIVITY= 2064; //显示wxwebactivity
	/**
	 * The wx login codes run unbroken from 2064 to 2073.
	 */
	public static final int NLOGIN_WXLOGIN_ONRESUME1 = 2065; //wxloginactivity 的onResume()被执行
	public static final int NLOGIN_WXLOGIN_ONRESUME2 = 2066; //wxloginactivity onResume()中，不执行finish()
	public static final int NLOGIN_WXLOGIN_ONRESUME3 = 2067; //wxloginactivity onResume()中，执行finish()
	public static final int NLOGIN_WXLOGIN_RESULT_ACT = 2068;//微信向QQLoginActivity 返回结果

	public static final int NLOGIN_WXLOGIN_RESULT_CODE = 2069;//微信准备向emulatorActivity返回结果
	public static final int NLOGIN_WXLOGIN_RESULT_RECEIVER = 2070; //emulatorActivity执行回调

	public static final int NLOGIN_WXLOGIN_STARTACTIVITY = 2071;//启动WXWebActivity 别人传过来uri
	public static final int NLOGIN_WXLOGIN_RESULTOK = 2072;//别人拉起我们成功
	public static final int NLOGIN_WXLOGIN_NEWINTENT = 2073;//微信登录返回新的intent

	//hybrid启动WebActivity中打开相应activity webactivity
	public static final int NLOGIN_USE_HY = 2080;
	/**
	 * The hybrid codes take 2080 to 2083 here, and NLOGIN_HYLOGIN_CHANGEPWD continues them at 2084
	 * further down among the 4000s.
	 */
	public static final int NLOGIN_HYLOGIN_STARTACTIVITY = 2081;//hybridLoginActivity.startLoginActivity()
	public static final int NLOGIN_HYLOGIN_CANCEL = 2082;//hybridLoginActivity.cancel()
	public static final int NLOGIN_HYLOGIN_STARTLOGIN = 2083;//hybridLoginActivity.startlogin();

	/**
	 * The wait-dialog, change-account and privacy codes run 2085 to 2091; with the earlier runs,
	 * each NLOGIN_ value from 2010 to 2091 that is used appears once.
	 */
	public static final int NLOGIN_LOGIN_WAITDIALOG_SHOW = 2085;//登录waitDialog展示
	public static final int NLOGIN_LOGIN_WAITDIALOG_CLOSE = 2086;//登录waitDialog关闭;
	public static final int NLOGIN_LOGIN_WAITDIALOG_CLOSE2 = 2087;

	public static final int NLOGIN_LOGIN_CHANNGE_SHOW = 2088;//切换登录展示
	public static final int NLOGIN_LOGIN_CHANNGE_ACCOUNT = 2089;//切换登录

	public static final int NLOGIN_LOGIN_PRIVACY_PASSED = 2090;//点击隐私框的同意
	public static final int NLOGIN_LOGIN_PRIVACY_NOT_PASSED = 2091;//点击隐私框的不同意


	/**
	 * miloginactivity
	 */
	public static final int NLOGIN_OAUTH_LOGIN_FAIL = 4036;
	/**
	 * The oauth codes take 4031 to 4036 out of declared order: wx 4031, qq 4032, wb 4033 and the
	 * general failure 4036.
	 */
	public static final int NLOGIN_OAUTH_QQ_ERROR = 4032;
	public static final int NLOGIN_OAUTH_WB_ERROR = 4033;
	public static final int NLOGIN_OAUTH_WX_ERROR = 4031;
	
	/**
	 * These error codes mirror older LOGIN_ names with new numbers, for example
	 * LOGIN_GETACCOUNT_ERROR 11 against 4013, but the gap is not constant: LOGIN_UNKNOW_EX is 17
	 * and NLOGIN_UNKNOW_EX 4018.
	 */
	public static final int NLOGIN_GETACCOUNT_ERROR = 4013;
	public static final int NLOGIN_GETSYSTEM_AUTH_ERROR = 4014;
	public static final int NLOGIN_GETSYSTEM_AUTH_EX = 4015;
	public static final int NLOGIN_LOAD_CONFIG = 4030;
	public static final int NLOGIN_VERIFYTOKEN_ERROR = 4019;
	public static final int NLOGIN_PARSE_ST_ERROR = 4017;
	
	public static final int NLOGIN_CHECKUPDATE_ERROR = 4011;

	
	public static final int NLOGIN_ERROR = 4012;

	/**
	 * The token and session codes take 4020 and 4021 inside the NLOGIN 4000s; their names start
	 * with NACCOUNT_.
	 */
	public static final int NACCOUNT_TOKEN_CHANGED = 4020;
	public static final int NACCOUNT_SESSION_CHANGED = 4021;
	
	/**
	 * NLOGIN_MITALKGAME_USEMITALK is 2018 while the other four mitalk codes are 4022 to 4025, so a
	 * range test on 4022 to 4025 misses it.
	 */
	public static final int NLOGIN_MITALKGAME_USEMITALK = 2018;
	public static final int NLOGIN_MITALKGAME_NOMITALK = 4022;
	public static final int NLOGIN_MITALKGAME_NOLOGIN = 4023;
	public static final int NLOGIN_MITALKGAME_OLD = 4024;
	public static final int NLOGIN_MITALKGAME_ACCOUNTCHANGE = 4025;

	public static final int NLOGIN_ORTHER_ACCOUNTCHANGE = 4026;
	public static final int NLOGIN_USE_ADDACCOUNBT_ERROR = 4027;

	public static final int NLOGIN_ACCOUNT_UNACTIVE_ERROR = 4028;
	public static final int NLOGIN_USE_GETAUTH_ERROR= 4029;

	/**
	 * The four cancel codes 11 to 14 equal LOGIN_GETACCOUNT_ERROR, LOGIN_GETSYSTEM_AUTH_ERROR,
	 * LOGIN_GETSYSTEM_AUTH_EX and LOGIN_AUTH_TO_SERVICE.
	 */
	public static final int NLOGIN_CHOOSEPAGE_CANCEL= 11;
	public static final int NLOGIN_WX_CANCEL= 12;
	public static final int NLOGIN_WB_CANCEL= 13;
	public static final int NLOGIN_QQ_CANCEL= 14;

	/**
	 * 4042 is the highest NLOGIN_ code; SLOGIN_LOGINSERVER_TOO_FREQUENT at the end of the file is
	 * the matching String wording.
	 */
	public static final int NLOGIN_TOO_FREQUENT= 4042;//调用登录请求过于频繁

	public static final int NLOGIN_WX_AUTH_CODE= 4037;
	public static final int NLOGIN_SSO_LOGIN_FAIL= 4034;
	public static final int NLOGIN_SSO_GETSERVICE_TOKEN_FAIL= 4035;

	public static final int NLOGIN_VERIFY_APP_ERROR = 4010;

	public static final int NLOGIN_UNKNOW_EX = 4018;
	
	public static final int NLOGIN_HYLOGIN_CHANGEPWD= 2084;//hybridLoginActivity.changePassword();

	/**
	 * The channel codes take 4039 to 4041, and NLOGIN_CHANNEL_BANNED sits at 4038 just below them.
	 */
	public static final int NLOGIN_GET_CHANNEL_EXCEPTION = 4039;
	public static final int NLOGIN_GET_CHANNEL_DEFAULT = 4040;
	public static final int NLOGIN_GET_CHANNEL_BASE_INFO= 4041;

	public static final int NLOGIN_CHANNEL_BANNED= 4038;

	/**
	 * 支付
	 */
	public static final int PAY_CREATE_ORDER = 16;
	public static final int PAY_CANCEL_ORDER = 18;
	public static final int PAY_FINISH_ORDER = 17;
	public static final int PAY_START=6;


	/**
	 * PAY_ERROR_CODE_VERIFYID is 108 and the wxnative codes 105 to 107, the same numbers as
	 * EXIT_CLICK_ZHUANQU and EXIT_CLICK_TOP_CLOSE to EXIT_CLICK_GIFT.
	 */
	public static final int PAY_ERROR_CODE_VERIFYID = 108;
	public static final int PAY_ERROR_CODE_WXNATIVE_PAY_CANCEL = 106;
	public static final int PAY_ERROR_CODE_WXNATIVE_PAY_FAIL = 105;
	public static final int PAY_ERROR_CODE_WXNATIVE_PAY_QUERYSUCCESS = 107;
	public static final int PAY_ERROR_CODE_WXNATIVE_PAY_SUCCESS = 99;
	public static final int PAY_ERROR_CODE_CHOOSE_WX = 90;
	public static final int PAY_ERROR_CODE_GETWXCALLBACK = 91;
	public static final int PAY_ERROR_CODE_CHOOSE_MIBI = 93;
	public static final int PAY_ERROR_CODE_CHOOSE_WXNATIVE = 95;
	public static final int PAY_ERROR_CODE_GETWXNATIVEPAYINFO_FAIL = 98;
	public static final int PAY_ERROR_CODE_GETWXNATIVEPAYINFO_SUCCESS = 97;
	public static final int PAY_ERROR_CODE_GETWXNATIVEPAYINFO = 96;
	/**
	 * The server-side error codes descend from 50 to 42; their NPAY_ERROR_CODE_ forms reuse the
	 * names in 5204 to 5212, for example CALL_TOO_FAST 50 against 5212.
	 */
	public static final int PAY_ERROR_CODE_CALL_TOO_FAST = 50;//调用过于频繁，请稍候尝试
	public static final int PAY_ERROR_CODE_ORDER_ERROR = 49;//订单有误
	public static final int PAY_ERROR_CODE_CALLER_INVALID = 48;//调用方非法
	public static final int PAY_ERROR_CODE_THIRD_PARTY = 47;//第三方应用存在问题，应用方开发者需要自行排查
	public static final int PAY_ERROR_CODE_ACCOUNT_CHANGED = 46;//登录账号和支付时账号不一致
	public static final int PAY_ERROR_CODE_USER_ID_MISMATCH = 45;//用户ID不匹配
	public static final int PAY_ERROR_CODE_SERVER_ERROR = 44;//服务异常，请稍候再试
	public static final int PAY_ERROR_CODE_INVALID_PARAMS = 43;//无效参数，检查输入的参数
	public static final int PAY_ERROR_CODE_ACCOUNT_FROZEN = 42;//账号被限制
	public static final int PAY_ERROR_CODE_MIPAYMENT = 73;//米支付调取成功
	public static final int PAY_ERROR_CODE_AUTHENTICATION_ERROR = 37;//米币不足签名验证错误
	public static final int PAY_ERROR_CODE_DUPLICATE_PURCHASE = 38;//重复购买
	public static final int PAY_ERROR_SESSION_ERROR = 200;//登录信息异常，请重新登录
	public static final int PAY_ERROR_CODE_ERROR_WITH_40 = 66;//服务异常，错误码自定义为40的
	public static final int PAY_ERROR_CODE_GAME_EXCEPTION = 63;//游戏内部错误，未接入有问题
	public static final int PAY_ERROR_CODE_MIBUYINFO_ISNULL = 72;//miBuyInfo返回为空
	public static final int PAY_ERROR_CODE_EXCEPTION = 35;//支付异常
	public static final int PAY_ERROR_CODE_QUERY_RESULT_FAIL = 70;//查询结果失败
	public static final int PAY_ERROR_CODE_QUERY_TIMEOUT = 71;//订单查完成
	public static final int PAY_ERROR_CODE_REPEAT = 67;//订单重复
	public static final int PAY_ERROR_CODE_CREATE_EXCEPTION = 69;//创建订单异常
	public static final int PAY_ERROR_CODE_CREATE_ORDER_NOT200 = 68;//CODE200 创建订单异常
	public static final int PAY_OFFLINE_CREATEORDER_ERROR = 34;//离线创建订单失败（游戏）
	public static final int PAY_ERROR_CODE_CREATE_ORDER_SUCCESS = 64;//订单创建成功
	public static final int PAY_ERROR_CODE_ACC_MANAGER_EXCEPTION= 65;//server端发生了accountManagerException
	public static final int PAY_ERROR_CODE_MIPAYMENT_SUCCESS= 53;
	public static final int PAY_ERROR_CODE_NETWORK_ERROR= 36;//网络链接异常
	public static final int PAY_ERROR_CODE_WX_NOLOGIN = 92;
	/**
	 * The wx, mibi and wxnative codes from 78 to 99 each appear once among the PAY_ERROR_CODE
	 * names, declared out of order; the wxnative failure and later codes resume at 105.
	 */
	public static final int PAY_ERROR_CODE_WX_CREATEUNIFIEDORDER_SUCCESS = 79;
	public static final int PAY_ERROR_CODE_WX_CREATEUNIFIEDORDER_FAIL = 80;
	public static final int PAY_ERROR_CODE_WX_CREATEUNIFIEDORDER = 78;
	public static final int PAY_ERROR_CODE_WX_PAY_CANCEL = 87;
	public static final int PAY_ERROR_CODE_WX_CHECK_WEIXIN_FAIL = 81;
	public static final int PAY_ERROR_CODE_GETWXPAYINFO_FAIL= 84;
	public static final int PAY_ERROR_CODE_WX_PAY_FAIL= 86;
	public static final int PAY_ERROR_CODE_WXPAYMENT_SUCCESS = 89;
	public static final int PAY_ERROR_CODE_PAYMENT_CANCEL = 88;
	public static final int PAY_ERROR_CODE_GETWXPAYINFO_SUCCESS = 83;
	public static final int PAY_ERROR_CODE_GETWXPAYINFO = 82;
	public static final int PAY_ERROR_CODE_WX_PAD_CHECK_WEIXIN_FAIL = 94;
	
	public static final int PAY_ERROR_CODE_WX_PAY_SUCCESS = 85;
	
	/*******微信签约********/
	public static final int NPAY_WXCONTRACTAPP_START = 132;
	public static final int NPAY_WXCONTRACTAPP_CLICK_SIGN = 133;
	public static final int NPAY_WXCONTRACTAPP_CANCLE_SIGN = 134;
	public static final int NPAY_WXCONTRACTAPP_CLICK_PAY = 135;
	public static final int NPAY_WXCONTRACTAPP_PAY_SUCCESS = 136;
	public static final int NPAY_WXCONTRACTAPP_CANCEL= 152;

	public static final int NPAY_WXCONTRACTAPP_PAY_SIGN = 3073;
	public static final int NPAY_WXCONTRACTAPP_PAY = 3072;
	public static final int NPAY_WXCONTRACTAPP_SIGN_SUCCESS= 3071;
	public static final int NPAY_WXCONTRACTAPP_SIGN_FAIL= 5309;
	public static final int NPAY_WXCONTRACTAPP_FAIL= 5308;
	public static final int NPAY_WXCONTRACTAPP_AFTER_SIGN= 3074;

    /******mibi wappay*******/
	public static final int NPAY_ERROR_CODE_WAPAYMENT_CANCEL = 125;
	public static final int NPAY_ERROR_CODE_WXPAYMENT_SUCCESS = 124;
	public static final int NPAY_ERROR_CODE_WXNATIVE_PAY_CANCEL = 128;
	public static final int NPAY_ERROR_CODE_WXNATIVE_PAY_SUCCESS = 127;
	public static final int NPAY_ERROR_CODE_GETWXNATIVEPAYINFO = 126;
	public static final int NPAY_ERROR_CODE_GETWXNATIVEPAYINFO_FAIL = 5302;
	public static final int NPAY_ERROR_CODE_WXNATIVE_PAY_FAIL = 5303;
	public static final int NPAY_ERROR_CODE_GETWXNATIVEPAYINFO_SUCCESS = 3023;
	public static final int NPAY_ERROR_CODE_WXNATIVE_PAY_QUERYSUCCESS = 3024;
	public static final int NPAY_ERROR_CODE_WX_PAYMENTLIST_NOWX = 3025;
	public static final int NPAY_ERROR_CODE_WX_PAY_UNCERTAIN = 3026;//无法确认到底有没有支付
	public static final int NPAY_ERROR_CODE_WX_PAY_QUERYCOUNT = 3027;
	public static final int NPAY_ERROR_CODE_ALIPAY_CREATE_ORDER_SUCCESS = 3028;
	public static final int NPAY_ERROR_CODE_REPORT_PAY_AMOUNT_RET = 3029;


	/**
	 * The Alipay codes use 129 to 131, then 5400 to 5404 for payment failures and 5410 to 5414 for
	 * order creation and account checks.
	 */
	public static final int NPAY_ALIPAY_PAY_CANCEL = 131;
	public static final int NPAY_ALIPAY_PAY_SUCCESS = 130;
	public static final int NPAY_ALIPAY_CREATE_ORDER = 129;

	public static final int NPAY_ERROR_CODE_WX_PAD_CHECK_WEIXIN_FAIL = 3021;
	public static final int NPAY_ERROR_CODE_CHOOSE_WXNATIVE = 3022;
	public static final int NPAY_ERROR_CODE_CHOOSE_WX = 3018;
	public static final int NPAY_ERROR_CODE_GETWXCALLBACK = 3019;
	public static final int NPAY_ERROR_CODE_CHOOSE_MIBI = 3020;
	public static final int NPAY_ALIPAY_PAY_FAIL = 5400;
	public static final int NPAY_ALIPAY_PAY_FAIL_UNKNOWN = 5401;
	public static final int NPAY_ALIPAY_PAY_FAIL_NETWORK = 5402;
	public static final int NPAY_ALIPAY_PAY_FAIL_REPEAT = 5403;
	public static final int NPAY_ALIPAY_PAY_FAIL_OTHER = 5404;
	public static final int NPAY_ALIPAY_CREATE_ORDER_EXCEPTION = 5410;
	public static final int NPAY_ALIPAY_CREATEORDER_ERROR = 5411;
	public static final int NPAY_ALIPAY_CREATE_ORDER_NOT200 = 5412;
	public static final int NPAY_ALIPAY_ORDER_INFO_ISNULL = 5413;
	public static final int NPAY_FUID_OPENID_INCONSISTENT = 5414;

	/******QQ支付*******/
	public static final int NPAY_QPAY_CREATE_ORDER = 170;
	public static final int NPAY_QPAY_PAY_SUCCESS = 171;
	public static final int NPAY_QPAY_PAY_CANCEL = 172;
	public static final int NPAY_QPAY_PAY_FAIL = 5420;


	/***** 新支付流程接入 **************/
	public static final int NPAY_START=110;
	public static final int NPAY_CREATE_ORDER=120;
	public static final int NPAY_FINISH_ORDER=121;
	public static final int NPAY_CANCEL_ORDER=122;
	public static final int NPAY_ERROR_CODE_GETWXPAYINFO= 123;
	public static final int NPAY_ERROR_CODE_GETWXPAYINFO_FAIL= 5300;
	public static final int NPAY_ERROR_CODE_WX_PAY_FAIL= 5301;
	public static final int NPAY_ERROR_CODE_GETWXPAYINFO_SUCCESS = 3016;
	public static final int NPAY_ERROR_CODE_WX_PAY_SUCCESS = 3017;
	public static final int NPAY_ERROR_CODE_PAYMENT_CANCEL = 111;
	public static final int NPAY_SUCCESS_SENDMSG_TO_JAR = 150;
	
	/**
	 * 160 to 162 equal REP_MIBI_RECHARGE_PAYCALL, _PAY_SUCCESS and _PAY_CANCEL, so these recharge
	 * codes and those cannot share one switch.
	 */
	public static final int NPAY_RECHARGE_START = 160;
	public static final int NPAY_RECHARGE_SUCCESS=161;
	public static final int NPAY_RECHARGE_FAIL=162;

	/**
	 * The payment-view codes run 3040 to 3049: change coupon 3040, method 3041, balance 3042, show
	 * view 3043, click coupon 3044, click pay 3045, click method 3046, back 3047, Alipay 3048 and
	 * gift card 3049.
	 */
	public static final int NPAY_CHANGE_BALANCE = 3042;
	public static final int NPAY_CHANGE_COUPON= 3040;
	public static final int NPAY_CHANGE_PAYMENT_METHOD = 3041;
	public static final int NPAY_CHANGE_GIFT_CARD = 3049;
	public static final int NPAY_CLICK_PAY_BUTTON = 3045;
	public static final int NPAY_CLICK_COUPON = 3044;
	public static final int NPAY_CLICK_PAY_METHOD = 3046;
	public static final int NPAY_CHOOSE_ALIPAY = 3100;
	public static final int NPAY_GET_ALIPAY_CALLBACK = 3101;


	/**
	 * The jar codes step by ten, 3050, 3060 and 3070, with the contract codes 3071 to 3074
	 * following 3070.
	 */
	public static final int NPAY_JAR_OFFLINE = 3050;
	public static final int NPAY_SHOW_PAYMENT_VIEW = 3043;

	public static final int NPAY_JAR_ONLINE = 3060;

	public static final int NPAY_BACK_TO_BASE = 3047;
	public static final int NPAY_JAR_MIUNIPAY = 3070;

	/**
	 * The three account-reset codes take 5304 to 5306, between the wxnative failures 5303 and the
	 * contract failure 5308.
	 */
	public static final int NPAY_ACCOUNT_RESET_OFFLINET = 5304;
	public static final int NPAY_ACCOUNT_RESET_ONLIEN = 5305;
	public static final int NPAY_ACCOUNT_RESET_MIUNIPAY = 5306;
	
	
	/**
	 * The order-level failure codes take 5100 to 5110, mirroring the PAY_ERROR_CODE names with new
	 * numbers, for example PAY_ERROR_CODE_REPEAT 67 against 5105.
	 */
	public static final int NPAY_ERROR_CODE_MIBUYINFO_ISNULL = 5100; // miBuyInfo
																		// 返回为空
	public static final int NPAY_ERROR_CODE_CREATE_EXCEPTION = 5104;// 创建订单异常
	public static final int NPAY_ERROR_CODE_CREATE_ORDER_NOT200 = 5103;// CODE200
																		// 创建订单异常
	public static final int NPAY_ERROR_CODE_REPEAT = 5105;// 订单重复

	public static final int NPAY_ERROR_CODE_ACCCOUNT_MANAGER_EXCEPTION = 5106;// server端发生了accountManagerException
	public static final int NPAY_ERROR_CODE_ERROR_WITH_40 = 5102;// 服务异常，错误码自定义为40的
	public static final int NPAY_OFFLINE_CREATEORDER_ERROR = 5101;// 离线创建订单失败（游戏）
	public static final int NPAY_ERROR_CODE_QUERY_RESULT_FAIL = 5107;// 查询结果失败
	public static final int NPAY_ERROR_CODE_QUERY_TIMEOUT = 5108;// 订单查完成
	public static final int NPAY_ERROR_CODE_RestoreInstanceState = 5110;
	public static final int NPAY_ERROR_CODE_SaveInstanceState = 5109;

	/**
	 * The payment-level codes take 5200 to 5214, each reusing a PAY_ERROR_CODE name;
	 * NPAY_ERROR_CODE_MIPAYMENT at 5213 is the one named for a success among them.
	 */
	public static final int NPAY_ERROR_CODE_EXCEPTION = 5200;// 支付异常
	public static final int NPAY_ERROR_CODE_NETWORK_ERROR = 5201;// 网络链接异常
	public static final int NPAY_ERROR_CODE_ACCOUNT_FROZEN = 5204;// 账号被限制
	public static final int NPAY_ERROR_CODE_SERVER_ERROR = 5206;// 服务异常，请稍候再试
	public static final int NPAY_ERROR_CODE_USER_ID_MISMATCH = 5207;// 用户ID不匹配
	public static final int NPAY_ERROR_CODE_INVALID_PARAMS = 5205;// 无效参数，检查输入的参数
	public static final int NPAY_ERROR_CODE_ACCOUNT_CHANGED = 5208;// 登录账号和支付时账号不一致
	public static final int NPAY_ERROR_CODE_AUTHENTICATION_ERROR = 5202;// 米币不足签名验证错误
	public static final int NPAY_ERROR_CODE_DUPLICATE_PURCHASE = 5203;// 重复购买
	public static final int NPAY_ERROR_CODE_CALLER_INVALID = 5210;// 调用方非法
	public static final int NPAY_ERROR_CODE_ORDER_ERROR = 5211;// 订单有误
	public static final int NPAY_ERROR_CODE_THIRD_PARTY = 5209;// 第三方应用存在问题，应用方开发者需要自行排查
	public static final int NPAY_ERROR_CODE_CALL_TOO_FAST = 5212;// 调用过于频繁，请稍候尝试
	public static final int NPAY_ERROR_CODE_GAME_EXCEPTION = 5214;// 游戏内部错误

	public static final int NPAY_ERROR_CODE_MIPAYMENT = 5213;// 米支付调取成功




	public static final int NPAY_ERROR_CODE_ALIPAY_SUCCESS = 3048;//野区支付宝支付（官服及米支付调取成功，呼起app确认前）
	
	/**
	 * The result and notice codes take 3200 to 3213, out of declared order, and
	 * NPAY_ERROR_CODE_SUCCESS_BY_BALANCE stands apart at 3900.
	 */
	public static final int NPAY_ERROR_CODE_PAY_SUCCESS = 3208;//业务判定支付成功
	public static final int NPAY_ERROR_CODE_PAY_FAIL = 3209;//业务判定支付失败
	public static final int NPAY_ERROR_CODE_GET_PAY_REQUIRED_INFO = 3204;
	public static final int NPAY_ERROR_CODE_CONTINUE_PAY = 3205;
	public static final int NPAY_ERROR_CODE_GO_BACK = 3206;
	public static final int NPAY_ERROR_CODE_BACK_TO_GAME = 3207;
	public static final int NPAY_ERROR_CODE_CHOOSE_ALIPAY = 3200;
	public static final int NPAY_ERROR_CODE_FINISH_ACTIVITY = 3203;


	public static final int NPAY_ERROR_CODE_WAITING_PAYMENT_SUCCESS = 3201;
	public static final int NPAY_ERROR_CODE_WAITING_PAYMENT_FAIL = 3202;
	
	
	public static final int NPAY_ERROR_CODE_NOTICE_CONTINUE = 3212;
	public static final int NPAY_ERROR_CODE_NOTICE_EXIT = 3211;
	public static final int NPAY_ERROR_CODE_CLICK_NOTICE = 3210;
	public static final int NPAY_ERROR_CODE_SUCCESS_BY_BALANCE = 3900;
	public static final int NPAY_ERROR_CODE_SHOW_NOTICE = 3213;

	/**
	 * The unified-order and create codes take 3010 to 3015, just below the wx pay info codes 3016
	 * and 3017.
	 */
	public static final int NPAY_ERROR_CODE_WX_CREATEUNIFIEDORDER = 3010;
	public static final int NPAY_ERROR_CODE_WX_CREATEUNIFIEDORDER_FAIL = 3012;
	public static final int NPAY_ERROR_CODE_WX_CREATEUNIFIEDORDER_SUCCESS = 3011;
	public static final int NPAY_ERROR_CODE_MIPAYMENT_SUCCESS = 3014;
	public static final int NPAY_ERROR_CODE_WX_CHECK_WEIXIN_FAIL = 3015;
	public static final int NPAY_ERROR_CODE_CREATE_ORDER_SUCCESS = 3013;
	public static final int NPAY_ERROR_CODE_VERIFYID = 3036;//需要实名
	public static final int NPAY_ERROR_CODE_PAY_LIMITED = 3037;//限额

	/**
	 * The network and not-logged-in codes take 3141 and 3142; REP_MIBI_RECHARGE_NETERROR is a
	 * separate network code at 3103.
	 */
	public static final int NPAY_NETWORK_ERROR = 3141;//网络错误
	public static final int NPAY_NOT_LOGIN = 3142;//未登录

	public static final int NPAY_PAYREQUIREDINFO_START = 3143;
	public static final int NPAY_PAYREQUIREDINFO_SUCCESS = 3144;


	public static final int NPAY_PAYREQUIREDINFO_FAIL = 3144;
	public static final int NPAY_PAYREQUIREDINFO_FAIL1 = 3145;

	public static final int NPAY_PAYREQUIREDINFO_FAIL2 = 3146;

	public static final int NPAY_PAYREQUIREDINFO_FAIL3 = 3147;
	public static final int NPAY_CREATEORDER_SUCCESS = 3150;

	public static final int NPAY_AMOUNT_ERROR = 3140;//收集错误

	/**
	 * The wx app pay codes use 3139 to start and 5310 and 5311 for failures, right after the
	 * contract failures at 5308 and 5309.
	 */
	public static final int NPAY_WXAPPPAY_START_PAY = 3139;
	public static final int NPAY_WXAPPPAY_PARAMER_ERROR = 5310;
	public static final int NPAY_WXAPPPAY_PAY_ERROR = 5311;

	/**
	 * REP_MIBI_RECHARGE codes fill 3102 to 3137 and 160 to 165. No other name uses 3102 to 3137,
	 * so that range identifies this group.
	 */
	public static final int REP_MIBI_RECHARGE_CREATEORDER_ERROR = 3106;//收集错误
	public static final int REP_MIBI_RECHARGE_CREATEORDER_ACT_OVER = 3124;//活动结束
	public static final int REP_MIBI_RECHARGE_PAYCALL_DIALOG = 165;
	public static final int REP_MIBI_RECHARGE_QUERYORDER_CALL = 3123;

	public static final int REP_MIBI_RECHARGE_QQ_SUCCESS = 3122;
	public static final int REP_MIBI_RECHARGE_QQ_ERROR = 3121;
	public static final int REP_MIBI_RECHARGE_QQ_CANCEL = 3120;
	public static final int REP_MIBI_RECHARGE_QQ_CALL = 3119;//调起支付

	public static final int REP_MIBI_RECHARGE_UCASHIER_SUCCESS = 3118;
	public static final int REP_MIBI_RECHARGE_UCASHIER_ERROR = 3117;
	public static final int REP_MIBI_RECHARGE_UCASHIER_CANCEL = 3116;
	public static final int REP_MIBI_RECHARGE_UCASHIER_CALL = 3115;//调起支付

	public static final int REP_MIBI_RECHARGE_ALIPAY_SUCCESS = 3114;
	public static final int REP_MIBI_RECHARGE_ALIPAY_ERROR = 3113;
	public static final int REP_MIBI_RECHARGE_ALIPAY_CANCEL = 3112;
	public static final int REP_MIBI_RECHARGE_ALIPAY_CALL = 3111;//调起支付

	/**
	 * Each recharge method gets four consecutive codes ordered call, cancel, error, success: wxwap
	 * 3107 to 3110, Alipay 3111 to 3114, ucashier 3115 to 3118 and QQ 3119 to 3122, so success is
	 * always call + 3.
	 */
	public static final int REP_MIBI_RECHARGE_WXWAP_SUCCESS = 3110;
	public static final int REP_MIBI_RECHARGE_WXWAP_ERROR = 3109;
	public static final int REP_MIBI_RECHARGE_WXWAP_CANCEL = 3108;
	public static final int REP_MIBI_RECHARGE_WXWAP_CALL = 3107;//调起支付

	public static final int REP_MIBI_RECHARGE_CREATEORDER = 3105;
	public static final int REP_MIBI_RECHARGE_CHOOSEDIALOG = 3104;//选择支付方式dialog

	public static final int REP_MIBI_RECHARGE_NETERROR = 3103;//网络错误
	public static final int REP_MIBI_RECHARGE_ONCLICK = 3102;//监听点击
	/**
	 * 160 to 162 equal NPAY_RECHARGE_START, _SUCCESS and _FAIL; 163 to 165 are used only by the
	 * REP_MIBI_RECHARGE names.
	 */
	public static final int REP_MIBI_RECHARGE_PAYCALL = 160;//调起支付

	public static final int REP_MIBI_RECHARGE_PAY_SUCCESS = 161;//充值成功
	public static final int REP_MIBI_RECHARGE_PAY_CANCEL = 162;//用户取消充值
	public static final int REP_MIBI_RECHARGE_PAY_BUSYING = 163;//充值忙碌中
	public static final int REP_MIBI_RECHARGE_PAY_ERROR = 164;//充值失败

	public static final int REP_MIBI_RECHARGE_CHOOSEDIALOG_DISMISS = 3125;//层消失
	/**
	 * The choose-dialog codes give one number per method, 3126 to 3129, in a different method
	 * order from the call codes above: wx, Alipay, qqwap, ucashier.
	 */
	public static final int REP_MIBI_RECHARGE_CHOOSEDIALOG_WX = 3126;//微信支付
	public static final int REP_MIBI_RECHARGE_CHOOSEDIALOG_ALIPAY = 3127;
	public static final int REP_MIBI_RECHARGE_CHOOSEDIALOG_QQWAP = 3128;
	public static final int REP_MIBI_RECHARGE_CHOOSEDIALOG_UCASHIER = 3129;

	/**
	 * The cancel-dialog, result-page, banner and openpay codes run 3130 to 3137, the top of this
	 * group's range.
	 */
	public static final int REP_MIBI_RECHARGE_CANCELDIALOG_SHOW = 3130;//显示
	public static final int REP_MIBI_RECHARGE_CANCELDIALOG_DISMISS = 3131;//消失
	public static final int REP_MIBI_RECHARGE_CANCELDIALOG_CHOOSECHANGE = 3132;//重新选择支付方式
	public static final int REP_MIBI_RECHARGE_SUCCESS_PAGE_SHOW = 3133;//充值成功界面展现
	public static final int REP_MIBI_RECHARGE_FAIL_PAGE_SHOW = 3134;//充值失败界面展现
	public static final int REP_MIBI_RECHARGE_CLICK_BANNER = 3135;//点击banner
	public static final int REP_MIBI_RECHARGE_MIBIPAYMENT_SHOW = 3136;//小米openpay
	
	
	public static final int REP_MIBI_RECHARGE_CLOSE_MIBIPAYMENT = 3137;//小米openpay



    /**
     *
     * 支付流程中话单码
     *
     * */

    //vertify
    public static final int NPAY_VERIFY_SHOWPAGE = 3030;//认证框展现
    /**
     * These codes share the six suffixes of NLOGIN_VERIFY_ at 3030 to 3035;
     * NPAY_ERROR_CODE_VERIFYID and PAY_LIMITED continue at 3036 and 3037.
     */
    public static final int NPAY_VERIFY_CLICK_CLOASE = 3031;//点击叉
    public static final int NPAY_VERIFY_CLICK_BACK = 3032;//点击返回
    public static final int NPAY_VERIFY_CLICK_OK = 3033;//点击完成
    public static final int NPAY_VERIFY_CLICK_VERIFY = 3034;//点击认证
    public static final int NPAY_VERIFY_SUCCESS = 3035;//认证成功
    //vertify
    public static final String SLOGIN_VIEWFORLOGIN_START = "viewforlogin_start";
    /**
     * The three viewforlogin tags share "viewforlogin_", and start and end differ only in their
     * last word.
     */
    public static final String SLOGIN_VIEWFORLOGIN_DATA_NULL = "viewforlogin_data_null";
    public static final String SLOGIN_VIEWFORLOGIN_END = "viewforlogin_end";

    /**
     * SLOGIN_NETWORK_ERROR holds "network_error_first", and SLOGIN_LOGIN_SUCCESS's "login_success"
     * is a prefix of LOGIN_SUCCESS_VIEW's "login_success_view", so only equals() isolates it.
     */
    public static final String SLOGIN_NETWORK_ERROR = "network_error_first";
    public static final String SLOGIN_START_LOGIN = "login_start";
    public static final String SLOGIN_LOGIN_SUCCESS = "login_success";
    public static final String SLOGIN_LOGINSERVER_START = "loginserver_start";
    /**
     * All loginserver tags start with "loginserver_"; "_ep" and "_error" endings are different
     * strings, and "loginserver_authresult_error" is a prefix of its "error1" variant.
     */
    public static final String SLOGIN_LOGINSERVER_GETAUTH_EP = "loginserver_getauth_ep";
    public static final String SLOGIN_LOGINSERVER_AUTHRESULT_EP = "loginserver_authresult_ep";
    public static final String SLOGIN_LOGINSERVER_AUTHRESULT_ERROR = "loginserver_authresult_error";
    public static final String SLOGIN_LOGINSERVER_AUTHRESULT_ERROR1 = "loginserver_authresult_error1";
    public static final String SLOGIN_LOGINSERVER_CANCEL = "loginserver_cancel";
    public static final String SLOGIN_LOGINSERVER_AUTH_NULL = "loginserver_auth_null";
    public static final String SLOGIN_LOGINSERVER_NOACCOUNT = "loginserver_noaccount";
    public static final String SLOGIN_LOGINSERVER_GETACCOUNT_NULL = "loginserver_getaccount_null";
    public static final String SLOGIN_LOGINSERVER_AUTH_TO_SERVICE = "loginserver_auth_to_service";
    public static final String SLOGIN_LOGINSERVER_PARSE_ST_FAIL = "loginserver_parse_st_fail";
    public static final String SLOGIN_LOGINSERVER_VERIFY_ST_FAIL = "loginserver_verify_st_fail";
    public static final String SLOGIN_LOGINSERVER_VERIFY_ID_FAIL = "loginserver_verify_id_fail";
    public static final String SLOGIN_LOGINSERVER_LASTINFO_NOT200 = "loginserver_lastinfo_not200";
    public static final String SLOGIN_LOGINSERVER_LASTINFO_NULL = "loginserver_lastinfo_null";
    /**
     * The system and local add-account tags mirror each other, differing only in "sys" and
     * "local"; each set has an "_ep", a "_result_ep" and an "_unactive" tag.
     */
    public static final String SLOGIN_LOGINSERVER_SYS_ADDAC_EP = "loginserver_sys_addac_ep";
    public static final String SLOGIN_LOGINSERVER_SYS_ADDAC_RESULT_EP = "loginserver_sys_addac_result_ep";
    public static final String SLOGIN_LOGINSERVER_SYS_ADDAC_UNACTIVE = "loginserver_sys_addac_unactive";
    public static final String SLOGIN_LOGINSERVER_LOCAL_ADDAC_EP = "loginserver_local_addac_ep";
    public static final String SLOGIN_LOGINSERVER_LOCAL_ADDAC_RESULT_EP = "loginserver_local_addac_result_ep";
    public static final String SLOGIN_LOGINSERVER_LOCAL_ADDAC_UNACTIVE = "loginserver_local_addac_unactive";
    /**
     * The setaccount tags start with "setaccount_", but the two mitalk-nologin values start with
     * "settacount_", so startsWith("setaccount_") misses those two.
     */
    public static final String SLOGIN_SETACCOUNT_START = "setaccount_start";
    public static final String SLOGIN_SETACCOUNT_LOADCONFIG_START = "setaccount_loadconfig_start";
    public static final String SLOGIN_SETACCOUNT_LOADCONFIG_SUCCESS = "setaccount_loadconfig_success";
    public static final String SLOGIN_SETACCOUNT_LOADCONFIG_FAIL = "setaccount_loadconfig_fail";
    public static final String SLOGIN_SETTACOUNT_MITALK_NOLOGIN = "settacount_mitalk_nologin";
    public static final String SLOGIN_SETTACOUNT_MITALK_NOLOGIN1 = "settacount_mitalk_nologin1";
    public static final String SLOGIN_SETACCOUNT_MITALK_OLD = "setaccount_mitalk_old";
    public static final String SLOGIN_SETACCOUNT_MITALK_NOTINSTLL = "setaccount_mitalk_notinstll";
    public static final String SLOGIN_SETACCOUNT_END = "setaccount_end";
    public static final String SLOGIN_SETACCOUNT_PS_EXCEPTION = "setaccount_ps_ep";
    public static final String SLOGIN_LOGINSERVER_CHANNEL_BANNED = "loginserver_channel_banned";
    
    /**
     * SLOGIN_VERIFY_APP_START's value is "veriify_app_start", so startsWith("verify_app") matches
     * the fail and success tags but not the start tag.
     */
    public static final String SLOGIN_VERIFY_APP_START = "veriify_app_start";
    public static final String SLOGIN_VERIFY_APP_FAIL = "verify_app_start_fail";
    public static final String SLOGIN_VERIFY_APP_SUCCESS= "verify_app_success";

	/**
	 * These tags share wording with int codes elsewhere: the too-frequent tag with
	 * NLOGIN_TOO_FREQUENT 4042, and the checkupdate tag with NLOGIN_CHECKUPDATE_ERROR 4011.
	 */
	public static final String SLOGIN_LOGINSERVER_SUCCESS = "loginserver_success";
    public static final String SLOGIN_LOGINSERVER_TOO_FREQUENT = "loginserver_too_frequent";
	public static final String SLOGIN_MSG_SHOW_MSG = "msg_show_msg";
	public static final String SLOGIN_MSG_SHOW_IMGMSG = "msg_show_imgmsg";
	/**
	 * "checkupdate_error" has no "loginserver_" or "setaccount_" prefix, so it is matched only by
	 * equals() against this constant.
	 */
	public static final String SLOGIN_CHECKUPDATE_ERROR = "checkupdate_error";
}
