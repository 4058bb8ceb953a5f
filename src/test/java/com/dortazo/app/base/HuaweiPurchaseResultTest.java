package com.dortazo.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.bean.VipVerifyBean;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.activity.ExamSpecialTrainingActivity;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.StandInInterceptor;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.functions.Action1;
import standin.StandInServer;

/**
 * The Huawei purchase result as BaseActivity receives it (request 4001). The IAP stand-in reports
 * a failed order: the failure event goes out, the server is asked again and the account stays
 * unpaid. A result this test forges as paid still needs a signature that checks against the app's
 * key and the server's confirmation, so it leaves the account unpaid too.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPurchaseResultTest {

    private static final String SQH = "10001";

    private final List<Object> purchaseEvents = new ArrayList<>();
    private Subscription subscription;

    /** Test-only: the store answers a paid order, with purchase data and a signature it made up. */
    @Implements(IapClient.class)
    public static class ShadowPaidIapClient {
        @Implementation
        protected PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            return new PurchaseResultInfo(0) {
                @Override
                public String getInAppPurchaseData() {
                    return "{\"productId\":\"vip_sttx\",\"purchaseToken\":\"t-1\"}";
                }

                @Override
                public String getInAppDataSignature() {
                    return "c2lnbmF0dXJl";
                }
            };
        }
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start(0);
        System.setProperty(StandInInterceptor.PROPERTY, StandInServer.baseUrl());
        // The DAO is a process-wide singleton holding an earlier test's databases (and its stored
        // VIP answer): drop it so this test's application starts on its own.
        Field dao = ExamDao.class.getDeclaredField("instance");
        dao.setAccessible(true);
        dao.set(null, null);
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        UserSession.setLoginFlag(true);
        UserSession.setUserInfo(AppUtils2.fromJson2("{\"SQH\":\"" + SQH + "\"}", UserInfo.class));
        subscription = RxBus.getDefault().toObserverable(RxBean.class).subscribe(new Action1<RxBean>() {
            @Override
            public void call(RxBean bean) {
                if (bean.getKey() == 10045) {
                    purchaseEvents.add(bean.getValue());
                }
            }
        });
    }

    @After
    public void tearDown() {
        subscription.unsubscribe();
        System.clearProperty(StandInInterceptor.PROPERTY);
        StandInServer.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Starts the store's pay screen for result 4001, as the VIP page does, and hands back its result. */
    private static void returnFromStore(Activity activity) {
        Intent pay = new Intent("com.huawei.hms.iap.PAY");
        activity.startActivityForResult(pay, 4001);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
    }

    private static ExamSpecialTrainingActivity anyScreen() {
        return Robolectric.buildActivity(ExamSpecialTrainingActivity.class).setup().get();
    }

    @Test
    public void failedOrderFromTheStandInReportsFailureAndStaysUnpaid() throws Exception {
        returnFromStore(anyScreen());

        assertEquals(1, purchaseEvents.size());
        assertEquals("failure", purchaseEvents.get(0));
        // The purchases query asks the server for the VIP state; its answer is stored and holds no right.
        await(() -> AppKvUtils.getAppObject("yb_vip_info_" + SQH, null, VipVerifyBean.class) != null);
        VipVerifyBean stored = AppKvUtils.getAppObject("yb_vip_info_" + SQH, null, VipVerifyBean.class);
        assertNotNull(stored.getData());
        assertFalse(AppUtils3.hasVipAccess());
        assertFalse(AppUtils3.hasSttxPermission());
    }

    @Test
    @Config(shadows = ShadowPaidIapClient.class, instrumentedPackages = "com.huawei.hms.iap")
    public void forgedPaidOrderFailsTheSignatureCheckAndStaysUnpaid() throws Exception {
        returnFromStore(anyScreen());
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(purchaseEvents.isEmpty());
        assertFalse(AppUtils3.hasVipAccess());
        assertFalse(AppUtils3.hasSttxPermission());
    }
}
