/*
 * Persists beauty, filter and makeup slider levels as floats in app-private SharedPreferences,
 * along with one int volume and two string names. Callers pass and receive doubles, and
 * getPrefFloat and putFloatPref narrow them to float on write and widen them on read. Each access
 * opens the preferences file again through BeautyManager's application. Most getters return a
 * stored value or a fixed default. Five of them (chin, forehead, mouth zoom, nose deform and nose
 * move) read a newer key first; if it is absent, they convert a value from an older key and write
 * it back, so the first read of these can also write.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.beauty.BeautyManager;

import static android.content.Context.MODE_PRIVATE;

/**
 * Every write uses commit, which blocks the caller until the disk write finishes; the lint warning
 * about apply is suppressed for the whole class, and commit's boolean result is ignored
 * everywhere.
 */
@SuppressLint("ApplySharedPref")
public class BeautyPrefs {

    /**
     * Widens the stored float to double. The value is not restored to the caller's original
     * double: a level set as 0.1 reads back as 0.10000000149011612, so exact equality checks
     * against set values can fail.
     */
    private static double getPrefFloat(String prefsName, String key, float defValue) {
        SharedPreferences sharedPreferences = BeautyManager.getInstance().getApplication().getSharedPreferences(prefsName, MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defValue);
    }

