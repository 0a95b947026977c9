/*
 * Builds the lists and parameter map that describe the current beauty state, reading the static
 * fields of BeautyValues each time a method is called. getFilters produces one of two filter
 * catalogs, getFaceItems produces the face-adjustment slider entries in a fixed display order, and
 * getBeautyParams flattens the same values into a map keyed by parameter names. Nothing is cached,
 * so each result reflects BeautyValues only at the moment of the call, and later changes need a
 * new call.
 */
package beauty.presets;

import com.torvefen.dorsara.R;

import app.beauty.BeautyValues;
import app.beauty.bean.FaceItem;
import app.beauty.model.FilterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyPresets {

    /**
     * Same as getFilters(1).
     */
    public ArrayList<FilterItem> getDefaultFilters() {
        return getFilters(1);
    }

    public ArrayList<FilterItem> getFilters(int mode) {
        ArrayList<FilterItem> filterList = new ArrayList<>();

        // Mode 1 yields eight single-intensity filters. Any other mode yields the three two-value
        // style entries. In both catalogs the first entry has an empty key and zero levels.
        if (mode == 1) {
            filterList.add(new FilterItem("", R.drawable.beauty_fielter_none_un_selected, "无", 1, 0f));
            // The intensities are copied from BeautyValues doubles into floats at build time.
            // Changing a FilterItem later does not update BeautyValues.
            filterList.add(new FilterItem("Filter_01_38", R.drawable.beauty_fielter_un_selected, "柔白", 1, (float) BeautyValues.filterIntensity1));
            filterList.add(new FilterItem("Filter_28_Po6", R.drawable.beauty_fielter_un_selected, "soft", 1, (float) BeautyValues.filterIntensity2));
            filterList.add(new FilterItem("Filter_03_20", R.drawable.beauty_fielter_un_selected, "氧气", 1, (float) BeautyValues.filterIntensity3));
            filterList.add(new FilterItem("Filter_05_10", R.drawable.beauty_fielter_un_selected, "洛丽塔", 1, (float) BeautyValues.filterIntensity4));
            filterList.add(new FilterItem("Filter_23_Po1", R.drawable.beauty_fielter_un_selected, "温柔", 1, (float) BeautyValues.filterIntensity5));
            filterList.add(new FilterItem("Filter_11_09", R.drawable.beauty_fielter_un_selected, "物语", 1, (float) BeautyValues.filterIntensity6));
            filterList.add(new FilterItem("Filter_13_02", R.drawable.beauty_fielter_un_selected, "日杂", 1, (float) BeautyValues.filterIntensity7));
        } else {
            // This constructor takes two levels. Each style pairs a filter value with a makeup
            // value from BeautyValues: filterAlpha and makeupAlpha for the first, filterStrength
            // and makeupStrength for the second.
            filterList.add(new FilterItem("", R.drawable.beauty_fielter_none_un_selected, "无", 2, 0f, 0f));
            filterList.add(new FilterItem("style_makeup/baixi", R.drawable.beauty_fielter_un_selected, "白皙", 2, (float) BeautyValues.filterAlpha, (float) BeautyValues.makeupAlpha));
            filterList.add(new FilterItem("style_makeup/tianmei", R.drawable.beauty_fielter_un_selected, "甜美", 2, (float) BeautyValues.filterStrength, (float) BeautyValues.makeupStrength));
        }

        return filterList;
    }

    /**
     * There are 23 entries, and their order here is the order returned. The five built with a
     * trailing true (chin, forehead, nose wing, nose length and mouth size) match by name the five
     * BeautyPrefs getters that migrate to a 0.5 default.
     */
    public List<FaceItem> getFaceItems() {
        List<FaceItem> faceItems = new ArrayList<>();
        faceItems.add(new FaceItem("磨皮", BeautyValues.smoothIntensity, R.drawable.beauty_face_blur_off));
        faceItems.add(new FaceItem("美白", BeautyValues.whitenIntensity, R.drawable.beauty_face_white_off));
        faceItems.add(new FaceItem("清晰", BeautyValues.sharpen, R.drawable.beauty_face_clear_off));
        faceItems.add(new FaceItem("瘦脸", BeautyValues.overallDeform, R.drawable.beauty_face_thine_face_off));
        faceItems.add(new FaceItem("小脸", BeautyValues.faceDeform, R.drawable.beauty_face_little_face_off));
        faceItems.add(new FaceItem("窄脸", BeautyValues.cutFaceDeform, R.drawable.beauty_face_thine_narrow_off));
        faceItems.add(new FaceItem("瘦颧骨", BeautyValues.cheekboneZoom, R.drawable.beauty_sai_off));
        faceItems.add(new FaceItem("瘦下颌骨", BeautyValues.jawboneZoom, R.drawable.beauty_hegu_off));
        faceItems.add(new FaceItem("下巴", BeautyValues.chinDeform, R.drawable.beauty_face_jaw_off, true));
        faceItems.add(new FaceItem("发际线", BeautyValues.foreheadDeform, R.drawable.beauty_face_forhead_off, true));
        faceItems.add(new FaceItem("大眼", BeautyValues.eyeDeform, R.drawable.beauty_face_big_eye_off));
        faceItems.add(new FaceItem("眼距", BeautyValues.eyeSpacing, R.drawable.beauty_yan_ju_off));
        faceItems.add(new FaceItem("眼移动", BeautyValues.eyeMove, R.drawable.beauty_eye_move_off));
        faceItems.add(new FaceItem("眼角度", BeautyValues.eyeRotate, R.drawable.beauty_yan_jiao_off));
        faceItems.add(new FaceItem("亮眼", BeautyValues.brightenEye, R.drawable.beauty_bright_eye_off));
        faceItems.add(new FaceItem("黑眼圈", BeautyValues.removePouch, R.drawable.beauty_black_eye_off));
        faceItems.add(new FaceItem("鼻翼", BeautyValues.noseDeform, R.drawable.beauty_face_thine_nose_off, true));
        faceItems.add(new FaceItem("鼻长度", BeautyValues.noseMoveDeform, R.drawable.beauty_face_long_nose_off, true));
        faceItems.add(new FaceItem("嘴大小", BeautyValues.mouthZoom, R.drawable.beauty_face_mouth_off, true));
        faceItems.add(new FaceItem("嘴角", BeautyValues.mouthCorner, R.drawable.beauty_zui_jiao_off));
        faceItems.add(new FaceItem("白牙", BeautyValues.whitenTeeth, R.drawable.beauty_bai_ya_off));
        faceItems.add(new FaceItem("法令纹", BeautyValues.smileFolds, R.drawable.beauty_fa_ling_wen_off));
        faceItems.add(new FaceItem("缩人中", BeautyValues.mouthMove, R.drawable.beauty_ren_zhong_off));
        return faceItems;
    }

    /**
     * Returns a new HashMap on each call, holding 30 boxed BeautyValues levels plus "type".
     * Iteration order is not insertion order. The filter keys do not follow the field numbering:
     * "beautyFilterRouHe" takes filterIntensity1, "beautyFilterSoft" takes filterIntensity2 and
     * "beautyFilterQingYang" takes filterIntensity3.
     */
    public Map<String, Object> getBeautyParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("mFaceBeautyBlurLevel", BeautyValues.smoothIntensity);
        params.put("mFaceBeautyColorLevel", BeautyValues.whitenIntensity);
        params.put("mFaceBeautyCheekThin", BeautyValues.overallDeform);
        params.put("mFaceBeautyEnlargeEye", BeautyValues.eyeDeform);
        params.put("mClear", BeautyValues.sharpen);
        params.put("mFaceBeautyCheekLittle", BeautyValues.faceDeform);
        params.put("mFaceBeautyCheekNarrow", BeautyValues.cutFaceDeform);
        params.put("mThinCheekbone", BeautyValues.cheekboneZoom);
        params.put("mThinJawbone", BeautyValues.jawboneZoom);
        params.put("mThinNoseLevel", BeautyValues.noseDeform);
        params.put("mLongNose", BeautyValues.noseMoveDeform);
        params.put("mMouthShape", BeautyValues.mouthZoom);
        params.put("mChinLevel", BeautyValues.chinDeform);
        params.put("mForeheadLevel", BeautyValues.foreheadDeform);
        params.put("mBlackEyeLevel", BeautyValues.removePouch);
        params.put("mFaLingWenLevel", BeautyValues.smileFolds);
        params.put("mEyeAngle", BeautyValues.eyeRotate);
        params.put("mYanJu", BeautyValues.eyeSpacing);
        params.put("mEyeMove", BeautyValues.eyeMove);
        params.put("mBrightEyesLevel", BeautyValues.brightenEye);
        params.put("mBeautyTeethLevel", BeautyValues.whitenTeeth);
        params.put("mSuoRenZhong", BeautyValues.mouthMove);
        params.put("mMouthSmile", BeautyValues.mouthCorner);
        params.put("beautyFilterRouHe", BeautyValues.filterIntensity1);
        params.put("beautyFilterQingYang", BeautyValues.filterIntensity3);
        params.put("beautyFilterSoft", BeautyValues.filterIntensity2);
        params.put("beautyFilterWenRou", BeautyValues.filterIntensity5);
        params.put("beautyFilterLuoLiTa", BeautyValues.filterIntensity4);
        params.put("beautyFilterWuYu", BeautyValues.filterIntensity6);
        params.put("beautyFilterRiZa", BeautyValues.filterIntensity7);
        // "type" is always the Integer 1, whatever filter mode was used elsewhere.
        params.put("type", 1);
        return params;
    }
}
