/*
 * Binds a list of videos to RecyclerView cells and adds one extra trailing cell after the list.
 * Tapping a video cell opens VideoPlayActivity with the tapped item, the whole list and
 * subjectType. Tapping the trailing cell opens a bundled local HTML page in LinkWebActivity.
 * getItemCount and onBindViewHolder agree that position == videos.size() is the extra cell.
 * subjectType 2 selects the km2 page and key prefix, and any other value selects km3. The context
 * must be a BaseActivity, because both click paths cast it to start the next screen.
 */
package com.dortazo.app.module.two.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.module.two.bean.VideoBean;
import com.dortazo.app.module.video.activity.VideoPlayActivity;
import com.dortazo.app.utils.ImageUtils2;
import com.dortazo.app.web.LinkWebActivity;
import com.joooonho.SelectableRoundedImageView;
import com.garmetro.mylibrary.utils.ScreenUtils;

import java.io.Serializable;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * May be null; then the adapter shows only the trailing cell.
     */
    List<VideoBean> videos;
    Context context;
    /**
     * The default of 2 is always replaced by the constructor argument.
     */
    int subjectType = 2;

    public VideoAdapter(Context context, List<VideoBean> videos, int subjectType) {
        this.context = context;
        this.videos = videos;
        this.subjectType = subjectType;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        // The extra last item links to the full video list
        if (videos == null || position==videos.size()) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText("查看更多视频");
            holder.contentView.setVisibility(View.GONE);
            holder.image.setCornerRadiiDP(3,3,3,3);
            holder.badge.setVisibility(View.GONE);
            holder.image.setImageResource(R.mipmap.ic_video_more);
            setImageSize(holder.image);
        } else {
            if (videos!=null) {
                VideoBean video = videos.get(position);
                if (video != null) {
                    // Holders are recycled, so a holder that last showed the trailing cell has its
                    // badge and description hidden. They must be made visible again here.
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.contentView.setVisibility(View.VISIBLE);

                    String title = video.getTitle();
                    String content = video.getContent();
                    holder.image.setCornerRadiiDP(3,3,3,3);
                    // Loads the cover asynchronously, showing the default image until it arrives.
                    ImageUtils2.loadImageWithPlaceholder(context, video.getImg(), holder.image, R.mipmap.ic_ldimg_default);
                    setImageSize(holder.image);

                    holder.titleView.setText(title);
                    holder.contentView.setText(content);
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videos == null || position==videos.size()) {
                    Intent intent = new Intent(context, LinkWebActivity.class);
                    // Exactly 2 picks the km2 page and title; any other value, such as 3, falls
                    // through to km3.
                    if (subjectType == 2) {
                        intent.putExtra("_URL", "file:///android_asset/km23/spm_km2.html");
                        intent.putExtra("_TITLE", "科目二视频");
                    } else {
                        intent.putExtra("_URL", "file:///android_asset/km23/spm_km3.html");
                        intent.putExtra("_TITLE", "科目三视频");
                    }
                    ((BaseActivity)context).startAnimActivity(intent);
                } else {
                    VideoBean video = videos.get(position);
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("video_info", video);
                    // The runtime list must be a Serializable implementation such as ArrayList, or
                    // this cast throws ClassCastException.
                    intent.putExtra("video_list", (Serializable) videos);
                    intent.putExtra("subject_type_tag", subjectType);
                    // The key prefix under which SubjectTwoFragment reads the list back
                    intent.putExtra("SPJPKEY", subjectType != 2 ? "km3_Sp" : "km2_Sp");
                    ((BaseActivity)context).startAnimActivity(intent);
                }

            }
        });
    }

    /**
     * Reserves one slot past the list: 4 videos give 5 items, with positions 0–3 as videos and 4
     * as the trailing cell. A null list still gives that one cell.
     */
    @Override
    public int getItemCount() {
        if (videos != null) {
            return videos.size() + 1;
        }
        return 1;
    }

    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_two, viewGroup, false);

        return new VideoViewHolder(view);
    }

    /**
     * Sizes the image to half the screen width minus 22dp, with a height of 0.6 of that width. For
     * example, a 1080px screen at density 3 gives 540 − 66 = 474px wide and 284px tall (474 × 0.6
     * = 284.4, truncated).
     */
    private void setImageSize(ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = (int) ((ScreenUtils.getWidthInPx(context)/2.0F)- ScreenUtils.dip2px(context, 22));
        params.height = (int) ((double) params.width * 0.6);
        imageView.setLayoutParams(params);
    }

    /**
     * Looks up the four row views once per inflated row, so binding only sets their content.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView image;
        ImageView badge;
        TextView titleView;
        TextView contentView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.item_image);
            badge = itemView.findViewById(R.id.item_badge);
            titleView = itemView.findViewById(R.id.item_title);
            contentView = itemView.findViewById(R.id.item_content);
        }
    }
}
