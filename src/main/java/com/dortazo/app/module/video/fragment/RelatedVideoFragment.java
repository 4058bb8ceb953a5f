/*
 * Lists the videos passed in the "videoList" argument, highlights the current video and scrolls so
 * it sits near the top. A tap on a different video asks the hosting VideoPlayActivity to load it,
 * then scrolls to it. The host must be a VideoPlayActivity, because the click handler casts
 * context. setCurrentVideo should be called before the view is created, since initData reads
 * currentVideo once.
 */
package com.dortazo.app.module.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseFragment;
import com.dortazo.app.feature.video.adapter.VideoListAdapter;
import com.dortazo.app.module.two.bean.VideoBean;
import com.dortazo.app.module.video.activity.VideoPlayActivity;
import com.garmetro.mylibrary.log.RLog;

import java.util.ArrayList;
import java.util.List;

public class RelatedVideoFragment extends BaseFragment {
    private ListView listView;
    private List<VideoBean> videos;
    private VideoBean currentVideo;
    private VideoListAdapter adapter;
    private int selectedIndex = 0;

    /**
     * Replaces a missing list or current video with empty ones, then finds the current code. With
     * codes [a, b, c] and current b, selectedIndex and position become 1; with no match both stay
     * 0.
     */
    protected void initData() {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        if (currentVideo == null) {
            currentVideo = new VideoBean();
        }
        adapter = new VideoListAdapter(context, videos, currentVideo.getCode());
        listView.setAdapter(adapter);
        int position = 0;
        for (int i = 0, count = videos.size(); i < count; i++) {
            if (videos.get(i).getCode().equals(currentVideo.getCode())) {
                selectedIndex = i;
                position = i;
                break;
            }
        }
        listView.setSelection(position);
        scrollToPosition(position);
    }

    /**
     * Reuses the index found in initData; taps do not update it.
     */
    public void scrollToSelected() {
        scrollToPosition(selectedIndex);
    }

    public void setCurrentVideo(VideoBean currentVideo) {
        this.currentVideo = currentVideo;
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToPosition(int pos) {
        View itemView = null;
        if (adapter != null) {
            itemView = adapter.getView(0, null, listView);
        }
        if (itemView == null) return;
        try {
            // Offset the scroll by most of one item's height
            itemView.measure(0, 0);
            int height = itemView.getMeasuredHeight();
            listView.smoothScrollToPositionFromTop(pos, (int) (height * 0.8f));
        } catch (Exception e) {
            RLog.e(e);
        }
    }

    protected void initViews() {
        listView = (ListView) findViewInRoot(R.id.listview);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The unchecked cast trusts the sender to have stored a List of VideoBean under this
            // key.
            videos = (List<VideoBean>) bundle.getSerializable("videoList");
        }
    }

    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps out of range, on a null entry, or on the video already playing do nothing.
                if (videos == null || position >= videos.size()) {
                    return;
                }
                VideoBean video = videos.get(position);
                if (video == null) {
                    return;
                }
                String playCode = video.getCode();
                String code = currentVideo.getCode();
                if (playCode.equals(code)) {
                    return;
                }
                ((VideoPlayActivity) context).loadVideo(video);
                scrollToPosition(position);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * initViews must run first so listView and videos exist before listeners are attached and
     * initData builds the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_related_video, container, false);
        initViews();
        setListeners();
        initData();
        return rootView;
    }
}
