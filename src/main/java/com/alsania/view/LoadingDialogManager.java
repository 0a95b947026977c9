package com.alsania.view;

import com.alsania.utils.Utils;

/**
 * The app-wide loading dialog, as the session-expiry path closes it: the one Utils shows.
 */
public class LoadingDialogManager {

    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();

    public static LoadingDialogManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return Utils.isProgressShowing();
    }

    public void dismiss() {
        Utils.dismissProgress();
    }
}
