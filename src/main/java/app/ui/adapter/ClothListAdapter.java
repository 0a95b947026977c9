/*
 * Lays out cloth items two to a row: each adapter row has a left and a right cell, and row n shows
 * items 2n and 2n+1 of the list given to setCloths. getCount reports the number of rows, rounding
 * up so an odd last item still gets a row. getView fills each cell from its ClothInfoBean, or
 * hides the cell when the index runs past the list. Both the use button and the whole cell of an
 * item carry the bean as their tag and share the one click listener passed in, so that listener
 * can tell which item was touched. editMode decides whether the use button and the validity line
 * show.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.ClothInfoBean;
import com.alsania.utils.ChatSpanBuilder;
import com.alsania.utils.LoginPrefs;

import java.util.List;

public class ClothListAdapter extends BaseAdapter {
    private List<ClothInfoBean> cloths;
    private ImageLoader imageLoader;
    private View.OnClickListener clickListener;
    private Activity activity;
    /**
     * Only the value 1 turns on the use button and the validity line; any other value hides both
     * in every cell.
     */
    private int editMode;
    
    /**
     * Caches the twelve child views of one inflated row, six for each cell, so a recycled row
     * needs no findViewById calls.
     */
    private class ClothViewHolder {
        
        RelativeLayout leftItem;
        ImageView leftIcon;
        TextView leftUserTag;
        TextView leftName;
        TextView leftValidity;
        TextView leftUseButton;

        RelativeLayout rightItem;
        ImageView rightIcon;
        TextView rightUserTag;
        TextView rightName;
        TextView rightValidity;
        TextView rightUseButton;
    }
    
    public ClothListAdapter(Activity activity,int editMode,
                                View.OnClickListener clickListener){
        this.clickListener = clickListener;
        this.activity = activity;
        this.editMode = editMode;
        LoginPrefs.getInstance();
        imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
    }

    /**
     * Replaces the list and redraws. The list is held by reference, so later edits the caller
     * makes to it show on the next redraw.
     */
    public void setCloths(List<ClothInfoBean> cloths) {
        this.cloths = cloths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // each row shows two items
        if(cloths == null){
            // A null list counts as empty, so getView, which reads cloths.size() without a null
            // check, is never asked for a row before setCloths has supplied a list.
            return 0;
        }else{
            int size = cloths.size();
            // Rounds up: 5 items give 5/2+1 = 3 rows, the third holding item 4 alone; 4 items give
            // exactly 2 rows.
            if(size%2 == 0){
                return size/2;
            }else{
                return size/2+1;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, not a bean; the beans reach the click listener through
        // view tags instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ClothViewHolder holder = null;

        // A fresh row is inflated and its holder stored as the view tag; a recycled row brings its
        // holder back. Every view below must therefore be set again on each call, or it keeps the
        // state of the item it showed before.
        if (convertView == null) {
            holder = new ClothViewHolder();
            view = View.inflate(activity.getApplicationContext(), R.layout.card_show_cloth_list_item, null);

            holder.leftItem = (RelativeLayout) view.findViewById(R.id.rl_motoring1);
            holder.leftIcon = (ImageView) view.findViewById(R.id.iv_card_motoring_icon1);
            holder.leftUserTag = (TextView)view.findViewById(R.id.tv_isuser_motoring1);
            holder.leftName = (TextView) view.findViewById(R.id.rv_card_motoring_name1);
            holder.leftValidity = (TextView) view.findViewById(R.id.rv_card_motoring_effective1);
            holder.leftUseButton = (TextView) view.findViewById(R.id.user_card_motoring_use1);

            holder.rightItem = (RelativeLayout) view.findViewById(R.id.rl_motoring2);
            holder.rightIcon = (ImageView) view.findViewById(R.id.iv_card_motoring_icon2);
            holder.rightUserTag = (TextView)view.findViewById(R.id.tv_isuser_motoring2);
            holder.rightName = (TextView) view.findViewById(R.id.rv_card_motoring_name2);
            holder.rightValidity = (TextView) view.findViewById(R.id.rv_card_motoring_effective2);
            holder.rightUseButton = (TextView) view.findViewById(R.id.user_card_motoring_use2);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ClothViewHolder) view.getTag();
        }

        // Row 2, for example, covers list indexes 4 and 5.
        int leftPos = position*2;

        if(leftPos < cloths.size()){
            holder.leftItem.setVisibility(View.VISIBLE);

            ClothInfoBean bean = cloths.get(leftPos);

            holder.leftUserTag.setVisibility(View.GONE);
            // Status 1 marks the item as in use: a red button labelled cancel plus the visible
            // user tag. Any other status shows a green button labelled use, with the tag hidden.
            if (bean.getStatus() == 1) {
                holder.leftUseButton.setText("取消");
                holder.leftUseButton.setTextColor(Color.parseColor("#fc3d50"));
                holder.leftUseButton.setBackgroundResource(R.drawable.user_card_motoring_use_red);
                holder.leftUserTag.setVisibility(View.VISIBLE);
            } else {
                holder.leftUserTag.setVisibility(View.GONE);
                holder.leftUseButton.setText("使用");
                holder.leftUseButton.setTextColor(Color.parseColor("#7bb956"));
                holder.leftUseButton.setBackgroundResource(R.drawable.user_card_motoring_use_green);
            }

            imageLoader.displayImage(bean.getIcon(),
                    holder.leftIcon);

            // An empty or null name hides the name view rather than showing blank text.
            if (!TextUtils.isEmpty(bean.getName())) {
                holder.leftName.setVisibility(View.VISIBLE);
                holder.leftName.setText(bean.getName());
            } else {
                holder.leftName.setVisibility(View.GONE);
            }

            // With a deadline of 7 this shows the label, then 7 in its own colour, then the day
            // unit. A deadline of 0 or less, or editMode other than 1, hides the line.
            if (bean.getDeadline() > 0 && editMode == 1) {
                holder.leftValidity.setVisibility(View.VISIBLE);
                SpannableString str = ChatSpanBuilder.buildColoredText3("有效期: ",
                        Color.parseColor("#737373"), bean.getDeadline() + "",
                        Color.parseColor("#af41cf"),
                        "天",
                        Color.parseColor("#737373"));

                holder.leftValidity.setText(str);
            } else {
                holder.leftValidity.setVisibility(View.GONE);
            }

            // The same listener and the same bean tag go on both the button and the cell, so the
            // listener can tell a button tap from a cell tap only by the view it receives.
            holder.leftUseButton.setOnClickListener(clickListener);
            holder.leftUseButton.setTag(bean);

            holder.leftItem.setOnClickListener(clickListener);
            holder.leftItem.setTag(bean);
            if (editMode == 1) {
                holder.leftUseButton.setVisibility(View.VISIBLE);
            } else {
                holder.leftUseButton.setVisibility(View.GONE);
            }
        }else{
            holder.leftItem.setVisibility(View.INVISIBLE);
        }

        // The right cell repeats the left cell's steps for the next index.
        int rightPos = leftPos+1;
        if(rightPos < cloths.size()){
            holder.rightItem.setVisibility(View.VISIBLE);

            ClothInfoBean bean = cloths.get(rightPos);

            holder.rightUserTag.setVisibility(View.GONE);
            if (bean.getStatus() == 1) {
                holder.rightUseButton.setText("取消");
                holder.rightUseButton.setTextColor(Color.parseColor("#fc3d50"));
                holder.rightUseButton.setBackgroundResource(R.drawable.user_card_motoring_use_red);
                holder.rightUserTag.setVisibility(View.VISIBLE);
            } else {
                holder.rightUserTag.setVisibility(View.GONE);
                holder.rightUseButton.setText("使用");
                holder.rightUseButton.setTextColor(Color.parseColor("#7bb956"));
                holder.rightUseButton.setBackgroundResource(R.drawable.user_card_motoring_use_green);
            }

            imageLoader.displayImage(bean.getIcon(),
                    holder.rightIcon);

            if (!TextUtils.isEmpty(bean.getName())) {
                holder.rightName.setVisibility(View.VISIBLE);
                holder.rightName.setText(bean.getName());
            } else {
                holder.rightName.setVisibility(View.GONE);
            }

            if (bean.getDeadline() > 0 && editMode == 1) {
                holder.rightValidity.setVisibility(View.VISIBLE);
                SpannableString str = ChatSpanBuilder.buildColoredText3("有效期: ",
                        Color.parseColor("#737373"), bean.getDeadline() + "",
                        Color.parseColor("#af41cf"), "天",
                        Color.parseColor("#737373"));

                holder.rightValidity.setText(str);
            } else {
                holder.rightValidity.setVisibility(View.GONE);
            }

            holder.rightUseButton.setOnClickListener(clickListener);
            holder.rightUseButton.setTag(bean);

            holder.rightItem.setOnClickListener(clickListener);
            holder.rightItem.setTag(bean);

            if (editMode == 1) {
                holder.rightUseButton.setVisibility(View.VISIBLE);
            } else {
                holder.rightUseButton.setVisibility(View.GONE);
            }
        }else{
            // INVISIBLE rather than GONE keeps the empty right cell's space in the layout when the
            // last row holds a single item.
            holder.rightItem.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
