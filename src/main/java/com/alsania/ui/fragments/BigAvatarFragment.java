/*
 * Shows a photo in a dialog, loading a small image first and a large zoomable one over it. The
 * PhotoInfo comes from the "photo" argument. onCreateView starts both loads, and the image
 * listener hides the small image and the tip once the large bitmap arrives, or shows a failure
 * text on error. A single tap on the zoomable image dismisses the dialog.
 */
package com.alsania.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.elbedex.ui.R;
import com.alsania.domain.PhotoInfo;
import com.alsania.utils.zoom.ImageViewTouch;

public class BigAvatarFragment extends DialogFragment implements ImageViewTouch.OnImageViewTouchSingleTapListener {
    private TextView bigPhotoTip;
    private ImageViewTouch bigImageView;
    private NetworkImageView smallImageView;
    private ImageLoader imageLoader;
    private PhotoInfo photoInfo;
    private ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            bigPhotoTip.setText(R.string.big_img_load_fail);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
            // A response without a bitmap is skipped, so the small image and the tip stay visible
            // until a real bitmap arrives.
            if (container.getBitmap() == null) return;
            bigImageView.setImageBitmap(container.getBitmap());
            bigPhotoTip.setVisibility(View.GONE);
            smallImageView.setVisibility(View.GONE);

        }
    };

    /**
     * Each image is requested only when the photo info and its matching URL are non-null;
     * otherwise that view stays empty.
     */
    private void loadBigImage() {
        if (photoInfo != null) {
            if (photoInfo.getBigUrl() != null) {
                bigImageView.setImageUrl(photoInfo.getBigUrl(), imageLoader, imageListener);
            }
        }
    }

    private void loadSmallImage() {
        if (photoInfo != null) {
            if (photoInfo.getUrl() != null) {
                smallImageView.setImageUrl(photoInfo.getUrl(), imageLoader);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance(getActivity());
        photoInfo = (PhotoInfo) getArguments().getSerializable("photo");
        // The style has to be set here, before the dialog is created, for the no-title style and
        // the dialog1 theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.dialog1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.bigphoto, null, false);

        bigImageView = (ImageViewTouch) contentView.findViewById(R.id.iv_big_photo);
        smallImageView = (NetworkImageView) contentView.findViewById(R.id.iv_small_photo);
        bigPhotoTip = (TextView) contentView.findViewById(R.id.tv_big_photo);
        bigImageView.setSingleTapListener(this);
        loadSmallImage();
        loadBigImage();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both views drop their bitmaps when the fragment is destroyed.
        bigImageView.setImageBitmap(null);
        smallImageView.setImageBitmap(null);
    }

    @Override
    public void onSingleTapConfirmed() {
        dismiss();

    }
}
