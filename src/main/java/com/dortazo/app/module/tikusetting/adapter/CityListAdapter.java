package com.dortazo.app.module.tikusetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.greendao.PCA;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;

import java.util.List;

/**
 * The city list of SelectCityActivity. An entry without a PCA code is a letter section row; a tap
 * on a city row marks it and posts bus event 10041 with the city's PCA.
 */
public class CityListAdapter extends BaseAdapter {
    private Context context;
    private List<PCA> cities;
    private int selectedPosition;

    public CityListAdapter(Context context, List<PCA> cities, int selectedPosition) {
        this.context = context;
        this.cities = cities;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public PCA getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tiku_item_city_list, parent, false);
        }
        TextView letterView = convertView.findViewById(R.id.tv_city_letter);
        TextView nameView = convertView.findViewById(R.id.tv_city_name);
        final PCA pca = cities.get(position);
        if (pca.getPCA() == null) {
            letterView.setVisibility(View.VISIBLE);
            letterView.setText(pca.getDiquName());
            nameView.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            letterView.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(pca.getDiquName());
            nameView.setSelected(position == selectedPosition);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    RxBus.getDefault().post(RxBean.instance(10041, pca));
                }
            });
        }
        return convertView;
    }
}
