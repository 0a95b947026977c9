/*
 * Lays out a flat list of PropShallBean items two per row: getCount halves the list size, rounding
 * up, and getView maps row position p to items 2p and 2p+1, filling a left and a right half of one
 * inflated layout. setProps swaps the backing list and triggers a redraw, and getCount reports 0
 * rows while no list is set. All four buttons of a row share the one click listener given at
 * construction, and each button carries its bean as its view tag. Avatars load through a shared
 * ImageLoader and are rounded before they are shown.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 每行显示两个条目的管理列表适配器
 */
public class CardManageAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Fixed at construction with no setter; any value other than 1 hides both buttons on each
     * half.
     */
    private int mode;// 模式，为1时显示操作按钮
    /**
     * Null until setProps is called; setProps stores the list it is given and does not copy it.
     */
    private List<PropShallBean> props;
    /**
     * Attached to the use and cancel buttons of both halves of every row; the tag on each button
     * is how a click maps back to its PropShallBean.
     */
    private View.OnClickListener clickListener;
    private ImageLoader imageLoader;

    /**
     * Gets the loaded avatar for one ImageView, passes it through Utils.toRoundBitmap with 0 as
     * the second argument, and sets the result; load errors are ignored by this listener.
     */
    private class AvatarListener implements ImageLoader.ImageListener {
        private ImageView imageView;

        public AvatarListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap bitmap = Utils.toRoundBitmap(response.getBitmap(), 0);
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

    }

    /**
     * The image loader is obtained from the application context rather than from the activity
     * itself.
     */
    public CardManageAdapter(Activity activity, int mode, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.activity = activity;
        this.mode = mode;
        this.imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
    }

    /**
     * notifyDataSetChanged makes the widget recount rows with getCount and rebind the visible rows
     * against the new list.
     */
    public void setProps(List<PropShallBean> props) {
        this.props = props;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up so an odd item count still gets a row for its last item: 5 items give 5 / 2 +
        // 1 = 3 rows, and 4 items give 4 / 2 = 2 rows.
        if (props != null) {
            int size = props.size();
            if (size % 2 == 0)
                return size / 2;
            else
                return size / 2 + 1;
        } else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, not a PropShallBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds both halves of row `position`, reusing a recycled row view when the widget passes one
     * in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On first use the layout is inflated and its twelve child views are looked up once and
        // cached in a ViewHolder stored as the row's tag, so recycled rows skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity.getApplicationContext(),
                    R.layout.card_show_manage_list_item, null);
            viewHolder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.rl_motoring1);
            viewHolder.leftAvatar = (ImageView) convertView.findViewById(R.id.iv_card_motoring_icon1);
            viewHolder.leftUserBadge = (ImageView) convertView.findViewById(R.id.tv_isuser_motoring1);
            viewHolder.leftNameView = (TextView) convertView
                    .findViewById(R.id.rv_card_motoring_name1);
            viewHolder.leftUseButton = (TextView) convertView
                    .findViewById(R.id.user_card_motoring_use1);
            viewHolder.leftCancelButton = (TextView) convertView
                    .findViewById(R.id.user_card_motoring_cancleuser1);
            viewHolder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.rl_motoring2);
            viewHolder.rightAvatar = (ImageView) convertView.findViewById(R.id.iv_card_motoring_icon2);
            viewHolder.rightUserBadge = (ImageView) convertView.findViewById(R.id.tv_isuser_motoring2);
            viewHolder.rightNameView = (TextView) convertView
                    .findViewById(R.id.rv_card_motoring_name2);
            viewHolder.rightUseButton = (TextView) convertView
                    .findViewById(R.id.user_card_motoring_use2);
            viewHolder.rightCancelButton = (TextView) convertView
                    .findViewById(R.id.user_card_motoring_cancleuser2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Row p covers items 2p and 2p+1: with 5 items, row 2 has leftIndex 4, which is shown, and
        // rightIndex 5, which is past the end, so its right half is hidden.
        int leftIndex = position * 2;
        if (leftIndex < props.size()) {
            viewHolder.leftContainer.setVisibility(View.VISIBLE);
            PropShallBean prop1 = props.get(leftIndex);
            // Text and badge visibility are set on every bind, so a recycled row does not keep
            // values from the item it showed before.
            viewHolder.leftUseButton.setText("进入房间");
            viewHolder.leftUserBadge.setVisibility(View.VISIBLE);
            // A new listener is made for each bind; it receives the bitmap for this ImageView and
            // rounds it before setting it.
            imageLoader.displayImage(prop1.getAvatar(), viewHolder.leftAvatar,
                    new AvatarListener(viewHolder.leftAvatar));
            // A null or empty nickname hides the name view rather than leaving the previous item's
            // name in a recycled row.
            if (!TextUtils.isEmpty(prop1.getNickname())) {
                viewHolder.leftNameView.setVisibility(View.VISIBLE);
                viewHolder.leftNameView.setText(prop1.getNickname());
            } else {
                viewHolder.leftNameView.setVisibility(View.GONE);
            }
            viewHolder.leftUseButton.setOnClickListener(clickListener);
            // The bean goes into the tag so the shared click listener can read which item was
            // tapped.
            viewHolder.leftUseButton.setTag(prop1);
            viewHolder.leftCancelButton.setOnClickListener(clickListener);
            viewHolder.leftCancelButton.setTag(prop1);
            if (mode == 1) {
                viewHolder.leftUseButton.setVisibility(View.VISIBLE);
                viewHolder.leftCancelButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.leftUseButton.setVisibility(View.GONE);
                viewHolder.leftCancelButton.setVisibility(View.GONE);
            }
        } else {
            viewHolder.leftContainer.setVisibility(View.INVISIBLE);
        }
        int rightIndex = leftIndex + 1;
        // Same binding as the left half, applied to the item that follows it.
        if (rightIndex < props.size()) {
            viewHolder.rightContainer.setVisibility(View.VISIBLE);
            PropShallBean prop2 = props.get(rightIndex);
            viewHolder.rightUseButton.setText("进入房间");

            viewHolder.rightUserBadge.setVisibility(View.VISIBLE);
            imageLoader.displayImage(prop2.getAvatar(), viewHolder.rightAvatar,
                    new AvatarListener(viewHolder.rightAvatar));
            if (!TextUtils.isEmpty(prop2.getNickname())) {
                viewHolder.rightNameView.setVisibility(View.VISIBLE);
                viewHolder.rightNameView.setText(prop2.getNickname());
            } else {
                viewHolder.rightNameView.setVisibility(View.GONE);
            }
            viewHolder.rightUseButton.setOnClickListener(clickListener);
            viewHolder.rightUseButton.setTag(prop2);
            viewHolder.rightCancelButton.setOnClickListener(clickListener);
            viewHolder.rightCancelButton.setTag(prop2);
            if (mode == 1) {
                viewHolder.rightUseButton.setVisibility(View.VISIBLE);
                viewHolder.rightCancelButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightUseButton.setVisibility(View.GONE);
                viewHolder.rightCancelButton.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the half's space in the layout while hiding its
            // content, e.g. the right half of the last row when the item count is odd.
            viewHolder.rightContainer.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Cached child views of one row, six per half, kept as the row view's tag.
     */
    private class ViewHolder {
        RelativeLayout leftContainer;
        ImageView leftAvatar;
        ImageView leftUserBadge;
        TextView leftNameView;
        TextView leftUseButton;
        TextView leftCancelButton;
        RelativeLayout rightContainer;
        ImageView rightAvatar;
        ImageView rightUserBadge;
        TextView rightNameView;
        TextView rightUseButton;
        TextView rightCancelButton;
    }
}
