package com.alsania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.alsania.domain.EnterType;
import com.alsania.event.NewsClickEvent;
import com.alsania.event.PullFansClubEvent;
import com.alsania.event.ShowHalfTaskEvent;
import com.alsania.provider.CustomerServiceHelper;
import com.alsania.resource.ResourceManager;
import com.alsania.show.utils.pk.PkPunishManager;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.FindActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.fragments.NearByFragment;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.pay.GoldHelper;

import app.h5.H5DialogManager;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 深链 工具类
 */
public class DeepLinkHelper {

    /**
     * 将进入房间协议拼上EnterType
     */
    public static String appendEnterType(String url, EnterType enterType) {
        // A null enter type becomes UNKNOWN, so the appended segment is never missing. url itself
        // must not be null, since startsWith is called on it.
        if (enterType == null) {
            enterType = EnterType.UNKNOWN;
        }
        if (url.startsWith("showself://")) {
            String wurl = url.replace("showself://", "");
            String[] urlparam = wurl.split("/");
            if (urlparam != null && urlparam.length == 2 && urlparam[0].equals("liveshow")) {
                url = url + "/" + enterType.getEnterType();
            }
        }
        return url;
    }

    public static String getUrlSegment(String url, int index) {
        String result = "";
        try {
            String[] urlSegments = url.split("/");
            result = urlSegments[index - 1];
            if (!result.startsWith("http")) {
                if (urlSegments.length > index
                        && !TextUtils.isEmpty(urlSegments[index])) {
                    String replaceN = urlSegments[index];
                    if (!TextUtils.isEmpty(replaceN)) {
                        result += "/" + urlSegments[index];
                    }
                }
                result = Utils.formatUrl(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches on the explicit component's class name, so ACTION_VIEW and marker Intents, which
     * have no component, never count as room entries.
     */
    public static boolean isAudioShowIntent(Intent intent) {
        if (intent != null && intent.getComponent() != null) {
            String className = intent.getComponent().getClassName();
            if (AudioShowActivity.class.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCardIntent(Intent intent) {
        if (intent != null && intent.getComponent() != null) {
            String className = intent.getComponent().getClassName();
            if (CardActivity.class.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Links that open a panel of the room itself (gift panel, poster, half web page, a game): started after the poster
     * that holds the link has closed, so the panel is not covered or closed with it.
     */
    public static boolean isDelayedStart(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("showself://")) {
            return false;
        }
        String action = url.substring(11).split("/")[0];
        return "pullupgift".equals(action) || "pullupgiftType".equals(action) || "pullupgiftSelectGift".equals(action)
                || "pullupposter".equals(action) || "halfwebview".equals(action) || "startGame".equals(action);
    }

    /**
     * The check is only for the showself prefix; the code then drops 11 characters as if ://
     * followed it. Returns true for liveshow or enterRoom when a second segment follows.
     */
    public static boolean isLiveShowUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("showself")) {
            String wurl = url.substring(11);
            String[] urlparam = wurl.split("/");
            if (urlparam != null
                    && (urlparam.length > 1
                    && ("liveshow".equals(urlparam[0]) || "enterRoom".equals(urlparam[0])))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Start-game Intents are recognised by their action_type extra, not a type extra, matching how
     * parseUrlToIntent builds them.
     */
    private static boolean isStartGameIntent(Intent intent) {
        if (intent != null) {
            String actionType = intent.getStringExtra("action_type");
            if ("startGame".equals(actionType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据深链接 地址转intent
     */
    public static Intent parseUrlToIntent(String url, Context activity) throws Exception {
        if (!TextUtils.isEmpty(url) && url.startsWith("showself")) {
            String wurl = url.substring(11);
            String[] urlparam = wurl.split("/");
            if (urlparam != null && urlparam.length > 1 && "usercard".equals(urlparam[0])) {     //个人名片
                // Segment two must be a decimal id. Otherwise NumberFormatException leaves this
                // method, as it does for every parseUrlToIntent parseInt except the room branch's
                // optional segments, which a catch guards.
                int id = Integer.parseInt(urlparam[1]);
                Intent intent = new Intent(activity, CardActivity.class);
                intent.putExtra("id", id);
                return intent;
            } else if (urlparam != null && "getgold".equals(urlparam[0])) {     //获取金币

                // Recharge starts here as a side effect; this branch returns nothing, so the
                // method ends with null.
                GoldHelper.startRecharge(activity);
            } else if (urlparam != null && "recharge".equals(urlparam[0])) {    //充值类型
                Intent intent = new Intent();
                // Needs a second segment. The Intent has no component and only carries the
                // recharge action for the caller to read.
                intent.putExtra("action", urlparam[1]);
                return intent;
            } else if (urlparam != null && urlparam.length > 2 && "webview".equals(urlparam[0])) {      //webview  携带标题的
                Intent intent = new Intent();
                intent.setClass(activity, HtmlDisplayActivity.class);
                intent.putExtra("title", urlparam[1]);
                // The title is segment two, and the page URL starts at segment three.
                intent.putExtra("url", getUrlSegment(wurl, 3));
                return intent;
            } else if (urlparam != null && urlparam.length > 1 && "browser".equals(urlparam[0])) {
                Uri uri = Uri.parse(getUrlSegment(wurl, 2));
                return new Intent(Intent.ACTION_VIEW, uri);
            } else if (urlparam != null && urlparam.length > 1
                    && ("liveshow".equals(urlparam[0])
                    || "enterRoom".equals(urlparam[0])
            )) {
                // Inside a room whose drawer is open, the link is ignored and null is returned.
                if (activity instanceof AudioShowActivity) {
                    if (((AudioShowActivity) activity).drawerOpen) {
                        return null;
                    }
                }
                int id = Integer.parseInt(urlparam[1]);
                Intent intent = new Intent();
                intent.setClass(activity, AudioShowActivity.class);
                intent.putExtra("roomid", id);
                try {
                    if (urlparam.length > 2) {
                        if (urlparam.length == 3) {
                            String protocolOrType = urlparam[2];
                            String decodeString = URLDecoder.decode(protocolOrType);
                            if (decodeString.contains("{") && decodeString.contains("}")) {
                                JSONObject jsonObject = new JSONObject(decodeString);
                                String protocol = jsonObject.optString("protocol");
                                if (!TextUtils.isEmpty(protocol)) {
                                    intent.putExtra("protocol", protocol);
                                }
                            } else {
                                intent.putExtra("enterType", Integer.parseInt(urlparam[2]));
                            }
                        } else if (urlparam.length == 4) {
                            String protocolType = urlparam[3];
                            String decodeString = URLDecoder.decode(protocolType);
                            if (decodeString.contains("{") && decodeString.contains("}")) {
                                JSONObject jsonObject = new JSONObject(decodeString);
                                String protocol = jsonObject.optString("protocol");
                                if (!TextUtils.isEmpty(protocol)) {
                                    intent.putExtra("protocol", protocol);
                                }

                            }
                            intent.putExtra("enterType", Integer.parseInt(urlparam[2]));
                        }
                    }

                } catch (Exception e) {

                }
                // Parse failures in the trailing segments are swallowed above, so the room Intent
                // is still returned with the extras set before the failure.
                return intent;
            } else if (urlparam != null && urlparam.length > 1 && "webviewnotitle".equals(urlparam[0])) {
                Intent intent = new Intent(activity, HtmlDisplayActivity.class);
                // The URL is read from segment two onward, and the page opens with no title bar.
                intent.putExtra("url", getUrlSegment(wurl, 2));
                intent.putExtra("type", 2);
                intent.putExtra("noTitleBar", true);
                return intent;
            } else if (urlparam != null && "nearby".equals(urlparam[0])) {
                Intent intent = new Intent();
                intent.setClass(activity, FindActivity.class);
                // FindActivity is given the fragment class to host by name, here the nearby list.
                intent.putExtra("className", NearByFragment.class.getName());
                intent.putExtra("title", "附近");
                return intent;
            } else if (urlparam.length > 1 && "upgrade".equals(urlparam[0])) {
                // The upgrade, pkChoicePunish, closedialog, pullupposter and pullupgift branches
                // return marker Intents with no component, identified by their type extra.
                Intent intent = new Intent();
                intent.putExtra("type", "upgrade");
                intent.putExtra("upgradeUrl", getUrlSegment(wurl, 2));
                return intent;
            } else if ("pkChoicePunish".equals(urlparam[0])) {
                // pk惩罚
                Intent intent = new Intent();
                intent.putExtra("type", "pkChoicePunish");
                return intent;
            } else if (urlparam.length == 1 && "closedialog".equals(urlparam[0])) {
                Intent intent = new Intent();
                intent.putExtra("type", "closedialog");
                return intent;
            } else if (urlparam.length > 1 && "pullupposter".equals(urlparam[0])) {
                Intent intent = new Intent();
                intent.putExtra("type", "pullupposter");
                intent.putExtra("webUrl", getUrlSegment(wurl, 2));
                return intent;
            } else if (urlparam.length == 1 && "pullupgift".equals(urlparam[0])) {
                Intent intent = new Intent();
                intent.putExtra("type", "pullupgift");
                return intent;
            } else if (urlparam != null && "tabs".equals(urlparam[0])) {
                Intent intent = new Intent();
                intent.setClass(activity, HomeActivity.class);
                intent.putExtra("to", "liveshow");
                // The home screen opens on its live show tab. A second segment, if present,
                // becomes tag_id; otherwise the extra is null.
                intent.putExtra("tag_id", urlparam.length > 1 ? urlparam[1] : null);
                return intent;
            } else if (urlparam != null && "halfwebview".equals(urlparam[0])) {
                Intent intent = new Intent();
                // The page URL is read from segment three onward, so segment two does not reach
                // the Intent.
                intent.putExtra("halfwebview", getUrlSegment(wurl, 3));
                intent.putExtra("type", "halfwebview");
                return intent;
            } else if (urlparam != null && "startGame".equals(urlparam[0])) {
                //开始游戏
                Intent intent = new Intent();
                // action_type holds the literal startGame, and action_content holds the integer
                // game code from segment two; isStartGameIntent and startActivity read them back.
                intent.putExtra("action_type", urlparam[0]);
                intent.putExtra("action_content", Integer.parseInt(urlparam[1]));
                return intent;
            } else if (urlparam != null && ("pullCustomerService".equals(urlparam[0]) || "customerservice".equals(urlparam[0]))) {
                Intent intent = new Intent();
                // Both customer-service spellings keep their own name as the type, and
                // startActivity treats them alike.
                intent.putExtra("type", urlparam[0]);
                return intent;
            } else if (urlparam != null && ("pullupgiftType".equals(urlparam[0]) || "pullupgiftSelectGift".equals(urlparam[0]))) {
                // Posts a gift event at once and returns null. Two parts post
                // PULL_UP_GIFT_BY_TAB_ID with segment two, and three parts post
                // PULL_UP_GIFT_BY_GIFT_ID with segments two and three. Any other count posts
                // nothing.
                int length = urlparam.length;
                if (length == 2) {
                    EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_ID, urlparam[1]));
                } else if (length == 3) {
                    EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT_BY_GIFT_ID, urlparam[1], urlparam[2]));
                }
            } else if (urlparam != null && urlparam.length >= 2 && "largeConsumer".equals(urlparam[0])) {
                //大咖ID
                String showId = urlparam[1];
                // The base page URL comes from the constants resource. When it is empty, nothing
                // is returned here and the method ends with null.
                String urlV = ResourceManager.getConstantsString("large.user.customer.h5");
                if (!TextUtils.isEmpty(urlV)) {
                    String showIdParams = "showId=" + showId;
                    // showId is added with & when the URL already has a query, and with ?
                    // otherwise. For example, page?a=1 with showId 9 becomes page?a=1&showId=9.
                    if (urlV.contains("?")) {
                        urlV += "&" + showIdParams;
                    } else {
                        urlV += "?" + showIdParams;
                    }
                    return new Intent(Intent.ACTION_VIEW, Uri.parse(urlV));
                }
            } else if (urlparam != null && "anchortask".equals(urlparam[0])) {
                // These panel events are posted directly and null is returned, so callers start
                // nothing.
                EventBus.getDefault().post(new ShowHalfTaskEvent());
            } else if (urlparam != null && "pullFansClub".equals(urlparam[0])) {
                EventBus.getDefault().post(new PullFansClubEvent());
            } else {
                return null; // a showself link named here by no screen: the app is its only handler, so it opens nothing
            }
        } else {
            // A non-showself URL, including an empty string, opens with ACTION_VIEW; only a null
            // URL falls back to the LoadingActivity launcher Intent.
            if (url != null) {
                Uri uri = Uri.parse(url);
                return new Intent(Intent.ACTION_VIEW, uri);
            } else {
                // 打开启动页
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK allows this Intent to be started from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setClass(activity, LoadingActivity.class);
                return intent;
            }
        }
        // Reached by the side-effect branches: getgold, the gift events, the panel events, and
        // largeConsumer with no configured URL.
        return null;
    }

    /**
     * 根据深链接 地址转intent
     *
     * @param type     1 webview带分享 返回intent 其他的调用 parseUrlToIntent
     */
    public static Intent parseUrlToIntentWithType(String url, Context activity, int type)
            throws Exception {
        // Any open H5 dialog is dismissed before parsing, whatever the URL.
        if (H5DialogManager.getInstance().isShowing()) {
            H5DialogManager.getInstance().dismiss();
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("showself")) {
            String wurl = url.substring(11);
            String[] urlparam = wurl.split("/");
            // type 1 changes only the titled webview case, adding showShare; every other showself
            // link goes to parseUrlToIntent.
            if (urlparam != null
                    && urlparam.length > 2
                    && "webview".equals(urlparam[0])
                    && type == 1) {      //webview
                // 携带标题的
                Intent intent = new Intent();
                intent.setClass(activity, HtmlDisplayActivity.class);
                intent.putExtra("title", urlparam[1]);
                intent.putExtra("url", getUrlSegment(wurl, 3));
                intent.putExtra("showShare", true);
                return intent;
            } else {
                return parseUrlToIntent(url, activity);
            }
        } else {
            // 打开启动页
            Intent intent = new Intent();
            // Unlike parseUrlToIntent, every non-showself URL here, null or not, yields the
            // launcher Intent instead of ACTION_VIEW.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setClass(activity, LoadingActivity.class);
            return intent;
        }
    }

    /**
     * 根据深链接 地址转intent
     *
     * @param isShare  false:不展示分享 true:展示分享
     */
    public static Intent parseUrlToIntentWithShare(String url, Context activity, boolean isShare)
            throws Exception {

        // Works like parseUrlToIntentWithType, with isShare in place of type 1, but no H5 dialog
        // is dismissed.
        if (!TextUtils.isEmpty(url) && url.startsWith("showself")) {
            String wurl = url.substring(11);
            String[] urlparam = wurl.split("/");
            if (urlparam != null
                    && urlparam.length > 2
                    && "webview".equals(urlparam[0])
                    && isShare) {      //webview
                // 携带标题的
                Intent intent = new Intent();
                intent.setClass(activity, HtmlDisplayActivity.class);
                intent.putExtra("title", urlparam[1]);
                intent.putExtra("url", getUrlSegment(wurl, 3));
                intent.putExtra("showShare", true);
                return intent;
            } else {
                return parseUrlToIntent(url, activity);
            }
        } else {
            // 打开启动页
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setClass(activity, LoadingActivity.class);
            return intent;
        }
    }

    public static void startActivity(Context context, Intent intent) {
        startActivity(context, intent, false);
    }

    public static void startActivity(Context context, Intent intent, boolean isInvisibleEnterRoom) {
        // Room Intents are not started directly. AudioShowLauncher receives the room id, the
        // protocol (an empty string when absent), the enterType (0 when absent) and the
        // invisible-entry flag.
        if (isAudioShowIntent(intent)) {
            int roomId = intent.getIntExtra("roomid", 0);
            String protocol = intent.getStringExtra("protocol");
            int enterType = intent.getIntExtra("enterType", 0);
            if (!TextUtils.isEmpty(protocol)) {
                AudioShowLauncher.enterRoomWithProtocolAndType(context, roomId, protocol, isInvisibleEnterRoom, enterType);
            } else {
                AudioShowLauncher.enterRoomWithProtocolAndType(context, roomId, "", isInvisibleEnterRoom, enterType);
            }
        } else {
            String type = intent.getStringExtra("type");
            if (isCardIntent(intent)) {
                String audioShowClassName = AudioShowActivity.class.getCanonicalName();
                // While a room activity is running, the card opens from the top activity for
                // result with request code 100; with no top activity, nothing opens. Otherwise it
                // starts in a new task from context.
                if (Utils.isActivityRunning(audioShowClassName)) {
                    Activity activity = BaseActivity.getTopActivity();
                    if (activity != null)
                        activity.startActivityForResult(intent, 100);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if ("pullupposter".equals(type)) {
                String url = intent.getStringExtra("webUrl");
                if (!TextUtils.isEmpty(url))
                    EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_POSTER, url));
            } else if ("halfwebview".equals(type)) {
                String url = intent.getStringExtra("halfwebview");
                if (!TextUtils.isEmpty(url)) {
                    // halfwebview is posted with the same PULL_UP_POSTER type as a poster,
                    // carrying the URL that parseUrlToIntent stored.
                    EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_POSTER, url));
                }
            } else if ("pullupgift".equals(type)) {
                EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT));
            } else if (isStartGameIntent(intent)) {
                // The game code defaults to -1 and is used only when context is the room activity
                // itself.
                int actionContent = intent.getIntExtra("action_content", -1);
                if (context instanceof AudioShowActivity) {
                    ((AudioShowActivity) context).selectBoxByGameCode(actionContent);
                }
            } else if ("pullCustomerService".equals(type) || "customerservice".equals(type)) {
                // Customer service needs an Activity; with any other context the method returns
                // and nothing happens.
                if (!(context instanceof Activity)) {
                    return;
                }
                Activity temp = (Activity) context;
                CustomerServiceHelper.getInstance().openCustomerService(temp);
            } else if ("pkChoicePunish".equals(type)) {
                // The PK rule panel opens on whichever activity is on top, not on context.
                new PkPunishManager().showRulePanel(ActivityUtils.getTopActivity());
            } else {
                // Everything else, including marker types with no branch here, is started with
                // NEW_TASK because context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 直接跳转 无伪首页
     */
    public static void startActivity(Context context, String url, int type) {
        try {
            Intent intent;
            // A type of 0 or below uses the plain parser. A positive type goes through
            // parseUrlToIntentWithType, which treats only 1 specially and always dismisses an open
            // H5 dialog.
            if (type <= 0) {
                intent = parseUrlToIntent(url, context);
            } else {
                intent = parseUrlToIntentWithType(url, context, type);
            }

            // A null Intent means the link was ignored or already handled as a side effect.
            if (intent != null) {
                DeepLinkHelper.startActivity(context, intent);
            }
        } catch (Exception e) {
            // Parse errors, such as a non-numeric id, are printed and swallowed, so a bad link
            // does nothing.
            e.printStackTrace();
        }
    }

    /**
     * 直接跳转 深链 url
     */
    public static void startActivity(Context context, String url) {
        startActivity(context, url, 0);
    }
}
