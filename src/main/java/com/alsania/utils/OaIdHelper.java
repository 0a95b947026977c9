package com.alsania.utils;

import android.content.Context;

/**
 * Device advertising ids (OAID/VAID/AAID) from the handset maker's id service. This build has no
 * such service (no device SDK), so every requested id comes back empty to the listener.
 */
public class OaIdHelper {

    /** Gets the ids joined as the device service gives them; empty when none. */
    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }

    private final AppIdsUpdater listener;

    public OaIdHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context, boolean oaid, boolean vaid, boolean aaid) {
        if (listener != null) {
            listener.onIdsValid("");
        }
    }
}
