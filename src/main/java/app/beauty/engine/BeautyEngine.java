/*
 * Wraps one EffectManager in preview mode and turns app-level beauty settings into calls on it. It
 * scales intensities per filter and per slider, keeps a fixed base list of composer nodes, and
 * holds one current style that is applied either as a sticker or as extra composer nodes.
 * resetEffects rebuilds everything from BeautyValues and BeautyPrefs, so those must already hold
 * the settings to restore. beautyItems, composerNodes and currentStyle are shared:
 * updateBeautyItem edits the stored items, updateComposerNodes uses composerNodes as its base, and
 * the clear methods compare against currentStyle. Frames go through processTexture after
 * setPreviewSize, and destroy releases the manager.
 */
package app.beauty.engine;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;

import app.beauty.BeautyValues;
import app.beauty.event.BeautyEvent;
import app.beauty.engine.effect.EffectManager;
import app.beauty.engine.effect.composer.Composer;
import app.beauty.engine.model.param.BeautyParamChange;
import app.beauty.model.FaceInfo;
import app.beauty.model.PropUrlInfo;
import app.util2.BeautyPrefs;

import java.util.ArrayList;

/**
 * total engine
 */

public class BeautyEngine {

    /**
     * Slider values last applied, refilled by loadDefaultBeautyItems; updateBeautyItem stores the
     * unscaled intensity here but sends the scaled one.
     */
    private final ArrayList<BeautyParamChange> beautyItems = new ArrayList<>();
    /**
     * Style in effect; the clear methods compare against it and setCurrentStyle replaces it.
     */
    private PropUrlInfo currentStyle = new PropUrlInfo("none", null, 1, 0);
    /**
     * Base node list passed first in every updateComposerNodes call; it stays null until
     * setComposerNodes, initComposer or resetEffects fills it.
     */
    private String[] composerNodes;
    private EffectManager effectManager;

    public BeautyEngine(Context context) {
        effectManager = new EffectManager(context, Composer.Scene.PREVIEW);
    }

    public boolean setComposerNodes(String[] composerNodes) {
        // With a non-empty array the stored base list becomes the three fixed nodes plus the first
        // given node; with an empty array it is left as it was. Either way the manager receives
        // the given array itself.
        if (composerNodes.length > 0) {
            this.composerNodes = new String[]{"beauty_Android_lite", "reshape_lite", "beauty_4Items", composerNodes[0]};
        }
        return effectManager.applyComposerNodes(composerNodes);
    }

    public void setFilterIntensity(float intensity) {
        // Scaling depends on BeautyValues.filterName, so that must already name the active filter;
        // e.g. 0.5 becomes 0.3 on Filter_11_09 and 0.4 on Filter_05_10, and other names pass
        // through unchanged.
        switch (BeautyValues.filterName) {
            case "Filter_11_09":
            case "Filter_13_02":
            case "Filter_28_Po6":
            case "Filter_01_38":
            case "Filter_03_20":
            case "Filter_04_12":
            case "Filter_02_14":
                intensity = intensity * 0.6f;
                break;
            case "Filter_23_Po1":
            case "Filter_05_10":
            case "Filter_07_06":
                intensity = intensity * 0.8f;
            default:
                break;
        }
        effectManager.updateFilterIntensity(intensity);
    }

    public void setStyleIntensity(String stylePath, String key, float intensity) {
        // Both listed styles multiply by 1, so the intensity reaches the manager unchanged for
        // every style.
        switch (BeautyValues.currentMakeupName) {
            case "style_makeup/baixi":
                intensity = intensity * 1f;
                break;
            case "style_makeup/tianmei":
                intensity = intensity * 1f;
                break;
            default:
                break;
        }
        effectManager.updateComposerNodeIntensity(stylePath, key, intensity);

    }

    public void clearStyleIfContains(String stylePath) {
        // Null or empty paths do nothing; otherwise matching is by substring, so any current style
        // whose path contains stylePath is replaced by a "none" style whose nodes go through
        // updateComposerNodes.
        if (!TextUtils.isEmpty(stylePath) && currentStyle.getPath().contains(stylePath)) {
            currentStyle = new PropUrlInfo("none", "none", 1, 0, true);
            updateComposerNodes(currentStyle.getNodes());
        }
    }

