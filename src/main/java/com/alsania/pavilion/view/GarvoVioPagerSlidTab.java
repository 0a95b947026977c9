/*
 * Draws a horizontally scrolling strip of text tabs tied to a ViewPager, with a bitmap indicator
 * that slides between tabs as pages scroll. setWithViewPager stores the pager and tab list,
 * registers the inner page listener and builds one TextView per TabModel inside a single
 * horizontal LinearLayout. During a swipe the listener records the page position and fraction,
 * scrolls the strip and asks for a redraw, and onDraw places the indicator from those two values.
 * When a page settles, selectTab restyles the old and new tab. Setters for text size, width,
 * padding and max length only reach tabs built afterwards, so they belong before setWithViewPager.
 */
package com.alsania.pavilion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.pavilion.bean.TabModel;
import com.alsania.utils.DensityUtils;

import java.util.List;

public class GarvoVioPagerSlidTab extends HorizontalScrollView {
    private LinearLayout container;
    private ViewPager viewPager;
    /**
     * Page the pager is scrolling from, updated on every scroll frame and read by onDraw, while
     * selectedIndex tracks the highlighted tab.
     */
    private int selectedPosition;
    /**
     * Fraction from 0 to 1 of the way from selectedPosition toward the next page.
     */
    private float positionOffset;
    private RectF indicatorRect;
    private Bitmap indicatorBitmap;
    private final int iconPadding = DensityUtils.dipToPx(5);
    private int tabWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int defaultTextPadding = DensityUtils.dipToPx(5);
    private int selectedIndex = 0;
    private int textSize = 15;
    private int selectTextSize = 15;
    /**
     * Field initializers run after super(), so getResources() and getContext() are usable here.
     */
    private int textColor = getResources().getColor(R.color.WhiteColor_50);
    private int selectTextColor = getResources().getColor(R.color.WhiteColor);
    /**
     * -1 turns off cutting in setEllipsizedText; any value above 0 caps the shown character count.
     */
    private int textMaxEms = -1;
    /**
     * Indicator size and gap in pixels: 15dp wide, 2dp tall, 3dp above the bottom edge.
     */
    private int indicatorWidth = DensityUtils.dipToPxWithContext(getContext(),15);
    private int indicatorHeight = DensityUtils.dipToPxWithContext(getContext(),2);
    private int indicatorBottomMargin = DensityUtils.dipToPxWithContext(getContext(),3);
    private Paint paint;

    public GarvoVioPagerSlidTab(Context context) {
        this(context, null);
    }

    public GarvoVioPagerSlidTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private PageChangeListener pageChangeListener;

    private List<TabModel> tabs;

    public GarvoVioPagerSlidTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the container to the full width when the tabs are narrower than
        // the strip.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        initContainer(context);
        initPaint();
        pageChangeListener = new PageChangeListener();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtils.dipToPxWithContext(getContext(), 20));
        // The bitmap is stretched into indicatorRect; paint supplies anti-aliasing and the alpha
        // set by setBottomLineColor.
        indicatorBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.hall_tab_white_bottom_line);
        indicatorRect = new RectF();
    }


    private void initContainer(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(container);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores frames before any tab exists, since getChildAt would return null.
            if (container.getChildCount() <= 0) return;
            selectedPosition = position;
            GarvoVioPagerSlidTab.this.positionOffset = positionOffset;
            // Turns the fraction into pixels of the current tab's width: 0.5 on a 120px tab gives
            // an offset of 60.
            scrollToTab(position, (int) (positionOffset * container.getChildAt(position).getWidth()));
            postInvalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void populateTabs() {
        // Clears the old tabs, so a second setWithViewPager call rebuilds the strip instead of
        // appending to it.
        container.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            addTab(i, tabs.get(i));
        }
        postInvalidate();
    }

    /**
     * Keeps the previous tab at the left edge: for position 2 with previous left 200 and offset
     * 60, scrollX is 260 minus defaultTextPadding, because addTab builds TextViews.
     * HorizontalScrollView clamps scrollTo to its range, so a negative result at position 0 ends
     * at 0.
     */
    private void scrollToTab(int position, int offset) {
        if (container.getChildCount() == 0) {
            return;
        }
        View selectedTab = container.getChildAt(position);
        // null when position is 0
        View lastTab = container.getChildAt(position - 1);

        int scrollX = position < 1 ? 0 : lastTab.getLeft() + offset;
        if ((position > 0 || offset > 0)) {
            scrollX -= lastTab instanceof ImageView ? selectedTab.getWidth() - lastTab.getWidth() + iconPadding * 2 + DensityUtils.dipToPx(2) : defaultTextPadding;
        }
        scrollTo(scrollX, 0);
    }

    /**
     * Resets the previously selected tab to normal colour, size and weight before styling the new
     * one, so one tab stays highlighted; the index is saved last so the next call knows which tab
     * to reset.
     */
    private void selectTab(int position) {
        View t;
        t = container.getChildAt(selectedIndex);
        if (t instanceof TextView) {
            TextView textView = (TextView) t;
            textView.setTextColor(textColor);
            // TextView.setTextSize treats the number as sp, so textSize and selectTextSize are in
            // sp.
            textView.setTextSize(textSize);
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(false);
        }
        t = container.getChildAt(position);
        if (t instanceof TextView) {
            TextView textView = (TextView) t;
            textView.setTextColor(selectTextColor);
            textView.setTextSize(selectTextSize);
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
        }
        this.selectedIndex = position;
    }

    private void addTab(int position, TabModel tab) {
        View tabView;
        TextView textView = new TextView(getContext());
        textView.setText(tab.getTabName());
        // Replaces the text set just above, cutting the name when textMaxEms applies.
        setEllipsizedText(textView, tab.getTabName(), textMaxEms);
        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        textView.setSingleLine();
        textView.setFocusable(true);
        // The starting style follows selectedIndex, so a rebuilt strip keeps highlighting the last
        // selected tab.
        textView.getPaint().setFakeBoldText(position == selectedIndex);
        textView.setTextColor(position == selectedIndex ? selectTextColor : textColor);
        textView.setTextSize(position == selectedIndex ? selectTextSize : textSize);
        textView.setPadding(defaultTextPadding, 0, defaultTextPadding, 0);
        tabView = textView;
        tabView.setOnClickListener(new TabClickListener(position));
        //设置下边距
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // The extra 5dp lifts the text clear of the indicator: its top sits 5dp above the bottom
        // (3dp margin plus 2dp height), while the text ends 8dp above, leaving a 3dp gap.
        layoutParams.bottomMargin=indicatorBottomMargin + DensityUtils.dipToPx(5);
        container.addView(tabView, layoutParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips the layout preview and an empty strip, where there is no tab to measure.
        if (isInEditMode() || container.getChildCount() == 0) return;
        final View currentTab = container.getChildAt(selectedPosition);
        float lineLeft;
        // Moves both left edge and half-width toward the next tab so the indicator centre travels
        // linearly: lefts 0 and 100, widths 100 and 60, offset 0.5 and indicatorWidth 30 give 50 +
        // 40 - 15 = 75, centred at 90, halfway between 50 and 130.
        if (positionOffset > 0f && selectedPosition < container.getChildCount() - 1) {
            final View nextTab = container.getChildAt(selectedPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            lineLeft = positionOffset * nextTabLeft + (1f - positionOffset) * currentTab.getLeft() + (positionOffset * nextTab.getMeasuredWidth() / 2 + (1f - positionOffset) * currentTab.getMeasuredWidth() / 2) - indicatorWidth / 2;
        } else {
            // At rest, or on the last tab, the indicator is centred under the current tab.
            lineLeft = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2 - indicatorWidth / 2;
        }

        indicatorRect.left = lineLeft;
        indicatorRect.right = lineLeft + indicatorWidth;
        // Height is measured from the view's own bottom, independent of the tab content.
        indicatorRect.top = getMeasuredHeight() - indicatorHeight - indicatorBottomMargin;
        indicatorRect.bottom = getMeasuredHeight() - indicatorBottomMargin;

        canvas.drawBitmap(indicatorBitmap, null, indicatorRect, paint);
    }

    /**
     * Needs setWithViewPager first, since viewPager is null until then.
     */
    public void selectPosition(int position) {
        viewPager.setCurrentItem(position);
        selectTab(position);
    }

    public void setBottomLineColor(float positionOffset) {
        // Maps a 0 to 1 fraction onto paint alpha, so 0.4 gives 102; the colour itself comes from
        // the bitmap.
        paint.setAlpha((int) (positionOffset * 255));
        postInvalidate();
    }

    public void setDefaultTextPadding(int padding) {
        this.defaultTextPadding = padding;
    }

    /**
     * With textMaxEms 4, "Highlights" becomes "Hig…": three characters plus the ellipsis keep the
     * total at the limit. END ellipsizing still trims text that overflows the view width.
     */
    public void setEllipsizedText(TextView textView, String tabName, int textMaxEms) {
        if (textMaxEms > 0 && tabName.length() > textMaxEms) {
            textView.setText(tabName.substring(0, textMaxEms - 1) + "…");
        } else {
            textView.setText(tabName);
        }
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
    }

    public void setSelectTextColor(int curTextColor) {
        // Only the tab at selectedIndex changes now; other tabs take the stored colour when
        // selectTab styles them.
        selectTextColor = curTextColor;
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == selectedIndex) {
                final View t;
                t = container.getChildAt(i);
                if (t instanceof TextView) {
                    TextView textView = (TextView) t;
                    textView.setTextColor(curTextColor);
                }
            }
        }
    }

    public void setSelectTextColorAndSize(int curTextColor,int textSize) {
        selectTextColor = curTextColor;
        selectTextSize = textSize;
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == selectedIndex) {
                final View t;
                t = container.getChildAt(i);
                if (t instanceof TextView) {
                    TextView textView = (TextView) t;
                    textView.setTextColor(curTextColor);
                    textView.setTextSize(textSize);
                }
            }
        }
    }

    public void setTextColor(int tabTextColor) {
        int count = container.getChildCount();
        // Recolours every tab except the selected one, which keeps selectTextColor until it is
        // deselected.
        textColor = tabTextColor;
        for (int i = 0; i < count; i++) {
            if (i != selectedIndex) {
                final View t;
                t = container.getChildAt(i);
                if (t instanceof TextView) {
                    TextView textView = (TextView) t;
                    textView.setTextColor(tabTextColor);
                }
            }
        }
    }

    public void setTextMaxEms(int maxEms) {
        this.textMaxEms = maxEms;
    }

    public void setTextSize(int textSize) {
        // Only stores the value; existing tabs change on their next selectTab or rebuild.
        this.textSize = textSize;
    }

    public void setTextWidth(int textWidth) {
        // Takes dp and stores pixels, used in the layout params of tabs built afterwards.
        this.tabWidth = DensityUtils.dipToPx(textWidth);
    }

    private class TabClickListener implements View.OnClickListener {
        int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            selectPosition(position);
        }
    }

    public void setTextSize(int textSize, int selectTextSize) {
        this.textSize = textSize;
        this.selectTextSize = selectTextSize;
    }

    public void setWithViewPager(ViewPager pager, List<TabModel> tabs) {
        this.viewPager = pager;
        this.tabs = tabs;
        // This listener drives both indicator movement and tab styling; without it the strip stays
        // static while pages change.
        pager.addOnPageChangeListener(pageChangeListener);
        populateTabs();
    }
}
