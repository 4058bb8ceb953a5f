package com.garmetro.mylibrary.image;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garmetro.mylibrary.R;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.transform.CircleTransform;
import com.garmetro.mylibrary.image.transform.HeadlinesPhotoTransform;
import com.garmetro.mylibrary.image.transform.ImageSizeTransform;
import com.garmetro.mylibrary.image.transform.RoundTransform;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

/**
 * Every member is static, so Picasso and Glide state lives in their own singletons and the only
 * state kept here is the SAVE_TARGETS set.
 */
public class ImageUtils {

    // Picasso holds a Target only weakly, so saveImage keeps its targets here until a callback runs.
    private static final Set<Target> SAVE_TARGETS = new HashSet<Target>();

    public static void loadImage(Context context, int resId, ImageView imageView) {
        // No placeholder, resize or config is set, so the resource is decoded with Picasso's
        // defaults straight into the view.
        Picasso.with(context).load(resId).into(imageView);
    }

    public static void loadImage(Context context, File file, ImageView imageView) {
        loadImage(context, file, imageView, null);
    }

    /**
     * Picasso's into(view, callback) is used only when a callback exists, so a null callback
     * simply means the plain into(view) path.
     */
    public static void loadImage(Context context, File file, ImageView imageView, Callback callback) {
        if (callback != null) {
            Picasso.with(context).load(file).into(imageView, callback);
        } else {
            Picasso.with(context).load(file).into(imageView);
        }
    }

