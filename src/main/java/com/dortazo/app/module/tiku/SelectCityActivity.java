/*
 * Lets the user pick a PCA record and returns it to the caller. The sources are a hot-city grid, a
 * letter-indexed city list with a side bar, a keyword search, a city found through Baidu location,
 * and a district grid under the chosen city. onCreate binds views, then listeners, then runs
 * initData, which reads intent flags, restores the stored code and loads the sorted province list
 * off the UI path. Taps, bus events and location fill the shared fields currentPca, cityPca,
 * areaPca, pcaCode and cityName. Depending on saveEnabled and closeEnabled, they write the
 * user_pca keys and finish through animFinish.
 */
package com.dortazo.app.module.tiku;

import com.dortazo.app.utils.AppUtils3;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.dortazo.app.MainActivity;
import com.dortazo.app.R;
import com.dortazo.app.adapter.HotCityAdapter;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.AreaBean;
import com.dortazo.app.bean.PCAInfo;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.helper.comparator.PcaComparator;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.greendao.PCA;
import com.dortazo.app.module.tikusetting.adapter.CityListAdapter;
import com.dortazo.app.module.tikusetting.adapter.CitySearchAdapter;
import com.dortazo.app.module.tikusetting.adapter.DistrictAdapter;
import com.dortazo.app.utils.AppKvUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.dortazo.app.utils.LocationHelper;
import com.dortazo.app.utils.PermissionUtils;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Closing always ends in animFinish and then finish, which reopens MainActivity, may post a change
 * event and calls saveSelection. The selection fields are written by several paths: selectCity,
 * the two bus keys handled in initData, and the location callback.
 */
public class SelectCityActivity extends BaseActivity {
    // Constants
    public static String EXTRA_PCA = "pca";
    /**
     * EXTRA_SAVE and EXTRA_CLOSE switch saving or closing off only when their string value is "n"
     * in any case. EXTRA_SHOW_DISTRICT switches the district drawer on only when it is "y". A
     * missing extra or any other value keeps the default.
     */
    public static String EXTRA_SAVE = "save";
    public static String EXTRA_CLOSE = "close";
    public static String EXTRA_SHOW_DISTRICT = "showDistrict";
    /**
     * Key for the chosen PCA object in the result intent; every path that sets RESULT_OK puts
     * currentPca or the event's PCA under it.
     */
    public static String EXTRA_PCA_DATA = "pca_data";
    public static String EXTRA_NEXT_MODE = "next_mode";

    /**
     * Order of the index letters used by both builders. Its length of 27 is the divisor for
     * letterHeight in initData, while buildLetterBar adds rows only for "#" and for letters that
     * appear in letterPositions.
     */
    private String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    // Search
    private EditText searchInput;
    private ImageView clearSearchIcon;
    private ListView searchResultView;
    private String searchKeyword;
    /**
     * Reassigned from searchPca on each non-empty text change and passed to updateData. The item
     * click handler indexes into it, so it must match what the adapter shows.
     */
    private List<PCA> searchResults;
    private CitySearchAdapter searchResultAdapter;
    // Hot Cities
    private RecyclerView hotCityGrid;
    private List<PCA> hotCities;
    private HotCityAdapter hotCityAdapter;
    // City List (main ListView with embedded sections)
    private ListView cityListView;
    private CityListAdapter cityAdapter;
    private List<PCA> allCities; // All cities from DB
    /**
     * Built in place by buildIndexList from allCities. CityListAdapter was constructed with this
     * same instance, so it is cleared and refilled rather than replaced.
     */
    private List<PCA> indexedCities; // Combined list with letter headers
    // Side Bar
    private LinearLayout sideBar;
    /**
     * For each letter, the index in allCities of the last city whose ABC equals it. Other code
     * only checks whether a key is present.
     */
    private HashMap<String, Integer> letterPositions;
    /**
     * Letters shown on the side bar from top to bottom. The touch handler turns a y offset into an
     * index here. It stays empty until buildLetterPositions runs.
     */
    private String[] letterTitles = new String[0];
    /**
     * Pixel height of one side-bar row. It is set once in a global-layout callback and is shared
     * by the row layout params and the touch math.
     */
    private int letterHeight;
    // Selected city, location and district toggle views
    private TextView selectedCityView;
    private TextView locateView;
    private ImageView expandIcon;
    // District Drawer
    private RecyclerView districtGrid;
    private List<PCA> districtList;
    private DistrictAdapter districtAdapter;
    // Selected Data
    private PCA currentPca;
    /**
     * Set by selectCity and from the stored area bean. The label text is cityPca's DiquName
     * followed by areaPca's.
     */
    private PCA cityPca; // City level pca
    /**
     * Set from the stored area bean or from a 10040 bus event; selectCity leaves it unchanged.
     */
    private PCA areaPca; // Area level pca
    /**
     * City name from the last location fix, with its suffix stripped. It stays empty until a fix
     * carries a city, and the locate and selected-city taps look it up by name.
     */
    private String locatedCity = "";
    private String pcaCode;
    private String cityName;
    /**
     * Code the screen opened with. notifyPcaChanged and finish compare against it, so change
     * events fire only when the code really differs.
     */
    private String originalPcaCode;
    /**
     * saveEnabled gates writes to the user_pca keys and uploads; closeEnabled decides whether a
     * pick returns at once.
     */
    private boolean saveEnabled = true;
    private boolean closeEnabled = true;
    private boolean showDistrict = false;

