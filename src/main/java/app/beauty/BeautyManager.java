/*
 * Process-wide singleton that keeps the Application and license key passed to init, runs the SDK
 * initializer, and lazily creates one BeautyPanel that every show call reuses. init must run
 * before show, because the panel reads getApplication() for its tab colors. release only tears
 * down the panel's dialog and EventBus registration and keeps the panel object.
 */
package app.beauty;

import android.app.Application;
import android.content.Context;

import app.beauty.engine.init.SdkInitializer;
import app.beauty.model.BeautyPreset;

public class BeautyManager {

    private BeautyPanel beautyPanel;
    /**
     * Read by BeautyPanel.setupMakeup: false makes the makeup area INVISIBLE, so it still takes up
     * its space in the layout.
     */
    public static boolean enabled = true;
    private Application application;
    private String licenseKey;
    private SdkInitializer initializer;

    public static BeautyManager getInstance() {
        return SingletonHolder.instance;
    }

    public Application getApplication() {
        return application;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void init(Application application, String licenseKey) {
        this.application = application;
        this.licenseKey = licenseKey;

        // A new initializer is built on every init call, and initialize runs only when
        // isInitialized reports false.
        initializer=new SdkInitializer();
        if(!initializer.isInitialized())
        {
            initializer.initialize();
        }

    }

    /**
     * The panel field stays non-null after destroy, so a later show reuses the same panel and
     * rebuilds its dialog.
     */
    public void release() {
        if (beautyPanel != null) {
            beautyPanel.destroy();
        }
    }

    private BeautyManager() {
    }

    public void show(Context context, int activityId, BeautyPreset preset, ResultCallback result) {
       if(beautyPanel == null)
        {
            beautyPanel = new BeautyPanel();
        }
        // A null preset leaves the lip color as it was, and setLipColor also ignores an empty
        // color.
        if (preset != null) {
            beautyPanel.setLipColor(preset.lipColor);
        }
        beautyPanel.show(context, result);
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call; JVM class-initialization rules make that creation happen once.
     */
    private static class SingletonHolder {
        private static final BeautyManager instance = new BeautyManager();
    }
}
