/*
 * A ListView with a poster carousel header and a footer. It asks for more data when scrolling
 * reaches the last row and reports when scrolling stops. setUpViewAndDate must run first because
 * it creates the header that setUpHeaderDates, startPosterScroll and stopPosterScroll use.
 * setUpHeaderDates parses poster data into the shared items list and passes that list and extra
 * parameters to the header. The scroll listener stores the latest scroll state, and onScroll reads
 * it so that load-more never fires while the list is idle.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class CategoryRoomListView extends ListView {

    /**
     * Last poster array applied; its string form is compared to skip updates that change nothing.
     */
    private JSONArray headerData;

    /**
     * Passed by reference to the header, so the list and the header share the same poster list.
     */
    private CopyOnWriteArrayList<CategoryPoster> items = new CopyOnWriteArrayList<>();

    /**
     * Latest state reported to onScrollStateChanged; the initial 0 equals SCROLL_STATE_IDLE.
     */
    private int scrollState;

    /**
     * 是否为空列表（scrollview头部显示比例需要调整）
     */
    private boolean empty = false;

    /**
     * headerview比例
     */
    private float percent;

    private LoadMoreListener loadMoreListener;

    private HallHeader header;

    private ScrollStateChangeListener scrollStateListener;

    /**
     * Starts at 0 and becomes 1 when the header data is empty, or when a scroll-state change finds
     * the first visible row is not row 0.
     */
    public float getPercent() {
        return percent;
    }

    public CategoryRoomListView(Context context) {
        this(context, null);
    }
    public CategoryRoomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryRoomListView(Context context,AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        // Installs the listener that drives the load-more and scroll-state callbacks.
        setOnScrollListener(new ScrollListener());
      setLongClickable(true);
    }

    public void setUpHeaderDates(JSONArray array, HashMap<String,String> params){
        // If the new array has the same JSON text as the current one, the header is not rebuilt.
        if ((headerData != null) && headerData.toString().equals(array.toString())) {
            return;
        }
        headerData = array;
        // Items are replaced only when parsing yields at least one poster; otherwise the previous
        // posters stay.
        if (CategoryPoster.parseList(headerData)!= null&&
                CategoryPoster.parseList(headerData).size()>0) {
            items.clear();
            items.addAll(CategoryPoster.parseList(headerData));
        }
        // The parent's layout params must be RelativeLayout.LayoutParams, or this cast throws.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ((ViewGroup)getParent()).getLayoutParams();
        if(items==null|| items.size()==0){

            empty = true;

            percent = 1;

        }else{

            // When posters are present, any top margin on the parent is set to 0.
            if(params1.topMargin!=0){
                params1.topMargin = 0;
            }
            empty = false;

        }

        // The header exists only after setUpViewAndDate has run.
        header.setUpDates(items, params);
    }

    /**
     * Creates the header, then adds the header and footer before setAdapter so that ListView
     * includes them around the adapter's rows.
     */
    public void setUpViewAndDate(View footView, BaseAdapter adapter, LoadMoreListener loadMoreListener){
        header  = new HallHeader(getContext());

        this.loadMoreListener = loadMoreListener;

        addHeaderView(header);

        addFooterView(footView);

        setAdapter(adapter);

    }

    public ScrollStateChangeListener getOnScrollStateChangeListener() {
        return scrollStateListener;
    }

    public void setOnScrollStateChangeListener(
            ScrollStateChangeListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }


    public void startPosterScroll(){
        header.startPosterScroll();
    }

    public void stopPosterScroll(){
        header.stopPosterScroll();
    }

    /**
     * 滚动监听：滑到底部时通知加载更多，停止滚动时通知状态变化
     */
    private class ScrollListener implements OnScrollListener{

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Fires only while scrolling and when the last visible row is the last row overall,
            // e.g. rows 40 to 49 visible out of 50; it can fire on each scroll callback while that
            // holds.
            if(loadMoreListener!=null&&scrollState!=SCROLL_STATE_IDLE&&firstVisibleItem+visibleItemCount-1==totalItemCount-1){
                loadMoreListener.onReachBottom();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollStat) {

            scrollState = scrollStat;

            // Percent snaps to 1 when the top row is off screen or the list is empty.
            if(view.getFirstVisiblePosition()!=0||empty){
                percent = 1;
            }

            // Only a change to idle is passed on to the listener.
            if(scrollStat==SCROLL_STATE_IDLE&&scrollStateListener!=null){
                scrollStateListener.onScrollStateChange(scrollState);
            }
        }
    }

    public interface LoadMoreListener{
        public void onReachBottom();
    }
    public interface ScrollStateChangeListener{
        public void onScrollStateChange(int state);
    }

}
