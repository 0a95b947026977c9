package chat.Emoji.SJEmoji.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.List;

import app.chat.adapter.EmojiPagerAdapter;
import chat.ui.EmojiClickListener;

/**
 * The chat's emoji panel: a pager of SJChatEmojiFragment pages (tab 0 the built-in emojis, tab 1
 * the hot stickers) under a row of tab titles.
 */
public class SJEmojiView extends LinearLayout {

    private static final List<String> TITLES = Arrays.asList("表情", "热门");

    public SJEmojiView(Context context) {
        this(context, null);
    }

    public SJEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initView(FragmentManager manager, EmojiClickListener listener) {
        removeAllViews();
        final ViewPager pager = new ViewPager(getContext());
        pager.setId(generateViewId());
        // the panel shares the chat sheet (56% of the screen) with the conversation: at most a fifth of the screen
        int height = Math.min((int) (220 * getResources().getDisplayMetrics().density), getResources().getDisplayMetrics().heightPixels / 5);
        LinearLayout tabs = new LinearLayout(getContext());
        for (int i = 0; i < TITLES.size(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(TITLES.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.DKGRAY);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            tabs.addView(tab, new LayoutParams(0, (int) (40 * getResources().getDisplayMetrics().density), 1));
        }
        addView(tabs);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        pager.setAdapter(new EmojiPagerAdapter(manager, TITLES, listener));
    }
}
