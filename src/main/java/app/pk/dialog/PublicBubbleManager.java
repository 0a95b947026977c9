/*
 * Loads the signed-in user's chat bubbles from the server, shows them in a PublicMsgBubbleDialog
 * and sends wear or take-off requests when the user picks one. requestBubbleList fills the shared
 * bubbles list and calls showBubbleDialog. The dialog's selection listener calls
 * changeBubbleStatus, which updates the local statuses and asks the dialog to refresh. Locally,
 * status 2 marks the worn bubble and 1 an idle one; after a successful wear, only the chosen
 * bubble is at 2. changeBubbleStatus relies on bubbleDialog already existing, which holds when the
 * dialog's own listener starts it.
 */
package app.pk.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PublicBubbleBean;
import com.alsania.net.AccountStore;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.PublicBubbleActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.view.PublicMsgBubbleDialog;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicBubbleManager {
    /**
     * Shared list of bubbles. requestBubbleList clears and refills this same object, and
     * changeBubbleStatus indexes into it by dialog position.
     */
    public ArrayList<PublicBubbleBean> bubbles = new ArrayList();
    private PublicMsgBubbleDialog bubbleDialog;
    private Activity activity;
    private Context context;
    private LoginResultInfo loginInfo;

    /**
     * The activity is kept for the list request and for finding a fragment manager; strings,
     * toasts and the change request use the application context. Login info is read once here, so
     * the user id in request URLs is the one saved at construction.
     */
    public PublicBubbleManager(@NonNull Activity context) {
        this.activity = context;
        this.context = context.getApplicationContext();
        this.loginInfo = AppPreferences.loadLoginInfo(this.context);
    }


    //重置之前使用的气泡状态
    private void resetBubbleStatus(int status) {
        // Example: with statuses [2, 1, 0] and status 2, the list becomes [1, 1, 0]; statuses
        // other than the one passed are untouched.
        for (PublicBubbleBean bubbleBean : bubbles) {
            //找到原使用的气泡，将其状态变为闲置
            if (status == bubbleBean.getStatus()) {
                bubbleBean.setStatus(1);
            }
        }
    }

    public void requestBubbleList() {

        RequestParams params = new RequestParams();
        String url = HttpRequest.buildUrl(String.format("v2/users/bubble/list/%d", loginInfo.getUserId()), 1);

        HttpRequest request = new HttpRequest(url, params, new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE), activity);
        request.requestGet(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    // A response without statuscode reads as -1 and, like any nonzero code, is
                    // dropped without showing the dialog.
                    int statusCode = json.optInt("statuscode", -1);
                    if (statusCode == 0) {
                        JSONObject data = json.optJSONObject(ResponseParser.DATA_KEY);
                        if (data != null) {
                            JSONArray entities = data.optJSONArray("entities");
                            // The list is emptied once data is present, even if entities is
                            // missing or empty; the dialog is then shown with no bubbles.
                            bubbles.clear();
                            if (entities != null && entities.length() > 0) {
                                for (int i = 0; i < entities.length(); i++) {
                                    PublicBubbleBean bubble = new PublicBubbleBean();
                                    JSONObject entity = entities.optJSONObject(i);
                                    String name = entity.optString("name");
                                    String descr = entity.optString("descr");
                                    String previewUrl = entity.optString("previewUrl");
                                    int duration = entity.optInt("duration");
                                    int deadline = entity.optInt("deadline");
                                    int status = entity.optInt("status");
                                    int adminPropId = entity.optInt("adminPropId");
                                    bubble.setName(name);
                                    bubble.setDescr(descr);
                                    bubble.setPreviewUrl(previewUrl);
                                    bubble.setDuration(duration);
                                    bubble.setDeadline(deadline);
                                    bubble.setStatus(status);
                                    bubble.setAdminPropId(adminPropId);
                                    bubbles.add(bubble);
                                }
                            }

                            // Called inside the data check, so the dialog opens only after a
                            // response with statuscode 0 and a data object.
                            showBubbleDialog(bubbles);
                        }
                    }
                }
            }
        });
    }

    //改变公屏状态
    public void changeBubbleStatus(int bubbleId, int status, int changePos) {
        // status is the value sent to the server: 0 to wear and 1 to take off, as chosen in
        // onBubbleSelected. changePos is an index into bubbles and must still be valid when the
        // response arrives.
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        params.putInt("adminPropId", bubbleId);
        params.putInt("status", status);
        String url = AccountStore.getInstance().buildUrl("v2/users/bubble/change");
        HttpRequest request = new HttpRequest(url, params, parser, context);
        request.requestPost(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object result) {
                JSONObject json = null;

                if (result instanceof JSONObject) {
                    json = (JSONObject) result;
                    int statusCode = json.optInt("statuscode");
                    String message = json.optString(ApiEndpoints.messageKey);
                    if (statusCode == 0) {
                        //佩戴或者卸下成功
                        if (status == 1) {
                            // A take-off only marks this bubble idle.
                            bubbles.get(changePos).setStatus(1);
                            Utils.showToast(context.getString(R.string.public_bubble_off_success));
                        } else {
                            //先将处于佩戴状态的气泡设置为闲置状态
                            resetBubbleStatus(2);
                            // resetBubbleStatus(2) has already set the previously worn bubble to
                            // idle, so this leaves exactly one worn bubble.
                            bubbles.get(changePos).setStatus(2);
                            Utils.showToast(context.getString(R.string.public_bubble_wear_success));

                        }
                        // The dialog is told to redraw after the local statuses change; it exists
                        // here when the request was started from its listener.
                        bubbleDialog.refreshBubbles();
                    } else {
                        // A nonzero status shows the server's message and leaves the local
                        // statuses unchanged.
                        Utils.showToast(message);
                    }
                }
            }
        });
    }

    public void showBubbleDialog(ArrayList<PublicBubbleBean> bubbles) {
        // The dialog is built only on the first call; later calls reuse it and do not pass it the
        // bubbles argument again.
        if (bubbleDialog == null) {
            bubbleDialog = new PublicMsgBubbleDialog(activity, bubbles);
        }
        // Only these two activity types get the dialog shown; for any other activity it is created
        // but not shown.
        if (activity instanceof AudioShowActivity) {
            bubbleDialog.show(((AudioShowActivity) activity).getSupportFragmentManager(), "bubble");
        } else if (activity instanceof PublicBubbleActivity) {
            bubbleDialog.show(((PublicBubbleActivity) activity).getSupportFragmentManager(), "bubble");
        }

        // The listener is set again on every call, replacing the previous one.
        bubbleDialog.setBubbleListener(new PublicMsgBubbleDialog.BubbleSelectListener() {

            @Override
            public void onDismiss() {
                // Closing the dialog restores the audio show layout with offsets 0, 0.
                if (activity instanceof AudioShowActivity) {
                    ((AudioShowActivity)activity).restoreLayout(0, 0);
                }
            }

            @Override
            public void onBubbleSelected(int status, int pos, int bubbleId) {
                // Maps the bubble's current status to the request: idle (1) asks to wear with 0,
                // worn (2) asks to take off with 1, and any other status only shows the
                // not-obtained tip.
                switch (status) {
                    case 1:
                        changeBubbleStatus(bubbleId, 0, pos);
                        break;
                    case 2:
                        changeBubbleStatus(bubbleId, 1, pos);
                        break;
                    default:
                        Utils.showToast(ResourceManager.getBubbleNotGetTip());
                        break;
                }
            }
        });
    }

}
