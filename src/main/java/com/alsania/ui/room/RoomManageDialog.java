/*
 * Shows a bottom popup of room managers, fetched from the room's visitors endpoint, in one of two
 * layouts chosen at construction by activity.isCylaRa(). In the flat layout a row click kicks the
 * user and results arrive in pages. In the sectioned layout, audio masters come first and admins
 * second, and a row click revokes that role. showDialog resets paging and calls loadMembers, whose
 * successful response reaches onMembersLoaded to rebuild the lists and counters. Each removal
 * posts to the server and, only on code 0, decrements the shared counter, rewrites the section
 * title, edits the list and notifies the adapter, so titles show local counts until the next load.
 */
package com.alsania.ui.room;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elbedex.ui.R;
import com.elbedex.ui.binding.RoomManageDialogBinding;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.alsania.cylara.control.PkActionRequest;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.SpaceItemDecoration;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import org.greenrobot.eventbus.EventBus;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomManageDialog implements View.OnClickListener {
    private PopupDialog dialog;
    /**
     * Offset for the next page request. showDialog resets it to 0, and onMembersLoaded moves it
     * forward by the number of users received, in the flat layout only.
     */
    private int startIndex = 0;
    private int roomId;
    private RoomManageDialogBinding binding;
    private RoomManagerItemAdapter simpleAdapter;
    private RoomManagerListAdapter sectionAdapter;

    /**
     * The same list instance backs simpleAdapter, so changing it and then notifying the adapter is
     * enough to update the rows.
     */
    private List<RoomManagerBean> managers;
    private boolean hasMore;
    private AudioShowActivity activity;
    /**
     * Index 0 holds audio masters and index 1 holds admins. The click routing and both remove
     * helpers depend on this order.
     */
    private List<RoomManageGroup> sections;
    private int adminNum;
    private int totalAdminNum;
    private int audioMasterNum;
    private int totalAudioMasterNum;

    public RoomManageDialog(AudioShowActivity activity, int currentRoomId) {
        this.activity = activity;
        roomId = currentRoomId;
        setupViews();
    }

    private void setupViews() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.room_manage_dialog_layout, null, false);
        binding.ivIcon.setOnClickListener(this);
        binding.rlContent.setOnClickListener(this);
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setEnableLoadMore(false);
        if (!activity.drawerOpen) binding.tvTitle.setText("禁言/踢出列表");
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        managers = new ArrayList<>();
        sections = new ArrayList<>();
        if (activity.isCylaRa()) {
            // The manage flag comes from drawerOpen or the anchor being on mic. It is set again on
            // every load, so a state change shows up on the next fetch.
            sectionAdapter = new RoomManagerListAdapter(activity, sections, activity.drawerOpen || activity.isAnchorOnMic());
            sectionAdapter.setManageListener(new RoomManagerItemAdapter.OnManageClickListener() {
                @Override
                public void onManageClick(RoomManagerBean bean, int position) {
                    // Membership in section 0 decides the request: a bean found among the audio
                    // masters is revoked with type 3, and any other bean is treated as an admin
                    // and revoked with type 4. indexOf depends on RoomManagerBean equality.
                    if (sections.get(0).getUsers().indexOf(bean) != -1) {
                        removeAudioMaster(bean);
                    } else {
                        removeAdmin(bean);
                    }
                }
            });
            binding.rvList.setLayoutManager(new LinearLayoutManager(activity));
            binding.rvList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dipToPx(10)));
            binding.rvList.setAdapter(sectionAdapter);
        } else {
            simpleAdapter = new RoomManagerItemAdapter(activity, managers, 0, true);
            simpleAdapter.setManageListener(new RoomManagerItemAdapter.OnManageClickListener() {
                @Override
                public void onManageClick(RoomManagerBean bean, int position) {
                    kickUser(bean);
                }
            });
            binding.rvList.setLayoutManager(new LinearLayoutManager(activity));
            binding.rvList.setAdapter(simpleAdapter);
        }
    }

    /**
     * A page is fetched only when the last response was full; otherwise the footer switches to its
     * no-more-data state.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        if (hasMore) {
            loadMembers();
        } else {
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void onMembersLoaded(BaseResponse response) {
        // The counters are read before the layout branch, and both arrays are parsed each time,
        // even though the flat layout uses only users.
        adminNum = response.getInt("admin_num");
        totalAdminNum = response.getInt("total_admin_num");
        audioMasterNum = response.getInt("audioMasterNum");
        totalAudioMasterNum = response.getInt("totalAudioMasterNum");
        ArrayList<RoomManagerBean> users = RoomManagerBean.managerBeans(response.getJsonArray("user", response.data));
        ArrayList<RoomManagerBean> audioMasters = RoomManagerBean.managerBeans(response.getJsonArray("audioMaster", response.data));
        if (!activity.isCylaRa()) {
            binding.tvMoney.setText(String.format(activity.getString(R.string.room_manage_dialog_list_title), adminNum, totalAdminNum));
            binding.tvMoney.setVisibility(View.VISIBLE);
            // Only the first page (startIndex 0) clears the list and chooses between the list and
            // the empty view; later pages append. For example, a first page of 20 users sets
            // startIndex to 20, so the next request sends startindex 20.
            if (startIndex == 0) {
                managers.clear();
                if (users.size() == 0) {
                    binding.refreshLayout.setVisibility(View.GONE);
                    binding.tvScore.setVisibility(View.VISIBLE);
                } else {
                    binding.refreshLayout.setVisibility(View.VISIBLE);
                    binding.tvScore.setVisibility(View.GONE);
                }
            }
            // Fewer than 20 users ends paging; 20 or more leaves hasMore true.
            if (users.size() < 20) {
                hasMore = false;
                binding.refreshLayout.setNoMoreData(true);
            } else {
                hasMore = true;
                binding.refreshLayout.setNoMoreData(true);
            }
            if (users.size() > 0) {
                managers.addAll(users);
                simpleAdapter.notifyDataSetChanged();
                startIndex += users.size();
            }
        } else {
            binding.tvMoney.setVisibility(View.GONE);
            // The sectioned layout does not page. Each non-empty load replaces both sections. When
            // both arrays are empty, the old sections stay in memory but are hidden behind the
            // empty view.
            if (users.size() <= 0 && audioMasters.size() <= 0) {
                binding.refreshLayout.setVisibility(View.GONE);
                binding.tvScore.setVisibility(View.VISIBLE);
            } else {
                binding.refreshLayout.setVisibility(View.VISIBLE);
                binding.tvScore.setVisibility(View.GONE);
                sections.clear();
                RoomManageGroup master = new RoomManageGroup();
                master.setTitle(String.format(activity.getString(R.string.room_host_dialog_list_title), audioMasterNum, totalAudioMasterNum));
                master.setUsers(audioMasters);
                sections.add(master);
                RoomManageGroup manager = new RoomManageGroup();
                manager.setTitle(String.format(activity.getString(R.string.room_manage_dialog_list_title), adminNum, totalAdminNum));
                manager.setUsers(users);
                sections.add(manager);
                sectionAdapter.setManageMode(activity.drawerOpen || activity.isAnchorOnMic());
                sectionAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadMembers() {
        Map<String, Object> params = new HashMap<>();
        params.put("startindex", startIndex);
        params.put("recordnum", 100);
        // For roomId 5 this yields "/v2/rooms/5/members/visitors/1".
        String url = "/" + String.format("v2/rooms/%1$d/members/visitors/%2$d", roomId, 1);
        ApiClient.get(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                // A nonzero code only shows the server message; lists and counters keep their
                // previous values.
                if (code == 0) {
                    onMembersLoaded(response);
                } else {
                    Utils.showToast(msg);
                }
            }
        });
    }

    /**
     * The analytics event is sent before the request, so it is recorded even when the kick fails.
     */
    private void kickUser(RoomManagerBean bean) {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setModule("Room");
        builder.setPage("RoomManagement");
        builder.setEvent("Decontrol");
        builder.setAction(EventAction.Click);
        builder.addParam("roomId", roomId);
        builder.addParam("userId", AppPreferences.getLoginInfo().getUserId());
        builder.addParam("customerType", activity.baseInfo.getRole());
        tracker.track(builder.build());
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("fuid", bean.getUid());
        params.put("action", 8);
        ApiClient.phpPost("/" + String.format("serv_interact_shall.php"), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                if (code == 0) {
                    onUserKicked(bean);
                } else {
                    Utils.showToast(msg);
                }
            }
        });
    }

    /**
     * The position is read before removal so notifyItemRemoved receives the row's old index.
     * adminNum is lowered first so the header shows the new count.
     */
    private void onUserKicked(RoomManagerBean bean) {
        adminNum--;
        binding.tvMoney.setText(String.format(activity.getString(R.string.room_manage_dialog_list_title), adminNum, totalAdminNum));
        int position = managers.indexOf(bean);
        managers.remove(bean);
        simpleAdapter.notifyItemRemoved(position);
    }

    private void removeAdmin(RoomManagerBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("targetUid", bean.getUid());
        params.put("uid", AppPreferences.getLoginInfo().getUserId());
        params.put("type", 4);
        ApiClient.post("/v2/yrooms/room/manage", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                if (code == 0) {
                    onAdminRemoved(bean);
                } else {
                    Utils.showToast(msg);
                }
            }
        });
    }

    /**
     * The list is refreshed as a whole with notifyDataSetChanged; the index returned by
     * removeFromAdminList is not used.
     */
    private void onAdminRemoved(RoomManagerBean bean) {
        adminNum--;
        removeFromAdminList(bean);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * The title is rebuilt from adminNum, so callers must decrement it before calling, as
     * onAdminRemoved does.
     */
    private int removeFromAdminList(RoomManagerBean bean) {
        int index = sections.get(1).getUsers().indexOf(bean);
        sections.get(1).setTitle(String.format(activity.getString(R.string.room_manage_dialog_list_title), adminNum, totalAdminNum));
        sections.get(1).getUsers().remove(bean);
        return sections.get(1).getUsers().size() + 2 + index;
    }


    /**
     * Posts to the same endpoint as removeAdmin but with type 3, and tags the analytics event with
     * the RoomHost page.
     */
    private void removeAudioMaster(RoomManagerBean bean) {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setModule("Room");
        builder.setPage("RoomHost");
        builder.setEvent("Decontrol");
        builder.setAction(EventAction.Click);
        builder.addParam("roomId", roomId);
        builder.addParam("userId", AppPreferences.getLoginInfo().getUserId());
        builder.addParam("customerType", activity.baseInfo.getRole());
        tracker.track(builder.build());
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("targetUid", bean.getUid());
        params.put("uid", AppPreferences.getLoginInfo().getUserId());
        params.put("type", 3);
        ApiClient.post("/v2/yrooms/room/manage", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                if (code == 0) {
                    onAudioMasterRemoved(bean);
                } else {
                    Utils.showToast(msg);
                }
            }
        });
    }

    /**
     * audioMasterNum is decremented before removeFromHostList so the rebuilt section title carries
     * the new count.
     */
    private void onAudioMasterRemoved(RoomManagerBean bean) {
        audioMasterNum--;
        postUserUpdateEvent(bean.getUid());
        removeFromHostList(bean);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * An EventBus post goes out only when the demoted user is on a mic: a PkActionRequest for this
     * room with seat 0 and action type 13, for whatever subscriber handles it.
     */
    private void postUserUpdateEvent(int uid) {
        if (activity.isUserOnMic(uid)) {
            PkActionRequest pkActionRequest = new PkActionRequest();
            pkActionRequest.setSeatNum(0);
            pkActionRequest.setRoomId(roomId);
            pkActionRequest.setActionType(13);
            EventBus.getDefault().post(pkActionRequest);
        }
    }

    private int removeFromHostList(RoomManagerBean bean) {
        int index = sections.get(0).getUsers().indexOf(bean);
        sections
                .get(0)
                .setTitle(String.format(activity.getString(R.string.room_host_dialog_list_title), audioMasterNum, totalAudioMasterNum));
        sections.get(0).getUsers().remove(bean);
        return index + 1;
    }

    public void dismissDialog() {
        // Does nothing if the dialog has never been shown.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; a click from any view whose id matches neither
        // branch is ignored.
        int id = v.getId();
        if (id == R.id.room_manage_dialog_list) {
            showManagerList();
        } else if (id == R.id.room_manage_dialog_note) {
            showRoomRule();
        }
    }

    private void showRoomRule() {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setModule("Room");
        builder.setPage("RoomHome");
        builder.setEvent("Rule");
        builder.setAction(EventAction.View);
        builder.addParam("roomId", roomId);
        builder.addParam("userId", AppPreferences.getLoginInfo().getUserId());
        builder.addParam("customerType", activity.baseInfo.getRole());
        tracker.track(builder.build());
        // The rule page address passes through PortalConfig.onBackend before the activity opens it
        // as a top-layer page.
        activity.handleTopLayerUrl(com.alsania.net.PortalConfig.onBackend("https://www.liveroom.example/roomManagerRule"));
    }

    private void showManagerList() {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setModule("Room");
        builder.setPage("RoomManagement");
        builder.setEvent("ViewList");
        builder.setAction(EventAction.Click);
        builder.addParam("roomId", roomId);
        builder.addParam("userId", AppPreferences.getLoginInfo().getUserId());
        builder.addParam("customerType", activity.baseInfo.getRole());
        tracker.track(builder.build());
        // A new sub-dialog is built on each click. Its manage flag is true when the room role is
        // 10 or the anchor is on mic.
        RoomManageSubDialog dialog = new RoomManageSubDialog(activity, roomId, activity.roomInfo.getRole() == 10 || activity.isAnchorOnMic());
        dialog.show();
    }

    public void showDialog() {
        // Resetting startIndex makes the coming response take the first-page path, which clears
        // the old rows. The request is asynchronous, so a reshown dialog shows its earlier content
        // until the response arrives.
        startIndex = 0;
        loadMembers();
        if (dialog != null) {
            dialog.reshow();
        } else {
            dialog = new PopupDialog();
            // The first show creates the popup at a fixed height of 408 dp; later calls reuse it
            // through reshow.
            dialog.showAtGravity(activity, binding.getRoot(), 1f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(408), 0);
        }
    }
}