    // Location
    private LocationHelper locationHelper;
    /**
     * Becomes true once a fix maps to a known PCA. After that, later callbacks are ignored and
     * tapping the locate view selects that city.
     */
    private boolean located = false;

    // Handler
    private Handler handler = new Handler();
    private View headerView;
    /**
     * Whether finish() posts the city change event
     */
    boolean showOnStart = true;

    /**
     * Every closing path here goes through this method. finish's side effects therefore run before
     * the slide-down exit animation is applied.
     */
    @Override
    public void animFinish() {
        finish();
        this.overridePendingTransition(0, R.anim.slide_down_out);
    }

    /**
     * MainActivity is started on every call. With no selection, the activity only closes.
     * Otherwise the 100081 event is posted when showOnStart is true and the code changed; for
     * example, opening with "110000" and leaving on 110000 posts nothing. saveSelection runs after
     * super.finish and reads the key-value store, not currentPca.
     */
    @Override
    public void finish() {
        startActivity(new Intent(mContext, MainActivity.class));
        if (currentPca == null) {
            super.finish();
            return;
        }
        if (showOnStart && !currentPca.getPCA().toString().equals(originalPcaCode)) {
            RxBus.getDefault().post(RxBean.instance(100081, ""));
        }
        super.finish();
        saveSelection();
    }

