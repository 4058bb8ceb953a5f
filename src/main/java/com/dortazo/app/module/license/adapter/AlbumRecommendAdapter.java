/*
 * Binds album beans into recommendation cards showing the cover, the album title over a background
 * colour taken from the album, and at most one tag. The album list is held by reference, and null
 * counts as empty. Clicks on a card go to the listener set through setOnItemClickListener, with
 * the position captured at bind time.
 */
package com.dortazo.app.module.license.adapter;

import com.dortazo.app.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.module.license.bean.NewExamAlbumBean;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

public class AlbumRecommendAdapter extends RecyclerView.Adapter<AlbumRecommendAdapter.AlbumRecommendViewHolder> {

    private Context context;
    private List<NewExamAlbumBean.DataBean> albums;
    private AlbumRecommendItemClickListener itemClickListener;

    public AlbumRecommendAdapter(Context context, List<NewExamAlbumBean.DataBean> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums != null ? albums.size() : 0;
    }

    public void setOnItemClickListener(AlbumRecommendItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(AlbumRecommendViewHolder holder, final int position) {

        NewExamAlbumBean.DataBean album = albums.get(position);
        if (album != null) {

            // Uses the album's title field, not the name field that AlbumAllAdapter shows.
            ImageUtils.loadImage(context, album.getAlbumCover(), holder.cover, R.drawable.ic_album_cover_default);
            holder.title.setText(album.getAlbumTitle());

            // only the first tag is shown
            List<String> tags = StringUtils.str2List(album.getAlbumTag(), ",");
            // The tag string is split on commas, so "exam,new" shows "exam". An empty split hides
            // the tag view rather than leaving old text on a recycled card.
            if (tags.size() > 0) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(tags.get(0));
            } else {
                holder.tag.setVisibility(View.GONE);
            }

            // The album's cover colour string and the literal "2F1D1C" go to
            // StringUtils.getColorId, and its result becomes the title strip's background.
            holder.title.setBackgroundColor(StringUtils.getColorId(album.getAlbumCoverColor(), "2F1D1C"));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires the listener to be set first, because it is invoked directly.
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public AlbumRecommendViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_album_recommend, viewGroup, false);
        return new AlbumRecommendViewHolder(view);
    }

    class AlbumRecommendViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView tag;
        TextView title;

        public AlbumRecommendViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_album_cover);
            tag = view.findViewById(R.id.tv_album_tag);
            title = view.findViewById(R.id.item_title);
        }
    }

    public interface AlbumRecommendItemClickListener {
        void onItemClick(View v, Integer position);
    }
}
