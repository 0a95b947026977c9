/*
 * Builds a popup for buying an avatar frame in a chosen quantity. The constructor fills the bound
 * layout from the frame entity, wires the four buttons and fetches the user's coin balance. The
 * quantity lives only in the tvCount text: add and reduce change it along with the shown total,
 * buy asks for confirmation, and a confirmed purchase posts the quantity to the server, then
 * notifies the PurchaseListener and closes the popup. The layout appears only after showPopup is
 * called.
 */
package com.alsania.ui.avatarFrame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elbedex.ui.R;
import com.elbedex.ui.binding.AvatarFrameBuyBinding;
import com.alsania.domain.AvatarFrameEntities;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.view.PopupDialog;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class AvatarFrameBuyDialog {
    private final Context context;
    private final AvatarFrameBuyBinding binding;
    private PopupDialog popup;
    private AvatarFrameEntities avatarFrame;
    private PurchaseListener listener;
    private int money;

    public AvatarFrameBuyDialog(Context context, AvatarFrameEntities avatarFrame, PurchaseListener listener) {
        this.context = context;
        this.avatarFrame = avatarFrame;
        this.listener = listener;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.avatar_frame_buy_dialog_layout, null, false);
        binding.tvName.setText(avatarFrame.getName());
        binding.tvDuration.setText(avatarFrame.getDuration()+"天");
        binding.avatarFrameView.setAvatarFrameData(avatarFrame.getPreviewUrl());
        binding.tvPrice.setText(String.valueOf(avatarFrame.getPrice()));
        AvatarLoader.loadAvatar(AppPreferences.getLoginInfo().getAvatar(), binding.ivAvatar);
        binding.btnAdd.setOnClickListener(this::onIncreaseClick);
        binding.btnReduce.setOnClickListener(this::onDecreaseClick);
        binding.btnHelp.setOnClickListener(this::onHelpClick);
        binding.btnBuy.setOnClickListener(this::onBuyClick);
        loadMoney();
    }

    /**
     * Posts the user id, the frame's admin prop id and the parsed quantity, and the user id also
     * fills the %d in the path. Only code 0 counts as success; any other code shows the server
     * message and leaves the popup open.
     */
    private void buyAvatarFrame() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", AppPreferences.getLoginInfo().getUserId());
        params.put("adminPropId", avatarFrame.getAdminPropId());
        params.put("num", Integer.valueOf(binding.tvCount.getText().toString()));
        ApiClient.post(String.format("/v2/users/%d/buy/avatar/frame", AppPreferences.getLoginInfo().getUserId()), params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse response) {
                        if (code == 0) {
                            listener.onPurchased();
                            dismissPopup();
                        } else {
                            Utils.showToast(msg);
                        }
                    }
                });
    }

    /**
     * Keeps the count within 1 to 99 and recomputes the shown total as unit price times count,
     * e.g. price 30 at count 2 becomes count 3 and total 90; a press at either bound changes
     * nothing.
     */
    private void changeCount(boolean isIncrease) {
        int count = Integer.valueOf(binding.tvCount.getText().toString());
        if (isIncrease) {
            if (count < 99) {
                count++;
                binding.tvCount.setText(String.valueOf(count));
                binding.tvPrice.setText(String.valueOf(avatarFrame.getPrice() * count));
            }
        } else {
            if (count > 1) {
                count--;
                binding.tvCount.setText(String.valueOf(count));
                binding.tvPrice.setText(String.valueOf(avatarFrame.getPrice() * count));
            }
        }
    }

    private void openService() {
        GoldHelper.startRecharge(context);
    }

    private void onIncreaseClick(View view) {
        changeCount(true);
    }

    private void onDecreaseClick(View view) {
        changeCount(false);
    }

    private void onHelpClick(View view) {
        openService();
    }

    private void onBuyClick(View view) {
        showBuyConfirm();
    }

    /**
     * Total price and total duration both scale with the count: a 7-day frame priced 30 bought 3
     * times is described as 90 for 21 days. Only the positive choice starts the purchase.
     */
    private void showBuyConfirm() {
        int buyCount = Integer.valueOf(binding.tvCount.getText().toString());

        int price = avatarFrame.getPrice() * buyCount;
        int duration = avatarFrame.getDuration() * buyCount;
        String content = String.format(context.getString(R.string.buy_avatar_frame_note), price, duration);
        Utils.showCustomDialog(context, Utils.getString(R.string.prompt), content,
                Utils.getString(com.dravanex.R.string.negative), context.getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                Utils.getString(com.dravanex.R.string.positive), context.getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
                    @Override
                    public void userAction(boolean which) {
                        if (which) {
                            buyAvatarFrame();
                        }
                    }
                }, false);
    }

    /**
     * Does nothing when showPopup has never been called, because popup is still null then.
     */
    public void dismissPopup() {
        if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    /**
     * Fetches the balance with a GET that has no parameters; on a non-zero code the shown balance
     * is left as it was.
     */
    public void loadMoney() {
        Map<String, Object> params = new HashMap<>();
        ApiClient.get("/v2/users/money", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                if (code == 0) {
                    binding.tvMoney.setText(String.valueOf(response.getInt("money")));
                    money = response.getInt("money");
                }
            }
        });
    }

    /**
     * The first call creates the PopupDialog and shows the bound root view in it; later calls
     * reshow that same dialog, so the layout is attached only once per instance.
     */
    public void showPopup() {
        if (this.popup != null) {
            this.popup.show();
        } else {
            this.popup = new PopupDialog();
            this.popup.showView(this.context, binding.getRoot(),
                    1.0f, 80, -1, DensityUtils.dp2px(511.0F), 0);
        }
    }


    /**
     * Called after a purchase request returns code 0, just before the popup is dismissed.
     */
    public interface PurchaseListener {
        void onPurchased();
    }
}
