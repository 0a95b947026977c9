/*
 * Static helpers shared by the chat screens: prompt and notice dialogs, toasts, dp-to-pixel and
 * screen-size lookups, relative-time labels, MD5 hex, and JSON export of a message. Most helpers
 * reach the application through ChatManager.getInstance(), so that singleton must already hold its
 * app and context before they run. The gif path runs loadGifImage, then getCachedPicPath on an IO
 * thread (which downloads through StreamCopier), then back on the main thread, and falls back to
 * loadImage when no usable file results. The only mutable state is the last-click timestamp used
 * by isFastDoubleClick.
 */
package app.chatui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import chat.entity.MessageInfo;
import chat.ui.UserActionCallback;
import com.dorsara.view.CustomNoticeDialog;

import app.chat.ChatManager;
import app.chat2.OpenfireChatManager;
import app.chatui.span.LinkClickSpan;

import com.taltatec.request.ApiClient;
import com.taltatec.sign.HashUtils;
import com.renmezo.ImageLoader2;
import com.torvefen.sjchat.R;

import pl.droidsonroids.gif.GifDrawable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChatUiUtils {
    /**
     * Shared across every caller of isFastDoubleClick; it starts at 0, so the first call always
     * counts as slow.
     */
    private static long lastClickTime;

    /**
     * 用户弹框确认提示
     */
    public static void showPromptDialog(final Activity activity, String notice,String ok,String cancle) {
        // The left button gets the cancel text and the right button the OK text; the dialog is
        // cancelable, and the callback runs only for a button press.
        buildNoticeDialog(activity, activity.getString(R.string.tex_prompt),
                notice, cancle,
                activity.getResources().getColor(R.color.custom_dialog_negative),
                ok,
                activity.getResources().getColor(R.color.custom_dialog_positive),
                new UserActionCallback() {
                    @Override
                    public void userAction(boolean confirm) {
                        // Both branches finish a PhotoScrollActivity; only confirming also clears
                        // the ChatManager cache.
                        if (confirm) {
                            ChatManager.getInstance().clearCache();
                            if (activity.getClass().getSimpleName().equals("PhotoScrollActivity")) {
                                activity.finish();
                            }
                        } else {
                            if (activity.getClass().getSimpleName().equals("PhotoScrollActivity")) {
                                activity.finish();
                            }
                        }
                    }
                }, true);
    }
    /**
     * 获取缓存图片路径
     * @param adUrl 原地址
     * @param p 文件名后缀
     * @return 路径
     */
    private static String getCachedPicPath(String adUrl,String p) {
        // The cache file name is the hash of the URL plus the suffix p, so one URL with different
        // suffixes gives separate files.
        String fileNameStr = HashUtils.hash(adUrl);
        String picDirPath = getCacheDirPath() + File.separator + "pic";
        File file = new File(picDirPath + File.separator + fileNameStr +p);
        File picDir = new File(picDirPath);
        if (!picDir.isDirectory()) {
            picDir.mkdir();
        }
        //判断文件是否存在
        if(!file.exists()){
            // Returns the path even when the stream is null and nothing was written.
            InputStream stream = ApiClient.openStream(adUrl, 5);
            if (stream != null) {
                StreamCopier.copyStreamToFile(stream, file);
            }
        }
        return file.getPath();
    }
    /**
     * 超链接监听
     * @param context 上下文
     * @param textView TextView框
     * @param u 地址
     * @param type 类型
     */
    public static  void applyUrlSpans(Activity context, TextView textView,String u,int type,MessageInfo messageInfo) {
        // The movement method is what delivers taps to clickable spans; without it the links would
        // not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);
            // Copies the text and clears every span, so only the click and colour spans added
            // below survive; any other styling in the original is dropped.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            // If the text held no URLSpan, the text is re-set with no spans at all.
            for (URLSpan span : urlspans) {
                // 添加监听
                LinkClickSpan clickSpan = new LinkClickSpan(context, span.getURL(),u,type,messageInfo);
                // 超链接颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#B75FFF"));
                //设置监听和颜色
                style.setSpan(clickSpan, sp.getSpanStart(span), sp.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(colorSpan, sp.getSpanStart(span), sp.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Text that is not Spannable (for example a plain String) is left unchanged apart from
            // the movement method.
            textView.setText(style);
        }
    }

    /**
     * 计算字符串的md5值
     */
    public  static String md5Hex(String src) {
        try {
            char[] chars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            // getBytes uses the platform default charset, so non-ASCII input hashes the same only
            // on devices that share it.
            byte[] bta = src.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bta);
            byte[] md = md5.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is widened to int with sign extension, and masking keeps the high
                // nibble; for byte 0xAB, the int is 0xFFFFFFAB, >>>4 & 0xf gives 0xA ('a'), and &
                // 0xf gives 0xB ('b'). A 16-byte digest gives 32 hex characters.
                str[k++] = chars[byte0 >>> 4 & 0xf];
                str[k++] = chars[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the digest fails, so callers may get null.
        return null;
    }
    /**
     * 像素适配
     */
    public static int dpToPixels(float dp) {
        return dpToPixelsWithContext(ChatManager.getInstance().getAppContext(), dp);
    }

    /**
     * 像素适配
     */
    public static int dpToPixelsWithContext(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive dp; for example,
        // 23dp at density 2.75 is 63.25, plus 0.5 is 63.75, which gives 63.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * 获取缓存文件的路径
     */
    public static String getCacheDirPath() {
        return ChatManager.getInstance().getApp().getCacheDir().getAbsolutePath();
    }
    public static String formatRelativeTime(final Date dateline) {
        // Elapsed seconds; a date in the future gives a negative value and falls into the "15
        // seconds or less" label.
        if (dateline == null) return "";
        long now = System.currentTimeMillis();
        int second = (int) ((now - dateline.getTime()) / 1000);
        if (second < MINUTE_1) {
            // Example: 10s returns second_front, and 40s returns second_front_d formatted with 40.
            if (second <= 15) {
                return ChatManager.getInstance().getAppContext().getString(R.string.second_front);
            } else {
                return String.format(ChatManager.getInstance().getAppContext().getString(R.string.second_front_d), second);
            }
        } else if (second < MINUTE_2) {
            return ChatManager.getInstance().getAppContext().getString(R.string.minute_one_front);
        } else if (second < 2700) {
            // Covers 120 to 2699 seconds; for example, 600s gives 10 minutes. From 2700s (45 min)
            // up to HOUR_2 (90 min), a fixed one-hour label is used.
            int minute = second / MINUTE_1;
            return String.format(ChatManager.getInstance().getAppContext().getString(R.string.minute_one_front_d), minute);
        } else if (second < HOUR_2) {
            return ChatManager.getInstance().getAppContext().getString(R.string.hour_one_front);
        } else if (second < DAY_1) {
            // For example, 7200s gives 2 hours; at 5400 to 7199s this also yields 1.
            int hour = second / HOUR_1;
            return String.format(ChatManager.getInstance().getAppContext().getString(R.string.hour_one_front_d), hour);
        } else if (second < DAY_2) {
            // Anything from 24h to just under 48h is labelled yesterday, whatever the calendar
            // day.
            return ChatManager.getInstance().getAppContext().getString(R.string.yesterday);
        } else if (second < MONTH_1) {
            int day = second / DAY_1;
            return String.format(ChatManager.getInstance().getAppContext().getString(R.string.front_day_d), day);
        } else if (second < MONTH_2) {
            // The range here starts at 30 days, so month is at least 1; for example, 90 days gives
            // 3, and 30 to 59 days gives the single-month label.
            int month = second / MONTH_1;
            if (month <= 1) {
                return ChatManager.getInstance().getAppContext().getString(R.string.front_month);
            } else {
                return String.format(ChatManager.getInstance().getAppContext().getString(R.string.front_month_d), month);
            }
        } else {
            // From 360 days up; the year count is based on 12 thirty-day months, so 400 days gives
            // 1.
            int year = second / MONTH_2;
            return String.format(ChatManager.getInstance().getAppContext().getString(R.string.front_year_d), year);
        }
    }

    /**
     * 获取缓存文件的路径
     */
    public static String getExternalCacheDirPath() {
        return ChatManager.getInstance().getApp().getExternalCacheDir().getAbsolutePath();
    }
    /**
     * All units are in seconds; HOUR_2 is 90 minutes, and months and years use fixed 30-day and
     * 360-day lengths.
     */
    private static final int SECOND_1 = 1;
    private static final int MINUTE_1 = 60 * SECOND_1;
    private static final int MINUTE_2 = 2 * MINUTE_1;
    private static final int HOUR_1 = 60 * MINUTE_1;
    private static final int HOUR_2 = 90 * MINUTE_1;
    private static final int DAY_1 = 24 * HOUR_1;
    private static final int DAY_2 = 48 * HOUR_1;
    private static final int MONTH_1 = 30 * DAY_1;
    private static final int MONTH_2 = 12 * MONTH_1;

    /**
     * 生成一个全局唯一的ID
     * @return id
     */
    public static String generateUniqueId() {
        // A 36-character UUID followed directly by the current millisecond count, with no
        // separator.
        return (UUID.randomUUID().toString() + System.currentTimeMillis());
    }
    /**
     * 获取应用的包信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            // GET_CONFIGURATIONS also asks for the package's configuration preferences.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when the lookup failed.
        return pi;
    }
    // 获取屏幕的高度
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) ChatManager.getInstance().getApp().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = 0;
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        // Below API 17, only getMetrics exists, and it reports the area available to apps; from
        // 17, getRealMetrics reports the full display, including system bars.
        if (Build.VERSION.SDK_INT < 17) {
            display.getMetrics(dm);
        } else {
            // can use getRealSize,getRealMetrics because sdk>=17
            display.getRealMetrics(dm);
        }

        screenHeight = dm.heightPixels;

        return screenHeight;
    }

    // 获取屏幕宽度
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) ChatManager.getInstance().getApp().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = 0;
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        // Same API-level split as getScreenHeight, here for width.
        if (Build.VERSION.SDK_INT < 17) {
            display.getMetrics(dm);
        } else {
            // can use getRealSize,getRealMetrics because sdk>=17
            display.getRealMetrics(dm);
        }

        screenWidth = dm.widthPixels;

        return screenWidth;
    }
    /**
     * 获取apk中string文件
     * @param id id
     * @return string
     */
    public static String getAppString(int id) {
        return ChatManager.getInstance().getAppContext().getString(id);
    }

    /**
     * 获取财富等级图标对应的等级
     */
    public static int parseWealthLevel(String s) {
        // Returns -1 unless the whole string matches; s must not be null.
        int level = -1;
        Pattern pattern = null;
        Matcher matcher = null;
        int endPos = 0;
        //gif图片
        if (s.endsWith(".gif") ) {
            // The dot before gif is unescaped in the pattern and matches any character, while
            // endPos looks for a literal ".gif".
            pattern = Pattern.compile(".*wealth_lv\\d+.gif");
            endPos = s.indexOf(".gif");
        }else {//png图片
            // Any string not ending in ".gif" is tested against the png pattern.
            pattern = Pattern.compile(".*wealth_lv\\d+.png");
            endPos = s.indexOf(".png");
        }

        matcher = pattern.matcher(s);
        if (matcher.matches()) {
            // The +9 skips the nine characters of "wealth_lv"; for example, ".../wealth_lv12.gif"
            // gives the substring "12", which gives 12.
            level = Integer.parseInt(s.substring(s.indexOf("wealth_lv") + 9, endPos));
        }
        return level;
    }

    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
            if (mNetworkInfo != null) {
                for (int i = 0; i < mNetworkInfo.length; i++) {
                    // True as soon as any reported network is CONNECTED; a missing manager or list
                    // counts as offline.
                    if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * 是否快速点击,防止重复提交
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Updated on every call, so a run of taps each under 400 ms apart all count as fast, not
        // just the second.
        lastClickTime = time;
        return timeD < 400;
    }
    /**
     * * 以正则表达式方法判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        // The star allows zero digits, so an empty string returns true; null throws from matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断等级是否在范围内
     */
    public static boolean isLevelInRange(int level) {
        int minLevel = OpenfireChatManager.getInstance().getClientType();
        // Both bounds are inclusive and come from OpenfireChatManager.
        return (level >= minLevel) && (level <= OpenfireChatManager.getInstance().getAppType());
    }
    /**
     * 加载gif图片
     * @param context 上下文
     * @param adUrl 图片地址
     * @param imageView 显示图片的控件
     * @param scaleWidth  等比例的高度
     */
    @SuppressLint("CheckResult")
    public static void loadGifImage(Context context, String adUrl, final ImageView imageView, int scaleWidth) {

        // The suffix is the parsed level plus ".gif", for example "12.gif", or "-1.gif" when the
        // URL does not match.
        String p = parseWealthLevel(adUrl)+".gif";
        String url = adUrl.replace(".png",".gif");
        // The download runs on an IO thread; the result is handled on the main thread because it
        // touches the view.
        Observable.fromCallable(() -> getCachedPicPath(url,p))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cachePicPath -> {
                    // The existence check catches a failed or skipped download, since
                    // getCachedPicPath returns a path either way.
                    if (!TextUtils.isEmpty(cachePicPath) && new File(cachePicPath).exists()) {
                        GifDrawable gifDecoder = new GifDrawable(cachePicPath);
                        // Reads and writes the existing layout params, so the view must already
                        // have them.
                        imageView.getLayoutParams().height = ChatUiUtils.dpToPixels(scaleWidth);
                        // Width keeps the gif aspect ratio; for example, scaleWidth 20 at density
                        // 2 gives height 40, and a 60x30 gif then gives width 80.
                        imageView.getLayoutParams().width = imageView.getLayoutParams().height * gifDecoder.getIntrinsicWidth() / gifDecoder.getIntrinsicHeight();
                        imageView.setImageDrawable(gifDecoder);
                    }else {
                        //非gif，按原图片走
                        ChatUiUtils.loadImage(context,adUrl,imageView,scaleWidth);
                    }
                }, throwable -> ChatUiUtils.loadImage(context,adUrl,imageView,scaleWidth));
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param adUrl 图片地址
     * @param imageView 显示图片的控件
     * @param scaleWidt  等比例的高度
     */
    public static void loadImage(Context context, String adUrl, final ImageView imageView, int scaleWidt) {
        // Hands the original URL and target view to ImageLoader2.loadNoCache.
        ImageLoader2.loadNoCache(context, adUrl, imageView);
    }


    /**
     * 消息内容object转JSONobject
     */
    public static String messageToJson(MessageInfo messageInfo,String myAvatar,int relation) {
        // Builds a flat JSON object with one key per field below.
        try {
            JSONObject data = new JSONObject();
            //消息内容
            data.put("message", messageInfo.getMessage());
            //消息类型
            data.put("type",messageInfo.getType());
            //消息接收人
            data.put("to",messageInfo.getTo());
            //纬度
            data.put("latitude",33.0);
            //经度
            data.put("longitude",33.0);
            //名字
            data.put("name",myAvatar);
            //头像
            data.put("avatar",messageInfo.getAvatar());
            //每条消息携带的url
            data.put("url",messageInfo.getUrl());
            //关系
            data.put("relaton",relation);
            //每条消息的时间
            data.put("dateline",messageInfo.getDateline());
            //性别
            data.put("gender",messageInfo.getGender());
            //每条语音消息携带的录制时长
            data.put("duration",messageInfo.getDuration());
            //每条图片消息携带的缩略url
            data.put("thumburl",messageInfo.getThumburl());
            //礼物名
            data.put("giftnote",messageInfo.getmGiftNote());
            //每条消息的id
            data.put("_seq",messageInfo.getId());
            //消息key
            data.put("messageKey",messageInfo.getMessageKey());
            // A put failure lands in the catch and yields an empty string rather than partial
            // JSON.
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
    /**
     * 时间换成分钟
     */
    public static long millisToMinutes(long millis) {
        // Integer division truncates; for example, 119999 ms gives 1 minute.
        return (millis/1000)/60;
    }
    /**
     * Build notice dialog
     *
     * @param context    The context.
     * @param title      The title.
     * @param note       The note.
     * @param leftText   The left side text.
     * @param rightText  The right side text.
     * @param ca         User click result callback.
     * @param cancelable set dialog cancelable's flag.
     * @return the dialog.
     */
    public static CustomNoticeDialog buildNoticeDialog(Context context, String title, String note,
                                                       String leftText, int leftTextColor, String rightText, int rightTextColor,
                                                       UserActionCallback ca, boolean cancelable) {
        // The method reference needs a non-null ca; a null callback throws here.
        CustomNoticeDialog customNoticeDialog = new CustomNoticeDialog(context, ca::userAction, cancelable);
        // The dialog is shown before it is returned, so callers get an already visible dialog.
        customNoticeDialog.showNotice(title, note, null, leftText,leftTextColor, rightText,rightTextColor);
        return customNoticeDialog;
    }
    /**
     * Show toast by resource id.
     *
     * @param resId string resource id.
     */
    public static void showToastById(int resId) {
        Context context = ChatManager.getInstance().getAppContext();
        // Uses the application context, so it works without an Activity.
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
    /**
     * Show toast message by string content.
     *
     * @param content string content.
     */
    public static void showToastInContext(Context context, String content) {
        // Null or empty content shows nothing.
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(context, content, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Show Toast by string content.
     *
     * @param content string content.
     */
    public static void showToast(String content) {
        Context context = ChatManager.getInstance().getAppContext();
        showToastInContext(context, content);
    }
}