    /**
     * Needs BeautyManager.getInstance().getApplication() to return a usable application, and this
     * holds for every read and write in this class.
     */
    private static void putFloatPref(String prefsName, String key, float value) {
        SharedPreferences.Editor edit = BeautyManager.getInstance().getApplication().getSharedPreferences(prefsName, MODE_PRIVATE).edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    /**
     * This pair and the similar ones below map one level to one key in "beauty_info_status_dy".
     * Unless a getter states another default, it returns 0 when nothing is stored.
     */
    public static void setWhitenTeeth(double level) {
        putFloatPref("beauty_info_status_dy", "bright_teeth_status", (float) level);
    }

    public static double getWhitenTeeth() {
        return getPrefFloat("beauty_info_status_dy", "bright_teeth_status", 0.0f);
    }

    public static void setSmileFolds(double level) {
        putFloatPref("beauty_info_status_dy", "fa_ling_wen", (float) level);
    }

    public static double getSmileFolds() {
        return getPrefFloat("beauty_info_status_dy", "fa_ling_wen", 0.0f);
    }

    public static void setMouthMove(double level) {
        putFloatPref("beauty_info_status_dy", "ren_zhong_status", (float) level);
    }

    public static double getMouthMove() {
        return getPrefFloat("beauty_info_status_dy", "ren_zhong_status", 0.0f);
    }

    public static void setMouthCorner(double level) {
        putFloatPref("beauty_info_status_dy", "smile_status", (float) level);
    }

    public static double getMouthCorner() {
        return getPrefFloat("beauty_info_status_dy", "smile_status", 0.0f);
    }

    public static void setChinDeform(double level) {
        putFloatPref("beauty_info_status_dy", "small_chin_status1", (float) level);
    }

    /**
     * -101 serves as an "absent" marker for the new key. If that key is missing but the old key
     * "small_chin_status" exists, the old value is remapped as 0.5 + old/2 and stored under the
     * new key. For example, an old value of 0.4 becomes 0.7, and later reads then take the fast
     * path. A level that is actually stored as -101 is treated the same as a missing one.
     */
    public static double getChinDeform() {
        double level = getPrefFloat("beauty_info_status_dy", "small_chin_status1", -101.0f);
        if (level == -101.0d) {
            double oldLevel = getPrefFloat("beauty_info_status_dy", "small_chin_status", -101.0f);
            if (oldLevel != -101.0d) {
                double newLevel = 0.5d + (oldLevel / 2.0d);
                setChinDeform(newLevel);
                return newLevel;
            }
            // Neither key is stored here, so this read always falls back to the 0.5 default and
            // writes nothing; later reads repeat the whole check until a value is set.
            return getPrefFloat("beauty_info_status_dy", "small_chin_status1", 0.5f);
        }
        return level;
    }

    public static void setForeheadDeform(double level) {
        putFloatPref("beauty_info_status_dy", "small_fore_head_status1", (float) level);
    }

    /**
     * The remap is inverted compared with chin: an old value of 0.4 becomes 0.5 - 0.2 = 0.3, and
     * an old value of -0.4 becomes 0.7.
     */
    public static double getForeheadDeform() {
        double level = getPrefFloat("beauty_info_status_dy", "small_fore_head_status1", -101.0f);
        if (level == -101.0d) {
            double oldLevel = getPrefFloat("beauty_info_status_dy", "small_fore_head_status", -101.0f);
            if (oldLevel != -101.0d) {
                double newLevel = 0.5d - (oldLevel / 2.0d);
                setForeheadDeform(newLevel);
                return newLevel;
            }
            return getPrefFloat("beauty_info_status_dy", "small_fore_head_status1", 0.5f);
        }
        return level;
    }

    public static void setMouthZoom(double level) {
        putFloatPref("beauty_info_status_dy", "small_mouth_level1", (float) level);
    }

    /**
     * Follows the same migration as chin, remapping "small_mouth_level" with 0.5 + old/2 and using
     * a default of 0.5 when neither key exists.
     */
    public static double getMouthZoom() {
        double level = getPrefFloat("beauty_info_status_dy", "small_mouth_level1", -101.0f);
        if (level == -101.0d) {
            double oldLevel = getPrefFloat("beauty_info_status_dy", "small_mouth_level", -101.0f);
            if (oldLevel != -101.0d) {
                double newLevel = 0.5d + (oldLevel / 2.0d);
                setMouthZoom(newLevel);
                return newLevel;
            }
            return getPrefFloat("beauty_info_status_dy", "small_mouth_level1", 0.5f);
        }
        return level;
    }

    public static void setNoseDeform(double level) {
        putFloatPref("beauty_info_status_dy", "small_nose_status1", (float) level);
    }

    /**
     * Follows the chin pattern, migrating "small_nose_status" with 0.5 + old/2.
     */
    public static double getNoseDeform() {
        double level = getPrefFloat("beauty_info_status_dy", "small_nose_status1", -101.0f);
        if (level == -101.0d) {
            double oldLevel = getPrefFloat("beauty_info_status_dy", "small_nose_status", -101.0f);
            if (oldLevel != -101.0d) {
                double newLevel = 0.5d + (oldLevel / 2.0d);
                setNoseDeform(newLevel);
                return newLevel;
            }
            return getPrefFloat("beauty_info_status_dy", "small_nose_status1", 0.5f);
        }
        return level;
    }

    public static void setNoseMove(double level) {
        putFloatPref("beauty_info_status_dy", "short_nose_status1", (float) level);
    }

    /**
     * Uses the inverted formula, like forehead: an old "short_nose_status" value of 0.2 becomes
     * 0.4.
     */
    public static double getNoseMove() {
        double level = getPrefFloat("beauty_info_status_dy", "short_nose_status1", -101.0f);
        if (level == -101.0d) {
            double oldLevel = getPrefFloat("beauty_info_status_dy", "short_nose_status", -101.0f);
            if (oldLevel != -101.0d) {
                double newLevel = 0.5d - (oldLevel / 2.0d);
                setNoseMove(newLevel);
                return newLevel;
            }
            return getPrefFloat("beauty_info_status_dy", "short_nose_status1", 0.5f);
        }
        return level;
    }

    public static void setEyeSpacing(double level) {
        putFloatPref("beauty_info_status_dy", "yan_ju_status", (float) level);
    }

    public static double getEyeSpacing() {
        return getPrefFloat("beauty_info_status_dy", "yan_ju_status", 0.0f);
    }

    public static void setRemovePouch(double level) {
        putFloatPref("beauty_info_status_dy", "black_eye", (float) level);
    }

    public static double getRemovePouch() {
        return getPrefFloat("beauty_info_status_dy", "black_eye", 0.0f);
    }

    public static void setBrightenEye(double level) {
        putFloatPref("beauty_info_status_dy", "bright_eye_status", (float) level);
    }

    public static double getBrightenEye() {
        return getPrefFloat("beauty_info_status_dy", "bright_eye_status", 0.0f);
    }

    public static void setEyeRotate(double level) {
        putFloatPref("beauty_info_status_dy", "eye_corner_status", (float) level);
    }

    public static double getEyeRotate() {
        return getPrefFloat("beauty_info_status_dy", "eye_corner_status", 0.0f);
    }

    public static void setEyeMove(double level) {
        putFloatPref("beauty_info_status_dy", "eye_move_status", (float) level);
    }

    public static double getEyeMove() {
        return getPrefFloat("beauty_info_status_dy", "eye_move_status", 0.0f);
    }

    public static void setCutFaceDeform(double level) {
        putFloatPref("beauty_info_status_dy", "beauty_face_narrow", (float) level);
    }

    public static double getCutFaceDeform() {
        return getPrefFloat("beauty_info_status_dy", "beauty_face_narrow", 0.0f);
    }

    public static void setFaceDeform(double level) {
        putFloatPref("beauty_info_status_dy", "beauty_face_little", (float) level);
    }

    public static double getFaceDeform() {
        return getPrefFloat("beauty_info_status_dy", "beauty_face_little", 0.0f);
    }

    public static void setJawboneZoom(double level) {
        putFloatPref("beauty_info_status_dy", "he_gu_status", (float) level);
    }

    public static double getJawboneZoom() {
        return getPrefFloat("beauty_info_status_dy", "he_gu_status", 0.0f);
    }

    public static void setEyeDeform(double level) {
        putFloatPref("beauty_info_status_dy", "eye_status", (float) level);
    }

    /**
     * Unlike the zero-default getters nearby, eye deform and overall deform return 0.3 when
     * nothing is stored.
     */
    public static double getEyeDeform() {
        return getPrefFloat("beauty_info_status_dy", "eye_status", 0.3f);
    }

    public static void setCheekboneZoom(double level) {
        putFloatPref("beauty_info_status_dy", "quan_gu_status", (float) level);
    }

    public static double getCheekboneZoom() {
        return getPrefFloat("beauty_info_status_dy", "quan_gu_status", 0.0f);
    }

    public static void setOverallDeform(double level) {
        putFloatPref("beauty_info_status_dy", "face_status", (float) level);
    }

    public static double getOverallDeform() {
        return getPrefFloat("beauty_info_status_dy", "face_status", 0.3f);
    }

    public static void setSmooth(double level) {
        putFloatPref("beauty_info_status_dy", "blur_status_new", (float) level);
    }

    /**
     * The three skin levels have their own defaults: smooth 0.6, sharpen 0.2 and whiten 0.1.
     */
    public static double getSmooth() {
        return getPrefFloat("beauty_info_status_dy", "blur_status_new", 0.6f);
    }

    public static void setSharpen(double level) {
        putFloatPref("beauty_info_status_dy", "clear_status", (float) level);
    }

    public static double getSharpen() {
        return getPrefFloat("beauty_info_status_dy", "clear_status", 0.2f);
    }

    public static void setWhiten(double level) {
        putFloatPref("beauty_info_status_dy", "white_status", (float) level);
    }

    public static double getWhiten() {
        return getPrefFloat("beauty_info_status_dy", "white_status", 0.1f);
    }

    /**
     * The volume is stored as an int in a preferences file separate from the beauty levels, and it
     * reads back as 100 when unset.
     */
    public static void setOtherAnchorVolume(int volume) {
        SharedPreferences.Editor edit = BeautyManager.getInstance().getApplication().getSharedPreferences("zego_rtc_info", MODE_PRIVATE).edit();
        edit.putInt("other_anchor_volume", volume);
        edit.commit();
    }

    public static int getOtherAnchorVolume() {
        SharedPreferences sharedPreferences = BeautyManager.getInstance().getApplication().getSharedPreferences("zego_rtc_info", MODE_PRIVATE);
        return sharedPreferences.getInt("other_anchor_volume", 100);
    }

    /**
     * The filter name and its level share "beauty_filter_dy" with the per-filter intensities
     * below.
     */
    public static void setFilterName(String name) {
        SharedPreferences.Editor edit = BeautyManager.getInstance().getApplication().getSharedPreferences("beauty_filter_dy", MODE_PRIVATE).edit();
        edit.putString("filter_name", name);
        edit.commit();
    }

    public static String getFilterName() {
        SharedPreferences sharedPreferences = BeautyManager.getInstance().getApplication().getSharedPreferences("beauty_filter_dy", MODE_PRIVATE);
        return sharedPreferences.getString("filter_name", "");
    }

    public static void setFilterValue(double level) {
        putFloatPref("beauty_filter_dy", "filter_level", (float) level);
    }

    public static double getFilterValue() {
        return getPrefFloat("beauty_filter_dy", "filter_level", 0.0f);
    }

    /**
     * These four two-style levels live in their own file, "beauty_makeup_dy", and default to 0.5.
     * The selected makeup name, however, is stored in "beauty_filter_dy".
     */
    public static void setFilterBaiXi(double level) {
        putFloatPref("beauty_makeup_dy", "filter_bai_xi", (float) level);
    }

    public static double getFilterBaiXi() {
        return getPrefFloat("beauty_makeup_dy", "filter_bai_xi", 0.5f);
    }

    public static void setFilterTianMei(double level) {
        putFloatPref("beauty_makeup_dy", "filter_tian_mei", (float) level);
    }

    public static double getFilterTianMei() {
        return getPrefFloat("beauty_makeup_dy", "filter_tian_mei", 0.5f);
    }

    public static void setMakeupBaiXi(double level) {
        putFloatPref("beauty_makeup_dy", "makeup_bai_xi", (float) level);
    }

    public static double getMakeupBaiXi() {
        return getPrefFloat("beauty_makeup_dy", "makeup_bai_xi", 0.5f);
    }

    public static void setMakeupTianMei(double level) {
        putFloatPref("beauty_makeup_dy", "makeup_tian_mei", (float) level);
    }

    public static double getMakeupTianMei() {
        return getPrefFloat("beauty_makeup_dy", "makeup_tian_mei", 0.5f);
    }

    public static void setMakeupName(String name) {
        SharedPreferences.Editor edit = BeautyManager.getInstance().getApplication().getSharedPreferences("beauty_filter_dy", MODE_PRIVATE).edit();
        edit.putString("makeup_name", name);
        edit.commit();
    }

    public static String getMakeupName() {
        SharedPreferences sharedPreferences = BeautyManager.getInstance().getApplication().getSharedPreferences("beauty_filter_dy", MODE_PRIVATE);
        return sharedPreferences.getString("makeup_name", "");
    }

    /**
     * Each numbered intensity is tied to its own fixed key. The defaults are 0.3, except numbers 4
     * and 5, which default to 0.6.
     */
    public static void setFilterIntensity1(double level) {
        putFloatPref("beauty_filter_dy", "filter_rou_bai", (float) level);
    }

    public static double getFilterIntensity1() {
        return getPrefFloat("beauty_filter_dy", "filter_rou_bai", 0.3f);
    }

    public static void setFilterIntensity2(double level) {
        putFloatPref("beauty_filter_dy", "filter_rouhe", (float) level);
    }

    public static double getFilterIntensity2() {
        return getPrefFloat("beauty_filter_dy", "filter_rouhe", 0.3f);
    }

    public static void setFilterIntensity3(double level) {
        putFloatPref("beauty_filter_dy", "filter_yang_qi", (float) level);
    }

    public static double getFilterIntensity3() {
        return getPrefFloat("beauty_filter_dy", "filter_yang_qi", 0.3f);
    }

    /**
     * Number 5 is declared before number 4 here. The keys come from the method bodies, not from
     * their order in the file.
     */
    public static void setFilterIntensity5(double level) {
        putFloatPref("beauty_filter_dy", "filter_wen_rou", (float) level);
    }

    public static double getFilterIntensity5() {
        return getPrefFloat("beauty_filter_dy", "filter_wen_rou", 0.6f);
    }

    public static void setFilterIntensity4(double level) {
        putFloatPref("beauty_filter_dy", "filter_luo_li_ta", (float) level);
    }

    public static double getFilterIntensity4() {
        return getPrefFloat("beauty_filter_dy", "filter_luo_li_ta", 0.6f);
    }

    public static void setFilterIntensity6(double level) {
        putFloatPref("beauty_filter_dy", "filter_wu_yu", (float) level);
    }

    public static double getFilterIntensity6() {
        return getPrefFloat("beauty_filter_dy", "filter_wu_yu", 0.3f);
    }

    public static void setFilterIntensity7(double level) {
        putFloatPref("beauty_filter_dy", "filter_ri_za", (float) level);
    }

    public static double getFilterIntensity7() {
        return getPrefFloat("beauty_filter_dy", "filter_ri_za", 0.3f);
    }

    /**
     * These three methods only read from "beauty_filter_dy", with a default of 0.3. Their names do
     * not follow the keys they read, so callers must go by the key.
     */
    public static double loadFilterState() {
        return getPrefFloat("beauty_filter_dy", "filter_nai_you", 0.3f);
    }

    public static double loadFilterMode() {
        return getPrefFloat("beauty_filter_dy", "filter_jie_geng", 0.3f);
    }

    public static double loadFilterLevel() {
        return getPrefFloat("beauty_filter_dy", "filter_ma_ka_long", 0.3f);
    }
}
