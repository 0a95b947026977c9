package adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.alsania.domain.PropsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.renmezo.ImageLoader2;

import java.util.List;

/**
 * The grid of EntryEffectActivity: each prop's icon, name and days left, and a button that reads
 * "卸下" for the worn prop (status 1) and "佩戴" otherwise. A tap hands the prop's status, its row
 * and its adminPropId to the listener.
 */
public class EntryEffectAdapter extends BaseQuickAdapter<PropsBean, BaseViewHolder> {

    private OnItemActionListener actionListener;

    public EntryEffectAdapter(Context context, @LayoutRes int layoutResId, List<PropsBean> props) {
        super(layoutResId, props);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PropsBean item) {
        helper.setText(R.id.tv_props_name, item.getName());
        helper.setText(R.id.tv_props_deadline, item.getDeadline() + "天");
        TextView wearButton = helper.getView(R.id.tv_props_wear);
        wearButton.setText(item.getStatus() == 1 ? "卸下" : "佩戴");
        wearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onItemAction(item.getStatus(), helper.getAdapterPosition(), item.getAdminPropId());
            }
        });
        ImageLoader2.loadImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_props_icon));
    }

    public void setOnItemActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnItemActionListener {
        void onItemAction(int status, int position, int propsGearId);
    }
}
