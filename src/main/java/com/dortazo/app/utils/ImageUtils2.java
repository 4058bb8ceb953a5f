package com.dortazo.app.utils;

import android.app.Activity;
import com.garmetro.mylibrary.file.FileHelper;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.dortazo.app.utils.transform.FitWidthTransformation;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

public class ImageUtils2 {

    // Picasso holds a Target only weakly, so saveImage keeps its targets here until a callback runs.
    private static final Set<Target> SAVE_TARGETS = new HashSet<Target>();

    public static Bitmap loadBitmap(Context context, String path) {
        // isContextValid returns true for a null context or a finishing or destroyed Activity; in
        // that case no load is started and null comes back.
        if (isContextValid(context)) {
            return null;
        }
        Bitmap result = null;
        try {
            RequestBuilder<Bitmap> rb = Glide.with(context).asBitmap();
            rb.load(path);
            // submit() with no size loads at the source dimensions; get() blocks the calling
            // thread until decoding ends, and any failure, including interruption, leaves the
            // result null.
            FutureTarget<Bitmap> futureTarget = rb.submit();
            result = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置图片
     */
    public static void loadImage(Context context, String path, ImageView imageView) {
        if (StringUtils.isEmpty(path))
            return;
        if (path.startsWith("file://")) {
            path = path.substring(7);
            Picasso.with(context).load(new File(path)).into(imageView);
        } else {
            Picasso.with(context).load(path).into(imageView);
        }
    }


    public static Bitmap loadBitmap(Context context, String path, int width, int height) {
        if (isContextValid(context)) {
            return null;
        }
        Bitmap result = null;
        try {
            RequestOptions requestOptions = new RequestOptions();
            // Negative sizes are clamped to 0. When both are 0 no override is applied and Glide
            // keeps the source size.
            if (width < 0) {
                width = 0;
            }
            if (height < 0) {
                height = 0;
            }
            if (width != 0 || height != 0) {
                requestOptions.override(width,height);
            }
            RequestBuilder<Bitmap> rb = Glide.with(context).asBitmap();
            rb.load(path);
            rb.apply(requestOptions);
            FutureTarget<Bitmap> futureTarget = rb.submit();
            result = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void saveImage(final Context context, final String url) {
        if (StringUtils.isEmpty(url)) return;
        // Hashing the URL gives a stable name, so the same URL always maps to the same file and a
        // second save finds it already on disk.
        final String fileName = SecretUtils.MD5(url) + ".png";
        String filePath = BaseVariable.FILE_PATH + fileName;
        File file = new File(filePath);
        // An existing file counts as already saved: the success toast is shown and nothing is
        // downloaded.
        if (file.exists()) {
            CustomToast.getInstance(context).showSuccessToast("已保存图片到相册");
        } else {
            final Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Removed first so the Target can be released whatever happens next.
                    SAVE_TARGETS.remove(this);
                    if (bitmap == null) return;
                    // Recomputes the same name and path as the outer scope, from the same URL.
                    final String fileName = SecretUtils.MD5(url) + ".png";
                    final String savePath = BaseVariable.FILE_PATH + fileName;
                    // The file write runs inside the Observable, and its outcome reaches the
                    // IHttpResponse through AsyncUtils.subscribeAndObserve; an IOException arrives
                    // in onError and shows the failure toast.
                    AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            try {
                                FileHelper.saveBitmap(bitmap, savePath);
                                subscriber.onNext("已保存图片到相册");
                                subscriber.onCompleted();
                            } catch (IOException e) {
                                subscriber.onError(e);
                            }
                        }
                    }), new IHttpResponse<String>() {
                        @Override
                        public void onError(Throwable e) {
                            CustomToast.getInstance(context).showToast("保存图片失败");
                        }

                        @Override
                        public void onNext(String s) {
                            CustomToast.getInstance(context).showToast(s);
                            try {
                                // After a successful write the file is inserted into
                                // MediaStore.Images and a scan broadcast is sent for its path; a
                                // FileNotFoundException here is only logged.
                                MediaStore.Images.Media.insertImage(context.getContentResolver(), savePath, fileName, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    SAVE_TARGETS.remove(this);
                    CustomToast.getInstance(context).showToast("保存图片失败");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Registered before loadTarget so the Target is held strongly for the whole request.
            SAVE_TARGETS.add(target);
            loadTarget(context, url, target);
        }
    }

    public static boolean isContextValid(Context context) {

        // Returns true when the context is unusable: null, or an Activity that is finishing or, on
        // API 17 and above where isDestroyed exists, destroyed. Any other Context, such as an
        // application context, gives false.
        if (context == null) {
            return true;
        }
        boolean ret = false;
        try {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    ret = true;
                } else if (Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
                    ret = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置asset图片，按图的原始比例来设置
     */
    public static void loadAssetImage(Context context, String path, ImageView imageView) {
        if (StringUtils.isEmpty(path))
            return;
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel, so
        // transparent areas of the asset are not kept.
        Picasso.with(context).load("file:///android_asset/" + path).transform(new FitWidthTransformation()).config(Bitmap.Config.RGB_565).into(imageView);
    }

    /**
     * Scales an asset so its height becomes ratio pixels, unless that would make it wider than
     * BaseVariable.WIDTH minus both margins. Example: a 400x200 asset with ratio 300 gives scaledW
     * = 300 * 2 = 600; with WIDTH 1080 and margin 40 the cap is 1000, so scale is 1.5 and the
     * result is 600x300. Returns null for an empty name or for an asset that cannot be opened or
     * decoded.
     */
    public static Bitmap loadScaledAssetBitmap(Context context, String fileName, float ratio, float marginHorizontal) {
        Bitmap result = null;
        if (!StringUtils.isEmpty(fileName)) {
            AssetManager am = context.getResources().getAssets();
            Bitmap bit = null;
            try {
                InputStream input = am.open(fileName);
                bit = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bit != null) {
                int w0 = bit.getWidth();
                int h0 = bit.getHeight();
                int scaledW = (int) (ratio * (w0 / (double) h0));

                if (scaledW > BaseVariable.WIDTH - marginHorizontal * 2) {
                    scaledW = (int) (BaseVariable.WIDTH - marginHorizontal * 2);
                }

                Matrix matrix = new Matrix();
                float scale = scaledW / (w0 * 1f);
                matrix.postScale(scale, scale);

                // createBitmap can return the source itself when the matrix changes nothing, so
                // the original is recycled only when a new bitmap was made.
                result = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
                if (result != bit) {
                    bit.recycle();
                }
            }
        }
        return result;
    }

    public static void loadImage(Context context, String path, ImageView imageView, int width,
                                 int height, final Callback callback) {
        // Passes a null placeholder, so no placeholder or error drawable is set.
        loadImage(context, path, imageView, width, height, null, callback);
    }

    /**
     * 设置图片
     */
    public static void loadImage(Context context, String path, ImageView imageView, int width,
                                 int height, Drawable placeHolder, final Callback callback) {
        if (StringUtils.isEmpty(path))
            return;
        RequestCreator rc = null;
        Picasso picasso = Picasso.with(context);
        if (path.startsWith("file:///android_asset/")) {
            rc = picasso.load(path);
        } else if (path.startsWith("file://")) {
            path = path.substring(7);
            rc = picasso.load(new File(path));
        } else {
            rc = picasso.load(path);
        }
        rc.config(Bitmap.Config.RGB_565);
        if (placeHolder != null) {
            // One drawable serves both while loading and on failure.
            rc.placeholder(placeHolder).error(placeHolder);
        }
        if (width < 0) {
            width = 0;
        }
        if (height < 0) {
            height = 0;
        }
        // With no size, fit() scales to the ImageView's measured bounds. Otherwise onlyScaleDown
        // shrinks larger images but never enlarges smaller ones; for example, 200x0 asks for width
        // 200 with the height taken from the aspect ratio.
        if (width == 0 && height == 0) {
            rc.fit();
        } else {
            rc.resize(width, height).onlyScaleDown();
        }

        rc.into(imageView, callback);
    }

    public static void loadResImage(Context context, int id, ImageView imageView) {
        Picasso.with(context).load(id).into(imageView);
    }

    /**
     * 设置图片，如果图片不存在，就设置一个默认图片
     */
    public static void loadImageWithPlaceholder(Context context, String path,
                                                ImageView imageView, int defaultResId) {
        // An empty path shows the default image directly, without a Picasso request.
        if (!StringUtils.isEmpty(path)) {
            if (path.startsWith("file://")) {
                path = path.substring(7);
                Picasso.with(context).load(new File(path)).config(Bitmap.Config.RGB_565)
                        .error(defaultResId).placeholder(defaultResId).into(imageView);
            } else {
                Picasso.with(context).load(path).config(Bitmap.Config.RGB_565)
                        .error(defaultResId).placeholder(defaultResId).into(imageView);
            }
        } else {
            imageView.setImageResource(defaultResId);
        }
    }

    public static void loadTarget(Context context, String path, Target target) {
        if (StringUtils.isEmpty(path) || target == null)
            return;
        RequestCreator rc = null;
        Picasso picasso = Picasso.with(context);
        if (path.startsWith("file:///android_asset/")) {
            rc = picasso.load(path);
        } else if (path.startsWith("file://")) {
            path = path.substring(7);
            rc = picasso.load(new File(path));
        } else {
            rc = picasso.load(path);
        }
        // Skips Picasso's memory cache for both lookup and storage, so each call fetches again and
        // the bitmap is not kept cached.
        rc.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        rc.config(Bitmap.Config.RGB_565).into(target);
    }

    /**
     * @param maxSize 最大字节数
     */
    public static Bitmap compressBitmap(Bitmap image, int maxSize) {
        return ImageUtils.compressionImage(image, maxSize);
    }

}
