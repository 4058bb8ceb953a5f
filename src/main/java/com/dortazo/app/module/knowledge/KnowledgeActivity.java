/*
 * Shows a two-pane browser of knowledge points: a side list of top-level points and a
 * sticky-header grid of their children, kept in step by scrolling and clicks. initBaseData settles
 * the subject and car type from intent extras or the global Variable defaults, and initData loads
 * every point for them through ExamDao, groups the children under their top-level parents and
 * wires both adapters. onCreate binds views, runs initViews and initData, then handles an optional
 * "know_id" extra: a top-level point moves the grid to it, while a child point is handed to
 * KnowledgeTipsActivity. sideSelectionLocked and currentPosition let a side selection at index 12
 * or beyond survive the grid's scroll callback.
 */
package com.dortazo.app.module.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortazo.app.R;
import com.dortazo.app.bean.AppExamKnow;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.knowledge.adapter.KnowledgeGridAdapter;
import com.dortazo.app.module.knowledge.adapter.SideKnowledgeAdapter;
import com.dortazo.app.module.license.activity.BaseExerciseActivity;
import com.dortazo.app.widget.stickygridheaders.StickyGridHeadersGridView;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeActivity extends BaseExerciseActivity {

    TextView mTitleTv;

    StickyGridHeadersGridView mSubKnowledgeHeaderView;

    RecyclerView mSideKnowledgeRecycler;

    private List<AppExamKnow> allKnowledge;
    private List<AppExamKnow> topKnowledge;

    private SideKnowledgeAdapter sideAdapter;
    private KnowledgeGridAdapter gridAdapter;

    private LinearLayoutManager topRecyLayoutManager;
    /**
     * Subject filter passed to ExamDao and the grid adapter; it is an empty string whenever the
     * resolved subject contains neither "kmy" nor "kms".
     */
    private String subjectType2;
    private String carType2;

    private boolean sideSelectionLocked; // 侧边点击锁

    private String knowId, title;

    /**
     * Side-list index last synced or selected; written by the scroll callback while unlocked and
     * by side clicks or deep links when they set the lock.
     */
    private int currentPosition;

    @Override
    protected void initBaseData() {
        super.initBaseData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subjectType2 = bundle.getString("subject_type");
            carType2 = bundle.getString("car_type");
        }

        // Missing extras fall back to the global Variable values, so both filters are always set
        // before initData queries the DAO.
        if (StringUtils.isEmpty(subjectType2)) {
            subjectType2 = Variable.subjectType.name;
        }
        if (subjectType2.contains("kmy") || subjectType2.contains("kms")) {

        } else {
            subjectType2 = "";
        }
        if (StringUtils.isEmpty(carType2)) {
            carType2 = Variable.carType.name;
        }
    }

    @Override
    protected void initData() {
        allKnowledge = new ArrayList<>();
        List<List<AppExamKnow>> knowledge2 = new ArrayList<>();

        List<AppExamKnow> kknowl;
        topKnowledge = new ArrayList<>();

        //获取所有知识点
        allKnowledge = ExamDao.getInstance().getKnowsByKmCx(carType2, subjectType2);
        // A null result from the DAO leaves both lists empty, so the grid and side list show
        // nothing.
        if (allKnowledge != null) {
            for (int i = 0; i < allKnowledge.size(); i++) {
                if (allKnowledge.get(i).getPid() == 0) {
                    topKnowledge.add(allKnowledge.get(i));
                }
            }
            // Builds one child list per top-level point, so knowledge2 index i always belongs to
            // topKnowledge index i; for example ids 1001 and 1002 with pid 0 and id 2001 with pid
            // 1001 give topKnowledge [1001, 1002] and knowledge2 [[2001], []].
            for (int i = 0; i < topKnowledge.size(); i++) {

                kknowl = new ArrayList<>();
                for (int j = 0; j < allKnowledge.size(); j++) {
                    if (allKnowledge.get(j).getPid().intValue() == topKnowledge.get(i).getId().longValue()) {
                        kknowl.add(allKnowledge.get(j));
                    }
                }
                knowledge2.add(kknowl);
            }
        }

        topRecyLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        gridAdapter = new KnowledgeGridAdapter(mContext, topKnowledge, knowledge2, subjectType2, carType2);
        mSubKnowledgeHeaderView.setAdapter(gridAdapter);

        mSubKnowledgeHeaderView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                mSubKnowledgeHeaderView.scrollChanged(firstVisibleItem);

                // The stickied header is read as a RelativeLayout whose first child is a TextView
                // holding the top-level name; that name is mapped back to a side index.
                if (mSubKnowledgeHeaderView.getStickiedHeader() != null) {
                    String stickyTitle = ((TextView) ((RelativeLayout) mSubKnowledgeHeaderView.getStickiedHeader()).getChildAt(0)).getText()
                            .toString();

                    // Only while unlocked does the side list follow the grid, scrolling to the
                    // header's entry and highlighting it.
                    if (!sideSelectionLocked) {
                        currentPosition = findIndexByName(stickyTitle);
                        topRecyLayoutManager.scrollToPositionWithOffset(currentPosition, 0);
                        sideAdapter.setSelectedPosition(currentPosition);
                        sideAdapter.notifyDataSetChanged();
                    }

                    // Once the sticky header belongs to index 12 or lower, the lock is released so
                    // later scrolls sync the side list again.
                    if (findIndexByName(stickyTitle) <= 12) {
                        sideSelectionLocked = false;
                    }
                }
            }
        });

        mSideKnowledgeRecycler.setLayoutManager(topRecyLayoutManager);
        sideAdapter = new SideKnowledgeAdapter(mContext, topKnowledge);
        mSideKnowledgeRecycler.setAdapter(sideAdapter);
        sideAdapter.setOnItemClickListener(new SideKnowledgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Side entry pos maps to grid position pos * 2, so tapping entry 3 selects grid
                // position 6.
                mSubKnowledgeHeaderView.setSelection(pos * 2);
                // Taps below 12 keep syncing on; taps from 12 up lock it so the scroll callback
                // cannot replace the highlight with the sticky header's entry.
                if (pos < 12) {
                    sideSelectionLocked = false;
                } else {
                    currentPosition = pos;
                    sideSelectionLocked = true;
                }
            }
        });
    }

    @Override
    protected void initViews() {
        mTitleTv.setText("知识点");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();
        if (getIntent() != null) {
            knowId = getIntent().getStringExtra("know_id");
            title = getIntent().getStringExtra("title");
            if (knowId != null && !knowId.isEmpty()) {

                List<AppExamKnow> knows = ExamDao.getInstance().getKnowsByIds(knowId);
                AppExamKnow knowledge = null;
                // Only an exact single match is used; none or several ends the deep link with the
                // grid left at its start.
                if (knows != null && knows.size() == 1) {
                    knowledge = knows.get(0);
                }
                if (knowledge == null) {
                    return;
                }
                // The side index is derived by subtracting 1001: a child uses its parent's pid and
                // a top-level point its own id, so id 1005 with pid 0 gives index 4.
                int pid = knowledge.getPid();
                int index = pid - 1001;
                if (pid == 0) {
                    index = knowledge.getId().intValue() - 1001;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, KnowledgeTipsActivity.class);
                    intent.putExtra("app_exam_know", knowledge);
                    intent.putExtra("app_exam_title", title);
                    intent.putExtra("subject_type", subjectType2);
                    intent.putExtra("car_type", carType2);
                    startAnimActivity(intent);
                    finish();
                }
                mSubKnowledgeHeaderView.drawBackgroundLine(true);
                // Index 12 or below selects grid position index * 2; 13 to 15 scrolls the side
                // list to index, selects grid position 24 and locks; anything higher does the same
                // with side index 14. For example index 14 scrolls the side list to 14 and selects
                // 24.
                if (index <= 12) {
                    mSubKnowledgeHeaderView.setSelection(index * 2);
                } else if (index <= 15) {
                    topRecyLayoutManager.scrollToPositionWithOffset(index, 0);
                    mSubKnowledgeHeaderView.setSelection(24);
                    currentPosition = index;
                    sideSelectionLocked = true;

                } else {
                    topRecyLayoutManager.scrollToPositionWithOffset(14, 0);
                    mSubKnowledgeHeaderView.setSelection(24);
                    currentPosition = 14;
                    sideSelectionLocked = true;
                }

            }

        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    public void onViewClick(View v) {
        int vid = v.getId();
        if (vid == R.id.iv_head_common_back) {
            finish();
        }
    }

    /**
     * Linear search by exact name over topKnowledge; an unmatched title returns 0, so it
     * highlights the first side entry.
     */
    private int findIndexByName(String stickyTitle) {

        for (int i = 0; i < topKnowledge.size(); i++) {
            if (topKnowledge.get(i).getName().equals(stickyTitle)) {
                return i;
            }
        }
        return 0;
    }
}
