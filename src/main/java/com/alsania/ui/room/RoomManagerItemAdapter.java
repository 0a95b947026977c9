/*
 * Binds RoomManagerBean rows into ManagerItemHolder for a BaseListAdapter list. Each row shows an
 * avatar, a level icon, a gender icon and a name, plus a detail line chosen by mode. An optional
 * cancel button forwards its tap to the OnManageClickListener set by the owner. Tapping the avatar
 * opens CardActivity for that user's uid.
 */
package com.alsania.ui.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbedex.ui.R;
import com.renmezo.ImageLoader2;
import com.alsania.ui.CardActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.ShowConstants;

import java.util.List;

import app.ui.adapter.BaseListAdapter;

public class RoomManagerItemAdapter extends BaseListAdapter<RoomManagerBean, ManagerItemHolder> {
    private OnManageClickListener manageListener;
    private int mode;
    private final boolean manageable;

    /**
     * mode picks the detail text (1 for the operator name, 0 for the contribution count), and
     * manageable decides whether the cancel button is shown.
     */
    public RoomManagerItemAdapter(Context context, List<RoomManagerBean> list, int mode,boolean manageable) {
        super(context, list);
        this.mode = mode;
        this.manageable=manageable;
    }

    /**
     * Taps are dropped when no listener has been set.
     */
    private void notifyManageClick(RoomManagerBean user, int position) {
        if (manageListener != null) {
            manageListener.onManageClick(user, position);
        }
    }

    @Override
    protected void onBindItem(ManagerItemHolder holder, RoomManagerBean bean, int position) {
        //头像
        ImageLoader2.loadCroppedFromView(bean.getAvatar(), holder.avatar);
        //等级
        String level = bean.getLevel();
        Utils.loadLevelIcon(context, level, holder.level, 13);
        //性别
        if (bean.getGender() == ShowConstants.GENDER_MALE) {
            holder.gender.setBackgroundResource(R.drawable.icon_gender_boy);
        } else {
            holder.gender.setBackgroundResource(R.drawable.icon_gender_girl);
        }
        //查看用户详情
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CardActivity.class);
                Bundle bundle = new Bundle();
                int uid = bean.getUid();
                bundle.putInt("id", uid);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //昵称
        holder.name.setText(bean.getName());
        // Operator names longer than four characters are cut to four plus an ellipsis, so
        // "Operator1" becomes "Oper..."; a null operator hides the detail line, and for other
        // modes the detail view is left as it is.
        if (mode == 1) {
            //操作人名称
            if (bean.getOperatorName() != null) {
                String operator = bean.getOperatorName().length() > 4 ?
                        bean.getOperatorName().substring(0, 4) + "..." : bean.getOperatorName();
                holder.detail.setText(String.format(context.getString(R.string.room_manage_item_operator), operator));
                holder.detail.setVisibility(View.VISIBLE);
            } else {
                holder.detail.setVisibility(View.GONE);
            }
        } else if (mode==0) {
            //贡献数量
            holder.detail.setText(String.format("近七天为我送出%d蜜钻", bean.getContributionNum()));
            holder.detail.setVisibility(View.VISIBLE);
        }

        //取消管理
        if (manageable) {
            //显示取消按钮
            holder.cancelButton.setVisibility(View.VISIBLE);
            // The listener gets the position captured at bind time, which is not refreshed when
            // earlier rows are removed with notifyItemRemoved, so callers that need the row should
            // look it up by bean.
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyManageClick(bean, position);
                }
            });
        } else {
            //隐藏取消按钮
            holder.cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected ManagerItemHolder createHolder(View root) {
        return new ManagerItemHolder(root);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_manage_dialog_manager_item;
    }

    public void setManageListener(OnManageClickListener listener) {
        manageListener = listener;
    }

    /**
     * Receives the row's bean and its bind-time position when the cancel button is tapped.
     */
    public interface OnManageClickListener {
        void onManageClick(RoomManagerBean user, int position);
    }
}
