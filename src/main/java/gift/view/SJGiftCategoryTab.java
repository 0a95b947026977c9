/*
 * Horizontal scrolling strip of category tabs linked to a gift view pager. setViewPager must be
 * called first: it stores the page containers, the title-to-gifts map and the titles, registers a
 * page listener and builds one TextView per title. Pager scroll callbacks record the current
 * position and offset, scroll the strip and redraw a rounded indicator that slides between tabs in
 * onDraw. Selecting a tab, by click or page change, moves a single SJGiftView into that tab's
 * container, saving and restoring each tab's grid page through gridIndexMap and storing the chosen
 * title in LoginPrefs.
 */
package gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvefen.sjchat.R;

import app.chatui.ChatUiUtils;
import app.chatui.LoginPrefs;

import chat.gift.GiftPanel;

import gift.bean.SJChatGiftBean;

import java.util.ArrayList;
import java.util.HashMap;

public class SJGiftCategoryTab extends HorizontalScrollView {
    ///标签父View
    private LinearLayout tabContainer;
    /**
     * Page index and fractional offset last reported by onPageScrolled; onDraw reads both to place
     * the indicator.
     */
    private int currentPosition;
    private float positionOffset;
    private Paint indicatorPaint;
    private RectF indicatorRect;
    /**
     * Tab currently styled as selected and whose container holds giftView.
     */
    private int selectedIndex = 0;
    private int unselectedTextSize = 14;
    /**
     * Both sizes are 14 sp, so the selected tab differs only by colour and fake bold.
     */
    private int selectedTextSize = 14;
    private int unselectedColor = getResources().getColor(R.color.color_gift_tab_unselect);
    private int selectedColor = getResources().getColor(R.color.color_gift_tab_selected);
    private SJGiftViewPager viewPager;
    private ArrayList<RelativeLayout> pageContainers;
    //键为类别名称，值为该类别下的礼物列表
    private HashMap<String, ArrayList<SJChatGiftBean>> giftMap;
    private ArrayList<String> titles;
    //礼物
    private SJGiftView giftView;
    private int tabPadding = ChatUiUtils.dpToPixels(17.0F);
    private int indicatorWidth = ChatUiUtils.dpToPixels(18.0F);
    private int indicatorHeight = ChatUiUtils.dpToPixels(3.0F);
    /**
     * Lifts the tab text, through its bottom margin, and the indicator by the same amount.
     */
    private int bottomOffset = 0;

    /**
     * Cleared by unSelectItem to hide the indicator; a tab click sets it again.
     */
    private boolean indicatorEnabled = true;

    /**
     * Maps tab index to the grid page last shown in that tab; renderTabs seeds missing entries
     * with 0 so selectItem can unbox the value for any tab.
     */
    private HashMap<Integer, Integer> gridIndexMap = new HashMap<>();

    private OnItemSelectedListener itemSelectedListener;
    private PageChangeHandler pageChangeHandler;
    private GiftPanel giftEventListener;


    public SJGiftCategoryTab(Context context) {
        this(context, null);
    }

    public SJGiftCategoryTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SJGiftCategoryTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        // ViewGroups skip onDraw by default, so this is needed for the indicator to be painted.
        setWillNotDraw(false);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(selectedColor); // the indicator under the selected tab, in its colour
        indicatorRect = new RectF();

