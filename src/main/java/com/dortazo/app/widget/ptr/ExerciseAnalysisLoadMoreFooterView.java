/*
 * Footer for a load-more list that shows paging status as resource strings in one TextView next to
 * a loading block. Waiting and loading make the footer and the text visible, and an error shows
 * the click-to-load text. A final page either hides both the text and the loading block for an
 * empty result, or shows the end string with an emoji appended. While more pages remain, the whole
 * footer goes INVISIBLE, which keeps its layout space.
 */
package com.dortazo.app.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortazo.app.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class ExerciseAnalysisLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;
    private LinearLayout mLinearLayout;

    public ExerciseAnalysisLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ExerciseAnalysisLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExerciseAnalysisLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }


    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_exercise_analysis_load_more_default_footer, this);
        mTextView = findViewById(R.id.cube_views_load_more_default_footer_text_view);
        // The colour is applied once at setup, so every later text set by the callbacks uses it.
        mTextView.setTextColor(getContext().getResources().getColor(R.color.base_text_color_9ead86));
        mLinearLayout = findViewById(R.id.ll_loading);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        // The text is forced visible because an earlier empty result may have set it GONE.
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_loaded_wait);
    }

    @Override
    public void onLoading(LoadMoreContainer frame) {
        setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(R.string.analysis_footer_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (empty) {
                mTextView.setText(R.string.cube_views_load_more_empty_text);
                // The empty string is set and then hidden, so an empty result leaves a visible
                // footer with no text and no loading block.
                mTextView.setVisibility(GONE);
                mLinearLayout.setVisibility(GONE);
            } else {
                mTextView.setVisibility(VISIBLE);
                // The end string is read from resources on each call, and the emoji is joined
                // after a single space.
                final String loginSuccess = getContext().getString(R.string.analysis_footer_end);
                mTextView.setText(loginSuccess+" 👍");
                mLinearLayout.setVisibility(GONE);
            }
        } else {
            // The text is set back to VISIBLE, so a hidden text left by an earlier empty result is
            // cleared, and then the whole footer is hidden while keeping its space.
            mTextView.setVisibility(VISIBLE);
            setVisibility(INVISIBLE);
        }
    }

    public void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage) {
        // Restores the text's visibility before setting the retry string, since the empty branch
        // of onLoadFinish can leave it GONE.
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_click_to_load_more);
    }

}
