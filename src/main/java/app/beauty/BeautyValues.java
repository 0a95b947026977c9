/*
 * Keeps the live beauty parameters as static fields shared by the panel and by consumers of its
 * events: skin and face adjustment intensities, the filter name with per-position intensities, and
 * makeup settings. A static initializer fills most of them from BeautyPrefs when the class is
 * first used, so BeautyPrefs must be readable by then. resetDefaults writes fixed values for the
 * skin and face fields to memory and prefs, then posts BEAUTY_RESET. Writers elsewhere follow the
 * same pattern: set the field and persist it in one step.
 */
package app.beauty;

import app.beauty.event.BeautyEvent;
import app.util2.BeautyPrefs;

import org.greenrobot.eventbus.EventBus;

public class BeautyValues {

    // 美肌 磨皮
    public static double smoothIntensity;
    // 美肌 美白
    public static double whitenIntensity;
    // 微整形 大眼
    public static double eyeDeform;
    // 微整形 瘦脸
    public static double overallDeform;
    // 微整形 小脸
    public static double faceDeform;
    // 微整形 削脸
    public static double cutFaceDeform;
    // 微整形 下巴
    public static double chinDeform;
    // 微整形 额头
    public static double foreheadDeform;
    // 微整形 鼻子
    public static double noseDeform;
    // 微整形 鼻子位置
    public static double noseMoveDeform;
    // 微整形 嘴型
    public static double mouthZoom;
    // 美肌 去法令纹
    public static double smileFolds;
    // 美肌 去眼袋
    public static double removePouch;
    // 美肌 锐化
    public static double sharpen;
  //微整形 瘦颧骨
    public static double cheekboneZoom;
    // 微整形 瘦下颚骨
    public static double jawboneZoom;
    //微整形 眼角
    public static double eyeRotate;
    //微整形 眼距
    public static double eyeSpacing;
    //微整形 眼睛位置
    public static double eyeMove;
    // 美容四项 亮眼
    public static double brightenEye;
    //美容四项 美白牙齿
    public static double whitenTeeth;
    // 微整形 嘴巴位置
    public static double mouthMove;
    //微整形 嘴角
    public static double mouthCorner;

    //滤镜
    public static String filterName;
    /**
     * Current filter strength, written both when a filter is chosen and when its slider moves.
     */
    public static double filterValue;
    /**
     * Per-position intensities 1–7, written by BarListener for the filter list position of the
     * same number.
     */
    public static double filterIntensity1;
    public static double filterIntensity2;
    public static double filterIntensity3;
    public static double filterIntensity4;
    public static double filterIntensity5;
    public static double filterIntensity6;
    public static double filterIntensity7;

    /**
     * Not read from BeautyPrefs; only BeautyPanel.setLipColor changes it, and only to a non-empty
     * value.
     */
    public static String lipColor = "#ff0000";
    /**
     * Makeup slider slot 1 writes makeupAlpha and slot 2 makeupStrength; filterAlpha and
     * filterStrength are the same pair for the filter part.
     */
    public static double makeupAlpha;
    public static double makeupStrength;
    public static double filterAlpha;
    public static double filterStrength;
    /**
     * Name of the applied makeup item, persisted so it survives a restart.
     */
    public static String currentMakeupName;

    static {

        //美肌 磨皮
        BeautyValues.smoothIntensity = BeautyPrefs.getSmooth();
        // 美肌 美白
        BeautyValues.whitenIntensity = BeautyPrefs.getWhiten();
        // 微整形 大眼
        BeautyValues.eyeDeform = BeautyPrefs.getEyeDeform();
        // 微整形 瘦脸
        BeautyValues.overallDeform = BeautyPrefs.getOverallDeform();
        // 微整形 小脸
        BeautyValues.faceDeform = BeautyPrefs.getFaceDeform();
        // 微整形 削脸
        BeautyValues.cutFaceDeform = BeautyPrefs.getCutFaceDeform();
        //微整形 下巴
        BeautyValues.chinDeform = BeautyPrefs.getChinDeform();
        // 微整形 额头
        BeautyValues.foreheadDeform = BeautyPrefs.getForeheadDeform();
        // 微整形 鼻子
        BeautyValues.noseDeform = BeautyPrefs.getNoseDeform();
        // 微整形 鼻子位置
        BeautyValues.noseMoveDeform = BeautyPrefs.getNoseMove();
        // 微整形 嘴型
        BeautyValues.mouthZoom = BeautyPrefs.getMouthZoom();
        // 美肌 去法令纹
        BeautyValues.smileFolds = BeautyPrefs.getSmileFolds();
        // 美肌 去眼袋
        BeautyValues.removePouch = BeautyPrefs.getRemovePouch();
        // 美肌 锐化
        BeautyValues.sharpen = BeautyPrefs.getSharpen();
      //微整形 瘦颧骨
        BeautyValues.cheekboneZoom = BeautyPrefs.getCheekboneZoom();
        // 微整形 瘦下颚骨
        BeautyValues.jawboneZoom = BeautyPrefs.getJawboneZoom();
        //微整形 眼角
        BeautyValues.eyeRotate = BeautyPrefs.getEyeRotate();
        //微整形 眼距
        BeautyValues.eyeSpacing = BeautyPrefs.getEyeSpacing();
        //微整形 眼睛位置
        BeautyValues.eyeMove = BeautyPrefs.getEyeMove();
        // 美容四项 亮眼
        BeautyValues.brightenEye = BeautyPrefs.getBrightenEye();
        //美容四项 美白牙齿
        BeautyValues.whitenTeeth = BeautyPrefs.getWhitenTeeth();
        //微整形 嘴巴位置
        BeautyValues.mouthMove = BeautyPrefs.getMouthMove();
        //微整形 嘴角
        BeautyValues.mouthCorner = BeautyPrefs.getMouthCorner();

        BeautyValues.filterName = BeautyPrefs.getFilterName();
        BeautyValues.filterValue = BeautyPrefs.getFilterValue();
        BeautyValues.filterIntensity1 = BeautyPrefs.getFilterIntensity1();
        BeautyValues.filterIntensity2 = BeautyPrefs.getFilterIntensity2();
        BeautyValues.filterIntensity5 = BeautyPrefs.getFilterIntensity5();
        BeautyPrefs.loadFilterState();
        BeautyValues.filterIntensity3 = BeautyPrefs.getFilterIntensity3();
        BeautyPrefs.loadFilterMode();
        BeautyValues.filterIntensity4 = BeautyPrefs.getFilterIntensity4();
        BeautyPrefs.loadFilterLevel();
        BeautyValues.filterIntensity6 = BeautyPrefs.getFilterIntensity6();
        BeautyValues.filterIntensity7 = BeautyPrefs.getFilterIntensity7();

        // Makeup name and both slot pairs come back from their prefs keys as stored.
        BeautyValues.currentMakeupName = BeautyPrefs.getMakeupName();
        BeautyValues.makeupAlpha = BeautyPrefs.getMakeupBaiXi();
        BeautyValues.filterAlpha = BeautyPrefs.getFilterBaiXi();
        BeautyValues.makeupStrength = BeautyPrefs.getMakeupTianMei();
        BeautyValues.filterStrength = BeautyPrefs.getFilterTianMei();

    }

