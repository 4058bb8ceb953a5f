/*
 * Builds the tab for one driving-test subject, set from the "subject_type_tag" argument to TWO or
 * THREE, and fills it with grids of video cards and entry points to web pages and other screens.
 * onCreateView runs bindViews, bindListeners and loadData in that order, so views and subjectType
 * are ready before any list is built. The required-video list comes from a cached key-value string
 * or, on first use, a bundled asset, and is rebuilt on two bus events; the top and bottom lists
 * are read from assets on each load. All three lists keep only videos whose pca is "0" or a prefix
 * of the stored user_pca value. Clicks open web pages, or item-list screens fed by JSON parsed
 * from the raw category file.
 */
package com.dortazo.app.module.two;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dortazo.app.MainActivity;
import com.dortazo.app.R;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.base.BaseFragment;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.common.GeneralItemListActivity;
import com.dortazo.app.module.license.activity.DirectTestSkillActivity;
import com.dortazo.app.module.lightvoice.activity.LightVoiceActivity;
import com.dortazo.app.module.three.bean.ListItemBean;
import com.dortazo.app.module.two.adapter.VideoAdapter;
import com.dortazo.app.module.two.bean.VideoBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.web.LinkWebActivity;
import com.dortazo.app.widget.BannerView;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action1;

public class SubjectTwoFragment extends BaseFragment {

    /**
     * Starts as TWO; bindViews resets it and may overwrite it from the arguments, and every list
     * loader branches on it.
     */
    private SubjectType subjectType = SubjectType.TWO;

    private BannerView banner;
    private TextView titleView;
    private RecyclerView requiredRecyclerView;

    private LinearLayout km2Layout; //科目二布局
    private LinearLayout standardLayout; //合格标准

    private LinearLayout skillLayout; //经验技巧
    private LinearLayout secretLayout; //考试秘笈
    private LinearLayout directSkillLayout;
    private LinearLayout km3Layout; //科目三布局
    private LinearLayout lightVoiceLayout; //灯语
    private LinearLayout lightVoiceDetailLayout;
    private LinearLayout knowledgeLayout; //知识详解
    private LinearLayout oralFormulaLayout; //科三口诀

    private RecyclerView topRecyclerView;
    private RecyclerView bottomRecyclerView;
    /**
     * Filled by loadData from the raw category file and passed unchanged to
     * GeneralItemListActivity on click; they stay null if parsing throws before they are set.
     */
    private String oralFormulaJson, knowledgeJson;

