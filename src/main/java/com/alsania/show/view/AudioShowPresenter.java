/*
 * Sends the audio room's toggle, ticket and prop-list requests and turns their replies into view
 * updates. Task-based requests (toggleAnonymous, toggleLiveRemind, requestGameTickets) carry a
 * numeric code and reply through the shared Handler, which passes msg.what and msg.obj on to
 * handleResult. The two prop loaders use HttpRequest callbacks instead, and they share the
 * requesting flag, so only one of them can be pending at a time. The activity and the
 * ShowViewCallback are held through weak references. After release clears them, getActivity and
 * getListener return null.
 */
package com.alsania.show.view;

import android.os.Handler;
import android.os.Message;

import com.elbedex.ui.R;
import com.alsania.domain.GetPropListParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.view.ConfirmDialog;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AudioShowPresenter {
    /**
     * Set while loadBeautyProps or loadClothProps is waiting for its reply. A call to either
     * method made in the meantime returns without sending anything.
     */
    private boolean requesting;
    /**
     * Held weakly so that a pending reply does not keep the activity reachable. release clears it.
     */
    private Reference<AudioShowActivity> activityRef;
    private Reference<ShowViewCallback> listenerRef;
    /**
     * Replies to every RequestTask queued with this handler arrive here: msg.what is the request
     * code and msg.obj the parsed result map. arg1 is passed along, but handleResult does not read
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            handleResult(msg.what, msg.obj, msg.arg1);
        }
    };

    public AudioShowPresenter(AudioShowActivity activity, ShowViewCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.listenerRef = new WeakReference<>(callback);
    }

    private AudioShowActivity getActivity() {
        return null != activityRef ? activityRef.get() : null;
    }

    private ShowViewCallback getListener() {
        return null != listenerRef ? listenerRef.get() : null;
    }

    /**
     * Dismisses the progress indicator and unregisters from ServiceHelper before reading the
     * reply. The status key then picks the branch: 0 dispatches on the request code, -300 opens
     * the recharge hint, and any other status only toasts the server message. A null map gets the
     * cleanup and nothing else.
     */
    private void handleResult(Object... args) {
        Utils.dismissProgress(getActivity());
        ServiceHelper.unregister(getActivity());
        int what = (Integer) args[0];
        String msg = null;
        HashMap<Object, Object> hashMap = (HashMap<Object, Object>) args[1];
        if (hashMap != null) {
            int status = (Integer) hashMap
                    .get(ApiEndpoints.statusCodeKey);
            msg = (String) hashMap.get(ApiEndpoints.messageKey);
            if (status == 0) {
                // Code 20004 is the one toggleAnonymous and toggleLiveRemind send, and the echoed
                // action field tells which toggle finished.
                if (what == 20004) {
                    int action = (int) hashMap.get("action");
                    switch (action) {
                        case 34:
                        case 35:
                            String temp;
                            int affinityValue;
                            // errorCount 0 means the reminder was off before this reply, so the
                            // online notice and the 15On affinity value are used. A value of 1
                            // selects the cancel notice and 15Off.
                            if (getActivity().errorCount == 0) {
                                temp = Utils.getResString(R.string.affinity_online_notice);
                                affinityValue = ShowSelfApp.getAffinityValue("15On");
                            } else {
                                temp = Utils.getResString(R.string.affinity_cancel_online_notice);
                                affinityValue = ShowSelfApp.getAffinityValue("15Off");
                            }
                            // A nonzero affinity value is appended to the notice, e.g. a value of
                            // 5 gives the notice text followed by 5. Zero leaves the text
                            // unchanged.
                            if (affinityValue != 0) {
                                temp = temp + affinityValue;
                            }
                            Utils.showToast(temp);
                            // Flips errorCount between 0 and 1, only after a successful reply, so
                            // that toggleLiveRemind chooses the opposite request next time: 0
                            // becomes 1 and 1 becomes 0.
                            getActivity().errorCount = 1 - getActivity().errorCount;
                            getListener().onRefreshView(ShowViewCallback.RefreshType.LIVE_REMIND, null);
                            break;
                        case 55: //是否匿名
                            Utils.showToast(msg);
                            // The anonymous name from the reply is stored only when switching from
                            // 0 to 1. Switching back keeps the previous name.
                            if (getActivity().baseInfo.getAnonymous() == 0) {
                                getActivity().baseInfo.setAnonymousName((String) hashMap.get("anonyname"));
                            }
                            getActivity().baseInfo.setAnonymous(1 - getActivity().baseInfo.getAnonymous());
                            getListener().onRefreshView(ShowViewCallback.RefreshType.ANONYMOUS, null);
                            break;
                    }
                } else if (what == 20111) {
                    Utils.showToast(msg);
                } else if (what == 20116) {
                    // The GAME_TICKET refresh is skipped when the reply has no ticket entry.
                    if (hashMap.get("ticket") != null) {
                        getListener().onRefreshView(ShowViewCallback.RefreshType.GAME_TICKET, hashMap.get("ticket"));
                    }
                } else if (what == 20118) {
                    // A money value of 0 leaves the stored balance as it is. Any other value
                    // replaces it.
                    int tempMoney = (int) hashMap.get("money");
                    if (tempMoney != 0) {
                        getActivity().baseInfo.setMoney(tempMoney);
                    }
                    Utils.showToast(msg);
                }
            } else {
                // Status -300 gets the recharge dialog instead of a plain toast.
                if (status == -300) {
                    showRechargeHint(msg);
                } else {
                    Utils.showToast(msg);
                }
            }
        }
    }

    /**
     * Shows a hint dialog with the server message, whose button opens the recharge screen. The
     * fast-click check drops repeated taps.
     */
    private void showRechargeHint(String string) {
        Utils.showHintDialog(getActivity(), Utils.getResString(R.string.sweet_hint), string, Utils.getResString(R.string.get_money_free),
                new ConfirmDialog.ActionListener() {
                    @Override
                    public void onAction() {
                        if (Utils.isFastClick())
                            return;
                        GoldHelper.openRecharge(getActivity());
                    }
                });
    }

    /**
     * Sends code 20004 with action 55 and the opposite of the current state, e.g. anonymous 0
     * sends def_anonymous 1. The local state is flipped only when handleResult sees the success
     * reply.
     */
    public void toggleAnonymous(int anonymous) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("roomid", getActivity().getRoomId());
        map.put("action", 55);
        map.put("def_anonymous", 1 - anonymous);
        RequestTask requestTask = new RequestTask(20004, map);
        getActivity().addTask(requestTask, getActivity(), handler);
    }

    /**
     * 开关直播开播提醒
     */
    public void toggleLiveRemind(final int id) {
        // errorCount 1 means the reminder is on: cancelling (action 35) first asks the user to
        // confirm. errorCount 0 subscribes (action 34) at once. Any other value sends nothing.
        if (getActivity().errorCount == 1) {
            // 取消直播提醒
            Utils.showConfirmDialog(getActivity(), Utils.getResString(R.string.startremind_title), "您确定要取消订阅主播" + getActivity().anchor.getAnchor_nickname() + "的开播通知吗？",
                    Utils.getResString(com.dravanex.R.string.negative), Utils.getResColor(com.dravanex.R.color.custom_dialog_negative),
                    Utils.getResString(com.dravanex.R.string.positive), Utils.getResColor(com.dravanex.R.color.custom_dialog_positive),
                    new UserActionListener() {
                        @Override
                        public void userAction(boolean confirmed) {
                            if (confirmed) {
                                HashMap<Object, Object> param = new HashMap<Object, Object>();
                                param.put("roomid", getActivity().getRoomId());
                                param.put("fuid", id);
                                param.put("action", 35);
                                RequestTask requestTask = new RequestTask(20004, param);
                                getActivity().addTask(requestTask
                                        , getActivity(), handler);
                            }
                        }
                    }, true);
        } else if (getActivity().errorCount == 0) {
            HashMap<Object, Object> param = new HashMap<Object, Object>();
            param.put("roomid", getActivity().getRoomId());
            param.put("fuid", id);
            param.put("action", 34);
            RequestTask requestTask = new RequestTask(20004, param);
            getActivity().addTask(requestTask, getActivity(), handler);
        }
    }

    /**
     * Fetches the list from prettyNoUrl and hands its prop_list entry to the listener as
     * BEAUTY_NUMBER. The flag is reset in the callback whatever the outcome. A reply that is not a
     * HashMap, lacks prop_list, or arrives after release produces no refresh.
     */
    public void loadBeautyProps() {
        if (!requesting) {
            requesting = true;
            RequestParams requestParams = new RequestParams();
            String url = HttpRequest.buildUrl(ApiEndpoints.prettyNoUrl,
                    1);
            ResponseParser parser = new GetPropListParser();
            HttpRequest request = new HttpRequest(url,
                    requestParams, parser, ShowSelfApp.getInstance()
                    .getApplicationContext());
            request.execute(new OnRequestFinishListener() {
                @Override
                public void onRequestFinish(HttpRequest request,
                                            Object result) {
                    requesting = false;
                    if (result instanceof HashMap) {
                        HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                        if (hashMap != null && hashMap.containsKey("prop_list")) {
                            if (null != getListener()) {
                                getListener().onRefreshView(ShowViewCallback.RefreshType.BEAUTY_NUMBER, hashMap.get("prop_list"));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as loadBeautyProps, but against the clothes endpoint and refreshing with CLOTH.
     * Because it shares the requesting flag, it is skipped while a beauty-number load is pending.
     */
    public void loadClothProps() {
        if (!requesting) {
            requesting = true;
            RequestParams requestParams = new RequestParams();
            String url = HttpRequest.buildUrl("v2/users/clothes", 1);
            ResponseParser parser = new GetPropListParser();
            HttpRequest request = new HttpRequest(url, requestParams, parser, ShowSelfApp.getInstance().getApplicationContext());
            request.execute(new OnRequestFinishListener() {
                @Override
                public void onRequestFinish(HttpRequest request, Object result) {
                    requesting = false;
                    if (result instanceof HashMap) {
                        HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                        if (hashMap != null && hashMap.containsKey("prop_list")) {
                            if (null != getListener()) {
                                getListener().onRefreshView(ShowViewCallback.RefreshType.CLOTH, hashMap.get("prop_list"));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Queued through ServiceHelper directly rather than through the activity. Its code 20116 reply
     * still reaches this presenter's handler.
     */
    public void requestGameTickets(LoginResultInfo user) {
        HashMap<Object, Object> param = new HashMap<>();
        param.put("uid", user.getUserId());
        RequestTask requestTask = new RequestTask(20116, param);
        ServiceHelper.addTask(requestTask, getActivity(), handler);
    }

    /**
     * Passing this handler to a request routes the request's reply into handleResult.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Clears both weak references and removes every message already queued on the handler, so none
     * of them reaches handleResult afterwards.
     */
    public void release() {
        if (null != listenerRef) {
            listenerRef.clear();
        }

        if (null != activityRef) {
            activityRef.clear();
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
