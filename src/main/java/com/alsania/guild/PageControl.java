/*
 * Horizontal pager bar that rebuilds its whole row of TextViews (previous, numbered pages,
 * optional first and last pages with ellipses, next) from totalPage and currentPage. setTotalPage
 * picks the window size and calls initPageComposite, which derives pageCount, rebuilds through
 * rebuildPages and computePageRange, then highlights the current page and enables the arrows.
 * Every click changes currentPage, notifies the listener and rebuilds, so views are recreated
 * rather than updated.
 */
package com.alsania.guild;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.elbedex.ui.R;

/**
 *分栏页码
 */
public class PageControl extends LinearLayout implements  View.OnClickListener{

    /**
     * Range of numbered buttons computed by computePageRange, then adjusted and consumed by
     * rebuildPages, which advances startPage past endPage while adding buttons.
     */
    private int startPage; //显示页码的开始位置
    private int endPage; //显示页码的结束位置
    public TextView upPage; //上一页按钮
    public TextView downPage; //下一页按钮
    private int pageCount = 1; // 总的页码数
    private int totalPage;     // 总页数
    private int currentPage = 1; // 当前页面
    private int pageSize = 5; // 每页显示的页码个数
    private Context context; //上下文


    public PageControl(Context context) {
        this(context, null);
    }

