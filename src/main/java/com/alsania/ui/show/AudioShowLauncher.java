/*
 * Opens the audio show screen for a room after fetching that room's initial data from the server,
 * packing the response fields into intent extras for AudioShowActivity. The many public entry
 * overloads fill in defaults and funnel into enterRoomCheckingLeave. That method may first ask the
 * user to confirm leaving the room held by the floating window, then reaches enterRoomByRequest,
 * which sends a "way=2" request. pullAndEnterRoom is a separate "way=1" path that marks the intent
 * as pushOrpull true and handles errors with dialogs. A shared static flag stops a new request
 * from starting while one is still awaiting its callback, and two more static fields remember the
 * room left behind when a request redirects elsewhere.
 */
package com.alsania.ui.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.elbedex.ui.R;
import com.alsania.cylara.CylaRaFloatingWindow;
import com.alsania.domain.EnterType;
import com.alsania.domain.stage.StageRoomInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.RoomInfo;
import com.alsania.utils.DebugLog;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so the only state is held in the three static fields, which are shared
 * by every caller.
 */
public class AudioShowLauncher {

    /**
     * Written only on the redirect path without stage data, together with lastBigAvatar. It holds
     * the room id that was originally requested, which is then passed on as fromRoomId for the
     * room being redirected to.
     */
    public static int lastRoomId = 0;
    public static String lastBigAvatar = "";
    /**
     * Shared by both request methods. It is set before a request is sent and cleared as the first
     * step of that request's callback. Until then, any call to either method returns without doing
     * anything.
     */
    private static boolean requesting = false;

    /**
     * Shows a one-button prompt with str. When finish is true, pressing the button closes the
     * activity. If the activity is already finishing, nothing happens at all, and that includes
     * not dismissing the connection dialog.
     */
    private static void showDialogAndFinish(AudioShowActivity context, final String str, final boolean finish) {
        if (context.isFinishing()) {
            return;
        }
        Utils.showCustomDialog(context, Utils.getString(R.string.prompt), str,
                null, 0, Utils.getString(com.dravanex.R.string.positive),
                context.getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
                    @Override
                    public void userAction(boolean confirm) {
                        if (finish) {
                            context.finish();
                        }
                    }
                }, false);

