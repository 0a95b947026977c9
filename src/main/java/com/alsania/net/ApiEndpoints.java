/*
 * Holds the app's server path strings, reply-map keys and status codes as public static fields. It
 * also has helpers that build the distribution channel string and add query parameters to web
 * URLs. The paths are either "serv_*.php" names or "v2/..." routes; some contain %d or %s slots
 * that must be filled with String.format before use. Callers such as PrettySignActivity read
 * statusCodeKey and messageKey from a reply map and compare the code with the error constants
 * here. getChannel works out its answer once and keeps it in channelCache, and later calls return
 * that value.
 */
package com.alsania.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.walle.WalleChannelReader;
import com.alsania.domain.SystemInfo;
import com.alsania.utils.DebugLog;
import com.alsania.utils.Utils;

/**
 * No field is final, so a value assigned at run time is seen by every later reader in the process.
 */
public class ApiEndpoints {
    public static String loginUrl = "serv_login.php";// 请求地址
    public static String rapidLoginUrl = "serv_rapidlogin.php";// 请求地址
    public static String editPasswordUrl = "serv_edit_password.php";// 请求地址
    public static String getCodeUrl = "serv_getcode.php";// 请求地址
    public static String logoutUrl = "serv_logout.php";// 请求地址
    public static String getProfileUrl = "serv_getprofile.php";// 请求地址
    public static String getProfileInfoUrl = "serv_getprofile_info.php";// 请求地址
    public static String getFriendsUrl = "serv_getfriends.php";// 请求地址
    /**
     * The %d slot needs an integer: String.format(followsWithTopUrl, 42) gives
     * "v2/users/followswithtop/42".
     */
    public static String followsWithTopUrl = "v2/users/followswithtop/%d";
    public static String interactUrl = "serv_interact.php";// 请求地址
    public static String getSysGiftsUrl = "serv_getsysgifts.php";// 请求地址
    public static String getSysProductsUrl = "serv_getsysproducts.php";// 请求地址
    public static String orderUrl = "serv_order.php";// 请求地址
    public static String getProfileAchieveUrl = "serv_getprofile_achieve.php";// 请求地址
    public static String userRankInfoUrl = "v2/users/%d/rankinfo";
    /**
     * Takes an integer and then a string: String.format(fansRankUrl, 7, "week") gives
     * "v2/users/7/fansrank/week".
     */
    public static String fansRankUrl = "v2/users/%d/fansrank/%s";
    public static String getRankDetailUrl = "serv_getrankdetail.php";// 请求地址
    public static String bindMobileUrl = "serv_bindmobile.php";// 请求地址
    public static String getInteractUsersUrl = "serv_getinteractusers.php";// 请求地址
    public static String uploadAvatarUrl = "v2/image/uploadAvatar/%d";// 请求地址
    public static String uploadCoverUrl = "v2/image/uploadCover/%d";// 请求地址
    public static String updateProfileUrl = "serv_updateprofile.php";// 请求地址
    public static String giveGiftsUrl = "serv_givegifts.php";
    public static String getNotifUrl = "serv_getnotif.php";// 请求地址
    public static String smsPayProductsUrl = "serv_smspay_products.php";// 请求地址
    public static String getAlbumUrl = "serv_getalbum.php";// 请求地址
    public static String versionInfoUrl = "v2/homepage/versionInfo";// 请求地址
    public static String verifyAccountUrl = "serv_verifyaccount.php";// 请求地址
    public static String checkCodeUrl = "serv_check_code.php";// 请求地址
    public static String getNearbyUrl = "serv_getnearby.php";// 请求地址
    public static String homeRankInfoUrl = "v2/homepage/ranks/rankInfo";
    public static String homeRankDefUrl = "v2/homepage/ranks/rankDef";
    /**
     * Holds the same path as getFriendsUrl.
     */
    public static String getFriendsListUrl = "serv_getfriends.php";// 请求地址
    /**
     * Holds the same value as updateFriendshipUrl further down.
     */
    public static String changeFriendshipUrl = "serv_updatefriendship.php";
    public static String registerVisitorUrl = "serv_reg_visitor.php";// 请求地址
    public static String loginWeiboUrl = "serv_loginweibo.php";// 请求地址
    public static String loginQqUrl = "serv_loginqq.php";// 请求地址
    public static String loginWeixinUrl = "serv_loginweixin.php";// 请求地址
    public static String registerMobileUrl = "serv_reg_mobile.php";// 手机注册
    public static String loginMobileUrl = "serv_loginmobile.php";// 手机登录
    public static String loginDypnsUrl = "serv_logindypns.php";
    public static String loginRenrenUrl = "serv_loginrenren.php";// 请求地址
    public static String androidRechargeUrl = "serv_android_recharge.php";// 请求地址
    public static String getActUserInfoUrl = "serv_getactuserinfo.php"; // 用户活动页面信息
    public static String getActCommentUrl = "serv_getactcomment.php";
    public static String commentActUrl = "serv_commentact.php";// 评论活动
    public static String getActivitiesUrl = "serv_getactivities.php";// 活动信息
    public static String roomPostersUrl = "v2/yrooms/posters";// 海报信息
    public static String applyActUrl = "serv_applyact.php"; // 用户活动报名
    public static String getActVotersUrl = "serv_getactvoters.php";
    public static String updateActIntroUrl = "serv_updateactintro.php";
    public static String sysSetupUrl = "serv_syssetup.php";// app设置
    public static String activateUrl = "serv_activate.php";
    public static String getProfilePropUrl = "serv_getprofile_prop.php";// 用户道具
    public static String getAchievementProfileUrl = "serv_get_achievement_profile.php";
    public static String mallBuyVehicleUrl = "v2/mall/buyvehicle";
    public static String getPropDetailUrl = "serv_getprop_detail.php";
    public static String completeTaskUrl = "serv_completetask.php";
    public static String userCommentListsUrl = "serv_user_comment_lists.php";// 用户评论列表
    public static String getAlbumCommentUrl = "serv_getalbumcomment.php";// 相册操作
    public static String commentAlbumUrl = "serv_commentalbum.php";// 相册操作
    public static String commentHallUrl = "serv_commenthall.php";
    public static String getHallActCommentUrl = "serv_gethallactcomment.php";// 评论
    public static String joinFamilyUrl = "serv_joinfamily.php";// 家族
    public static String getFamilyBoardUrl = "serv_getfamilyboard.php";// 家族
    public static String getFamilyPostersUrl = "serv_getfamilyposters.php";// 家族
    public static String checkMyFamilyUrl = "serv_checkmyfamily.php";// 家族
    public static String searchFamilyUrl = "serv_searchfamily.php";// 搜索家族
    public static String getFamilyApplyInfoUrl = "serv_getfamilyapplyinfo.php";// 家族
    public static String getFamilyMembersUrl = "serv_getfamilymembers.php";// 家族
    public static String getFamilyInfoUrl = "serv_getfamilyinfo.php";// 家族
    public static String deleteFamilyApplyInfoUrl = "serv_deletefamilyapplyinfo.php";// 家族
    public static String editFamilyUrl = "serv_editfamily.php";// 家族
    public static String manageFamilyMembersUrl = "serv_managefamilymembers.php";// 家族
    public static String deleteUserCommentUrl = "serv_delete_usercomment.php";
    public static String dealSysMessageUrl = "serv_deal_sysmessage.php";
    public static String getBlacklistUrl = "serv_getblacklist.php";
    public static String manageBlacklistUrl = "serv_manageblacklist.php";
    public static String ppcallUserDetailUrl = "serv_ppcall_userdetail.php";
    public static String checkPpcallUrl = "serv_check_ppcall.php";
    public static String ppcallUrl = "serv_ppcall.php";
    public static String ppcallUserListUrl = "serv_ppcall_userlist.php";
    public static String ppcallUserSetupUrl = "serv_ppcall_usersetup.php";
    public static String roomSilentAllUrl = "v2/yrooms/%d/silentall";// 全体禁言
    public static String roomHiddenRankUrl = "v2/yrooms/%d/hiddenrank";// 隐藏排行榜
    public static String getLetterUsersUrl = "serv_getletterusers.php";
    public static String androidRechargeResultUrl = "serv_get_androidrecharge_result.php";
    public static String getGiftPackagesUrl = "serv_get_giftpackages.php";
    public static String reportUploadMediaStatusUrl = "serv_report_uploadmedia_status.php";
    public static String vipExchangeGoldUrl = "serv_vip_exchange_gold.php";
    public static String buyVipUrl = "serv_buy_vip.php";
    public static String mallBuyVipUrl = "v2/mall/buyvip";
    public static String getUserLevelUrl = "serv_getuserlevel.php"; // 用户等级
    public static String replayBandUrl = "v2/rooms/replay/band";
    public static String buyClothesUrl = "v2/users/clothes/buyclothes"; //购买服饰
    public static String myClothesUrl = "v2/users/clothes/my/%d"; //获取自己的服饰
    public static String useClothesUrl = "v2/users/clothes/useclothes"; //使用服饰
    public static String cancelClothesUrl = "v2/users/clothes/cancelclothes"; //取消使用服饰
    public static String payProductsUrl = "v2/ypay/products/newAndroid";
    public static String deleteAccountSmsUrl = "v2/users/delete/smsVerify/send"; // 账号注销验证码
    /**
     * The slot here is %s, so the id is formatted as a string, unlike the %d routes.
     */
    public static String deleteAccountUrl = "v2/users/delete/%s/delete"; // 账号注销
    public static String prettyNoUrl = "v2/prettyno"; //  获取靓号列表
    public static String buyPrettyNoUrl = "v2/prettyno/buyprettyno"; //  购买靓号
    public static String myPrettyNoUrl = "v2/prettyno/my"; //  获取我的靓号列表
    public static String usePrettyNoUrl = "v2/prettyno/useno"; //  使用靓号
    public static String cancelPrettyNoUrl = "v2/prettyno/cancelno"; //  取消使用靓号
    public static String myPrettyNoIndUrl = "v2/prettyno/my/ind";
    public static String couponsUrl = "v2/users/%d/coupons"; //优惠券列表