    // ==================== Lifecycle ====================
    @Override
    protected void initData() {
        // Runs after initViews and setListeners (see onCreate), so every view field used below is
        // already bound.
        mTitleTv.setText("选择城市");
        mLeftIv.setImageResource(R.mipmap.ic_close_white);
        Intent intent = getIntent();
        // Parse intent
        pcaCode = intent.getStringExtra(EXTRA_PCA);
        String isSave = intent.getStringExtra(EXTRA_SAVE);
        intent.getBooleanExtra(EXTRA_NEXT_MODE, false);
        if ("n".equalsIgnoreCase(isSave)) {
            saveEnabled = false;
        } else {
            saveEnabled = true;
        }
        String isClose = intent.getStringExtra(EXTRA_CLOSE);
        if ("n".equalsIgnoreCase(isClose)) {
            closeEnabled = false;
        } else {
            closeEnabled = true;
        }
        String isShowDistrict = intent.getStringExtra(EXTRA_SHOW_DISTRICT);
        if ("y".equalsIgnoreCase(isShowDistrict)) {
            showDistrict = true;
        } else {
            showDistrict = false;
        }
        // Initialize data
        indexedCities = new ArrayList<>();
        districtList = new ArrayList<>();
        searchResults = new ArrayList<>();
        // Load user's current PCA
        if (StringUtils.isEmpty(pcaCode)) {
            // With no code in the intent, the stored user_pca value is used. If pcaCode is still
            // empty, the whole restore block is skipped and the label keeps its layout text.
            pcaCode = ExamDao.getInstance().getKvValue("user_pca", null);
        }
        if (!StringUtils.isEmpty(pcaCode)) {
            // Recorded before any later change so notifyPcaChanged and finish can tell whether the
            // user picked something new.
            originalPcaCode = pcaCode;
            currentPca = ExamDao.getInstance().getPcaByCode(pcaCode);
            // The area bean supplies separate city and area codes, and each is looked up as its
            // own PCA record to rebuild cityPca and areaPca.
            AreaBean areaBean = AppUtils3.getAreaBean(StringUtils.toStr(pcaCode));
            if (areaBean != null) {
                if (!StringUtils.isEmpty(areaBean.getCityCode())) {
                    cityPca = ExamDao.getInstance().getPcaByCode(areaBean.getCityCode());
                }
                if (!StringUtils.isEmpty(areaBean.getAreaCode())) {
                    areaPca = ExamDao.getInstance().getPcaByCode(areaBean.getAreaCode());
                }
                cityName = areaBean.getCityName();
            }
            cityName = "";
            if (cityPca != null) { cityName = cityPca.getDiquName();}
            if (areaPca != null) { cityName += areaPca.getDiquName();}
            // cityName is the city name followed by the district name
            if (!StringUtils.isEmpty(cityName)) {
                selectedCityView.setText("所选城市：" + cityName);
            } else {
                // If neither the city record nor the area record was found, the label falls back
                // to the name of the record for the full code.
                if (currentPca != null) {
                    cityName = currentPca.getDiquName();
                    if (!StringUtils.isEmpty(cityName)) {
                        selectedCityView.setText("所选城市：" + cityName);
                    }
                }
            }
        }
        // The expand arrow is shown only in district mode and only when some name was restored.
        // Otherwise it keeps its layout visibility.
        if (!StringUtils.isEmpty(cityName)) {
            if (showDistrict) {
                expandIcon.setVisibility(View.VISIBLE);
            } else {
                expandIcon.setVisibility(View.GONE);
            }
        }
        if (StringUtils.isEmpty(originalPcaCode)) {
            originalPcaCode = ExamDao.getInstance().getKvValue("user_pca", null);
        }
        // Bus handler registered before the adapters exist. Key 10041 carries a PCA handled like a
        // tap, and key 10040 carries a PCA stored as areaPca, with cityPca kept.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) { return; }
                switch (rxBean.getKey()) {
                    case 10041:
                        if (rxBean.getValue() != null) {
                            // The event value must be a PCA; any other type throws
                            // ClassCastException at this cast.
                            PCA pca = (PCA) rxBean.getValue();
                            selectCity(pca);
                        }
                        break;
                    case 10040:
                        if (rxBean.getValue() != null) {
                            PCA pca = (PCA) rxBean.getValue();
                            if (pca != null) {
                                areaPca = pca;
                                if (saveEnabled) {
                                    AppKvUtils.putObject("user_pca", pca.getPCA());
                                    AppKvUtils.putString("user_pcaName", pca.getNames());
                                    AppKvUtils.putString("user_pcaUrl", pca.getURL());
                                }
                                // When closing is allowed, the district pick returns to the caller
                                // at once, and a change event is posted only if saving is on.
                                if (closeEnabled) {
                                    if (saveEnabled) {
                                        notifyPcaChanged(pca.getPCA());
                                    }
                                    Intent data = new Intent();
                                    data.putExtra(EXTRA_PCA_DATA, pca);
                                    setResult(RESULT_OK, data);
                                    animFinish();
                                } else {
                                    // When closing is off, the screen stays open. It shows city
                                    // name plus district name, collapses the drawer, clears the
                                    // search (which hides results through the watcher), scrolls to
                                    // the header and marks the pick in the district grid.
                                    currentPca = pca;
                                    cityName = "";
                                    if (cityPca != null) {
                                        cityName = cityPca.getDiquName();
                                    }
                                    if (areaPca != null) {
                                        cityName += areaPca.getDiquName();
                                    }
                                    if (!StringUtils.isEmpty(cityName)) {
                                        selectedCityView.setText("所选城市：" + cityName);
                                    } else {
                                        if (currentPca != null) {
                                            cityName = currentPca.getDiquName();
                                            if (!StringUtils.isEmpty(cityName)) {
                                                selectedCityView.setText("所选城市：" + cityName);
                                            }
                                        }
                                    }
                                    districtGrid.setVisibility(View.GONE);
                                    expandIcon.setImageResource(R.mipmap.ic_arrow_down_orang);
                                    searchInput.setText("");
                                    cityListView.setSelection(0);
                                    if (districtAdapter != null) {
                                        districtAdapter.setSelectedPca(pca.getPCA());
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
        // Set adapters
        districtAdapter = new DistrictAdapter(districtList);
        districtGrid.setAdapter(districtAdapter);
        searchResultAdapter = new CitySearchAdapter(mContext, searchResults);
        searchResultView.setAdapter(searchResultAdapter);
        // Load hot cities
        initHotCities();
        // City list
        cityAdapter = new CityListAdapter(mContext, indexedCities, -1);
        cityListView.setAdapter(cityAdapter);
        // Setup location
        initLocation();
        // Request permission and get location
        PermissionUtils.requestPermissionsForResult(SelectCityActivity.this, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                startLocating();
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Load city list from DB in background
        AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                allCities = ExamDao.getInstance().getProvinceList();
                Collections.sort(allCities, new PcaComparator());
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }), new Action1<String>() {
            @Override
            public void call(String s) {
                // Order is required: buildIndexList and buildLetterBar both read letterPositions,
                // which only exists after this call.
                buildLetterPositions(false);
                buildIndexList();
                // The side bar's height is known only after layout. The listener removes itself so
                // the bar is built once.
                sideBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sideBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // For example, a 540 px side bar gives 540 / 27 = 20, plus 3 = 23 px per
                        // row.
                        letterHeight = (sideBar.getMeasuredHeight() / LETTERS.length) + 3;
                        buildLetterBar(false);
                    }
                });
            }
        });
        // Read at the end of setup, but only finish uses it, so the read order does not matter. A
        // missing "isShow" extra keeps change events on.
        showOnStart = getIntent().getBooleanExtra("isShow", true);
    }

