// Stand-in for EasyPhotos (JitPack only, not on Maven Central): the album request; start() opens the system picker.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {
    private final Activity activity;
    private final ImageEngine imageEngine;
    private final boolean showCamera;
    private String fileProviderAuthority;
    private int count = 1;
    private boolean originalChecked;

    public AlbumBuilder(Activity activity, boolean showCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.showCamera = showCamera;
        this.imageEngine = imageEngine;
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    /** The most items one pick returns. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AlbumBuilder setOriginalMenu(boolean isChecked, boolean usable, String unusableHint) {
        originalChecked = isChecked && usable;
        return this;
    }

    /** The Photo list comes back to the activity's onActivityResult under requestCode. */
    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_COUNT, count), requestCode);
    }
}
