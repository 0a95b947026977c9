/*
 * Shows one category's gift grid: setData inflates a layout holding a pager and a radio group,
 * splits the gift list into pages of eight, adds one dot per page and hands the list to a
 * GiftPagerAdapter. Page changes check the matching dot. With an empty list only the gift-packet
 * category gets an empty view; otherwise the view stays blank and its pager stays null.
 */
package gift.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.torvefen.sjchat.R;

import app.chatui.ChatUiUtils;

import chat.gift.GiftPanel;
import gift.adapter.GiftPagerAdapter;

import gift.bean.SJChatGiftBean;

import java.util.ArrayList;

public class SJGiftView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private GiftPagerAdapter adapter;
    private com.alsania.gift.view.ChildViewPager viewPager;
    private RadioGroup indicatorGroup;
    private RadioGroup.LayoutParams params;
    /**
     * Number of eight-gift pages; 0 until setData receives a non-empty list.
     */
    private int pageCount = 0;

    public SJGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SJGiftView(Context context) {
        super(context);
    }

    public SJGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 添加页码点
     */
    private void addIndicators(int count) {
        // A single page gets no dots; with several, the first dot starts checked.
        if(count > 1) {
            for (int i = 0; i < count; i++) {
                RadioButton btn = new RadioButton(context);
                btn.setBackgroundResource(R.drawable.show_gift_radio);
                // One LayoutParams, 4dp square with a 4dp left gap, is shared by all dots.
                if (this.params == null) {
                    this.params = new RadioGroup.LayoutParams(ChatUiUtils.dpToPixels(4.0F), ChatUiUtils.dpToPixels(4.0F));
                    params.leftMargin = ChatUiUtils.dpToPixels(4.0F);
                }
                btn.setLayoutParams(params);
                indicatorGroup.addView(btn);
            }
            RadioButton btn = (RadioButton) indicatorGroup.getChildAt(0);
            btn.setChecked(true);
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.adapter_gift_list_layout, this);
        this.viewPager = findViewById(R.id.vp_show_gift_scroll);
        this.indicatorGroup = findViewById(R.id.radioGroup);
    }

    ///获取当前的currentIndex
    public int getCurrentIndex(){
        // Reports 0 before setData has inflated the pager.
        if(viewPager == null) return  0;
        return this.viewPager.getCurrentItem();
    }

    public void notifyAdapter(){
        if(adapter != null) adapter.resetAllStates();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Mirrors any visibility change it receives, turning INVISIBLE into GONE so a hidden view
        // takes no space.
        if(visibility == View.VISIBLE) this.setVisibility(VISIBLE);
        else this.setVisibility(GONE);
    }

    ///设置选中
    public void setCurrentItem(int index){
        // Errors, such as a null pager before setData, are ignored.
        try {
            viewPager.setCurrentItem(index);
        }catch (Exception e){}
    }

    public void setData(GiftPanel giftPanel, String title, ArrayList<SJChatGiftBean> dl) {
        context = getContext();
        this.setClipChildren(false);
        if (dl != null && dl.size() > 0) {

            initViews();
            // Ceiling of size/8: 16 gifts make 2 pages, 17 make 3.
            if (dl.size() % 8 == 0) {
                this.pageCount = dl.size() / 8;
            } else {
                this.pageCount = dl.size() / 8 + 1;
            }

            addIndicators(this.pageCount);

            viewPager.setOnPageChangeListener(new PageChangeListener());
            adapter = new GiftPagerAdapter(context, dl, title, giftPanel);
            viewPager.setAdapter(adapter);
            // Keeps every page alive, so swiping back needs no rebuild.
            viewPager.setOffscreenPageLimit(this.pageCount);
        } else if(!TextUtils.isEmpty(title) && title.equals(ChatUiUtils.getAppString(R.string.tex_gift_packet))) {
            LayoutInflater.from(context).inflate(R.layout.item_empty_view, this);
            this.setOnClickListener(this);
        }
    }

    private class PageChangeListener implements SJGiftViewPager.OnPageChangeCallback {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // position % pageCount maps the page to its dot.
            RadioButton btn = (RadioButton) indicatorGroup.getChildAt(position % pageCount);
            btn.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View v) {

    }
}