    public PageControl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGravity(Gravity.END);
    }

    /**
     * Example with totalPage 8, pageSize 2, currentPage 5: computePageRange gives 5..6, the check
     * below widens it to 4..6, then 1 and an ellipsis are added, only page 5, then an ellipsis and
     * 8, giving 上一页 1 ... 5 ... 8 下一页. With currentPage 1 the range stays 1..2 and the row is 上一页
     * 1 2 ... 8 下一页.
     */
    private void rebuildPages() {
        computePageRange();
        removeAllViews();
        setPadding(SizeUtils.dp2px(10f), SizeUtils.dp2px(10f),SizeUtils.dp2px(10f),SizeUtils.dp2px(10f));
        // Replaces whatever layout params the parent gave this view with full width and wrapped
        // height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addUpButton();

        if ((startPage >= pageSize || currentPage == pageSize) && totalPage > pageSize) {
            startPage = currentPage - 1;
            endPage = currentPage + 1;
        }

        if (startPage > 1 && totalPage > pageSize) {
            addFirstPageButton();
            addEllipsis();
        }
        // In the two-button window page 2 also shows 1 and the next-to-last page also shows the
        // last, since the first or last button is not added for those; e.g. currentPage 7 of 8
        // gives 1 ... 7 8.
        if (pageSize == 2 && currentPage != 1 && currentPage != totalPage) {
            if (currentPage == 2) {
                addPageButton(1);
                addPageButton(currentPage);
            } else if (currentPage == totalPage - 1) {
                addPageButton(currentPage);
                addPageButton(totalPage);
            } else {
                addPageButton(currentPage);
            }
        } else {


            // Used for pageSize 5 and for the first or last page with pageSize 2, adding one
            // tagged button per page up to endPage, capped at totalPage.
            while (startPage <= endPage && startPage <= totalPage) {
                addPageButton(startPage);
                startPage++;
            }
        }
        if (endPage < totalPage) {
            addEllipsis();
            addLastPageButton();
        }

        addDownButton();
    }

    /**
     * 添加下一页按钮
     */
    private void addDownButton() {
        downPage = createPageButton();
        downPage.setText("下一页");
        downPage.setOnClickListener(this);
        addView(downPage);
}

    /**
     * 添加上一页按钮
     */
    private void addUpButton() {
        upPage = createPageButton();
        upPage.setText("上一页");
        upPage.setOnClickListener(this);
        addView(upPage, 0);
    }

    /**
     * 生成一个新的 PageButton
     */
    private TextView createPageButton() {
        TextView pageBtn = new TextView(context);
        pageBtn.setBackgroundResource(R.drawable.btn_round_pager_unselect);
        pageBtn.setPadding(SizeUtils.dp2px(3f),0,SizeUtils.dp2px(3f),0);
        pageBtn.setGravity(Gravity.CENTER);
        pageBtn.setTextSize(14);
        pageBtn.setTextColor(Color.parseColor("#999999"));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(21f));
        pageBtn.setMinWidth(SizeUtils.dp2px(21f));
        lp.setMargins(0, 0, SizeUtils.dp2px(5f), 0);
        pageBtn.setLayoutParams(lp);
        return pageBtn;
    }

    /**
     * 添加一个页码按钮
     */
    private void addPageButton(int pageNum) {
        TextView pageBtn = createPageButton();
        pageBtn.setText(pageNum + "");
        // The tag is what setSelectView and the tag branch of onClick read; untagged buttons are
        // never highlighted.
        pageBtn.setTag(pageNum);
        pageBtn.setOnClickListener(this);
        addView(pageBtn);
    }

        /**
     * 添加首页
     */
    private void addFirstPageButton() {
        // No tag is set, so a click here is handled by its text 1 in onClick.
        TextView first = createPageButton();
        first.setText(1+"");
        first.setOnClickListener(this);
        addView(first);
    }

    /**
     * 添加尾页
     */
    private void addLastPageButton() {
        TextView last = createPageButton();
        last.setText(totalPage + "");
        last.setOnClickListener(this);
        addView(last);
    }


    /**
     * 添加省略号
     */
    private void addEllipsis() {
        TextView ellipsis = new TextView(context);
        ellipsis.setText("...");
        ellipsis.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, SizeUtils.dp2px(5f), 0);
        ellipsis.setLayoutParams(lp);
        // The ellipsis has a listener but no tag and text that matches no branch, so clicking it
        // does nothing.
        ellipsis.setOnClickListener(this);
        addView(ellipsis);
    }



    /**
     * 计算页码的开始范围和结束范围
     */
    private void computePageRange() {
        // When pageCount is below pageSize the range is 1..pageCount. Otherwise pages are grouped
        // into blocks of pageSize: with pageSize 2, currentPage 5 gives split 1, x 2, startPage 5,
        // endPage 6; currentPage 4 gives split 0 and startPage 3. endPage is cut back to
        // pageCount.
        if (pageCount / pageSize == 0) {
            startPage = 1;
            endPage = pageCount;
        } else {
            int split = currentPage % pageSize;
            int x = currentPage / pageSize;
            if (split == 0) {
                startPage = (x - 1) * pageSize + 1;
            } else {
                startPage = x * pageSize + 1;
            }
            if (startPage > currentPage) {
                startPage = (x - 1) * pageSize + 1;
            }
            endPage = startPage - 1 + pageSize;
            if (endPage > pageCount && endPage > 1) {
                endPage = pageCount;
            }
        }
    }

    /**
     * upPage and downPage are created in rebuildPages, so this must run after a rebuild.
     */
    private void setActionStatus(int currentage) {
        if (currentage > 1) {
            upPage.setEnabled(true);
        } else {
            upPage.setEnabled(false);
        }
        if (totalPage > currentage) {
            downPage.setEnabled(true);
        } else {
            downPage.setEnabled(false);
        }
    }
    /**
     * 设置当前页面
     *
     */
    private void setSelectView(int currentPage) {
        // Only tagged children are styled: the current page gets the selected background and
        // purple text, the rest the unselected style.
        for (int i = 0; i < this.getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getTag() == null) {
                continue;
            }

            int tagVal = Integer.parseInt(v.getTag().toString());
            if (tagVal == currentPage) {
                v.setSelected(true);
                v.setBackgroundResource(R.drawable.btn_round_pager_select);
                if (v instanceof TextView){
                    ((TextView)v).setTextColor(Color.parseColor("#AF6AFF"));
                }

            } else {
                v.setSelected(false);
                v.setBackgroundResource(R.drawable.btn_round_pager_unselect);
                if (v instanceof TextView){
                    ((TextView)v).setTextColor(Color.parseColor("#999999"));
                }
            }
        }
    }

    /**
     * 初始化一个pageControl
     */
    public void initPageComposite() {
        // Dividing by 1 leaves no remainder, so pageCount ends up equal to totalPage.
        int oldPageCount = pageCount;
        int pagers = totalPage % 1;
        int page = totalPage / 1;
        if (pagers != 0) {
            page = page + 1;
        }
        pageCount = page;
        LogUtils.d("PageControl---initPageComposite",pageCount);
        if (oldPageCount != pageCount || currentPage >= 1) {
            rebuildPages();
        }
        // A zero page count removes the row just built, leaving no buttons.
        if (pageCount == 0) {
            removeAllViews();
        } else {
            setSelectView(currentPage);
            setActionStatus(currentPage);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener starts as a no-op, so this returns only after null was passed to
        // setPageChangeListener.
        if (pageChangeListener == null){
            return;
        }
        if (v instanceof TextView) {
            // Buttons are told apart by text first; a numbered button reading 1 or totalPage takes
            // those branches, with the same result as its tag.
            String text = ((TextView) v).getText().toString();
            if (text.equalsIgnoreCase("上一页")) {
               --currentPage;
               if (currentPage < 1){
                   currentPage = 1;
               }
                // The listener is told before initPageComposite rebuilds, and the styling here
                // applies to views about to be replaced.
                setSelectView(currentPage);
                pageChangeListener.onPageChange(this,currentPage);
                LogUtils.d("PageControl---上一页",currentPage);
                initPageComposite();
                return;

            } else if (text.equalsIgnoreCase("下一页")) {
                ++currentPage;
                if (currentPage > pageCount){
                    currentPage = pageCount;
                }
                setSelectView(currentPage);
                pageChangeListener.onPageChange(this,currentPage);
                LogUtils.d("PageControl---下一页",currentPage);
                initPageComposite();
                return;

            }else if (text.equalsIgnoreCase(String.valueOf(1))) {
                currentPage = 1;
                setSelectView(currentPage);
                pageChangeListener.onPageChange(this,currentPage);
                LogUtils.d("PageControl---1",currentPage);
                initPageComposite();
                return;

            }else if (text.equalsIgnoreCase(String.valueOf(totalPage))) {
                currentPage = totalPage;
                setSelectView(currentPage);
                pageChangeListener.onPageChange(this,currentPage);
                LogUtils.d("PageControl---totalCount",currentPage);
                initPageComposite();
                return;

            }
        }
        // Reached by numbered buttons whose text matched no branch above; the tag holds the page
        // number.
        if (v.getTag() != null) {
            currentPage = Integer.parseInt(v.getTag().toString());
            pageChangeListener.onPageChange(this,currentPage);
            LogUtils.d("PageControl---view.getTag()",currentPage);
            setSelectView(currentPage);
            initPageComposite();
        }
    }

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChange(PageControl v, int currentPage) {

        }
    };


    public void setPageChangeListener(OnPageChangeListener listener){
        this.pageChangeListener = listener;
    }


    /**
     * 设置总页数并初始化pagecontrol数据
     */

    public void setTotalPage(int totalPage) {
        // currentPage is pulled back into range when the total shrinks; a total of 0 only hides
        // the view, leaving currentPage and the old buttons as they were.
        this.totalPage = totalPage;
        if (totalPage > 0 && currentPage > totalPage) currentPage = totalPage;
        if (totalPage == 0){
            setVisibility(GONE);
        }else if (totalPage <= 5) {
            setVisibility(VISIBLE);
            this.pageSize = 5;
            initPageComposite();

            } else {
            setVisibility(VISIBLE);
                this.pageSize = 2;
                initPageComposite();


        }
    }


    public interface OnPageChangeListener {
        void onPageChange(PageControl v, int currentPage);
    }

}
