/*
 * Footer for a search-results list that stays visible in every paging state and signals progress
 * only through its text line. The loading image is set GONE by every callback that sets
 * visibility. Loading shows a literal loading word. Waiting, a finish with more pages, a non-empty
 * final page and an error all leave the text blank. An empty result hides the text entirely.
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

public class SearchQuestionLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;
    private ImageView mImageView;

    public SearchQuestionLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public SearchQuestionLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchQuestionLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        // The layout must contain both the text id and imageview_loading; a missing text view
        // leaves findViewById returning null, and the setTextColor call below then throws.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_question_load_more_default_footer, this);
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
        // Blank but VISIBLE text, in contrast to the empty-result branch, which sets it GONE.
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
        // Every branch keeps the footer visible. The footer never goes INVISIBLE here, unlike the
        // footers that hide themselves while more pages remain.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (empty) {
                mTextView.setText("数据为空");
                // The literal is assigned and then hidden at once, so an empty result shows
                // nothing in the text slot.
                mTextView.setVisibility(GONE);
                mImageView.setVisibility(GONE);
            } else {
                // A non-empty final page shows no end message, and the blank text stays visible.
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
        // Only the text is cleared; the footer and its children keep the visibility from the
        // previous callback.
        mTextView.setText("");
    }

}
