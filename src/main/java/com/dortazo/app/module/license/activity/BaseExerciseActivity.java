/*
 * Base activity for screens that show practice questions: it settles which car type and subject a
 * screen serves, builds session keys from them, and supplies labels, titles and theme-dependent
 * resource ids. onCreate reads intent extras, falls back to the global values in Variable, and
 * then calls initProcessKeys and initThemeResources, which both need those two fields. Theme state
 * is shared through the static Variable.themeType, which is set from the "theme_mode" preference
 * and read by getThemeResId to pick one of three ids from a string-keyed table. The label helpers
 * turn subject, car and exercise numbers into strings that buildTitle joins. Car and subject are
 * saved as two integer indexes and mapped back to enum values in restoreData, and onDestroy
 * empties the table and unbinds views.
 */
package com.dortazo.app.module.license.activity;

import com.dortazo.app.R;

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

/**
 * Subclasses must call super.onCreate before they read carType or subjectType or ask for any
 * themed id. Until then both fields are null and getThemeResId returns 0 because the table has not
 * been built yet.
 */
public abstract class BaseExerciseActivity extends BaseActivity {

    /**
     * Set in onCreate from the "car" or "cx" extra, or else from Variable.carType. Its index is
     * written out in onSaveInstanceState. restoreData maps it back, and there CERTIFICATE comes
     * from saved car index 51 or from any subject index between 5 and 11.
     */
    protected CarType carType;
    /**
     * Set in onCreate from the "subject" or "km" extra, or else from Variable.subjectType. Its
     * name goes into the keys built by initProcessKeys, and getSubjectLabel and
     * onSaveInstanceState read its index.
     */
    protected SubjectType subjectType;
    /**
     * Subclasses assign this when they bind views. onDestroy calls unbind only when it is
     * non-null, so a subclass that binds nothing can leave it unset.
     */
    protected Unbinder unbinder;
    /**
     * Null until initThemeResources runs in onCreate, then holds one ThemeResIds per string key.
     * clearResourceCache empties the map but does not set it back to null.
     */
    private Map<String, ThemeResIds> themeResIdMap;
    /**
     * Holds the day, night and eye resource ids for one key. The int fields start at 0, but every
     * entry built in initThemeResources sets all three, so a key that is found never yields 0 for
     * any theme.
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
     * Branches on type.index, not on the enum constant, and type must be non-null because index is
     * read directly. Indexes 1 and 4 come from string resources and 5 to 10 return fixed Chinese
     * labels. Any other index, 2 or 11 for example, gives an empty string, which buildTitle then
     * joins as it stands.
     */
    public String getSubjectLabel(SubjectType type) {
        int theme = type.index;
        if (theme == 1) {
            return getString(R.string.subject_one_label);
        } else if (theme == 4) {
            return getString(R.string.subject_four_label);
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
     * Passes the enum's name field to CarTypeBean.getLabelFromId, so type must be non-null.
     */
    public String getCarTypeLabel(CarType type) {
        return CarTypeBean.getLabelFromId(type.name);
    }

    /**
     * Returns the id stored for key under the current Variable.themeType. For example, with
     * themeType NIGHT and key "hint_bg" the result is R.color.hint_bg_night. The result is 0 when
     * key is null or empty, before onCreate has built the table, after onDestroy has cleared it,
     * or for a key not listed in initThemeResources. Some keys hold color ids and others drawable
     * ids, so a caller must use the resource kind that matches its key.
     */
    public int getThemeResId(String key) {
        if (!TextUtils.isEmpty(key) && themeResIdMap != null && !themeResIdMap.isEmpty()) {
            ThemeResIds themeResIds = themeResIdMap.get(key);
            // A key missing from the table makes get return null here, and control falls through
            // to the final return 0.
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
     * Reads the saved theme preference into Variable.themeType and then builds a new table that
     * maps each key to its three ids. A fresh HashMap replaces any earlier one, so entries never
     * carry over between calls. A stored value that matches neither NIGHT's nor EYE's index, or no
     * stored value at all, leaves the theme as DAY.
     */
    private void initThemeResources() {
        //主题
        int themeMode = SharedUtil.getInt(mContext, "theme_mode", ThemeType.DAY.index);
        // The stored int is compared with each enum's index field, so whatever writes "theme_mode"
        // must store that index.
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
        bg_exercise_content.setDayResId(R.color.exercise_bg_day);
        bg_exercise_content.setNightResId(R.color.exercise_bg_night);
        bg_exercise_content.setEyeResId(R.color.exercise_bg_eye);
        themeResIdMap.put("exercise_bg", bg_exercise_content);

        //header hint
        ThemeResIds hint_bg = new ThemeResIds();
        hint_bg.setDayResId(R.color.hint_bg_day);
        hint_bg.setNightResId(R.color.hint_bg_night);
        hint_bg.setEyeResId(R.color.hint_bg_eye);
        themeResIdMap.put("hint_bg", hint_bg);
        ThemeResIds hint_text = new ThemeResIds();
        hint_text.setDayResId(R.color.hint_text_day);
        hint_text.setNightResId(R.color.hint_text_night);
        hint_text.setEyeResId(R.color.hint_text_eye);
        themeResIdMap.put("hint_text", hint_text);

        //content
        ThemeResIds question_content = new ThemeResIds();
        question_content.setDayResId(R.color.question_content_day);
        question_content.setNightResId(R.color.question_content_night);
        question_content.setEyeResId(R.color.question_content_eye);
        themeResIdMap.put("question_content", question_content);
        //id
        ThemeResIds baseid_answer = new ThemeResIds();
        baseid_answer.setDayResId(R.color.baseid_answer_day);
        baseid_answer.setNightResId(R.color.baseid_answer_night);
        baseid_answer.setEyeResId(R.color.baseid_answer_eye);
        themeResIdMap.put("baseid_answer", baseid_answer);
        //option
        ThemeResIds option_focus_text = new ThemeResIds();
        option_focus_text.setDayResId(R.color.option_focus_text_day);
        option_focus_text.setNightResId(R.color.option_focus_text_night);
        option_focus_text.setEyeResId(R.color.option_focus_text_eye);
        themeResIdMap.put("option_focus_text", option_focus_text);
        ThemeResIds option_right_text = new ThemeResIds();
        option_right_text.setDayResId(R.color.option_right_text_day);
        option_right_text.setNightResId(R.color.option_right_text_night);
        option_right_text.setEyeResId(R.color.option_right_text_eye);
        themeResIdMap.put("option_right_text", option_right_text);
        ThemeResIds option_wrong_text = new ThemeResIds();
        option_wrong_text.setDayResId(R.color.option_wrong_text_day);
        option_wrong_text.setNightResId(R.color.option_wrong_text_night);
        option_wrong_text.setEyeResId(R.color.option_wrong_text_eye);
        themeResIdMap.put("option_wrong_text", option_wrong_text);
        ThemeResIds option_text = new ThemeResIds();
        option_text.setDayResId(R.color.option_text_day);
        option_text.setNightResId(R.color.option_text_night);
        option_text.setEyeResId(R.color.option_text_eye);
        themeResIdMap.put("option_text", option_text);
        //multiple choice
        ThemeResIds multiple_choice_btn = new ThemeResIds();
        multiple_choice_btn.setDayResId(R.color.multiple_choice_btn_day);
        multiple_choice_btn.setNightResId(R.color.multiple_choice_btn_night);
        multiple_choice_btn.setEyeResId(R.color.multiple_choice_btn_eye);
        themeResIdMap.put("multiple_choice_btn", multiple_choice_btn);
        ThemeResIds multiple_choice_text = new ThemeResIds();
        multiple_choice_text.setDayResId(R.color.multiple_choice_text_day);
        multiple_choice_text.setNightResId(R.color.multiple_choice_text_night);
        multiple_choice_text.setEyeResId(R.color.multiple_choice_text_eye);
        themeResIdMap.put("multiple_choice_text", multiple_choice_text);
        //left layout
        ThemeResIds night_progress_text = new ThemeResIds();
        night_progress_text.setDayResId(R.color.night_progress_text_day);
        night_progress_text.setNightResId(R.color.night_progress_text_night);
        night_progress_text.setEyeResId(R.color.night_progress_text_eye);
        themeResIdMap.put("night_progress_text", night_progress_text);
        //progress
        ThemeResIds progress_item_default_text = new ThemeResIds();
        progress_item_default_text.setDayResId(R.color.progress_item_default_text_day);
        progress_item_default_text.setNightResId(R.color.progress_item_default_text_night);
        progress_item_default_text.setEyeResId(R.color.progress_item_default_text_eye);
        themeResIdMap.put("progress_item_default_text", progress_item_default_text);

        //分析的背景
        ThemeResIds send_analysis_layout_bg = new ThemeResIds();
        send_analysis_layout_bg.setDayResId(R.color.send_analysis_layout_bg_day);
        send_analysis_layout_bg.setNightResId(R.color.send_analysis_layout_bg_night);
        send_analysis_layout_bg.setEyeResId(R.color.send_analysis_layout_bg_eye);
        themeResIdMap.put("send_analysis_layout_bg", send_analysis_layout_bg);
        ThemeResIds send_analysis_text = new ThemeResIds();
        send_analysis_text.setDayResId(R.color.send_analysis_text_day);
        send_analysis_text.setNightResId(R.color.send_analysis_text_night);
        send_analysis_text.setEyeResId(R.color.send_analysis_text_eye);
        themeResIdMap.put("send_analysis_text", send_analysis_text);
        ThemeResIds send_analysis_text_hint = new ThemeResIds();
        send_analysis_text_hint.setDayResId(R.color.send_analysis_text_hint_day);
        send_analysis_text_hint.setNightResId(R.color.send_analysis_text_hint_night);
        send_analysis_text_hint.setEyeResId(R.color.send_analysis_text_hint_eye);
        themeResIdMap.put("send_analysis_text_hint", send_analysis_text_hint);
        ThemeResIds send_analysis_text_bg = new ThemeResIds();
        // From here some keys point to drawable resources instead of colors. The map stores both
        // kinds as plain ints and does not record which kind a key holds.
        send_analysis_text_bg.setDayResId(R.drawable.send_analysis_text_bg_day);
        send_analysis_text_bg.setNightResId(R.drawable.send_analysis_text_bg_night);
        send_analysis_text_bg.setEyeResId(R.drawable.send_analysis_text_bg_eye);
        themeResIdMap.put("send_analysis_text_bg", send_analysis_text_bg);
        ThemeResIds send_analysis_btn_bg = new ThemeResIds();
        send_analysis_btn_bg.setDayResId(R.drawable.send_analysis_btn_bg_day);
        send_analysis_btn_bg.setNightResId(R.drawable.send_analysis_btn_bg_night);
        send_analysis_btn_bg.setEyeResId(R.drawable.send_analysis_btn_bg_eye);
        themeResIdMap.put("send_analysis_btn_bg", send_analysis_btn_bg);
        // This key reuses the three send_analysis_text_bg drawables, so in every theme it resolves
        // to the same ids as "send_analysis_text_bg".
        ThemeResIds send_analysis_btn_unselected_bg = new ThemeResIds();
        send_analysis_btn_unselected_bg.setDayResId(R.drawable.send_analysis_text_bg_day);
        send_analysis_btn_unselected_bg.setNightResId(R.drawable.send_analysis_text_bg_night);
        send_analysis_btn_unselected_bg.setEyeResId(R.drawable.send_analysis_text_bg_eye);
        themeResIdMap.put("send_analysis_btn_unselected_bg", send_analysis_btn_unselected_bg);
        ThemeResIds send_analysis_btn_text_unselected = new ThemeResIds();
        send_analysis_btn_text_unselected.setDayResId(R.color.send_analysis_btn_text_unselected_day);
        send_analysis_btn_text_unselected.setNightResId(R.color.send_analysis_btn_text_unselected_night);
        send_analysis_btn_text_unselected.setEyeResId(R.color.send_analysis_btn_text_unselected_eye);
        themeResIdMap.put("send_analysis_btn_text_unselected", send_analysis_btn_text_unselected);
        ThemeResIds send_analysis_btn_text = new ThemeResIds();
        send_analysis_btn_text.setDayResId(R.color.send_analysis_btn_text_day);
        send_analysis_btn_text.setNightResId(R.color.send_analysis_btn_text_night);
        send_analysis_btn_text.setEyeResId(R.color.send_analysis_btn_text_eye);
        themeResIdMap.put("send_analysis_btn_text", send_analysis_btn_text);
        ThemeResIds chapter_bg = new ThemeResIds();
        chapter_bg.setDayResId(R.color.chapter_bg_day);
        chapter_bg.setNightResId(R.color.chapter_bg_night);
        chapter_bg.setEyeResId(R.color.chapter_bg_eye);
        themeResIdMap.put("chapter_bg", chapter_bg);
        ThemeResIds sheet_bg = new ThemeResIds();
        sheet_bg.setDayResId(R.color.sheet_bg_day);
        sheet_bg.setNightResId(R.color.sheet_bg_night);
        sheet_bg.setEyeResId(R.color.sheet_bg_eye);
        themeResIdMap.put("sheet_bg", sheet_bg);
        ThemeResIds right_wrong_num_text = new ThemeResIds();
        right_wrong_num_text.setDayResId(R.color.right_wrong_num_text_day);
        right_wrong_num_text.setNightResId(R.color.right_wrong_num_text_night);
        right_wrong_num_text.setEyeResId(R.color.right_wrong_num_text_eye);
        themeResIdMap.put("right_wrong_num_text", right_wrong_num_text);
        ThemeResIds analysis_hint = new ThemeResIds();
        analysis_hint.setDayResId(R.color.analysis_hint_day);
        analysis_hint.setNightResId(R.color.analysis_hint_night);
        analysis_hint.setEyeResId(R.color.analysis_hint_eye);
        themeResIdMap.put("analysis_hint", analysis_hint);
        ThemeResIds answer_title = new ThemeResIds();
        answer_title.setDayResId(R.color.answer_title_day);
        answer_title.setNightResId(R.color.answer_title_night);
        answer_title.setEyeResId(R.color.answer_title_eye);
        themeResIdMap.put("answer_title", answer_title);
        ThemeResIds answer_content = new ThemeResIds();
        answer_content.setDayResId(R.color.answer_content_day);
        answer_content.setNightResId(R.color.answer_content_night);
        answer_content.setEyeResId(R.color.answer_content_eye);
        themeResIdMap.put("answer_content", answer_content);
        ThemeResIds analysis_content = new ThemeResIds();
        analysis_content.setDayResId(R.color.analysis_content_day);
        analysis_content.setNightResId(R.color.analysis_content_night);
        analysis_content.setEyeResId(R.color.analysis_content_eye);
        themeResIdMap.put("analysis_content", analysis_content);
        ThemeResIds analysis_nick_name = new ThemeResIds();
        analysis_nick_name.setDayResId(R.color.analysis_nick_name_day);
        analysis_nick_name.setNightResId(R.color.analysis_nick_name_night);
        analysis_nick_name.setEyeResId(R.color.analysis_nick_name_eye);
        themeResIdMap.put("analysis_nick_name", analysis_nick_name);
        ThemeResIds new_analysis_bg = new ThemeResIds();
        new_analysis_bg.setDayResId(R.drawable.new_analysis_bg_day);
        new_analysis_bg.setNightResId(R.drawable.new_analysis_bg_night);
        new_analysis_bg.setEyeResId(R.drawable.new_analysis_bg_eye);
        themeResIdMap.put("new_analysis_bg", new_analysis_bg);
        ThemeResIds new_xbfx_bg_top = new ThemeResIds();
        new_xbfx_bg_top.setDayResId(R.drawable.new_xbfx_bg_top_day);
        new_xbfx_bg_top.setNightResId(R.drawable.new_xbfx_bg_top_night);
        new_xbfx_bg_top.setEyeResId(R.drawable.new_xbfx_bg_top_eye);
        themeResIdMap.put("new_xbfx_bg_top", new_xbfx_bg_top);
        // Eye mode maps to the day drawable for this key, so eye and day resolve to the same
        // image.
        ThemeResIds new_view_pre = new ThemeResIds();
        new_view_pre.setDayResId(R.drawable.new_view_pre_day);
        new_view_pre.setNightResId(R.drawable.new_view_pre_night);
        new_view_pre.setEyeResId(R.drawable.new_view_pre_day);
        themeResIdMap.put("new_view_pre", new_view_pre);
        ThemeResIds praise_num = new ThemeResIds();
        praise_num.setDayResId(R.color.praise_num_day);
        praise_num.setNightResId(R.color.praise_num_night);
        praise_num.setEyeResId(R.color.praise_num_eye);
        themeResIdMap.put("praise_num", praise_num);
        ThemeResIds practice_time_text = new ThemeResIds();
        practice_time_text.setDayResId(R.color.practice_time_text_day);
        practice_time_text.setNightResId(R.color.practice_time_text_night);
        practice_time_text.setEyeResId(R.color.practice_time_text_eye);
        themeResIdMap.put("practice_time_text", practice_time_text);
        ThemeResIds line = new ThemeResIds();
        line.setDayResId(R.color.line_day);
        line.setNightResId(R.color.line_night);
        line.setEyeResId(R.color.line_eye);
        themeResIdMap.put("line", line);
        // Day and eye reuse the ids that "line" uses, and only night has a separate
        // header_line_night color.
        ThemeResIds header_line = new ThemeResIds();
        header_line.setDayResId(R.color.line_day);
        header_line.setNightResId(R.color.header_line_night);
        header_line.setEyeResId(R.color.line_eye);
        themeResIdMap.put("header_line", header_line);
        ThemeResIds ic_answer_sheet_up_bg = new ThemeResIds();
        ic_answer_sheet_up_bg.setDayResId(R.drawable.ic_answer_sheet_up_bg_day);
        ic_answer_sheet_up_bg.setNightResId(R.drawable.ic_answer_sheet_up_bg_night);
        ic_answer_sheet_up_bg.setEyeResId(R.drawable.ic_answer_sheet_up_bg_eye);
        themeResIdMap.put("ic_answer_sheet_up_bg", ic_answer_sheet_up_bg);
        ThemeResIds ic_answer_sheet_down_bg = new ThemeResIds();
        ic_answer_sheet_down_bg.setDayResId(R.drawable.ic_answer_sheet_down_bg_day);
        ic_answer_sheet_down_bg.setNightResId(R.drawable.ic_answer_sheet_down_bg_night);
        ic_answer_sheet_down_bg.setEyeResId(R.drawable.ic_answer_sheet_down_bg_eye);
        themeResIdMap.put("ic_answer_sheet_down_bg", ic_answer_sheet_down_bg);
        ThemeResIds circle_right_text = new ThemeResIds();
        circle_right_text.setDayResId(R.color.circle_right_text_day);
        circle_right_text.setNightResId(R.color.circle_right_text_night);
        circle_right_text.setEyeResId(R.color.circle_right_text_eye);
        themeResIdMap.put("circle_right_text", circle_right_text);
        ThemeResIds circle_wrong_text = new ThemeResIds();
        circle_wrong_text.setDayResId(R.color.circle_wrong_text_day);
        circle_wrong_text.setNightResId(R.color.circle_wrong_text_night);
        circle_wrong_text.setEyeResId(R.color.circle_wrong_text_eye);
        themeResIdMap.put("circle_wrong_text", circle_wrong_text);

        ThemeResIds circle_normal = new ThemeResIds();
        circle_normal.setDayResId(R.drawable.circle_normal_day);
        circle_normal.setNightResId(R.drawable.circle_normal_night);
        circle_normal.setEyeResId(R.drawable.circle_normal_eye);
        themeResIdMap.put("circle_normal", circle_normal);
        ThemeResIds circle_select = new ThemeResIds();
        circle_select.setDayResId(R.drawable.circle_select_day);
        circle_select.setNightResId(R.drawable.circle_select_night);
        circle_select.setEyeResId(R.drawable.circle_select_eye);
        themeResIdMap.put("circle_select", circle_select);
        ThemeResIds circle_right = new ThemeResIds();
        circle_right.setDayResId(R.drawable.circle_right_day);
        circle_right.setNightResId(R.drawable.circle_right_night);
        circle_right.setEyeResId(R.drawable.circle_right_eye);
        themeResIdMap.put("circle_right", circle_right);
        ThemeResIds circle_select_right = new ThemeResIds();
        circle_select_right.setDayResId(R.drawable.circle_select_right_day);
        circle_select_right.setNightResId(R.drawable.circle_select_right_night);
        circle_select_right.setEyeResId(R.drawable.circle_select_right_eye);
        themeResIdMap.put("circle_select_right", circle_select_right);
        ThemeResIds circle_wrong = new ThemeResIds();
        circle_wrong.setDayResId(R.drawable.circle_wrong_day);
        circle_wrong.setNightResId(R.drawable.circle_wrong_night);
        circle_wrong.setEyeResId(R.drawable.circle_wrong_eye);
        themeResIdMap.put("circle_wrong", circle_wrong);
        ThemeResIds circle_select_wrong = new ThemeResIds();
        circle_select_wrong.setDayResId(R.drawable.circle_select_wrong_day);
        circle_select_wrong.setNightResId(R.drawable.circle_select_wrong_night);
        circle_select_wrong.setEyeResId(R.drawable.circle_select_wrong_eye);
        themeResIdMap.put("circle_select_wrong", circle_select_wrong);
        // For this key and each icon key after it, down to ic_analysis_msg, the eye id is the day
        // drawable, so eye mode shows the day images for them.
        ThemeResIds ic_right = new ThemeResIds();
        ic_right.setDayResId(R.drawable.ic_right_day);
        ic_right.setNightResId(R.drawable.ic_right_night);
        ic_right.setEyeResId(R.drawable.ic_right_day);
        themeResIdMap.put("ic_right", ic_right);
        ThemeResIds ic_wrong = new ThemeResIds();
        ic_wrong.setDayResId(R.drawable.ic_wrong_day);
        ic_wrong.setNightResId(R.drawable.ic_wrong_night);
        ic_wrong.setEyeResId(R.drawable.ic_wrong_day);
        themeResIdMap.put("ic_wrong", ic_wrong);
        ThemeResIds ic_a = new ThemeResIds();
        ic_a.setDayResId(R.drawable.ic_a_day);
        ic_a.setNightResId(R.drawable.ic_a_night);
        ic_a.setEyeResId(R.drawable.ic_a_day);
        themeResIdMap.put("ic_a", ic_a);
        ThemeResIds ic_b = new ThemeResIds();
        ic_b.setDayResId(R.drawable.ic_b_day);
        ic_b.setNightResId(R.drawable.ic_b_night);
        ic_b.setEyeResId(R.drawable.ic_b_day);
        themeResIdMap.put("ic_b", ic_b);
        ThemeResIds ic_c = new ThemeResIds();
        ic_c.setDayResId(R.drawable.ic_c_day);
        ic_c.setNightResId(R.drawable.ic_c_night);
        ic_c.setEyeResId(R.drawable.ic_c_day);
        themeResIdMap.put("ic_c", ic_c);
        ThemeResIds ic_d = new ThemeResIds();
        ic_d.setDayResId(R.drawable.ic_d_day);
        ic_d.setNightResId(R.drawable.ic_d_night);
        ic_d.setEyeResId(R.drawable.ic_d_day);
        themeResIdMap.put("ic_d", ic_d);
        ThemeResIds ic_e = new ThemeResIds();
        ic_e.setDayResId(R.drawable.ic_e_day);
        ic_e.setNightResId(R.drawable.ic_e_night);
        ic_e.setEyeResId(R.drawable.ic_e_day);
        themeResIdMap.put("ic_e", ic_e);
        ThemeResIds ic_f = new ThemeResIds();
        ic_f.setDayResId(R.drawable.ic_f_day);
        ic_f.setNightResId(R.drawable.ic_f_night);
        ic_f.setEyeResId(R.drawable.ic_f_day);
        themeResIdMap.put("ic_f", ic_f);
        ThemeResIds ic_a_selected = new ThemeResIds();
        ic_a_selected.setDayResId(R.drawable.ic_a_selected_day);
        ic_a_selected.setNightResId(R.drawable.ic_a_selected_night);
        ic_a_selected.setEyeResId(R.drawable.ic_a_selected_day);
        themeResIdMap.put("ic_a_selected", ic_a_selected);
        ThemeResIds ic_b_selected = new ThemeResIds();
        ic_b_selected.setDayResId(R.drawable.ic_b_selected_day);
        ic_b_selected.setNightResId(R.drawable.ic_b_selected_night);
        ic_b_selected.setEyeResId(R.drawable.ic_b_selected_day);
        themeResIdMap.put("ic_b_selected", ic_b_selected);
        ThemeResIds ic_c_selected = new ThemeResIds();
        ic_c_selected.setDayResId(R.drawable.ic_c_selected_day);
        ic_c_selected.setNightResId(R.drawable.ic_c_selected_night);
        ic_c_selected.setEyeResId(R.drawable.ic_c_selected_day);
        themeResIdMap.put("ic_c_selected", ic_c_selected);
        ThemeResIds ic_d_selected = new ThemeResIds();
        ic_d_selected.setDayResId(R.drawable.ic_d_selected_day);
        ic_d_selected.setNightResId(R.drawable.ic_d_selected_night);
        ic_d_selected.setEyeResId(R.drawable.ic_d_selected_day);
        themeResIdMap.put("ic_d_selected", ic_d_selected);
        ThemeResIds ic_e_selected = new ThemeResIds();
        ic_e_selected.setDayResId(R.drawable.ic_e_selected_day);
        ic_e_selected.setNightResId(R.drawable.ic_e_selected_night);
        ic_e_selected.setEyeResId(R.drawable.ic_e_selected_day);
        themeResIdMap.put("ic_e_selected", ic_e_selected);
        ThemeResIds ic_f_selected = new ThemeResIds();
        ic_f_selected.setDayResId(R.drawable.ic_f_selected_day);
        ic_f_selected.setNightResId(R.drawable.ic_f_selected_night);
        ic_f_selected.setEyeResId(R.drawable.ic_f_selected_day);
        themeResIdMap.put("ic_f_selected", ic_f_selected);
        ThemeResIds ic_a_mul = new ThemeResIds();
        ic_a_mul.setDayResId(R.drawable.ic_a_mul_day);
        ic_a_mul.setNightResId(R.drawable.ic_a_mul_night);
        ic_a_mul.setEyeResId(R.drawable.ic_a_mul_day);
        themeResIdMap.put("ic_a_mul", ic_a_mul);
        ThemeResIds ic_b_mul = new ThemeResIds();
        ic_b_mul.setDayResId(R.drawable.ic_b_mul_day);
        ic_b_mul.setNightResId(R.drawable.ic_b_mul_night);
        ic_b_mul.setEyeResId(R.drawable.ic_b_mul_day);
        themeResIdMap.put("ic_b_mul", ic_b_mul);
        ThemeResIds ic_c_mul = new ThemeResIds();
        ic_c_mul.setDayResId(R.drawable.ic_c_mul_day);
        ic_c_mul.setNightResId(R.drawable.ic_c_mul_night);
        ic_c_mul.setEyeResId(R.drawable.ic_c_mul_day);
        themeResIdMap.put("ic_c_mul", ic_c_mul);
        ThemeResIds ic_d_mul = new ThemeResIds();
        ic_d_mul.setDayResId(R.drawable.ic_d_mul_day);
        ic_d_mul.setNightResId(R.drawable.ic_d_mul_night);
        ic_d_mul.setEyeResId(R.drawable.ic_d_mul_day);
        themeResIdMap.put("ic_d_mul", ic_d_mul);
        ThemeResIds ic_e_mul = new ThemeResIds();
        ic_e_mul.setDayResId(R.drawable.ic_e_mul_day);
        ic_e_mul.setNightResId(R.drawable.ic_e_mul_night);
        ic_e_mul.setEyeResId(R.drawable.ic_e_mul_day);
        themeResIdMap.put("ic_e_mul", ic_e_mul);
        ThemeResIds ic_f_mul = new ThemeResIds();
        ic_f_mul.setDayResId(R.drawable.ic_f_mul_day);
        ic_f_mul.setNightResId(R.drawable.ic_f_mul_night);
        ic_f_mul.setEyeResId(R.drawable.ic_f_mul_day);
        themeResIdMap.put("ic_f_mul", ic_f_mul);
        ThemeResIds ic_single = new ThemeResIds();
        ic_single.setDayResId(R.drawable.ic_single_day);
        ic_single.setNightResId(R.drawable.ic_single_night);
        ic_single.setEyeResId(R.drawable.ic_single_day);
        themeResIdMap.put("ic_single", ic_single);
        ThemeResIds ic_mul = new ThemeResIds();
        ic_mul.setDayResId(R.drawable.ic_mul_day);
        ic_mul.setNightResId(R.drawable.ic_mul_night);
        ic_mul.setEyeResId(R.drawable.ic_mul_day);
        themeResIdMap.put("ic_mul", ic_mul);
        ThemeResIds ic_tfng = new ThemeResIds();
        ic_tfng.setDayResId(R.drawable.ic_tfng_day);
        ic_tfng.setNightResId(R.drawable.ic_tfng_night);
        ic_tfng.setEyeResId(R.drawable.ic_tfng_day);
        themeResIdMap.put("ic_tfng", ic_tfng);
        ThemeResIds ic_heart = new ThemeResIds();
        ic_heart.setDayResId(R.drawable.ic_heart_day);
        ic_heart.setNightResId(R.drawable.ic_heart_night);
        ic_heart.setEyeResId(R.drawable.ic_heart_day);
        themeResIdMap.put("ic_heart", ic_heart);
        ThemeResIds ic_heart_solid = new ThemeResIds();
        ic_heart_solid.setDayResId(R.drawable.ic_heart_solid_day);
        ic_heart_solid.setNightResId(R.drawable.ic_heart_solid_night);
        ic_heart_solid.setEyeResId(R.drawable.ic_heart_solid_day);
        themeResIdMap.put("ic_heart_solid", ic_heart_solid);
        ThemeResIds ic_comment_green = new ThemeResIds();
        ic_comment_green.setDayResId(R.drawable.ic_comment_green_day);
        ic_comment_green.setNightResId(R.drawable.ic_comment_green_night);
        ic_comment_green.setEyeResId(R.drawable.ic_comment_green_day);
        themeResIdMap.put("ic_comment_green", ic_comment_green);
        ThemeResIds ic_smart_comment = new ThemeResIds();
        ic_smart_comment.setDayResId(R.drawable.ic_smart_comment_day);
        ic_smart_comment.setNightResId(R.drawable.ic_smart_comment_night);
        ic_smart_comment.setEyeResId(R.drawable.ic_smart_comment_day);
        themeResIdMap.put("ic_smart_comment", ic_smart_comment);
        ThemeResIds ic_analysis_msg = new ThemeResIds();
        ic_analysis_msg.setDayResId(R.drawable.ic_analysis_msg_day);
        ic_analysis_msg.setNightResId(R.drawable.ic_analysis_msg_night);
        ic_analysis_msg.setEyeResId(R.drawable.ic_analysis_msg_day);
        themeResIdMap.put("ic_analysis_msg", ic_analysis_msg);
        // reply_content, ic_back_2_top and the mode icons and confirm background that follow have
        // their own eye drawables, unlike the icon block just above.
        ThemeResIds reply_content = new ThemeResIds();
        reply_content.setDayResId(R.drawable.reply_content_day);
        reply_content.setNightResId(R.drawable.reply_content_night);
        reply_content.setEyeResId(R.drawable.reply_content_eye);
        themeResIdMap.put("reply_content", reply_content);
        ThemeResIds ic_back_2_top = new ThemeResIds();
        ic_back_2_top.setDayResId(R.drawable.ic_back_2_top_day);
        ic_back_2_top.setNightResId(R.drawable.ic_back_2_top_night);
        ic_back_2_top.setEyeResId(R.drawable.ic_back_2_top_eye);
        themeResIdMap.put("ic_back_2_top", ic_back_2_top);

        // Two sets of mode icons are registered, one with the 2 suffix and one without, and each
        // has separate drawables for all three themes.
        ThemeResIds ic_day_mode2 = new ThemeResIds();
        ic_day_mode2.setDayResId(R.drawable.ic_day_mode2_day);
        ic_day_mode2.setNightResId(R.drawable.ic_day_mode2_night);
        ic_day_mode2.setEyeResId(R.drawable.ic_day_mode2_eye);
        themeResIdMap.put("ic_day_mode2", ic_day_mode2);
        ThemeResIds ic_eye_mode2 = new ThemeResIds();
        ic_eye_mode2.setDayResId(R.drawable.ic_eye_mode2_day);
        ic_eye_mode2.setNightResId(R.drawable.ic_eye_mode2_night);
        ic_eye_mode2.setEyeResId(R.drawable.ic_eye_mode2_eye);
        themeResIdMap.put("ic_eye_mode2", ic_eye_mode2);
        ThemeResIds ic_night_mode2 = new ThemeResIds();
        ic_night_mode2.setDayResId(R.drawable.ic_night_mode2_day);
        ic_night_mode2.setNightResId(R.drawable.ic_night_mode2_night);
        ic_night_mode2.setEyeResId(R.drawable.ic_night_mode2_eye);
        themeResIdMap.put("ic_night_mode2", ic_night_mode2);

        ThemeResIds ic_day_mode = new ThemeResIds();
        ic_day_mode.setDayResId(R.drawable.ic_day_mode_day);
        ic_day_mode.setNightResId(R.drawable.ic_day_mode_night);
        ic_day_mode.setEyeResId(R.drawable.ic_day_mode_eye);
        themeResIdMap.put("ic_day_mode", ic_day_mode);
        ThemeResIds ic_eye_mode = new ThemeResIds();
        ic_eye_mode.setDayResId(R.drawable.ic_eye_mode_day);
        ic_eye_mode.setNightResId(R.drawable.ic_eye_mode_night);
        ic_eye_mode.setEyeResId(R.drawable.ic_eye_mode_eye);
        themeResIdMap.put("ic_eye_mode", ic_eye_mode);
        ThemeResIds ic_night_mode = new ThemeResIds();
        ic_night_mode.setDayResId(R.drawable.ic_night_mode_day);
        ic_night_mode.setNightResId(R.drawable.ic_night_mode_night);
        ic_night_mode.setEyeResId(R.drawable.ic_night_mode_eye);
        themeResIdMap.put("ic_night_mode", ic_night_mode);
        ThemeResIds btn_confirm_bg = new ThemeResIds();
        btn_confirm_bg.setDayResId(R.drawable.btn_confirm_bg_day);
        btn_confirm_bg.setNightResId(R.drawable.btn_confirm_bg_night);
        btn_confirm_bg.setEyeResId(R.drawable.btn_confirm_bg_eye);
        themeResIdMap.put("btn_confirm_bg", btn_confirm_bg);
        // The disabled confirm background and the keys after it, down to
        // ic_practice_time_top_drawable, use the day drawable for eye mode.
        ThemeResIds btn_confirm_disable_bg = new ThemeResIds();
        btn_confirm_disable_bg.setDayResId(R.drawable.btn_confirm_disable_bg_day);
        btn_confirm_disable_bg.setNightResId(R.drawable.btn_confirm_disable_bg_night);
        btn_confirm_disable_bg.setEyeResId(R.drawable.btn_confirm_disable_bg_day);
        themeResIdMap.put("btn_confirm_disable_bg", btn_confirm_disable_bg);
        ThemeResIds ic_cancel = new ThemeResIds();
        ic_cancel.setDayResId(R.drawable.ic_cancel_day);
        ic_cancel.setNightResId(R.drawable.ic_cancel_night);
        ic_cancel.setEyeResId(R.drawable.ic_cancel_day);
        themeResIdMap.put("ic_cancel", ic_cancel);
        ThemeResIds favor_text_top_drawable = new ThemeResIds();
        favor_text_top_drawable.setDayResId(R.drawable.favor_text_top_drawable_day);
        favor_text_top_drawable.setNightResId(R.drawable.favor_text_top_drawable_night);
        favor_text_top_drawable.setEyeResId(R.drawable.favor_text_top_drawable_day);
        themeResIdMap.put("favor_text_top_drawable", favor_text_top_drawable);
        ThemeResIds study_mode_selector = new ThemeResIds();
        study_mode_selector.setDayResId(R.drawable.study_mode_selector_day);
        study_mode_selector.setNightResId(R.drawable.study_mode_selector_night);
        study_mode_selector.setEyeResId(R.drawable.study_mode_selector_day);
        themeResIdMap.put("study_mode_selector", study_mode_selector);
        ThemeResIds put_into_errors_selector = new ThemeResIds();
        put_into_errors_selector.setDayResId(R.drawable.put_into_errors_selector_day);
        put_into_errors_selector.setNightResId(R.drawable.put_into_errors_selector_night);
        put_into_errors_selector.setEyeResId(R.drawable.put_into_errors_selector_day);
        themeResIdMap.put("put_into_errors_selector", put_into_errors_selector);
        ThemeResIds ic_practice_time_top_drawable = new ThemeResIds();
        ic_practice_time_top_drawable.setDayResId(R.drawable.ic_practice_time_top_drawable_day);
        ic_practice_time_top_drawable.setNightResId(R.drawable.ic_practice_time_top_drawable_night);
        ic_practice_time_top_drawable.setEyeResId(R.drawable.ic_practice_time_top_drawable_day);
        themeResIdMap.put("ic_practice_time_top_drawable", ic_practice_time_top_drawable);

        //analysis view
        ThemeResIds view_line = new ThemeResIds();
        view_line.setDayResId(R.color.view_line_day);
        view_line.setNightResId(R.color.analysis_hint_night);
        view_line.setEyeResId(R.color.line_eye);
        themeResIdMap.put("view_line", view_line);

        // Each of the remaining keys, through fenxiang, reuses its day drawable for eye mode.
        ThemeResIds answer_progress_drawable = new ThemeResIds();
        answer_progress_drawable.setDayResId(R.drawable.answer_progress_drawable_day);
        answer_progress_drawable.setNightResId(R.drawable.answer_progress_drawable_night);
        answer_progress_drawable.setEyeResId(R.drawable.answer_progress_drawable_day);
        themeResIdMap.put("answer_progress_drawable", answer_progress_drawable);
        ThemeResIds hot_analysis_drawable = new ThemeResIds();
        hot_analysis_drawable.setDayResId(R.drawable.hot_analysis_drawable_day);
        hot_analysis_drawable.setNightResId(R.drawable.hot_analysis_drawable_night);
        hot_analysis_drawable.setEyeResId(R.drawable.hot_analysis_drawable_day);
        themeResIdMap.put("hot_analysis_drawable", hot_analysis_drawable);
        //header
        ThemeResIds answer_skill = new ThemeResIds();
        answer_skill.setDayResId(R.drawable.answer_skill_day);
        answer_skill.setNightResId(R.drawable.answer_skill_night);
        answer_skill.setEyeResId(R.drawable.answer_skill_day);
        themeResIdMap.put("answer_skill", answer_skill);
        ThemeResIds speak_skill = new ThemeResIds();
        speak_skill.setDayResId(R.drawable.speak_skill_day);
        speak_skill.setNightResId(R.drawable.speak_skill_night);
        speak_skill.setEyeResId(R.drawable.speak_skill_day);
        themeResIdMap.put("speak_skill", speak_skill);
        ThemeResIds pause_skill = new ThemeResIds();
        pause_skill.setDayResId(R.drawable.pause_skill_day);
        pause_skill.setNightResId(R.drawable.pause_skill_night);
        pause_skill.setEyeResId(R.drawable.pause_skill_day);
        themeResIdMap.put("pause_skill", pause_skill);
        //dialog
        ThemeResIds weixin = new ThemeResIds();
        weixin.setDayResId(R.drawable.weixin_day);
        weixin.setNightResId(R.drawable.weixin_night);
        weixin.setEyeResId(R.drawable.weixin_day);
        themeResIdMap.put("weixin", weixin);
        ThemeResIds fenxiang = new ThemeResIds();
        fenxiang.setDayResId(R.drawable.fenxiang_day);
        fenxiang.setNightResId(R.drawable.fenxiang_night);
        fenxiang.setEyeResId(R.drawable.fenxiang_day);
        themeResIdMap.put("fenxiang", fenxiang);
    }

    /**
     * Maps an exercise type number to a short string code. Only 1 to 7, 10 and 12 are listed, and
     * any other value, 8 for example, falls through to an empty string.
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
        StringBuilder builder = new StringBuilder();
        // Certificate titles join the subject label and the 资格证 suffix with no space between them,
        // then add a space and the exam label. Other titles put a single space between the subject
        // label, the car label and the exam label. For example, a subject with index 4, a
        // non-certificate car type and exerciseCode 3 give subject_four_label, a space, the car
        // label, a space, then exam_type_zjlx.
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
     * Shares getExerciseCode's numbering for 1 to 7 only. Every other value, 10 and 12 included,
     * gets the exam_type_other string instead of an empty one, so a title always ends with some
     * exam label.
     */
    protected String getExamTypeLabel(int exerciseCode) {
        switch (exerciseCode) {
            case 1:
                return getString(R.string.exam_type_mnks);
            case 2:
                return getString(R.string.exam_type_sxlx);
            case 3:
                return getString(R.string.exam_type_zjlx);
            case 4:
                return getString(R.string.exam_type_zxlx);
            case 5:
                return getString(R.string.exam_type_sjlx);
            case 6:
                return getString(R.string.exam_type_qhlx);
            case 7:
                return getString(R.string.exam_type_ctj);
            default:
                break;
        }
        return getString(R.string.exam_type_other);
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
            // Both extras are cast straight to the enum types, so the sender must have stored
            // CarType and SubjectType values under these keys.
            carType = (CarType) getIntent().getSerializableExtra("car");
        }
        if (getIntent().hasExtra("subject")) {
            subjectType = (SubjectType) getIntent().getSerializableExtra("subject");
        }
        // An unrecognised km code leaves subjectType as the "subject" extra set it, or null. Two
        // spellings map to ONE and two map to FOUR. For example, with car=CAR, subject=ONE and
        // km="km4", subjectType ends as FOUR while carType stays CAR.
        if (getIntent().hasExtra("km")) {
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
        // This switch has no default branch, so an unknown cx code keeps the current carType,
        // whether it came from the "car" extra or is still null.
        if (getIntent().hasExtra("cx")) {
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
        // Variable.carType and Variable.subjectType must be set whenever no extra supplies a
        // value, because initProcessKeys below reads the name field of both.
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
     * Does nothing here, and subclasses may override it with their own handling of a state number
     * and a shown flag.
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
        // After this the theme table is empty, so getThemeResId returns 0 for every key from then
        // on.
        super.onDestroy();
        clearResourceCache();
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Clears the entries but keeps the map object, so getThemeResId sees an empty map and returns
     * 0. The null check covers a map that initThemeResources never built.
     */
    protected void clearResourceCache() {
        if (themeResIdMap != null) {
            themeResIdMap.clear();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two indexes are saved, and both fields must be non-null here because index is
        // read directly.
        outState.putInt("m_car", carType.index);
        outState.putInt("m_subject", subjectType.index);
    }

    @Override
    protected void restoreData(Bundle savedInstanceState) {
        super.restoreData(savedInstanceState);
        // With no saved state the fields keep the values onCreate gave them.
        if (savedInstanceState == null) {
            return;
        }
        // Bundle.getInt returns 0 for a missing key, which lands in both default branches and
        // gives CAR and ONE.
        int c = savedInstanceState.getInt("m_car");
        int km = savedInstanceState.getInt("m_subject");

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
            // Car index 51 sets only carType, so subjectType comes entirely from the second
            // switch. For example, car 51 with subject 1 gives CERTIFICATE and ONE.
            case 51:
                carType = CarType.CERTIFICATE;
                break;
            default:
                // Any other car index, 0 included, falls back to CAR and leaves subjectType for
                // the second switch.
                carType = CarType.CAR;
                break;
        }

        // This switch must run after the car switch, because its certificate cases overwrite the
        // carType chosen there.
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
                // An unknown subject index gives ONE and keeps carType from the first switch, so
                // car 51 with subject 0 ends as CERTIFICATE and ONE.
                subjectType = SubjectType.ONE;
                break;
        }
    }
}
