package com.dortazo.app.module.tikusetting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.greendao.PCA;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;

import java.util.List;

/**
 * The district grid under the chosen city in SelectCityActivity. A tap marks the district and
 * posts bus event 10040 with its PCA.
 */
public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.ViewHolder> {
    private List<PCA> districts;
    private int selectedPosition = -1;

    public DistrictAdapter(List<PCA> districts) {
        this.districts = districts;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Marks the district with this PCA code, or none when it is not in the list.
     */
    public void setSelectedPca(Integer pca) {
        selectedPosition = -1;
        for (int i = 0; i < districts.size(); i++) {
            if (pca != null && pca.equals(districts.get(i).getPCA())) {
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_city_layout_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PCA pca = districts.get(position);
        final int index = position;
        holder.nameView.setText(pca.getDiquName());
        holder.nameView.setSelected(position == selectedPosition);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = index;
                notifyDataSetChanged();
                RxBus.getDefault().post(RxBean.instance(10040, pca));
            }
        });
    }

    @Override
    public int getItemCount() {
        return districts == null ? 0 : districts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.city);
        }
    }
}
