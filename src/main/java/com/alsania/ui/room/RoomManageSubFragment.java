/*
 * Fragment that lists one kind of room restriction, chosen by subType, and lets a manager undo it
 * row by row. newInstance stores the arguments; onCreateView inflates the binding and initViews
 * reads them, builds the adapter and calls loadList, which picks a title format and a loader.
 * Muted and kicked users come in a single GET bound by bindRestrictionList, while the blacklist is
 * paged 20 at a time through load-more using loadOffset. A manage click reaches
 * handleManagerAction, which sends the matching undo request and logs a click event; each success
 * goes through removeManager to drop the row and lower the title count.
 */
package com.alsania.ui.room;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elbedex.ui.R;
import com.elbedex.ui.binding.RefreshListBinding;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomManageSubFragment extends Fragment {
    /**
     * Selects the list, its title and its undo action; 0 or any other value loads nothing.
     */
    private int subType;
    private boolean managePermission = true;
    private RefreshListBinding binding;
    private RoomManagerItemAdapter adapter;
    private int roomId;
    /**
     * Server offset of the next blacklist page; only the blacklist loader and removeManager move
     * it.
     */
    private int loadOffset;
    /**
     * Starts false, so load-more does nothing until a full blacklist page of 20 sets it.
     */
    private boolean hasMoreData;
    private List<RoomManagerBean> managers;
    /**
     * Count shown in the title: the server's total_number for the blacklist, the list size for the
     * other two, minus one per removal.
     */
    private int totalCount;
    /**
     * Format string that takes totalCount, set by loadList before any loader runs.
     */
    private String titleFormat;
    /**
     * Host activity, cast in initViews, so the fragment must be attached to an AudioShowActivity.
     */
    private AudioShowActivity activity;

    private void releaseBlackout(RoomManagerBean manager, int position) {

        Map map = new HashMap();
        map.put("fuid", manager.getUid());
        map.put("type", 2);
        // Posts type 2 with the user's id to the blacklist-manage endpoint; unlike the other undo
        // calls, it shows the server message on success too.
        ApiClient.phpPost("/" + ApiEndpoints.manageBlacklistUrl, map).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String message, BaseResponse response) {
                if (responseCode == 0) {
                    removeManager(manager);
                }
                Utils.showToastMessage(message);
            }
        });
    }

    //解禁
    private void liftBan(RoomManagerBean manager, int position) {
        Map map = new HashMap();
        map.put("type", 1);
        map.put("uid", AppPreferences.getLoginInfo().getUserId());
        map.put("fuid", manager.getUid());
        // For roomId 88 and uid 1001 the path is "/v2/yrooms/88/restrictions/1001"; type 1 matches
        // the type the muted list is loaded with.
        ApiClient.delete(String.format("/v2/yrooms/%d/restrictions/" + manager.getUid(), roomId), map).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String message, BaseResponse response) {
                if (responseCode == 0) {
                    removeManager(manager);
                } else {
                    Utils.showToastMessage(message);
                }
            }
        });
    }

    //移除踢出
    private void releaseKicked(RoomManagerBean manager, int position) {
        Map map = new HashMap();
        map.put("type", 2);
        map.put("uid", AppPreferences.getLoginInfo().getUserId());
        map.put("fuid", manager.getUid());
        // Same DELETE as liftBan except type 2, the type loadKickedList queries with.
        ApiClient.delete(String.format("/v2/yrooms/%d/restrictions/" + manager.getUid(), roomId), map).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String message, BaseResponse response) {
                if (responseCode == 0) {
                    removeManager(manager);
                } else {
                    Utils.showToastMessage(message);
                }
            }
        });
    }

    //1禁言2被踢3黑名单
    private void handleManagerAction(RoomManagerBean manager, int position) {
        String action = "";
        // Starts the undo call for the current list; the request finishes later, so the row is
        // removed only in its callback.
        switch (subType) {
            case 0:
                break;
            case 1:
                liftBan(manager, position);
                action = "LiftBan";
                break;
            case 2:
                releaseKicked(manager, position);
                action = "ReleaseKicked";
                break;
            case 3:
                releaseBlackout(manager, position);
                action = "ReleaseBlackout";
                break;
            default:
                break;
        }
        // The click is logged right away for every subType, before the undo request answers, with
        // an empty element name when subType has no action.
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setPage("Room");
        builder.setModule("RoomManagement");
        builder.setElement(action);
        builder.setEventType(EventAction.Click);
        builder.addParam("roomId", roomId);
        builder.addParam("userId", manager.getUid());
        builder.addParam("customerType", activity.baseInfo.getRole());
        tracker.track(builder.build());
    }

    private void loadBlacklist() {
        Map map = new HashMap();
        map.put("startindex", loadOffset);
        map.put("recordnum", 20);
        ApiClient.phpPost("/" + ApiEndpoints.getBlacklistUrl, map).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String message, BaseResponse response) {
                // Ends the load-more spinner for any outcome before the body is examined.
                binding.refreshLayout.finishLoadMore();
                if (responseCode == 0) {
                    JSONArray jsonArray = response.getJsonArray("users", response.data);
                    ArrayList<RoomManagerBean> list = RoomManagerBean.blackListBeans(jsonArray);
                    totalCount = response.getInt("total_number");
                    // Only the first page clears the list and chooses between showing the list and
                    // the placeholder image.
                    if (loadOffset == 0) {
                        //第一页
                        managers.clear();
                        if (list.size() == 0) {
                            binding.refreshLayout.setVisibility(View.GONE);
                            binding.placeholderImage.setVisibility(View.VISIBLE);
                        } else {
                            binding.refreshLayout.setVisibility(View.VISIBLE);
                            binding.placeholderImage.setVisibility(View.GONE);
                        }
                    }

                    // A page shorter than 20 is the last: from offset 20 a full page moves
                    // loadOffset to 40 and keeps load-more on, while a page of 5 moves it to 25
                    // and stops.
                    if (list.size() < 20) {
                        hasMoreData = false;
                        binding.refreshLayout.setNoMoreData(true);
                    } else {
                        hasMoreData = true;
                        binding.refreshLayout.setNoMoreData(false);
                    }

                    if (list.size() > 0) {
                        managers.addAll(list);
                        adapter.notifyDataSetChanged();
                        loadOffset += list.size();
                    }
                } else {
                    // On failure the rows already shown stay; the placeholder appears only when
                    // there are none.
                    if (managers.size() == 0) {
                        binding.refreshLayout.setVisibility(View.GONE);
                        binding.placeholderImage.setVisibility(View.VISIBLE);
                    }
                    Utils.showToastMessage(message);
                }
                // The title is rewritten even on failure, using the last known total.
                binding.placeholderText.setText(String.format(titleFormat, totalCount));
            }
        });
    }

    //禁言名单
    private void loadForbiddenList() {
        Map<String, Object> map = new HashMap();
        map.put("type", 1);
        ApiClient.get(String.format("/v2/yrooms/%d/restrictions", roomId), map).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String message, BaseResponse response) {

                if (responseCode == 0) {
                    bindRestrictionList(response);
                } else {
                    binding.refreshLayout.setVisibility(View.GONE);
                    binding.placeholderImage.setVisibility(View.VISIBLE);
                    Utils.showToastMessage(message);
                }
                // Muted and kicked counts come from the list size rather than a server total;
                // after a failure it is the number of rows left from before.
                totalCount = managers.size();
                binding.placeholderText.setText(String.format(titleFormat, totalCount));
            }
        });
    }

    public static RoomManageSubFragment newInstance(int subType, int roomId, boolean managePermission) {
        RoomManageSubFragment fragment = new RoomManageSubFragment();
        Bundle bundle = new Bundle();
        // subType is stored under "subId", the key initViews reads back.
        bundle.putInt("subId", subType);
        bundle.putInt("roomId", roomId);
        bundle.putBoolean("managePermission", managePermission);
        fragment.setArguments(bundle);
        return fragment;
    }

    //被踢名单
    private void loadKickedList() {
        Map<String, Object> map = new HashMap();
        map.put("type", 2);
        ApiClient.get(String.format("/v2/yrooms/%d/restrictions", roomId), map).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String message, BaseResponse response) {

                if (responseCode == 0) {
                    bindRestrictionList(response);
                } else {
                    binding.refreshLayout.setVisibility(View.GONE);
                    binding.placeholderImage.setVisibility(View.VISIBLE);
                    Utils.showToastMessage(message);
                }
                totalCount = managers.size();
                binding.placeholderText.setText(String.format(titleFormat, totalCount));
            }
        });
    }

    private void loadList() {
        switch (subType) {
            case 0:
                break;
            case 1:
                // Each branch sets titleFormat before its loader so the callback can format the
                // count; onLoadMore calls this again, which for the blacklist fetches from
                // loadOffset.
                titleFormat = activity.getString(R.string.room_manage_sub_fragment_forbidden_title);
                loadForbiddenList();
                break;
            case 2:
                titleFormat = activity.getString(R.string.room_manage_sub_fragment_kick_title);
                loadKickedList();
                break;
            case 3:
                titleFormat = activity.getString(R.string.room_manage_sub_fragment_blicklist_title);
                loadBlacklist();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        Bundle bundle = getArguments();
        subType = bundle.getInt("subId");
        roomId = bundle.getInt("roomId");
        managePermission = bundle.getBoolean("managePermission");
        activity = (AudioShowActivity) getActivity();
        // Pull-down refresh stays off for every list; only the paged blacklist gets load-more.
        binding.refreshLayout.setEnableRefresh(false);
        if (subType == 3) {
            binding.refreshLayout.setEnableLoadMore(true);
        } else {
            binding.refreshLayout.setEnableLoadMore(false);
        }
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // The list is created before the adapter, which is handed this same list; later changes
        // are announced through notify calls.
        managers = new ArrayList<RoomManagerBean>();
        adapter = new RoomManagerItemAdapter(activity, managers, subType, managePermission);
        adapter.setManageListener(new RoomManagerItemAdapter.OnManageClickListener() {
            @Override
            public void onManageClick(RoomManagerBean model, int position) {
                handleManagerAction(model, position);
            }
        });
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerList.setAdapter(adapter);
        loadList();
    }

    /**
     * With no more pages it only closes the footer in its no-more state instead of requesting.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        if (hasMoreData) {
            loadList();
        } else {
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    //禁言和踢出名单
    private void bindRestrictionList(BaseResponse baseResponse) {
        JSONArray jsonArray = baseResponse.getJsonArray("entities", baseResponse.data);
        // A null or empty entities array leaves the current rows untouched and shows the
        // placeholder only when there are none.
        if (jsonArray != null && jsonArray.length() > 0) {
            //有数据
            ArrayList<RoomManagerBean> beans = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                RoomManagerBean manageBean = new RoomManagerBean();
                manageBean.setUid(jsonObject.optInt("uid"));
                manageBean.setGender(jsonObject.optInt("gender"));
                manageBean.setName(jsonObject.optString("nickname"));
                manageBean.setAvatar(jsonObject.optString("avatar"));
                // profileprogress fills the level field and operatorNickname fills the operator
                // name.
                manageBean.setLevel(jsonObject.optString("profileprogress"));
                manageBean.setOperatorName(jsonObject.optString("operatorNickname"));
                beans.add(manageBean);
            }
            // A non-empty answer replaces the whole list, since these lists arrive in one call.
            managers.clear();
            if (beans.size() > 0) {
                managers.addAll(beans);
                adapter.notifyDataSetChanged();
                binding.refreshLayout.setVisibility(View.VISIBLE);
                binding.placeholderImage.setVisibility(View.GONE);
            } else {
                binding.refreshLayout.setVisibility(View.GONE);
                binding.placeholderImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (managers.size() == 0) {
                binding.refreshLayout.setVisibility(View.GONE);
                binding.placeholderImage.setVisibility(View.VISIBLE);
            }
        }
    }


    private void removeManager(RoomManagerBean manager) {
        // The index is taken before removal so notifyItemRemoved gets the row's old position;
        // RoomManagerBean does not override equals, so the match is by reference.
        int index = managers.indexOf(manager);
        managers.remove(manager);
        adapter.notifyItemRemoved(index);
        // The server blacklist has shrunk by one, so the next page starts one earlier: with 20
        // loaded and one removed, it starts at 19 and skips no one.
        if (subType == 3) {
            loadOffset--;
        }
        // The placeholder waits while more blacklist pages may remain, because the next page could
        // still fill the list.
        if (managers.isEmpty() && !hasMoreData) {
            binding.refreshLayout.setVisibility(View.GONE);
            binding.placeholderImage.setVisibility(View.VISIBLE);
        }
        totalCount = totalCount - 1;
        binding.placeholderText.setText(String.format(titleFormat, totalCount));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before initViews, which reads and configures its views.
        binding = DataBindingUtil.inflate(inflater, R.layout.room_manage_sub_list_fragment_layout, container, false);
        initViews();
        return binding.getRoot();
    }
}
