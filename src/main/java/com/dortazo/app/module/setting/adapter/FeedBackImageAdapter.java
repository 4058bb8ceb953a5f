/*
 * Shows the picked image files from the list passed to the constructor, plus a trailing add tile
 * while there are fewer than three. The adapter never changes that list itself. Taps on the add
 * tile and on a delete icon are posted to RxBus with the item position, so adding or removing a
 * photo depends on whoever handles those events changing the list and notifying the adapter. A tap
 * on a photo opens ImageDetailActivity for that file.
 */
package com.dortazo.app.module.setting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortazo.app.R;
import com.dortazo.app.image.activity.ImageDetailActivity;
import com.dortazo.app.utils.ImageUtils2;
import com.joooonho.SelectableRoundedImageView;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;

import java.io.File;
import java.util.List;

public class FeedBackImageAdapter extends RecyclerView.Adapter<FeedBackImageAdapter.ImageViewHolder> {
    private Context context;
    /**
     * Held by reference and read again on every count, bind and click, so its size at tap time
     * decides which branch a click takes.
     */
    private List<String> photoPaths;
    /**
     * Photo limit: once the list holds this many paths, the add tile is dropped.
     */
    private int maxCount = 3;

    public FeedBackImageAdapter(Context context, List<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public int getItemCount() {
        // With no photos there is a single item, the add tile at position 0.
        if (photoPaths == null || photoPaths.size() == 0) {
            return 1;
        } else if (photoPaths.size() == maxCount) {
            return maxCount;
        } else {
            // The extra slot is the add tile; for example, 2 paths give 3 items, with the add tile
            // at position 2.
            return photoPaths.size() + 1;
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_sel, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        if (photoPaths != null) {
            // The slot just after the last photo is the add tile, which has no delete icon.
            if (photoPaths.size() == position) {
                ImageUtils2.loadResImage(context, R.drawable.iv_add_img, holder.photoView);
                holder.deleteView.setVisibility(View.GONE);
                if (position == maxCount) {
                    holder.photoView.setVisibility(View.GONE);
                }
            } else {
                File imageFile = new File(photoPaths.get(position));
                // A missing file gets an empty image, so a recycled holder does not keep the
                // previous item's picture.
                if (imageFile.exists()) {
                    Uri uri = Uri.parse(photoPaths.get(position));
                    holder.photoView.setImageURI(uri);
                    holder.photoView.setCornerRadiiDP(5, 5, 5, 5);
                } else {
                    holder.photoView.setImageDrawable(null);
                }
                holder.deleteView.setVisibility(View.VISIBLE);
            }
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (photoPaths.size() == position) {
                        RxBus.getDefault().post(RxBean.instance(10001, position));
                    } else {
                        openPhotoDetail(position, "file://" + photoPaths.get(position));
                    }
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts the delete event only while the position still lies inside the list.
                    if (photoPaths.size() > position) {
                        RxBus.getDefault().post(RxBean.instance(10031, position));
                    }
                }
            });
        }
    }

    /**
     * The URL goes under the extra photo_url; context must be an Activity because of the cast used
     * for the scale transition.
     */
    private void openPhotoDetail(int position, String url) {
        Intent i = new Intent(context, ImageDetailActivity.class);
        i.putExtra("photo_url", url);
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.anim_scale_in, R.anim.anim_scale_out);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private SelectableRoundedImageView photoView;
        private ImageView deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_phone_img);
            deleteView = itemView.findViewById(R.id.iv_phone_img_del);
        }
    }
}
