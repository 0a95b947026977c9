/*
 * Shows a bottom popup that lists the users banned from speaking in one room and lets the viewer
 * lift each ban. show() fetches the list from the room's restrictions endpoint with type 1.
 * showForbiddenList() turns the response into RoomManagerBean rows in the shared managers list. A
 * tap on a row's cancel button logs an analytics event and sends a DELETE for that user; on
 * success removeManager() drops the row and lowers forbiddenCount, which the title shows. The
 * binding and adapter are built once in the constructor and reused by every later show().
 */
package com.alsania.ui.room;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elbedex.ui.R;
import com.elbedex.ui.binding.RoomManageForbiddenDialogBinding;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForbiddenListDialog implements View.OnClickListener {
    private AudioShowActivity activity;
    private int roomId;

    private RoomManageForbiddenDialogBinding binding;
    private RoomManagerItemAdapter managerAdapter;
    private List<RoomManagerBean> managers;

    private PopupDialog popup;
    //禁言人数
    private int forbiddenCount;

    /**
     * Builds the views and adapter at once but loads nothing; rows arrive only after show() calls
     * loadForbiddenList().
     */
    public ForbiddenListDialog(AudioShowActivity activity, int roomId) {
        this.activity = activity;
        this.roomId = roomId;

        initViews();
    }

    /**
     * Lifts the ban on one user. The local row and title count change only after the server
     * replies with code 0; otherwise the message is toasted and the row stays.
     */
    private void unbanUser(RoomManagerBean bean) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", 1);
        param.put("uid", AppPreferences.getLoginInfo().getUserId());
        param.put("fuid", bean.getUid());

        // The uid is concatenated before formatting and roomId fills %d, so room 12 and uid 345
        // give /v2/yrooms/12/restrictions/345.
        String url = String.format("/v2/yrooms/%d/restrictions/" + bean.getUid(), roomId);
        ApiClient.delete(url, param)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse response) {
                        if (code == 0) {
                            removeManager(bean);
                        } else {
                            Utils.showToast(msg);
                        }
                    }
                });
    }

    /**
     * Fetches the ban list for roomId. The reply arrives asynchronously, so rows may show earlier
     * data until it lands. On failure the previous managers and title count are left as they were,
     * only hidden behind the empty view.
     */
    private void loadForbiddenList() {
        Map<String, Object> param = new HashMap<>();
        //禁言列表
        param.put("type", 1);

        String url = String.format("/v2/yrooms/%d/restrictions", roomId);
        ApiClient.get(url, param)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse response) {
                        if (code == 0) {
                            binding.managerRecycler.setVisibility(View.VISIBLE);
                            showForbiddenList(response);
                        } else {
                            binding.managerRecycler.setVisibility(View.GONE);
                            binding.managerEmpty.setVisibility(View.VISIBLE);
                            Utils.showToast(msg);
                        }
                    }
                });
    }


    /**
     * Inflates with no parent because the root is handed to PopupDialog in show(). The adapter is
     * given the managers list itself, so rows change only when managers is changed and a notify
     * call follows. Mode 1 makes rows show the operator name, and manageable true shows the cancel
     * button.
     */
    private void initViews() {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity),
                R.layout.room_manage_forbidden_dialog_layout,
                null,
                false
        );

        binding.note.setOnClickListener(this);

        managers = new ArrayList<>();
        managerAdapter = new RoomManagerItemAdapter(activity, managers, 1,true);
        managerAdapter.setManageListener(new RoomManagerItemAdapter.OnManageClickListener() {
            @Override
            public void onManageClick(RoomManagerBean bean, int position) {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setGroup("Room");//事件分组
                builder.setModule("RoomManagement");//模块
                builder.setEventName("LiftBan");//事件名称
                builder.setAction(EventAction.Click);//事件行为
                builder.put("roomId", roomId);//房间号
                builder.put("userId", bean.getUid());//用户id
                builder.put("customerType", activity.baseInfo.getRole());//客户类型
                tracker.track(builder.build());

                unbanUser(bean);
            }
        });
        binding.managerRecycler.setLayoutManager(new LinearLayoutManager(activity));
        binding.managerRecycler.setAdapter(managerAdapter);
    }



    /**
     * Rebuilds the rows from the response's "entities" array. A missing or empty array clears the
     * rows and shows the empty view. The title count always ends equal to managers.size().
     */
    private void showForbiddenList(BaseResponse response) {
        JSONArray array = response.getJsonArray("entities", response.data);
        if (array != null && array.length() > 0) {
            List<RoomManagerBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                RoomManagerBean bean = new RoomManagerBean();
                bean.setUid(object.optInt("uid"));
                bean.setGender(object.optInt("gender"));
                bean.setName(object.optString("nickname"));
                bean.setAvatar(object.optString("avatar"));
                bean.setLevel(object.optString("profileprogress"));
                bean.setOperatorName(object.optString("operatorNickname"));

                list.add(bean);
            }

            managers.clear();
            if (list.size() > 0) {
                managers.addAll(list);
                managerAdapter.notifyDataSetChanged();
                binding.managerEmpty.setVisibility(View.GONE);
            } else {
                binding.managerEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            managers.clear();
            managerAdapter.notifyDataSetChanged();
            binding.managerEmpty.setVisibility(View.VISIBLE);
        }

        // Resets the counter from the rebuilt list so that later removeManager() decrements start
        // from the real count; for example, three entries give a title of 3 and one unban makes it
        // 2.
        forbiddenCount = managers.size();
        binding.managerListTitle.setText(
                String.format(
                        activity.getString(R.string.room_manage_sub_fragment_forbidden_title),
                        forbiddenCount
                )
        );
    }

    /**
     * Updates only local state after a successful unban; nothing is reloaded from the server.
     */
    private void removeManager(RoomManagerBean manager) {
        forbiddenCount -= 1;
        binding.managerListTitle.setText(
                String.format(
                        activity.getString(R.string.room_manage_sub_fragment_forbidden_title),
                        forbiddenCount
                )
        );

        // Index is read before removal because notifyItemRemoved needs the old position: with [A,
        // B, C], removing B gives index 1, leaves [A, C] and turns the title from 3 to 2.
        int position = managers.indexOf(manager);
        managers.remove(manager);
        managerAdapter.notifyItemRemoved(position);
        // After the last row goes, the empty view is shown while the recycler stays visible with
        // no rows.
        if (managers.isEmpty()) {
            binding.managerEmpty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Logs a view event for the rules entry and asks the activity to open the room manager rule
     * page, with the address first passed through PortalConfig.onBackend.
     */
    private void openRuleDialog() {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setGroup("Room");//事件分组
        builder.setModule("RoomHome");//模块
        builder.setEventName("Rule");//事件名称
        builder.setAction(EventAction.View);//事件行为
        builder.put("roomId", roomId);//房间号
        builder.put("userId", AppPreferences.getLoginInfo().getUserId());//用户id
        builder.put("customerType", activity.baseInfo.getRole());//客户类型
        tracker.track(builder.build());

        activity.handleTopLayerUrl(com.alsania.net.PortalConfig.onBackend("https://www.liveroom.example/roomManagerRule"));
    }

    /**
     * Does nothing before the first show(), since popup is created there.
     */
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Reloads the list on every call. The first call creates the PopupDialog at the bottom of the
     * screen, full width and 408 dp high; later calls show that same popup again, keeping its view
     * and adapter.
     */
    public void show() {
        loadForbiddenList();

        if (popup != null) {
            popup.show();
        } else {
            popup = new PopupDialog();
            popup.showPopup(
                    activity,
                    binding.getRoot(),
                    1f,
                    Gravity.BOTTOM,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dipToPx(408f),
                    0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.note:
                openRuleDialog();
                break;
        }
    }
}