    /**
     * This group and the task group below begin with "/", unlike most of the relative paths above,
     * so the two forms differ when appended to a base URL.
     */
    public static String dailyAnchorUrl = "/v2/digitization/statistics/daily/anchor";
    public static String anchorPeriodListUrl = "/v2/digitization/statistics/anchor/period/list";
    public static String realtimeDiamondUrl = "/v2/digitization/statistics/realtime/diamond";
    public static String dailySummaryUrl = "/v2/digitization/statistics/daily/summary";
    public static String anchorStatPeriodDataUrl = "/v2/digitization/statistics/anchor/stat/period/data";
    public static String anchorStatStopShowUrl = "/v2/digitization/statistics/anchor/stat/stop/show";

    //关于任务部分的url
    public static String taskSearchAnchorUrl = "/v2/digitization/task/search/anchor";
    public static String taskOperatorAddUrl = "/v2/digitization/task/operator/add";
    public static String taskOperatorQueryUrl = "/v2/digitization/task/operator/query";
    public static String taskOperatorStopUrl = "/v2/digitization/task/operator/stop";
    /**
     * The only task route with a slot; %d must be filled before sending.
     */
    public static String taskAnchorQueryUrl = "/v2/digitization/task/anchor/query/%d";

    /**
     * Holds the same values as getActCommentUrl and commentActUrl.
     */
    public static String imGetActCommentUrl = "serv_getactcomment.php";
    public static String imCommentActUrl = "serv_commentact.php";// 评论活动
    public static String getHotUrl = "serv_gethot.php";
    public static String uploadMsgPicUrl = "v2/image/uploadMsgPic/%d";
    public static String uploadMsgVideoUrl = "v2/image/uploadMsgVideo";
    public static String updateRelationUrl = "serv_dp_update_relation.php";
    public static String recommendGameUrl = "serv_recommend_game.php";
    public static String getHallTaskExtUrl = "serv_gethalltaskext.php";
    public static int defaultStatus = 0;
    public static String updateLiveStatusUrl = "serv_update_livestatus.php";
    public static int requestCode111 = 111;
    public static int requestCode112 = 112;
    public static String getAndroidRechargeListUrl = "serv_getandroid_rechargelist.php";// 请求地址
    public static String getUserMedalsUrl = "serv_getusermedals.php";
    public static String uploadPhotoUrl = "v2/image/uploadPhoto/%d";
    public static String anonymousUrl = "v2/users/%d/anonymous";
    public static String privateMessageBlockUrl = "v2/users/privateMessage/%d/block";
    public static String privateMessageStatusUrl = "v2/users/privateMessage/%d/status";
    public static String updatePushSwitchUrl = "serv_update_pushswitch.php";
    public static String updateWardSwitchUrl = "serv_update_wardswitch.php";
    public static String userBaseInfoUrl = "/v2/users/%d/app/baseinfo";
    /**
     * Keys of the reply map: PrettySignActivity.refresh reads statusCodeKey as an int and shows
     * the messageKey text in toasts.
     */
    public static String messageKey = "message";
    public static String statusCodeKey = "statuscode";
    /**
     * The error codes are negative. PrettySignActivity opens its recharge dialog when request
     * 20111 returns this value (-300).
     */
    public static int errorCodeNoMoney = -300;
    public static int errorCode100 = -100;
    public static int errorCode10001 = -10001;
    public static int defaultCode = 0;
    public static String getPropsUrl = "serv_getprops.php";
    /**
     * Holds the same path as getCodeUrl.
     */
    public static String requestCodeUrl = "serv_getcode.php";
    public static String searchUserUrl = "serv_searchuser.php";
    public static String getActDetailUrl = "serv_getactdetail.php";
    public static String getUserGiftsByRankUrl = "serv_getusergiftsbyrank.php";
    public static String getVipDetailUrl = "serv_getvipdetail.php";
    public static String getWardListUrl = "serv_getwardlist.php";
    public static String userManagersUrl = "v2/users/%d/managers";
    public static String buyPropUrl = "serv_buyprop.php";
    public static String userAttentionUrl = "serv_user_attention.php";
    public static String updateFriendshipUrl = "serv_updatefriendship.php";
    public static String roomAttackUrl = "v2/yrooms/%d/attack";
    public static String roomUrl = "v2/yrooms/%d";
    public static int errorCode1122 = -1122;
    /** The server failed the request; -1 is what the request layer reports when no answer came. */
    public static int errorCodeServer = errorCode10001;
    public static int errorCodeNetwork = -1;
    public static String payOrderUrl = "v2/ypay/order";
    public static String roomSalesBuyUrl = "v2/yrooms/sales/buy";
    public static String guardPriorityUrl = "v2/users/bubble/guardpriority/%d";
    public static String changeGuardPriorityUrl = "v2/users/bubble/guardpriority/change";
    public static String operationSummaryUrl = "/v2/digitization/statistics/operation/summary";
    public static String operationHistoryUrl = "/v2/digitization/statistics/operation/history";
    public static String receivedGiftsUrl = "v2/users/%d/receivedgifts";
    public static String sentGiftsUrl = "v2/users/%d/sendedgifts";

