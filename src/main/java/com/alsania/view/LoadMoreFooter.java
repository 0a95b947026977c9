/*
 * A vertical view built in code holds an empty-list picture, its hint, and a row with a small
 * spinner and status text. setState picks what the row shows, and showEmpty swaps the row for the
 * picture and hint. Every setState call hides the picture and hint, so any later state change
 * clears the empty display.
 */
package com.alsania.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbedex.ui.R;

/**
 * The list footer: "more" (0), loading (1), all loaded (2), failed (3) or nothing (4), and an
 * empty-list picture with a hint. Callers add getView() as the list footer.
 */
public class LoadMoreFooter {

    public static final int STATE_MORE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ALL = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_HIDDEN = 4;

    private final Context context;
    private final LinearLayout root;
    private final LinearLayout row;
    private final ProgressBar progress;
    private final TextView text;
    private final ImageView emptyImage;
    private final TextView emptyText;
    /**
     * The value is -1 only until the end of the constructor, which sets STATE_MORE.
     */
    private int state = -1;

    public LoadMoreFooter(Context context) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int pad = dp(12);
        row.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(0xFF999999);
        text.setPadding(dp(8), 0, 0, 0);
        row.addView(progress);
        row.addView(text);

        emptyImage = new ImageView(context);
        emptyText = new TextView(context);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyText.setTextColor(0xFF999999);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setPadding(pad, pad, pad, pad);
        emptyText.setId(R.id.tv_search_no_hint); // the search screen sets its hint through this id
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);

        // The picture is added with LinearLayout params so that showEmpty can safely cast its
        // layout params to that type.
        root.addView(emptyImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(emptyText);
        root.addView(row);
        setState(STATE_MORE);
    }

    /**
     * Rounds to the nearest pixel: 13 dp at density 1.5 is 19.5, plus 0.5 gives 20.
     */
    private int dp(float v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public View getView() { return root; }
    public View getFooterView() { return root; }
    public int getState() { return state; }

    public void setState(int state) {
        this.state = state;
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        // STATE_HIDDEN hides the whole row, and every other value, unknown ones included, shows
        // it, with the spinner only while loading.
        row.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_LOADING: text.setText(R.string.core_footer_loading); break;
            case STATE_ALL: text.setText(R.string.core_footer_all); break;
            case STATE_FAILED: text.setText(R.string.core_footer_failed); break;
            // STATE_MORE, STATE_HIDDEN and any unknown value all land here and get the "more"
            // text.
            default: text.setText(R.string.core_footer_more); break;
        }
    }

    /**
     * setFooterState is another name for setState, and the similar names below pass their
     * arguments to showEmpty unchanged.
     */
    public void setFooterState(int state) { setState(state); }

    /**
     * Shows the empty-list picture and hint in place of the footer row.
     *
     * @param topMarginDp space above the picture, in dp
     */
    public void showEmpty(int imageRes, String hint, int width, int height, int topMarginDp) {
        // Setting STATE_HIDDEN first hides the row and clears any previous empty display before
        // the new one is shown.
        setState(STATE_HIDDEN);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emptyImage.getLayoutParams();
        // Width and height are used as given, in pixels or as a LayoutParams constant such as
        // WRAP_CONTENT, and only the top margin is converted from dp.
        lp.width = width;
        lp.height = height;
        lp.topMargin = dp(topMarginDp);
        emptyImage.setLayoutParams(lp);
        emptyImage.setImageResource(imageRes);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setText(hint);
        // A null or empty hint shows the picture alone.
        emptyText.setVisibility(hint == null || hint.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showEmpty(int imageRes, String hint, int topMarginDp) {
        // Without explicit sizes the picture keeps its own size.
        showEmpty(imageRes, hint, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, topMarginDp);
    }
    public void showEmptyView(int imageRes, String hint, int top) { showEmpty(imageRes, hint, top); }
    public void showNoData(int imageRes, String hint, int top) { showEmpty(imageRes, hint, top); }
    public void setEmptyState(int imageRes, String hint, int top) { showEmpty(imageRes, hint, top); }
    public void showEmptyImage(int imageRes, String hint, int w, int h, int top) { showEmpty(imageRes, hint, w, h, top); }
    public void showNoResult(int imageRes, String hint, int w, int h, int top) { showEmpty(imageRes, hint, w, h, top); }
}
