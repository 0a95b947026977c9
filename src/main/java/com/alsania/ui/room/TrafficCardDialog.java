/*
 * Lists a user's traffic cards in a bottom popup and lets them use one in the current room.
 * loadTrafficCards fetches the cards for uid, fills the adapter, shows backImage when the list is
 * empty, and shows the popup, creating the PopupDialog on the first call and reusing it on later
 * ones. Tapping an item child runs confirmSubscribe, which asks the server whether a card can be
 * used and shows a confirm dialog whose message depends on the answer. On confirmation,
 * useTrafficCard posts uid, the card's adminPropId and the room id, and closes the popup on
 * success. The binding and adapter are built once, in the constructor.
 */
package com.alsania.ui.room;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbedex.ui.R;
import com.elbedex.ui.binding.RoomListBinding;
import com.alsania.domain.TrafficCardData;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

public class TrafficCardDialog {
    private final AudioShowActivity activity;
    private final int uid;
    private TrafficCardAdapter adapter;
    private PopupDialog dialog;
    private RoomListBinding binding;
    /**
     * Sends a GET with an empty parameter map. When the status is 0, the success flag picks the
     * message: the use note formatted with the card name, or the too-many note. Even when success
     * is false the dialog still offers a positive button, and confirming it still reaches
     * useTrafficCard.
     */
    private void confirmSubscribe(TrafficCardData data){
        HashMap<String, Object> params = new HashMap<>();
        ApiClient.get("/v2/homepage/can/sub/flowcard", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int statusCode, String content, BaseResponse baseResponse) {
                if (statusCode == 0)
                {
                    boolean success = baseResponse.getBoolean("success");
                    String canUse = String.format(activity.getResources().getString(R.string.traffic_card_use_note), data.getName());
                    if (!success)
                    {
                        canUse = activity.getResources().getString(R.string.traffic_card_too_many_note);
                    }
                    // The callback receives the user's choice and passes it on to onConfirm
                    // together with the card captured from confirmSubscribe.
                    Utils.showConfirmDialog(activity, null, canUse,
                            activity.getString(com.dravanex.R.string.negative),
                            activity.getResources().getColor(R.color.color_666666),
                            activity.getString(com.dravanex.R.string.positive),
                            activity.getResources().getColor(R.color.color_FF6956), confirmed -> onConfirm(data, confirmed), true);

                }
                else {
                    // A non-zero status skips the dialog and toasts the raw response content.
                    ToastUtils.showShort(content);
                }
            }

            private void onConfirm(TrafficCardData data, boolean confirmed) {
                if (confirmed)
                {
                    useTrafficCard(data);
                }
            }
        });
    }


    /**
     * The body carries uid, the card's adminPropId and the activity's current room id, so the card
     * is applied to the room that is open when the user confirms.
     */
    private void useTrafficCard(TrafficCardData data) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("adminPropId", data.getAdminPropId());
        params.put("roomId", activity.getRoomId());

        ApiClient.post("/v2/homepage/use/flowcard", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int statusCode, String content, BaseResponse baseResponse) {
                if (statusCode == 0)
                {
                    boolean success = baseResponse.getBoolean("success");
                    // When the status is 0 but success is false, nothing happens: the popup stays
                    // open and no toast is shown.
                    if (success)
                    {
                        dismissDialog();
                        Utils.toast("使用成功");
                    }
                }
                else {
                    Utils.toast(content);
                }
            }
        });
    }

    public TrafficCardDialog(AudioShowActivity activity, int uid){
        this.activity = activity;
        this.uid = uid;
        LoginPrefs.getInstance();

        initViews();
    }

    private void initViews() {
        // Inflated with no parent because the root becomes the popup content only later, when
        // loadTrafficCards first creates the PopupDialog.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.traffic_card_dialog_layout, null, false);
        // This empty listener is replaced by the openH5Page listener set at the end of this
        // method.
        binding.emptyImage.setOnClickListener(v->{});
        // Starts with null data; rows appear only after loadTrafficCards calls setNewData.
        adapter = new TrafficCardAdapter(R.layout.traffic_card_dialog_item, null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                // The clicked row's item is read back from the adapter by position and cast to
                // TrafficCardData.
                TrafficCardData item = (TrafficCardData) baseQuickAdapter.getItem(position);

                confirmSubscribe(item);
            }
        });
        binding.itemList.setAdapter(adapter);
        binding.emptyImage.setOnClickListener(this::openH5Page);
    }

    private void openH5Page(View view) {
        // The page URL comes from ResourceManager and is opened by the activity's top-layer
        // handler.
        String trafficCardH5Url = ResourceManager.getTrafficCardH5Url();
        activity.handleTopLayerUrl(trafficCardH5Url);
    }

    /**
     * Does nothing before the first loadTrafficCards response has created the popup.
     */
    public void dismissDialog(){
        if (dialog!=null)
            dialog.dismiss();

    }

    /**
     * Each call fetches the list again, so calling it a second time refreshes the rows before the
     * reused popup is shown again.
     */
    public void loadTrafficCards(){
        HashMap<String, Object> params = new HashMap<>();
        // The uid is placed in the path; for example, uid 42 gives "/v2/homepage/42/flowcard".
        String url = String.format("/v2/homepage/%d/flowcard", uid);
        ApiClient.get(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int statusCode, String content, BaseResponse baseResponse) {
                if (statusCode == 0)
                {
                    String entities = baseResponse.getJsonText("entities");
                    ArrayList<TrafficCardData> trafficCardData = baseResponse.parseList(TrafficCardData.class, entities);
                    // On a null or empty list the adapter is cleared and backImage is shown.
                    if (trafficCardData != null && trafficCardData.size() > 0 )
                    {
                        adapter.setNewData(trafficCardData);
                        binding.backImage.setVisibility(View.GONE);
                    }
                    else {
                        // Clearing with an empty list rather than leaving the old rows prevents
                        // stale cards from showing beside the empty-state image.
                        adapter.setNewData(new ArrayList<>());
                        binding.backImage.setVisibility(View.VISIBLE);
                    }

                    // The popup is built only once; later loads just show the same instance, and
                    // the same binding root, again.
                    if (dialog != null)
                    {
                        dialog.show();
                    }
                    else {
                        dialog = new PopupDialog();
                        // Full-width popup anchored to the bottom, with a height of 228 dp
                        // converted to pixels.
                        dialog.createAndShow(activity,
                                binding.getRoot(), 1.0F, Gravity.BOTTOM,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                DensityUtils.dipToPx(228.0F),
                                0,
                                R.style.dialog_transparent);
                    }

                }
                else {
                    // On a non-zero status the popup is not shown, and the response content is
                    // toasted.
                    ToastUtils.showShort(content);
                }
            }
        });
    }
}
