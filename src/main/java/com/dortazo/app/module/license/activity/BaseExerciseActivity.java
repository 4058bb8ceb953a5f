package com.dortazo.app.module.license.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Unbinder;

import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.tiku.bean.CarTypeBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.type.ThemeType;
import com.garmetro.mylibrary.file.SharedUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseExerciseActivity extends BaseActivity {

    /**
     * Both are set in onCreate and may be replaced by restoreData. onSaveInstanceState needs both
     * to be non-null.
     */
    protected CarType carType;
    protected SubjectType subjectType;
    protected Unbinder unbinder;
    private Map<String, ThemeResIds> themeResIdMap;
    /**
     * Holds one resource id per theme for a single themed element. A field left unset stays 0, and
     * getThemeResId would return that 0 for its theme.
     */
    private class ThemeResIds {
        int dayResId;
        int nightResId;
        int eyeResId;

        public int getDayResId() {
            return dayResId;
        }

        public void setDayResId(int dayResId) {
            this.dayResId = dayResId;
        }

        public int getNightResId() {
            return nightResId;
        }

        public void setNightResId(int nightResId) {
            this.nightResId = nightResId;
        }

        public int getEyeResId() {
            return eyeResId;
        }

        public void setEyeResId(int eyeResId) {
            this.eyeResId = eyeResId;
        }
    }

    /**
     * type must be non-null. Indexes 1 and 4 read string resources, and 5 to 10 return fixed
     * labels. Any other index returns an empty string, never null.
     */
    public String getSubjectLabel(SubjectType type) {
        int theme = type.index;
        if (theme == 1) {
            return getString(2131755367);
        } else if (theme == 4) {
            return getString(2131755366);
        } else if (theme == 5) {
            return "教练员";
        } else if (theme == 6) {
            return "客运";
        } else if (theme == 7) {
            return "货运";
        } else if (theme == 8) {
            return "危险品";
        } else if (theme == 9) {
            return "出租车";
        } else if (theme == 10) {
            return "网约车";
        }
        return "";
    }

    /**
     * type must be non-null, since its name is read before the lookup.
     */
    public String getCarTypeLabel(CarType type) {
        return CarTypeBean.getLabelFromId(type.name);
    }

    /**
     * Returns 0, which Android never assigns as a resource id, in four cases: the key is empty,
     * the table is not built yet, the table was cleared in onDestroy, or the key has no entry.
     * Passing 0 on to a resource lookup fails, so callers should treat it as "no resource".
     */
    public int getThemeResId(String key) {
        if (!TextUtils.isEmpty(key) && themeResIdMap != null && !themeResIdMap.isEmpty()) {
            ThemeResIds themeResIds = themeResIdMap.get(key);
            if (themeResIds != null) {
                // Any Variable.themeType other than NIGHT or EYE, null included, selects the day id.
                if (Variable.themeType == ThemeType.NIGHT) {
                    return themeResIds.getNightResId();
                } else if (Variable.themeType == ThemeType.EYE) {
                    return themeResIds.getEyeResId();
                }
                return themeResIds.getDayResId();
            }
        }
        return 0;
    }

    /**
     * Builds the key-to-ids table that getThemeResId reads, using the keys callers pass to it.
     * Each call makes a new map, so no entries carry over. Every key is put once; putting a
     * repeated key would silently replace the earlier entry.
     */
    private void initThemeResources() {
        //主题
        int themeMode = SharedUtil.getInt(mContext, "theme_mode", ThemeType.DAY.index);
        if (themeMode == ThemeType.NIGHT.index) {
            Variable.themeType = ThemeType.NIGHT;
        } else if (themeMode == ThemeType.EYE.index) {
            Variable.themeType = ThemeType.EYE;
        } else {
            Variable.themeType = ThemeType.DAY;
        }
        themeResIdMap = new HashMap<>();

        //背景
        ThemeResIds bg_exercise_content = new ThemeResIds();
        bg_exercise_content.setDayResId(2131099826);
        bg_exercise_content.setNightResId(2131099828);
        bg_exercise_content.setEyeResId(2131099827);
        themeResIdMap.put("exercise_bg", bg_exercise_content);

        //header hint
        ThemeResIds hint_bg = new ThemeResIds();
        hint_bg.setDayResId(2131099845);
        hint_bg.setNightResId(2131099847);
        hint_bg.setEyeResId(2131099846);
        themeResIdMap.put("hint_bg", hint_bg);
        ThemeResIds hint_text = new ThemeResIds();
        hint_text.setDayResId(2131099848);
        hint_text.setNightResId(2131099850);
        hint_text.setEyeResId(2131099849);
        themeResIdMap.put("hint_text", hint_text);

        //content
        ThemeResIds question_content = new ThemeResIds();
        question_content.setDayResId(2131099965);
        question_content.setNightResId(2131099967);
        question_content.setEyeResId(2131099966);
        themeResIdMap.put("question_content", question_content);
        //id
        ThemeResIds baseid_answer = new ThemeResIds();
        baseid_answer.setDayResId(2131099724);
        baseid_answer.setNightResId(2131099726);
        baseid_answer.setEyeResId(2131099725);
        themeResIdMap.put("baseid_answer", baseid_answer);
        //option
        ThemeResIds option_focus_text = new ThemeResIds();
        option_focus_text.setDayResId(2131099921);
        option_focus_text.setNightResId(2131099923);
        option_focus_text.setEyeResId(2131099922);
        themeResIdMap.put("option_focus_text", option_focus_text);
        ThemeResIds option_right_text = new ThemeResIds();
        option_right_text.setDayResId(2131099924);
        option_right_text.setNightResId(2131099926);
        option_right_text.setEyeResId(2131099925);
        themeResIdMap.put("option_right_text", option_right_text);
        ThemeResIds option_wrong_text = new ThemeResIds();
        option_wrong_text.setDayResId(2131099930);
        option_wrong_text.setNightResId(2131099932);
        option_wrong_text.setEyeResId(2131099931);
        themeResIdMap.put("option_wrong_text", option_wrong_text);
        ThemeResIds option_text = new ThemeResIds();
        option_text.setDayResId(2131099927);
        option_text.setNightResId(2131099929);
        option_text.setEyeResId(2131099928);
        themeResIdMap.put("option_text", option_text);
        //multiple choice
        ThemeResIds multiple_choice_btn = new ThemeResIds();
        multiple_choice_btn.setDayResId(2131099907);
        multiple_choice_btn.setNightResId(2131099909);
        multiple_choice_btn.setEyeResId(2131099908);
        themeResIdMap.put("multiple_choice_btn", multiple_choice_btn);
        ThemeResIds multiple_choice_text = new ThemeResIds();
        multiple_choice_text.setDayResId(2131099910);
        multiple_choice_text.setNightResId(2131099912);
        multiple_choice_text.setEyeResId(2131099911);
        themeResIdMap.put("multiple_choice_text", multiple_choice_text);
        //left layout
        ThemeResIds night_progress_text = new ThemeResIds();
        night_progress_text.setDayResId(2131099914);
        night_progress_text.setNightResId(2131099916);
        night_progress_text.setEyeResId(2131099915);
        themeResIdMap.put("night_progress_text", night_progress_text);
        //progress
        ThemeResIds progress_item_default_text = new ThemeResIds();
        progress_item_default_text.setDayResId(2131099954);
        progress_item_default_text.setNightResId(2131099956);
        progress_item_default_text.setEyeResId(2131099955);
        themeResIdMap.put("progress_item_default_text", progress_item_default_text);

        //分析的背景
        ThemeResIds send_analysis_layout_bg = new ThemeResIds();
        send_analysis_layout_bg.setDayResId(2131099991);
        send_analysis_layout_bg.setNightResId(2131099993);
        send_analysis_layout_bg.setEyeResId(2131099992);
        themeResIdMap.put("send_analysis_layout_bg", send_analysis_layout_bg);
        ThemeResIds send_analysis_text = new ThemeResIds();
        send_analysis_text.setDayResId(2131099997);
        send_analysis_text.setNightResId(2131100002);
        send_analysis_text.setEyeResId(2131099998);
        themeResIdMap.put("send_analysis_text", send_analysis_text);
        ThemeResIds send_analysis_text_hint = new ThemeResIds();
        send_analysis_text_hint.setDayResId(2131099999);
        send_analysis_text_hint.setNightResId(2131100001);
        send_analysis_text_hint.setEyeResId(2131100000);
        themeResIdMap.put("send_analysis_text_hint", send_analysis_text_hint);
        // This key and send_analysis_btn_unselected_bg hold identical ids in all three themes, so
        // the two backgrounds always match.
        ThemeResIds send_analysis_text_bg = new ThemeResIds();
        send_analysis_text_bg.setDayResId(2131231653);
        send_analysis_text_bg.setNightResId(2131231655);
        send_analysis_text_bg.setEyeResId(2131231654);
        themeResIdMap.put("send_analysis_text_bg", send_analysis_text_bg);
        ThemeResIds send_analysis_btn_bg = new ThemeResIds();
        send_analysis_btn_bg.setDayResId(2131231650);
        send_analysis_btn_bg.setNightResId(2131231652);
        send_analysis_btn_bg.setEyeResId(2131231651);
        themeResIdMap.put("send_analysis_btn_bg", send_analysis_btn_bg);
        ThemeResIds send_analysis_btn_unselected_bg = new ThemeResIds();
        send_analysis_btn_unselected_bg.setDayResId(2131231653);
        send_analysis_btn_unselected_bg.setNightResId(2131231655);
        send_analysis_btn_unselected_bg.setEyeResId(2131231654);
        themeResIdMap.put("send_analysis_btn_unselected_bg", send_analysis_btn_unselected_bg);
        ThemeResIds send_analysis_btn_text_unselected = new ThemeResIds();
        send_analysis_btn_text_unselected.setDayResId(2131099988);
        send_analysis_btn_text_unselected.setNightResId(2131099990);
        send_analysis_btn_text_unselected.setEyeResId(2131099989);
        themeResIdMap.put("send_analysis_btn_text_unselected", send_analysis_btn_text_unselected);
        ThemeResIds send_analysis_btn_text = new ThemeResIds();
        send_analysis_btn_text.setDayResId(2131099985);
        send_analysis_btn_text.setNightResId(2131099987);
        send_analysis_btn_text.setEyeResId(2131099986);
        themeResIdMap.put("send_analysis_btn_text", send_analysis_btn_text);
        ThemeResIds chapter_bg = new ThemeResIds();
        chapter_bg.setDayResId(2131099752);
        chapter_bg.setNightResId(2131099754);
        chapter_bg.setEyeResId(2131099753);
        themeResIdMap.put("chapter_bg", chapter_bg);
        ThemeResIds sheet_bg = new ThemeResIds();
        sheet_bg.setDayResId(2131100004);
        sheet_bg.setNightResId(2131100006);
        sheet_bg.setEyeResId(2131100005);
        themeResIdMap.put("sheet_bg", sheet_bg);
        ThemeResIds right_wrong_num_text = new ThemeResIds();
        right_wrong_num_text.setDayResId(2131099972);
        right_wrong_num_text.setNightResId(2131099974);
        right_wrong_num_text.setEyeResId(2131099973);
        themeResIdMap.put("right_wrong_num_text", right_wrong_num_text);
        ThemeResIds analysis_hint = new ThemeResIds();
        analysis_hint.setDayResId(2131099686);
        analysis_hint.setNightResId(2131099688);
        analysis_hint.setEyeResId(2131099687);
        themeResIdMap.put("analysis_hint", analysis_hint);
        ThemeResIds answer_title = new ThemeResIds();
        answer_title.setDayResId(2131099695);
        answer_title.setNightResId(2131099697);
        answer_title.setEyeResId(2131099696);
        themeResIdMap.put("answer_title", answer_title);
        ThemeResIds answer_content = new ThemeResIds();
        answer_content.setDayResId(2131099692);
        answer_content.setNightResId(2131099694);
        answer_content.setEyeResId(2131099693);
        themeResIdMap.put("answer_content", answer_content);
        ThemeResIds analysis_content = new ThemeResIds();
        analysis_content.setDayResId(2131099683);
        analysis_content.setNightResId(2131099685);
        analysis_content.setEyeResId(2131099684);
        themeResIdMap.put("analysis_content", analysis_content);
        ThemeResIds analysis_nick_name = new ThemeResIds();
        analysis_nick_name.setDayResId(2131099689);
        analysis_nick_name.setNightResId(2131099691);
        analysis_nick_name.setEyeResId(2131099690);
        themeResIdMap.put("analysis_nick_name", analysis_nick_name);
        ThemeResIds new_analysis_bg = new ThemeResIds();
        new_analysis_bg.setDayResId(2131230869);
        new_analysis_bg.setNightResId(2131230874);
        new_analysis_bg.setEyeResId(2131230870);
        themeResIdMap.put("new_analysis_bg", new_analysis_bg);
        ThemeResIds new_xbfx_bg_top = new ThemeResIds();
        new_xbfx_bg_top.setDayResId(2131230871);
        new_xbfx_bg_top.setNightResId(2131230873);
        new_xbfx_bg_top.setEyeResId(2131230872);
        themeResIdMap.put("new_xbfx_bg_top", new_xbfx_bg_top);
        ThemeResIds new_view_pre = new ThemeResIds();
        new_view_pre.setDayResId(2131230875);
        new_view_pre.setNightResId(2131230876);
        new_view_pre.setEyeResId(2131230875);
        themeResIdMap.put("new_view_pre", new_view_pre);
        ThemeResIds praise_num = new ThemeResIds();
        praise_num.setDayResId(2131099943);
        praise_num.setNightResId(2131099945);
        praise_num.setEyeResId(2131099944);
        themeResIdMap.put("praise_num", praise_num);
        ThemeResIds practice_time_text = new ThemeResIds();
        practice_time_text.setDayResId(2131099940);
        practice_time_text.setNightResId(2131099942);
        practice_time_text.setEyeResId(2131099941);
        themeResIdMap.put("practice_time_text", practice_time_text);
        // line and header_line share their day and eye ids and differ only at night.
        ThemeResIds line = new ThemeResIds();
        line.setDayResId(2131099716);
        line.setNightResId(2131100026);
        line.setEyeResId(2131099838);
        themeResIdMap.put("line", line);
        ThemeResIds header_line = new ThemeResIds();
        header_line.setDayResId(2131099716);
        header_line.setNightResId(2131100022);
        header_line.setEyeResId(2131099838);
        themeResIdMap.put("header_line", header_line);
        ThemeResIds ic_answer_sheet_up_bg = new ThemeResIds();
        ic_answer_sheet_up_bg.setDayResId(2131231192);
        ic_answer_sheet_up_bg.setNightResId(2131231194);
        ic_answer_sheet_up_bg.setEyeResId(2131231193);
        themeResIdMap.put("ic_answer_sheet_up_bg", ic_answer_sheet_up_bg);
        ThemeResIds ic_answer_sheet_down_bg = new ThemeResIds();
        ic_answer_sheet_down_bg.setDayResId(2131231189);
        ic_answer_sheet_down_bg.setNightResId(2131231191);
        ic_answer_sheet_down_bg.setEyeResId(2131231190);
        themeResIdMap.put("ic_answer_sheet_down_bg", ic_answer_sheet_down_bg);
        ThemeResIds circle_right_text = new ThemeResIds();
        circle_right_text.setDayResId(2131099758);
        circle_right_text.setNightResId(2131099760);
        circle_right_text.setEyeResId(2131099759);
        themeResIdMap.put("circle_right_text", circle_right_text);
        ThemeResIds circle_wrong_text = new ThemeResIds();
        circle_wrong_text.setDayResId(2131099764);
        circle_wrong_text.setNightResId(2131099766);
        circle_wrong_text.setEyeResId(2131099765);
        themeResIdMap.put("circle_wrong_text", circle_wrong_text);

        ThemeResIds circle_normal = new ThemeResIds();
        circle_normal.setDayResId(2131231540);
        circle_normal.setNightResId(2131231542);
        circle_normal.setEyeResId(2131231541);
        themeResIdMap.put("circle_normal", circle_normal);
        ThemeResIds circle_select = new ThemeResIds();
        circle_select.setDayResId(2131231537);
        circle_select.setNightResId(2131231539);
        circle_select.setEyeResId(2131231538);
        themeResIdMap.put("circle_select", circle_select);
        ThemeResIds circle_right = new ThemeResIds();
        circle_right.setDayResId(2131231531);
        circle_right.setNightResId(2131231533);
        circle_right.setEyeResId(2131231532);
        themeResIdMap.put("circle_right", circle_right);
        ThemeResIds circle_select_right = new ThemeResIds();
        circle_select_right.setDayResId(2131231534);
        circle_select_right.setNightResId(2131231536);
        circle_select_right.setEyeResId(2131231535);
        themeResIdMap.put("circle_select_right", circle_select_right);
        ThemeResIds circle_wrong = new ThemeResIds();
        circle_wrong.setDayResId(2131231543);
        circle_wrong.setNightResId(2131231545);
        circle_wrong.setEyeResId(2131231544);
        themeResIdMap.put("circle_wrong", circle_wrong);
        ThemeResIds circle_select_wrong = new ThemeResIds();
        circle_select_wrong.setDayResId(2131231546);
        circle_select_wrong.setNightResId(2131231548);
        circle_select_wrong.setEyeResId(2131231547);
        themeResIdMap.put("circle_select_wrong", circle_select_wrong);
        // In most icon entries from here on the eye id equals the day id. Eye mode therefore shows
        // the day drawable, and only night differs.
        ThemeResIds ic_right = new ThemeResIds();
        ic_right.setDayResId(2131231375);
        ic_right.setNightResId(2131231376);
        ic_right.setEyeResId(2131231375);
        themeResIdMap.put("ic_right", ic_right);
        ThemeResIds ic_wrong = new ThemeResIds();
        ic_wrong.setDayResId(2131231410);
        ic_wrong.setNightResId(2131231411);
        ic_wrong.setEyeResId(2131231410);
        themeResIdMap.put("ic_wrong", ic_wrong);
        ThemeResIds ic_a = new ThemeResIds();
        ic_a.setDayResId(2131231179);
        ic_a.setNightResId(2131231182);
        ic_a.setEyeResId(2131231179);
        themeResIdMap.put("ic_a", ic_a);
        ThemeResIds ic_b = new ThemeResIds();
        ic_b.setDayResId(2131231199);
        ic_b.setNightResId(2131231202);
        ic_b.setEyeResId(2131231199);
        themeResIdMap.put("ic_b", ic_b);
        ThemeResIds ic_c = new ThemeResIds();
        ic_c.setDayResId(2131231216);
        ic_c.setNightResId(2131231219);
        ic_c.setEyeResId(2131231216);
        themeResIdMap.put("ic_c", ic_c);
        ThemeResIds ic_d = new ThemeResIds();
        ic_d.setDayResId(2131231245);
        ic_d.setNightResId(2131231248);
        ic_d.setEyeResId(2131231245);
        themeResIdMap.put("ic_d", ic_d);
        ThemeResIds ic_e = new ThemeResIds();
        ic_e.setDayResId(2131231272);
        ic_e.setNightResId(2131231275);
        ic_e.setEyeResId(2131231272);
        themeResIdMap.put("ic_e", ic_e);
        ThemeResIds ic_f = new ThemeResIds();
        ic_f.setDayResId(2131231295);
        ic_f.setNightResId(2131231298);
        ic_f.setEyeResId(2131231295);
        themeResIdMap.put("ic_f", ic_f);
        ThemeResIds ic_a_selected = new ThemeResIds();
        ic_a_selected.setDayResId(2131231183);
        ic_a_selected.setNightResId(2131231184);
        ic_a_selected.setEyeResId(2131231183);
        themeResIdMap.put("ic_a_selected", ic_a_selected);
        ThemeResIds ic_b_selected = new ThemeResIds();
        ic_b_selected.setDayResId(2131231203);
        ic_b_selected.setNightResId(2131231204);
        ic_b_selected.setEyeResId(2131231203);
        themeResIdMap.put("ic_b_selected", ic_b_selected);
        ThemeResIds ic_c_selected = new ThemeResIds();
        ic_c_selected.setDayResId(2131231220);
        ic_c_selected.setNightResId(2131231221);
        ic_c_selected.setEyeResId(2131231220);
        themeResIdMap.put("ic_c_selected", ic_c_selected);
        ThemeResIds ic_d_selected = new ThemeResIds();
        ic_d_selected.setDayResId(2131231249);
        ic_d_selected.setNightResId(2131231250);
        ic_d_selected.setEyeResId(2131231249);
        themeResIdMap.put("ic_d_selected", ic_d_selected);
        ThemeResIds ic_e_selected = new ThemeResIds();
        ic_e_selected.setDayResId(2131231276);
        ic_e_selected.setNightResId(2131231277);
        ic_e_selected.setEyeResId(2131231276);
        themeResIdMap.put("ic_e_selected", ic_e_selected);
        ThemeResIds ic_f_selected = new ThemeResIds();
        ic_f_selected.setDayResId(2131231299);
        ic_f_selected.setNightResId(2131231300);
        ic_f_selected.setEyeResId(2131231299);
        themeResIdMap.put("ic_f_selected", ic_f_selected);
        ThemeResIds ic_a_mul = new ThemeResIds();
        ic_a_mul.setDayResId(2131231180);
        ic_a_mul.setNightResId(2131231181);
        ic_a_mul.setEyeResId(2131231180);
        themeResIdMap.put("ic_a_mul", ic_a_mul);
        ThemeResIds ic_b_mul = new ThemeResIds();
        ic_b_mul.setDayResId(2131231200);
        ic_b_mul.setNightResId(2131231201);
        ic_b_mul.setEyeResId(2131231200);
        themeResIdMap.put("ic_b_mul", ic_b_mul);
        ThemeResIds ic_c_mul = new ThemeResIds();
        ic_c_mul.setDayResId(2131231217);
        ic_c_mul.setNightResId(2131231218);
        ic_c_mul.setEyeResId(2131231217);
        themeResIdMap.put("ic_c_mul", ic_c_mul);
        ThemeResIds ic_d_mul = new ThemeResIds();
        ic_d_mul.setDayResId(2131231246);
        ic_d_mul.setNightResId(2131231247);
        ic_d_mul.setEyeResId(2131231246);
        themeResIdMap.put("ic_d_mul", ic_d_mul);
        ThemeResIds ic_e_mul = new ThemeResIds();
        ic_e_mul.setDayResId(2131231273);
        ic_e_mul.setNightResId(2131231274);
        ic_e_mul.setEyeResId(2131231273);
        themeResIdMap.put("ic_e_mul", ic_e_mul);
        ThemeResIds ic_f_mul = new ThemeResIds();
        ic_f_mul.setDayResId(2131231296);
        ic_f_mul.setNightResId(2131231297);
        ic_f_mul.setEyeResId(2131231296);
        themeResIdMap.put("ic_f_mul", ic_f_mul);
        ThemeResIds ic_single = new ThemeResIds();
        ic_single.setDayResId(2131231385);
        ic_single.setNightResId(2131231386);
        ic_single.setEyeResId(2131231385);
        themeResIdMap.put("ic_single", ic_single);
        ThemeResIds ic_mul = new ThemeResIds();
        ic_mul.setDayResId(2131231340);
        ic_mul.setNightResId(2131231341);
        ic_mul.setEyeResId(2131231340);
        themeResIdMap.put("ic_mul", ic_mul);
        ThemeResIds ic_tfng = new ThemeResIds();
        ic_tfng.setDayResId(2131231396);
        ic_tfng.setNightResId(2131231397);
        ic_tfng.setEyeResId(2131231396);
        themeResIdMap.put("ic_tfng", ic_tfng);
        ThemeResIds ic_heart = new ThemeResIds();
        ic_heart.setDayResId(2131231311);
        ic_heart.setNightResId(2131231312);
        ic_heart.setEyeResId(2131231311);
        themeResIdMap.put("ic_heart", ic_heart);
        ThemeResIds ic_heart_solid = new ThemeResIds();
        ic_heart_solid.setDayResId(2131231314);
        ic_heart_solid.setNightResId(2131231315);
        ic_heart_solid.setEyeResId(2131231314);
        themeResIdMap.put("ic_heart_solid", ic_heart_solid);
        ThemeResIds ic_comment_green = new ThemeResIds();
        ic_comment_green.setDayResId(2131231240);
        ic_comment_green.setNightResId(2131231241);
        ic_comment_green.setEyeResId(2131231240);
        themeResIdMap.put("ic_comment_green", ic_comment_green);
        ThemeResIds ic_smart_comment = new ThemeResIds();
        ic_smart_comment.setDayResId(2131231388);
        ic_smart_comment.setNightResId(2131231389);
        ic_smart_comment.setEyeResId(2131231388);
        themeResIdMap.put("ic_smart_comment", ic_smart_comment);
        ThemeResIds ic_analysis_msg = new ThemeResIds();
        ic_analysis_msg.setDayResId(2131231186);
        ic_analysis_msg.setNightResId(2131231187);
        ic_analysis_msg.setEyeResId(2131231186);
        themeResIdMap.put("ic_analysis_msg", ic_analysis_msg);
        ThemeResIds reply_content = new ThemeResIds();
        reply_content.setDayResId(2131231688);
        reply_content.setNightResId(2131231690);
        reply_content.setEyeResId(2131231689);
        themeResIdMap.put("reply_content", reply_content);
        ThemeResIds ic_back_2_top = new ThemeResIds();
        ic_back_2_top.setDayResId(2131231206);
        ic_back_2_top.setNightResId(2131231208);
        ic_back_2_top.setEyeResId(2131231207);
        themeResIdMap.put("ic_back_2_top", ic_back_2_top);

        // The "2" mode icons and the plain mode icons below use a distinct id in every theme,
        // unlike most icons in this table.
        ThemeResIds ic_day_mode2 = new ThemeResIds();
        ic_day_mode2.setDayResId(2131231256);
        ic_day_mode2.setNightResId(2131231254);
        ic_day_mode2.setEyeResId(2131231252);
        themeResIdMap.put("ic_day_mode2", ic_day_mode2);
        ThemeResIds ic_eye_mode2 = new ThemeResIds();
        ic_eye_mode2.setDayResId(2131231288);
        ic_eye_mode2.setNightResId(2131231290);
        ic_eye_mode2.setEyeResId(2131231292);
        themeResIdMap.put("ic_eye_mode2", ic_eye_mode2);
        ThemeResIds ic_night_mode2 = new ThemeResIds();
        ic_night_mode2.setDayResId(2131231344);
        ic_night_mode2.setNightResId(2131231348);
        ic_night_mode2.setEyeResId(2131231346);
        themeResIdMap.put("ic_night_mode2", ic_night_mode2);

        ThemeResIds ic_day_mode = new ThemeResIds();
        ic_day_mode.setDayResId(2131231255);
        ic_day_mode.setNightResId(2131231253);
        ic_day_mode.setEyeResId(2131231251);
        themeResIdMap.put("ic_day_mode", ic_day_mode);
        ThemeResIds ic_eye_mode = new ThemeResIds();
        ic_eye_mode.setDayResId(2131231287);
        ic_eye_mode.setNightResId(2131231289);
        ic_eye_mode.setEyeResId(2131231291);
        themeResIdMap.put("ic_eye_mode", ic_eye_mode);
        ThemeResIds ic_night_mode = new ThemeResIds();
        ic_night_mode.setDayResId(2131231343);
        ic_night_mode.setNightResId(2131231347);
        ic_night_mode.setEyeResId(2131231345);
        themeResIdMap.put("ic_night_mode", ic_night_mode);
        ThemeResIds btn_confirm_bg = new ThemeResIds();
        btn_confirm_bg.setDayResId(2131230928);
        btn_confirm_bg.setNightResId(2131230930);
        btn_confirm_bg.setEyeResId(2131230929);
        themeResIdMap.put("btn_confirm_bg", btn_confirm_bg);
        ThemeResIds btn_confirm_disable_bg = new ThemeResIds();
        btn_confirm_disable_bg.setDayResId(2131230931);
        btn_confirm_disable_bg.setNightResId(2131230932);
        btn_confirm_disable_bg.setEyeResId(2131230931);
        themeResIdMap.put("btn_confirm_disable_bg", btn_confirm_disable_bg);
        ThemeResIds ic_cancel = new ThemeResIds();
        ic_cancel.setDayResId(2131231222);
        ic_cancel.setNightResId(2131231224);
        ic_cancel.setEyeResId(2131231222);
        themeResIdMap.put("ic_cancel", ic_cancel);
        ThemeResIds favor_text_top_drawable = new ThemeResIds();
        favor_text_top_drawable.setDayResId(2131231150);
        favor_text_top_drawable.setNightResId(2131231151);
        favor_text_top_drawable.setEyeResId(2131231150);
        themeResIdMap.put("favor_text_top_drawable", favor_text_top_drawable);
        ThemeResIds study_mode_selector = new ThemeResIds();
        study_mode_selector.setDayResId(2131231678);
        study_mode_selector.setNightResId(2131231679);
        study_mode_selector.setEyeResId(2131231678);
        themeResIdMap.put("study_mode_selector", study_mode_selector);
        ThemeResIds put_into_errors_selector = new ThemeResIds();
        put_into_errors_selector.setDayResId(2131231551);
        put_into_errors_selector.setNightResId(2131231552);
        put_into_errors_selector.setEyeResId(2131231551);
        themeResIdMap.put("put_into_errors_selector", put_into_errors_selector);
        ThemeResIds ic_practice_time_top_drawable = new ThemeResIds();
        ic_practice_time_top_drawable.setDayResId(2131231523);
        ic_practice_time_top_drawable.setNightResId(2131231524);
        ic_practice_time_top_drawable.setEyeResId(2131231523);
        themeResIdMap.put("ic_practice_time_top_drawable", ic_practice_time_top_drawable);

        //analysis view
        ThemeResIds view_line = new ThemeResIds();
        // The night id here is the same one analysis_hint uses at night.
        view_line.setDayResId(2131099839);
        view_line.setNightResId(2131099688);
        view_line.setEyeResId(2131099838);
        themeResIdMap.put("view_line", view_line);

        ThemeResIds answer_progress_drawable = new ThemeResIds();
        answer_progress_drawable.setDayResId(2131231282);
        answer_progress_drawable.setNightResId(2131231283);
        answer_progress_drawable.setEyeResId(2131231282);
        themeResIdMap.put("answer_progress_drawable", answer_progress_drawable);
        ThemeResIds hot_analysis_drawable = new ThemeResIds();
        hot_analysis_drawable.setDayResId(2131231319);
        hot_analysis_drawable.setNightResId(2131231320);
        hot_analysis_drawable.setEyeResId(2131231319);
        themeResIdMap.put("hot_analysis_drawable", hot_analysis_drawable);
        //header
        ThemeResIds answer_skill = new ThemeResIds();
        answer_skill.setDayResId(2131231422);
        answer_skill.setNightResId(2131231423);
        answer_skill.setEyeResId(2131231422);
        themeResIdMap.put("answer_skill", answer_skill);
        ThemeResIds speak_skill = new ThemeResIds();
        speak_skill.setDayResId(2131231878);
        speak_skill.setNightResId(2131231879);
        speak_skill.setEyeResId(2131231878);
        themeResIdMap.put("speak_skill", speak_skill);
        ThemeResIds pause_skill = new ThemeResIds();
        pause_skill.setDayResId(2131231424);
        pause_skill.setNightResId(2131231425);
        pause_skill.setEyeResId(2131231424);
        themeResIdMap.put("pause_skill", pause_skill);
        //dialog
        ThemeResIds weixin = new ThemeResIds();
        weixin.setDayResId(2131231076);
        weixin.setNightResId(2131231077);
        weixin.setEyeResId(2131231076);
        themeResIdMap.put("weixin", weixin);
        ThemeResIds fenxiang = new ThemeResIds();
        fenxiang.setDayResId(2131230983);
        fenxiang.setNightResId(2131230984);
        fenxiang.setEyeResId(2131230983);
        themeResIdMap.put("fenxiang", fenxiang);
    }

    /**
     * Codes 1 to 7, 10 and 12 have a code string. 8, 9, 11 and any other value return an empty
     * string, never null.
     */
    protected String getExerciseCode(int exerciseType) {

        switch (exerciseType) {
            case 1:
                return "MNKS";
            case 2:
                return "SXLX";
            case 3:
                return "ZJLX";
            case 4:
                return "ZXLX";
            case 5:
                return "SJLX";
            case 6:
                return "QHLX";
            case 7:
                return "CTJ";
            case 12:
                return "STTX";
            case 10:
                return "VIPYCT";
            default:
                break;
        }
        return "";
    }

    /**
     * 生成Title
     */
    protected String buildTitle(int exerciseCode) {
        // exerciseCode is the int passed to getExamTypeLabel, not the string from getExerciseCode.
        // The title is the subject label, then either "资格证" for CERTIFICATE or a space and the car
        // label, then a space and the exam label. Example: subject index 6 with CERTIFICATE gives
        // "客运资格证 " followed by the exam label. An unmatched subject index gives an empty label, so
        // the title then starts with "资格证" or a space.
        StringBuilder builder = new StringBuilder();
        if (carType == CarType.CERTIFICATE) {
            builder.append(getSubjectLabel(subjectType));
            builder.append("资格证");
            builder.append(" ");
            builder.append(getExamTypeLabel(exerciseCode));
        } else {
            builder.append(getSubjectLabel(subjectType));
            builder.append(" ");
            builder.append(getCarTypeLabel(carType));
            builder.append(" ");
            builder.append(getExamTypeLabel(exerciseCode));
        }
        return builder.toString();
    }

    /**
     * Codes 1 to 7 each have their own string resource. Every other code, 0 and negatives
     * included, gets the shared fallback string.
     */
    protected String getExamTypeLabel(int exerciseCode) {
        switch (exerciseCode) {
            case 1:
                return getString(2131755213);
            case 2:
                return getString(2131755212);
            case 3:
                return getString(2131755211);
            case 4:
                return getString(2131755215);
            case 5:
                return getString(2131755214);
            case 6:
                return getString(2131755216);
            case 7:
                return getString(2131755217);
            default:
                break;
        }
        return getString(2131755218);
    }

    /**
     * carType and subjectType must be non-null here. Example: with Variable.lastLoginSqh = 7, car
     * name "X" and subject name "Y", userKey becomes "7_X_Y_exercise" and lastRoute becomes
     * "PROCESS_7_X_Y". ExamDao.deleteUserKvs and deleteNormalKv remove the kv rows under them.
     */
    protected void initProcessKeys() {
        Variable.userKey = Variable.lastLoginSqh + "_" + carType.name + "_" + subjectType.name + "_exercise";
        Variable.lastRoute = "PROCESS_" + Variable.lastLoginSqh + "_" + carType.name + "_" + subjectType.name;
    }

    /**
     * Uses the same mapping as initThemeResources but does not rebuild the table. Subclasses can
     * call it to re-read the preference into Variable.themeType.
     */
    protected void initThemeMode() {
        int themeMode = SharedUtil.getInt(mContext, "theme_mode", ThemeType.DAY.index);
        if (themeMode == ThemeType.NIGHT.index) {
            Variable.themeType = ThemeType.NIGHT;
        } else if (themeMode == ThemeType.EYE.index) {
            Variable.themeType = ThemeType.EYE;
        } else {
            Variable.themeType = ThemeType.DAY;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are applied in a fixed order. The serialized "car" and "subject" values come
        // first, then the short "km" and "cx" codes, which replace them when recognised. A field
        // falls back to Variable.carType or Variable.subjectType only if it is still null after that.
        if (getIntent().hasExtra("car")) {
            carType = (CarType) getIntent().getSerializableExtra("car");
        }
        if (getIntent().hasExtra("subject")) {
            subjectType = (SubjectType) getIntent().getSerializableExtra("subject");
        }
        if (getIntent().hasExtra("km")) {
            // When present, "km" must be a non-null String, because a switch on a null String
            // throws NullPointerException. "kmy"/"km1" and "kms"/"km4" are aliases. An
            // unrecognised code leaves subjectType as the "subject" extra set it.
            String kmType = getIntent().getStringExtra("km");
            switch (kmType) {
                case "kmy":
                case "km1":
                    subjectType = SubjectType.ONE;
                    break;
                case "kms":
                case "km4":
                    subjectType = SubjectType.FOUR;
                    break;
                case "jly":
                    subjectType = SubjectType.COACH;
                    break;
                case "ky":
                    subjectType = SubjectType.PASSENGER_TRANSPORT;
                    break;
                case "hy":
                    subjectType = SubjectType.FREIGHT_TRANSPORT;
                    break;
                case "6070":
                    subjectType = SubjectType.HY_6070;
                    break;
                case "wxp":
                    subjectType = SubjectType.DANGEROUS_GOODS;
                    break;
                case "czc":
                    subjectType = SubjectType.TAXI;
                    break;
                case "wyc":
                    subjectType = SubjectType.CAR_HAILING;
                    break;
                default:
                    break;
            }
        }
        if (getIntent().hasExtra("cx")) {
            // The same non-null precondition applies to "cx". With no default branch, an unknown
            // code leaves carType unchanged.
            String carType2 = getIntent().getStringExtra("cx");
            switch (carType2) {
                case "hc":
                    carType = CarType.TRUCK;
                    break;
                case "xc":
                    carType = CarType.CAR;
                    break;
                case "kc":
                    carType = CarType.BUS;
                    break;
                case "mtc":
                    carType = CarType.MOTOR;
                    break;
                case "zgz":
                    carType = CarType.CERTIFICATE;
                    break;
            }
        }
        if (carType == null) {
            carType = Variable.carType;
        }
        if (subjectType == null) {
            subjectType = Variable.subjectType;
        }
        // Both calls need carType and subjectType, so they must stay after the null fallbacks.
        // initThemeResources also sets Variable.themeType and fills the table, so subclasses calling
        // getThemeResId after super.onCreate get real ids.
        initProcessKeys();
        initThemeResources();
    }

    /**
     * Empty by default; subclasses override it when they need the callback.
     */
    protected void onStateChanged(int state, boolean isShow) {
    }

    @Override
    protected void initBaseData() {
        // BaseActivity's part makes the tip handler that loadTipData needs.
        super.initBaseData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the table is empty, so any later getThemeResId call returns 0. unbinder is
        // never assigned in this class, hence the null check.
        clearResourceCache();
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Empties the table but keeps the map object, so getThemeResId hits its isEmpty check and
     * returns 0 instead of throwing.
     */
    protected void clearResourceCache() {
        if (themeResIdMap != null) {
            themeResIdMap.clear();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both fields must be non-null here. restoreData reads the stored indexes back and
        // recognises only the indexes in its switches.
        outState.putInt("m_car", carType.index);
        outState.putInt("m_subject", subjectType.index);
    }

    @Override
    protected void restoreData(Bundle savedInstanceState) {
        super.restoreData(savedInstanceState);
        // With no saved state, the car and subject chosen in onCreate stay as they are.
        if (savedInstanceState == null) {
            return;
        }
        // Both reads return 0 when the key is absent, which lands in the default branches below:
        // CAR and ONE. These are the carType.index and subjectType.index values stored by
        // onSaveInstanceState.
        int c = savedInstanceState.getInt("m_car");
        int km = savedInstanceState.getInt("m_subject");

        // Maps a saved car index back to a CarType: 1 is CAR, 2 BUS, 3 TRUCK, 4 MOTOR and 51
        // CERTIFICATE. Any other index becomes CAR, so a car whose index has no case here is not
        // kept across a restore.
        switch (c) {
            case 1:
                carType = CarType.CAR;
                subjectType = SubjectType.ONE;
                break;
            case 2:
                carType = CarType.BUS;
                subjectType = SubjectType.ONE;
                break;
            case 3:
                carType = CarType.TRUCK;
                subjectType = SubjectType.ONE;
                break;
            case 4:
                carType = CarType.MOTOR;
                subjectType = SubjectType.ONE;
                break;
            case 51:
                carType = CarType.CERTIFICATE;
                break;
            default:
                carType = CarType.CAR;
                break;
        }

        // This switch runs after the car switch and sets subjectType on every path. For indexes 5
        // to 11 it also forces carType to CERTIFICATE, whatever m_car held, so the subject index
        // wins when the two disagree. Any other index falls back to ONE, including the 0 that
        // getInt returns for a missing key.
        switch (km) {
            case 1:
                subjectType = SubjectType.ONE;
                break;
            case 4:
                subjectType = SubjectType.FOUR;
                break;
            case 5:
                subjectType = SubjectType.COACH;
                carType = CarType.CERTIFICATE;
                break;
            case 6:
                subjectType = SubjectType.PASSENGER_TRANSPORT;
                carType = CarType.CERTIFICATE;
                break;
            case 7:
                subjectType = SubjectType.FREIGHT_TRANSPORT;
                carType = CarType.CERTIFICATE;
                break;
            case 8:
                subjectType = SubjectType.DANGEROUS_GOODS;
                carType = CarType.CERTIFICATE;
                break;
            case 9:
                subjectType = SubjectType.TAXI;
                carType = CarType.CERTIFICATE;
                break;
            case 10:
                subjectType = SubjectType.CAR_HAILING;
                carType = CarType.CERTIFICATE;
                break;
            case 11:
                subjectType = SubjectType.HY_6070;
                carType = CarType.CERTIFICATE;
                break;
            default:
                subjectType = SubjectType.ONE;
                break;
        }
    }
}
