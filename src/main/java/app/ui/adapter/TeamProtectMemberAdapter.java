/*
 * Lists team-protect members in a ListView BaseAdapter that reuses rows through a MemberViewHolder
 * stored as each row's tag. Each row shows name, room id, an avatar and grade icon loaded through
 * the Volley ImageLoader and drawn round, an optional contribution count, a live or rest icon, and
 * a divider that the last row leaves out. setMembers replaces the list and asks the list to
 * redraw.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.TeamProtectMemberBean;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class TeamProtectMemberAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<TeamProtectMemberBean> members;
    private Context context;
    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class MemberViewHolder {
        ImageView avatarView, liveIcon, gradeIcon;
        TextView nameView, contributionView, roomIdView;
        RelativeLayout contributionLayout;
        ImageView dividerView;
    }

    public TeamProtectMemberAdapter(Context context, ArrayList<TeamProtectMemberBean> members) {
        this.members = members;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setMembers(ArrayList<TeamProtectMemberBean> members) {
        this.members = members;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The row count comes straight from the list, so members must not be null.
        return members.size();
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
        View rowView = convertView;
        MemberViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered; otherwise its cached holder is
        // read back from the tag.
        if (convertView == null) {
            viewHolder = new MemberViewHolder();
            rowView = inflater.inflate(R.layout.team_protect_members_item, null);
            viewHolder.avatarView = (ImageView) rowView.findViewById(R.id.iv_team_protect_anchor_head);
            viewHolder.liveIcon = (ImageView) rowView.findViewById(R.id.iv_team_protect_anchor_live);
            viewHolder.gradeIcon = (ImageView) rowView.findViewById(R.id.iv_team_protect_grade);
            viewHolder.nameView = (TextView) rowView.findViewById(R.id.tv_team_protect_anchor_name);
            viewHolder.contributionView = (TextView) rowView.findViewById(R.id.tv_team_protect_rank_contributions);
            viewHolder.roomIdView = (TextView) rowView.findViewById(R.id.tv_team_protect_anchor_room_id);
            viewHolder.contributionLayout = (RelativeLayout) rowView.findViewById(R.id.rl_team_protect_rank_contributions);
            viewHolder.dividerView = (ImageView) rowView.findViewById(R.id.iv_divide_line);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (MemberViewHolder) convertView.getTag();
        }

        TeamProtectMemberBean member = members.get(position);
        viewHolder.nameView.setText(member.getNickName());
        // Concatenating "" turns the number into text; passing a bare int to setText would be
        // taken as a string resource id.
        viewHolder.roomIdView.setText(member.getRoomId() + "");

        // The avatar and grade icon use the same listener type, so both are drawn as round
        // bitmaps.
        ImageLoader.getInstance(context).displayImage(member.getAvatar(), viewHolder.avatarView,
                new AvatarImageListener(viewHolder.avatarView));

        ImageLoader.getInstance(context).displayImage(member.getGrade(), viewHolder.gradeIcon,
                new AvatarImageListener(viewHolder.gradeIcon));

        // Rows are reused, so both branches set the visibility. A contribution of 0 hides the
        // whole contribution area.
        if (member.getContributions() == 0) {
            viewHolder.contributionLayout.setVisibility(View.GONE);
        } else {
            viewHolder.contributionLayout.setVisibility(View.VISIBLE);
            viewHolder.contributionView.setText(member.getContributions() + "");
        }

        // Live status 1 shows the live icon, and every other value shows the rest icon.
        if (member.getLiveStatus() == 1) {  //直播状态，1直播，其他休息
            viewHolder.liveIcon.setBackgroundResource(R.drawable.icon_team_protect_live);
        } else {
            viewHolder.liveIcon.setBackgroundResource(R.drawable.icon_team_protect_rest);
        }
        // Only the last row hides its divider; with 5 members, position 4 hides it and positions 0
        // to 3 show it.
        if(position==(members.size()-1)){
        	viewHolder.dividerView.setVisibility(View.GONE);
        }else{
        	viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    /**
     * Receives a bitmap from the Volley ImageLoader for one ImageView and draws it rounded on that
     * view.
     */
    public class AvatarImageListener implements ImageLoader.ImageListener {
        private ImageView imageView;


        public AvatarImageListener(ImageView view) {
            this.imageView = view;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Each delivered bitmap goes through Utils.toRoundBitmap with 0 before it is set on
            // the captured ImageView.
            imageView.setImageBitmap(Utils.toRoundBitmap(response.getBitmap(), 0));
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

    }


}