    /**
     * Builds a fallback channel from fixed text, the app version and the Walle channel. On the
     * first call only, it prefers the channel decoded from Utils.getApkChannel when that agrees
     * with the fallback. The fallback is still computed on every call, so SystemInfo's app version
     * must be available even when a cached value exists.
     */
    public static String getChannel(Context context) {
        // A null Walle channel is replaced by "999900" in the fallback.
        String meituanChannel = WalleChannelReader.getChannel(context);
        // Dots are removed from the version: with version "5.1.2" and no Walle channel, the
        // fallback is "s40202" + "512" + "999900", i.e. "s40202512999900".
        String versionChannel = "s40202"
                + SystemInfo.getShareSystem().getA_appver()
                .replaceAll("[.]", "")
                + (meituanChannel == null ? "999900" : meituanChannel);
        // channelCache is only recomputed while it is empty, so the first non-empty result serves
        // every later call. Assigning channelCache from outside changes what this method returns.
        if (TextUtils.isEmpty(channelCache)) {
            String channelStr = Utils.getApkChannel(context);
            String channel = null;
            if (!TextUtils.isEmpty(channelStr)) {
                // The APK channel is decoded from Base64, and a malformed value makes
                // Base64.decode throw IllegalArgumentException out of this method. The bytes
                // become text in the platform default charset.
                channel = new String(Base64.decode(channelStr, Base64.DEFAULT));
                // One of the branches below always replaces this early assignment.
                channelCache = channel;
                DebugLog.logWarning("channel", channelStr);
                DebugLog.logWarning("channel", channel);
            }
            // When no channel was decoded, the fallback is used.
            if (TextUtils.isEmpty(channel)) {
                channelCache = versionChannel;
            } else if (TextUtils.isEmpty(versionChannel) || channel.length() <= 6
                    || versionChannel.length() <= 6) {
                // If either string has six characters or fewer, there is no prefix left after the
                // last six characters, so the fallback is used.
                channelCache = versionChannel;
            } else {
                // Keep the decoded channel only if it matches the version channel apart from the last 6 characters
                String channelPrefix = channel.subSequence(0, channel.length() - 6).toString();
                String versionChannelPrefix = versionChannel.subSequence(0, versionChannel.length() - 6).toString();
                // Example: decoded "s40202512000123" and fallback "s40202512999900" share the
                // prefix "s40202512", so the decoded channel is kept. With fallback
                // "s40202511999900" the prefixes differ and the fallback is used.
                if (channelPrefix.equals(versionChannelPrefix)) {
                    channelCache = channel;
                } else {
                    channelCache = versionChannel;
                }
            }

        }
        // Every call logs the returned value, whether cached or newly computed.
        DebugLog.logWarning("channel", channelCache);
        return channelCache;
    }

