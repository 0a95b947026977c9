/*
 * Horizontally scrolling strip of gift category tabs that stays in sync with a GiftViewPager and
 * one page container per category. setViewPager must be called first. It stores the host, pager,
 * page containers, gift map and titles, builds a TextView per title and registers the page
 * listener. Tapping a tab and settling the pager both go through selectItem. That method restyles
 * the tabs, shows the category's container, fills its GiftView and reports to
 * OnTabChangedListener. Pager scrolling updates currentPosition and positionOffset, which drive
 * the strip's scroll and the sliding indicator drawn in onDraw.
 */
package com.alsania.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.AppPreferences;

import app.cylara.gift.AudioGiftPanel;
import app.chatui.ChatUiUtils;

import gift.bean.SJChatGiftBean;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftCategoryTab extends HorizontalScrollView {
    /**
     * Maps a tab index to a grid page to reopen when that tab is next selected. 0 means nothing to
     * restore, and selectItem resets an entry to 0 once applied, so each stored page is used only
     * once.
     */
    private final HashMap<Integer, Integer> rememberedGridIndexes = new HashMap<>();
    /**
     * Left and right padding of every tab label; scrollToTab also subtracts it from the scroll
     * target.
     */
    private int tabPadding = ChatUiUtils.dpToPixels(17.0F);
    /**
     * Index of the highlighted tab and of the visible page container. tabTitles, pageContainers
     * and the tab labels are all indexed the same way.
     */
    private int selectedIndex = 0;
    private int unselectedTextSize = 14;
    private int selectedTextSize = 14;
    private int unselectedColor = getResources().getColor(R.color.color_gift_tab_unselect);
    private int selectedColor = getResources().getColor(R.color.color_gift_tab_selected);
    private int indicatorWidth = ChatUiUtils.dpToPixels(18.0F);
    private int indicatorHeight = ChatUiUtils.dpToPixels(3.0F);
    /**
     * Gap between the indicator and the strip's bottom. Tab labels get this plus 5dp as bottom
     * margin, so the text sits above the bar.
     */
    private int indicatorBottomOffset = 0;
    private LinearLayout tabContainer;
    private Paint indicatorPaint;
    private RectF indicatorRect;
    /**
     * Pager page being scrolled from, and the fraction moved toward the next page. Only
     * PageChangeListener sets them and onDraw reads them, so the indicator can sit between tabs
     * while selectedIndex is unchanged.
     */
    private int currentPosition;
    private float positionOffset;
    private PageChangeListener pageListener;
    private AudioGiftPanel host;
    /**
     * GiftView of the selected category. setViewPager gives it a detached instance, and selectItem
     * replaces it with the one held by the selected container.
     */
    private GiftView currentGiftView;
    private GiftViewPager viewPager;
    private ArrayList<RelativeLayout> pageContainers;
    private HashMap<String, java.util.ArrayList<SJChatGiftBean>> giftsByCategory;
    private ArrayList<String> tabTitles;
    private OnTabClickListener tabClickListener;
    private OnTabChangedListener onTabChangedListener;
    /**
     * Cleared by unSelectItem to hide the indicator. The next selectItem sets it again, and while
     * it is false that call runs even for the tab already selected.
     */
    private boolean indicatorVisible = true;

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }


    public GiftCategoryTab(Context context) {
        this(context, null);
    }


    /**
     * Rebuilds every label from tabTitles and styles the one at selectedIndex as selected. Each
     * label's click listener keeps its own index. A tab gets a remembered grid entry of 0 only if
     * it has none, so entries from earlier calls survive.
     */
    private void populateTabs() {
        tabContainer.removeAllViews();
        for (int i = 0; i < tabTitles.size(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setText(tabTitles.get(i));
            tabView.setGravity(81);
            tabView.setSingleLine();
            tabView.setFocusable(true);
            TextPaint tipPaint = tabView.getPaint();
            boolean selected = false;
            if (i == this.selectedIndex) {
                selected = true;
            }
            tipPaint.setFakeBoldText(selected);
            tabView.setTextColor(i == this.selectedIndex ? this.selectedColor : this.unselectedColor);
            tabView.setTextSize(i == this.selectedIndex ? this.selectedTextSize : this.unselectedTextSize);
            tabView.setPadding(this.tabPadding, 0, this.tabPadding, 0);
            tabView.setOnClickListener(new TabClickListener(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -1);
            lp.bottomMargin = this.indicatorBottomOffset + ChatUiUtils.dpToPixels(5.0F);
            tabContainer.addView(tabView, lp);
            if (!this.rememberedGridIndexes.containsKey(i)) {
                this.rememberedGridIndexes.put(i, 0);
            }
        }
        postInvalidate();
    }

    /**
     * Scrolls so the tab before tabIndex starts near the left edge, following the pager by
     * positionOffsetPixels. Example: with tabIndex 2, tab 1 at left 150 and no offset, the target
     * is 150 minus tabPadding. With tabIndex 0 and no offset, the target is 0.
     */
    private void scrollToTab(int tabIndex, int positionOffsetPixels) {
        int childCount = this.tabContainer.getChildCount();

        if (childCount == 0) {
            return;
        }
        int newScrollX = tabIndex < 1 ? 0 : tabContainer.getChildAt(tabIndex - 1).getLeft() + positionOffsetPixels;
        if ((tabIndex > 0 || positionOffsetPixels > 0)) {
            newScrollX -= tabPadding;
        }

        scrollTo(newScrollX, 0);
    }

    /**
     * Returns the child grid page of the selected category. It needs setViewPager to have run,
     * since currentGiftView is null before that.
     */
    public int getCurrentIndex() {
        return this.currentGiftView.getCurrentIndex();
    }

    public int getSelectedPosition() {
        return this.selectedIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!indicatorVisible) return;
        // Nothing is drawn in the layout editor or before tabs exist, because there would be no
        // tab to measure.
        if (!isInEditMode() && this.tabContainer.getChildCount() != 0) {
            TextView currentTab = (TextView) this.tabContainer.getChildAt(this.currentPosition);
            float lineLeft = 0.0F;

            // Blends both the left edge and the half width by positionOffset, so the bar glides
            // from one tab's centre to the next. Example: current tab at left 0 with width 100,
            // next tab at left 100 with width 80, offset 0.5 and indicatorWidth 54 gives 50 + 45 -
            // 27 = 68.
            if (this.positionOffset > 0.0F && this.currentPosition < this.tabContainer.getChildCount() - 1) {
                View nextTab = tabContainer.getChildAt(this.currentPosition + 1);
                float nextTabLeft = nextTab.getLeft();
                float nextTabWidth = nextTab.getMeasuredWidth();
                float currentTabLeft = currentTab.getLeft();
                float currentTabWidth = currentTab.getMeasuredWidth();
                // Interpolate the indicator's center between the current and the next tab
                lineLeft = nextTabLeft * this.positionOffset + (1.0F - this.positionOffset) * currentTabLeft + (nextTabWidth * this.positionOffset / 2.0F + (1.0F - this.positionOffset) * currentTabWidth / 2.0F) - this.indicatorWidth / 2;
            } else {
                // At rest, or on the last tab, the bar is centred under the current tab.
                lineLeft = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2 - this.indicatorWidth / 2;
            }

            this.indicatorRect.left = lineLeft;
            this.indicatorRect.right = lineLeft + this.indicatorWidth;
            // The bar is indicatorHeight tall and lifted indicatorBottomOffset above the view's
            // bottom. A corner radius of half its height rounds the ends.
            this.indicatorRect.top = getMeasuredHeight() - this.indicatorHeight - indicatorBottomOffset;
            this.indicatorRect.bottom = getMeasuredHeight() - indicatorBottomOffset;
            canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
        }
    }

    /**
     * Stores the grid page to reopen for a tab. It is applied and cleared the next time selectItem
     * actually runs for that tab.
     */
    public void rememberSelectGridIndex(int position, int selectIndex) {
        this.rememberedGridIndexes.put(position, selectIndex);
    }

    public void selectItem(int position) {
        this.selectItem(position, true);
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        onTabChangedListener = listener;
    }

    /**
     * Stores everything selectItem and populateTabs rely on, so it must run before any selection.
     * pages needs one container per title, in the same order, and gifts are looked up in data by
     * title. The listener added here is what ties pager movement to the strip.
     */
    public void setViewPager(
            AudioGiftPanel host,
            GiftViewPager viewPager,
            ArrayList<RelativeLayout> pages,
            HashMap<String, java.util.ArrayList<SJChatGiftBean>> data,
            ArrayList<String> categoryTitles,
            OnTabClickListener clickListener) {
        this.host = host;
        this.viewPager = viewPager;
        this.pageContainers = pages;
        this.giftsByCategory = data;
        this.tabTitles = categoryTitles;
        tabClickListener = clickListener;
        // Gives getCurrentIndex and updateGiftAdapter a GiftView before the first selection; this
        // instance is not added to any container.
        currentGiftView = new GiftView(getContext());
        currentGiftView.setChildViewPageOnPageChangeListener(new Runnable() {
            @Override
            public void run() {
                if (onTabChangedListener != null) {
                    onTabChangedListener.onChildPageChanged();
                }
            }
        });
        viewPager.addOnPageChangeListener(pageListener);
        populateTabs();
    }

    /**
     * Greys out the selected tab and hides the indicator without changing selectedIndex. A later
     * selectItem, even for the same tab, restores the highlight.
     */
    public void unSelectItem() {
        indicatorVisible = false;
        TextView curTab = (TextView) tabContainer.getChildAt(selectedIndex);
        curTab.setTextColor(unselectedColor);
        curTab.setTextSize(unselectedTextSize);
        curTab.getPaint().setFakeBoldText(false);
        postInvalidate();
    }

    public void updateGiftAdapter() {
        if (currentGiftView != null) {
            currentGiftView.notifyAdapter();
        }
    }

    public interface OnTabChangedListener {
        void onTabSelected();

        void onChildPageChanged();
    }

    public GiftCategoryTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Selecting the current tab does nothing, except tab 0 or after unSelectItem. Because selectedIndex starts at 0,
     * this lets the first selectItem(0) fill page 0.
     */
    public void selectItem(int position, boolean scrollPager) {
        // The former tab and container are reset before selectedIndex moves. Both the old and the
        // new index must therefore be valid in tabContainer and pageContainers.
        if (this.selectedIndex == 0 || this.selectedIndex != position || !indicatorVisible) {
            TextView formerSelectTv = (TextView) tabContainer.getChildAt(this.selectedIndex);
            formerSelectTv.setTextColor(unselectedColor);
            formerSelectTv.setTextSize(this.unselectedTextSize);
            formerSelectTv.getPaint().setFakeBoldText(false);
            RelativeLayout childContainer = this.pageContainers.get(this.selectedIndex);
            childContainer.setVisibility(View.GONE);
            this.selectedIndex = position;
            childContainer = this.pageContainers.get(position);
            childContainer.setVisibility(View.VISIBLE);
            TextView currentTv = (TextView) this.tabContainer.getChildAt(position);
            currentTv.setTextColor(this.selectedColor);
            currentTv.setTextSize(this.selectedTextSize);
            currentTv.getPaint().setFakeBoldText(true);
            if (!indicatorVisible) {
                indicatorVisible = true;
                postInvalidate();
            }

            // Each container holds one GiftView. It is created and attached on the first visit,
            // with the same child-page callback as in setViewPager, and reused as child 0
            // afterwards.
            if (this.pageContainers.get(this.selectedIndex).getChildCount() == 0) {
                this.currentGiftView = new GiftView(getContext());
                currentGiftView.setChildViewPageOnPageChangeListener(new Runnable() {
                    @Override
                    public void run() {
                        if (onTabChangedListener != null) {
                            onTabChangedListener.onChildPageChanged();
                        }
                    }
                });
                this.pageContainers.get(this.selectedIndex).addView(this.currentGiftView);
            } else {
                this.currentGiftView = (GiftView) this.pageContainers.get(this.selectedIndex).getChildAt(0);
            }

            // The remembered page must be set before setData, because setData reopens the GiftView
            // at its current page.
            if (this.rememberedGridIndexes.containsKey(this.selectedIndex)) {
                int selectGrid = this.rememberedGridIndexes.get(this.selectedIndex);
                if (selectGrid != 0) {
                    this.currentGiftView.setCurSelectChildPage(selectGrid);
                    this.rememberedGridIndexes.put(this.selectedIndex, 0);
                }
            }

            this.currentGiftView.setData(
                    host,
                    this.tabTitles.get(this.selectedIndex),
                    this.giftsByCategory.get(this.tabTitles.get(position)));
            // Persists the selected category title through AppPreferences.
            AppPreferences.saveGiftTabLive(this.tabTitles.get(this.selectedIndex));

            // False when called from onPageSelected, since the pager is already on that page.
            if (scrollPager) {
                this.viewPager.setCurrentItem(selectedIndex, true);
            }

            if (onTabChangedListener != null) {
                onTabChangedListener.onTabSelected();
            }
        }
    }

    public GiftCategoryTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there, so drawing has to
        // be enabled.
        this.setWillNotDraw(false);
        this.setOverScrollMode(OVER_SCROLL_NEVER);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabContainer);


        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(Color.parseColor("#AF6AFF"));
        indicatorRect = new RectF();

        pageListener = new PageChangeListener();
    }

    /**
     * Bridges the pager to the strip: scrolling moves the strip and the indicator, and settling on
     * a page selects its tab.
     */
    private class PageChangeListener implements GiftViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With no tabs there is no width to read, so the event is ignored.
            if (tabContainer.getChildCount() <= 0) return;

            currentPosition = position;
            GiftCategoryTab.this.positionOffset = positionOffset;
            // The pixel offset is the fraction times the width of the tab at position. For
            // example, 0.25 of a 120px tab gives 30.
            GiftCategoryTab.this.scrollToTab(position, (int) (positionOffset * GiftCategoryTab.this.tabContainer.getChildAt(position).getWidth()));
            GiftCategoryTab.this.postInvalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Passes false so the pager is not moved again. The guard in selectItem makes this do
            // work only for a new position, for tab 0, or after unSelectItem.
            GiftCategoryTab.this.selectItem(position, false);
        }
    }

    /**
     * Bound to one tab index by populateTabs. A click selects that tab and moves the pager there,
     * then tells the external click listener.
     */
    class TabClickListener implements OnClickListener {
        int position = 0;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            GiftCategoryTab.this.selectItem(position);
            if (GiftCategoryTab.this.tabClickListener != null) {
                GiftCategoryTab.this.tabClickListener.onTabClicked(this.position);
            }
        }
    }
}
