/*
 * Feeds a fixed list of VideoBean items to a list view. getCount guards against a null list.
 * getView inflates a row or reuses a recycled one through a ViewHolder kept in the view's tag,
 * then fills cover, title and duration from the item at that position. The playing code is fixed
 * at construction, so moving the highlight needs a new adapter.
 */
package com.dortazo.app.feature.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.module.two.bean.VideoBean;
import com.dortazo.app.utils.ImageUtils2;

import java.util.List;

/**
 * 播放页"相关视频"列表：封面、标题、时长，正在播放的一条标题高亮
 */
public class VideoListAdapter extends BaseAdapter {

    private final Context context;
    private final List<VideoBean> videos;
    private final String playingCode;

    public VideoListAdapter(Context context, List<VideoBean> videos, String playingCode) {
        this.context = context;
        this.videos = videos;
        this.playingCode = playingCode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing, so the list shows no rows.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public VideoBean getItem(int position) {
        // No null guard, unlike getCount; only positions below getCount are valid.
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate only when there is no recycled row, and cache the three child views in the tag
        // so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_related_video, parent, false);
            holder = new ViewHolder();
            holder.cover = convertView.findViewById(R.id.related_video_cover);
            holder.title = convertView.findViewById(R.id.related_video_title);
            holder.time = convertView.findViewById(R.id.related_video_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position past the end returns the row unbound, so it keeps whatever the recycled view
        // last showed.
        if (position >= getCount()) {
            return convertView;
        }
        VideoBean video = videos.get(position);
        // The cover loads asynchronously with ic_ldimg_default as placeholder, so a reused row
        // does not keep the previous cover until the new one arrives.
        ImageUtils2.loadImageWithPlaceholder(context, video.getImg(), holder.cover, R.mipmap.ic_ldimg_default);
        holder.title.setText(video.getTitle());
        // A code equal to playingCode picks main_color, any other picks color_333333.
        // TextUtils.equals treats two nulls as equal, so an item with no code is highlighted when
        // playingCode is also null.
        holder.title.setTextColor(context.getResources().getColor(
                TextUtils.equals(video.getCode(), playingCode) ? R.color.main_color : R.color.color_333333));
        holder.time.setText(video.getTime());
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView title;
        TextView time;
    }
}
