package adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.alsania.domain.PropsBean;

import java.util.List;

/** The grid of ColorNameListActivity: the colourful-nickname props, shown and worn as entry effects are. */
public class ColorNameAdapter extends EntryEffectAdapter {

    public ColorNameAdapter(Context context, @LayoutRes int layoutResId, List<PropsBean> props) {
        super(context, layoutResId, props);
    }
}
