/*
 * Fills a grid of numbered answer-sheet cells, one per AnswerSheetBean in the given list, reusing
 * recycled cell views through a holder kept in each view's tag. The constructor reads the session
 * pca string once into a full numeric value and a two-character prefix value, and getView compares
 * each bean's pca against both to show a marker. The cell at selectedIndex is drawn bold with a
 * select variant of its background. Colours and backgrounds come from theme resources looked up by
 * name through the hosting BaseExerciseActivity.
 */
package com.dortazo.app.module.license.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.license.activity.BaseExerciseActivity;
import com.dortazo.app.module.license.bean.AnswerSheetBean;
import com.dortazo.app.type.ThemeType;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

/**
 * 答题卡网格适配器
 */
public class AnswerSheetGridAdapter extends BaseAdapter {

    /**
     * Used to inflate cells and, only when it is a BaseExerciseActivity, to resolve theme
     * resources.
     */
    private Context context;
    /**
     * Held by reference as given; getCount treats null as an empty grid, while getItem and getView
     * read it directly.
     */
    private List<AnswerSheetBean> answerSheets;
    private int pcaFull;
    /**
     * Number parsed from the first two characters of the session pca when it is longer than two
     * characters, so "1234" gives the value of "12"; null or shorter strings reuse pcaFull.
     */
    private int pcaPrefix;
    /**
     * Starts at 0, so the first cell is drawn as selected until setSelectedIndex is called.
     */
    private int selectedIndex;

    public AnswerSheetGridAdapter(Context context, List<AnswerSheetBean> answerSheets) {
        this.context = context;
        this.answerSheets = answerSheets;
        String pcaStr = UserSession.getPca();
        pcaFull = StringUtils.toInt(pcaStr);
        // The length check keeps substring from throwing on null or short strings; a two-character
        // string would give the same prefix as the whole value anyway.
        if (pcaStr != null && pcaStr.length() > 2) {
            pcaPrefix = StringUtils.toInt(pcaStr.substring(0, 2));
        } else {
            pcaPrefix = pcaFull;
        }
    }

    /**
     * Only stores the index; cells show the new highlight when getView runs again, such as after
     * notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return answerSheets != null ? answerSheets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return answerSheets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerSheetItemHolder holder = null;
        if (convertView == null) {
            holder = new AnswerSheetItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exercise_answer_sheet, null);
            holder.numberView = convertView.findViewById(R.id.number);
            holder.pcaMark = convertView.findViewById(R.id.pca_mark);
            holder.nightIndicator = convertView.findViewById(R.id.night_indicator);
            convertView.setTag(holder);
        } else {
            holder = (AnswerSheetItemHolder) convertView.getTag();
        }

        // Labels are 1-based positions, not values from the bean: position 0 shows "1".
        holder.numberView.setText((position + 1) + "");
        AnswerSheetBean bean = answerSheets.get(position);

        // Without a BaseExerciseActivity no theme lookup is possible, so only the number text is
        // updated and a recycled cell keeps whatever styling it had.
        if (context != null && (context instanceof BaseExerciseActivity)) {
            final BaseExerciseActivity activity = (BaseExerciseActivity) context;
            if (selectedIndex == position) {
                // Bold is set or cleared on every call because a recycled view keeps the paint
                // state of the cell it last showed.
                holder.numberView.getPaint().setFakeBoldText(true);
                // Status 1 picks the right styles, -1 the wrong styles, and any other value the
                // plain ones; this branch uses the select variants of the same backgrounds.
                if (bean.getStatus() == 1) {
                    holder.numberView.setBackgroundResource(activity.getThemeResId("circle_select_right"));
                    holder.numberView.setTextColor(context.getResources().getColor(activity.getThemeResId("circle_right_text")));
                } else if (bean.getStatus() == -1) {
                    holder.numberView.setBackgroundResource(activity.getThemeResId("circle_select_wrong"));
                    holder.numberView.setTextColor(context.getResources().getColor(activity.getThemeResId("circle_wrong_text")));
                } else {
                    holder.numberView.setBackgroundResource(activity.getThemeResId("circle_select"));
                    holder.numberView.setTextColor(context.getResources().getColor(activity.getThemeResId("progress_item_default_text")));
                }
            } else {
                holder.numberView.getPaint().setFakeBoldText(false);
                if (bean.getStatus() == 1) {
                    holder.numberView.setBackgroundResource(activity.getThemeResId("circle_right"));
                    holder.numberView.setTextColor(context.getResources().getColor(activity.getThemeResId("circle_right_text")));
                } else if (bean.getStatus() == -1) {
                    holder.numberView.setBackgroundResource(activity.getThemeResId("circle_wrong"));
                    holder.numberView.setTextColor(context.getResources().getColor(activity.getThemeResId("circle_wrong_text")));
                } else {
                    holder.numberView.setBackgroundResource(activity.getThemeResId("circle_normal"));
                    holder.numberView.setTextColor(context.getResources().getColor(activity.getThemeResId("progress_item_default_text")));
                }
            }
            // Reset first so a recycled cell never keeps the indicator; it returns only for a
            // matching pca under the night theme.
            holder.nightIndicator.setVisibility(View.GONE);
            // A bean pca of 0 never shows the mark; otherwise matching either the full value or
            // its prefix counts, so a bean pca of 12 matches a session pca of "1234".
            if ((bean.getPca() != 0 && (bean.getPca() == pcaFull || bean.getPca() == pcaPrefix))) {
                holder.pcaMark.setVisibility(View.VISIBLE);
                if (Variable.themeType == ThemeType.NIGHT) {
                    holder.nightIndicator.setVisibility(View.VISIBLE);
                }
            } else {
                // INVISIBLE keeps the mark's space in the cell layout, unlike GONE.
                holder.pcaMark.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the cell's child views so findViewById runs only when a cell is first inflated.
     */
    private class AnswerSheetItemHolder {
        public TextView numberView;
        public TextView pcaMark;
        public View nightIndicator;
    }
}
