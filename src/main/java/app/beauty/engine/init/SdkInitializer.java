package app.beauty.engine.init;

import android.app.Application;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;

import java.io.File;

import app.beauty.BeautyManager;
import live.util.LogUtil;

/**
 * Starts the effect SDK with the licence that {@link BeautyManager#init} was given. The SDK checks
 * the licence itself: an absent, invalid or expired one is refused, beauty is then switched off
 * and the app goes on without it.
 */
public class SdkInitializer {
    private static RenderManager renderManager;

    public boolean isInitialized() {
        return renderManager != null;
    }

    /** The started SDK renderer, or null while the SDK is not started. */
    public static RenderManager getRenderManager() {
        return renderManager;
    }

    public void initialize() {
        BeautyManager manager = BeautyManager.getInstance();
        Application application = manager.getApplication();
        File assets = application.getExternalFilesDir("assets");
        String modelDir = new File(new File(assets, "resource"), "ModelResource.bundle").getAbsolutePath();
        RenderManager renderer = new RenderManager();
        int result = renderer.init(application, modelDir, manager.getLicenseKey());
        if (result == BytedEffectConstants.BytedResultCode.BEF_RESULT_SUC) {
            renderManager = renderer;
            BeautyManager.enabled = true;
        } else {
            LogUtil.logInfo("effect sdk init failed, code=" + result);
            renderer.release();
            BeautyManager.enabled = false;
        }
    }
}
