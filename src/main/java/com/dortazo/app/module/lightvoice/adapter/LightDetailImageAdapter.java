package com.dortazo.app.module.lightvoice.adapter;

import com.dortazo.app.utils.AppUtils3;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortazo.app.utils.AppUtils;
import com.dortazo.app.R;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

public class LightDetailImageAdapter extends RecyclerView.Adapter<LightDetailImageAdapter.ImageViewHolder> {

    private Context context;
    private List<String> data;

    public LightDetailImageAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells.
        return data != null ? data.size() : 0;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Final so the click listener below can capture it.
        final String imageName = data.get(position);
        // Both the visibility and the listener are reset because this holder may last have shown a
        // non-empty name with an active listener.
        if (StringUtils.isEmpty(imageName)) {
            holder.imageView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageUtils.loadAssetsImage(context, "light/img/" + imageName, holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = "light/img/" + imageName;
                    AppUtils3.startImageDetail(context, "file:///android_asset/" + path, "");
                }
            });
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_detail_image, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
