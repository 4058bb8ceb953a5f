/*
 * Hosts the exam tab. It reads the chosen car type from the key-value store, maps it onto the
 * global Variable.carType and Variable.subjectType, and then shows either a four-page ViewPager
 * for the driving subjects or, for other types, a ZgzFragment in a certificate container. loadData
 * runs loadCarTypeConfig, updateVisibility, the car-type subscription and initSubjectPages in that
 * order. The chosen page is saved to shared preferences and restored on the next start.
 */
package com.dortazo.app.module.license.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortazo.app.adapter.MyFragmentPagerAdapter;
import com.dortazo.app.base.BaseFragment;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.greendao.DrivingSchool;
import com.dortazo.app.module.one.SubjectOneFragment;
import com.dortazo.app.module.tikusetting.bean.RxCarTypeSchoolInfo;
import com.dortazo.app.module.two.SubjectTwoFragment;
import com.dortazo.app.module.zgz.ZgzFragment;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.R;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.yblayout.widget.YBScrollMenu;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class TestFrament extends BaseFragment {

    private YBScrollMenu scrollMenu;
    private ViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private String carTypeCode;
    private View contentView;
    private SubjectOneFragment subjectOneFragment;
    private SubjectTwoFragment subjectTwoFragment;
    /**
     * The third and fourth pages reuse the subject-two and subject-one fragment classes; the
     * subject_type_tag argument is all that tells them apart.
     */
    private SubjectTwoFragment subjectThreeFragment;
    private SubjectOneFragment subjectFourFragment;
    private LinearLayout certificateLayout;

    /**
     * Uses replace, so repeated calls swap the container's content instead of stacking fragments.
     * The argument carries the current Variable.subjectType index, so applyCarType must have set
     * it first. commitAllowingStateLoss lets the commit run even after the state has been saved.
     */
    private void showZgzFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ZgzFragment certificateFragment = new ZgzFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subject_type_tag", Variable.subjectType.index);
        certificateFragment.setArguments(bundle);
        ft.replace(R.id.fl_certificate_container, certificateFragment);
        ft.commitAllowingStateLoss();
    }


    /**
     * 初始化
     */
    private void initScrollMenuTitles() {
        // The four titles are in the same order as the fragments list built in initSubjectPages,
        // so menu index and page index match.
        List<String> titles = new ArrayList<>();
        titles.add("科一");
        titles.add("科二");
        titles.add("科三");
        titles.add("科四");
        scrollMenu.setTitle(titles);
        scrollMenu.setAdjustMode(true);
        scrollMenu.bindViewPager(viewPager);
    }

    /**
     * 订阅切换车型事件
     */
    private void subscribeCarTypeChange() {
        // Only recomputes visibility from the stored car type; it does not call applyCarType, so
        // the global car and subject types are not changed by this event.
        Subscription subscription = RxBus.getDefault().toObserverable(RxCarTypeSchoolInfo.class).subscribe(new Action1<RxCarTypeSchoolInfo>() {
            @Override
            public void call(RxCarTypeSchoolInfo rxCarTypeSchoolInfo) {
                if (rxCarTypeSchoolInfo != null && !StringUtils.isEmpty(rxCarTypeSchoolInfo.getCarType())) {
                    updateVisibility();
                }
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * 加载车型配置
     */
    private void loadCarTypeConfig() {
        // Falls back to "xc" when no car type has been stored yet.
        String carType = ExamDao.getInstance().getKvValue("user_choose_cartype", null);
        if (carType != null) {
            carTypeCode = carType;
        } else {
            carTypeCode = "xc";
        }
        applyCarType(carTypeCode);

        AppKv kv = ExamDao.getInstance().getAppKv("user_jx_jsonInfo", null);
        if (kv != null && !TextUtils.isEmpty(kv.getAppVal())) {
            DrivingSchool school = (DrivingSchool) Utils.fromJson(kv.getAppVal(), DrivingSchool.class);
        }
    }

    /**
     * Only "xc", "hc", "kc" and "mtc" show the subject pager. Every other value, including unknown
     * codes, shows the certificate layout and loads a ZgzFragment; for example, "jly" takes the
     * certificate path.
     */
    private void updateVisibility() {
        String carType = ExamDao.getInstance().getKvValue("user_choose_cartype", null);
        if (carType == null) {
            carType = "xc";
        }
        if (carType.equals("xc") || carType.equals("hc") || carType.equals("kc") || carType.equals("mtc")) {
            scrollMenu.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            certificateLayout.setVisibility(View.GONE);
            return;
        }
        certificateLayout.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        scrollMenu.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        showZgzFragment();
    }

    /**
     * 初始化科目页面
     */
    private void initSubjectPages() {
        // Four pages are built, each told its subject through the subject_type_tag argument.
        fragments = new ArrayList<>();
        subjectOneFragment = SubjectOneFragment.newInstance(false);
        Bundle subjectOneBundle = new Bundle();
        subjectOneBundle.putInt("subject_type_tag", SubjectType.ONE.index);
        subjectOneFragment.setArguments(subjectOneBundle);

        subjectTwoFragment = new SubjectTwoFragment();
        Bundle subjectTwoBundle = new Bundle();
        subjectTwoBundle.putInt("subject_type_tag", SubjectType.TWO.index);
        subjectTwoFragment.setArguments(subjectTwoBundle);

        subjectThreeFragment = new SubjectTwoFragment();
        Bundle subjectThreeBundle = new Bundle();
        subjectThreeBundle.putInt("subject_type_tag", SubjectType.THREE.index);
        subjectThreeFragment.setArguments(subjectThreeBundle);

        subjectFourFragment = SubjectOneFragment.newInstance(false);
        Bundle subjectFourBundle = new Bundle();
        subjectFourBundle.putInt("subject_type_tag", SubjectType.FOUR.index);
        subjectFourFragment.setArguments(subjectFourBundle);

        fragments.add(subjectOneFragment);
        fragments.add(subjectTwoFragment);
        fragments.add(subjectThreeFragment);
        fragments.add(subjectFourFragment);
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 keeps every page's fragment alive while the others are shown, since no page
        // is more than 3 away from another.
        viewPager.setOffscreenPageLimit(4);
        // The saved page index is used unless the host activity's intent carries "currentItem".
        // Values outside 0..3 are ignored, so an index of 5 leaves the pager on its default page.
        int currentItem = SharedUtil.getInt(context, "current_item");
        if (getActivity().getIntent().hasExtra("currentItem")) {
            currentItem = getActivity().getIntent().getIntExtra("currentItem", 0);
        }
        if (currentItem >= 0 && currentItem <= fragments.size() - 1) {
            scrollMenu.setCurrentItem(currentItem);
        }
    }

    protected void bindViews() {
        viewPager = (ViewPager) findViewInRoot(R.id.ts_pager);
        scrollMenu = (YBScrollMenu) findViewInRoot(R.id.ts_scroll_menu);
        certificateLayout = (LinearLayout) findViewInRoot(R.id.ll_certificate);
        contentView = findViewInRoot(R.id.ll_test_content);
        // Certificate car types have no subject pages, so the tab menu is hidden.
        if (Variable.carType == CarType.CERTIFICATE) {
            scrollMenu.setVisibility(View.GONE);
        } else {
            scrollMenu.setVisibility(View.VISIBLE);
        }
        initScrollMenuTitles();
    }

    protected void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 3 change the global subject type; selecting page 1 or 2 leaves
                // it as it was. Every selection is saved to "current_item" for initSubjectPages to
                // restore.
                switch (position) {
                    case 0:
                        Variable.subjectType = SubjectType.ONE;
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        Variable.subjectType = SubjectType.FOUR;
                        break;
                }
                SharedUtil.putInt(context, "current_item", position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fm_test, container, false);
        bindViews();
        setListeners();
        loadData();
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the menu visibility from the global car type, which may have been changed
        // while the fragment was not showing.
        if (Variable.carType == CarType.CERTIFICATE) {
            scrollMenu.setVisibility(View.GONE);
        } else {
            scrollMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * loadCarTypeConfig must run before updateVisibility, because showZgzFragment reads the
     * subject type that applyCarType sets. initSubjectPages runs last, after the visibility is
     * decided.
     */
    protected void loadData() {
        loadCarTypeConfig();
        updateVisibility();
        subscribeCarTypeChange();
        initSubjectPages();
    }

    /**
     * For "xc", "hc", "kc" and "mtc", the subject type is kept if it is ONE or FOUR and otherwise
     * reset to ONE, and the car type is set to match. For example, "hc" while on THREE gives ONE
     * and TRUCK. Each certificate code sets its own fixed subject and the CERTIFICATE car type. An
     * unknown code leaves both globals unchanged.
     */
    private void applyCarType(String code) {
        if ("xc".equals(code)) {
            if (Variable.subjectType != SubjectType.ONE && Variable.subjectType != SubjectType.FOUR) {
                Variable.subjectType = SubjectType.ONE;
            }
            Variable.carType = CarType.CAR;
        } else if ("hc".equals(code)) {
            if (Variable.subjectType != SubjectType.ONE && Variable.subjectType != SubjectType.FOUR) {
                Variable.subjectType = SubjectType.ONE;
            }
            Variable.carType = CarType.TRUCK;
        } else if ("kc".equals(code)) {
            if (Variable.subjectType != SubjectType.ONE && Variable.subjectType != SubjectType.FOUR) {
                Variable.subjectType = SubjectType.ONE;
            }
            Variable.carType = CarType.BUS;
        } else if ("mtc".equals(code)) {
            if (Variable.subjectType != SubjectType.ONE && Variable.subjectType != SubjectType.FOUR) {
                Variable.subjectType = SubjectType.ONE;
            }
            Variable.carType = CarType.MOTOR;
        } else if ("jly".equals(code)) {
            Variable.subjectType = SubjectType.COACH;
            Variable.carType = CarType.CERTIFICATE;
        } else if ("ky".equals(code)) {
            Variable.subjectType = SubjectType.PASSENGER_TRANSPORT;
            Variable.carType = CarType.CERTIFICATE;
        } else if ("hy".equals(code)) {
            Variable.subjectType = SubjectType.FREIGHT_TRANSPORT;
            Variable.carType = CarType.CERTIFICATE;
        } else if ("6070".equals(code)) {
            Variable.subjectType = SubjectType.HY_6070;
            Variable.carType = CarType.CERTIFICATE;
        } else if ("wxp".equals(code)) {
            Variable.subjectType = SubjectType.DANGEROUS_GOODS;
            Variable.carType = CarType.CERTIFICATE;
        } else if ("czc".equals(code)) {
            Variable.subjectType = SubjectType.TAXI;
            Variable.carType = CarType.CERTIFICATE;
        } else if ("wyc".equals(code)) {
            Variable.subjectType = SubjectType.CAR_HAILING;
            Variable.carType = CarType.CERTIFICATE;
        }
    }

    /**
     * Stores the lazyLoad flag under "intent_boolean_lazyLoad" in the fragment arguments.
     */
    public static TestFrament newInstance(boolean lazyLoad) {
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        TestFrament fragment = new TestFrament();
        fragment.setArguments(args);
        return fragment;
    }

}
