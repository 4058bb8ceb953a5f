/*
 * Binds NavInfo entries into grid cells of an icon over a title, with the icon's size chosen by
 * navType. "nav" gives a 35dp icon with an 8dp top margin and a 13sp title. "ksjq" gives a square
 * one third of the screen wide, with 20dp padding and a 12sp title. Any other type keeps the
 * layout's own sizes. Icons come from the entry's img when useRemoteImages is set and img is
 * non-empty, and otherwise from assets under km23/img by the entry's limg name.
 */
package com.dortazo.app.module.license.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.module.myschool.bean.NavInfo;
import com.dortazo.app.utils.ImageUtils2;
import com.garmetro.mylibrary.utils.ScreenUtils;

import java.util.List;

public class NavGridAdapter extends BaseAdapter {

    private static String imageDirPrefix = "km23/img";

    private List<NavInfo> navList;
    private Context context;
    private boolean useRemoteImages = false;

    private String navType = "";
    /**
     * Pixel size of the "nav" icon, recomputed on every bind.
     */
    private int itemSize = 0;

    public NavGridAdapter(Context context, List<NavInfo> navList, boolean useRemoteImages, String navType) {
        this.navType = navType;
        this.useRemoteImages = useRemoteImages;
        this.context = context;
        this.navList = navList;
    }

    /**
     * Converts a value in the given TypedValue unit to pixels using the display metrics; for
     * example, 35 dip at density 3 gives 105px.
     */
    public float dpToPx(int unit, float dp) {
        return TypedValue.applyDimension(unit, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        return navList != null ? navList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return navList != null ? navList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavViewHolder viewHolder = null;
        RelativeLayout.LayoutParams params;

        if (convertView == null) {
            viewHolder = new NavViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_nav, null);
            viewHolder.iconView = convertView.findViewById(R.id.item_title_icon);
            viewHolder.titleView = convertView.findViewById(R.id.item_title_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NavViewHolder) convertView.getTag();
        }

        //当前是导航区域
        if ("nav".equals(navType)) {
            itemSize = (int) dpToPx(TypedValue.COMPLEX_UNIT_DIP, 35);
            params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            params.topMargin = (int) dpToPx(TypedValue.COMPLEX_UNIT_DIP, 8);
            // Centres the icon horizontally and pins it to the top of the cell.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            viewHolder.iconView.setLayoutParams(params);
            viewHolder.titleView.setTextSize(13);

        } else if ("ksjq".equals(navType)) {
            viewHolder.titleView.setTextSize(12);
            int screenWidth = (int) ScreenUtils.getWidthInPx(context);
            // A 1080px-wide screen gives 360px squares; the 20dp padding on each side shrinks the
            // drawn image inside that square.
            int size = screenWidth / 3;
            params = new RelativeLayout.LayoutParams(size, size);
            int padding = ScreenUtils.dip2px(context, 20);
            viewHolder.iconView.setLayoutParams(params);
            viewHolder.iconView.setPadding(padding, padding, padding, padding);
        }

        NavInfo navInfo = navList.get(position);
        String title = navInfo.getTitle();
        viewHolder.titleView.setText(title);
        String img = navInfo.getImg();

        String imageFullPath = "";
        // Remote loading needs both the flag and a non-empty img; otherwise the asset path is the
        // prefix, a slash and limg, e.g. limg "a.png" gives "km23/img/a.png".
        if (!TextUtils.isEmpty(img) && useRemoteImages) {
            ImageUtils2.loadImage(context, img, viewHolder.iconView);
        } else {
            imageFullPath = imageDirPrefix + "/" + navInfo.getLimg();
            ImageUtils2.loadAssetImage(context, imageFullPath, viewHolder.iconView);
        }

        return convertView;
    }

    private static class NavViewHolder {
        ImageView iconView;
        TextView titleView;
    }
}
