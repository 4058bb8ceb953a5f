/*
 * Hosts three pages in a ViewPager (two LightFragment instances and one VoiceFragment) under a
 * scroll menu, and owns the single MediaPlayer exposed to them through getMediaPlayer. togglePlay
 * takes a list position and a raw sound resource id. It plays, pauses, resumes or switches the
 * sound, then tells the current page's fragment to highlight or pause that item while stopping the
 * other two. The start page comes from the "videoType" extra, an RxBus event with key 20020 pauses
 * playback, and onDestroy releases the player. onCreate runs initViews before initData because
 * initData uses viewPager and scrollMenu.
 */
package com.dortazo.app.module.lightvoice.activity;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.module.lightvoice.fragment.LightFragment;
import com.dortazo.app.module.lightvoice.fragment.VoiceFragment;
import com.dortazo.app.utils.PermissionUtils;
import com.dortazo.app.adapter.MyFragmentPagerAdapter;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.yblayout.widget.YBScrollMenu;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class LightVoiceActivity extends BaseActivity {

    private YBScrollMenu scrollMenu;
    private ImageView backButton;
    /**
     * Index of the page to open first; it stays 0 when there are no extras.
     */
    private int videoType;
    private ViewPager viewPager;
    private LightFragment newRuleFragment;
    private LightFragment lightOperateFragment;
    private VoiceFragment voiceFragment;

    private MediaPlayer mediaPlayer;
    /**
     * Resource id of the loaded sound; 0 means none is loaded, and the completion listener resets
     * it to 0.
     */
    private int currentSoundId;

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, which opens the first page.
            videoType = bundle.getInt("videoType");
        }
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        new LightFragment();
        // Page order matters: indexes 0, 1 and 2 here are the same indexes the switches in
        // togglePlay use. Only this first page gets is_new_rule set to true.
        newRuleFragment = LightFragment.newInstance(false);
        Bundle newRuleBundle = new Bundle();
        newRuleBundle.putBoolean("is_new_rule", true);
        newRuleFragment.setArguments(newRuleBundle);
        fragments.add(newRuleFragment);
        new LightFragment();
        lightOperateFragment = LightFragment.newInstance(false);
        Bundle lightOperateBundle = new Bundle();
        lightOperateFragment.setArguments(lightOperateBundle);
        fragments.add(lightOperateFragment);
        new VoiceFragment();
        voiceFragment = VoiceFragment.newInstance(false);
        Bundle voiceBundle = new Bundle();
        voiceFragment.setArguments(voiceBundle);
        fragments.add(voiceFragment);

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // With three pages, a limit of 2 keeps every fragment created, so stop() and pause() calls
        // on pages that are not visible reach live instances.
        viewPager.setOffscreenPageLimit(2);
        List<String> menuList = new ArrayList<>();
        menuList.add("新规灯光");
        menuList.add("灯光操作");
        menuList.add("语音模拟");
        scrollMenu.setTitle(menuList);
        scrollMenu.bindViewPager(viewPager);
        // Chooses the initial page only after the menu is bound to the pager, so the pager follows
        // it.
        scrollMenu.setCurrentItem(videoType);
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    // Calling togglePlay with the current id takes the pause branch, since the
                    // player is playing. The position argument of 0 is not used on that path.
                    case 20020:
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            togglePlay(0, currentSoundId);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews() {
        scrollMenu = findViewById(R.id.scroll_menu);
        backButton = findViewById(R.id.back_btn);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_voice);
        initViews();
        setListeners();
        initData();
        // Asks for PROCESS_OUTGOING_CALLS; the callback ignores the result.
        requestPermission();
    }

    @Override
    public void onDestroy() {
        // Stops and releases the shared player and nulls it, so getMediaPlayer returns null
        // afterwards; then each page's fragment is stopped.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        newRuleFragment.stop();
        lightOperateFragment.stop();
        voiceFragment.stop();
        super.onDestroy();
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
    }

    /**
     * 申请 PROCESS_OUTGOING_CALLS 权限
     */
    private void requestPermission() {
        PermissionUtils.requestPermissionsForResult(this, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
            }
        }, Manifest.permission.PROCESS_OUTGOING_CALLS);
    }


    /**
     * Returns null before the first sound is played and after onDestroy.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }


    /**
     * If soundId matches currentSoundId, a playing sound pauses (stopResult 0) and a paused one
     * resumes (stopResult 1). Otherwise the old player is stopped and released and a new one is
     * created and started (stopResult 1). Trace: id A with none loaded creates and starts A, then
     * selectItem(position); A again pauses and calls pause(); A once more resumes and calls
     * selectItem.
     */
    public void togglePlay(final int position, int soundId) {
        // Read once at call time, so the completion listener stops the fragment of the page where
        // playback began, even if the user has since swiped to another page.
        final int pageIndex = viewPager.getCurrentItem();
        try {
            int stopResult = 0;
            if (currentSoundId == soundId) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    stopResult = 0;
                } else {
                    mediaPlayer.start();
                    stopResult = 1;
                }
            } else {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                }
                stopResult = 1;
                currentSoundId = soundId;
                // MediaPlayer.create returns null when the resource cannot be loaded; the check
                // below then skips the listener and start.
                mediaPlayer = MediaPlayer.create(getApplicationContext(), soundId);
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Resetting to 0 means a later tap on the same item takes the
                            // new-sound branch and builds a fresh player, rather than resuming the
                            // finished one.
                            currentSoundId = 0;
                            mp.stop();
                            switch (pageIndex) {
                                case 0:
                                    newRuleFragment.stop();
                                    break;
                                case 1:
                                    lightOperateFragment.stop();
                                    break;
                                case 2:
                                    voiceFragment.stop();
                                    break;
                            }
                        }
                    });
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                }
            }
            // Only the visible page's fragment is selected or paused; the other two are stopped,
            // so at most one list shows an active item.
            switch (pageIndex) {
                case 0:
                    if (stopResult == 1) {
                        newRuleFragment.selectItem(position);
                    } else {
                        newRuleFragment.pause();
                    }
                    lightOperateFragment.stop();
                    voiceFragment.stop();
                    break;
                case 1:
                    newRuleFragment.stop();
                    if (stopResult == 1) {
                        lightOperateFragment.selectItem(position);
                    } else {
                        lightOperateFragment.pause();
                    }
                    voiceFragment.stop();
                    break;
                case 2:
                    newRuleFragment.stop();
                    lightOperateFragment.stop();
                    if (stopResult == 1) {
                        voiceFragment.selectItem(position);
                    } else {
                        voiceFragment.pause();
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }
}
