package com.dortazo.app.module.tikusetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.greendao.PCA;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

/**
 * The search results of SelectCityActivity: each row shows the entry's full name (province, city,
 * district), or its own name when none is stored. Taps are handled by the list's item listener.
 */
public class CitySearchAdapter extends BaseAdapter {
    private Context context;
    private List<PCA> results;
    private int selectedPosition = -1;

    public CitySearchAdapter(Context context, List<PCA> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * Replaces the results and marks the row at selectedPosition.
     */
    public void updateData(List<PCA> results, int selectedPosition) {
        this.results = results;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public PCA getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tiku_item_city_search, parent, false);
        }
        TextView nameView = convertView.findViewById(R.id.tv_search_city);
        PCA pca = results.get(position);
        String name = pca.getNames();
        nameView.setText(StringUtils.isEmpty(name) ? pca.getDiquName() : name);
        nameView.setSelected(position == selectedPosition);
        return convertView;
    }
}
