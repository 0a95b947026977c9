package app.util2;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.beauty.BeautyManager;

import static android.content.Context.MODE_PRIVATE;

/**
 * Every write goes through commit(), which writes synchronously and blocks the calling thread;
 * that is why the lint warning is suppressed. Values are stored as float and read back widened to
 * double.
 */
@SuppressLint("ApplySharedPref")
public class BeautyPrefs {

    /**
     * The float is widened, not rounded. A stored 0.3f reads back as 0.30000001192092896, so exact
     * comparisons against double literals can miss.
     */
    private static double getPrefFloat(String prefsName, String key, float defValue) {
        SharedPreferences sharedPreferences = BeautyManager.getInstance().getApplication().getSharedPreferences(prefsName, MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defValue);
    }

    private static void putFloatPref(String prefsName, String key, float value) {
        SharedPreferences.Editor edit = BeautyManager.getInstance().getApplication().getSharedPreferences(prefsName, MODE_PRIVATE).edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    public static void setBrightTeeth(double level) {
        putFloatPref("beauty_info_status_dy", "bright_teeth_status", (float) level);
    }

    public static double getBrightTeeth() {
        return getPrefFloat("beauty_info_status_dy", "bright_teeth_status", 0.0f);
    }

    public static void setFaLingWen(double level) {
        putFloatPref("beauty_info_status_dy", "fa_ling_wen", (float) level);
    }

    public static double getFaLingWen() {
        return getPrefFloat("beauty_info_status_dy", "fa_ling_wen", 0.0f);
    }

    public static void setRenZhong(double level) {
        putFloatPref("beauty_info_status_dy", "ren_zhong_status", (float) level);
    }

    public static double getRenZhong() {
        return getPrefFloat("beauty_info_status_dy", "ren_zhong_status", 0.0f);
    }

    public static void setSmile(double level) {
        putFloatPref("beauty_info_status_dy", "smile_status", (float) level);
    }

    public static double getSmile() {
        return getPrefFloat("beauty_info_status_dy", "smile_status", 0.0f);
    }

    public static void setSmallChin(double level) {
        putFloatPref("beauty_info_status_dy", "small_chin_status1", (float) level);
    }

    public static double getSmallChin() {
        // -101 is the marker for "new key never written", so a real stored value of -101 would
        // look absent too. If the old key exists, it is converted once with 0.5 + old/2 and
        // written to the new key: old 0.4 gives 0.7, -1 gives 0.0 and 1 gives 1.0. The old key is
        // kept.
        double level = getPrefFloat("beauty_info_status_dy", "small_chin_status1", -101.0f);
        if (level == -101.0d) {
            double oldLevel = getPrefFloat("beauty_info_status_dy", "small_chin_status", -101.0f);
            if (oldLevel != -101.0d) {
                double newLevel = 0.5d + (oldLevel / 2.0d);
                setSmallChin(newLevel);
                return newLevel;
            }
            // Reached only when neither key exists, so this returns the 0.5 default.
            return getPrefFloat("beauty_info_status_dy", "small_chin_status1", 0.5f);
        }
        return level;
    }

    public static void setSmallForehead(double level) {
        putFloatPref("beauty_info_status_dy", "small_fore_head_status1", (float) level);
    }

    public static double getSmallForehead() {
        double level = getPrefFloat("beauty_info_status_dy", "small_fore_head_status1", -101.0f);
        if (level == -101.0d) {
            double oldLevel = getPrefFloat("beauty_info_status_dy", "small_fore_head_status", -101.0f);
            if (oldLevel != -101.0d) {
                // Forehead converts with the opposite sign, 0.5 - old/2: old 0.4 gives 0.3 and -1
                // gives 1.0.
                double newLevel = 0.5d - (oldLevel / 2.0d);
                setSmallForehead(newLevel);
                return newLevel;
            }
            return getPrefFloat("beauty_info_status_dy", "small_fore_head_status1", 0.5f);
        }
        return level;
    }

    public static void setSmallMouth(double level) {
        putFloatPref("beauty_info_status_dy", "small_mouth_level1", (float) level);
    }

    public static double getSmallMouth() {
        double level = getPrefFloat("beauty_info_status_dy", "small_mouth_level1", -101.0f);
        if (level == -101.0d) {
            double oldLevel = getPrefFloat("beauty_info_status_dy", "small_mouth_level", -101.0f);
            if (oldLevel != -101.0d) {
                // Same migration as chin, 0.5 + old/2.
                double newLevel = 0.5d + (oldLevel / 2.0d);
                setSmallMouth(newLevel);
                return newLevel;
            }
            return getPrefFloat("beauty_info_status_dy", "small_mouth_level1", 0.5f);
        }
        return level;
    }

    public static void setSmallNose(double level) {
        putFloatPref("beauty_info_status_dy", "small_nose_status1", (float) level);
    }

    public static double getSmallNose() {
        double level = getPrefFloat("beauty_info_status_dy", "small_nose_status1", -101.0f);
        if (level == -101.0d) {
            double oldLevel = getPrefFloat("beauty_info_status_dy", "small_nose_status", -101.0f);
            if (oldLevel != -101.0d) {
                // Same migration as chin, 0.5 + old/2.
                double newLevel = 0.5d + (oldLevel / 2.0d);
                setSmallNose(newLevel);
                return newLevel;
            }
            return getPrefFloat("beauty_info_status_dy", "small_nose_status1", 0.5f);
        }
        return level;
    }

    public static void setShortNoseStatus(double level) {
        putFloatPref("beauty_info_status_dy", "short_nose_status1", (float) level);
    }

    public static double getShortNoseLevel() {
        double level = getPrefFloat("beauty_info_status_dy", "short_nose_status1", -101.0f);
        if (level == -101.0d) {
            double oldLevel = getPrefFloat("beauty_info_status_dy", "short_nose_status", -101.0f);
            if (oldLevel != -101.0d) {
                // Inverted like forehead, 0.5 - old/2.
                double newLevel = 0.5d - (oldLevel / 2.0d);
                setShortNoseStatus(newLevel);
                return newLevel;
            }
            return getPrefFloat("beauty_info_status_dy", "short_nose_status1", 0.5f);
        }
        return level;
    }

    public static void setYanJuStatus(double level) {
        putFloatPref("beauty_info_status_dy", "yan_ju_status", (float) level);
    }

    public static double getYanJu() {
        return getPrefFloat("beauty_info_status_dy", "yan_ju_status", 0.0f);
    }

    public static void setBlackEye(double level) {
        putFloatPref("beauty_info_status_dy", "black_eye", (float) level);
    }

    public static double getBlackEye() {
        return getPrefFloat("beauty_info_status_dy", "black_eye", 0.0f);
    }

    public static void setBrightEye(double level) {
        putFloatPref("beauty_info_status_dy", "bright_eye_status", (float) level);
    }

    public static double getBrightEye() {
        return getPrefFloat("beauty_info_status_dy", "bright_eye_status", 0.0f);
    }

    public static void setEyeCorner(double level) {
        putFloatPref("beauty_info_status_dy", "eye_corner_status", (float) level);
    }

    public static double getEyeCorner() {
        return getPrefFloat("beauty_info_status_dy", "eye_corner_status", 0.0f);
    }

    public static void setEyeMove(double level) {
        putFloatPref("beauty_info_status_dy", "eye_move_status", (float) level);
    }

    public static double getEyeMove() {
        return getPrefFloat("beauty_info_status_dy", "eye_move_status", 0.0f);
    }

    public static void setNarrowFace(double level) {
        putFloatPref("beauty_info_status_dy", "beauty_face_narrow", (float) level);
    }

    public static double getNarrowFace() {
        return getPrefFloat("beauty_info_status_dy", "beauty_face_narrow", 0.0f);
    }

    public static void setLittleFace(double level) {
        putFloatPref("beauty_info_status_dy", "beauty_face_little", (float) level);
    }

    public static double getLittleFace() {
        return getPrefFloat("beauty_info_status_dy", "beauty_face_little", 0.0f);
    }

    public static void setSmallLittleFront(double level) {
        // The stored key does not follow the method name. Search by key string when matching data.
        putFloatPref("beauty_info_status_dy", "he_gu_status", (float) level);
    }

    public static double getSmallLittleFront() {
        return getPrefFloat("beauty_info_status_dy", "he_gu_status", 0.0f);
    }

    public static void setEye(double level) {
        putFloatPref("beauty_info_status_dy", "eye_status", (float) level);
    }

    /**
     * Eye and face default to 0.3, blur to 0.6, clear to 0.2 and white to 0.1. The other face
     * values default to 0.
     */
    public static double getEye() {
        return getPrefFloat("beauty_info_status_dy", "eye_status", 0.3f);
    }

    public static void setFaceLiftMin(double level) {
        // The stored key does not follow the method name.
        putFloatPref("beauty_info_status_dy", "quan_gu_status", (float) level);
    }

    public static double getFaceLiftMin() {
        return getPrefFloat("beauty_info_status_dy", "quan_gu_status", 0.0f);
    }

    public static void setFace(double level) {
        putFloatPref("beauty_info_status_dy", "face_status", (float) level);
    }

    public static double getFace() {
        return getPrefFloat("beauty_info_status_dy", "face_status", 0.3f);
    }

    public static void setBlur(double level) {
        putFloatPref("beauty_info_status_dy", "blur_status_new", (float) level);
    }

    public static double getBlur() {
        return getPrefFloat("beauty_info_status_dy", "blur_status_new", 0.6f);
    }

    public static void setClear(double level) {
        putFloatPref("beauty_info_status_dy", "clear_status", (float) level);
    }

    public static double getClear() {
        return getPrefFloat("beauty_info_status_dy", "clear_status", 0.2f);
    }

    public static void setWhite(double level) {
        putFloatPref("beauty_info_status_dy", "white_status", (float) level);
    }

    public static double getWhite() {
        return getPrefFloat("beauty_info_status_dy", "white_status", 0.1f);
    }

    public static void setOtherAnchorVolume(int volume) {
        // Kept in its own preferences file as an int, not a float. It reads 100 when nothing is
        // stored.
        SharedPreferences.Editor edit = BeautyManager.getInstance().getApplication().getSharedPreferences("zego_rtc_info", MODE_PRIVATE).edit();
        edit.putInt("other_anchor_volume", volume);
        edit.commit();
    }

    public static int getOtherAnchorVolume() {
        SharedPreferences sharedPreferences = BeautyManager.getInstance().getApplication().getSharedPreferences("zego_rtc_info", MODE_PRIVATE);
        return sharedPreferences.getInt("other_anchor_volume", 100);
    }

    public static void setFilterName(String name) {
        SharedPreferences.Editor edit = BeautyManager.getInstance().getApplication().getSharedPreferences("beauty_filter_dy", MODE_PRIVATE).edit();
        edit.putString("filter_name", name);
        edit.commit();
    }

    public static String getFilterName() {
        SharedPreferences sharedPreferences = BeautyManager.getInstance().getApplication().getSharedPreferences("beauty_filter_dy", MODE_PRIVATE);
        return sharedPreferences.getString("filter_name", "");
    }

    public static void setFilterLevel(double level) {
        putFloatPref("beauty_filter_dy", "filter_level", (float) level);
    }

    public static double getFilterLevel() {
        return getPrefFloat("beauty_filter_dy", "filter_level", 0.0f);
    }

    public static void setFilterBaiXi(double level) {
        // Filter and makeup strengths for the two makeup styles live in a third file,
        // beauty_makeup_dy, and each defaults to 0.5.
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

    public static void setFilterRouBai(double level) {
        putFloatPref("beauty_filter_dy", "filter_rou_bai", (float) level);
    }

    public static double getFilterRouBai() {
        return getPrefFloat("beauty_filter_dy", "filter_rou_bai", 0.3f);
    }

    public static void setFilterRouHe(double level) {
        putFloatPref("beauty_filter_dy", "filter_rouhe", (float) level);
    }

    public static double getFilterRouHe() {
        return getPrefFloat("beauty_filter_dy", "filter_rouhe", 0.3f);
    }

    public static void setFilterYangQi(double level) {
        putFloatPref("beauty_filter_dy", "filter_yang_qi", (float) level);
    }

    public static double getFilterYangQi() {
        return getPrefFloat("beauty_filter_dy", "filter_yang_qi", 0.3f);
    }

    public static void setFilterWenRou(double level) {
        putFloatPref("beauty_filter_dy", "filter_wen_rou", (float) level);
    }

    public static double getFilterWenRou() {
        return getPrefFloat("beauty_filter_dy", "filter_wen_rou", 0.6f);
    }

    public static void setFilterLuoLiTa(double level) {
        putFloatPref("beauty_filter_dy", "filter_luo_li_ta", (float) level);
    }

    public static double getFilterLuoLiTa() {
        return getPrefFloat("beauty_filter_dy", "filter_luo_li_ta", 0.6f);
    }

    public static void setFilterWuYu(double level) {
        putFloatPref("beauty_filter_dy", "filter_wu_yu", (float) level);
    }

    public static double getFilterWuYu() {
        return getPrefFloat("beauty_filter_dy", "filter_wu_yu", 0.3f);
    }

    public static void setFilterRiZa(double level) {
        putFloatPref("beauty_filter_dy", "filter_ri_za", (float) level);
    }

    public static double getFilterRiZa() {
        return getPrefFloat("beauty_filter_dy", "filter_ri_za", 0.3f);
    }

    /**
     * This class has no setter for this key or the two below. With nothing stored they return 0.3.
     */
    public static double getFilterNaiYou() {
        return getPrefFloat("beauty_filter_dy", "filter_nai_you", 0.3f);
    }

    public static double getFilterJieGeng() {
        return getPrefFloat("beauty_filter_dy", "filter_jie_geng", 0.3f);
    }

    public static double getFilterMaKaLong() {
        return getPrefFloat("beauty_filter_dy", "filter_ma_ka_long", 0.3f);
    }
}
