package app.beauty.engine.effect;

import android.content.Context;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.beauty.engine.effect.composer.Composer;
import app.beauty.engine.init.SdkInitializer;
import app.beauty.engine.model.param.BeautyParamChange;

/**
 * The beauty effects of one scene on the effect SDK's renderer, which {@link SdkInitializer}
 * starts once its licence is accepted. Without a started renderer (licence absent, expired or
 * refused) nothing is applied: frames pass unchanged and no faces are found.
 */
public class EffectManager {
    /** What the effects render for (the live preview or a still image). */
    private final Composer.Scene scene;
    private final List<String> composerNodes = new ArrayList<>();
    private int previewWidth;
    private int previewHeight;

    public EffectManager(Context context, Composer.Scene scene) {
        this.scene = scene;
    }

    private static RenderManager renderer() {
        return SdkInitializer.getRenderManager();
    }

    /** Starts the effects on the renderer; false without one. */
    public boolean initEffect() {
        return renderer() != null;
    }

    /** Forgets the composer nodes set so far. */
    public void resetStatus() {
        composerNodes.clear();
    }

    public boolean initComposerNodes(String[] nodes) {
        resetStatus();
        return applyComposerNodes(nodes);
    }

    public boolean applyComposerNodes(String[] nodes) {
        composerNodes.clear();
        if (nodes != null) {
            composerNodes.addAll(Arrays.asList(nodes));
        }
        RenderManager renderer = renderer();
        return renderer != null
                && renderer.setComposerNodes(composerNodes.toArray(new String[0])) == BytedEffectConstants.BytedResultCode.BEF_RESULT_SUC;
    }

    /** The base nodes together with the extra ones (none when null). */
    public void updateComposerNodes(String[] baseNodes, String[] extraNodes) {
        List<String> all = new ArrayList<>();
        if (baseNodes != null) {
            all.addAll(Arrays.asList(baseNodes));
        }
        if (extraNodes != null) {
            all.addAll(Arrays.asList(extraNodes));
        }
        applyComposerNodes(all.toArray(new String[0]));
    }

    public void updateComposerNodeIntensity(String path, String key, float intensity) {
        RenderManager renderer = renderer();
        if (renderer != null) {
            renderer.updateComposerNodeIntensity(path, key, intensity);
        }
    }

    /** A beauty item's intensity; its node is added first unless already set. */
    public void updateBeautyParam(BeautyParamChange item, boolean addNode) {
        if (addNode && !composerNodes.contains(item.getPath())) {
            composerNodes.add(item.getPath());
            applyComposerNodes(composerNodes.toArray(new String[0]));
        }
        updateComposerNodeIntensity(item.getPath(), item.getKey(), (float) item.getIntensity());
    }

    public void setFilter(String filterName) {
        RenderManager renderer = renderer();
        if (renderer != null) {
            renderer.setFilter(filterName);
        }
    }

    public void updateFilterIntensity(float intensity) {
        RenderManager renderer = renderer();
        if (renderer != null) {
            renderer.updateFilterIntensity(intensity);
        }
    }

    public void setSticker(String stickerPath) {
        RenderManager renderer = renderer();
        if (renderer != null) {
            renderer.setSticker(stickerPath);
        }
    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    /** The processed frame's texture; the source texture when no renderer applies effects. */
    public int processTexture(int srcTexture, BytedEffectConstants.TextureFormat format, int width, int height,
                              int dstTexture, boolean oes, BytedEffectConstants.Rotation rotation, long timestamp) {
        RenderManager renderer = renderer();
        if (renderer == null) {
            return srcTexture;
        }
        return renderer.processTexture(srcTexture, dstTexture, width, height, rotation, timestamp) ? dstTexture : srcTexture;
    }

    /** The face key points of the last processed frame; null when none was found. */
    public BefFaceInfo.FacePoint[] getFacePoints() {
        RenderManager renderer = renderer();
        return renderer == null ? null : renderer.getFacePoints();
    }

    public void release() {
        composerNodes.clear();
    }
}
