package com.dortazo.app.module.lightvoice.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortazo.app.R;
import com.dortazo.app.base.LazyFragment;
import com.dortazo.app.model.light.bean.LightItem;
import com.dortazo.app.module.lightvoice.activity.LightVoiceActivity;
import com.dortazo.app.module.lightvoice.adapter.LightVoiceAdapter;
import com.dortazo.app.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class VoiceFragment extends LazyFragment {
    private RecyclerView recyclerView;
    private LightVoiceAdapter adapter;

    /**
     * voiceNames, iconIds and nameIds are parallel by index. The loop is bounded by voiceNames, so
     * the other two need at least 19 entries each.
     */
    private String[] voiceNames = {"考前准备", "起步", "路口直行", "变更车道","公共汽车站","学校", "直线行驶", "左转", "右转","加减档", "会车", "超车", "减速", "限速", "人行横道","人行横道-有行人通过", "隧道", "掉头", "靠边停车"};
    private int[] iconIds ={ 2131231724, 2131231715, 2131231714, 2131231703,
                            2131231707, 2131231721, 2131231723, 2131231725,
                            2131231722, 2131231709, 2131231708, 2131231704,
                            2131231710, 2131231719, 2131231716, 2131231717,
                            2131231718, 2131231706, 2131231713};
    private int[] nameIds = {2131689518, 2131689519, 2131689529, 2131689530,
                             2131689531, 2131689532, 2131689533, 2131689534,
                             2131689535, 2131689536, 2131689520, 2131689521,
                             2131689522, 2131689523, 2131689524, 2131689525,
                             2131689526, 2131689527, 2131689528
    };

    private List<LightItem> items = new ArrayList<>();

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadLazyData(Bundle savedInstanceState) {
        super.loadLazyData(savedInstanceState);
        setLazyContentView(2131493043);
        initViews();
        initListeners();
        initRecycler();
    }

    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    /**
     * This only stops the adapter's playback, because this fragment has no timed lyric lines.
     */
    public void pause() {
        if (adapter != null) {
            adapter.stopPlaying();
        }
    }

    /**
     * This only clears the highlight; unlike LightFragment there is no progress to reset.
     */
    public void stop() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * The flag is stored under the key that LazyFragment reads to decide whether to defer
     * loadLazyData.
     */
    public static VoiceFragment newInstance(boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        VoiceFragment fragment = new VoiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void initListeners() {

    }

    /**
     * This does nothing until lazy loading has built the adapter.
     */
    public void selectItem(int position) {
        if (adapter != null) {
            adapter.selectPosition(position);
        }
    }

    protected void initRecycler() {
        // Items are appended, so each loadLazyData run adds another full set.
        for (int i = 0; i < voiceNames.length; i++) {
            LightItem item = new LightItem();
            item.setName(voiceNames[i]);
            item.setIconRes(iconIds[i]);
            item.setSoundId(nameIds[i]);
            items.add(item);
        }
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(manager);
        adapter = new LightVoiceAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        // Playback goes through the host activity, so this fragment must live in a
        // LightVoiceActivity.
        adapter.setOnItemClickListener(new OnItemClickListener<LightItem>() {
            @Override
            public void onItemClick(View view, final int position, LightItem item) {
                ((LightVoiceActivity)activity).togglePlay(position, item.getSoundId());
            }
        });
    }
}
