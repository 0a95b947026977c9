/*
 * Binds each BoxItemBean into a cell through BaseQuickAdapter. A badge view is shown for two
 * specific code keys when a per-user preference flag is set. The label and icon come from the
 * item's appearances list, chosen by its displayState. An icon is read from a local file path, or
 * loaded through ImageLoader2 without caching when that path is empty.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elbedex.ui.R;
import com.alsania.show.bean.box.BoxBean;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.utils.AppPreferences;
import com.renmezo.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BoxItemAdapter extends BaseQuickAdapter<BoxItemBean, BaseViewHolder> {

    public BoxItemAdapter(Context context, int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        // mContext is the base adapter's field, and convert passes it to ImageLoader2, so it has
        // to be assigned here.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxItemBean item) {
        ImageView functionIcon = helper.getView(R.id.iv_function_icon);
        TextView functionName = helper.getView(R.id.tv_function_name);
        TextView functionNumber = helper.getView(R.id.tv_function_number);
        // 小红点提示
        if(item.codeKey == 1088 && AppPreferences.isAvatarFrameRedPoint(AppPreferences.getLoginInfo().getShowid())){
            functionNumber.setVisibility(View.VISIBLE);
        }else if(item.codeKey == 1052 && AppPreferences.isUserTaskRedPoint(AppPreferences.getLoginInfo().getShowid())){
            functionNumber.setVisibility(View.VISIBLE);
        }else{
            functionNumber.setVisibility(View.GONE);
        }

        // displayState 1 or 2 selects appearances index 0 or 1. For example, displayState 2 gives
        // index 1, which is used only if the list holds at least two entries and that entry's own
        // state is also 2.
        int state_position = item.displayState - 1;
        if (item.displayState == 1 || item.displayState == 2) {
            if (item.appearances.size() > state_position) {
                BoxBean boxBean = item.appearances.get(state_position);
                if (boxBean.state == item.displayState) {
                    functionName.setText(boxBean.text);
                    if (!TextUtils.isEmpty(boxBean.iconPath)) {
                        functionIcon.setImageBitmap(BitmapFactory.decodeFile(boxBean.iconPath));
                    } else {
                        ImageLoader2.loadNoCache(mContext, boxBean.icon, functionIcon);
                    }
                }

            }
        }

    }
}
