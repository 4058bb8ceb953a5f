/*
 * Shows a four-column grid of nineteen voice prompts built from parallel arrays of names, icons
 * and raw sound ids, and forwards each tap to the host LightVoiceActivity's togglePlay. Unlike the
 * light page it has no detail list or timed highlighting: selectItem, pause and stop only change
 * the adapter's selection or playback state, and each does nothing before the lazy load has
 * created the adapter.
 */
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
     * voiceNames, iconIds and nameIds are read at the same index in initRecycler, so each must
     * keep nineteen entries.
     */
    private String[] voiceNames = {"考前准备", "起步", "路口直行", "变更车道","公共汽车站","学校", "直线行驶", "左转", "右转","加减档", "会车", "超车", "减速", "限速", "人行横道","人行横道-有行人通过", "隧道", "掉头", "靠边停车"};
    private int[] iconIds ={ R.drawable.ic_voice_0, R.drawable.ic_voice_1, R.drawable.ic_voice_2, R.drawable.ic_voice_3,
                            R.drawable.ic_voice_4, R.drawable.ic_voice_5, R.drawable.ic_voice_6, R.drawable.ic_voice_7,
                            R.drawable.ic_voice_8, R.drawable.ic_voice_9, R.drawable.ic_voice_10, R.drawable.ic_voice_11,
                            R.drawable.ic_voice_12, R.drawable.ic_voice_13, R.drawable.ic_voice_14, R.drawable.ic_voice_15,
                            R.drawable.ic_voice_16, R.drawable.ic_voice_17, R.drawable.ic_voice_18};
    private int[] nameIds = {R.raw.voice_0, R.raw.voice_1, R.raw.voice_2, R.raw.voice_3,
                             R.raw.voice_4, R.raw.voice_5, R.raw.voice_6, R.raw.voice_7,
                             R.raw.voice_8, R.raw.voice_9, R.raw.voice_10, R.raw.voice_11,
                             R.raw.voice_12, R.raw.voice_13, R.raw.voice_14, R.raw.voice_15,
                             R.raw.voice_16, R.raw.voice_17, R.raw.voice_18
    };

    /**
     * Filled by initRecycler; its positions are the ones passed to selectItem.
     */
    private List<LightItem> items = new ArrayList<>();

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadLazyData(Bundle savedInstanceState) {
        super.loadLazyData(savedInstanceState);
        setLazyContentView(R.layout.fragment_voice);
        initViews();
        initListeners();
        initRecycler();
    }

    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    public void pause() {
        if (adapter != null) {
            adapter.stopPlaying();
        }
    }

    /**
     * Clears the highlight only; it does not call stopPlaying here.
     */
    public void stop() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * Carries only the lazy-load flag; this fragment reads no other arguments.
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

    public void selectItem(int position) {
        if (adapter != null) {
            adapter.selectPosition(position);
        }
    }

    /**
     * Appends to items on each call, so the grid lists each prompt once only if this runs once per
     * instance. The cast in the click handler requires the host to be a LightVoiceActivity.
     */
    protected void initRecycler() {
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
        adapter.setOnItemClickListener(new OnItemClickListener<LightItem>() {
            @Override
            public void onItemClick(View view, final int position, LightItem item) {
                ((LightVoiceActivity)activity).togglePlay(position, item.getSoundId());
            }
        });
    }
}