    public void clearStyleIfEqual(String[] tags) {
        if (tags == null) {
            return;
        }

        // Styles with a different node count never match.
        if (tags.length != currentStyle.getNodes().length) {
            return;
        }
        boolean bEquals = true;
        String[] currentTags = currentStyle.getNodes();
        for (int i = 0; i < tags.length; i++) {
            // Each current tag must contain the given tag at the same index, and one mismatch
            // keeps the style; e.g. current ["a_x"] matches given ["a"] but not ["b"].
            if ((currentTags[i] == null && tags[i] != null) || (currentTags[i] != null && tags[i] == null) || ((currentTags[i] != null || tags[i] != null) && !currentTags[i].contains(tags[i]))) {
                bEquals = false;
            }
        }

        if (bEquals) {
            currentStyle = new PropUrlInfo("none", null, 1, 0);
            updateComposerNodes(currentStyle.getNodes());
        }
    }

    public FaceInfo[] getFacePoints() {
        // Returns null, not an empty array, when the manager reports no face points; otherwise
        // there is one FaceInfo per point holding its x and y.
        FaceInfo[] faceInfoArray = null;
        BefFaceInfo.FacePoint[] facePoints = effectManager.getFacePoints();
        if (facePoints != null) {
            faceInfoArray = new FaceInfo[effectManager.getFacePoints().length];
            FaceInfo faceInfo = null;
            for (int i = 0; i < facePoints.length; i++) {
                faceInfo = new FaceInfo();
                faceInfo.setX(facePoints[i].getX());
                faceInfo.setY(facePoints[i].getY());
                faceInfoArray[i] = faceInfo;
            }
        }
        return faceInfoArray;
    }

    public void resetEffects() {
        // The manager is reinitialized and reset before the base nodes and sliders are applied.
        // setFilter runs before setFilterIntensity, and the intensity is scaled by
        // BeautyValues.filterName, the same name just set.
        effectManager.initEffect();
        effectManager.resetStatus();
        // This base list has no style node, and null is passed as the extra nodes.
        composerNodes = new String[]{"beauty_Android_lite", "reshape_lite", "beauty_4Items"};
        effectManager.updateComposerNodes(composerNodes, null);
        loadDefaultBeautyItems();
        float intensity = (float) BeautyValues.filterValue;
        setFilter(BeautyValues.filterName);
        setFilterIntensity(intensity);
    }

    public void destroy() {
        effectManager.release();
    }

    public void setPreviewSize(int previewWidth, int previewHeight) {
        effectManager.setPreviewSize(previewWidth, previewHeight);
    }

    public int processTexture(int textureId, int w, int h, int mTextureId) {
        // The input is passed as an OES texture with no rotation, stamped with System.nanoTime();
        // the int result comes straight from the manager.
        return effectManager.processTexture(textureId, BytedEffectConstants.TextureFormat.Texture_Oes, w, h, mTextureId, true, BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0, System.nanoTime());
    }

    public boolean initComposer(String[] composerNodes) {
        // Only the three fixed nodes are stored as the base; the given array goes to the manager
        // for initialization.
        this.composerNodes = new String[]{"beauty_Android_lite", "reshape_lite", "beauty_4Items"};
        return effectManager.initComposerNodes(composerNodes);
    }

