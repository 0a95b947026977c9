/*
 * Static helpers for UI code: dp-to-pixel conversion, a check that a Context's Activity or Service
 * is still usable, a 400 ms repeat-tap guard, and a two-button notice dialog whose texts and
 * colors come from resources and BeautyValues.
 */
package app.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.torvefen.dorsara.R;

import app.beauty.BeautyManager;
import app.beauty.BeautyValues;
import com.dorsara.view.CustomNoticeDialog;
import com.dorsara.view.UserActionListener;

import java.util.List;

public class AppUtils {

    /**
     * Time in milliseconds of the previous isFastClick call, shared by every caller; it starts at
     * zero, so the first call always reports a slow click.
     */
    private static long lastClickTime;

    /**
     * 将dp转为px
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        float scale = BeautyManager.getInstance().getApplication().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);

    }

    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed is checked only on API 17 and above; below that an Activity counts as
            // alive unless it is finishing or restricted.
            return !(activity.isFinishing() || activity.isRestricted() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
        } else if (context instanceof Service) {
            return isServiceRunning(context, context.getClass().getName());
        }

        return true;
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Every call moves lastClickTime forward, fast or not. Taps at 1000, 1300 and 1650 ms give
        // false, true, true, because each gap is measured from the previous tap rather than from
        // the last accepted one.
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD < 400) {
            return true;
        }
        return false;
    }

    public static boolean isServiceRunning(Context mContext, String className) { //判断service是否存活
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = am.getRunningServices(Integer.MAX_VALUE);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建提示弹框
     */
    public static CustomNoticeDialog createClearBeautyDialog(Context context, String title, String message, String leftText, int leftTextColor, String rightText, int rightTextColor, UserActionListener listener, boolean cancelable) {
        CustomNoticeDialog noticeDialog = new CustomNoticeDialog(context, listener, cancelable);
        noticeDialog.showNotice(title, message, "", leftText, leftTextColor, rightText, rightTextColor);
        return noticeDialog;
    }

    /**
     * 显示清除美颜弹框
     */
    public static void showClearBeautyDialog(Context context, UserActionListener listener) {
        // The dialog gets an empty title, and its right-hand text is colored by parsing the
        // BeautyValues.lipColor string; the created dialog is not returned.
        createClearBeautyDialog(context, "",
                context.getResources().getString(R.string.submit_clear_beauty),
                context.getResources().getString(R.string.negative),
                context.getResources().getColor(R.color.custom_dialog_negative),
                context.getResources().getString(R.string.positive),
                Color.parseColor(BeautyValues.lipColor), listener, true);
    }

}