    private VideoAdapter requiredAdapter, topAdapter, bottomAdapter;
    private List<ListItemBean> listItems;
    private List<VideoBean> topRawBeans, bottomRawBeans, requiredVideos;
    /**
     * These same list objects are given to the top and bottom adapters in setupRecyclerViews, and
     * loadVideoLists clears and refills them in place rather than replacing them.
     */
    private List<VideoBean> topVideoList = new ArrayList<>();
    private List<VideoBean> bottomVideoList = new ArrayList<>();
    private LinearLayout carLayout, motorLayout;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Written only when shown. This can run before onCreateView, when subjectType still
        // holds its initial TWO, before bindViews reads the arguments.
        if (isVisibleToUser) {
            Variable.subjectType = subjectType;
            if (context != null) {
                // Casts the host to MainActivity; its floating view is hidden whenever this tab
                // becomes visible.
                if (((MainActivity) context).floatView != null) {
                    ((MainActivity) context).floatView.setViewGone();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before bindViews, whose lookups all go through findViewInRoot.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_subject_two, container, false);
        bindViews();
        bindListeners();
        // loadData comes last because it needs the bound views and the final subjectType.
        loadData();
        return rootView;
    }

    protected void bindViews() {
        banner = (BannerView) findViewInRoot(R.id.banner);
        titleView = (TextView) findViewInRoot(R.id.titleTv);
        requiredRecyclerView = (RecyclerView) findViewInRoot(R.id.required_recyclerView);
        // Nested scrolling is off so this grid moves with the surrounding page rather than
        // scrolling by itself.
        requiredRecyclerView.setNestedScrollingEnabled(false);

        km2Layout = (LinearLayout) findViewInRoot(R.id.km2_layout);
        standardLayout = (LinearLayout) findViewInRoot(R.id.km2_hgbz);
        skillLayout = (LinearLayout) findViewInRoot(R.id.km2_jyjq);
        secretLayout = (LinearLayout) findViewInRoot(R.id.km2_ksmj);
        directSkillLayout = (LinearLayout) findViewInRoot(R.id.ksjq);
        km3Layout = (LinearLayout) findViewInRoot(R.id.km3_layout);
        lightVoiceLayout = (LinearLayout) findViewInRoot(R.id.lightVoice);
        lightVoiceDetailLayout = (LinearLayout) findViewInRoot(R.id.lightVoiceDetail);
        knowledgeLayout = (LinearLayout) findViewInRoot(R.id.sexy_knowledge);
        oralFormulaLayout = (LinearLayout) findViewInRoot(R.id.secret_book);
        carLayout = (LinearLayout) findViewInRoot(R.id.MTC_CAR);
        motorLayout = (LinearLayout) findViewInRoot(R.id.MTC_MOTOR);

        topRecyclerView = (RecyclerView) findViewInRoot(R.id.topRecyclerView);
        bottomRecyclerView = (RecyclerView) findViewInRoot(R.id.bottomRecyclerView);
        Bundle arguments = getArguments();
        // Reset to TWO so a missing argument, or an index equal to neither subject, falls back to
        // subject two; an argument equal to THREE.index is the only way to select THREE.
        subjectType = SubjectType.TWO;
        if (arguments != null && arguments.containsKey("subject_type_tag")) {
            int subjectType = arguments.getInt("subject_type_tag", SubjectType.TWO.index);
            if (subjectType == SubjectType.TWO.index) {
                this.subjectType = SubjectType.TWO;
            } else if (subjectType == SubjectType.THREE.index) {
                this.subjectType = SubjectType.THREE;
            }
        }
        // Only one of the two subject layouts is shown, and the banner gets a key for that
        // subject.
        if (SubjectType.TWO.index == subjectType.index) {
            km2Layout.setVisibility(View.VISIBLE);
            km3Layout.setVisibility(View.GONE);
            banner.updateKey("kjz_km2");
        } else {
            km2Layout.setVisibility(View.GONE);
            km3Layout.setVisibility(View.VISIBLE);
            banner.updateKey("kjz_km3");
        }
        // Both video grids are made unfocusable so they don't take focus when laid out.
        topRecyclerView.setFocusable(false);
        topRecyclerView.setFocusableInTouchMode(false);
        bottomRecyclerView.setFocusable(false);
        bottomRecyclerView.setFocusableInTouchMode(false);
    }

    /**
     * Every entry routes to onClick on this fragment, so adding an entry needs both a listener
     * here and a case there.
     */
    protected void bindListeners() {
        standardLayout.setOnClickListener(this);
        skillLayout.setOnClickListener(this);
        secretLayout.setOnClickListener(this);
        directSkillLayout.setOnClickListener(this);
        lightVoiceLayout.setOnClickListener(this);
        lightVoiceDetailLayout.setOnClickListener(this);
        knowledgeLayout.setOnClickListener(this);
        oralFormulaLayout.setOnClickListener(this);
    }

    /**
     * refreshRequiredList runs first and installs its own adapter. setupRecyclerViews must come
     * before loadVideoLists, because loadVideoLists calls notifyDataSetChanged on the adapters
     * that setup creates.
     */
    protected void loadData() {
        refreshRequiredList();
        String categoryJson = FileHelper.readRawByName(getActivity(), R.raw.category, "utf-8");
        listItems = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(categoryJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // The entry with this exact label is not a list item: its itemlist string becomes
                // knowledgeJson for the knowledge screen, and it is left out of listItems.
                if ("必过秘籍（手机版专供^-^）".equals(object.getString("label"))) {
                    if (object.has("itemlist")) {
                        knowledgeJson = object.getString("itemlist");
                    }
                } else {
                    // Each other entry is copied field by field; a missing key leaves that field
                    // unset, while a present key with the wrong type throws and ends the whole
                    // loop.
                    ListItemBean bean = new ListItemBean();
                    if (object.has("label")) {
                        bean.setLabel(object.getString("label"));
                    }
                    if (object.has("link")) {
                        bean.setLink(object.getString("link"));
                    }
                    if (object.has("leaf")) {
                        bean.setLeaf(object.getBoolean("leaf"));
                    }
                    if (object.has("target")) {
                        bean.setTarget(object.getString("target"));
                    }
                    if (object.has("itemlist")) {
                        bean.setItemlist(object.getString("itemlist"));
                    }
                    if (object.has("desc")) {
                        bean.setDesc(object.getString("desc"));
                    }
                    listItems.add(bean);
                }
            }
            // The remaining entries are serialized back to JSON for the oral-formula screen; if
            // any step above threw, this line is skipped and oralFormulaJson stays null.
            oralFormulaJson = AppUtils2.toJson2(listItems);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Key 10014 rebuilds only the required list; 10008 also reloads the top and bottom lists;
        // other keys are ignored. Only the 10008 branch catches exceptions.
        subscribeBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean bean) {
                switch (bean.getKey()) {
                    case 10014:
                        refreshRequiredList();
                        break;
                    case 10008:
                        try {
                            refreshRequiredList();
                            loadVideoLists();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        setupRecyclerViews();
        loadVideoLists();
    }

    /**
     * Shows the car or motorcycle layout for Variable.carType, then rebuilds the required grid
     * with a new layout manager and adapter on each call, and sets the title.
     */
    private void refreshRequiredList() {
        if (Variable.carType == CarType.MOTOR) {
            motorLayout.setVisibility(View.VISIBLE);
            carLayout.setVisibility(View.GONE);
        } else {
            motorLayout.setVisibility(View.GONE);
            carLayout.setVisibility(View.VISIBLE);
        }
        String pre = subjectType == SubjectType.THREE ? "km3_Sp" : "km2_Sp";
        // The cache key joins the subject prefix, a fixed infix and the car type name, e.g.
        // "km2_Sp_new_4_" followed by CarType.CAR.name, so each subject and car type pair has its
        // own entry.
        String str = ExamDao.getInstance().getKvValue(pre + "_new_4_" + Variable.carType.name, null);
        // On an empty cache an asset is picked by subject and car type and then stored under the
        // same key, so later calls read the cached copy instead.
        if (StringUtils.isEmpty(str)) {
            if (subjectType == SubjectType.TWO) {
                if (CarType.CAR == Variable.carType || CarType.MOTOR == Variable.carType) {
                    str = FileHelper.getTextFromAsset(context, "km23/json/video_km2_xc.json");
                } else {
                    str = FileHelper.getTextFromAsset(context, "km23/json/video_km2_hc.json");
                }
            } else if (subjectType == SubjectType.THREE) {
                // Subject three uses the xc file for CAR, MOTOR and BUS; any other car type reads
                // the hc asset named below.
                if (CarType.CAR == Variable.carType || CarType.MOTOR == Variable.carType || CarType.BUS == Variable.carType) {
                    str = FileHelper.getTextFromAsset(context, "km23/json/video_km3_xc.json");
                } else {
                    str = FileHelper.getTextFromAsset(context, "km23/json/video_km2_hc.json");
                }
            }
            AppKvUtils.putString(pre + "_new_4_" + Variable.carType.name, str);
        }

        // When fromJsonList returns null the filter is skipped and the grid is left empty.
        List<VideoBean> videoBeans = (List<VideoBean>) AppUtils2.fromJsonList(str, new TypeToken<ArrayList<VideoBean>>() {
        });
        requiredVideos = new ArrayList<>();
        if (videoBeans != null) {
            String userPca = ExamDao.getInstance().getKvValue("user_pca", null);
            for (int i = 0; i < videoBeans.size(); i++) {
                VideoBean videoBean = videoBeans.get(i);
                // A pca of "0" keeps the video for every user; otherwise it must be a prefix of
                // user_pca, e.g. pca "44" is kept for user_pca "440100" but dropped for "450100".
                if (videoBean.getPca().equals("0") || userPca.startsWith(videoBean.getPca())) {
                    requiredVideos.add(videoBeans.get(i));
                }
            }
        }
        // Subject two's title carries the filtered count, e.g. five kept videos give 科目二5项必考;
        // subject three's title is fixed.
        String title = "";
        if (SubjectType.TWO == subjectType) {
            title = "科目二" + requiredVideos.size() + "项必考";
        } else if (SubjectType.THREE == subjectType) {
            title = "科目三道路考试";
        }
        titleView.setText(title);
        // Two columns; a fresh adapter replaces the old one on every refresh rather than being
        // notified.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        requiredRecyclerView.setLayoutManager(manager);
        requiredAdapter = new VideoAdapter(context, requiredVideos, subjectType.index);
        requiredRecyclerView.setAdapter(requiredAdapter);
    }

    private void setupRecyclerViews() {
        // Vertical scrolling is disabled so each two-column grid lays out in full inside the
        // parent and the page scrolls as a whole.
        GridLayoutManager topManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        topRecyclerView.setLayoutManager(topManager);
        // Each adapter receives the subject index once here; a later change to subjectType would
        // not reach these adapters.
        topAdapter = new VideoAdapter(context, topVideoList, subjectType.index);
        topRecyclerView.setAdapter(topAdapter);

        GridLayoutManager bottomManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        bottomRecyclerView.setLayoutManager(bottomManager);
        bottomAdapter = new VideoAdapter(context, bottomVideoList, subjectType.index);
        bottomRecyclerView.setAdapter(bottomAdapter);
    }


    /**
     * Re-reads both asset lists on every call; clearing first keeps repeated bus events from
     * adding duplicate cards.
     */
    private void loadVideoLists() {
        topVideoList.clear();
        bottomVideoList.clear();
        // Each subject reads its own pair of top and bottom assets.
        String topJSON = "", bottomJSON = "";
        if (subjectType == SubjectType.TWO) {
            topJSON = FileHelper.getTextFromAsset(context, "km23/json/video_km2_mtc_2.json");
            bottomJSON = FileHelper.getTextFromAsset(context, "km23/json/video_km2_mtc_3.json");
        } else if (subjectType == SubjectType.THREE) {
            topJSON = FileHelper.getTextFromAsset(context, "km23/json/video_km3_mtc_2.json");
            bottomJSON = FileHelper.getTextFromAsset(context, "km23/json/video_km3_mtc_3.json");
        }
        topRawBeans = (List<VideoBean>) AppUtils2.fromJsonList(topJSON, new TypeToken<ArrayList<VideoBean>>() {
        });
        bottomRawBeans = (List<VideoBean>) AppUtils2.fromJsonList(bottomJSON, new TypeToken<ArrayList<VideoBean>>() {
        });
        // Same pca rule as the required list, with user_pca read once for both loops.
        String userPca = ExamDao.getInstance().getKvValue("user_pca", null);
        if (topRawBeans != null) {
            for (int i = 0; i < topRawBeans.size(); i++) {
                VideoBean videoBean = topRawBeans.get(i);
                if (videoBean.getPca().equals("0") || userPca.startsWith(videoBean.getPca())) {
                    topVideoList.add(topRawBeans.get(i));
                }
            }
        }
        if (bottomRawBeans != null) {
            for (int i = 0; i < bottomRawBeans.size(); i++) {
                VideoBean videoBean = bottomRawBeans.get(i);
                if (videoBean.getPca().equals("0") || userPca.startsWith(videoBean.getPca())) {
                    bottomVideoList.add(bottomRawBeans.get(i));
                }
            }
        }
        // Both adapters were built over the lists just cleared and refilled, so notifying them
        // redraws the filtered items.
        topAdapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
    }

    /**
     * 处理各入口的点击事件
     */
    @Override
    public void onClick(View v) {
        // This LinkWebActivity intent is used only by the three web entries; the other cases build
        // and start their own intent.
        Intent intent = new Intent(context, LinkWebActivity.class);
        switch (v.getId()) {
            case R.id.km2_hgbz: //科目二合格标准
                intent.putExtra("_TITLE", "合格标准");
                intent.putExtra("_URL", "file:///android_asset/km23/km2_hgbz.html");
                startActivityAnim(intent);
                break;
            case R.id.km2_jyjq: //经验技巧
                intent.putExtra("_TITLE", "经验技巧");
                intent.putExtra("_URL", "file:///android_asset/km23/km2_jyjq.html");
                startActivityAnim(intent);
                break;
            case R.id.km2_ksmj:
                intent.putExtra("_TITLE", "考试秘笈");
                intent.putExtra("_URL", "https://tips.example/");
                startActivityAnim(intent);
                break;
            case R.id.ksjq:
                Intent dIntent = new Intent(context, DirectTestSkillActivity.class);
                dIntent.putExtra("ksjq_mode", DirectTestSkillActivity.vodKey);
                startActivityAnim(dIntent);
                break;
            case R.id.lightVoice: //灯语
                Intent lvIntent = new Intent(context, LightVoiceActivity.class);
                // The two light entries open the same activity and differ only in videoType, 0
                // here versus 2 below.
                lvIntent.putExtra("videoType", 0);
                startActivityAnim(lvIntent);
                break;
            case R.id.lightVoiceDetail:
                Intent lvdIntent = new Intent(getActivity(), LightVoiceActivity.class);
                lvdIntent.putExtra("videoType", 2);
                startActivityAnim(lvdIntent);
                break;
            case R.id.sexy_knowledge: //知识详解/必过秘籍
                Intent sIntent = new Intent(getActivity(), GeneralItemListActivity.class);
                // knowledgeJson is null if the category file had no matching entry or failed to
                // parse before reaching it; it is passed as is.
                sIntent.putExtra("_json_string", knowledgeJson);
                sIntent.putExtra("_title", "知识详解");
                startActivityAnim(sIntent);
                break;
            case R.id.secret_book: //科三口诀
                Intent bIntent = new Intent(getActivity(), GeneralItemListActivity.class);
                // Passes the JSON rebuilt in loadData from the category entries other than the
                // knowledge one.
                bIntent.putExtra("_json_string", oralFormulaJson);
                bIntent.putExtra("_title", "科三口诀");
                startActivityAnim(bIntent);
                break;
            default:
                break;
        }
    }
}