        pageChangeHandler = new PageChangeHandler();
    }
    private void renderTabs() {
        // Clearing first keeps repeated renders from duplicating tabs, while existing gridIndexMap
        // entries survive.
        tabContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(titles.get(i));
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            textView.setSingleLine();
            textView.setFocusable(true);
            textView.getPaint().setFakeBoldText(i == selectedIndex);
            textView.setTextColor(i == selectedIndex ? selectedColor : unselectedColor);
            textView.setTextSize(i == selectedIndex ? selectedTextSize : unselectedTextSize);
            textView.setPadding(tabPadding, 0, tabPadding, 0);
            textView.setOnClickListener(new TabClickListener(i));
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabParams.bottomMargin = bottomOffset  +  ChatUiUtils.dpToPixels(5.0F);
            this.tabContainer.addView(textView, tabParams);

            if(!gridIndexMap.containsKey(i)){
                gridIndexMap.put(i, 0);
            }
        }
        postInvalidate();
    }

    private void scrollToTab(int offset, int positionOffsetPixels) {
        if (tabContainer.getChildCount() == 0) {
            return;
        }
        // Scrolls so the tab before the current one sits tabPadding in from the left edge, shifted
        // by the scroll pixels. Example: offset 2, 30 pixels, tab 1's left at 200 and tabPadding
        // 51 give scrollTo(179); offset 0 with 0 pixels scrolls to 0.
        int targetX = 0;
        View preView;
        if (offset >= 1) {
            preView = tabContainer.getChildAt(offset - 1);
            targetX = preView.getLeft() + positionOffsetPixels;
        }
        if (offset > 0 || positionOffsetPixels > 0) {
            targetX -= tabPadding;
        }
        scrollTo(targetX, 0);
    }

    public int getCurrentIndex() {
        // Delegates to giftView, which exists only after setViewPager.
        return giftView.getCurrentIndex();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!indicatorEnabled) {
            return;
        }
        if (isInEditMode() || tabContainer.getChildCount() == 0) {
            return;
        }

        final TextView current = (TextView) tabContainer.getChildAt(currentPosition);
        float lineLeft = 0;
        // While scrolling toward a next tab the indicator is interpolated between both; with no
        // offset or on the last tab it is centred under the current tab.
        if (positionOffset > 0 && currentPosition < tabContainer.getChildCount() - 1) {
            // 不为0且不为最后一个Tab时计算偏移的Indicator位置
            View next = tabContainer.getChildAt(currentPosition + 1);
            float nextTabLeft = next.getLeft();
            float offset = positionOffset ;
            // Example: current left 0 and width 100, next left 100 and width 60, offset 0.5,
            // indicatorWidth 20: lineLeft 50, half width 0.5*30+0.5*50=40, so the bar spans 80 to
            // 100.
            lineLeft = offset * nextTabLeft + (1f - offset) * current.getLeft();
            // Indicator 居中偏移
            float indicatorWidthUpdate = 0;
            indicatorWidthUpdate = positionOffset * next.getMeasuredWidth() / 2 + (1f - positionOffset) * current.getMeasuredWidth() / 2;
            float w = indicatorWidthUpdate  - indicatorWidth / 2;
            lineLeft = lineLeft + w;
        } else {
            // Indicator 居中偏移
            float w = current.getMeasuredWidth() / 2 + current.getLeft();
            w = w - indicatorWidth / 2;
            lineLeft = w;
        }

        indicatorRect.left = lineLeft;
        indicatorRect.right = indicatorRect.left + indicatorWidth;
        // The bar is indicatorHeight tall and ends bottomOffset above the bottom edge; a radius of
        // half its height rounds both ends.
        indicatorRect.top = getMeasuredHeight() - indicatorHeight  - bottomOffset;
        indicatorRect.bottom = getMeasuredHeight() - bottomOffset ;
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
    }



    public void rememberSelectGridIndex(int pageId, int index){
        gridIndexMap.put(pageId, index);
    }

    public void selectItem(int index) {
        // Restyling happens before the early return, so a repeated selection still reapplies the
        // selected look, for example after unSelectItem.
        TextView lastTv = (TextView) tabContainer.getChildAt(selectedIndex);
        lastTv.setTextColor(unselectedColor);
        lastTv.setTextSize(unselectedTextSize);
        lastTv.getPaint().setFakeBoldText(false);

        TextView tv = (TextView) tabContainer.getChildAt(index);
        tv.setTextColor(selectedColor);
        tv.setTextSize(selectedTextSize);
        tv.getPaint().setFakeBoldText(true);

        // Tab 0 passes even when already selected, so the first selection of the default tab fills
        // its container with gifts; other repeats stop here. Past this point the old tab's grid
        // page is saved, its container emptied and a fresh SJGiftView built with the new tab's
        // gifts.
        if (selectedIndex != 0 && selectedIndex == index) {
            return;
        }
        /// 记录老的tab下的操作索引
        rememberSelectGridIndex(selectedIndex, this.giftView.getCurrentIndex());

        //清空老的数据
        pageContainers.get(selectedIndex).removeAllViews();

        //新建giftView
        this.giftView = new SJGiftView(getContext());
        ///重新添加view
        pageContainers.get(index).addView(this.giftView);

        //重新赋值数据源
        giftView.setData(giftEventListener, titles.get(index), giftMap.get(titles.get(index)));
        ///恢复之前记录的页码
        int gridIndex = gridIndexMap.get(index);
        // A new pager starts on page 0, so only a non-zero saved page needs restoring.
        if(gridIndex != 0)  this.giftView.setCurrentItem(gridIndex);

        // selectedIndex changes only after the rebuild, so the save and removal above act on the
        // old tab.
        selectedIndex = index;

        LoginPrefs.setGiftTabValue(titles.get(index));
    }

    public void setViewPager(
            GiftPanel giftEventListener,
            SJGiftViewPager viewPager,
            ArrayList<RelativeLayout> pageContainers,
            HashMap<String, ArrayList<SJChatGiftBean>> giftMap,
            ArrayList<String> mNameList,
            OnItemSelectedListener listener) {

        // Fields are assigned before renderTabs, which reads titles.
        this.giftEventListener = giftEventListener;

        this.viewPager = viewPager;
        this.pageContainers = pageContainers;
        this.giftMap = giftMap;
        this.titles = mNameList;
        this.itemSelectedListener = listener;
        ///设置礼物
        giftView = new SJGiftView(getContext());
        // The unattached giftView created above gives the first selectItem call a view to read a
        // page index from.
        viewPager.addOnPageChangeListener(pageChangeHandler);
        renderTabs();
    }

    /**
     * 取消当前tab的选中样式并隐藏指示器
     **/
    public void unSelectItem() {
        // Only the look is reset: selectedIndex and the gift page stay as they are, so clicking
        // that same non-zero tab again only restyles it.
        indicatorEnabled = false;
        TextView lastTv = (TextView) tabContainer.getChildAt(selectedIndex);
        lastTv.setTextColor(unselectedColor);
        lastTv.setTextSize(unselectedTextSize);
        lastTv.getPaint().setFakeBoldText(false);
        postInvalidate();
    }

    public void updateGiftAdapter(){
        // Resets the states in the current tab's gift adapter; SJGiftView itself skips this when
        // no adapter has been set.
        if(this.giftView != null) this.giftView.notifyAdapter();
    }

    private class TabClickListener implements OnClickListener {
        int position;

        TabClickListener(int index) {
            this.position = index;
        }

        @Override
        public void onClick(View v) {
            // The pager moves first; if its callback also selects the tab, the second selectItem
            // only restyles a non-zero tab and returns early.
            viewPager.setCurrentItem(position);
            selectItem(position);
            if (!indicatorEnabled) {
                indicatorEnabled = true;
                postInvalidate();
            }

            if (itemSelectedListener != null) {
                // The listener is told after the selection and indicator state are updated.
                itemSelectedListener.onItemSelected(position);
            }
        }
    }

    private class PageChangeHandler implements SJGiftViewPager.OnPageChangeCallback {
        @Override
        public void onPageScrolled(int mPosition, float positionOffset, int positionOffsetPixels) {
            if (tabContainer.getChildCount() <= 0) {
                return;
            }
            currentPosition = mPosition;
            SJGiftCategoryTab.this.positionOffset = positionOffset;
            // Converts the fraction into pixels using the current tab's width, e.g. 0.25 of a
            // 120-pixel tab gives 30.
            scrollToTab(mPosition, (int) (positionOffset * tabContainer.getChildAt(mPosition).getWidth()));
            postInvalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Page changes select the tab with the same index, so tab order must match page order.
            selectItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

}
