/*
 * Shows a list of PCA records as a RecyclerView of text rows. onCreateViewHolder inflates
 * hot_city_layout_item, and each ViewHolder keeps its city TextView. onBindViewHolder writes the
 * record's getDiquName into that view and stores the record as the view's tag. It also attaches
 * one shared click listener, so the listener can read getTag() to learn which PCA was tapped.
 */
package com.dortazo.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.greendao.PCA;

import java.util.List;

public class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.ViewHolder> {
    private List<PCA> cities;
    private View.OnClickListener clickListener;

    public HotCityAdapter(Context context, List<PCA> cities, View.OnClickListener clickListener) {
        this.cities = cities;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PCA pca = cities.get(position);
        // A null entry skips all binding, so the reused row keeps the text, tag and listener from
        // its previous binding.
        if (pca != null) {
            holder.cityView.setText(pca.getDiquName());
            holder.cityView.setTag(pca);
            holder.cityView.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return cities.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_city_layout_item, parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView cityView;

        public ViewHolder(View itemView) {
            super(itemView);
            cityView = itemView.findViewById(R.id.city);
        }
    }

}
