/*
 * Shows chat-bubble items in a BaseQuickAdapter list. Each row gets a name, description, preview
 * image, a number of days and an action button whose label, colour and tag follow the item status.
 * A click hands that status (as the action id), the row's current adapter position and the prop id
 * to the BubbleActionListener given through setActionListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.elbedex.ui.R;
import com.renmezo.ImageLoader2;
import com.alsania.domain.PublicBubbleBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PublicBubbleAdapter extends BaseQuickAdapter<PublicBubbleBean, BaseViewHolder> {

    private BubbleActionListener actionListener;
    /**
     * Points at the button of the row being converted at the moment; convert assigns it before
     * updateLoadButton styles it.
     */
    private TextView loadButton;
    public PublicBubbleAdapter(Context mContext, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        // Sets the base adapter's mContext field, which convert passes to the image loader.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicBubbleBean item) {
        ImageView logo = (ImageView) helper.getView(R.id.public_bubble_logo);
        loadButton=((TextView)helper.getView(R.id.tv_bubble_load));
        TextView description = ((TextView)helper.getView(R.id.tv_add_recharge));
        TextView in_use = ((TextView)helper.getView(R.id.tv_in_use));
        TextView indate = ((TextView)helper.getView(R.id.tv_indate));
        description.setText(item.getDescr());
        TextView config_text = (TextView)helper.getView(R.id.tv_title);

        // The tag set here is the status read back in the click handler, so the action id equals
        // the item status at bind time.
        updateLoadButton(item.getStatus());

        loadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int operation=(Integer) v.getTag();
                // The position is read when the button is clicked rather than when the row is
                // bound, so it stays current if rows have moved.
                actionListener.onAction(operation,helper.getAdapterPosition(),item.getAdminPropId());
            }
        });
        if (item.getStatus() == 2) {
            in_use.setVisibility(View.VISIBLE);
        } else {
            in_use.setVisibility(View.GONE);
        }
        // A positive status shows the remaining deadline days. Status 0 or below shows the item's
        // duration, for example "30天".
        if (item.getStatus() > 0) {
            indate.setText(item.getDeadline()+"天");
        } else {
            indate.setText(item.getDuration()+"天");
        }
        // Filling and stroking the glyphs with a 0.7 px stroke draws the title bolder than plain
        // fill.
        config_text.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        config_text.getPaint().setStrokeWidth((float)0.7);
        config_text.setText(item.getName());
        ImageLoader2.loadNoCache(mContext, item.getPreviewUrl(), logo);
    }

    /**
     * 根据状态更新按钮文字
     * 1=已获得
     * 2=已获得&使用中
     * 其他=未获得
     * @param config_status 气泡状态
     */
    private void updateLoadButton(int config_status) {
        // Status 0 and any unknown value share the "not obtained" look, and the tag keeps the raw
        // value, so status 5 shows "未获得" with tag 5.
        switch (config_status) {
            case 1:
                loadButton.setBackgroundResource(R.drawable.public_bubble_load);
                loadButton.setText("佩戴");
                loadButton.setTextColor(Color.parseColor("#F5466B"));
                loadButton.setTag(config_status);
                break;
            case 0:
            default:
                loadButton.setBackgroundResource(R.drawable.public_bubble_unload);
                loadButton.setText("未获得");
                loadButton.setTextColor(Color.parseColor("#ACABAB"));
                loadButton.setTag(config_status);
                break;
            case 2:
                loadButton.setBackgroundResource(R.drawable.public_bubble_unload);
                loadButton.setText("卸下");
                loadButton.setTextColor(Color.parseColor("#ACABAB"));
                loadButton.setTag(config_status);
                break;
        }
    }

    public interface BubbleActionListener{
        /**
         * actionId receives the status stored in the button's tag, not a separate action code.
         */
        public void onAction(int actionId,int position,int propId);
    }
    public void setActionListener(BubbleActionListener onLoadClickListener) {
        this.actionListener = onLoadClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
    }
}
