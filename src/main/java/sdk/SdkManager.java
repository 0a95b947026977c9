package sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.beauty.BeautyManager;
import app.live.AppCallback;
import app.push.config.PlayerFlags;
import live.util.LogUtil;
import sdk.listener.ForegroundListener;
import app.live.LiveStreamManager;
import sdk.log.LogManager;
import live.util.LogUtil;

import java.io.File;

/*SDK相关回调*/
public class SdkManager {

    /**
     * Set in initWithParams. loadLicense needs it before it can run.
     */
    private Application application;
    private static SdkManager instance;
    private int activityCount = 0;
    private String startActivityName = "";
    private String stopActivityName = "";

    private ForegroundListener listener;
    /**
     * Counts activities started minus stopped to tell foreground from background. Counting begins
     * only when initWithParams registers it.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
            // activeIndex 0 marks the app as backgrounded. The first start after that flips it to
            // 1 and reports foreground, and that start leaves startActivityName as it was.
            if (PlayerFlags.activeIndex == 0) {
                PlayerFlags.activeIndex = 1;
                LogUtil.logInfo("从后台在切回前台");
                if (listener != null) {
                    listener.onForegroundChanged(true);
                }
            } else {
                startActivityName = activity.getClass().getSimpleName();
            }
            LogUtil.logMessage("activityLifecycleCallbacks onActivityStarted," +
                    "activityName=" + startActivityName);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            stopActivityName = activity.getClass().getSimpleName();
            activityCount--;
            //app 切换后台
            if (activityCount <= 0 && !TextUtils.isEmpty(startActivityName)
                    && (startActivityName.equals(stopActivityName))) {
                PlayerFlags.enableAudio = true;
                PlayerFlags.activeIndex = 0;
                LogUtil.logInfo("切后台");
                if (listener != null) {
                    listener.onForegroundChanged(false);
                }
            }
            LogUtil.logMessage("activityLifecycleCallbacks onActivityStopped," +
                    "activityName=" + stopActivityName);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private SdkManager() {
    }

    /**
     * Created lazily on the first call, with no locking.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public AppCallback getConfig() {
        return LiveStreamManager.getInstance();
    }

    public void init(Application app, long appId, byte[] appKey, String rtmpKey) {
        // An empty endpoint is passed on to the config init.
        initWithParams(app, appId, appKey, rtmpKey, "");
    }

    /**
     * The callbacks are registered before the config init, so activities already started before
     * this call are never counted. The log token is always empty from here.
     */
    public void initWithParams(Application app, long appId, byte[] appKey, String rtmpKey, String endPoint) {
        this.application = app;
        getConfig().setApplication(application);
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        //初始化sdk
        getConfig().init(appId, appKey, rtmpKey, endPoint);
        //log 初始化
        LogManager.getInstance().init(application, "");
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    /**
     * The fallback path is used without checking that it exists. Call this after init, since
     * application is dereferenced.
     */
    public void loadLicense(String licensePath, String key) {
        File file = new File(licensePath);
        if (!file.exists()) {
            // <external files>/assets/resource/LicenseBag.bundle/<key>
            String resourceDir = application.getExternalFilesDir("assets").getAbsolutePath() +
                    File.separator + "resource";
            licensePath = new File(new File(resourceDir, "LicenseBag.bundle"), key).getAbsolutePath();
        }
        BeautyManager.getInstance().init(application, licensePath);
    }

    /**
     * This flag is enableVideo, not a logging switch.
     */
    public void setDebug(boolean isDebug) {
        PlayerFlags.enableVideo = isDebug;
    }
}
