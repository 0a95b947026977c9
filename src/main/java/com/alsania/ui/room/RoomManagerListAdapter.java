/*
 * Shows users in titled groups as one flat RecyclerView list, where each group gives a header row
 * (view type 0) followed by one row per user (view type 1). getItemCount(), getItemViewType() and
 * onBindViewHolder() each walk the groups in order with a running start index, which maps a flat
 * position to a group and an offset. For example, groups of 2 and 3 users give 7 positions, with
 * headers at 0 and 3 and users at 1–2 and 4–6. In manage mode, user rows show a cancel button
 * whose tap goes to the listener set with setManageListener().
 */
package com.alsania.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.renmezo.ImageLoader2;
import com.alsania.ui.CardActivity;
import com.alsania.ui.show.AudioShowActivity;

import java.util.List;
import com.alsania.utils.ShowConstants;

public class RoomManagerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final AudioShowActivity activity;

    private List<RoomManageGroup> groups;
    private boolean manageMode;
    private RoomManagerItemAdapter.OnManageClickListener itemClickListener;

    /**
     * groups may be null, which gives an empty list; the list is kept by reference, and mode sets
     * the initial manage mode.
     */
    public RoomManagerListAdapter(
            AudioShowActivity activity,
            @Nullable List<RoomManageGroup> groups,
            boolean mode
    ) {
        this.activity = activity;
        this.groups = groups;
        this.manageMode = mode;
    }

    private void notifyManageClick(RoomManagerBean user, int position) {
        if (itemClickListener != null) {
            itemClickListener.onManageClick(user, position);
        }
    }

    public void setManageListener(RoomManagerItemAdapter.OnManageClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Only stores the flag; rows already bound keep their buttons until the owner triggers a
     * rebind, such as notifyDataSetChanged().
     */
    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
    }

    /**
     * Walks every group, so each group's users must be set before the list is laid out. A null
     * group list gives no rows.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (groups == null) {
            return count;
        }
        for (RoomManageGroup group : groups) {
            // One header plus one row per user, so groups of 2 and 3 users give 3 + 4 = 7.
            count += (group.getUsers().size() + 1);
        }

        return count;
    }

    /**
     * Returns type 0 for a group's first position (its header) and 1 otherwise. With groups of 2
     * and 3, group one covers 0–2, so start becomes 3 and position 3 is the second header. The
     * loop does not check for null groups; RecyclerView only asks for positions below
     * getItemCount(), which is 0 in that case.
     */
    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (RoomManageGroup group : groups) {
            int end = start + group.getUsers().size() + 1;
            if (position < end) {
                return position == start ? 0 : 1;
            }
            start = end;
        }

        // Reached only for a position at or past the total count.
        throw new IllegalArgumentException("Invalid position");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Repeats the walk in getItemViewType(), so the casts below hold only while both compute
        // the same boundaries.
        int start = 0;
        for (RoomManageGroup group : groups) {
            int end = start + group.getUsers().size() + 1;
            if (position < end) {
                if (position == start) {
                    //绑定分组标题
                    ManagerTitleViewHolder titleHolder = (ManagerTitleViewHolder) holder;
                    titleHolder.titleText.setText(group.getTitle());
                } else {
                    //绑定分组内条目
                    ManagerItemViewHolder itemHolder = (ManagerItemViewHolder) holder;
                    // Subtracts the header: position 5 with start 3 gives user index 1.
                    RoomManagerBean bean = group.getUsers().get(position - start - 1);

                    //头像
                    ImageLoader2.loadCroppedFromView(bean.getAvatar(), itemHolder.avatar);
                    //等级
                    ImageLoader.getInstance(activity)
                            .displayImage(bean.getLevel(), itemHolder.level);
                    //性别
                    if (bean.getGender() == ShowConstants.GENDER_MALE) {
                        itemHolder.gender.setBackgroundResource(R.drawable.icon_gender_boy);
                    } else {
                        itemHolder.gender.setBackgroundResource(R.drawable.icon_gender_girl);
                    }
                    //查看用户详情
                    itemHolder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, CardActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", bean.getUid());
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    });
                    //昵称
                    itemHolder.name.setText(bean.getName());

                    if (manageMode) {
                        // indexOf(group) == 0 singles out the first group, whose cancel button is
                        // shown only when the activity's drawerOpen flag is set.
                        if (groups.indexOf(group) == 0) {
                            //管理模式、首个分组，如果侧边打开显示取消按钮，如果侧边没打开则隐藏
                            itemHolder.cancelButton.setVisibility(activity.drawerOpen ? View.VISIBLE : View.GONE);
                            itemHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This is the flat list position, header rows included, not
                                    // the index within the group.
                                    notifyManageClick(bean,position);
                                }
                            });
                        } else {
                            //管理模式、其他用户，显示取消按钮
                            itemHolder.cancelButton.setVisibility(View.VISIBLE);
                            itemHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    notifyManageClick(bean, position);
                                }
                            });
                        }
                    } else {
                        //非管理模式、隐藏按钮
                        itemHolder.cancelButton.setVisibility(View.GONE);
                    }
                }
                // Stops once the group that holds the position is bound.
                return;
            }
            start = end;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 gets the title layout and any other type gets the item layout, matching the
        // values getItemViewType() returns.
        if (viewType == 0) {
            View root = LayoutInflater
                    .from(parent.getContext())
                    .inflate(
                            R.layout.room_manage_dialog_manager_title,
                            null,
                            false
                    );
            return new ManagerTitleViewHolder(root);
        } else {
            View root = LayoutInflater
                    .from(parent.getContext())
                    .inflate(
                            R.layout.room_manage_dialog_manager_item,
                            null,
                            false
                    );
            return new ManagerItemViewHolder(root);
        }
    }

    /**
     * Holds the header's text view, which is set from the group's title.
     */
    private class ManagerTitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;

        public ManagerTitleViewHolder(View root) {
            super(root);
            titleText = (TextView) root.findViewById(R.id.room_manage_dialog_manager_title_text);
        }
    }

    /**
     * Uses the same row layout as ManagerItemHolder, but the detail view is not kept as a field.
     */
    private class ManagerItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public ImageView level;
        public ImageView gender;
        public TextView name;
        public TextView cancelButton;

        public ManagerItemViewHolder(View root) {
            super(root);

            avatar = (ImageView) root.findViewById(R.id.room_manage_dialog_manager_item_avatar);
            level = (ImageView) root.findViewById(R.id.room_manage_dialog_manager_item_level);
            gender = (ImageView) root.findViewById(R.id.room_manage_dialog_manager_item_gender);
            name = (TextView) root.findViewById(R.id.room_manage_dialog_manager_item_name);

            TextView detail = (TextView) root.findViewById(R.id.room_manage_dialog_manager_item_detail);
            cancelButton = (TextView) root.findViewById(R.id.room_manage_dialog_manager_item_cancel_manage);
        }
    }
}
