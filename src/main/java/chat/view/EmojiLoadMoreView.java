package chat.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.torvefen.sjchat.R;

/** The footer of the hot-sticker grid while the next page loads, fails or the list ends. */
public class EmojiLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.layout_emoji_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.emoji_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.emoji_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.emoji_load_more_end;
    }
}
