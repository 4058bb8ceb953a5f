/*
 * Load-more footer that shows paging status as string resources in a TextView, with a loading
 * block from the same layout. Waiting and loading show the footer and set their texts. A final
 * page shows the no-more text, or for an empty result hides the text and shows the loading block
 * instead. While more pages remain the footer goes INVISIBLE, and an error sets the click-to-load
 * text without touching visibility.
 */
package com.dortazo.app.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortazo.app.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class LoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;
    private LinearLayout mLinearLayout;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        // Shares its layout with ExerciseAnalysisLoadMoreFooterView, so both classes depend on the
        // same text and ll_loading ids inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_exercise_analysis_load_more_default_footer, this);
        mTextView = findViewById(R.id.cube_views_load_more_default_footer_text_view);
        mTextView.setTextColor(getContext().getResources().getColor(R.color.base_text_color_9ead86));
        mLinearLayout = findViewById(R.id.ll_loading);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        // Only the footer's visibility is set here; if an empty result hid the text earlier, the
        // text stays GONE.
        setVisibility(View.VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_loaded_wait);
    }

    @Override
    public void onLoading(LoadMoreContainer frame) {
        setVisibility(View.VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_loading_more);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            if (empty) {
                mTextView.setText(R.string.cube_views_load_more_empty_text);
                mTextView.setVisibility(GONE);
                // For an empty result the roles swap: the text is hidden and the ll_loading block
                // is shown.
                mLinearLayout.setVisibility(View.VISIBLE);
            } else {
                mTextView.setText(R.string.cube_views_load_more_loaded_no_more);
                mTextView.setVisibility(View.VISIBLE);
                // A prior empty result may have left the loading block visible, so the non-empty
                // end hides it again.
                mLinearLayout.setVisibility(GONE);
            }
        } else {
            // INVISIBLE keeps the footer's space in the list while more pages remain, whereas GONE
            // would collapse it.
            setVisibility(View.INVISIBLE);
        }
    }

    public void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage) {
        // Only the text changes; the text and the loading block keep whatever visibility
        // onLoadFinish left.
        mTextView.setText(R.string.cube_views_load_more_click_to_load_more);
    }

}
