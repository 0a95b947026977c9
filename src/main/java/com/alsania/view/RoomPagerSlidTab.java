/*
 * Draws a horizontal, scrollable strip of tabs bound to a ViewPager, with one child view per page
 * inside a LinearLayout and a bitmap indicator drawn under the current page. setWithViewPager must
 * be called first: it stores the pager, titles and optional icon ids, registers PageListener and
 * builds the tabs through populateTabs. While the user swipes, PageListener records the page and
 * fraction in currentPosition and positionOffset, scrolls the strip and redraws, and onDraw reads
 * those two fields to slide the indicator between tabs. Clicks and page selections both go through
 * selectTab, which restyles text tabs and tracks selectedIndex.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.cylara.RoomPagerAdapter;
import com.alsania.utils.BitmapUtils;
import com.alsania.utils.DensityUtils;

import lib.richtext.core.span.GiftCallback;

import java.util.ArrayList;

public class RoomPagerSlidTab extends HorizontalScrollView {


    private LinearLayout tabContainer;
    private ViewPager viewPager;
    private ArrayList<String> titles;
    private ArrayList<Integer> iconResIds;

    private Paint paint;
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the swipe from currentPosition toward the next page, as reported by
     * the pager.
     */
    private float positionOffset;

    /**
     * Zero means text tabs keep their wrapped width; any other value is applied as a fixed width
     * in populateTabs.
     */
    private int tabWidth;
    private int padding = DensityUtils.dipToPx(15);
    private int selectedIndex = 0; //默认选中项

    /**
     * Static, so one padding span and its bitmap are shared by every instance and every icon tab.
     */
    private static ImageSpan padSpan;

    private int unselectedTextSize = 14;
    private int selectedTextSize = 15;
    private int unselectedTextColor = getResources().getColor(R.color.search_cancel_color);
    private int selectedTextColor = getResources().getColor(R.color.dialog_select_normal_color);

    private int indicatorWidth = DensityUtils.dipToPx(25);
    private int indicatorHeight = DensityUtils.dipToPx(2);
    private int indicatorBottomMargin = DensityUtils.dipToPx(6);

    private PageListener pageListener;

    public RoomPagerSlidTab(Context context) {
        this(context, null);
    }

    public RoomPagerSlidTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomPagerSlidTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        // Needed because a scroll view skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        initContainer(context);
        initPaint();
        pageListener = new PageListener();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtils.dipToPx(20));
    }

    /**
     * Lazily builds a 4dp wide, 1px tall transparent bitmap span that only adds a gap between an
     * icon and its title.
     */
    private static ImageSpan getPadImage() {
        if (padSpan == null) {
            Bitmap bitmap = Bitmap.createBitmap(DensityUtils.dipToPx(4), 1, Bitmap.Config.ALPHA_8);
            padSpan = new ImageSpan(bitmap);
        }
        return padSpan;
    }

    private void initContainer(Context context) {
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabContainer);
    }

    /**
     * The color filter recolors the indicator bitmap drawn in onDraw with this paint.
     */
    public void setSelectIconColor(int color) {
        paint.setColor(color);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    /**
     * Only restyles the currently selected tab; unselectedTextColor is left unchanged, so other
     * tabs keep their color.
     */
    public void setSelectTextColor(int color, int selectColor) {
        selectedTextColor = selectColor;
        paint.setColor(color);
        int size = tabContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = tabContainer.getChildAt(i);
            if (i == selectedIndex) {
                ((TextView) view).setTextColor(selectColor);
            }
        }
    }

    /**
     * Stores all colors and sizes so later selectTab calls and rebuilt tabs use them, then
     * restyles every existing child; the cast assumes text tabs.
     */
    public void setSelectTextColor(int color, int selectColor, int normalColor, int normalSize, int selectSize) {
        selectedTextColor = selectColor;
        unselectedTextColor = normalColor;
        paint.setColor(color);
        unselectedTextSize = normalSize;
        selectedTextSize = selectSize;
        int size = tabContainer.getChildCount();
        TextView view;
        for (int i = 0; i < size; i++) {
            view = (TextView) tabContainer.getChildAt(i);
            if (i == selectedIndex) {
                view.setTextColor(selectColor);
                view.setTextSize(selectSize);
            } else {
                view.setTextColor(normalColor);
                view.setTextSize(normalSize);
            }
        }
    }

    /**
     * Rebuilds all children from the adapter count, so calling it again discards earlier tabs and
     * their click listeners.
     */
    private void populateTabs() {
        tabContainer.removeAllViews();
        int itemCount = viewPager.getAdapter().getCount();
        ViewGroup.LayoutParams params;
        for (int i = 0; i < itemCount; i++) {
            // A RoomPagerAdapter gets image-only tabs whose drawable comes from getItemType; any
            // other adapter gets text tabs.
            if (viewPager.getAdapter() instanceof RoomPagerAdapter) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(((RoomPagerAdapter) viewPager.getAdapter()).getItemType(i));
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setOnClickListener(new TabClickListener(i));
                // With exactly three pages each image gets a third of the container's current
                // width; before layout that width is 0, so no minimum applies.
                if (itemCount == 3) {
                    imageView.setMinimumWidth(tabContainer.getWidth() / 3);
                }
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((LinearLayout.LayoutParams) params).bottomMargin = indicatorBottomMargin + DensityUtils.dipToPx(6);
                tabContainer.addView(imageView, params);
            } else {
                // Without titles no text tabs are added at all, even though the adapter reports
                // pages.
                if (titles != null && titles.size() > 0) {
                    CharSequence title = titles.get(i);
                    TextView textView = new TextView(getContext());
                    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    textView.setSingleLine();
                    textView.setFocusable(true);
                    TextPaint paint = textView.getPaint();
                    // The initially selected tab is bolded and styled with the selected color and
                    // size; others use the unselected values.
                    paint.setFakeBoldText(i == selectedIndex);
                    textView.setTextColor(i == selectedIndex ? selectedTextColor : unselectedTextColor);
                    textView.setTextSize(i == selectedIndex ? selectedTextSize : unselectedTextSize);
                    if (tabWidth != 0) {
                        textView.setWidth(tabWidth);
                    }
                    textView.setPadding(padding, 0, padding, 0);
                    textView.setOnClickListener(new TabClickListener(i));
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ((LinearLayout.LayoutParams) params).bottomMargin = indicatorBottomMargin + DensityUtils.dipToPx(6);
                    if (iconResIds != null && iconResIds.size() > i) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append("1 ");
                        // Two characters are appended: the icon span, built from the resource
                        // scaled to 20dp by 20dp, covers the first, and the shared padding span
                        // covers the second, so the title follows the icon after a small gap.
                        builder.setSpan(new GiftCallback(getContext(), BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), iconResIds.get(i)), DensityUtils.dipToPx(20), DensityUtils.dipToPx(20))), builder.length() - 2, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(getPadImage(), builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(title);
                        textView.setText(builder);
                    } else {
                        textView.setText(title);
                    }
                    tabContainer.addView(textView, params);
                }
            }
        }
        // Redraws so the indicator is placed under the freshly built children.
        postInvalidate();
    }

    /**
     * Scrolls so the tab before tabIndex sits at the left edge, shifted by the swipe distance in
     * pixels and then by the padding.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabCount = tabContainer.getChildCount();
        if (tabCount == 0) {
            return;
        }

        int newScrollX;
        // For tab 0 with offset 0 the result stays 0; for tab 2 with a 30px offset and tab 1 at
        // left 120, the target is 150 minus padding.
        if (tabIndex < 1) {
            newScrollX = 0;
        } else {
            newScrollX = tabContainer.getChildAt(tabIndex - 1).getLeft() + positionOffset;
        }

        if (tabIndex > 0 || positionOffset > 0) {
            newScrollX -= padding;
        }

        scrollTo(newScrollX, 0);
    }

    private class TabClickListener implements OnClickListener {
        int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
            selectTab(index);
        }
    }

    /**
     * Only text tabs are restyled; with image tabs just selectedIndex changes, and the indicator
     * alone marks the selection.
     */
    private void selectTab(int index) {
        if (tabContainer.getChildAt(selectedIndex) instanceof TextView) {
            TextView oldTextView = (TextView) tabContainer.getChildAt(selectedIndex);
            oldTextView.setTextColor(unselectedTextColor);
            oldTextView.setTextSize(unselectedTextSize);
            oldTextView.getPaint().setFakeBoldText(false);
            TextView newTextView = (TextView) tabContainer.getChildAt(index);
            newTextView.setTextColor(selectedTextColor);
            newTextView.setTextSize(selectedTextSize);
            newTextView.getPaint().setFakeBoldText(true);
        }
        selectedIndex = index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing in the layout editor and before any tabs exist, since getChildAt would
        // return null.
        if (isInEditMode() || tabContainer.getChildCount() == 0) {
            return;
        }
        View currentTab = tabContainer.getChildAt(currentPosition);
        float current;
        float next;
        float left;
        // While swiping toward an existing next tab, the indicator's left edge is interpolated
        // between the centered positions of both tabs.
        if (positionOffset > 0 && currentPosition < tabContainer.getChildCount() - 1) {
            View nextTab = tabContainer.getChildAt(currentPosition + 1);
            current = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2f - indicatorWidth / 2f;
            next = nextTab.getLeft() + nextTab.getMeasuredWidth() / 2f - indicatorWidth / 2f;
            // Example with a 50px indicator: current tab at 0 width 100 gives 25, next tab at 100
            // width 120 gives 135, and offset 0.5 yields 80.
            left = next * positionOffset + current * (1f - positionOffset);
        } else {
            // The width is halved with integer division here, so an odd width loses half a pixel
            // compared with the swiping branch.
            left = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2 - indicatorWidth / 2f;
        }
        // The indicator sits indicatorHeight plus indicatorBottomMargin above the bottom edge; the
        // bitmap is decoded on every draw.
        canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.tab_selected), left, getMeasuredHeight() - indicatorHeight - indicatorBottomMargin, paint);
    }

    /**
     * Each call adds another page listener to the pager, so calling it twice on one pager
     * registers the listener twice.
     */
    public void setWithViewPager(ViewPager viewPager, ArrayList<String> titles) {
        this.viewPager = viewPager;
        this.titles = titles;
        viewPager.addOnPageChangeListener(pageListener);
        populateTabs();
    }

    /**
     * Icons are matched to tabs by index; tabs beyond the list's size get plain titles.
     */
    public void setWithViewPager(ViewPager viewPager, ArrayList<String> titles, ArrayList<Integer> iconResIds) {
        this.viewPager = viewPager;
        this.titles = titles;
        this.iconResIds = iconResIds;
        viewPager.addOnPageChangeListener(pageListener);
        populateTabs();
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores scroll events before tabs exist or for a page with no tab.
            if (tabContainer.getChildCount() > 0 && tabContainer.getChildAt(position) != null) {
                currentPosition = position;
                RoomPagerSlidTab.this.positionOffset = positionOffset;
                // Converts the fraction to pixels using the current tab's width, so the strip
                // moves in step with the swipe.
                scrollToTab(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));
                postInvalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps tab styling in sync when the page changes by swipe or by code, not only by tab
            // click.
            selectTab(position);

        }
    }

    /**
     * Takes effect only for tabs built afterwards, because populateTabs reads it when creating
     * each view.
     */
    public void setTabWidth(int width) {
        this.tabWidth = width;
    }
}