    /**
     * Shrinks a bitmap until its PNG encoding is at most size bytes. It returns a new bitmap
     * decoded from the final bytes, or null for a null bitmap or a size of zero or less. The input
     * bitmap is not recycled.
     */
    public static Bitmap compressionImage(Bitmap bmp, int size) {
        if (bmp == null) {
            return null;
        }

        if (size <= 0) {
            return null;
        }
        Bitmap bitmap = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        int options = 100;
        // PNG at quality 100 gives the byte count used to choose the first scale, because PNG
        // ignores the quality value.
        bmp.compress(format, options, out);

        int bmpLength = out.toByteArray().length;

        // The ratio is capped at 1 so an image already under the limit is never enlarged.
        float ratio = Math.min(1f, (float) size / bmpLength);
        // Byte size grows roughly with pixel area, so the side ratio is the square root. With size
        // 100000 and 400000 PNG bytes, 0.25 becomes 0.5, and each side is halved, giving about a
        // quarter of the pixels.
        ratio = (float) Math.sqrt(ratio);
        // 创建操作图片用的Matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.setScale(ratio, ratio);

        bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), matrix, true);
        out.reset();

        bitmap.compress(format, options, out);

        // PNG size does not scale exactly with area, so each further pass shrinks the current
        // bitmap by 0.9 per side, about 81% of the pixels, and re-encodes until the limit is met.
        while (out.toByteArray().length > size) {
            matrix.setScale(0.9f, 0.9f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            out.reset();
            bitmap.compress(format, options, out);
        }
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        // Decoding the last encoded bytes returns a bitmap that matches exactly the data that
        // passed the size check.
        bitmap = BitmapFactory.decodeStream(in, null, null);
        return bitmap;
    }

    /**
     * 从assets加载图片
     *
     * @param context
     * @param imgPath
     * @param imgWidth    图片显示高度
     * @param screenWidth 单侧边距
     * @return
     */
    public static Bitmap getAssetsImage(Context context, String imgPath,
                                        float imgWidth, float screenWidth) {
        // An empty path or an IOException leaves bitmap null, and the scaling block below is then
        // skipped, so null is returned.
        Bitmap bitmap = null;
        if (!StringUtils.isEmpty(imgPath)) {
            AssetManager assets = context.getResources().getAssets();
            InputStream is = null;
            try {
                is = assets.open(imgPath);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 根据框的大小缩放图片
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The width follows from the wanted display height and the source aspect ratio. For a
            // 400x300 asset and imgWidth 200, newWidth is (int)(200 * 1.333) = 266.
            int newWidth = (int) (imgWidth * ((double) width / height));// 新的宽度=显示高度*原图宽高比
            // The width is capped at the screen width less a margin on both sides. With WIDTH 1080
            // and screenWidth 30, the cap is 1020.
            if (newWidth > BaseVariable.WIDTH - screenWidth * 2) {
                newWidth = (int) (BaseVariable.WIDTH - screenWidth * 2);
            }
            Matrix matrix = new Matrix();
            // One factor scales both axes, so the aspect ratio is kept. In the example 266/400 =
            // 0.665 turns 400x300 into about 266x200.
            float scaleWidth = newWidth / (1.0f * width);
            matrix.postScale(scaleWidth, scaleWidth);// 长和宽放大缩小的比例
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same object when no change is needed, so the source is
            // recycled only when a new bitmap was made. Recycling a returned bitmap would break
            // the caller.
            if (resizeBmp != bitmap) {// 回收图片的Bitmap.
                bitmap.recycle();// 内存优化由于图片有可能很大很大，这里就把他清空了的.
            }
            bitmap = resizeBmp;
        }
        return bitmap;
    }

    /**
     * 从assets加载图片
     *
     * @param context
     * @param imgPath
     * @return
     */
    public static Bitmap getAssetsImageforCommon(Context context,
                                                 String imgPath) {
        // Decodes the asset at full size with no scaling and no out-of-memory handling. It returns
        // null for an empty path or a failed open.
        Bitmap bitmap = null;
        if (!StringUtils.isEmpty(imgPath)) {
            AssetManager assets = context.getResources().getAssets();
            InputStream is = null;
            try {
                is = assets.open(imgPath);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 从assets加载图片，内存不足时以一半尺寸解码
     *
     * @param context
     * @param imgPath
     * @return
     */
    public static Bitmap getAssetsImage(Context context, String imgPath) {
        Bitmap bitmap = null;
        if (!StringUtils.isEmpty(imgPath)) {
            AssetManager assets = context.getResources().getAssets();
            InputStream is = null;
            try {
                is = assets.open(imgPath);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                // The retry runs only if the first open succeeded. Otherwise bitmap stays null.
                if (is != null) {
                    try {
                        is.close();
                        is = assets.open(imgPath);
                        bitmap = BitmapFactory.decodeStream(is, null, options);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 从assets加载图片
     *
     * @param context
     * @param imgPath
     */
    public static void loadAssetsImage(Context context, String imgPath,
                                       ImageView imageView) {
        if (!StringUtils.isEmpty(imgPath)) {
            Picasso.with(context).load("file:///android_asset/" + imgPath)
                    .transform(new ImageSizeTransform()).config(Bitmap.Config.RGB_565)
                    .into(imageView);
        }

    }

    public static Bitmap getFilesImage(String imgPath) {
        Bitmap bitmap = null;
        if (!StringUtils.isEmpty(imgPath)) {
            try {
                // Decoding runs on the calling thread. Only an out-of-memory error triggers the
                // half-size retry, so a missing or unreadable file returns null from decodeFile.
                bitmap = BitmapFactory.decodeFile(imgPath);
            } catch (OutOfMemoryError error) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2; // 宽高设为原来的二分之一
                bitmap = BitmapFactory.decodeFile(imgPath, options);
            }
        }
        return bitmap;
    }

    /**
     * 加载网络图片，url可以是http or file url
     *
     * @param context
     * @param url
     * @param imageView 用于显示图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // An empty URL is ignored and the view keeps whatever it showed before.
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("file://")) {
                String path = url.substring(7);
                RLog.d("load image " + path);
                File f = new File(path);
                Picasso.with(context).load(f).into(imageView);
            } else {
                Picasso.with(context).load(url).into(imageView);
            }
        }

    }

    /**
     * 加载网络图片，图片将适配imageView的尺寸
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImageFit(Context context, String url,
                                    ImageView imageView) {
        // Both sizes zero selects Picasso's fit(), which waits for the view's measured size. A
        // defId of 0 means no placeholder.
        loadImageFit(context, url, imageView, 0, 0, 0);
    }

    /**
     * 加载图片并设置指定大小，并且在指定大小下对原图进行中心裁剪，url可以是http 或file url
     *
     * @param context
     * @param url
     * @param imageView
     * @param width     像素
     * @param height    像素
     */
    public static void loadImageFit(Context context, String url,
                                    ImageView imageView, int width, int height) {
        loadImageFit(context, url, imageView, width, height, 0);
    }

    /**
     * 加载图片并设置指定大小，并且在指定大小下对原图进行中心裁剪，url可以是http 或file url
     *
     * @param context
     * @param url
     * @param imageView
     * @param width     像素
     * @param height    像素
     * @param defId     默认图片id
     */
    public static void loadImageFit(Context context, String url,
                                    ImageView imageView, int width, int height, int defId) {
        if (!StringUtils.isEmpty(url)) {
            RequestCreator creator = null;
            Picasso picasso = Picasso.with(context);
            if (url.startsWith("file://")) {
                String path = url.substring(7);
                File f = new File(path);
                creator = picasso.load(f);
            } else {
                creator = picasso.load(url);
            }
            creator.config(Bitmap.Config.RGB_565);

            // Negative sizes are clamped to zero so they follow the same rules as "not given".
            if (width < 0) {
                width = 0;
            }
            if (height < 0) {
                height = 0;
            }
            // fit() is used only when no size was given. Otherwise resize with onlyScaleDown never
            // enlarges a smaller source, and centerCrop fills the requested box by cropping the
            // overflow.
            if (width == 0 && height == 0) {
                creator.fit();
            } else {
                creator.resize(width, height).onlyScaleDown();
                creator.centerCrop();
            }
            // Picasso rejects a zero resource id for placeholder and error, so these are set only
            // for a real defId.
            if (defId != 0) {
                creator.placeholder(defId).error(defId);
            }
            creator.into(imageView);
        } else if (defId != 0) {
            imageView.setImageResource(defId);
        }
    }

    public static void loadImage(Context context, String url,
                                 ImageView imageView, int defId) {
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("file://")) {
                String path = url.substring(7);
                RLog.d("load image " + path);
                File f = new File(path);
                // Unlike loadImageFit, defId is passed to placeholder and error and, for an empty
                // URL, to setImageResource without a zero check.
                Picasso.with(context).load(f).config(Bitmap.Config.RGB_565)
                        .error(defId).placeholder(defId).into(imageView);
            } else {
                Picasso.with(context).load(url).config(Bitmap.Config.RGB_565)
                        .error(defId).placeholder(defId).into(imageView);
            }
        } else {
            imageView.setImageResource(defId);
        }

    }

    public static void loadImage(Context context, String url,
                                 ImageView imageview, Callback callback) {
        // The callback is forwarded untouched to Picasso, so an empty URL means the callback is
        // never invoked.
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("file://")) {
                String path = url.substring(7);
                RLog.d("load image " + path);
                File f = new File(path);
                Picasso.with(context).load(f).into(imageview, callback);
            } else {
                Picasso.with(context).load(url).into(imageview, callback);
            }
        }
    }

    public static void loadPhoto(Context context, String url,
                                 ImageView imageView) {
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("file://")) {
                String path = url.substring(7);
                RLog.d("load image " + path);
                File f = new File(path);
                // CircleTransform runs on the decoded bitmap, so the view receives the
                // already-shaped image. No size or config is set.
                Picasso.with(context).load(f)
                        .transform(new CircleTransform()).into(imageView);
            } else {
                Picasso.with(context).load(url).transform(new CircleTransform())
                        .into(imageView);
            }
        }
    }

    public static void loadPhoto(Context context, String url,
                                 ImageView imageView, int defId) {
        if (!StringUtils.isEmpty(url)) {
            Picasso.with(context).load(url).transform(new CircleTransform())
                    .placeholder(defId).error(defId).into(imageView);
        } else {
            imageView.setImageResource(defId);
        }
    }

    public static void loadPhoto(Context context, int resId, ImageView imageView) {
        Picasso.with(context).load(resId).transform(new CircleTransform())
                .into(imageView);
    }

    /**
     * 加载圆形图片，图片将适配imageView的尺寸，url可以是http 或file url
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadPhotoFit(Context context, String url,
                                    ImageView imageView) {
        loadPhotoFit(context, url, imageView, 0, 0, 0);
    }

    /**
     * 加载图片并设置指定大小，并且在指定大小下对原图进行中心裁剪，url可以是http 或file url
     *
     * @param context
     * @param url
     * @param imageView
     * @param width     像素
     * @param height    像素
     */
    public static void loadPhotoFit(Context context, String url,
                                    ImageView imageView, int width, int height) {
        loadPhotoFit(context, url, imageView, width, height, 0);
    }

    /**
     * 加载图片并设置指定大小，在指定大小下对原图进行中心裁剪，url可以是http 或file url
     *
     * @param context
     * @param url
     * @param imageView
     * @param width     像素
     * @param height    像素
     * @param defId     默认图片id
     */
    public static void loadPhotoFit(Context context, String url,
                                    ImageView imageView, int width, int height, int defId) {
        if (!StringUtils.isEmpty(url)) {
            RequestCreator creator = null;
            Picasso picasso = Picasso.with(context);
            if (url.startsWith("file://")) {
                String path = url.substring(7);
                File f = new File(path);
                creator = picasso.load(f);
            } else {
                creator = picasso.load(url);
            }
            // centerCrop is set before the size is chosen, so it also applies on the fit() path.
            // The circle transform is added after the crop or resize and shapes the final bitmap.
            creator.centerCrop();

            if (width < 0) {
                width = 0;
            }
            if (height < 0) {
                height = 0;
            }
            if (width == 0 && height == 0) {
                creator.fit();
            } else {
                creator.resize(width, height).onlyScaleDown();
                creator.centerCrop();
            }
            creator.transform(new CircleTransform());
            if (defId != 0) {
                creator.placeholder(defId).error(defId);
            }
            creator.into(imageView);
        } else if (defId != 0) {
            imageView.setImageResource(defId);
        }
    }

    public static void loadImage(Context context, String url,
                                 ImageView imageview, int width, int height, Callback callback) {
        // A null drawable here means no placeholder or error image.
        loadImage(context, url, imageview, width, height, null, callback);
    }

    public static void loadImage(Context context, String url,
                                 ImageView imageview, int width, int height, Drawable drawable,
                                 Callback callback) {
        if (!StringUtils.isEmpty(url)) {
            RequestCreator creator;
            Picasso picasso = Picasso.with(context);
            if (url.startsWith("file:///android_asset/")) {
                creator = picasso.load(url);
            } else if (url.startsWith("file://")) {
                String path = url.substring(7);
                File f = new File(path);
                creator = picasso.load(f);
            } else {
                creator = picasso.load(url);
            }
            creator.config(Bitmap.Config.RGB_565);
            // A Drawable is used as both placeholder and error image. Unlike the resource-id
            // overloads, no centerCrop is applied after resize, so the image keeps its aspect
            // ratio inside the requested bounds.
            if (drawable != null) {
                creator.placeholder(drawable).error(drawable);
            }
            if (width < 0) {
                width = 0;
            }
            if (height < 0) {
                height = 0;
            }
            if (width == 0 && height == 0) {
                creator.fit();
            } else {
                creator.resize(width, height).onlyScaleDown();
            }
            // The callback receives Picasso's success or error result. With an empty URL nothing
            // is loaded and the callback never runs.
            creator.into(imageview, callback);
        }

    }

    /**
     * 获取图片，url可以是http 或file url
     *
     * @param context
     * @param url
     * @return
     */
    public static Bitmap getBitmap(Context context, String url) {
        Bitmap bitmap = null;
        try {
            // get() loads synchronously and blocks the calling thread, and Picasso rejects get()
            // on the main thread. NO_CACHE and NO_STORE skip the memory-cache lookup and do not
            // keep the result, so every call decodes again.
            bitmap = Picasso.with(context).load(url)
                    .config(Bitmap.Config.RGB_565)
                    .transform(new HeadlinesPhotoTransform())
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取图片，url可以是网络图片或file url
     *
     * @param context
     * @param url
     * @param width   宽和高都传0或负数时不缩放图片
     * @param height  宽和高都传0或负数时不缩放图片
     * @return
     */
    public static Bitmap getBitmap(Context context, String url, int width,
                                   int height) {
        Bitmap bitmap = null;
        try {
            RequestCreator creator = Picasso.with(context).load(url);
            if (width < 0) {
                width = 0;
            }
            if (height < 0) {
                height = 0;
            }
            // Resizing happens only if at least one clamped size is positive. Both zero or
            // negative returns the image at its decoded size.
            if (width != 0 || height != 0) {
                creator.resize(width, height).onlyScaleDown();
            }
            bitmap = creator
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据file和显示的大小获取图片
     *
     * @param context
     * @param file
     * @param width   像素
     * @param height  像素
     * @return
     */
    public static Bitmap getBitmap(Context context, File file, int width,
                                   int height) {
        Bitmap bitmap = null;
        try {
            // Width and height go to resize without the clamping used elsewhere, and the result
            // may come from or be stored in Picasso's memory cache.
            bitmap = Picasso.with(context).load(file).resize(width, height)
                    .get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取图片
     *
     * @param context
     * @param file    图片文件
     * @return
     */
    public static Bitmap getBitmap(Context context, File file) {
        Bitmap bitmap = null;
        try {
            // Synchronous full-size decode of the file through Picasso, cached by Picasso's
            // default memory policy. It returns null on failure.
            bitmap = Picasso.with(context).load(file).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Despite the name, no resize or fit is applied. The Target receives the bitmap in RGB_565,
     * and Picasso's memory cache is used normally.
     */
    public static void loadImageFit(Context context, String url, Target target) {
        if (StringUtils.isEmpty(url) || target == null) {
            return;
        }
        RequestCreator creator;
        Picasso picasso = Picasso.with(context);
        if (url.startsWith("file://")) {
            String path = url.substring(7);
            File f = new File(path);
            creator = picasso.load(f);
        } else {
            creator = picasso.load(url);
        }
        creator.config(Bitmap.Config.RGB_565).into(target);
    }

    public static void loadImageFit(Context context, File f, Target target) {
        // A null file or target returns without a call, so the target's callbacks never run.
        if (f == null || target == null) {
            return;
        }

        Picasso.with(context).load(f).config(Bitmap.Config.RGB_565)
                .into(target);
    }

    /**
     * 加载图片，逐像素控制，由于此方法会将图片加载到内存中，故不能加载较大的图片，否则可能会溢出
     *
     * @param context
     * @param url
     * @param target
     */
    public static void loadImage(Context context, String url, Target target) {
        if (StringUtils.isEmpty(url) || target == null) {
            return;
        }
        RequestCreator creator;
        Picasso picasso = Picasso.with(context);
        if (url.startsWith("file:///android_asset/")) {
            creator = picasso.load(url);
        } else if (url.startsWith("file://")) {
            String path = url.substring(7);
            File f = new File(path);
            creator = picasso.load(f);
        } else {
            creator = picasso.load(url);
        }
        // The memory cache is both bypassed and left unfilled. Each delivered bitmap is a fresh
        // decode that the target owns, and repeated loads of the same URL decode again.
        creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        creator.config(Bitmap.Config.RGB_565).into(target);
    }

    /**
     * 从本地加载图片,,注意Picasso会持有target 的引用，直到图片加载完成，所以不能被GC，否则不会回调此方法
     *
     * @param context
     * @param f       图片文件
     * @param target  target必须是强引用，否则可能不会回调
     */
    public static void loadImage(Context context, File f, Target target) {
        // A missing file returns silently. In that case the target gets neither onBitmapLoaded nor
        // onBitmapFailed.
        if (f == null || !f.exists() || target == null) {
            return;
        }
        RequestCreator creator;
        Picasso picasso = Picasso.with(context);
        creator = picasso.load(f);
        // The decode is capped at the screen size in BaseVariable, and onlyScaleDown keeps smaller
        // images at their own size. This bounds memory for large local photos.
        creator.resize(BaseVariable.WIDTH, BaseVariable.HEIGHT).onlyScaleDown();
        creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        creator.into(target);

    }

    /**
     * 通过Glide加载图片到target，本地文件会附带请求配置
     *
     * @param context
     * @param url     图片url
     * @param target  接收bitmap的target
     */
    public static void loadImage(Context context, String url, SimpleTarget<Bitmap> target) {
        if (!StringUtils.isEmpty(url) && target != null) {
            RequestOptions options = new RequestOptions();
            // skipMemoryCache keeps these bitmaps out of Glide's memory cache, and
            // DiskCacheStrategy.ALL caches both source and transformed data on disk.
            options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
            if (url.startsWith("file://")) {
                com.bumptech.glide.RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
                builder.apply(options);
                builder.load(url);
                builder.into(target);
            } else {
                com.bumptech.glide.RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
                builder.load(url);
                builder.into(target);
            }
        }
    }

    /**
     * 加载圆角矩形图片
     *
     * @param context
     * @param imageView
     * @param url
     * @param radian    圆角半径
     */
    public static void loadRoundRectImage(Context context, String url,
                                          ImageView imageView, int radian) {
        // No empty-URL check is made, so the URL goes to Picasso exactly as given.
        Picasso.with(context).load(url).transform(new RoundTransform(radian))
                .into(imageView);
    }

    /**
     * 加载圆角矩形图片
     *
     * @param context
     * @param imageView
     * @param resId     文件id
     * @param radian    圆角半径
     */
    public static void loadRoundRectImage(Context context, int resId,
                                          ImageView imageView, int radian) {
        Picasso.with(context).load(resId).transform(new RoundTransform(radian))
                .into(imageView);
    }

    /**
     * 清除指定图片的缓存
     *
     * @param context
     * @param url
     */
    public static void invalidate(Context context, String url) {
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("file://")) {
                String path = url.substring(7);
                File f = new File(path);
                Picasso.with(context).invalidate(f);
            } else {
                Picasso.with(context).invalidate(url);
            }
        }
    }

    /**
     * Returns {width, height} for a single image shown in a list, clamped to ranges that are
     * fractions of BaseVariable.WIDTH. Callers pass positive sizes, because the source width or
     * height is used as a divisor.
     */
    private static int[] getSingleImageSize(int width, int height) {
        int newWidth;
        int newHeight;

        if (width != height) {// 非正方形
            int minWidth;
            int maxWidth;
            int minHeight;
            int maxHeight;
            // With WIDTH 1080, a landscape image gets width 237..712 and height 237..356. A
            // portrait image gets 172..518 for both.
            if (width > height) {// 宽大于高
                minWidth = (int) (BaseVariable.WIDTH * 0.22f);
                maxWidth = (int) (BaseVariable.WIDTH * 0.66f);
                minHeight = (int) (BaseVariable.WIDTH * 0.22f);
                maxHeight = (int) (BaseVariable.WIDTH * 0.33f);
            } else {// 宽小于高
                minWidth = (int) (BaseVariable.WIDTH * 0.16f);
                maxWidth = (int) (BaseVariable.WIDTH * 0.48f);
                minHeight = (int) (BaseVariable.WIDTH * 0.16f);
                maxHeight = (int) (BaseVariable.WIDTH * 0.48f);
            }
            // Height is clamped first and width then follows the source ratio. For 800x400 at
            // WIDTH 1080, height 400 is capped to 356, and width becomes (int)(356f/400*800) =
            // 712, which is inside its range.
            newHeight = height;
            if (newHeight < minHeight) {
                newHeight = minHeight;
            } else if (newHeight > maxHeight) {
                newHeight = maxHeight;
            }
            // 按高度缩放比例计算宽度
            newWidth = (int) ((float) newHeight / height * width);
            // Width is clamped on its own after the ratio step, so an extreme aspect ratio can end
            // up distorted within the bounds.
            if (newWidth < minWidth) {
                newWidth = minWidth;
            } else if (newWidth > maxWidth) {
                newWidth = maxWidth;
            }
        } else {
            // 最小宽度和最大宽度
            int minWidth = (int) (BaseVariable.WIDTH * 0.22f);
            int maxWidth = (int) (BaseVariable.WIDTH * 0.48f);

            // A square image keeps one side between 22% and 48% of the screen width. At WIDTH
            // 1080, 600x600 becomes 518x518.
            newWidth = width;
            if (newWidth < minWidth) {
                newWidth = minWidth;
            } else if (newWidth > maxWidth) {
                newWidth = maxWidth;
            }

            newHeight = (int) ((float) newWidth / width * height);
        }

        int size[] = new int[2];
        size[0] = newWidth;
        size[1] = newHeight;
        return size;
    }

    /**
     * Changes the view's current LayoutParams object in place, so the view must already have
     * params. The new size takes effect at the next layout pass.
     */
    private static void setImageViewLayoutParams(ImageView imageView, int width,
                                                 int height) {
        android.view.ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
    }

    /**
     * @param context
     * @param iv_pic
     * @param picurl
     */
    public static void setMultiImageResource(Context context, ImageView iv_pic,
                                             String picurl) {
        // Each grid cell is a square 22% of the screen width, 237 pixels at WIDTH 1080.
        int size = (int) (BaseVariable.WIDTH * 0.22f);
        setImageViewLayoutParams(iv_pic, size, size);

        String iamgePre = "@!sc";
        // The "@!sc" suffix plus the rounded cell width is appended to the URL. For 237 the URL
        // gets "@!sc250". The same string also serves as the Picasso cache key.
        picurl += iamgePre + getHandleWidth(size, true);
        loadImageFit(context, picurl, iv_pic, size, size,
                R.drawable.ic_default_pic);
    }

    /**
     * Clamps a width to 100..500 when mutil is true, or 100..900 when it is false, and rounds
     * widths inside that range up to a multiple of 50. Both upper limits are multiples of 50, so
     * rounding cannot pass them.
     */
    public static int getHandleWidth(int width, boolean mutil) {
        int max = 500;
        if (!mutil) {
            max = 900;
        }
        if (width <= 100) {
            width = 100;
        } else if (width >= max) {
            width = max;
        } else {
            // 向上取整到50的倍数
            int mod = width % 50;
            // Example: 237 has mod 37 and becomes 237 + 50 - 37 = 250. An exact 300 stays 300.
            if (mod != 0) {
                width = width + 50 - mod;
            }
        }
        return width;
    }

    /**
     * 设置单图文所需信息
     *
     * @param context
     * @param iv_pic
     * @param picurl
     * @param swidth
     * @param sheight
     */
    public static void setSingleImageResource(Context context, ImageView iv_pic,
                                              String picurl, int swidth, int sheight) {
        // Both source sizes must be positive to use the computed box. Any other input falls back
        // to wrap_content and a half-screen-width decode.
        if (swidth > 0 && sheight > 0) {
            // 根据屏幕宽度显示图片
            int[] size = ImageUtils.getSingleImageSize(swidth, sheight);
            setImageViewLayoutParams(iv_pic, size[0], size[1]);

            String iamgePre = "@!s";
            // The suffix comes from the source width swidth, not the display width, with the 900
            // upper limit. An 800-wide source gets "@!s800".
            picurl += iamgePre + getHandleWidth(swidth, false);
            loadImageFit(context, picurl, iv_pic, size[0], size[1],
                    R.drawable.ic_default_pic);
        } else {
            setImageViewLayoutParams(iv_pic, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Passing height 0 with width WIDTH/2 makes the resize branch use only the width
            // limit.
            loadImageFit(context, "" + picurl, iv_pic,
                    BaseVariable.WIDTH / 2, 0, R.drawable.ic_default_pic);
        }
    }

    /**
     * 保存图片至目录
     *
     * @param context
     * @param picurl
     */
    public static void saveImage(final Context context, final String picurl) {
        if (!StringUtils.isEmpty(picurl)) {
            // The file name is the MD5 of the URL plus ".png", so saving the same URL again always
            // maps to the same file in BaseVariable.FILE_PATH.
            String picpathtmp = SecretUtils.MD5(picurl) + ".png";

            String path = BaseVariable.FILE_PATH;
            final String picpath = path + picpathtmp;

            File f = new File(picpath);
            // An existing file counts as already saved. The success text is shown without
            // downloading or inserting it into the gallery again.
            if (f.exists()) {
                CustomToast.getInstance(context).showSuccessToast("已保存图片到相册");
            } else {
                final Target target = new Target() {

                    @Override
                    public void onPrepareLoad(Drawable arg0) {

                    }

                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom arg1) {
                        // The target is removed from SAVE_TARGETS first, in both callbacks, so the
                        // set never holds finished targets.
                        SAVE_TARGETS.remove(this);
                        if (bitmap != null) {

                            // The path is recomputed here the same way as above, so the callback
                            // writes to the file the exists check looked for.
                            final String picpathtmp = SecretUtils.MD5(picurl) + ".png";

                            String path = BaseVariable.FILE_PATH;
                            final String picpath = path + picpathtmp;

                            // The file write runs inside an Observable passed to
                            // AsyncUtils.subscribeAndObserve. An IOException becomes onError, and
                            // success emits the toast text followed by completion.
                            AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> subscriber) {
                                    try {
                                        FileHelper.saveBitmap(bitmap, picpath);
                                        subscriber.onNext("已保存图片到相册");
                                        subscriber.onCompleted();
                                    } catch (IOException e) {
                                        subscriber.onError(e);
                                    }
                                }
                            }), new IHttpResponse<String>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    RLog.e(e);
                                    CustomToast.getInstance(context).showFailureText("保存图片失败");
                                }

                                @Override
                                public void onNext(String s) {
                                    // 提示用户保存图片成功
                                    CustomToast.getInstance(context).showToast(s);

                                    // 插入系统图库
                                    try {
                                        MediaStore.Images.Media.insertImage(
                                                context.getContentResolver(), picpath,
                                                picpathtmp, null);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    context.sendBroadcast(new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                            .parse("file://" + picpath)));
                                }
                            });

                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable arg0) {
                        SAVE_TARGETS.remove(this);
                        CustomToast.getInstance(context).showFailureText("保存图片失败");
                    }
                };
                // The target is added before loadImage so it is already strongly held when Picasso
                // starts the request.
                SAVE_TARGETS.add(target);
                // This overload bypasses the memory cache and decodes in RGB_565, so the saved PNG
                // comes from a fresh 16-bit decode.
                loadImage(context, picurl, target);
            }

        }

    }

    /**
     * 加载背景
     *
     * @param context
     * @param url
     */
    public static void loadImageBackground(final Context context,
                                           final String url, final View view) {
        final Target target = new Target() {

            @Override
            public void onPrepareLoad(Drawable arg0) {

            }

            @Override
            public void onBitmapLoaded(Bitmap bt, Picasso.LoadedFrom arg1) {
                if (bt != null) {
                    // View.setBackground exists from API 16, so older devices fall back to the
                    // deprecated setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.setBackground(new BitmapDrawable(bt));
                    } else {
                        view.setBackgroundDrawable(new BitmapDrawable(bt));
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable arg0) {
                RLog.e("loadImageBackground error:" + url);
            }

        };
        // Storing the Target as the view's tag keeps it strongly reachable as long as the view is
        // alive. It replaces any tag the view already had.
        view.setTag(target);
        loadImage(context, url, target);

    }

    /**
     * 加载背景
     *
     * @param context
     * @param f
     */
    public static void loadImageBackground(final Context context, final File f,
                                           final View view) {
        final Target target = new Target() {

            @Override
            public void onPrepareLoad(Drawable arg0) {

            }

            @Override
            public void onBitmapLoaded(Bitmap bt, Picasso.LoadedFrom arg1) {
                if (bt != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.setBackground(new BitmapDrawable(bt));
                    } else {
                        view.setBackgroundDrawable(new BitmapDrawable(bt));
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable arg0) {
                RLog.e("loadImageBackground error:" + f.getName());
            }

        };
        view.setTag(target);
        // The File overload returns early for a missing file, so neither callback runs and the
        // background stays unchanged without a log line.
        loadImage(context, f, target);
    }
}
