/*
 * Footer under a load-more list that reports each paging state through a single text line. The
 * load-more container drives it through the LoadMoreUIHandler callbacks. Waiting and loading show
 * the footer with a string resource. A finished load either hides the footer or shows an end
 * message. An error swaps in the click-to-load text. The end message for a non-empty final page is
 * kept in a field, so callers can replace it before the last page arrives.
 */
package com.dortazo.app.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortazo.app.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class BlankLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;
    private View mBlankView;
    /**
     * Shown by onLoadFinish only when no more pages remain and the result was not empty.
     * setLoadFinishText replaces it, and the new text appears on the next such callback.
     */
    private String loadFinishText = "数据加载完毕";

    public BlankLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public BlankLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }


    private void setupViews() {
        // The layout is attached to this view (root given), and that must happen before the
        // findViewById calls below can find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blank_footer_view, this);

        mTextView = findViewById(R.id.cube_views_load_more_default_footer_text_view);
        mTextView.setTextColor(getContext().getResources().getColor(R.color.base_text_color_9ead86));
        mBlankView = findViewById(R.id.blank_view);
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_loaded_wait);
    }

    @Override
    public void onLoading(LoadMoreContainer frame) {
        setVisibility(VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_loading_more);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // While more pages remain, the footer goes INVISIBLE rather than GONE, so it keeps its
        // height in the list. Only the no-more case chooses between the empty text and the finish
        // text.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (empty) {
                mTextView.setText(R.string.cube_views_load_more_empty_text);
            } else {
                mTextView.setText(loadFinishText);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    public void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage) {
        // Only the text changes here; the footer's visibility stays as the previous callback left
        // it.
        mTextView.setText(R.string.cube_views_load_more_click_to_load_more);
    }

    public void setLoadFinishText(String loadFinishText) {
        this.loadFinishText = loadFinishText;
    }

}
