/*
 * Lists army groups a user can join. setGroups stores the list and redraws. getView inflates a row
 * once, caches its views in a TeamGroupViewHolder, then fills in the name and show id in two
 * colours, the member count, level badge, commander name and icon. The join button shares the
 * listener passed in and carries its group as the view tag, and tapping the row opens
 * TeamPersonActivity for that group. ArmyIconListener drops icon results that arrive after the row
 * has been rebound to another group.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.TeamGroupBean;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.ChatSpanBuilder;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;

import java.util.List;

public class TeamGroupAdapter extends BaseAdapter {
    private Context context;
    private List<TeamGroupBean> groups;
    private View.OnClickListener joinListener;
    ImageLoader imageLoader;

    public TeamGroupAdapter(Context context, Activity a, View.OnClickListener joinListener) {
        this.context = context;
        // Login info is loaded here, before any row is drawn.
        AppPreferences.loadLoginInfo(context);
        this.joinListener = joinListener;
        imageLoader = ImageLoader.getInstance(context);
    }

    public void setGroups(List<TeamGroupBean> groups) {
        this.groups = groups;
        // Redraws at once, so callers need no separate notify.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
        if (groups != null && groups.size() > 0) {
            return groups.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamGroupViewHolder ivh;
        View view = convertView;
        if (convertView == null) {
            ivh = new TeamGroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.team_group_item, parent, false);
            ivh.iconView = (ImageView) view.findViewById(R.id.iv_team_group_icon);
            ImageView levelIconView = (ImageView) view.findViewById(R.id.iv_team_bade_icon);
            ivh.levelBadgeView = (ArmyBadgeView) view.findViewById(R.id.layout_team_group_level);
            ivh.nickNameView = (TextView) view.findViewById(R.id.tv_team_group_nickName);
            ivh.numberView = (TextView) view.findViewById(R.id.tv_team_group_number);
            ivh.nameView = (TextView) view.findViewById(R.id.tv_team_group_name);
            ivh.joinView = (TextView) view.findViewById(R.id.tv_team_group_join);
            view.setTag(ivh);
        } else {
            ivh = (TeamGroupViewHolder) view.getTag();
        }
        final TeamGroupBean group = groups.get(position);

        String armyName = group.getArmyName() + context.getResources().getString(R.string.army_guard);
        // The army name plus the guard suffix is drawn in one colour and the show id, wrapped in
        // brackets, in another; e.g. show id 123 appears as "(123)".
        String showId = "(" + group.getShowId() + ")";
        SpannableString nickNameStr = ChatSpanBuilder.buildColoredText2(armyName, Color.parseColor("#616161"),
            showId, Color.parseColor("#e22f5a"));
        ivh.nickNameView.setText(nickNameStr);
        // Shows current members over capacity, e.g. 12 of 50 as "12/50".
        ivh.numberView.setText(group.getTotalMember() + "/" + group.getContainPerson());
        ivh.levelBadgeView.setData(group.getArmyLevel(), group.getLevelNumShow(), group.getAppLevelBgImage());

        ivh.nameView.setText(context.getResources().getString(R.string.army_team_commander) + group.getNickName());
        // Clearing the image first stops a recycled row from showing the previous group's icon
        // while the new one loads.
        ivh.iconView.setImageDrawable(null);
        // ArmyIconListener captures the group set as the tag here as its token, so this must
        // happen before displayImage.
        ivh.iconView.setTag(group);
        imageLoader.displayImage(group.getArmyIconUrl(), ivh.iconView, new ArmyIconListener(ivh.iconView));
        ivh.joinView.setText(context.getResources().getString(R.string.join));
        // The shared joinListener can read the group it was clicked for from the view's tag.
        ivh.joinView.setTag(group);
        ivh.joinView.setOnClickListener(joinListener);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeamPersonActivity.class);
                intent.putExtra("jid", group.getId());
                context.startActivity(intent);

            }
        });
        return view;
    }

    private class TeamGroupViewHolder {
        ImageView iconView;
        ArmyBadgeView levelBadgeView;
        TextView nickNameView;
        TextView numberView;
        TextView nameView;
        TextView joinView;
    }

    /**
     * Remembers the icon view's tag at request time. When a bitmap arrives, it is applied only if
     * the view still carries that same tag object; otherwise the row has been reused and the
     * result is dropped.
     */
    public class ArmyIconListener implements ImageLoader.ImageListener {
        private ImageView iconView;
        private final Object token;

        public ArmyIconListener(ImageView iconView) {
            this.iconView = iconView;
            this.token = iconView.getTag();
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            if (iconView.getTag() != token) {
                return;
            }
            // The bitmap is rounded by Utils.getRoundedBitmap before it is shown.
            iconView.setImageBitmap(Utils.getRoundedBitmap(response.getBitmap(), 0));
        }

        /**
         * Errors are ignored, which leaves the icon blank because it was cleared before the
         * request.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
}
