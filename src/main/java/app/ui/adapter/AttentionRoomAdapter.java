/*
 * Shows followed rooms in a list where each row holds up to three room tiles, so the list's count
 * is a number of rows, not rooms. setRooms stores the list and derives the row count. getView then
 * maps row position p to rooms 3p, 3p+1 and 3p+2, filling each tile with an avatar, a viewer
 * count, a running live animation, an optional corner-mark image and a tap that enters the room.
 * Rows are recycled through a holder kept in the row's tag, so each slot's visibility and content
 * is set again on every bind. Until setRooms is called the list is empty and no rows show.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.RoundCornerImageListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AttentionRoomAdapter extends BaseAdapter {
    private Context context;

    ImageLoader imageLoader;

    /**
     * Starts as an empty list so getView's size check works before any data arrives; setRooms
     * replaces the reference with the caller's list rather than copying it.
     */
    private List<AttentionRoomInfo> rooms = new ArrayList<AttentionRoomInfo>();
    /**
     * Number of three-tile rows; it is recalculated only by setRooms.
     */
    private int rowCount = 0;

    public AttentionRoomAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Rounds the row count up: 7 rooms give 7 / 3 = 2 with remainder 1, so 3 rows, the last
     * holding one tile. A null or empty list gives 0 rows.
     */
    public void setRooms(List<AttentionRoomInfo> rooms) {
        this.rooms = rooms;
        if (rooms != null && rooms.size() > 0) {
            int size = this.rooms.size();
            if (size % 3 == 0) {
                this.rowCount = size / 3;
            } else {
                this.rowCount = size / 3 + 1;
            }
        } else {
            this.rowCount = 0;
        }
    }

    @Override
    public int getCount() {
        // The list asks for rows, so this returns rowCount rather than the number of rooms.
        return rowCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        RoomViewHolder holder;
        // A fresh row is inflated and its child views are looked up once into a holder stored as
        // the tag; a recycled row reads that holder back, so the lookups run only on inflation.
        if (convertView == null) {
            holder = new RoomViewHolder();
            // Inflating against parent with attachToRoot false applies the parent's layout params
            // while leaving the attaching to the list itself.
            v = LayoutInflater.from(context).inflate(R.layout.newest_item,
                    parent, false);
            holder.icon1 = (ImageView) v.findViewById(R.id.iv_newest_icon1);
            holder.icon2 = (ImageView) v.findViewById(R.id.iv_newest_icon2);
            holder.icon3 = (ImageView) v.findViewById(R.id.iv_newest_icon3);

            holder.memberNum1 = (TextView) v
                    .findViewById(R.id.iv_room_list_anchor_member_num1);
            holder.memberNum2 = (TextView) v
                    .findViewById(R.id.iv_room_list_anchor_member_num2);
            holder.memberNum3 = (TextView) v
                    .findViewById(R.id.iv_room_list_anchor_member_num3);

            holder.liveStatus1 = (ImageView) v
                    .findViewById(R.id.iv_room_list_anchor_status1);
            holder.liveStatus2 = (ImageView) v
                    .findViewById(R.id.iv_room_list_anchor_status2);
            holder.liveStatus3 = (ImageView) v
                    .findViewById(R.id.iv_room_list_anchor_status3);

            ImageView attentionOnlive1 = (ImageView) v.findViewById(R.id.iv_attention_onlive1);
            ImageView attentionOnlive2 = (ImageView) v.findViewById(R.id.iv_attention_onlive2);
            ImageView attentionOnlive3 = (ImageView) v.findViewById(R.id.iv_attention_onlive3);
            ImageView newestLiveStatus1 = (ImageView) v
                    .findViewById(R.id.iv_newest_icon1);
            ImageView newestLiveStatus2 = (ImageView) v
                    .findViewById(R.id.iv_newest_icon2);
            ImageView newestLiveStatus3 = (ImageView) v
                    .findViewById(R.id.iv_newest_icon3);

            holder.layout1 = (RelativeLayout) v.findViewById(R.id.rl_newest1);
            holder.layout2 = (RelativeLayout) v.findViewById(R.id.rl_newest2);
            holder.layout3 = (RelativeLayout) v.findViewById(R.id.rl_newest3);
            // Each tag container includes a layout whose image has the same id, so the lookup is
            // scoped to that container to get the right slot's image.
            holder.cornerMark1 = (ImageView) v
                    .findViewById(R.id.layout_rooms_list_anchor_tag1)
                    .findViewById(R.id.iv_room_list_anchor_tag);
            holder.cornerMark2 = (ImageView) v
                    .findViewById(R.id.layout_rooms_list_anchor_tag2)
                    .findViewById(R.id.iv_room_list_anchor_tag);
            holder.cornerMark3 = (ImageView) v
                    .findViewById(R.id.layout_rooms_list_anchor_tag3)
                    .findViewById(R.id.iv_room_list_anchor_tag);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (RoomViewHolder) v.getTag();
        }
        // With no rooms, the row is returned without its slots being touched.
        if (rooms.size() > 0) {
            // Row p starts at room 3p: row 2 covers rooms 6, 7 and 8.
            final int index = position * 3;
            // First slot, shown only when room 3p exists.
            if (index < rooms.size()) {
                holder.layout1.setVisibility(View.VISIBLE);
                // The avatar loads through a RoundCornerImageListener given the icon's current
                // measured width and 4 dp converted to pixels.
                ImageLoader.getInstance(context).displayImage(
                        rooms.get(index).getBig_avatar(),
                        holder.icon1,
                        new RoundCornerImageListener(holder.icon1, holder.icon1.getMeasuredWidth(), DensityUtils
                                .dipToPx(4)));
                // Live status 3 clears the count text and hides the animated indicator. Any other
                // value shows both.
                if (rooms.get(index).getLive_status() == 3) {
                    holder.memberNum1.setText("");
                    holder.liveStatus1.setVisibility(View.GONE);
                } else {
                    // Counts of 10000 or more are shown in units of 万 (ten thousand) with one
                    // decimal: 12345 becomes 1.2345, formatted as "1.2万". Smaller counts are shown
                    // as plain integers.
                    if (rooms.get(index).getMember_num() >= 10000) {
                        String m1 = new DecimalFormat(".0")
                                .format(((float) rooms.get(index).getMember_num()) / 10000);
                        holder.memberNum1.setText(m1 + "万");
                    } else {
                        holder.memberNum1.setText(rooms.get(index).getMember_num() + "");
                    }

                    holder.liveStatus1.setVisibility(View.VISIBLE);
                    // The animation resource is set on every bind. It is then stopped if it is
                    // running so that start() begins again, because AnimationDrawable.start() does
                    // nothing while the animation is already running.
                    holder.liveStatus1.setImageResource(R.anim.video_room_showing);
                    AnimationDrawable status_1 = (AnimationDrawable) holder.liveStatus1
                            .getDrawable();
                    if (status_1.isRunning()) {
                        status_1.stop();
                    }
                    status_1.start();
                }
                // The listener captures this slot's room index and reads rooms only when tapped,
                // so it uses whatever list the field holds at that moment.
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AttentionRoomInfo info = rooms.get(index);
                        AudioShowLauncher.enterRoomWithMap(context,
                                info.getRoomid(),
                                info.getReplay_id(), info.big_avatar,
                                info.getContextMap());
                    }
                });
                // 显示角标
                holder.cornerMark1.setVisibility(View.GONE);
                // The mark is hidden first so a recycled row never keeps the previous room's mark.
                // It is shown again only when a non-empty URL is found for this room's mark id.
                String url = ResourceManager.getCornerMarkUrl(rooms.get(index)
                        .getCornerMarkId());
                if (!TextUtils.isEmpty(url)) {
                    int scrceenWidth = context.getResources()
                            .getDisplayMetrics().widthPixels;
                    // The mark is a square scaled from 120 px at a 720 px screen width: a 1080 px
                    // screen gives 120 * 1080 / 720 = 180 px. Multiplying before the integer
                    // division keeps the precision.
                    holder.cornerMark1.getLayoutParams().width = 120 * scrceenWidth / 720;
                    holder.cornerMark1.getLayoutParams().height = holder.cornerMark1
                            .getLayoutParams().width;
                    imageLoader.displayImage(url, holder.cornerMark1);
                    holder.cornerMark1.setVisibility(View.VISIBLE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the tiles of a short
                // last row stay in their columns.
                holder.layout1.setVisibility(View.INVISIBLE);
            }
            // Second slot, room 3p+1. It repeats the first slot's steps: avatar, status and count,
            // tap listener, then the corner mark.
            if (index + 1 < rooms.size()) {
                holder.layout2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(context).displayImage(
                        rooms.get(index + 1).getBig_avatar(),
                        holder.icon2,
                        new RoundCornerImageListener(holder.icon2, holder.icon2.getMeasuredWidth(), DensityUtils
                                .dipToPx(4)));
                // Same rule as the first slot: status 3 blanks the count and hides the indicator.
                if (rooms.get(index + 1).getLive_status() == 3) {
                    holder.memberNum2.setText("");
                    holder.liveStatus2.setVisibility(View.GONE);
                } else {
                    if (rooms.get(index + 1).getMember_num() >= 10000) {
                        String m2 = new DecimalFormat(".0")
                                .format(((float) rooms.get(index + 1).getMember_num()) / 10000);
                        holder.memberNum2.setText(m2 + "万");
                    } else {
                        holder.memberNum2.setText(rooms.get(index + 1).getMember_num()
                                + "");
                    }
                    holder.liveStatus2.setVisibility(View.VISIBLE);
                    holder.liveStatus2.setImageResource(R.anim.video_room_showing);
                    AnimationDrawable status_2 = (AnimationDrawable) holder.liveStatus2
                            .getDrawable();
                    // The stop-then-start ensures the animation starts again even if this recycled
                    // view's animation is still running.
                    if (status_2.isRunning()) {
                        status_2.stop();
                    }
                    status_2.start();
                }
                holder.icon2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AttentionRoomInfo info = rooms
                                .get(index + 1);
                        AudioShowLauncher.enterRoomWithMap(context,
                                info.getRoomid(),
                                info.getReplay_id(), info.big_avatar, info.getContextMap());
                    }
                });
                // 显示角标
                holder.cornerMark2.setVisibility(View.GONE);
                String url = ResourceManager.getCornerMarkUrl(rooms.get(
                        index + 1).getCornerMarkId());
                if (!TextUtils.isEmpty(url)) {
                    int scrceenWidth = context.getResources()
                            .getDisplayMetrics().widthPixels;
                    holder.cornerMark2.getLayoutParams().width = 120 * scrceenWidth / 720;
                    holder.cornerMark2.getLayoutParams().height = holder.cornerMark2
                            .getLayoutParams().width;
                    imageLoader.displayImage(url, holder.cornerMark2);
                    holder.cornerMark2.setVisibility(View.VISIBLE);
                }
            } else {
                // Kept INVISIBLE so the third tile, if hidden too, leaves the first tile in its
                // column.
                holder.layout2.setVisibility(View.INVISIBLE);
            }
            // Third slot, room 3p+2, with the same steps again; with 7 rooms, row 2 shows only its
            // first tile.
            if (index + 2 < rooms.size()) {
                holder.layout3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(context).displayImage(
                        rooms.get(index + 2).getBig_avatar(),
                        holder.icon3,
                        new RoundCornerImageListener(holder.icon3, holder.icon3.getMeasuredWidth(), DensityUtils
                                .dipToPx(4)));
                if (rooms.get(index + 2).getLive_status() == 3) {
                    holder.liveStatus3.setVisibility(View.GONE);
                    holder.memberNum3.setText("");
                } else {
                    if (rooms.get(index + 2).getMember_num() >= 10000) {
                        String m3 = new DecimalFormat(".0")
                                .format(((float) rooms.get(index + 2).getMember_num()) / 10000);
                        holder.memberNum3.setText(m3 + "万");
                    } else {
                        holder.memberNum3.setText(rooms.get(index + 2).getMember_num()
                                + "");
                    }
                    holder.liveStatus3.setVisibility(View.VISIBLE);
                    holder.liveStatus3.setImageResource(R.anim.video_room_showing);
                    AnimationDrawable status_3 = (AnimationDrawable) holder.liveStatus3
                            .getDrawable();
                    if (status_3.isRunning()) {
                        status_3.stop();
                    }
                    status_3.start();
                }
                holder.icon3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        AttentionRoomInfo info = rooms
                                .get(index + 2);
                        AudioShowLauncher.enterRoomWithMap(context,
                                info.getRoomid(),
                                info.getReplay_id(), info.big_avatar, info.getContextMap());
                    }
                });
                // 显示角标
                holder.cornerMark3.setVisibility(View.GONE);
                String url = ResourceManager.getCornerMarkUrl(rooms.get(
                        index + 2).getCornerMarkId());
                if (!TextUtils.isEmpty(url)) {
                    int scrceenWidth = context.getResources()
                            .getDisplayMetrics().widthPixels;
                    holder.cornerMark3.getLayoutParams().width = 120 * scrceenWidth / 720;
                    holder.cornerMark3.getLayoutParams().height = holder.cornerMark3
                            .getLayoutParams().width;
                    imageLoader.displayImage(url, holder.cornerMark3);
                    holder.cornerMark3.setVisibility(View.VISIBLE);
                }
            } else {
                // The last slot is hidden whenever the room count is not a multiple of three and
                // this is the final row.
                holder.layout3.setVisibility(View.INVISIBLE);
            }
        }
        return v;
    }

    /**
     * Holds one row's looked-up views, with one field per tile slot; it is created on inflation
     * and read back from the row's tag.
     */
    private class RoomViewHolder {
        ImageView icon1, icon2, icon3;
        TextView memberNum1, memberNum2, memberNum3;
        ImageView liveStatus1, liveStatus2, liveStatus3;
        ImageView cornerMark1, cornerMark2, cornerMark3;// 角标
        RelativeLayout layout1, layout2, layout3;
    }

}
