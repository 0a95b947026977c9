/*
 * Shows a bounty bar for a PK round inside a container set up by the hosting activity, driven by
 * JSON pushes passed to onBountyData. Status 1 or 2 shows both sides' totals and briefly flashes
 * each side's change; status 3 hides the bar. A handler hides the change labels 2 seconds after
 * the latest update, and hideBounty drops pending messages. The constructor needs a thread with a
 * Looper, because the no-argument Handler binds to the current one.
 */
package com.alsania.show.utils.pk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.elbedex.ui.R;
import com.elbedex.ui.binding.BountyPkBinding;
import com.alsania.domain.PKBountyInfoBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DebugLog;
import com.alsania.utils.Utils;

import org.json.JSONObject;

public class PKBountyManager {

    private AudioShowActivity activity;
    private RelativeLayout container;
    private BountyPkBinding binding;
    /**
     * Message 1 is the only one handled. It hides both change labels, and showBounty schedules it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(handler == null){
                return;
            }

            switch (msg.what){
                case 1:
                    binding.selfAddText.setVisibility(View.GONE);
                    binding.oppAddText.setVisibility(View.GONE);
                    break;

            }
        }
    };

    public PKBountyManager(AudioShowActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
        initView();
    }

    private void initView(){
        container.setVisibility(View.GONE);
        // Height and top margin are written into the existing layout params before inflating. The
        // margin depends on the activity's drawer state at construction time only.
        container.getLayoutParams().height = Utils.getPkLayoutHeight();
        ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = Utils.getPkLayoutTopMargin(activity.drawerOpen);

        // attachToRoot true puts the inflated layout straight into the container, so every binding
        // view lives inside it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.room_bounty_pk_layout,container,true);
    }

    //显示悬赏金额
    private void showBounty(PKBountyInfoBean bountyInfoBean){
        if(container != null){
            container.setVisibility(View.VISIBLE);
        }
        binding.selfMoneyText.setVisibility(View.VISIBLE);
        binding.selfMoneyText.setText(formatMoney(bountyInfoBean.selfMoney));
        binding.oppMoneyText.setVisibility(View.VISIBLE);
        binding.oppMoneyText.setText(formatMoney(bountyInfoBean.toMoney));
        // A zero or NaN change leaves the label untouched, so a label already visible keeps its
        // last text until the timed hide.
        if(bountyInfoBean.addSelfValue != 0 && !Double.isNaN(bountyInfoBean.addSelfValue)){
            binding.selfAddText.setVisibility(View.VISIBLE);
            // For example, 3.5 shows "+3.5" in red and -2.0 shows "-2.0" in green. The minus sign
            // comes from the number itself.
            binding.selfAddText.setTextColor(bountyInfoBean.addSelfValue > 0 ? Color.parseColor("#ff0000") : Color.parseColor("#069D3B"));
            binding.selfAddText.setText((bountyInfoBean.addSelfValue > 0 ? "+" : "")+formatMoney(bountyInfoBean.addSelfValue));
        }
        if(bountyInfoBean.addOppValue != 0 && !Double.isNaN(bountyInfoBean.addOppValue)){
            binding.oppAddText.setVisibility(View.VISIBLE);
            binding.oppAddText.setTextColor(bountyInfoBean.addOppValue > 0 ? Color.parseColor("#ff0000") : Color.parseColor("#069D3B"));
            binding.oppAddText.setText((bountyInfoBean.addOppValue > 0 ? "+" : "")+formatMoney(bountyInfoBean.addOppValue));
        }
        if(handler != null){
            // Removing the pending hide first restarts the 2000 ms window on each update, so rapid
            // updates keep the labels up until 2 s after the last one.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1,2000);
        }
    }

    /**
     * Plain Double text: 12.0 gives "12.0" and 1e7 gives "1.0E7".
     */
    public static String formatMoney(double money){
        return String.valueOf(money);
    }

    //隐藏悬赏pk
    public void hideBounty(){
        if(container != null){
            container.setVisibility(View.GONE);
        }
        if(handler != null){
            // Passing null drops every pending message, including the timed label hide.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onBountyData(JSONObject jsonObject){
        try {
            // The payload is a JSON string nested under dataJson and is parsed a second time into
            // the bean. Any parse error is caught below and only printed, leaving the bar as it
            // was.
            String jsonStr = jsonObject.optString("dataJson");
            if(jsonStr != null){
                PKBountyInfoBean bountyInfoBean = PKBountyInfoBean.jsonToBean(new JSONObject(jsonStr));
                // Statuses other than 1, 2 and 3 are ignored.
                switch (bountyInfoBean.status){
                    case 1://开始
                    case 2:
                        showBounty(bountyInfoBean);
                        DebugLog.logError("PKBountyManager-pk开始",jsonObject.toString());
                        break;
                    case 3://停止
                        hideBounty();
                        DebugLog.logError("PKBountyManager-pk结束，惩罚开始",jsonObject.toString());
                        break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
