/*
 * Shows one zoomable image inside the slideshow pager. newInstance stores the URL in the arguments
 * and onCreate reads it back. onCreateView then inflates the layout, binds the views, attaches a
 * PhotoViewAttacher and starts loading. The load callback hides the progress bar either way: on
 * success it refreshes the attacher, and on failure it shows a toast. Photo taps are forwarded to
 * SlideImageActivity.toggleControls only when the host activity is that class.
 */
package com.dortazo.app.slide;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dortazo.app.base.BaseFragment;
import com.dortazo.app.utils.ImageUtils2;
import com.dortazo.app.R;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.widget.CustomToast;
import com.squareup.picasso.Callback;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SlideImageDetailFragment extends BaseFragment implements View.OnClickListener {

    private String imageUrl;
    private ImageView imageView;
    private ProgressBar progressBar;

    private PhotoViewAttacher photoAttacher;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive fragment recreation, so the URL is read from them rather than kept
        // only in a field. Without arguments imageUrl stays null.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are bound and the attacher created before loadImage, because its
        // callback uses the progress bar and the attacher.
        rootView = inflater.inflate(R.layout.fragment_slide_detail, container, false);
        bindViews();
        setupPhotoTapListener();
        loadImage();
        return rootView;
    }

    public static SlideImageDetailFragment newInstance(String imageUrl) {
        final SlideImageDetailFragment f = new SlideImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    protected void loadImage() {
        progressBar.setVisibility(View.VISIBLE);
        ImageUtils2.loadImage(context, imageUrl, imageView, BaseVariable.WIDTH, 0, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                // Tells the attacher the drawable has changed, so zoom and pan work on the loaded
                // image.
                photoAttacher.update();
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                CustomToast.getInstance(context).showToast(context.getString(R.string.toast_load_image_failed));
            }
        });
    }

    protected void bindViews() {
        imageView = (ImageView) findViewInRoot(R.id.image);
        progressBar = (ProgressBar) findViewInRoot(R.id.loading);
        // Created here so that both setupPhotoTapListener and the load callback find it already
        // set.
        photoAttacher = new PhotoViewAttacher(imageView);
    }

    protected void setupPhotoTapListener() {
        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // If the fragment sits in any other activity, the cast is skipped and the tap does
                // nothing.
                if (getActivity() instanceof SlideImageActivity) {
                    ((SlideImageActivity) getActivity()).toggleControls();
                }
            }

            // PhotoView 1.2.4's listener has no outside-tap callback, so this is no override
            public void onOutsidePhotoTap() {
                if (getActivity() instanceof SlideImageActivity) {
                    ((SlideImageActivity) getActivity()).toggleControls();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