    /**
     * Written only inside getChannel here, but it is public, so other code may also set or clear
     * it.
     */
    public static String channelCache;

    /**
     * Picks the separator from the existing query: "page.html" becomes "page.html?activity=" plus
     * the name from Utils.getActivityName, and "page.html?a=1" becomes "page.html?a=1&activity="
     * plus the name. A null or empty url is returned unchanged.
     */
    public static String appendActivityParam(String url, Activity context) {
        if (!TextUtils.isEmpty(url)) {
            url += url.contains("?") ? "&activity=" : "?activity=";
            url += Utils.getActivityName(context);
        }
        return url;
    }

    /**
     * The username argument is sent as the roomid parameter. With url "room.html", username "123"
     * and versionName "2.0", the result is "room.html?activity=" + activity name +
     * "&roomid=123&ver=2.0&terminal=2". An empty username drops the roomid part; a null or empty
     * url is returned as is.
     */
    public static String appendRoomParams(String url, Activity context,
                                          String username) {
        if (!TextUtils.isEmpty(url)) {
            url += url.contains("?") ? "&activity=" : "?activity=";
            if (!TextUtils.isEmpty(username)) {
                username = "&roomid=" + username;
            } else {
                username = "";
            }
            // The version name comes from Utils.getPackageInfo for the given activity.
            String version = "&ver="
                    + Utils.getPackageInfo(context).versionName;
            // The terminal value is fixed at 2 for every URL built here.
            String terminal = "&terminal=" + 2;
            url += (Utils.getActivityName(context) + username + version + terminal);
        }
        return url;
    }

}
