/*
 * Shows a four-column grid of light items and, for the chosen item, a detail list whose rows are
 * highlighted one by one in step with audio played by the host LightVoiceActivity. The newRule
 * argument decides which of two parallel-array item sets the grid is built from. selectItem loads
 * the item's lyric.txt and desc.txt assets into lyricLines through loadLight, then posts
 * progressTask, which reschedules itself from each line's start time against the player's
 * position. pause and stop cancel the pending task, and stop also resets playIndex and the
 * selection so the next pick starts from the first line.
 */
package com.dortazo.app.module.lightvoice.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.dortazo.app.R;
import com.dortazo.app.base.LazyFragment;
import com.dortazo.app.model.light.bean.LightDetailItem;
import com.dortazo.app.model.light.bean.LightItem;
import com.dortazo.app.module.lightvoice.activity.LightVoiceActivity;
import com.dortazo.app.module.lightvoice.adapter.LightDetailAdapter;
import com.dortazo.app.module.lightvoice.adapter.LightVoiceAdapter;
import com.dortazo.app.widget.listener.OnItemClickListener;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LightFragment extends LazyFragment {

    private RecyclerView lightGrid;
    private RecyclerView detailList;
    private LinearLayout detailContainer;
    private LightVoiceAdapter lightAdapter;
    private LightDetailAdapter detailAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * folderNames, lightNames and lightNameIds are read at the same index, so all three must keep
     * the same length (eight); the folder name becomes the asset directory light/<folder>/.
     */
    private String[] folderNames = {"light1", "light2", "light3", "light4", "light5", "light6", "light7", "light8"};
    private String[] lightNames = {"灯光一", "灯光二", "灯光三", "灯光四", "灯光五", "灯光六", "灯光七", "灯光八"};
    private int[] lightNameIds = {R.raw.light1, R.raw.light2, R.raw.light3, R.raw.light4,
            R.raw.light5, R.raw.light6, R.raw.light7, R.raw.light8};

    /**
     * The newRule set, six entries per array, kept in step by index the same way as the older
     * arrays.
     */
    private String[] newFolderNames = {"new_light1", "new_light2", "new_light3", "new_light4", "new_light5", "new_light6"};
    private String[] newLightNames = {"灯光一", "灯光二", "灯光三", "灯光四", "灯光五", "灯光六"};
    private int[] newLightNameIds = {R.raw.new_light1, R.raw.new_light2, R.raw.new_light3, R.raw.new_light4,
            R.raw.new_light5, R.raw.new_light6};

    /**
     * Grid items, filled by initRecycler and indexed by the grid position passed to selectItem.
     */
    private List<LightItem> lightItems = new ArrayList<>();
    /**
     * Rows of the detail panel, rebuilt by loadLight; progressTask and selectItem read each row's
     * start time from here.
     */
    private List<LightDetailItem> lyricLines = new ArrayList<>();
    /**
     * Grid position whose lines are loaded, or -1 when none; selectItem compares against it to
     * tell a new pick from a resume of the same item.
     */
    private int selectedIndex = -1;
    private boolean newRule;
    /**
     * Index of the next line to schedule; the line highlighted when the task fires is playIndex -
     * 1, because the task increments this right after posting.
     */
    private int playIndex = 0;
    private Handler handler = new Handler();
    // Highlights the line that just started and schedules the next line by its start time
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playIndex > 0) {
                detailList.smoothScrollToPosition(playIndex - 1);
                // An offset of 0 pins the highlighted row to the top of the list.
                layoutManager.scrollToPositionWithOffset(playIndex - 1, 0);
                detailAdapter.setSelectedPosition(playIndex - 1);
            }
            if (playIndex >= lyricLines.size()) {
                return;
            }
            // The cast requires the host to be a LightVoiceActivity; with no player the task ends
            // without rescheduling and playIndex is left unchanged.
            MediaPlayer mediaPlayer = ((LightVoiceActivity)activity).getMediaPlayer();
            LightDetailItem item = lyricLines.get(playIndex);
            if (mediaPlayer != null && item != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                // The delay is the line's getTime() in seconds, as milliseconds, minus the
                // playback position. A line at 12 s with the player at 9500 ms runs in 2500 ms. A
                // negative delay is treated as 0 by Handler, so it runs at once.
                handler.postDelayed(progressTask, item.getTime() * 1000 - currentPosition);
                playIndex++;
            }

        }

    };

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadLazyData(Bundle savedInstanceState) {
        super.loadLazyData(savedInstanceState);
        setLazyContentView(R.layout.fragment_light);
        initViews();
        initListeners();
        initRecycler();
    }

    protected void initViews() {
        lightGrid = (RecyclerView) findViewById(R.id.recycler);
        detailList = (RecyclerView) findViewById(R.id.detail_listview);
        detailContainer = (LinearLayout) findViewById(R.id.lyt_detail_list);
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Without arguments or without the is_new_rule key, newRule stays false and the eight-item
        // set is shown.
        Bundle arguments = getArguments();
        if (arguments != null) {
            newRule = arguments.getBoolean("is_new_rule", false);
        }
    }

    protected void initListeners() {

    }

    /**
     * Does nothing until initRecycler has created lightAdapter. It keeps playIndex, so a later
     * selectItem on the same position can resume from the line whose task was removed.
     */
    public void pause() {
        if (lightAdapter != null) {
            lightAdapter.stopPlaying();
            handler.removeCallbacks(progressTask);
        }
    }

    /**
     * Clears both highlights and rewinds to the first line; the detail adapter is given -1 as its
     * selected position.
     */
    public void stop() {
        if (lightAdapter != null) {
            lightAdapter.clearSelection();
            playIndex = 0;
            selectedIndex = -1;
            handler.removeCallbacks(progressTask);
        }
        if (detailAdapter != null) {
            detailAdapter.setSelectedPosition(selectedIndex);
        }
    }

    /**
     * Stores only the lazy-load flag; is_new_rule is not put in this bundle, so newRule is false
     * unless a caller adds it to the arguments.
     */
    public static LightFragment newInstance(boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        LightFragment fragment = new LightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initLightItems() {
        for (int i = 0; i < folderNames.length; i++) {
            LightItem item = new LightItem();
            item.setFolderName(folderNames[i]);
            item.setName(lightNames[i]);
            item.setIconRes(R.drawable.ic_light_old);
            item.setSoundId(lightNameIds[i]);
            lightItems.add(item);
        }
    }

    private void initNewLightItems() {
        for (int i = 0; i < newFolderNames.length; i++) {
            LightItem item = new LightItem();
            item.setFolderName(newFolderNames[i]);
            item.setName(newLightNames[i]);
            item.setIconRes(R.drawable.ic_light_new);
            item.setSoundId(newLightNameIds[i]);
            lightItems.add(item);
        }
    }

    /**
     * A different position cancels the pending task, clears the detail highlight, reloads the
     * lines and posts progressTask at once. loadLight must come before the post because it creates
     * the layoutManager and detailAdapter that the task uses.
     */
    public void selectItem(int position) {
        if (lightAdapter != null) {
            if (selectedIndex != position) {
                playIndex = 0;
                selectedIndex = -1;
                handler.removeCallbacks(progressTask);
                if (detailAdapter != null) {
                    detailAdapter.setSelectedPosition(selectedIndex);
                }
                loadLight(lightItems.get(position).getFolderName());
                lightAdapter.selectPosition(position);
                handler.post(progressTask);
                selectedIndex = position;
            } else {
                lightAdapter.selectPosition(position);
                MediaPlayer player = ((LightVoiceActivity)activity).getMediaPlayer();
                if (playIndex > 0) {
                    playIndex--;
                }
                // Covers an empty lyricLines, as after a load whose two files had different line
                // counts.
                if (playIndex >= lyricLines.size()) return;
                LightDetailItem item = lyricLines.get(playIndex);
                if (player != null) {
                    int currentPosition = player.getCurrentPosition();
                    handler.postDelayed(progressTask, item.getTime() * 1000 - currentPosition);
                }
            }
        }
    }


    protected void initRecycler() {


        // Each call appends to lightItems, so the grid lists each item once only if this runs once
        // per instance.
        if (newRule) {
            initNewLightItems();
        } else {
            initLightItems();
        }
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        lightGrid.setLayoutManager(manager);
        lightAdapter = new LightVoiceAdapter(activity, lightItems);
        lightGrid.setAdapter(lightAdapter);
        // A tap does not select here; it hands the position and sound id to the activity's
        // togglePlay.
        lightAdapter.setOnItemClickListener(new OnItemClickListener<LightItem>() {
            @Override
            public void onItemClick(View view, final int position, LightItem item) {
                ((LightVoiceActivity)activity).togglePlay(position, item.getSoundId());
            }
        });

    }

    /**
     * Each lyric.txt line starts with the start second before the first '-', so a line beginning
     * "12-" gives time 12. The desc.txt line at the same index is split on '|' into title,
     * subtitle, description and a comma-separated image list, and each is set only when that field
     * is present.
     */
    private void loadLight(String folderName) {
        lyricLines.clear();
        String fileStrings = FileHelper.getTextFromAsset(getContext(), "light/" + folderName + "/lyric.txt");
        String descStrings = FileHelper.getTextFromAsset(getContext(), "light/" + folderName + "/desc.txt");
        String[] lyrics = fileStrings.split("\n");
        String[] descs = descStrings.split("\n");
        // If the counts differ, lyricLines stays empty, the adapter is told of the change and
        // the panel keeps its previous state.
        if (lyrics.length != descs.length) {
            if (detailAdapter != null) {
                detailAdapter.notifyDataSetChanged();
            }
            return;
        }
        // The panel is shown only once both files have the same number of lines.
        detailContainer.setVisibility(View.VISIBLE);
        for (int i = 0, length = lyrics.length; i < length; i++) {
            LightDetailItem item = new LightDetailItem();
            String lyric = lyrics[i];
            String[] split = lyric.split("-");
            item.setTime(StringUtils.toInt(split[0]));
            String desc = descs[i];
            List<String> stringArray = StringUtils.str2List(desc, "\\|");
            int size = stringArray.size();
            if (size > 0) {
                item.setTitle(stringArray.get(0));
            }
            if (size > 1) {
                item.setSubTitle(stringArray.get(1));
            }
            if (size > 2) {
                item.setDesc(stringArray.get(2));
            }
            if (size > 3) {
                String imageArray = stringArray.get(3);
                List<String> images = StringUtils.str2List(imageArray, "\\,");
                if (images != null && images.size() > 0) {
                    item.setImageList(images);
                }
            }
            lyricLines.add(item);
        }

        // A new manager and adapter are created on each load, so progressTask always scrolls and
        // highlights the list built for the current item.
        layoutManager = new LinearLayoutManager(activity);
        detailList.setLayoutManager(layoutManager);
        detailAdapter = new LightDetailAdapter(activity, lyricLines, newRule);
        detailList.setAdapter(detailAdapter);
    }
}
