/*
 * Shows one photo full screen with pinch zoom, loaded from the "photo_url" extra, with an optional
 * local placeholder named by the "default_image" extra. onCreate calls initViews, setListeners and
 * initData in that order: initViews reads the extras and builds the PhotoViewAttacher,
 * setListeners hangs tap and long-press handlers on that attacher, and initData starts the load. A
 * tap closes the screen with a fade animation. A long press opens a one-item dialog whose item
 * downloads the photo, writes it under BaseVariable.FILE_PATH and registers it with the media
 * store.
 */
package com.dortazo.app.image.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.Variable;
import com.garmetro.mylibrary.file.FileHelper;
import com.dortazo.app.utils.ImageUtils2;
import com.dortazo.app.widget.ListDialog;
import com.dortazo.app.R;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailActivity extends BaseActivity {
    private ImageView imageView;
    private PhotoViewAttacher photoAttacher;
    private String photoUrl;
    private String defaultImage;
    private ProgressBar progressBar;
    private ListDialog listDialog;

    private boolean hasDefaultImage = false;
    private Target saveTarget;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    protected void initData() {
        getIntent().getBooleanExtra("is_from_icon_skill", false);
        BitmapDrawable drawable = null;
        // Use a locally available copy of the image as placeholder while the photo loads
        if (!StringUtils.isEmpty(defaultImage)) {
            hasDefaultImage = true;
            // The asset is looked up by the given name first; if it is missing, the same name with
            // .jpg or .png changed to .webp is tried, so "q1.png" becomes "q1.webp".
            String assetPath = Variable.examImageDir + defaultImage;
            if (!FileHelper.isAssetsFileExists(mContext, assetPath)) {
                String newDefaultImage = defaultImage.replace(".jpg", ".webp").replace(".png", ".webp");
                assetPath = Variable.examImageDir + newDefaultImage;
            }
            // The placeholder is searched in three places in turn: a files image under the
            // device-model prefix, then the scaled asset, then FILE_PATH/images/. If none exists,
            // drawable stays null but hasDefaultImage is still true.
            Bitmap bitmap = ImageUtils.getFilesImage(Variable.deviceModel + defaultImage);
            if (bitmap == null) {
                bitmap = ImageUtils2.loadScaledAssetBitmap(mContext, assetPath, BaseApplication.getApplication().getResources().getDimension(R.dimen.question_image_display_height), BaseApplication.getApplication().getResources().getDimension(R.dimen.question_image_side_margin));
            }
            if (bitmap != null) {
                drawable = new BitmapDrawable(getResources(), bitmap);
            } else {
                String path = BaseVariable.FILE_PATH + "images/" + defaultImage;
                File file = new File(path);
                if (file.exists()) {
                    drawable = new BitmapDrawable(getResources(), path);
                }
            }
        }

        // The spinner appears only when no default image name was given. Both callbacks test the
        // same flag, so they only hide a spinner that was actually shown.
        if (!hasDefaultImage) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The photo is scaled to the screen width. A null drawable here means the load runs with
        // no placeholder.
        ImageUtils2.loadImage(mContext,photoUrl,imageView,BaseVariable.WIDTH,0,drawable,new Callback() {
            @Override
            public void onSuccess() {
                if (!hasDefaultImage) {
                    progressBar.setVisibility(View.GONE);
                }
                // The attacher keeps its own matrix for the current drawable, so it is refreshed
                // once the full photo has replaced the placeholder; otherwise the zoom limits
                // would stay those of the placeholder.
                photoAttacher.update();
            }

            @Override
            public void onError() {
                // With a placeholder, a failed load stays silent and the placeholder simply stays
                // on screen.
                if (!hasDefaultImage) {
                    progressBar.setVisibility(View.GONE);
                    CustomToast.getInstance(mContext).showToast(getString(R.string.show_image_error));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void initViews() {
        photoUrl = getIntent().getStringExtra("photo_url");
        defaultImage = getIntent().getStringExtra("default_image");
        imageView = findViewById(R.id.image);
        progressBar = findViewById(R.id.progressBar);
        photoAttacher = new PhotoViewAttacher(imageView);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        // Fullscreen is set after setContentView and before the views are read, so the photo uses
        // the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }

            // PhotoView 1.2.4's listener has no outside-tap callback, so this is no override
            public void onOutsidePhotoTap() {
                finish();
            }
        });

        photoAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog is built once on the first long press and then reused. The click
                // handler ignores the position because the list holds only one item.
                if (listDialog == null) {
                    List<String> itemList = new ArrayList<>();
                    itemList.add("保存图片");
                    listDialog = new ListDialog(mContext, itemList);
                    listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The save always fetches photoUrl, even when a local placeholder is
                            // shown.
                            saveImage(photoUrl);
                            listDialog.dismiss();
                        }
                    });
                }
                listDialog.show();
                return true;
            }
        });
    }

    // Saves the image as <MD5 of url>.png and registers it with the media store
    private void saveImage(String path) {
        // A null or empty url does nothing, and no toast is shown.
        if (!StringUtils.isEmpty(path)) {
            String fileName = SecretUtils.MD5(path) + ".png";
            final String savePath = BaseVariable.FILE_PATH + fileName;
            File imageFile = new File(savePath);
            // An existing file of that name only gets its path reported. It is neither downloaded
            // again nor inserted into the media store a second time.
            if (imageFile.exists()) {
                CustomToast.getInstance(mContext).showToast("保存图片：" + savePath);
            } else {
                // Picasso holds a Target only weakly; the field keeps it until the load ends.
                saveTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        if (bitmap != null) {
                            // The name is worked out again from the same path, so it matches the
                            // file checked above.
                            final String fileName = SecretUtils.MD5(path) + ".png";
                            final String savePath = BaseVariable.FILE_PATH + fileName;
                            // A failed write sends its IOException to onError, which shows the
                            // failure toast. Only a successful write reaches onNext.
                            AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> subscriber) {
                                    try {
                                        FileHelper.saveBitmap(bitmap, savePath);
                                        subscriber.onNext("保存图片：" + savePath);
                                        subscriber.onCompleted();
                                    } catch (IOException e) {
                                        subscriber.onError(e);
                                    }
                                }
                            }), new IHttpResponse<String>() {
                                @Override
                                public void onNext(String data) {
                                    CustomToast.getInstance(mContext).showToast(data);
                                    try {
                                        // After the write, a copy goes into the media store. If
                                        // that insert throws, the error is only printed and the
                                        // scan broadcast below is still sent.
                                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), savePath, fileName, null);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // The scan broadcast asks the media scanner to index the file
                                    // at its own path, so gallery apps can list it.
                                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    CustomToast.getInstance(mContext).showFailureText("保存图片失败");
                                }

                                @Override
                                public void onCompleted() {
                                }
                            });
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // This covers a failed download. A bitmap that loads as null gives no
                        // message at all.
                        CustomToast.getInstance(mContext).showFailureText("保存图片失败");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // The load result comes back through saveTarget: onBitmapLoaded on success,
                // onBitmapFailed on error.
                ImageUtils2.loadTarget(mContext, path, saveTarget);

            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
