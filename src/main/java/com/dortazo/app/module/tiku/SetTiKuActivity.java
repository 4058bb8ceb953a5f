/*
 * Screen where the user picks a question bank (one of nine vehicle or certificate types) and a
 * study city. The chosen type id is saved and mapped onto the global Variable.carType and
 * Variable.subjectType, and applyCarType also broadcasts RxBus events about the change. After each
 * choice, StepHandler runs a timed reveal: a spinner for 300 ms, then a check mark, then after
 * another 200 ms the question counts read from ExamDao. City changes arrive as an RxBus event
 * keyed 10008 and add local-question counts for the four vehicle types.
 */
package com.dortazo.app.module.tiku;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.greendao.DrivingSchool;
import com.dortazo.app.greendao.PCA;
import com.dortazo.app.module.myschool.bean.RxUpdateSchoolInfo;
import com.dortazo.app.module.tiku.bean.CarTypeBean;
import com.dortazo.app.module.tikusetting.bean.RxCarTypeSchoolInfo;
import com.dortazo.app.module.tikusetting.bean.SchoolInfo;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils2;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.functions.Action1;

public class SetTiKuActivity extends BaseActivity {
    private ImageView backButton;
    private ImageView carIcon;
    private ImageView truckIcon; //货车
    private ImageView busIcon;  //客车
    private ImageView motorIcon;   //摩托车
    private ImageView taxiIcon;   //出租车
    private ImageView freightIcon;   //货运
    private ImageView passengerIcon;   //客运
    private ImageView dangerIcon;   //危险品
    private ImageView carHailingIcon;   //网约车

