/*
 * Each test starts a new StandInServer, gives BosClientHolder a key pair and bucket, and clears
 * its cached static client so the next upload builds one for the new address. withPicked opens
 * FeedBackActivity, fills the text fields and hands it a photo-picker result, then waits on the
 * image counter. After each submit click the tests poll StandInServer.feedback() and objects()
 * until the posted form and the stored files are there. The tests that pick images write real PNG
 * files with image() and run in NATIVE graphics mode.
 */
package com.dortazo.app.module.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bos.BosClientHolder;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import standin.StandInServer;

/**
 * Feedback through the stand-in server: text, contact and picked images, uploaded to its object
 * storage and then submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start(0);
        System.setProperty("standin.server", StandInServer.baseUrl());
        // The app's own storage key, secret and bucket are blank in the source; the stand-in
        // storage takes any, so the test gives its own.
        BosClientHolder.accessKey = "test-access-key";
        BosClientHolder.secretKey = "test-secret-key";
        BosClientHolder.bucketName = "feedback-test";
        // the storage client keeps the address it was built with: each test's server is new
        java.lang.reflect.Field client = BosClientHolder.class.getDeclaredField("client");
        // setAccessible lets the test write the field whatever its declared access. Passing null
        // as the target works because the field is static; the next use then has no client and
        // must build one.
        client.setAccessible(true);
        client.set(null, null);
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.server");
        StandInServer.stop();
    }

    /**
     * Fills a 40×30 bitmap with one color and writes it as PNG into the cache dir, returning the
     * absolute path, which is the form the picker result carries. The quality 100 has no effect
     * for PNG, and reusing a name overwrites the earlier file.
     */
    private static String image(String name, int color) throws Exception {
        File file = new File(BaseApplication.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Polls done about every 50 ms, draining the main looper each round, until it returns true or
     * millis pass. A timeout never fails the test, so the assertions after each call do the
     * checking. With a callable that always returns false it just pumps the looper for the full
     * time.
     */
    private static void waitFor(long millis, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.call()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * Builds the screen, enters the content and contact text, and delivers the picked paths
     * through onActivityResult, as the picker would.
     */
    private static FeedBackActivity withPicked(String... paths) throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("题目答案有误");
        ((EditText) activity.findViewById(R.id.et_contact)).setText("13800000000");
        // The photo picker answers with its REQUEST_CODE and the chosen paths.
        Intent picked = new Intent();
        picked.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Arrays.asList(paths)));
        activity.onActivityResult(PhotoPicker.REQUEST_CODE, Activity.RESULT_OK, picked);
        final TextView count = activity.findViewById(R.id.tv_image_count);
        // The counter reads "n/3", so two paths give "2/3". Reaching that text shows the picker
        // result was handled.
        waitFor(5000, () -> (paths.length + "/3").equals(count.getText().toString()));
        // One more second of looper work with no condition lets work still queued after the
        // counter update run before the caller clicks.
        waitFor(1000, () -> false);
        return activity;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackWithTwoImagesReachesTheServerWithItsImagesStored() throws Exception {
        final FeedBackActivity activity = withPicked(image("one.png", Color.RED), image("two.png", Color.BLUE));
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.tv_image_count)).getText().toString());

        activity.findViewById(R.id.btn_feedback_submit).performClick();
        // The wait ends only when there is one feedback row, no stored key contains "/tmp/", and
        // exactly two objects exist. The images must therefore be stored under their final names,
        // not merely received.
        waitFor(20000, () -> StandInServer.feedback().size() == 1
                && StandInServer.objects().keySet().stream().noneMatch(k -> k.contains("/tmp/"))
                && StandInServer.objects().size() == 2);

        List<Map<String, String>> received = StandInServer.feedback();
        assertEquals(1, received.size());
        assertEquals("题目答案有误", received.get(0).get("content"));
        assertEquals("13800000000", received.get(0).get("contact"));
        // imgs is a comma-joined list of object names. Each name must exist under
        // "/feedback-test/", the bucket set in setUp.
        String[] names = received.get(0).get("imgs").split(",");
        assertEquals(2, names.length);
        for (String name : names) {
            assertTrue(name, StandInServer.objects().containsKey("/feedback-test/" + name));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackTextIsSentWhenItsImagesCannotBeUploaded() throws Exception {
        // a bucket the storage client refuses: the upload ends in an error
        BosClientHolder.bucketName = "";
        FeedBackActivity activity = withPicked(image("one.png", Color.RED));
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        // Only the feedback count is awaited, since no object is expected to be stored here.
        waitFor(20000, () -> StandInServer.feedback().size() == 1);

        assertEquals(1, StandInServer.feedback().size());
        assertEquals("题目答案有误", StandInServer.feedback().get(0).get("content"));
        // With the upload failed, the form still arrives, with imgs empty.
        assertEquals("", StandInServer.feedback().get(0).get("imgs"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletingAPictureThatCouldNotBeCompressedSendsTheOthers() throws Exception {
        // These bytes are not an image, so this pick cannot be compressed; the second pick is a
        // valid PNG.
        File broken = new File(BaseApplication.getApplication().getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        String kept = image("two.png", Color.BLUE);
        FeedBackActivity activity = withPicked(broken.getAbsolutePath(), kept);
        // the delete button of the first picture
        RxBus.getDefault().post(RxBean.instance(10031, 0));
        // Removing the first of the two picks brings the counter from 2/3 to 1/3.
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.tv_image_count)).getText().toString());

        activity.findViewById(R.id.btn_feedback_submit).performClick();
        waitFor(20000, () -> StandInServer.feedback().size() == 1
                && StandInServer.objects().keySet().stream().noneMatch(k -> k.contains("/tmp/")));
        String[] names = StandInServer.feedback().get(0).get("imgs").split(",");
        assertEquals(1, names.length);
        // The one stored object must match the kept file byte for byte.
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(new File(kept).toPath()),
                StandInServer.objects().get("/feedback-test/" + names[0])));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Two steps: with no text the click leaves the screen open, and with only the content
        // filled the click shows the contact prompt. Nothing reaches the server in either case.
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        // Draining the looper lets any queued toast be recorded before ShadowToast is read.
        ShadowLooper.idleMainLooper();
        // The screen's message for an empty text is blank in the source, so no toast text shows.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_content)).setText("题目答案有误");
        activity.findViewById(R.id.btn_feedback_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请填写您的联系方式，便于我们与您及时联系", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(StandInServer.feedback().isEmpty());
    }
}