    @Override
    protected void initViews() {
        // mTitleTv and mLeftIv are inherited fields, rebound here to this layout's title and close
        // icon.
        mTitleTv = findViewById(R.id.tiku_tv_title);
        mLeftIv = findViewById(R.id.iv_left);
        selectedCityView = findViewById(R.id.tv_selected_city);
        expandIcon = findViewById(R.id.iv_expand);

        searchInput = findViewById(R.id.search_input);
        clearSearchIcon = findViewById(R.id.iv_clear);
        searchResultView = findViewById(R.id.lv_search_results);
        cityListView = findViewById(R.id.lv_city_list);
        headerView = LayoutInflater.from(this).inflate(R.layout.tiku_view_city_list_header, null);
        sideBar = findViewById(R.id.side_bar);
        // The header is added before any adapter is set, as ListView requires on older platforms.
        // It takes position 0, so city rows start at position 1 and setSelection(0) scrolls to the
        // header.
        cityListView.addHeaderView(headerView);
        /*----------------------header----------------------------*/
        locateView = headerView.findViewById(R.id.tv_located_city);
        districtGrid = headerView.findViewById(R.id.rv_districts);
        int columnCount = 3;
        // Vertical scrolling is off so the grid lays out all rows inside the list header instead
        // of scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, columnCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        districtGrid.setLayoutManager(layoutManager);

        // The locate label takes a third of the screen width minus 60 dp. For example, a 1080 px
        // width at density 3 gives (1080 - 180) / 3 = 300 px.
        int itemWidth = (BaseVariable.WIDTH - ScreenUtils.dip2px(mContext, 60)) / 3;
        locateView.setMinWidth(itemWidth);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == 10) {
            AppKv jsonInfo = ExamDao.getInstance().getAppKv("user_jx_jsonInfo", null);
            if (jsonInfo != null) {
                animFinish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the current pick only when it has a non-empty name. Otherwise a toast is
        // shown and the screen stays open.
        if (currentPca != null && !StringUtils.isEmpty(currentPca.getDiquName())) {
            if (saveEnabled) {
                notifyPcaChanged(currentPca.getPCA());
            }
            Intent data = new Intent();
            data.putExtra(EXTRA_PCA_DATA, currentPca);
            setResult(RESULT_OK, data);
            animFinish();
        } else {
            CustomToast.getInstance(mContext).showToast("请选择城市");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The close icon behaves like back but uses a different toast text.
                if (currentPca == null || StringUtils.isEmpty(currentPca.getDiquName())) {
                    CustomToast.getInstance(mContext).showToast("请选择城市，用于匹配地方题库");
                    return;
                }
                if (saveEnabled) {
                    notifyPcaChanged(currentPca.getPCA());
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_PCA_DATA, currentPca);
                setResult(RESULT_OK, data);
                animFinish();
                break;
            case R.id.tv_select_city_confirm:
                // Confirms the current selection
                if (currentPca == null || StringUtils.isEmpty(currentPca.getDiquName())) {
                    CustomToast.getInstance(mContext).showToast("请选择城市");
                    return;
                }
                if (saveEnabled) {
                    notifyPcaChanged(currentPca.getPCA());
                }
                Intent result = new Intent();
                result.putExtra(EXTRA_PCA_DATA, currentPca);
                setResult(RESULT_OK, result);
                animFinish();
                break;
            case R.id.iv_clear:
                // Hides the keyboard, then clears the text. The text watcher then hides the result
                // list and empties searchResults.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchInput.setText("");
                break;
            case R.id.iv_expand:
                // An open drawer collapses and the list scrolls back to the header.
                if (districtGrid.getVisibility() == View.VISIBLE) {
                    districtGrid.setVisibility(View.GONE);
                    expandIcon.setImageResource(R.mipmap.ic_arrow_down_orang);
                    cityListView.setSelection(0);
                } else {
                    // Expanding needs a chosen city; without cityPca or a usable code, nothing
                    // happens.
                    if (this.cityPca == null) {
                        return;
                    }
                    String pca = this.cityPca.getPCA() + "";
                    if (StringUtils.isEmpty(pca)) {
                        return;
                    }
                    // At layer 2 for these prefixes, or layer 3 for any other code, no child query
                    // runs. The drawer only reopens the list loaded earlier, and only if that list
                    // is not empty.
                    if (pca.startsWith("11") || pca.startsWith("12") || pca.startsWith("31") || pca.startsWith("50") || pca.startsWith("81") || pca.startsWith("82")) {
                        // 北京、天津、上海、重庆、香港、澳门
                        if (this.cityPca.getLayer() == 2) {
                            if (districtList.size() != 0) {
                                districtGrid.setVisibility(View.VISIBLE);
                                expandIcon.setImageResource(R.mipmap.ic_arrow_up_orang);
                            }
                            return;
                        }
                    } else {
                        if (this.cityPca.getLayer() == 3) {
                            if (districtList.size() != 0) {
                                districtGrid.setVisibility(View.VISIBLE);
                                expandIcon.setImageResource(R.mipmap.ic_arrow_up_orang);
                            }
                            return;
                        }
                    }
                    cityListView.setSelection(0);
                    districtList.clear();
                    // Children are queried by the parent code and the next layer; for example, a
                    // layer-2 city loads its layer-3 entries. The previous district mark is
                    // cleared, and the drawer opens only when at least one child exists.
                    districtList.addAll(ExamDao.getInstance().getPcaList(cityPca.getPCA() + "", (cityPca.getLayer() + 1)));
                    if (districtList.size() > 0) {
                        districtAdapter.setSelectedPosition(-1);
                        districtAdapter.notifyDataSetChanged();
                        districtGrid.setVisibility(View.VISIBLE);
                        expandIcon.setImageResource(R.mipmap.ic_arrow_up_orang);
                    }
                }
                break;
            case R.id.tv_selected_city:
                // Looks the record up by name, preferring the current name over the located one.
                // Nothing happens when both are empty.
                if (!StringUtils.isEmpty(cityName)) {
                    selectCity(ExamDao.getInstance().findPca(cityName));
                } else if (!StringUtils.isEmpty(locatedCity)) {
                    selectCity(ExamDao.getInstance().findPca(locatedCity));
                }
                break;
            case R.id.tv_located_city:
                // The label text tells the states apart. With a successful fix, the tap selects
                // the located city. "无法定位" comes from startLocating without permissions: if they
                // are now granted, locating restarts; if shouldRequestPermission is true for both,
                // they are requested again; otherwise a settings dialog opens. Any other text
                // restarts locating.
                if (located) {
                    selectCity(ExamDao.getInstance().findPca(locatedCity));
                } else if ("无法定位".equals(locateView.getText().toString())) {
                    if (PermissionUtils.checkPermissionsGranted(Manifest.permission.ACCESS_COARSE_LOCATION) && PermissionUtils.checkPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        locationHelper.stop();
                        startLocating();
                    } else {
                        if (PermissionUtils.shouldRequestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) && PermissionUtils.shouldRequestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            PermissionUtils.requestPermissionsForResult(SelectCityActivity.this, new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    locationHelper.stop();
                                    startLocating();
                                }
                            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                        } else {
                            PermissionUtils.showPermissionSettingsDialog(SelectCityActivity.this, "位置信息", null);
                        }
                    }
                } else {
                    locationHelper.stop();
                    startLocating();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiku_activity_select_city);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        // Redraws the label on each return to the screen, falling back to currentPca's name when
        // cityName is empty.
        super.onResume();
        if (!StringUtils.isEmpty(cityName)) {
            selectedCityView.setText("所选城市：" + cityName);
        } else {
            if (currentPca != null) {
                cityName = currentPca.getDiquName();
                if (!StringUtils.isEmpty(cityName)) {
                    selectedCityView.setText("所选城市：" + cityName);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Stops location updates when the screen is hidden; onClick also stops them before each
        // restart.
        super.onStop();
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }

    @Override
    protected void setListeners() {
        // The selected-city label, locate label, expand arrow, clear icon and close icon all route
        // to onClick.
        mLeftIv.setOnClickListener(this);
        clearSearchIcon.setOnClickListener(this);
        selectedCityView.setOnClickListener(this);
        locateView.setOnClickListener(this);
        expandIcon.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text runs searchPca synchronously on each change and replaces the
                // result list; a null result becomes an empty list.
                if (!"".equals(searchInput.getText().toString())) {
                    clearSearchIcon.setVisibility(View.VISIBLE);
                    searchKeyword = searchInput.getText().toString();
                    searchResultView.setVisibility(View.VISIBLE);
                    searchResults = ExamDao.getInstance().searchPca(searchKeyword);
                    if (searchResults == null) {
                        searchResults = new ArrayList<>();
                    }
                    searchResultAdapter.updateData(searchResults, 0);
                } else {
                    // Empty text hides the results and clears the list in place, which keeps the
                    // adapter's list and the click handler's list the same.
                    clearSearchIcon.setVisibility(View.GONE);
                    searchKeyword = searchInput.getText().toString();
                    searchResultView.setVisibility(View.GONE);
                    if (searchResults == null) {
                        searchResults = new ArrayList<>();
                    } else {
                        searchResults.clear();
                    }
                    searchResultAdapter.updateData(searchResults, 0);
                }
            }
        });
        searchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The search list has no header, so the click position indexes straight into
                // searchResults. Positions past the end are ignored.
                if (searchResults == null || position >= searchResults.size()) {
                    return;
                }
                searchResultAdapter.updateData(searchResults, 0);
                selectCity(searchResults.get(position));
            }
        });
    }

    /**
     * For each letter present in letterPositions, a section row is added: a blank PCA whose
     * DiquName is that letter. The matching cities follow in sorted order. For example, ABC values
     * B, B, C give [B, city, city, C, city]. Cities whose ABC is not in LETTERS never appear, and
     * getABC must be non-null.
     */
    private void buildIndexList() {
        indexedCities.clear();

        int count = allCities == null ? 0 : allCities.size();
        int length = LETTERS.length;
        for (int i = 0; i < length; i++) {
            if (letterPositions.get(LETTERS[i]) != null) {
                PCA binSection = new PCA();
                binSection.setDiquName(LETTERS[i]);
                indexedCities.add(binSection);
            }
            for (int j = 0; j < count; j++) {
                String logogram = allCities.get(j).getABC();
                if (logogram.equals(LETTERS[i])) {
                    indexedCities.add(allCities.get(j));
                }
            }
        }
        // Rebuilding changes the row order, so any selected row is cleared.
        if (cityAdapter != null) {
            cityAdapter.setSelectedPosition(-1);
        }
    }

    /**
     * Start locating if the location permissions are granted
     */
    private void startLocating() {
        // Both permissions are checked together. While locating, the label is not clickable and
        // reads "定位中..."; the location callback makes it clickable again. The 500 ms delay only
        // postpones locationHelper.start.
        if (PermissionUtils.checkPermissionsGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            locateView.setClickable(false);
            locateView.setText("定位中...");
            locateView.setTextColor(getResources().getColor(R.color.text_color_3));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    locationHelper.start();
                }
            }, 500);
        } else {
            // Without permissions, located is reset and the "无法定位" text is set; onClick reads that
            // exact text to choose the permission path.
            located = false;
            locateView.setClickable(true);
            locateView.setText("无法定位");
            locateView.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Save user's current selection
     */
    private void saveSelection() {
        // User info is loaded before the login check. The three values are read back from the
        // store where the selection paths wrote them, so a screen that never saved sends whatever
        // was stored before.
        UserSession.ensureUserInfo();
        if (UserSession.isLoggedIn() && saveEnabled) {
            AppKv appKv = ExamDao.getInstance().getAppKv("user_pcaName", null);
            String all_address = appKv != null ? appKv.getAppVal() : "";
            AppKv appKv2 = ExamDao.getInstance().getAppKv("user_pcaUrl", null);
            String back = appKv2 != null ? appKv2.getAppVal() : "";
            AppKv appKv3 = ExamDao.getInstance().getAppKv("user_pca", null);
            String pca = appKv3 != null ? appKv3.getAppVal() : "";
            uploadPcaInfo(UserSession.getDrivingSchoolCode(), UserSession.getDrivingSchoolName(), pca, back, all_address);
            PCAInfo pcaInfo = new PCAInfo();
            pcaInfo.setPca(pca);
            pcaInfo.setPcaName(all_address);
            pcaInfo.setPcaUrl(back);
            pcaInfo.setJxCode(UserSession.getDrivingSchoolCode());
            pcaInfo.setJxName(UserSession.getDrivingSchoolName());
            // A copy of the upload is kept under a key tied to the user's sqh. uploadPcaInfo
            // deletes that key on success, so it stays only while the upload is pending or after
            // it fails.
            AppKvUtils.putObject("ybsyn_task_pca_" + UserSession.getSqh(), pcaInfo);
        }
        if (saveEnabled) {
            // Posted whenever saving is on, whether or not the user is logged in.
            RxBus.getDefault().post(RxBean.instance(20009));
        }
    }

    // ==================== Location ====================

    /**
     * Initialize location helper
     */
    private void initLocation() {
        // locationListener is a field initializer, so it already exists when this builder receives
        // it.
        LocationHelper.LocationHelperBuilder builder = new LocationHelper.LocationHelperBuilder(this);
        builder.setCallback(locationListener);
        locationHelper = builder.build();
    }

    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            locateView.setClickable(true);
            if (location != null && !located) {
                AppUtils3.saveLocation(location);
                if (location.getCity() != null && !"".equals(location.getCity())) {
                    locatedCity = location.getCity();
                    // The suffix is stripped before lookup because findPca matches by name.
                    locatedCity = AppUtils3.stripRegionSuffix(locatedCity);
                    PCA pca = ExamDao.getInstance().findPca(locatedCity);
                    if (pca != null && pca.getDiquName() != null) {
                        located = true;
                        // The fix fills pcaCode and the selection only when they are empty, so an
                        // existing choice is never overwritten by location.
                        if (StringUtils.isEmpty(pcaCode)) {
                            pcaCode = pca.getPCA() + "";
                        }
                        if (StringUtils.isEmpty(cityName)) {
                            currentPca = pca;
                            cityName = currentPca.getDiquName();
                            if (saveEnabled) {
                                if (!StringUtils.isEmpty(pcaCode)) {
                                    AppKvUtils.putString("user_pca", pcaCode);
                                    AppKvUtils.putString("user_pcaName", pca.getNames());
                                    AppKvUtils.putString("user_pcaUrl", pca.getURL());
                                }
                            }
                            if (showDistrict) {
                                expandIcon.setVisibility(View.VISIBLE);
                            } else {
                                expandIcon.setVisibility(View.GONE);
                            }
                        }
                        // The label shows the located name only after a successful match; a failed
                        // match shows a retry text in red.
                        locateView.setText(StringUtils.toStr(locatedCity));
                        locateView.setTextColor(getResources().getColor(R.color.text_color_3));
                    } else {
                        located = false;
                        locateView.setText("定位失败，点击重试");
                        locateView.setTextColor(getResources().getColor(R.color.red));
                    }
                } else {
                    // A fix without a city reuses the previous locatedCity, which is empty before
                    // any fix has carried a city.
                    PCA pca = ExamDao.getInstance().findPca(locatedCity);
                    if (pca != null && pca.getDiquName() != null) {
                        located = true;
                        if (StringUtils.isEmpty(pcaCode)) {
                            pcaCode = pca.getPCA() + "";
                        }
                        if (StringUtils.isEmpty(cityName)) {
                            currentPca = pca;
                            if (saveEnabled) {
                                if (!StringUtils.isEmpty(pcaCode)) {
                                    AppKvUtils.putString("user_pca", pcaCode);
                                    AppKvUtils.putString("user_pcaName", pca.getNames());
                                    AppKvUtils.putString("user_pcaUrl", pca.getURL());
                                }
                            }
                            if (showDistrict) {
                                expandIcon.setVisibility(View.VISIBLE);
                            } else {
                                expandIcon.setVisibility(View.GONE);
                            }
                            cityName = currentPca.getDiquName();
                        }
                    } else {
                        located = false;
                        locateView.setText("定位失败，点击重试");
                        locateView.setTextColor(getResources().getColor(R.color.red));
                    }
                }
            }
        }
    };

    private void initHotCities() {
        // With a null list the grid is left without a layout manager or adapter. A tap reads the
        // PCA from the tapped view's tag and ignores views without one.
        hotCities = ExamDao.getInstance().listPcas();
        if (hotCities != null) {
            hotCityGrid = findViewById(R.id.rv_hot_cities);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            hotCityGrid.setLayoutManager(layoutManager);
            hotCityAdapter = new HotCityAdapter(mContext, hotCities, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PCA pca = (PCA) v.getTag();
                    if (pca != null) {
                        selectCity(pca);
                    }
                }
            });
            hotCityGrid.setAdapter(hotCityAdapter);
            hotCityGrid.setFocusable(false);
            hotCityGrid.setFocusableInTouchMode(false);
        }
    }

    /**
     * Posts key 10008 with the code as a string only when it differs from originalPcaCode. For
     * example, original "110000" and new 110000 post nothing. A null originalPcaCode always posts.
     */
    private void notifyPcaChanged(int pcaCode) {
        if (!String.valueOf(pcaCode).equals(originalPcaCode)) {
            RxBus.getDefault().post(RxBean.instance(10008, pcaCode + ""));
        }
    }

    /**
     * Adds a row for each letter that has cities. With needIndex false, it also adds row 0 for
     * "#", matching buildLetterPositions, which puts "#" first in letterTitles. All rows share one
     * LayoutParams of height letterHeight.
     */
    public void buildLetterBar(boolean needIndex) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, letterHeight);
        for (int i = 0; i < LETTERS.length; i++) {
            boolean currentHas = (letterPositions.get(LETTERS[i]) != null);
            if (!currentHas && !(i == 0 && !needIndex)) {
                continue;
            }
            TextView tv = new TextView(this);
            tv.setLayoutParams(lp);
            tv.setText(LETTERS[i]);
            tv.setTextSize(12);
            tv.setPadding(10, 0, 10, 0);
            tv.setTextColor(getResources().getColor(R.color.text_color_9));
            sideBar.addView(tv);

            sideBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The y offset divided by the row height gives the row. For example, y = 50
                    // with 23 px rows gives row 2, letterTitles[2], which is the second real
                    // letter after "#".
                    int position = (int) (event.getY() / letterHeight);
                    if (position > -1 && position < letterTitles.length) {
                        String letter = letterTitles[position];
                        if (letterPositions.containsKey(letter)) {
                            for (int i = 0; i < indexedCities.size(); i++) {
                                if (indexedCities.get(i).getDiquName().contains(letter)) {
                                    // ListView positions count the header, so row i of
                                    // indexedCities is at position i + 1.
                                    int pos = i + 1;
                                    if (pos < indexedCities.size()) {
                                        cityListView.setSelection(pos);
                                    } else {
                                        cityListView.setSelection(i);
                                    }
                                }
                            }
                        } else if (letter.equals("#")) {
                            // "#" is in letterPositions only if some city's ABC is "#". Otherwise
                            // this branch scrolls to the header.
                            cityListView.setSelection(0);
                        }
                    }

                    // Consuming every event keeps the down, move and up events of a drag on the
                    // side bar.
                    return true;
                }
            });
        }
    }

    private void selectCity(PCA pca) {
        // A null record, null code or code 0 is ignored with no state change.
        if (pca == null || pca.getPCA() == null || pca.getPCA() == 0) {
            return;
        }
        cityPca = pca;
        currentPca = pca;
        pcaCode = pca.getPCA() + "";
        cityName = pca.getDiquName();
        if (saveEnabled) {
            AppKvUtils.putString("user_pca", pcaCode);
            AppKvUtils.putString("user_pcaName", pca.getNames());
            AppKvUtils.putString("user_pcaUrl", pca.getURL());
        }
        // With closing allowed and no district mode, the pick returns at once. In district mode
        // the screen stays open so a district can be chosen.
        if (closeEnabled) {
            if (!showDistrict) {
                if (saveEnabled) {
                    notifyPcaChanged(currentPca.getPCA());
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_PCA_DATA, currentPca);
                setResult(RESULT_OK, data);
                animFinish();
                return;
            }
        }
        selectedCityView.setText("所选城市：" + cityName);
        if (showDistrict) {
            expandIcon.setVisibility(View.VISIBLE);
        } else {
            expandIcon.setVisibility(View.GONE);
        }
        // The drawer is collapsed first so that performClick below takes the expand branch. That
        // branch then loads the new city's children instead of closing the drawer.
        if (districtGrid.getVisibility() == View.VISIBLE) {
            districtGrid.setVisibility(View.GONE);
            expandIcon.setImageResource(R.mipmap.ic_arrow_down_orang);
        }
        if (showDistrict) {
            expandIcon.performClick();
        }
        // Clearing the text hides the search results through the watcher, which also covers picks
        // made from the search list.
        searchInput.setText("");
    }

    /**
     * letterTitles starts with "#" when needIndex is false, then lists the letters that some city
     * carries, in LETTERS order. For example, ABC values A, C, A give ["#", "A", "C"]; the indexOf
     * check drops duplicates.
     */
    private void buildLetterPositions(boolean needIndex) {
        letterPositions = new HashMap<>();
        List<String> letterArr = new ArrayList<>();
        if (!needIndex) {
            letterArr.add("#");
        }
        for (int i = 0; i < LETTERS.length; i++) {
            int count = allCities == null ? 0 : allCities.size();
            for (int j = 0; j < count; j++) {
                String logogram = allCities.get(j).getABC();
                if (logogram.equals(LETTERS[i])) {
                    letterPositions.put(LETTERS[i], j);
                    if (letterArr.indexOf(LETTERS[i]) < 0) {
                        letterArr.add(LETTERS[i]);
                    }
                }
            }
        }
        letterTitles = letterArr.toArray(new String[letterArr.size()]);
    }


    private void uploadPcaInfo(String jxCode, String jxName, String pca, String pcaUrl, String pcaName) {
        // saveSelection passes the stored URL as pcaUrl and the stored name as pcaName. Errors are
        // only logged, which leaves the pending key in place.
        ApiRequests.updateSchoolInfo(UserSession.getSqh(), jxCode, jxName, pca, pcaUrl, pcaName, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(JsonObject response) {
                // The response must carry a string "result". Only "success" replaces the session
                // user info from "data" and drops the pending upload copy.
                String result = response.get("result").getAsString();
                if ("success".equals(result)) {
                    UserSession.setUserInfo(JsonUtils.fromJson(response.get("data").toString(), UserInfo.class));
                    ExamDao.getInstance().deleteKv("ybsyn_task_pca_" + UserSession.getSqh());
                }
            }
        });
    }

}
