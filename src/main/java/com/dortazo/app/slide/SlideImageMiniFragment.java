/*
 * Shows one image from a URL in a zoomable view inside a slide screen. newInstance puts the URL
 * into the arguments and onCreate reads it back. onCreateView then inflates the layout, binds the
 * views, wires the PhotoViewAttacher listeners and starts loading, and each step needs the fields
 * set by the step before it. Taps and long presses reach the host only when it is a
 * SlideImageMiniActivity.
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

public class SlideImageMiniFragment extends BaseFragment implements View.OnClickListener {
    private String url;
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
        // Null when the fragment was built without arguments, for example not through newInstance;
        // loadImage then hands a null url to ImageUtils2.
        url =  getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the inherited field that findViewInRoot searches, so it must be set before
        // initViews runs.
        rootView=inflater.inflate(R.layout.fragment_slide_image_mini, container, false);
        initViews();
        setupListeners();
        loadImage();
        return rootView;
    }

    public static SlideImageMiniFragment newInstance(String url) {
        SlideImageMiniFragment fragment = new SlideImageMiniFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void loadImage(){
        progressBar.setVisibility(View.VISIBLE);
        // The spinner stays visible until the callback fires, and both outcomes hide it.
        ImageUtils2.loadImage(context, url, imageView, BaseVariable.WIDTH,0,new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                // Tells the attacher that the drawable changed, so it recomputes its scaling for
                // the loaded image.
                photoAttacher.update();
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                CustomToast.getInstance(context).showToast(context.getString(R.string.no_picture));
            }
        });
    }

    protected void initViews(){
        imageView = (ImageView) findViewInRoot(R.id.image);
        progressBar = (ProgressBar) findViewInRoot(R.id.progress);
        // Created here, before setupListeners, which registers its tap and long-press listeners.
        photoAttacher = new PhotoViewAttacher(imageView);
    }

    protected void setupListeners(){
        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Any tap on the photo closes the host; in any other host the tap does nothing.
                if (getActivity() instanceof SlideImageMiniActivity) ((SlideImageMiniActivity)getActivity()).closeActivity();
            }

            // PhotoView 1.2.4's listener has no outside-tap callback, so this is no override
            public void onOutsidePhotoTap() {
                if (getActivity() instanceof SlideImageMiniActivity) ((SlideImageMiniActivity)getActivity()).closeActivity();
            }
        });
        photoAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getActivity() instanceof SlideImageMiniActivity) ((SlideImageMiniActivity)getActivity()).showOptionsDialog();
                // Returning true consumes the long press, so no further click handling follows.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
