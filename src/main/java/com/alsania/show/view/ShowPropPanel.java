/*
 * Builds the prop shop panel for the audio room: a pager of props with a dot indicator, the user's
 * balance and a recharge button. setProps fills the pager from the 时装 list, eight props per page,
 * and gives the adapter this panel. showPropDetail opens a popup whose buy button goes through
 * PropBuyClickListener and PropBuyConfirmListener before buyProp queues the purchase. The purchase
 * reply goes to the handler given to the constructor.
 */
package com.alsania.show.view;

import android.content.Context;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.ShowProp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.view.PopupDialog;
import com.renmezo.ImageLoader2;

import app.show.adapter.ShowGiftPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ShowPropPanel {
    private Context context;
    private ViewPager giftPager;
    private int pageCount;
    private RadioGroup pageIndicator;
    private LinearLayout tabLayout;
    private RadioGroup.LayoutParams dotLayoutParams;
    private View rootView;

    private TextView moneyText;

    /**
     * Receives the reply to buyProp. AudioShowPresenter's handler, for instance, handles code
     * 20118 by storing the new balance.
     */
    private Handler handler;

    /**
     * Package-visible so that PropBuyClickListener can build its dialogs and strings on the
     * activity.
     */
    AudioShowActivity activity;

    public ShowPropPanel(AudioShowActivity activity, Handler handler) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.handler = handler;
        initViews();
    }

    /**
     * Adds one dot per page, none for a single page, and the first dot starts checked. The layout
     * params are created on first use and shared by all dots: 6 dp square with a 10 dp left
     * margin.
     */
    private void buildPageDots(int count) {
        pageIndicator.removeAllViews();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                RadioButton dot = new RadioButton(context);
                dot.setBackgroundResource(R.drawable.show_gift_radio);
                if (dotLayoutParams == null) {
                    dotLayoutParams = new RadioGroup.LayoutParams(DensityUtils.dipToPxWithContext(context, 6), DensityUtils.dipToPxWithContext(context, 6));
                    dotLayoutParams.leftMargin = DensityUtils.dipToPxWithContext(context, 10);
                }
                dot.setLayoutParams(dotLayoutParams);
                pageIndicator.addView(dot);
            }
            ((RadioButton) pageIndicator.getChildAt(0)).setChecked(true);
        }
    }

    private void initViews() {
        rootView = View.inflate(activity, R.layout.show_other_function_dialog, null);
        tabLayout = rootView.findViewById(R.id.ll_show_tab);
        moneyText = rootView.findViewById(R.id.tv_show_prop_money);
        giftPager = rootView.findViewById(R.id.vp_show_gift_scroll);
        pageIndicator = rootView.findViewById(R.id.radioGroup);
        rootView.findViewById(R.id.rl_show_gift_change_count).setVisibility(View.GONE);
        rootView.findViewById(R.id.rl_show_prop_change_count).setVisibility(View.VISIBLE);
        // The balance is read once, when the panel is built. Nothing in this class updates it
        // later.
        moneyText.setText(String.valueOf(activity.baseInfo.getMoney()));
        tabLayout.setVisibility(View.GONE);
        //充值点击事件
        rootView.findViewById(R.id.bt_show_prop_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldHelper.openRecharge(activity);
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Builds a popup for one prop with its picture, name, price, renewal price and duration in
     * days. The close icon dismisses it.
     */
    public void showPropDetail(final ShowProp prop) {
        final PopupDialog itemDialog = new PopupDialog();
        View itemView = View.inflate(context, R.layout.show_cloth_detail_layout, null);
        ImageView iconView = itemView.findViewById(R.id.iv_show_prop_pic);
        ImageLoader2.loadImage(prop.pic_url, iconView);
        TextView nameView = itemView.findViewById(R.id.tv_content);
        nameView.setText(prop.name);
        TextView coinView = itemView.findViewById(R.id.tv_show_prop_gold);
        TextView renewView = itemView.findViewById(R.id.tv_show_prop_renewals);
        TextView durationView = itemView.findViewById(R.id.tv_show_prop_duration);
        coinView.setText(prop.price + activity.getString(R.string.showself_coin));
        renewView.setText(prop.renew_price + activity.getString(R.string.showself_coin));
        TextView descriptionView = itemView.findViewById(R.id.show_prop_descr);
        durationView.setText(prop.duration + "天");
        Button buyButton = itemView.findViewById(R.id.bt_buy);

        // 设置文本可以上下滚动
        descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // A prop with a positive deadline shows the renew label. PropBuyClickListener applies the
        // same test to choose its wording.
        if (prop.deadline > 0) {
            buyButton.setText(R.string.text_renew);
        }
        buyButton.setOnClickListener(new PropBuyClickListener(this, prop, itemDialog));
        itemView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemDialog.dismiss();
            }
        });

        itemDialog.show(activity, itemView, 1.0f, Gravity.CENTER,
                com.dravanex.R.style.anim_sclae_inout_style);
    }

    /**
     * Sends request code 20118 with only the prop's admin_pid. Updating the balance is left to
     * whatever handles the reply.
     */
    final void buyProp(final ShowProp prop) {
        HashMap<Object, Object> jsonMap = new HashMap<Object, Object>();
        jsonMap.put("adminPropId", prop.admin_pid);
        RequestTask requestTask = new RequestTask(20118, jsonMap);
        activity.addTask(requestTask, context, handler);
    }

    public void setProps(LinkedHashMap<String, ArrayList<ShowProp>> props) {
        if (props != null) {
            // Only the 时装 entry is shown; other keys are ignored. A missing entry leaves the pager
            // untouched.
            ArrayList<ShowProp> chour = props.get("时装");
            if (chour != null) {
                // Eight props per page, rounded up: 17 props give 3 pages, 16 give 2.
                if (chour.size() % 8 == 0) {
                    pageCount = chour.size() / 8;
                } else {
                    pageCount = chour.size() / 8 + 1;
                }
                buildPageDots(pageCount);
                giftPager.setOnPageChangeListener(new PageChangeListener());
                ShowGiftPagerAdapter adapter = new ShowGiftPagerAdapter(context, chour, this);
                giftPager.setAdapter(adapter);
            }
        }
    }

    /**
     * Keeps the checked dot in step with the pager. The modulo maps the position onto the dot
     * count, e.g. position 4 with 3 pages checks dot 1.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            RadioButton dot = (RadioButton) pageIndicator.getChildAt(position
                    % pageCount);
            dot.setChecked(true);
        }

    }
}