    public void loadDefaultBeautyItems() {
        // Clearing first keeps one entry per slider across repeated calls.
        beautyItems.clear();
        //美颜美型
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.smoothIntensity * 1.1));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.whitenIntensity * 1));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.eyeDeform * 1));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.overallDeform * 1));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.sharpen * 1.1));

        beautyItems.add(new BeautyParamChange("", "", BeautyValues.faceDeform));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.cutFaceDeform * 0.8));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.cheekboneZoom * 0.35));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.jawboneZoom * 0.6));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.noseDeform * 1));

        beautyItems.add(new BeautyParamChange("", "", BeautyValues.noseMoveDeform * 1));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.mouthZoom * 1));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.chinDeform * 1));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.foreheadDeform * 1));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.removePouch));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.smileFolds * 0.6));

        beautyItems.add(new BeautyParamChange("", "", BeautyValues.eyeRotate));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.eyeSpacing));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.eyeMove));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.brightenEye));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.whitenTeeth * 0.9));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.mouthMove));
        beautyItems.add(new BeautyParamChange("", "", BeautyValues.mouthCorner));

        for (BeautyParamChange item : beautyItems) {
            // Every stored item is sent with the same true flag that updateBeautyItem uses.
            effectManager.updateBeautyParam(item, true);
        }

        //风格贴纸
        String stylePath = BeautyValues.currentMakeupName;
        if (!TextUtils.isEmpty(stylePath)) {
            // A saved style name is announced on the default EventBus before its stored
            // intensities are applied; only the two listed styles get Filter_ALL and Makeup_ALL
            // values from BeautyPrefs.
            org.greenrobot.eventbus.EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.ADD_BEAUTY_MAKEUP, stylePath));
            if (stylePath.equals("style_makeup/baixi")) {
                effectManager.updateComposerNodeIntensity(stylePath, "Filter_ALL", (float) BeautyPrefs.getFilterBaiXi());
                effectManager.updateComposerNodeIntensity(stylePath, "Makeup_ALL", (float) BeautyPrefs.getMakeupBaiXi());
            } else if (stylePath.equals("style_makeup/tianmei")) {
                effectManager.updateComposerNodeIntensity(stylePath, "Filter_ALL", (float) BeautyPrefs.getFilterTianMei());
                effectManager.updateComposerNodeIntensity(stylePath, "Makeup_ALL", (float) BeautyPrefs.getMakeupTianMei());
            }
        }
    }

    public void setFilter(String filterName) {
        effectManager.setFilter(filterName);
    }

    public void setStyle(String stylePath) {
        effectManager.setSticker(stylePath);
    }

    public void updateComposerNodes(String[] nodes) {
        // Both branches make the same call, so null nodes reach the manager as null alongside the
        // base list.
        if (nodes != null) {
            effectManager.updateComposerNodes(composerNodes, nodes);
        } else {
            effectManager.updateComposerNodes(composerNodes, null);
        }
    }

    public void updateBeautyItem(BeautyParamChange item) {
        // Every stored item with the same key takes the new unscaled intensity. The passed item is
        // then scaled in place before it is sent, so the caller's object is changed.
        for (BeautyParamChange beautyparamchange : beautyItems) {
            if (beautyparamchange.getKey().equals(item.getKey())) {
                beautyparamchange.setIntensity(item.getIntensity());
            }
        }

        // E.g. Internal_Deform_CutFace at 0.5 is sent as 0.4, sharp at 0.5 as about 0.55, and keys
        // not listed are sent unchanged.
        switch (item.getKey()) {
            case "Internal_Deform_Overall":
                item.setIntensity(item.getIntensity() * 1.0f);
                break;
            case "Internal_Deform_Eye":
                item.setIntensity(item.getIntensity() * 1.0f);
                break;
            case "Internal_Deform_CutFace":
                item.setIntensity(item.getIntensity() * 0.8f);
                break;
            case "Internal_Deform_Zoom_Cheekbone":
                item.setIntensity(item.getIntensity() * 0.35f);
                break;
            case "Internal_Deform_Zoom_Jawbone":
                item.setIntensity(item.getIntensity() * 0.6f);
                break;
            case "Internal_Deform_Nose":
                item.setIntensity(item.getIntensity() * 1.0f);
                break;
            case "Internal_Deform_MovNose":
                item.setIntensity(item.getIntensity() * 1.0f);
                break;
            case "Internal_Deform_ZoomMouth":
                item.setIntensity(item.getIntensity() * 1.0f);
                break;
            case "Internal_Deform_Chin":
                item.setIntensity(item.getIntensity() * 1.0f);
                break;
            case "Internal_Deform_Forehead":
                item.setIntensity(item.getIntensity() * 1.0f);
                break;
            case "BEF_BEAUTY_SMILES_FOLDS":
                item.setIntensity(item.getIntensity() * 0.6f);
                break;
            case "sharp":
                item.setIntensity(item.getIntensity() * 1.1f);
                break;
            case "whiten":
                item.setIntensity(item.getIntensity() * 0.6f);
                break;
            case "smooth":
                item.setIntensity(item.getIntensity() * 1.1f);
                break;
            default:
                break;
        }
        effectManager.updateBeautyParam(item, true);
    }

    public void setCurrentStyle(PropUrlInfo currentStyle) {
        // sticker styles are loaded by path, the others as composer nodes
        if (currentStyle.isSticker) {
            setStyle(currentStyle.getPath());
        } else {
            updateComposerNodes(currentStyle.getNodes());
        }
        // Stored only after it is applied, so the clear methods compare later calls against the
        // style now in effect.
        this.currentStyle = currentStyle;
    }
}
