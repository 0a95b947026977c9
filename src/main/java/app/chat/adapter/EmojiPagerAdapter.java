/*
 * Supplies one emoji page fragment per title in the list, creating each SJChatEmojiFragment with
 * its position and the shared click callback; the titles only set the page count.
 */
package app.chat.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import chat.ui.EmojiClickListener;
import chat.ui.fragment.SJChatEmojiFragment;

import java.util.List;

public class EmojiPagerAdapter extends FragmentPagerAdapter {
    private EmojiClickListener callback;
    private List<String> pageTitles;

    public EmojiPagerAdapter(@NonNull FragmentManager fm, List<String> listTitle, EmojiClickListener callback) {

        super(fm);
        this.pageTitles = listTitle;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return pageTitles.size();
    }

    @Override
    public @NonNull
    Fragment getItem(int position) {
        // FragmentPagerAdapter reuses a fragment already in the FragmentManager for this position,
        // so this runs only for pages not yet created.
        return SJChatEmojiFragment.newInstance(position,callback);
    }


}
