package app.ui.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** Rows of the public-bubble setting list, one per setting number; the row layout holds no views to bind. */
public class BubbleAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public BubbleAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
    }
}