    /**
     * Resets only the skin and face fields; filter, makeup and lip color are left as they are.
     * Each value is persisted right after it is set. The float literals widen to double, so 0.6f
     * is stored as about 0.6000000238.
     */
    public static void resetDefaults() {

        //美肌 磨皮
        BeautyValues.smoothIntensity = 0.6f;
        BeautyPrefs.setSmooth(BeautyValues.smoothIntensity);
        // 美肌 美白
        BeautyValues.whitenIntensity = 0.1f;
        BeautyPrefs.setWhiten(BeautyValues.whitenIntensity);
        // 微整形 瘦脸
        BeautyValues.overallDeform = 0.3f;
        BeautyPrefs.setOverallDeform(BeautyValues.overallDeform);
        // 微整形 大眼
        BeautyValues.eyeDeform = 0.3f;
        BeautyPrefs.setEyeDeform(BeautyValues.eyeDeform);
        //微整形 眼角
        BeautyValues.eyeRotate = 0f;
        BeautyPrefs.setEyeRotate(BeautyValues.eyeRotate);
        //微整形 眼距
        BeautyValues.eyeSpacing = 0f;
        BeautyPrefs.setEyeSpacing(BeautyValues.eyeSpacing);
        //微整形 眼睛位置
        BeautyValues.eyeMove = 0;
        BeautyPrefs.setEyeMove(BeautyValues.eyeMove);
        // 美容四项 亮眼
        BeautyValues.brightenEye = 0f;
        BeautyPrefs.setBrightenEye(BeautyValues.brightenEye);
        //美容四项 美白牙齿
        BeautyValues.whitenTeeth = 0f;
        BeautyPrefs.setWhitenTeeth(BeautyValues.whitenTeeth);
        //微整形 嘴巴位置
        BeautyValues.mouthMove = 0f;
        BeautyPrefs.setMouthMove(BeautyValues.mouthMove);
        //微整形 嘴角
        BeautyValues.mouthCorner = 0f;
        BeautyPrefs.setMouthCorner(BeautyValues.mouthCorner);

        // 微整形 小脸
        BeautyValues.faceDeform = 0f;
        BeautyPrefs.setFaceDeform(BeautyValues.faceDeform);
        // 微整形 削脸
        BeautyValues.cutFaceDeform = 0f;
        BeautyPrefs.setCutFaceDeform(BeautyValues.cutFaceDeform);
     //微整形 瘦颧骨
        BeautyValues.cheekboneZoom = 0f;
        BeautyPrefs.setCheekboneZoom(BeautyValues.cheekboneZoom);
        // 微整形 瘦下颚骨
        BeautyValues.jawboneZoom = 0f;
        BeautyPrefs.setJawboneZoom(BeautyValues.jawboneZoom);
        // 微整形 鼻子
        BeautyValues.noseDeform = .5f;
        BeautyPrefs.setNoseDeform(BeautyValues.noseDeform);
        // 微整形 鼻子位置
        BeautyValues.noseMoveDeform = .5f;
        BeautyPrefs.setNoseMove(BeautyValues.noseMoveDeform);
        // 微整形 嘴型
        BeautyValues.mouthZoom = .5f;
        BeautyPrefs.setMouthZoom(BeautyValues.mouthZoom);
        //微整形 下巴
        BeautyValues.chinDeform = .5f;
        BeautyPrefs.setChinDeform(BeautyValues.chinDeform);
        // 微整形 额头
        BeautyValues.foreheadDeform = .5f;
        BeautyPrefs.setForeheadDeform(BeautyValues.foreheadDeform);
        // 美肌 去眼袋
        BeautyValues.removePouch = 0;
        BeautyPrefs.setRemovePouch(BeautyValues.removePouch);
        // 美肌 去法令纹
        BeautyValues.smileFolds = 0;
        BeautyPrefs.setSmileFolds(BeautyValues.smileFolds);
        // 美肌 锐化
        BeautyValues.sharpen = 0.2f;
        BeautyPrefs.setSharpen(BeautyValues.sharpen);

        // Posted after every write, so listeners see the new values. BeautyPanel listens for
        // RESET_BEAUTY instead, which leads back to this method.
        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.BEAUTY_RESET));
    }

}