    private ImageView checkIcon;
    private LinearLayout loadingLayout;
    private ProgressBar progressBar;
    private LinearLayout resultLayout;
    private LinearLayout cityLayout;
    private TextView cityText;
    private TextView titleText;
    private TextView updateText;
    private TextView questionCountText;
    /**
     * Short type id such as xc, hc, kc, mtc, czc, hy, ky, wxp or wyc; the mapping code also
     * recognises 6070, though no button sets it. It defaults to xc in initData.
     */
    private String carTypeId;
    /**
     * Stays null until initData creates it; while null, refreshUpdateInfo and applyCarType skip
     * scheduling the reveal.
     */
    private Handler stepHandler = null;
    /**
     * City record looked up by code; while it is null, the count text shows totals only.
     */
    private PCA selectedPca;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_tiku);
        // Views must be found before listeners are attached and before initData, which writes to
        // them and starts the reveal.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.learn_back_button);
        titleText = findViewById(R.id.title_text);
        titleText.setText("设置题库");
        ImageView editCityButton = findViewById(R.id.edit_city_button);
        updateText = findViewById(R.id.update_text);
        questionCountText = findViewById(R.id.question_count_text);
        carIcon = findViewById(R.id.car_icon);
        truckIcon = findViewById(R.id.truck_icon);
        busIcon = findViewById(R.id.bus_icon);
        motorIcon = findViewById(R.id.motor_icon);
        taxiIcon = findViewById(R.id.taxi_icon);
        freightIcon = findViewById(R.id.freight_icon);
        passengerIcon = findViewById(R.id.passenger_icon);
        dangerIcon = findViewById(R.id.danger_icon);
        carHailingIcon = findViewById(R.id.car_hailing_icon);

        cityLayout = findViewById(R.id.city_layout);
        cityText = findViewById(R.id.city_text);
        loadingLayout = findViewById(R.id.loading_layout);
        progressBar = findViewById(R.id.progress_bar);
        checkIcon = findViewById(R.id.check_icon);
        resultLayout = findViewById(R.id.result_layout);
        findViewById(R.id.public_title_tiku_setting).setVisibility(View.GONE);

    }

    @Override
    protected void setListeners() {
        // Every control routes to onClick below, which switches on the view id.
        backButton.setOnClickListener(this);
        carIcon.setOnClickListener(this);
        truckIcon.setOnClickListener(this);
        busIcon.setOnClickListener(this);
        motorIcon.setOnClickListener(this);
        taxiIcon.setOnClickListener(this);
        freightIcon.setOnClickListener(this);
        passengerIcon.setOnClickListener(this);
        dangerIcon.setOnClickListener(this);
        carHailingIcon.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
    }


    /**
     * Static, and holds the activity only through a WeakReference, so queued delayed messages do
     * not keep a closed screen alive; such messages are dropped once the reference is cleared. It
     * uses the looper of the thread that builds it in initData, so it may touch views directly.
     */
    static class StepHandler extends Handler {
        WeakReference<SetTiKuActivity> activityRef;

        StepHandler(SetTiKuActivity activity) {
            activityRef = new WeakReference<SetTiKuActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SetTiKuActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Step one, 300 ms after a refresh: fill in the count text while it is still
                    // invisible, swap the spinner for the check mark, and queue step two 200 ms
                    // later.
                    case 100:
                        activity.refreshQuestionCount(activity.carTypeId);
                        activity.progressBar.setVisibility(View.GONE);
                        activity.checkIcon.setVisibility(View.VISIBLE);
                        activity.stepHandler.sendEmptyMessageDelayed(200, 200);
                        break;
                    // Step two, about 500 ms after the refresh: hide the loading row and show the
                    // counts and the result area.
                    case 200:
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.questionCountText.setVisibility(View.VISIBLE);
                        activity.resultLayout.setVisibility(View.VISIBLE);
                        if (activity.carTypeId.equals("xc")) {
                        } else if (activity.carTypeId.equals("hc")) {
                        } else if (activity.carTypeId.equals("kc")) {
                        } else if (activity.carTypeId.equals("mtc")) {
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void initData() {
        // This must come before refreshUpdateInfo below; otherwise its null check skips scheduling
        // and the loading row never gives way to the counts.
        stepHandler = new SetTiKuActivity.StepHandler(this);
        carTypeId = "xc";
        // A choice stored under user_choose_cartype, the key that selectCarType and applyCarType
        // write, overrides the xc default.
        String carTypeInfo = ExamDao.getInstance().getKvValue("user_choose_cartype", null);
        if (carTypeInfo != null) {
            carTypeId = carTypeInfo;
        }
        // Grey placeholder first; it is replaced by the city names in blue only when the stored
        // code resolves to a PCA record.
        cityText.setText("请选择您的学车城市");
        cityText.setTextColor(ContextCompat.getColor(mContext, R.color.color_bfbfbf));
        String pcaInfo = ExamDao.getInstance().getKvValue("user_pca", null);
        if (!StringUtils.isEmpty(pcaInfo)) {
            this.selectedPca = ExamDao.getInstance().getPcaByCode(pcaInfo);
            if (selectedPca != null) {
                cityText.setText(selectedPca.getNames());
                cityText.setTextColor(ContextCompat.getColor(mContext, R.color.color_46a6f9));
            }
        }
        // Startup path: highlights and stores the loaded type and starts the reveal, but, unlike
        // applyCarType, posts no RxBus events.
        refreshUpdateInfo(false);

        // Only key 10008 is handled, and its value must be a String of city codes, or the cast
        // throws.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    case 10008:        //选择城市
                        String codes = (String) rxBean.getValue();
                        if (!StringUtils.isEmpty(codes)) {
                            selectedPca = ExamDao.getInstance().getPcaByCode(codes);
                            if (selectedPca != null) {
                                cityText.setText(selectedPca.getNames());
                                cityText.setTextColor(ContextCompat.getColor(mContext, R.color.color_46a6f9));
                                // Recounts at once, without the loading animation, so the new
                                // city's local figures appear immediately.
                                refreshQuestionCount(carTypeId);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.learn_back_button:
                animFinish();
                break;
            case R.id.city_layout:
                // Opens SelectCityActivity with isShow false and request code 12; city changes on
                // this screen are applied in the 10008 handler in initData.
                Intent intentSelectCity = new Intent(mContext, SelectCityActivity.class);
                intentSelectCity.putExtra("isShow", false);
                startActivityForResult(intentSelectCity, 12);
                overridePendingTransition(R.anim.anim_down_to_up, 0);
                break;
            // Each type button stores its id in carTypeId and then calls applyCarType, which reads
            // that field rather than taking an argument.
            case R.id.car_icon:
                carTypeId = "xc";
                applyCarType();
                break;
            case R.id.truck_icon:
                carTypeId = "hc";
                applyCarType();
                break;
            case R.id.bus_icon:
                carTypeId = "kc";
                applyCarType();
                break;
            case R.id.motor_icon:
                carTypeId = "mtc";
                applyCarType();
                break;
            case R.id.taxi_icon:
                carTypeId = "czc";
                applyCarType();
                break;
            case R.id.freight_icon:
                carTypeId = "hy";
                applyCarType();
                break;
            case R.id.passenger_icon:
                carTypeId = "ky";
                applyCarType();
                break;
            case R.id.danger_icon:
                carTypeId = "wxp";
                applyCarType();
                break;
            case R.id.car_hailing_icon:
                carTypeId = "wyc";
                applyCarType();
                break;
        }
    }

    /**
     * Same display and reveal steps as the start of applyCarType, but posts no events; it is
     * called once, at startup.
     */
    private void refreshUpdateInfo(boolean needCheckCarType) {
        selectCarType(carTypeId);
        Date date = new Date();
        // Today's date as month and day without padding; for example, 5 March gives 3月5日.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日");
        String dateStr = simpleDateFormat.format(date);
        // The labels 货运, 危险品 and 客运 get 资格证 appended; for example, label 货运 on 3月5日 gives
        // 已更新至3月5日交管指定题库(货运资格证), while any other label appears bare in the brackets.
        switch (CarTypeBean.getLabelFromId(carTypeId)) {
            case "货运":
            case "危险品":
            case "客运":
                updateText.setText("已更新至" + dateStr + "交管指定题库(" + CarTypeBean.getLabelFromId(carTypeId) + "资格证)");
                break;
            default:
                updateText.setText("已更新至" + dateStr + "交管指定题库(" + CarTypeBean.getLabelFromId(carTypeId) + ")");
                break;
        }

        //checkCarType
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        checkIcon.setVisibility(View.GONE);
        questionCountText.setVisibility(View.INVISIBLE);
        resultLayout.setVisibility(View.GONE);
        if (stepHandler != null) {
            // Pending steps from an earlier choice are cancelled first, so quick repeated taps end
            // in a single reveal timed from the last tap, rather than a stale step two showing
            // results mid-spinner.
            stepHandler.removeMessages(100);
            stepHandler.removeMessages(200);
            stepHandler.sendEmptyMessageDelayed(100, 300);
        }
    }

    /**
     * Applies a tapped type: icons, date text and reveal as in refreshUpdateInfo, then storage,
     * the global type pair and a series of broadcasts.
     */
    private void applyCarType() {
        selectCarType(carTypeId);
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日");
        String dateStr = simpleDateFormat.format(date);
        switch (CarTypeBean.getLabelFromId(carTypeId)) {
            case "货运":
            case "危险品":
            case "客运":
                updateText.setText("已更新至" + dateStr + "交管指定题库(" + CarTypeBean.getLabelFromId(carTypeId) + "资格证)");
                break;
            default:
                updateText.setText("已更新至" + dateStr + "交管指定题库(" + CarTypeBean.getLabelFromId(carTypeId) + ")");
                break;
        }

        //checkCarType
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        checkIcon.setVisibility(View.GONE);
        questionCountText.setVisibility(View.INVISIBLE);
        resultLayout.setVisibility(View.GONE);
        if (stepHandler != null) {
            stepHandler.removeMessages(100);
            stepHandler.removeMessages(200);
            stepHandler.sendEmptyMessageDelayed(100, 300);
        }
        // Ids that match none of the branches below leave the globals as selectCarType set them a
        // few lines earlier.
        AppKvUtils.putString("user_choose_cartype", carTypeId);
        if (CarType.CAR.name.equals(carTypeId)) {
            Variable.carType = CarType.CAR;
            Variable.subjectType = SubjectType.ONE;
        } else if (CarType.BUS.name.equals(carTypeId)) {
            Variable.carType = CarType.BUS;
            Variable.subjectType = SubjectType.ONE;
        } else if (CarType.TRUCK.name.equals(carTypeId)) {
            Variable.carType = CarType.TRUCK;
            Variable.subjectType = SubjectType.ONE;
        } else if (CarType.MOTOR.name.equals(carTypeId)) {
            Variable.carType = CarType.MOTOR;
            Variable.subjectType = SubjectType.ONE;
        } else if (SubjectType.PASSENGER_TRANSPORT.name.equals(carTypeId)) {
            Variable.carType = CarType.CERTIFICATE;
            Variable.subjectType = SubjectType.PASSENGER_TRANSPORT;
        } else if (SubjectType.FREIGHT_TRANSPORT.name.equals(carTypeId)) {
            Variable.carType = CarType.CERTIFICATE;
            Variable.subjectType = SubjectType.FREIGHT_TRANSPORT;
        } else if (SubjectType.HY_6070.name.equals(carTypeId)) {
            Variable.carType = CarType.CERTIFICATE;
            Variable.subjectType = SubjectType.HY_6070;
        } else if (SubjectType.DANGEROUS_GOODS.name.equals(carTypeId)) {
            Variable.carType = CarType.CERTIFICATE;
            Variable.subjectType = SubjectType.DANGEROUS_GOODS;
        } else if (SubjectType.TAXI.name.equals(carTypeId)) {
            Variable.carType = CarType.CERTIFICATE;
            Variable.subjectType = SubjectType.TAXI;
        } else if (SubjectType.CAR_HAILING.name.equals(carTypeId)) {
            Variable.carType = CarType.CERTIFICATE;
            Variable.subjectType = SubjectType.CAR_HAILING;
        }
        // Change notifications: keys 20001 and 20002 with no value, then 10014 and 40002 with an
        // empty string, then an RxCarTypeSchoolInfo carrying the new id.
        RxBus.getDefault().post(RxBean.instance(20001, null));
        RxBus.getDefault().post(RxBean.instance(20002, null));
        RxBus.getDefault().post(RxBean.instance(10014, ""));
        RxBus.getDefault().post(RxBean.instance(40002, ""));
        RxCarTypeSchoolInfo rxCarTypeSchoolInfo = new RxCarTypeSchoolInfo();
        rxCarTypeSchoolInfo.setCarType(carTypeId);
        RxBus.getDefault().post(rxCarTypeSchoolInfo);
        // A stored driving school's cached detail is read under jx_detail_info_vip plus its code
        // (code 1024 gives jx_detail_info_vip1024); RxUpdateSchoolInfo is posted only when that
        // detail's appMain is Y.
        AppKv jxkv = ExamDao.getInstance().getAppKv("user_jx_jsonInfo", null);
        if (jxkv != null) {
            DrivingSchool school = AppUtils2.fromJson2(jxkv.getAppVal(), DrivingSchool.class);
            if (school != null) {
                SchoolInfo schoolInfo = AppKvUtils.getAppObject("jx_detail_info_vip" + school.getCode(), null, SchoolInfo.class);
                if (schoolInfo != null && "Y".equals(schoolInfo.getJxConfig().getAppMain())) {
                    RxUpdateSchoolInfo rxUpdateSchoolInfo = new RxUpdateSchoolInfo();
                    RxBus.getDefault().post(rxUpdateSchoolInfo);
                }
            }
        }
        // Certificate types get 20002 and 20001 posted again, now carrying the subject type, in
        // the reverse order of the first pair.
        if (Variable.carType == CarType.CERTIFICATE) {
            RxBus.getDefault().post(RxBean.instance(20002, Variable.subjectType));
            RxBus.getDefault().post(RxBean.instance(20001, Variable.subjectType));
        }
    }

    /**
     * Sets the carTypeId field, highlights its icon, stores the id and sets Variable.carType and
     * Variable.subjectType; every later step reads the field set here.
     */
    private void selectCarType(String carTypeId) {
        this.carTypeId = carTypeId;
        // All nine icons go back to the inactive image first, so only one stays highlighted; an id
        // that matches no branch leaves none highlighted.
        carIcon.setImageResource(R.mipmap.tikusetting_cartype_xc);
        truckIcon.setImageResource(R.mipmap.tikusetting_cartype_hc);
        busIcon.setImageResource(R.mipmap.tikusetting_cartype_kc);
        motorIcon.setImageResource(R.mipmap.tikusetting_cartype_mtc);
        taxiIcon.setImageResource(R.mipmap.tikusetting_cartype_czc);
        freightIcon.setImageResource(R.mipmap.tikusetting_cartype_hy);
        passengerIcon.setImageResource(R.mipmap.tikusetting_cartype_ky);
        dangerIcon.setImageResource(R.mipmap.tikusetting_cartype_wxp);
        carHailingIcon.setImageResource(R.mipmap.tikusetting_cartype_wyc);

        if (carTypeId.equals("xc")) {
            carIcon.setImageResource(R.mipmap.tikusetting_cartype_xc_active);
        } else if (carTypeId.equals("hc")) {
            truckIcon.setImageResource(R.mipmap.tikusetting_cartype_hc_active);
        } else if (carTypeId.equals("kc")) {
            busIcon.setImageResource(R.mipmap.tikusetting_cartype_kc_active);
        } else if (carTypeId.equals("mtc")) {
            motorIcon.setImageResource(R.mipmap.tikusetting_cartype_mtc_active);
        } else if (carTypeId.equals("czc")) {
            taxiIcon.setImageResource(R.mipmap.tikusetting_cartype_czc_active);
        } else if (carTypeId.equals("hy")||carTypeId.equals("6070")) {
            freightIcon.setImageResource(R.mipmap.tikusetting_cartype_hy_active);
        } else if (carTypeId.equals("ky")) {
            passengerIcon.setImageResource(R.mipmap.tikusetting_cartype_ky_active);
        } else if (carTypeId.equals("wxp")) {
            dangerIcon.setImageResource(R.mipmap.tikusetting_cartype_wxp_active);
        } else if (carTypeId.equals("wyc")) {
            carHailingIcon.setImageResource(R.mipmap.tikusetting_cartype_wyc_active);
        }
        AppKvUtils.putString("user_choose_cartype", carTypeId);
        if (CarType.CAR.name.equals(this.carTypeId)) {
            Variable.carType = CarType.CAR;
            Variable.subjectType = SubjectType.ONE;
        } else if (CarType.BUS.name.equals(this.carTypeId)) {
            Variable.carType = CarType.BUS;
            Variable.subjectType = SubjectType.ONE;
        } else if (CarType.TRUCK.name.equals(this.carTypeId)) {
            Variable.carType = CarType.TRUCK;
            Variable.subjectType = SubjectType.ONE;
        } else if (CarType.MOTOR.name.equals(this.carTypeId)) {
            Variable.carType = CarType.MOTOR;
            Variable.subjectType = SubjectType.ONE;
        } else {
            Variable.carType = CarType.CERTIFICATE;

            if (SubjectType.PASSENGER_TRANSPORT.name.equals(this.carTypeId)) {
                Variable.subjectType = SubjectType.PASSENGER_TRANSPORT;
            } else if (SubjectType.FREIGHT_TRANSPORT.name.equals(this.carTypeId)) {
                Variable.subjectType = SubjectType.FREIGHT_TRANSPORT;
            } else if (SubjectType.HY_6070.name.equals(this.carTypeId)) {
                Variable.subjectType = SubjectType.HY_6070;
            } else if (SubjectType.DANGEROUS_GOODS.name.equals(this.carTypeId)) {
                Variable.subjectType = SubjectType.DANGEROUS_GOODS;
            } else if (SubjectType.TAXI.name.equals(this.carTypeId)) {
                Variable.subjectType = SubjectType.TAXI;
            } else if (SubjectType.CAR_HAILING.name.equals(this.carTypeId)) {
                Variable.subjectType = SubjectType.CAR_HAILING;
            }
        }

    }


    /**
     * The argument picks the car and subject type, while the branch below tests the carTypeId
     * field; every caller shown passes that field, so the two agree.
     */
    private void refreshQuestionCount(String carType) {
        CarType currCarType = CarType.CAR;
        // Defaults for an id that matches no branch; only the certificate path below reads the
        // subject.
        SubjectType currSubjectType = SubjectType.PASSENGER_TRANSPORT;
        if (carType.equals("xc")) {
            currCarType = CarType.CAR;
        } else if (carType.equals("hc")) {
            currCarType = CarType.TRUCK;
        } else if (carType.equals("kc")) {
            currCarType = CarType.BUS;
        } else if (carType.equals("mtc")) {
            currCarType = CarType.MOTOR;
        } else if (carType.equals("ky")) {
            currCarType = CarType.CERTIFICATE;
            currSubjectType = SubjectType.PASSENGER_TRANSPORT;
        } else if (carType.equals("hy")) {
            currCarType = CarType.CERTIFICATE;
            currSubjectType = SubjectType.FREIGHT_TRANSPORT;
        } else if (carType.equals("6070")) {
            currCarType = CarType.CERTIFICATE;
            currSubjectType = SubjectType.HY_6070;
        } else if (carType.equals("wxp")) {
            currCarType = CarType.CERTIFICATE;
            currSubjectType = SubjectType.DANGEROUS_GOODS;
        } else if (carType.equals("czc")) {
            currCarType = CarType.CERTIFICATE;
            currSubjectType = SubjectType.TAXI;
        } else if (carType.equals("wyc")) {
            currCarType = CarType.CERTIFICATE;
            currSubjectType = SubjectType.CAR_HAILING;
        }

        // Vehicle types report subjects one and four separately; certificate types report a single
        // total.
        if (carTypeId.equals("xc") || carTypeId.equals("hc") || carTypeId.equals("kc") || carTypeId.equals("mtc")) {
            int one = 0;
            int four = 0;
            try {
                one = ExamDao.getInstance().countExams(currCarType, SubjectType.ONE);
                four = ExamDao.getInstance().countExams(currCarType, SubjectType.FOUR);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Totals without local figures; this text stays when no city is selected.
            questionCountText.setText("科目一共" + one + "题，科目四共" + four + "题");
            if (selectedPca != null) {
                // Local counts come from the city's PCA value as a string, and only subjects with
                // any get a 含地方题 note. For example, one 1500, difOne 20, four 1200 and difFour 0
                // give 科目一共1500题(含地方题20题), then a space-padded 科目四共1200题 on the next line.
                int difOne = ExamDao.getInstance().countExamBases(currCarType, SubjectType.ONE, StringUtils.toStr(selectedPca.getPCA()));
                int difFour = ExamDao.getInstance().countExamBases(currCarType, SubjectType.FOUR, StringUtils.toStr(selectedPca.getPCA()));
                if (difOne == 0) {
                    if (difFour == 0) {
                        questionCountText.setText("科目一共" + one + "题，科目四共" + four + "题");
                    } else {
                        questionCountText.setText("              科目一共" + one + "题\n科目四共" + four + "题(含地方题" + difFour + "题)");
                    }
                } else {
                    if (difFour == 0) {
                        questionCountText.setText("科目一共" + one + "题(含地方题" + difOne + "题)\n              科目四共" + four + "题");
                    } else {
                        questionCountText.setText("科目一共" + one + "题(含地方题" + difOne + "题)\n科目四共" + four + "题(含地方题" + difFour + "题)");
                    }
                }
            }
        } else {
            // Certificate path: a single total for the mapped subject, for example 共500题, with no
            // exception handling around the count.
            int count = ExamDao.getInstance().countExams(currCarType, currSubjectType);
            questionCountText.setText("共" + count + "题");
        }
    }

}
