/*
 * Pages one category's gift list in a ChildViewPager, eight gifts per page, with a row of
 * radio-button dots marking the current page. setData must come first: it records the context,
 * inflates the layout and builds the adapter, the dots and the page listener. If the list is empty
 * and the tag matches the packet string, it shows an empty view instead. currentPage is shared by
 * the restore path, where setCurSelectChildPage runs before setData, and by the page listener. The
 * listener keeps currentPage in step and runs the callback given to
 * setChildViewPageOnPageChangeListener.
 */
package com.alsania.gift.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.elbedex.ui.R;

import app.cylara.gift.AudioGiftPanel;
import app.gift.panel.GiftPagerAdapter;
import app.chatui.ChatUiUtils;

import gift.bean.SJChatGiftBean;

import java.util.ArrayList;

public class GiftView extends RelativeLayout
        implements View.OnClickListener {
    private ChildViewPager viewPager;
    private RadioGroup indicatorGroup;
    /**
     * Set only in setData, so initChildViews and addIndicatorDots rely on setData having run
     * first.
     */
    private Context context;
    private GiftPagerAdapter adapter;
    private RadioGroup.LayoutParams dotLayoutParams;
    private int pageCount = 0;
    private Runnable pageSelectedCallback;
    /**
     * Child page to open on the next setData, and the last page selected. It is clamped to the
     * last page when dots are added.
     */
    private int currentPage = 0;

    public GiftView(Context context) {
        super(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    private void initChildViews() {
        // Clears earlier content, so each setData call rebuilds the pager and the dots from
        // scratch.
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.adapter_gift_view_item, this);
        viewPager = (ChildViewPager) findViewById(R.id.vp_show_gift_scroll);
        indicatorGroup = (RadioGroup) findViewById(R.id.radioGroup);
    }

    public GiftPagerAdapter getAdapter() {
        return this.adapter;
    }

    public int getCurrentIndex() {
        // Returns 0 when there is no pager, as before setData or after the empty view replaced it.
        return this.viewPager == null ? 0 : this.viewPager.getCurrentItem();
    }

    public void notifyAdapter() {
        if (this.adapter != null) this.adapter.refreshAll();
    }

    /**
     * Adds one dot per page, and only when there is more than one page. All dots share one 4dp
     * params object with a 4dp left margin. Example: currentPage 4 with 3 pages is clamped to 2
     * before that dot is checked.
     */
    private void addIndicatorDots(int pageCount) {
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                RadioButton child = new RadioButton(this.context);
                child.setBackgroundResource(R.drawable.show_gift_radio);
                if (dotLayoutParams == null) {
                    dotLayoutParams = new RadioGroup.LayoutParams(ChatUiUtils.dpToPixels(4.0f), ChatUiUtils.dpToPixels(4.0f));
                    dotLayoutParams.leftMargin = ChatUiUtils.dpToPixels(4.0f);
                }
                child.setLayoutParams(dotLayoutParams);
                this.indicatorGroup.addView(child);
            }
            if (currentPage > pageCount - 1) {
                currentPage = pageCount - 1;
            }
            RadioButton currentRb = (RadioButton) this.indicatorGroup.getChildAt(this.currentPage);
            currentRb.setChecked(true);

        }
    }

    @Override
    public void onClick(View v) {
    }

    public void setChildViewPageOnPageChangeListener(Runnable runnable) {
        this.pageSelectedCallback = runnable;
    }

    public void setCurSelectChildPage(int index) {
        this.currentPage = index;
    }

    public void setCurrentItem(int position) {
        try {
            // Any exception is caught and ignored, including the one from a null pager after the
            // empty view.
            this.viewPager.setCurrentItem(position);
        } catch (Exception e) {
        }
    }

    public void setData(AudioGiftPanel host, String tag, java.util.ArrayList<SJChatGiftBean> giftlist) {
        context = getContext();
        setClipChildren(false);
        if (giftlist != null && giftlist.size() > 0) {
            initChildViews();
            // Eight gifts per page
            if (giftlist.size() % 8 == 0) {
                pageCount = giftlist.size() / 8;
            } else {
                pageCount = giftlist.size() / 8 + 1;
            }

            addIndicatorDots(pageCount);
            viewPager.setOnPageChangeListener(new ChildPageChangeListener());
            adapter = new GiftPagerAdapter(context, giftlist, tag, host);
            viewPager.setAdapter(adapter);
            // Keeps every page alive, so swiping back does not rebuild grids.
            viewPager.setOffscreenPageLimit(pageCount);
            viewPager.setCurrentItem(currentPage, false);
        } else if (!TextUtils.isEmpty(tag) && tag.equals(ChatUiUtils.getAppString(R.string.tex_gift_packet))) {
            removeAllViews();
            viewPager = null;
            indicatorGroup = null;
            LayoutInflater.from(context).inflate(R.layout.item_empty_view, this);
            setOnClickListener(this);
        }
    }

    private class ChildPageChangeListener
            implements GiftViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {

            // The modulo maps the pager position to a page index before the matching dot is
            // checked. The callback then lets GiftCategoryTab report the change to its listener.
            currentPage = position % pageCount;
            RadioButton currentButton = (RadioButton) GiftView.this.indicatorGroup.getChildAt(GiftView.this.currentPage);
            currentButton.setChecked(true);

            if (pageSelectedCallback != null) {
                pageSelectedCallback.run();
            }
        }
    }

    /**
     * Forwards a count change for one gift id to the adapter; it does nothing before setData has
     * built one.
     */
    public void updateGiftNum(int giftId, int giftNum) {
        if (adapter != null) {
            adapter.updateGiftNum(giftId, giftNum);
        }
    }
}
