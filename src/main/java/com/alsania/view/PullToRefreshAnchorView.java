/*
 * Wraps a list or scroll view in a vertical layout that reveals an animated header when the
 * content is dragged down from its top, and that holds a footer for a load-more state. The
 * constructor inserts the header as the first child, with its inner view hidden by a negative top
 * margin. After XML inflation, the footer is appended last and the content view between them is
 * located. onInterceptTouchEvent claims a downward drag once canPull agrees, and onTouchEvent then
 * slides the header by a fraction of each move. Releasing with the header fully shown starts a
 * refresh, which stays open until onHeaderRefreshComplete is called.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.DebugLog;

public class PullToRefreshAnchorView extends LinearLayout {
    private View headerContainer;
    private TextView headerText;
    private View headerView;

    private TextView footerText;
    private ImageView footerImage;
    private ProgressBar footerProgress;
    private View footerView;

    /**
     * Measured footer height in px, set by initFooter; together with headerHeight it gives the
     * footer's load threshold.
     */
    private int footerHeight;
    /**
     * Set to FOOTER_STATE_LOADING by startLoadMore; while it holds that value, canPull refuses
     * every drag.
     */
    private int footerState;
    private static final int FOOTER_STATE_LOADING = 4;

    /**
     * When true, a mostly sideways drag is left to the children instead of being intercepted; it
     * starts as false.
     */
    private boolean horizontalCheck = false;

    private AnimationDrawable loadingAnimation;

    /**
     * Measured height of the inner header view; its negative is the header's hidden resting top
     * margin.
     */
    private int headerHeight;

    private final static int PULL_DOWN_STATE = 1;
    private final static int PULL_UP_STATE = 0;

    /**
     * Set by canPull and read by onTouchEvent to decide whether moves drive the header; it starts
     * at 0, which is PULL_UP_STATE.
     */
    private int pullDirection;

    /**
     * Header state: NORMAL while partly revealed, PULL_Down once fully revealed, and REFRESHING
     * from release until onHeaderRefreshComplete.
     */
    private  int pullState;
    private final static int PULL_STATE_NORMAL = 2;
    private final static int PULL_STATE_PULL_Down = 3;
    private final static int PULL_STATE_REFRESHING = 4;

    private LayoutInflater inflater;

    private AdapterView<?> adapterView;

    private ScrollView scrollView;

    private RefreshListener refreshListener;

    private int lastTouchY;
    private int lastTouchX;
    private LoadMoreListener loadMoreListener;

    /**
     * Fraction of finger travel applied to the header margin; at 0.3, a 150 px header needs 500 px
     * of drag to be fully shown.
     */
    private float pullResistance = 0.3f;

    @Override
    protected void onAttachedToWindow() {
        if (isInEditMode()) {
            return;
        }

        super.onAttachedToWindow();
    }

    /**
     * Pins the header fully open at margin 0, keeps a single animation run going and notifies the
     * refresh listener; it can also be called directly to show a refresh without any drag.
     */
    public void headerRefreshing() {
        pullState = PULL_STATE_REFRESHING;
        setHeaderTopMargin(0);
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        headerText.setText(R.string.pull_to_refresh_refreshing_label);

        if (refreshListener != null) {
            refreshListener.onHeaderRefresh(this);
        }
    }

    public interface LoadMoreListener {
        public void onLoadMore(PullToRefreshAnchorView view);
    }

    /**
     * Order matters: initFooter runs first so that the footer is the last child, which
     * findChildViews relies on when it skips the final child.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initFooter();
        findChildViews();
    }

    /**
     * Puts the header back at its hidden margin and resets the label, the animation and the state,
     * so that canPull accepts new drags again.
     */
    public void onHeaderRefreshComplete() {
        setHeaderTopMargin(-headerHeight);
        headerText.setText(R.string.pull_to_refresh_pull_label);
        loadingAnimation.stop();
        pullState = PULL_STATE_NORMAL;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        int x = (int) ev.getRawX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event only records the start point; returning false lets the children
                // receive the whole gesture unless a later move is claimed.
                lastTouchY = y;
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastTouchY;
                int deltaX = x - lastTouchX;
                if (horizontalCheck) {
                    int absX = Math.abs(deltaX);
                    int absY = Math.abs(deltaY);
                    // Example: dx 50 and dy 20 gives 50 > 20 and 50 > 40, so the gesture is left
                    // to the children.
                    if (Math.abs(deltaX) > 20 && absX > absY * 2) {
                        return false;
                    }
                }
                // A 13 px slop: only the travel beyond it is passed to canPull. lastTouchY is not
                // updated here, so the first onTouchEvent move is measured from the down point.
                if (deltaY > 13) {
                    if (canPull(deltaY - 13)) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastTouchY;
                switch (pullDirection) {
                    case PULL_UP_STATE:
                        DebugLog.logDebug("PullToRefreshView", "pull up!parent view move!319");
                        break;
                    case PULL_DOWN_STATE:
                        // Only downward pulls move the header; lastTouchY then advances so that
                        // the next move adds just the new travel.
                        updatePullState(deltaY);
                        break;
                }
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int topMargin = getHeaderTopMargin();
                int footerTopMargin = getFooterTopMargin();
                switch (pullDirection) {
                    case PULL_UP_STATE:
                        // The footer threshold is half of the two heights combined; e.g. a 150 px
                        // header and a 60 px footer need a footer margin of magnitude 105 or more.
                        if (Math.abs(footerTopMargin) >= (headerHeight + footerHeight) / 2) {
                            startLoadMore();
                        } else {
                            setFooterBottomMargin(0);
                        }
                        break;
                    case PULL_DOWN_STATE:
                        DebugLog.logDebug("PullToRefreshView", " **************PULL_DOWN_STATE****328");
                        // Releasing with the header fully shown (margin 0 or above) starts a
                        // refresh; otherwise the header snaps back to -headerHeight.
                        if (topMargin >= 0) {
                            headerRefreshing();
                        } else {
                            setHeaderTopMargin(-headerHeight);
                        }
                        break;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int getFooterTopMargin() {
        LayoutParams layoutParams = (LayoutParams) footerView.getLayoutParams();
        return layoutParams.topMargin;
    }

    /**
     * Sets the footer's LinearLayout top margin and redraws.
     */
    private void setFooterBottomMargin(int num) {
        LayoutParams layoutParams = (LayoutParams) footerView.getLayoutParams();
        layoutParams.topMargin = num;
        footerView.setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * Holds the footer at minus half of the combined heights, swaps the image for the progress bar
     * and then tells loadMoreListener, if one is set.
     */
    private void startLoadMore() {
        footerState = FOOTER_STATE_LOADING;
        setFooterBottomMargin(-((headerHeight + footerHeight) / 2));
        footerImage.setVisibility(View.GONE);
        footerImage.clearAnimation();
        footerImage.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);

        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }

    }

    /**
     * Any drag is refused while a refresh or load is running. For an AdapterView, a downward drag
     * counts only at the top: first position 0, with the first child at top 0 or within 8 px of
     * the top padding (e.g. top 18 with padding 12 passes). An empty AdapterView has no child, so
     * the drag is refused.
     */
    private boolean canPull(int deltaY) {
        if (pullState == PULL_STATE_REFRESHING || footerState == FOOTER_STATE_LOADING) {
            return false;
        }

        if (adapterView != null) {
            if (deltaY > 0) {
                View childView = adapterView.getChildAt(0);
                if (childView == null) {
                    return false;
                }

                if ((adapterView.getFirstVisiblePosition() == 0) && childView.getTop() == 0) {
                    pullDirection = PULL_DOWN_STATE;
                    return true;
                }
                int top = childView.getTop();
                int paddingTop = adapterView.getPaddingTop();
                if ((adapterView.getFirstVisiblePosition() == 0) && Math.abs(top - paddingTop) <= 8) {
                    pullDirection = PULL_DOWN_STATE;
                    return true;
                }
            } else if (deltaY < 0) {
                return false;
            }
        }

        // For the ScrollView, a downward drag needs scrollY 0; an upward drag needs the child's
        // height to be no more than this view's height plus the scroll offset.
        if (scrollView != null) {
            View childView = scrollView.getChildAt(0);
            if (deltaY > 0 && scrollView.getScrollY() == 0) {
                pullDirection = PULL_DOWN_STATE;
                return true;
            } else if (deltaY < 0
                    && childView.getMeasuredHeight() <= getHeight()
                    + scrollView.getScrollY()) {
                pullDirection = PULL_UP_STATE;
                return true;
            }
        }

        return false;
    }

    /**
     * Needs at least the header, one XML child and the footer. The loop skips the last child,
     * which is the footer, and a later matching child replaces an earlier one.
     */
    private void findChildViews() {
        int childCount = getChildCount();
        if (childCount < 3) {
            throw new IllegalArgumentException(
                    "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }

        for (int i = 0; i < childCount - 1; i++) {
            View childView = getChildAt(i);
            if (childView instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) childView;
            }
            if (childView instanceof ScrollView) {
                scrollView = (ScrollView) childView;
            }
        }

        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException(
                    "must contain a AdapterView or ScrollView in this layout!");
        }
    }

    private void initFooter() {
        // Inflated against this view so that it gets layout params, but not attached until the
        // addView call below.
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);

        footerImage = (ImageView) footerView
                .findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.pull_to_load_progress);

        // The footer is not laid out yet, so it is measured by hand to get the height for its
        // fixed-height params; it starts as GONE.
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, footerHeight);
        footerView.setVisibility(View.GONE);
        addView(footerView, layoutParams);

    }

    /**
     * Runs from the constructor, so addView puts the header container first, ahead of any XML
     * children.
     */
    private void initHeader() {

        headerContainer = (RelativeLayout) inflater.inflate(R.layout.refresh_header_anchor,
                this, false);
        headerView = headerContainer.findViewById(R.id.pull_to_refresh_header);

        ImageView animationIv = headerContainer.findViewById(R.id.iv_animation);
        animationIv.setImageDrawable(loadingAnimation);

        headerText = (TextView) headerContainer
                .findViewById(R.id.pull_to_refresh_text);

        measureView(headerContainer);
        measureView(headerView);
        // headerHeight comes from the inner header view; the same value used as a negative top
        // margin moves that view out of sight, e.g. 150 px gives a margin of -150.
        headerHeight = headerView.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight);

        layoutParams.topMargin = -headerHeight;
        headerView.setLayoutParams(layoutParams);
        addView(headerContainer);

    }

    private void initViews() {
        // Four frames at 150 ms each make one 600 ms cycle; the animation must exist before
        // initHeader sets it on the header image.
        loadingAnimation = new AnimationDrawable();
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.pull_loading_001), 150);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.pull_loading_002), 150);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.pull_loading_003), 150);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.pull_loading_004), 150);
        inflater = LayoutInflater.from(getContext());
        initHeader();
    }

    public PullToRefreshAnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PullToRefreshAnchorView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Measures a view that is not yet laid out. The zero parent spec leaves the width unbounded
     * unless a fixed width is set. Height is EXACTLY for a positive fixed height (e.g. 60 px), and
     * UNSPECIFIED for MATCH_PARENT or WRAP_CONTENT so that the view reports its natural size.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0,
                layoutParams.width);
        int heightSpec;
        int tempHeight = layoutParams.height;
        if (tempHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(tempHeight,
                    MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
    }

    private int getHeaderTopMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        return layoutParams.topMargin;
    }

    private void setHeaderTopMargin(int num) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        layoutParams.topMargin = num;
        headerView.setLayoutParams(layoutParams);
        invalidate();
    }

    public void setOnHeaderRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Adds the scaled drag to the margin, truncates it and returns the new margin: from -150, a 40
     * px move gives -150 + 12 = -138, and a 5 px move gives -148.5, truncated to -148.
     */
    private int moveHeader(int num) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        layoutParams.topMargin = (int) (layoutParams.topMargin + num * pullResistance);
        headerView.setLayoutParams(layoutParams);
        invalidate();
        return layoutParams.topMargin;
    }

    /**
     * On reaching margin 0, the label and animation change only once for each entry into
     * PULL_Down. Any margin between -headerHeight and 0 resets the state to NORMAL; at or below
     * -headerHeight, nothing changes.
     */
    private void updatePullState(int deltaY) {
        int topMargin = moveHeader(deltaY);
        if (topMargin >= 0) {
            if (pullState != PULL_STATE_PULL_Down) {
                headerText.setText(R.string.pull_to_refresh_release_label);
                loadingAnimation.start();
                pullState = PULL_STATE_PULL_Down;
            }
        } else if (topMargin < 0 && topMargin > -headerHeight) {
            loadingAnimation.stop();
            headerText.setText(R.string.pull_to_refresh_pull_label);
            pullState = PULL_STATE_NORMAL;
        }
    }

    /**
     * Takes a color resource id and resolves it, whereas setRefreshTextColor takes a color value.
     */
    public void setHeaderTextColor(int color) {
        headerText.setTextColor(getResources().getColor(color));
    }

    /**
     * The argument is applied directly as a color value to both header views, which are looked up
     * anywhere in this view's tree.
     */
    public void setHeaderBgColor(int id) {
        RelativeLayout headerBg = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_bg);
        headerBg.setBackgroundColor(id);
        RelativeLayout header = (RelativeLayout) findViewById(R.id.pull_to_refresh_header);
        header.setBackgroundColor(id);
    }

    public void setRefreshTextColor(int color) {
        TextView headText = (TextView) findViewById(R.id.pull_to_refresh_text);
        headText.setTextColor(color);
    }

    public interface RefreshListener {
        public void onHeaderRefresh(PullToRefreshAnchorView view);
    }

    public void onHeaderRefreshComplete(long delayTimeInMs) {
        onHeaderRefreshComplete();
    }
}
