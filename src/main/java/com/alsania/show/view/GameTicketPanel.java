/*
 * Builds the paged game-ticket view for the audio room and shows a detail popup for a single
 * ticket. The constructor inflates the layout and links page changes to the dot indicator.
 * setTickets then splits the tickets into pages of six, rebuilds the dots and installs a
 * TicketPagerAdapter that receives this panel. When the list is null or empty, it shows the
 * empty-state text instead. getRootView returns the inflated view for the caller to place.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.GameTicketBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.view.PopupDialog;

import app.show.adapter.TicketPagerAdapter;

import java.util.List;

public class GameTicketPanel {
    private AudioShowActivity activity;
    private View rootView;
    private TextView emptyText;
    private Context context;
    private ViewPager ticketPager;
    private ViewGroup pageIndicator;
    private RadioGroup.LayoutParams dotLayoutParams;
    private TicketPagerAdapter ticketAdapter;
    private int pageCount;

    public GameTicketPanel(AudioShowActivity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        initViews();
    }

    /**
     * Rebuilds the indicator from scratch with one dot per page, and the first dot starts checked.
     * A single page gets no dots. All dots share the layout params made in initViews.
     */
    private void buildPageDots(int count) {
        pageIndicator.removeAllViews();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                RadioButton dot = new RadioButton(context);
                // An empty drawable replaces the radio circle, so only the background selector
                // shows.
                dot.setButtonDrawable(new BitmapDrawable());
                dot.setBackgroundResource(R.drawable.show_chestbox_radio);
                dot.setLayoutParams(dotLayoutParams);
                pageIndicator.addView(dot);
            }
            ((RadioButton) pageIndicator.getChildAt(0)).setChecked(true);
        }
    }

    private void initViews() {
        rootView = View.inflate(activity, R.layout.room_gameticket_layout, null);
        ticketPager = rootView.findViewById(R.id.viewpager_ticket);
        pageIndicator = rootView.findViewById(R.id.radioGroup);
        emptyText = rootView.findViewById(R.id.tv_pretty_none);

        dotLayoutParams = new RadioGroup.LayoutParams(DensityUtils.dipToPxWithContext(context, 7), DensityUtils.dipToPxWithContext(context, 7));
        // Dots are 7 dp square with a 10 dp gap on the right.
        dotLayoutParams.rightMargin = DensityUtils.dipToPxWithContext(context, 10);

        ticketPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The bound check covers the one-page case, where buildPageDots adds no dots.
                if (position < pageIndicator.getChildCount()) {
                    ((RadioButton) pageIndicator.getChildAt(position)).setChecked(true);
                }
            }
        });
    }


    public View getRootView() {
        return rootView;
    }

    public void setTickets(List<GameTicketBean> tickets) {
        if (null != tickets && tickets.size() > 0) {
            int count = tickets.size();
            // 计算页数
            if (count % 6 == 0) {
                pageCount = count / 6;
            } else {
                pageCount = count / 6 + 1;
            }
            buildPageDots(pageCount);
            ticketPager.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            // A new adapter is created on each call and replaces the previous pages.
            ticketAdapter = new TicketPagerAdapter(context, this, tickets);
            ticketPager.setAdapter(ticketAdapter);
        } else {
            ticketPager.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public void showTicketDetail(GameTicketBean ticket) {
        // A null ticket opens no popup.
        if (ticket == null)
            return;
        final PopupDialog itemDialog = new PopupDialog();
        View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_detail_layout, null);
        ImageView closeView = itemView.findViewById(R.id.iv_close);
        ImageView iconView = itemView.findViewById(R.id.iv_ticket_pic);
        TextView nameText = itemView.findViewById(R.id.tv_ticket_name);
        TextView priceText = itemView.findViewById(R.id.tv_ticket_cost_price);
        TextView descriptionText = itemView.findViewById(R.id.tv_ticket_desc);
        ImageLoader.getInstance(context).displayImage(ticket.getIcon(), iconView);
        nameText.setText(ticket.getName());
        priceText.setText(ticket.getPrice() + "");
        descriptionText.setText(ticket.getNote());
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemDialog.close();
            }
        });
        // The popup is fixed at 235 by 271 dp, centred, with the scale in-out animation. The close
        // icon closes it.
        itemDialog.showWithSize(activity, itemView, 1.0f, Gravity.CENTER, DensityUtils.dipToPxWithContext(context, 235), DensityUtils.dipToPxWithContext(context, 271),
                com.dravanex.R.style.anim_sclae_inout_style);
    }
}
