/*
 * Binds a list of album beans into RecyclerView rows. Each row shows a cover, the album name, a
 * five-star rating, an intro and a view count. The list is held by reference and read on every
 * bind, so the caller changes it and then notifies the adapter. A click on a row goes to the
 * listener registered through setOnItemClickListener, along with the position captured at bind
 * time.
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
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.RatingBar;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

public class AlbumAllAdapter extends RecyclerView.Adapter<AlbumAllAdapter.AlbumAllViewHolder> {

    private Context context;
    /**
     * Held as given, not copied; getItemCount treats null as an empty list.
     */
    private List<NewExamAlbumBean.DataBean> albums;
    /**
     * Set through setOnItemClickListener before any row can be clicked, because the row handler
     * calls it directly.
     */
    private AlbumAllItemClickListener itemClickListener;

    public AlbumAllAdapter(Context context, List<NewExamAlbumBean.DataBean> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums != null ? albums.size() : 0;
    }

    public void setOnItemClickListener(AlbumAllItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(AlbumAllViewHolder holder, final int position) {

        NewExamAlbumBean.DataBean album = albums.get(position);

        // A null entry still takes a row, but its views keep whatever the recycled holder last
        // showed.
        if (album != null) {

            ImageUtils.loadImage(context, album.getAlbumCover(), holder.cover, R.drawable.ic_album_cover_default);
            holder.title.setText(album.getAlbumName());
            // The bar is display-only; for example, an album star of "9" is halved to 4.5 stars on
            // the next line.
            holder.ratingBar.setClickable(false);
            // the album star value is on a ten-point scale, the rating bar shows five stars
            holder.ratingBar.setStar((float) StringUtils.string2float(album.getAlbumStar()) / 2);
            holder.intro.setText(album.getAlbumIntro());
            // The hit string is parsed with Integer.valueOf, so a value that is not a decimal
            // integer, including null, throws NumberFormatException while binding; the formatted
            // count is followed by a fixed label.
            holder.hitCount.setText(AppUtils3.formatCount(Integer.valueOf(album.getHit())) + "人已看过");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the adapter position captured when this row was bound.
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public AlbumAllViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_album_all, viewGroup, false);
        return new AlbumAllViewHolder(view);
    }

    class AlbumAllViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView title;
        RatingBar ratingBar;
        TextView intro;
        TextView hitCount;

        public AlbumAllViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_album_cover);
            title = view.findViewById(R.id.tv_album_name);
            ratingBar = view.findViewById(R.id.rb_album_star);
            intro = view.findViewById(R.id.tv_album_intro);
            hitCount = view.findViewById(R.id.tv_album_hits);
            view.findViewById(R.id.album_divider);
        }
    }

    public interface AlbumAllItemClickListener {
        void onItemClick(View v, Integer position);
    }
}
