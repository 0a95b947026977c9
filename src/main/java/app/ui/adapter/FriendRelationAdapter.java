/*
 * Shows a list of users with avatar, level badge, gender background, live marker and an optional
 * follow button, and sends follow or unfollow requests for them. getView binds each FriendInfo and
 * tags the views so the one shared itemClickListener can find the user: the row layout carries the
 * uid, and the follow button carries its row index and the FriendInfo. A follow-button tap calls
 * sendRelationRequest, which records the row and the request type in fields and posts the request.
 * When the reply arrives, it goes to handleRelationResponse, which moves that row's relation value
 * to its new state and redraws, so the button picture changes with it. The requesting flag keeps
 * this to one request at a time.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.GetFansParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.CardActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.ShowConstants;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

import java.util.HashMap;
import java.util.List;

public class FriendRelationAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private List<FriendInfo> friends;
    /**
     * When false, getView leaves the follow button untouched and gives it no listener or tags.
     */
    private boolean showFollowButton;
    ImageLoader imageLoader;
    /**
     * Row index of the request in flight; written by sendRelationRequest and read by
     * handleRelationResponse when the reply comes.
     */
    private int position;
    /**
     * 1 for follow, 2 for unfollow, for the request in flight.
     */
    private int relationType;

    public FriendRelationAdapter(Activity activity, Context context, List<FriendInfo> friends,
                                 Object object, boolean showFollowButton) {
        this.context = context;
        this.activity = activity;
        this.friends = friends;
        this.showFollowButton = showFollowButton;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * True from the moment a request is sent until its reply comes back; a tap in between is
     * ignored.
     */
    private boolean requesting = false;


    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tags are stored under resource ids used as keys: the row index under iv_both_follow
            // and the FriendInfo under btn_chatting. A view without them gets position 0 and a
            // null info.
            int position = v.getTag(R.id.iv_both_follow) == null ? 0 : (Integer) v
                    .getTag(R.id.iv_both_follow);
            FriendInfo info = v.getTag(R.id.btn_chatting) == null ? null : (FriendInfo) v
                    .getTag(R.id.btn_chatting);
            switch (v.getId()) {
                case R.id.ll_search_user:
                    Intent intent = new Intent(context, CardActivity.class);
                    // The row layout's plain tag holds the uid as an Integer, set in getView.
                    intent.putExtra("id", (int) v.getTag());
                    activity.startActivity(intent);
                    break;
                case R.id.iv_relation_prase_avatar:
                    if (info == null) {
                        return;
                    }
                    Intent it = new Intent(context, CardActivity.class);
                    it.putExtra("id", info.getUid());
                    activity.startActivity(it);
                    break;
                case R.id.iv_both_follow:
                    if (info == null) {
                        return;
                    }
                    // Relation 0 or 1 sends a follow (type 1); 2, 3 or any other value sends an
                    // unfollow (type 2).
                    sendRelationRequest(info.getRelation() == 0 || info.getRelation() == 1 ? 1 : 2,
                            info.getUid(), position);
                    break;
                default:
                    break;
            }
        }
    };

    private void handleRelationResponse(HashMap<Object, Object> map) {
        if (map != null) {
            requesting = false;
            int result = (int) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);

            // Only status ApiEndpoints.defaultCode or -770 changes the row; any other status just
            // shows the message.
            if(result == ApiEndpoints.defaultCode|| result == -770){
                // Reads the row saved when the request was sent, not the row tapped most recently.
                int relation = friends.get(position).getRelation();
                // Worked through: a follow on relation 1 gives 3 and on 0 gives 2; an unfollow on
                // 3 gives 1 and on 2 gives 0. Any other pairing leaves the value as it was, though
                // the list is still redrawn.
                switch(relationType){
                    case 1://关注
                        switch(relation){
                            case 1:
                                relation = 3;
                                break;
                            case 0://原来是没有关系的
                                relation = 2;
                                break;
                        }
                        break;
                    case 2://取消关注
                        switch(relation){
                            case 3://原来是互相关注的状态
                                relation = 1;
                                break;
                            case 2://原来是有关注关系的
                                relation = 0;
                                break;
                        }
                        break;
                }

                friends.get(position).setRelation(relation);
                notifyDataSetChanged();
            }
            // The server message is shown whether or not the status was accepted.
            Utils.showMessage(context, message);
        }
    }

    /**
     * Sends type 1 (follow) or 2 (unfollow) for userId. While a request is pending, a further call
     * sends nothing and leaves the pending row and type as they are.
     */
    public void sendRelationRequest(int relationType, int userId, int position) {
        if (!requesting) {
            requesting = true;
            // Saved before the request goes out so the reply handler knows which row and which
            // type to update.
            this.position = position;
            this.relationType = relationType;

            RequestParams params = new RequestParams();
            params.putInt("fuid", userId);
            params.putInt("type", relationType);
            String urlString = HttpRequest.buildUrl(ApiEndpoints.updateFriendshipUrl, 0);
            GetFansParser parser = new GetFansParser();
            HttpRequest httpRequest = new HttpRequest(
                    urlString, params, parser, context);
            httpRequest
                    .execute(new OnRequestFinishListener() {

                        @Override
                        public void onRequestFinish(HttpRequest request,
                                                    Object response) {
                            // Clears the flag before handling, so even a null response lets the
                            // next tap send a request.
                            requesting = false;
                            handleRelationResponse((HashMap<Object, Object>) response);
                        }

                    });

        }
    }


    /**
     * Swaps in a new list by reference and redraws.
     */
    public void setFriends(List<FriendInfo> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // The list must not be null while the adapter is attached.
        return friends.size();
    }

    @Override
    public Object getItem(int position) {

        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        FriendViewHolder holder = null;

        // A recycled row reuses its holder, so each view below is set again for the current user.
        if (convertView == null) {
            holder = new FriendViewHolder();
            view = View.inflate(context, R.layout.relation_lv_prase_item, null);

            holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_search_user);

            holder.avatar = (ImageView) view.findViewById(R.id.iv_relation_prase_avatar);
            holder.levelIcon = (ImageView) view.findViewById(R.id.iv_attention_level);
            holder.nickname = (TextView) view.findViewById(R.id.tv_relation_prase_nickname);
            holder.genderAge = (TextView) view.findViewById(R.id.tv_relation_prase_gender_age);
            holder.intro = (TextView) view.findViewById(R.id.tv_relation_prase_shuoshuo);
            holder.followButton = (Button) view.findViewById(R.id.iv_both_follow);
            holder.statusIcon = (ImageView)view.findViewById(R.id.iv_anchor_status);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FriendViewHolder) view.getTag();
        }

        FriendInfo info = friends.get(position);
        // The avatar goes through AvatarImageListener, which shows the bitmap after
        // Utils.transformBitmap. The level badge is loaded as is, and hidden when its URL is
        // empty.
        imageLoader.displayImage(info.getAvatar(),
                holder.avatar, new AvatarImageListener(holder.avatar));
        if(TextUtils.isEmpty(info.getLevel_url())){
            holder.levelIcon.setVisibility(View.GONE);
        }else{
            holder.levelIcon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(info.getLevel_url(),
                    holder.levelIcon);
        }
        holder.avatar.setTag(R.id.audio_play, info.getUid());

        holder.itemLayout.setTag(info.getUid());
        holder.itemLayout.setOnClickListener(itemClickListener);
        view.setOnClickListener(itemClickListener);

        if (showFollowButton) {
            holder.followButton.setVisibility(View.VISIBLE);
            // Relation 0 or 1 uses the not-followed picture, 2 the followed one and 3 the mutual
            // one. These are the values handleRelationResponse writes back.
            if (info.getRelation() == 0 || info.getRelation() == 1) {
                holder.followButton.setBackgroundResource(R.drawable.usercard_no_focus_on);
            } else if (info.getRelation() == 2) {
                holder.followButton.setBackgroundResource(R.drawable.usercard_focused_on);
            }else if (info.getRelation() == 3) {
                holder.followButton.setBackgroundResource(R.drawable.friend_relation_image);
            }
            holder.followButton.setOnClickListener(itemClickListener);
            // Tags are rewritten on each bind so a recycled button reports its current row and
            // user.
            holder.followButton.setTag(R.id.iv_both_follow, position);
            holder.followButton.setTag(R.id.btn_chatting, info);
        }

        // Any gender value other than GENDER_MALE gets the female background.
        if (info.getGender() == ShowConstants.GENDER_MALE) {
            holder.genderAge.setBackgroundResource(R.drawable.male_age);
        } else {
            holder.genderAge.setBackgroundResource(R.drawable.female_age);
        }

        if (info.getLiveStatus() == 1) {//该用户正在直播
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }

        holder.nickname.setText(info.getUsername());
        holder.intro.setText(info.getIntro());
        holder.avatar.setTag(R.id.btn_chatting, info);

        return view;
    }

    /**
     * Holds the child views of one inflated row so a recycled row skips findViewById.
     */
    private class FriendViewHolder {

        public LinearLayout itemLayout;
        ImageView avatar;
        ImageView levelIcon;
        TextView nickname;
        TextView genderAge;
        TextView intro;
        Button followButton;
        ImageView statusIcon;
    }

    /**
     * Passes each delivered bitmap through Utils.transformBitmap with argument 0 before setting it
     * on the view given at construction.
     */
    public class AvatarImageListener implements ImageLoader.ImageListener {
        private ImageView imageView;

        public AvatarImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
            imageView.setImageBitmap(Utils.transformBitmap(container.getBitmap(), 0));
        }
    }

}
