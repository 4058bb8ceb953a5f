/*
 * Feeds a sticky-header grid of knowledge points. Each row is one group from groupedKnowledges,
 * drawn as a wrap of clickable labels. Its sticky header shows the name of the entry in knowledges
 * at the same index. The row count comes from groupedKnowledges alone, so knowledges must hold at
 * least as many entries, with entry i titling group i. Tapping a label opens a KnowledgeTipsDialog
 * for that point, passing the subject and car type names given to the constructor.
 */
package com.dortazo.app.module.knowledge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.dortazo.app.R;
import com.dortazo.app.bean.AppExamKnow;
import com.dortazo.app.module.knowledge.dialog.KnowledgeTipsDialog;
import com.dortazo.app.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class KnowledgeGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context                     context;
    /**
     * Header titles, read by index in getHeaderView; index i must line up with group i of
     * groupedKnowledges.
     */
    private List<AppExamKnow>           knowledges;
    /**
     * One inner list per grid row; its size is the adapter's count, and each inner list becomes
     * that row's labels.
     */
    private List<List<AppExamKnow>>     groupedKnowledges;

    /**
     * Passed unchanged to every KnowledgeTipsDialog opened from this grid, and the dialog
     * substitutes its own default when either is empty.
     */
    private String                      subjectName;
    private String                      carTypeName;

    public KnowledgeGridAdapter(Context context, List<AppExamKnow> knowledges, List<List<AppExamKnow>> groupedKnowledges, String subjectName, String carTypeName)
    {
        this.context = context;
        this.knowledges = knowledges;
        this.groupedKnowledges = groupedKnowledges;
        this.subjectName = subjectName;
        this.carTypeName = carTypeName;
    }

    @Override
    public int getCount()
    {
        return this.groupedKnowledges.size();
    }
    
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        // Headers keep their holder in the view tag, so the text color and bold style are set only
        // when the layout is first inflated.
        HeaderHolder holder = null;
        if (convertView == null)
        {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_knowledge_title, parent, false);
            RelativeLayout container= convertView.findViewById(R.id.container);
            holder.titleText = convertView.findViewById(R.id.title_text);
            holder.titleText.setTextColor(Color.parseColor("#4a4a4a"));
            holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            convertView.setTag(holder);
        }
        else
        {
            holder = (HeaderHolder) convertView.getTag();
        }

        // Header position equals group position, so position 2 shows the name of knowledges.get(2)
        // above the labels of groupedKnowledges.get(2).
        AppExamKnow t = this.knowledges.get(position);
        holder.titleText.setText(t.getName());

        return convertView;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the whole group list for the row, not a single AppExamKnow.
        return this.groupedKnowledges.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        LabelsHolder tagHolder;
        if (convertView == null)
        {
            tagHolder = new LabelsHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.widget_flowlayout, null);
            tagHolder.labelsView = convertView.findViewById(R.id.flow_layout);

            // The provider's position argument is the label index and hides the row position here;
            // each label shows its AppExamKnow name.
            tagHolder.labelsView.setLabels(this.groupedKnowledges.get(position), new LabelsView.LabelTextProvider<AppExamKnow>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, AppExamKnow data) {
                    return data.getName();
                }
            });
            tagHolder.labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position2) {
                    // position is the final grid row captured by the listener and position2 is the
                    // tapped label, so tapping the third label in row 1 opens
                    // groupedKnowledges.get(1).get(2).
                    KnowledgeTipsDialog tipsDialog = new KnowledgeTipsDialog(context,
                            groupedKnowledges.get(position).get(position2),carTypeName,subjectName);
                    tipsDialog.show();
                }
            });
            
            convertView.setTag(tagHolder);
        }
        else
        {
            // The tag is read, but a new layout is still inflated and the labels and click
            // listener are bound to it, so the returned view is a fresh one carrying the reused
            // holder.
            tagHolder = (LabelsHolder) convertView.getTag();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.widget_flowlayout, null);
            tagHolder.labelsView = convertView.findViewById(R.id.flow_layout);

            tagHolder.labelsView.setLabels(this.groupedKnowledges.get(position), new LabelsView.LabelTextProvider<AppExamKnow>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, AppExamKnow data) {
                    return data.getName();
                }
            });
            tagHolder.labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position2) {
                    KnowledgeTipsDialog tipsDialog = new KnowledgeTipsDialog(context,
                            groupedKnowledges.get(position).get(position2),carTypeName,subjectName);
                    tipsDialog.show();
                }
            });
            
            convertView.setTag(tagHolder);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position)
    {
        // Using the row position as header id gives each group its own header, matching the title
        // taken from knowledges at the same index.
        return position;
    }

    /**
     * Caches the label container of a row view through its tag.
     */
    private class LabelsHolder
    {
        public LabelsView labelsView;
    }

    public static class HeaderHolder
    {
        public TextView titleText;
    }
}