        // The connection dialog, when one exists, is dismissed only after the prompt has been
        // requested.
        if (context.getConnectionDialog() != null) {
            context.getConnectionDialog().dismiss();
        }
    }

    /**
     * Chains through enterRoomWithFlags, enterRoomWithFlagsEnum and enterRoomWithEnumType with
     * floating entry and new task off, an empty protocol, no context map and EnterType.UNKNOWN.
     */
    public static void enterRoomSimple(Context context, int roomId, int mode, String bigAvatar) {
        enterRoomWithFlags(context, roomId, mode, false, bigAvatar, false);
    }

    /**
     * Same as enterRoomWithEnum with EnterType.UNKNOWN. The map ends up as the "contextMap" intent
     * extra.
     */
    public static void enterRoomWithMap(Context context, int roomId, int mode, String bigAvatar, HashMap<String, String> contextMap) {
        enterRoomWithEnum(context, roomId, mode, bigAvatar, contextMap, EnterType.UNKNOWN);
    }

    /**
     * Floating entry and new task are off and the protocol is empty; the enum is turned into its
     * int code further down the chain.
     */
    public static void enterRoomWithEnum(Context context, int roomId, int mode, String bigAvatar, HashMap<String, String> contextMap, EnterType enterType) {
        enterRoomWithEnumType(context, roomId, mode, false, "", bigAvatar, false, contextMap, enterType);
    }

    /**
     * Used by the redirect path in enterRoomByRequest. The room mode is 0, and there is no avatar,
     * protocol or context map.
     */
    public static void enterRoomDirect(Context context, int roomId, int enterType, boolean isFromStageRoom, int fromRoomId) {
        enterRoomCheckingLeave(context, roomId, 0, false, "", "", false, null, enterType, isFromStageRoom, fromRoomId);
    }

    /**
     * Central gate for every entry overload. The call is dropped while an AudioShowActivity
     * context has its drawer open. When the floating window reports a different room, the entry
     * goes ahead only if the user confirms; cancelling the dialog does nothing.
     */
    public static void enterRoomCheckingLeave(final Context context, final int roomId, final int roomMode, final boolean floatingEnter,
                                              final String protocol, final String bigAvatar, final boolean newTask,
                                              final HashMap<String, String> contextMap, final int enterType, final boolean isFromStageRoom, final int fromRoomId) {
        if (context instanceof AudioShowActivity && ((AudioShowActivity) context).drawerOpen) {
            return;
        }
        if (CylaRaFloatingWindow.isInOtherRoom(roomId)) {
            Utils.showCustomDialog(context, null, "将会退出上个直播间",
                    context.getString(com.dravanex.R.string.negative),
                    context.getResources().getColor(R.color.color_666666),
                    context.getString(com.dravanex.R.string.positive),
                    context.getResources().getColor(R.color.color_FF6956), new UserActionListener() {
                        @Override
                        public void userAction(boolean confirm) {
                            if (confirm) {
                                enterRoomInternal(context, roomId, roomMode, floatingEnter, protocol, bigAvatar, newTask, contextMap, enterType, isFromStageRoom, fromRoomId);
                            }
                        }
                    }, true);
        } else {
            enterRoomInternal(context, roomId, roomMode, floatingEnter, protocol, bigAvatar, newTask, contextMap, enterType, isFromStageRoom, fromRoomId);
        }
    }

    /**
     * Always passes gender 0 to enterRoomByRequest.
     */
    private static void enterRoomInternal(Context context, int roomId, final int roomMode, boolean floatingEnter,
                                          final String protocol, String bigAvatar, boolean newTask,
                                          HashMap<String, String> contextMap, int enterType, boolean isFromStageRoom, int fromRoomId) {
        String contextWriteString = "enterType: " + enterType;
        enterRoomByRequest(context, roomId, roomMode, floatingEnter, protocol, bigAvatar, newTask, contextMap, enterType, isFromStageRoom, fromRoomId, 0);
    }

    /**
     * Converts the EnterType to its int code and fixes isFromStageRoom to false and fromRoomId to
     * 0.
     */
    public static void enterRoomWithEnumType(final Context context, int roomId, int roomMode, boolean floatingEnter,
                                             String protocol, String bigAvatar, boolean newTask,
                                             HashMap<String, String> contextMap, EnterType enterType) {
        enterRoomCheckingLeave(context, roomId, roomMode, floatingEnter, protocol, bigAvatar, newTask, contextMap, enterType.getEnterType(), false, 0);
    }

    public static void enterRoomWithFlags(Context context, int roomId, int roomMode, boolean floatingEnter,
                                          String bigAvatar, boolean newTask) {
        enterRoomWithFlagsEnum(context, roomId, roomMode, floatingEnter, bigAvatar, newTask, EnterType.UNKNOWN);
    }

    public static void enterRoomWithFlagsEnum(Context context, int roomId, int roomMode, boolean floatingEnter,
                                              String bigAvatar, boolean newTask, EnterType enterType) {
        enterRoomWithEnumType(context, roomId, roomMode, floatingEnter, "", bigAvatar, newTask, null, enterType);
    }

    /**
     * Despite the name, no protocol is passed: this is enterRoomWithFlags with mode 0 and both
     * flags off.
     */
    public static void enterRoomWithProtocol(Context context, int roomId, String bigAvatar) {
        enterRoomWithFlags(context, roomId, 0, false, bigAvatar, false);
    }

    /**
     * Like enterRoomDirect, but carries a big avatar.
     */
    public static void enterRoomWithAvatar(Context context, int roomId, String bigAvatar, int enterType, boolean isFromStageRoom, int fromRoomId) {
        enterRoomCheckingLeave(context, roomId, 0, false, "", bigAvatar, false, null, enterType, isFromStageRoom, fromRoomId);
    }

    public static void enterRoomWithTypeProtocol(Context context, int roomId, String bigAvatar, EnterType enterType) {
        enterRoomWithFlagsEnum(context, roomId, 0, false, bigAvatar, false, enterType);
    }

    /**
     * The only overload that forwards a caller-supplied protocol string.
     */
    public static void enterRoomWithProtocolAndType(Context context, int roomId, String protocol, boolean newTask, int enterType) {
        enterRoomCheckingLeave(context, roomId, 0, false, protocol, "", newTask, null, enterType, false, 0);
    }

    /**
     * Requests the room's initial data and, on success, starts AudioShowActivity. The gender extra
     * comes from the response, not from the gender argument. roomMode and floatingEnter are not
     * placed in the intent here.
     */
    public static void enterRoomByRequest(final Context context, final int roomId, final int roomMode, final boolean floatingEnter, final String protocol,
                                          final String bigAvatar, final boolean newTask, final HashMap<String, String> contextMap, final int enterType,
                                          final boolean isFromStageRoom, final int fromRoomId, final int gender) {
        // The in-flight check runs before the roomId check, and the flag is set only after both
        // pass. A call with roomId 0 therefore never locks out later calls.
        if (requesting) return;
        if (roomId == 0) return;
        requesting = true;
        HttpRequest httpRequest = null;
        RequestParams params = new RequestParams();
        params.putInt("way", 2);
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        // For roomId 123, the path becomes "v2/yrooms/123/initialRooms?way=2". The "way" value is
        // also sent in params.
        String url = httpRequest.buildUrl(String.format("v2/yrooms/%d/initialRooms", roomId) + "?way=2", 1);
        new HttpRequest(url, params, parser, context).execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                requesting = false;
                Intent intent = new Intent(context, AudioShowActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context, such as an application or service context.
                if (newTask || !(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("pushOrpull", false);
                intent.putExtra("roomid", roomId);
                intent.putExtra("bigAvatar", bigAvatar);
                intent.putExtra("contextMap", contextMap);
                intent.putExtra("enterType", enterType);
                intent.putExtra("isFromStageRoom", isFromStageRoom);
                // The same fromRoomId value is written under two extra keys.
                intent.putExtra("danceRoomFromRoomId", fromRoomId);
                intent.putExtra("fromRoomId", fromRoomId);
                if(!TextUtils.isEmpty(protocol)) {
                    intent.putExtra("protocol",protocol);
                }
                // If the result is not a JSONObject, the callback ends with no activity and no
                // message. The requesting flag has already been cleared by then.
                if (result instanceof JSONObject) {
                    JSONObject res = (JSONObject) result;
                    int statuscode = res.optInt("statuscode");
                    JSONObject dataObj = res.optJSONObject("data");
                    String message = res.optString("message");
                    if (statuscode == 0 && dataObj != null) {
                        int showRoomId = dataObj.optInt("showRoomId");
                        intent.putExtra("danceRoom", dataObj.optBoolean("danceRoom"));
                        JSONObject stageResultData = dataObj.optJSONObject("stageResultData");
                        JSONObject hostResultData = dataObj.optJSONObject("hostResultData");
                        if (showRoomId > 0) {
                            // The room forwards to another show room; enter that one instead
                            if (stageResultData != null) {
                                // The redirected room is entered as coming from a stage room, with
                                // fromRoomId 0, and lastRoomId is left unchanged.
                                enterRoomDirect(context, showRoomId, enterType, true, 0);
                            } else {
                                // For example, roomId 100 returning showRoomId 200 without stage
                                // data sets lastRoomId to 100 and enters room 200 with fromRoomId
                                // 100. The nested call goes back through enterRoomCheckingLeave,
                                // so it can prompt again and send a fresh request, because
                                // requesting is already false.
                                lastRoomId = roomId;
                                lastBigAvatar = bigAvatar;
                                enterRoomDirect(context, showRoomId, enterType, false, lastRoomId);
                            }
                            // Prevents the intent for the original room from being started.
                            return;
                        }
                        String mediaUrl = dataObj.optString("media_url_app");
                        DebugLog.logWarning("dancePK", "media url from pre enter room is " + mediaUrl);
                        int live_status = dataObj.optInt("live_status");
                        DebugLog.logWarning("dancePK", "live_status" + live_status);
                        String dataJson = dataObj.optString("dataJson");
                        JSONArray playBoxCodes = dataObj.optJSONArray("playBoxCodes");
                        JSONArray treasureBoxesJson = dataObj.optJSONArray("treasureBoxes");
                        // This is the same "data" object as dataObj. The whole of it is serialized
                        // and parsed into a RoomInfo.
                        JSONObject resObj = res.optJSONObject("data");
                        String jsonString = resObj.toString();
                        RoomInfo roomInfo = RoomInfo.jsonToBean(jsonString);
                        String servIp = dataObj.optString("shall_serv_ip");
                        int servPort = dataObj.optInt("shall_serv_port");
                        intent.putExtra("shall_serv_ip", servIp);
                        intent.putExtra("shall_serv_port", servPort);
                        intent.putExtra("media_url", mediaUrl);
                        intent.putExtra("live_status", live_status);
                        // True only when dataJson is exactly "full_screen".
                        intent.putExtra("isFullscreenPlayer", !TextUtils.isEmpty(dataJson) && dataJson.equals("full_screen"));
                        intent.putExtra("remarkName", dataObj.optString("remarkName"));
                        intent.putExtra("gender", dataObj.optInt("gender"));
                        if (playBoxCodes != null) {
                            intent.putExtra("playBoxCodes", playBoxCodes.toString());
                        }
                        if (treasureBoxesJson != null) {
                            intent.putExtra("treasureBoxes", treasureBoxesJson.toString());
                        }
                        if (roomInfo != null) {
                            intent.putExtra("roomInfo", roomInfo);
                        }
                        // Both stage and host data are stored under the "stageRoomInfo" key. When
                        // both are present, the host data written next replaces the stage data.
                        if (stageResultData != null) {
                            StageRoomInfo info = GsonUtils.fromJson(stageResultData.toString(), StageRoomInfo.class);
                            intent.putExtra("stageRoomInfo", info);
                        }
                        if (hostResultData != null) {
                            StageRoomInfo info = GsonUtils.fromJson(hostResultData.toString(), StageRoomInfo.class);
                            intent.putExtra("stageRoomInfo", info);
                        }
                        intent.putExtra("hostRoom", dataObj.optBoolean("hostRoom"));
                        context.startActivity(intent);
                    } else {
                        // Shown when statuscode is non-zero or data is missing; the message may be
                        // empty.
                        Utils.showToast(message);
                    }
                }
            }
        });
    }

    /**
     * Does nothing unless the context is an Activity. The dialog has no listener, so its button
     * only closes it.
     */
    private static void showAlertDialog(Context context, String alertText) {
        if (!(context instanceof Activity)) {
            return;
        }
        Utils.showCustomDialog(context, null, alertText,
                null, 0, Utils.getString(com.dravanex.R.string.positive),
                Utils.getColor(com.dravanex.R.color.custom_dialog_positive), null, true);
    }

    /**
     * The pull variant. Unlike enterRoomByRequest, it has no roomid 0 guard, always marks
     * pushOrpull true, and on failure shows dialogs or toasts instead of a plain toast.
     */
    public static void pullAndEnterRoom(final Context context, final int roomid, final String quality, final int avatarStatus,
                                        final String avatarReason, final int showType, final boolean floatingEnter) {
        if (requesting) return;
        requesting = true;
        HttpRequest httpRequest = null;
        RequestParams params = new RequestParams();
        params.putInt("way", 1);
        params.putInt("showType", showType);
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        // For roomid 55 the path is "v2/yrooms/55/initialRooms?way=1". showType travels only in
        // params.
        String url = httpRequest.buildUrl(String.format("v2/yrooms/%d/initialRooms", roomid) + "?way=1", 1);
        new HttpRequest(url, params, parser, context).execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                requesting = false;
                Intent intent = new Intent(context, AudioShowActivity.class);
                intent.putExtra("pushOrpull", true);
                intent.putExtra("roomid", roomid);
                if (result instanceof JSONObject) {
                    JSONObject res = (JSONObject) result;
                    int statuscode = res.optInt("statuscode");
                    String message = res.optString("message");
                    JSONObject jobject = res.optJSONObject("data");
                    if (statuscode == 0 && jobject != null) {
                        JSONArray playBoxCodes = jobject.optJSONArray("playBoxCodes");
                        JSONArray treasureBoxesJson = jobject.optJSONArray("treasureBoxes");
                        String mediaUrl = jobject.optString("media_url_app");
                        JSONObject resObj = res.optJSONObject("data");
                        String jsonString = resObj.toString();
                        RoomInfo roomInfo = RoomInfo.jsonToBean(jsonString);
                        // When the new authentication setting is on, quality comes from the
                        // server's "param_quality". Otherwise the caller's quality is used, with
                        // null becoming "".
                        if (ResourceManager.getNewAuthenticationEnable()) {
                            String param_quality = jobject.optString("param_quality");
                            intent.putExtra("quality", param_quality);
                        } else {
                            intent.putExtra("quality", quality == null ? "" : quality);
                        }
                        // Defaults to 3. A missing field parses "3". A non-numeric value such as
                        // "hd" throws and leaves 3, while "2" gives 2.
                        int videoQuality = 3;
                        try {
                            videoQuality = Integer.parseInt(jobject.optString("videoQuality", "3"));
                        } catch (Exception e) {
                        }
                        intent.putExtra("videoQuality", videoQuality);
                        intent.putExtra("avatarStatus", avatarStatus);
                        intent.putExtra("avatarReason", avatarReason);
                        intent.putExtra("l_avatar", jobject.optString("l_avatar"));
                        intent.putExtra("floatingEnter", floatingEnter);
                        intent.putExtra("media_url", mediaUrl);
                        intent.putExtra("halfOrFull", "full_screen");
                        intent.putExtra("landscapeEnabled", jobject.optBoolean("landscapeEnabled"));
                        String servIp = jobject.optString("shall_serv_ip");
                        int servPort = jobject.optInt("shall_serv_port");
                        intent.putExtra("shall_serv_ip", servIp);
                        intent.putExtra("shall_serv_port", servPort);
                        if (playBoxCodes != null) {
                            intent.putExtra("playBoxCodes", playBoxCodes.toString());
                        }
                        if (treasureBoxesJson != null) {
                            intent.putExtra("treasureBoxes", treasureBoxesJson.toString());
                        }
                        if (roomInfo != null) {
                            intent.putExtra("roomInfo", roomInfo);
                        }

                        // The enter type is fixed to 1 on this path rather than taken from a
                        // caller.
                        intent.putExtra("enterType", 1);

                        // Only stage data is read here. Host data and redirects through showRoomId
                        // are not handled on this path.
                        JSONObject stageResultData = jobject.optJSONObject("stageResultData");
                        if (stageResultData != null) {
                            StageRoomInfo info = GsonUtils.fromJson(stageResultData.toString(), StageRoomInfo.class);
                            intent.putExtra("stageRoomInfo", info);
                        }

                        context.startActivity(intent);
                    } else {
                        // A status of -4117 shows the server message in a plain alert, which
                        // appears only for Activity contexts, and skips the generic error handling
                        // below.
                        if (statuscode == -4117) {
                            String alertText = res.optString("message");
                            showAlertDialog(context, alertText);
                            return;
                        }
                        // An empty server message falls back to a fixed "cannot connect" string
                        // resource.
                        if (TextUtils.isEmpty(message)) {
                            message = Utils.getString(R.string.dialog_text_can_not_connect_serv);
                        }
                        // Inside AudioShowActivity, the error prompt closes the activity when
                        // pressed. Any other context gets only a toast.
                        if (context instanceof AudioShowActivity) {
                            showDialogAndFinish((AudioShowActivity) context, message, true);
                        } else {
                            Utils.showMessageToast(message);
                        }
                    }
                }
            }
        });
    }
}
