/*
 * Footer for a search list that stays visible in every paging state and uses only its text line to
 * report progress. The loading image is set GONE in each callback that sets visibility. Loading
 * shows a literal loading word. Waiting, a finish with more pages, a non-empty final page and an
 * error leave the text blank. An empty result hides the text.
 */
package com.dortazo.app.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortazo.app.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class SearchSchoolLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;
    private ImageView mImageView;

    public SearchSchoolLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public SearchSchoolLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSchoolLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        // Reuses the layout resource of DrivingRingLoadMoreFooterView, so both classes rely on the
        // same text and imageview_loading ids.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_driving_ring_load_more_default_footer, this);
        mTextView = findViewById(R.id.cube_views_load_more_default_footer_text_view);
        mTextView.setTextColor(getContext().getResources().getColor(R.color.base_text_color_9ead86));
        mImageView = findViewById(R.id.imageview_loading);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        // The text is blank but stays VISIBLE, unlike the empty-result branch of onLoadFinish,
        // which sets it GONE.
        mTextView.setText("");
        mImageView.setVisibility(GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer frame) {
        setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText("加载中");
        mImageView.setVisibility(GONE);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // All three outcomes keep the footer visible, and only the empty result hides its text.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (empty) {
                mTextView.setText("数据为空");
                // The empty literal is set and then hidden immediately, so an empty list leaves
                // the text slot blank.
                mTextView.setVisibility(GONE);
                mImageView.setVisibility(GONE);
            } else {
                // No end message is shown on the last non-empty page; the text is simply cleared.
                mTextView.setText("");
                mTextView.setVisibility(VISIBLE);
                mImageView.setVisibility(GONE);
            }
        } else {
            setVisibility(VISIBLE);
            mTextView.setVisibility(VISIBLE);
            mTextView.setText("");
            mImageView.setVisibility(GONE);
        }
    }

    public void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage) {
        // Only the text is emptied; visibility of the footer, text and image stays as the previous
        // callback left it.
        mTextView.setText("");
    }

}
