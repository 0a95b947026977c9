/*
 * Renders one row per ViewerListInfo: the viewer's rounded avatar, an avatar frame, an
 * online-state mask, a role badge, a nickname, a rank or credit badge chosen by role, optional
 * pretty-number, level and VIP icons, up to seven medal images and a fans-club level tag. getView
 * sets or hides each optional view on every bind, because rows are recycled and would otherwise
 * keep a previous viewer's icons. Images load asynchronously through ImageLoader;
 * AvatarImageListener rounds the avatar, and BadgeImageListener resizes badges to a 15 dp height
 * once their bitmap arrives. Fans-club icon resources are fetched once per adapter and matched
 * against each viewer's level at bind time.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.ViewerListInfo;
import com.alsania.domain.fansclub.FansClubIconResource;
import com.alsania.fansclub.view.FansClubLevelView;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.avatarFrame.AvatarFrameView;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ImageScaleListener;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 观众列表适配器
 */
public class ViewerListAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, for ImageLoader lookups and for dp-to-pixel conversion in
     * BadgeImageListener.
     */
    private Context context;
    /**
     * Held by reference with no setter, so whoever changes this list has to call
     * notifyDataSetChanged for the rows to follow.
     */
    private List<ViewerListInfo> viewerList;
    /**
     * Fetched once when the adapter is created and passed to getFansClubIconResourcesByLevel on
     * each bind.
     */
    private List<FansClubIconResource> fansClubIconResources = ResourceManager.getFansClubIconResources();

    /**
     * Rounds the loaded avatar with Utils.toRoundBitmap before setting it on its ImageView; load
     * errors are ignored.
     */
    public class AvatarImageListener implements ImageLoader.ImageListener {


        private ImageView imageView;

        public AvatarImageListener(ImageView imageView) {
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
     * Stores the context and the list; a null list is reported by getCount as 0 rows.
     */
    public ViewerListAdapter(Context context, List<ViewerListInfo> viewerList) {
        this.context = context;
        this.viewerList = viewerList;
        ImageLoader imageLoader = ImageLoader.getInstance(context);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AppPreferences.loadLoginInfo(context).getUserId();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget requests no rows and getView is not reached.
        return this.viewerList == null ? 0 : viewerList.size();
    }

    @Override
    public Object getItem(int position) {
        return viewerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Child views of one row, looked up once when the row is inflated and reused when it is
     * recycled. There are seven medal slots, so a viewer with more medals shows only the first
     * seven.
     */
    private class ViewHolder {

        ImageView headImage;
        ImageView headMask;
        AvatarFrameView avatarFrame;
        ImageView roleIcon;
        ImageView treasureIcon;
        ImageView userTreasureIcon;
        ImageView userBigTreasureIcon;
        TextView nicknameView;
        ImageView levelIcon;
        ImageView vipIcon;
        ImageView prettySignIcon;
        ImageView medalImage1;
        ImageView medalImage2;
        ImageView medalImage3;
        ImageView medalImage4;
        ImageView medalImage5;
        ImageView medalImage6;
        ImageView medalImage7;
        //粉丝团背景和等级
        FansClubLevelView fansClubLevelView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use inflates item_list_viewer and caches its child views in a ViewHolder kept as
        // the row tag; recycled rows read the holder back instead.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_viewer, null);
            holder = new ViewHolder();
            holder.headImage =  convertView.findViewById(R.id.iv_head);
            holder.headMask =  convertView.findViewById(R.id.iv_head_mask);

            holder.avatarFrame = convertView.findViewById(R.id.af_head_frame);
            holder.roleIcon =  convertView.findViewById(R.id.iv_role);
            holder.treasureIcon =  convertView.findViewById(R.id.iv_treasure);
            holder.userTreasureIcon =  convertView.findViewById(R.id.iv_user_treasure);
            holder.userBigTreasureIcon =  convertView.findViewById(R.id.iv_user_big_treasure);
            holder.nicknameView =  convertView.findViewById(R.id.tv_nickname);
            holder.levelIcon =  convertView.findViewById(R.id.iv_level);
            holder.vipIcon =  convertView.findViewById(R.id.iv_vip);
            holder.prettySignIcon =  convertView.findViewById(R.id.iv_pretty_sign);
            holder.medalImage1 =  convertView.findViewById(R.id.iv_medals1);
            holder.medalImage2 =  convertView.findViewById(R.id.iv_medals2);
            holder.medalImage3 =  convertView.findViewById(R.id.iv_medals3);
            holder.medalImage4 =  convertView.findViewById(R.id.iv_medals4);
            holder.medalImage5 =  convertView.findViewById(R.id.iv_medals5);
            holder.medalImage6 =  convertView.findViewById(R.id.iv_medals6);
            holder.medalImage7 =  convertView.findViewById(R.id.iv_medals7);
            holder.fansClubLevelView =  convertView.findViewById(R.id.ll_cur_fans_club);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every medal slot is hidden first, so a recycled row does not keep medals from a previous
        // viewer; the switch below then shows only as many slots as this viewer has.
        ViewerListInfo info = viewerList.get(position);
        holder.medalImage1.setVisibility(View.GONE);
        holder.medalImage2.setVisibility(View.GONE);
        holder.medalImage3.setVisibility(View.GONE);
        holder.medalImage4.setVisibility(View.GONE);
        holder.medalImage5.setVisibility(View.GONE);
        holder.medalImage6.setVisibility(View.GONE);
        holder.medalImage7.setVisibility(View.GONE);
        // Reads medalImage1's params and sets them back unchanged; the cast requires that view's
        // layout params to be LinearLayout.LayoutParams, or a ClassCastException is thrown.
        if (info.medals != null && info.medals.size() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.medalImage1
                    .getLayoutParams();
            holder.medalImage1.setLayoutParams(layoutParams);
            // Slot k gets medals.get(k - 1): with 3 medals, slots 1 to 3 load and show. A size of
            // 0 never reaches this switch because of the check above.
            switch (info.medals.size()) {
                case 0:
                    break;
                case 1:
                    ImageLoader.getInstance(context).displayImage(info.medals.get(0).medal_url,
                            holder.medalImage1);
                    holder.medalImage1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ImageLoader.getInstance(context).displayImage(info.medals.get(0).medal_url,
                            holder.medalImage1);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(1).medal_url,
                            holder.medalImage2);
                    holder.medalImage1.setVisibility(View.VISIBLE);
                    holder.medalImage2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ImageLoader.getInstance(context).displayImage(info.medals.get(0).medal_url,
                            holder.medalImage1);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(1).medal_url,
                            holder.medalImage2);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(2).medal_url,
                            holder.medalImage3);
                    holder.medalImage1.setVisibility(View.VISIBLE);
                    holder.medalImage2.setVisibility(View.VISIBLE);
                    holder.medalImage3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    ImageLoader.getInstance(context).displayImage(info.medals.get(0).medal_url,
                            holder.medalImage1);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(1).medal_url,
                            holder.medalImage2);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(2).medal_url,
                            holder.medalImage3);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(3).medal_url,
                            holder.medalImage4);
                    holder.medalImage1.setVisibility(View.VISIBLE);
                    holder.medalImage2.setVisibility(View.VISIBLE);
                    holder.medalImage3.setVisibility(View.VISIBLE);
                    holder.medalImage4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    ImageLoader.getInstance(context).displayImage(info.medals.get(0).medal_url,
                            holder.medalImage1);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(1).medal_url,
                            holder.medalImage2);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(2).medal_url,
                            holder.medalImage3);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(3).medal_url,
                            holder.medalImage4);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(4).medal_url,
                            holder.medalImage5);
                    holder.medalImage1.setVisibility(View.VISIBLE);
                    holder.medalImage2.setVisibility(View.VISIBLE);
                    holder.medalImage3.setVisibility(View.VISIBLE);
                    holder.medalImage4.setVisibility(View.VISIBLE);
                    holder.medalImage5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    ImageLoader.getInstance(context).displayImage(info.medals.get(0).medal_url,
                            holder.medalImage1);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(1).medal_url,
                            holder.medalImage2);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(2).medal_url,
                            holder.medalImage3);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(3).medal_url,
                            holder.medalImage4);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(4).medal_url,
                            holder.medalImage5);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(5).medal_url,
                            holder.medalImage6);
                    holder.medalImage1.setVisibility(View.VISIBLE);
                    holder.medalImage2.setVisibility(View.VISIBLE);
                    holder.medalImage3.setVisibility(View.VISIBLE);
                    holder.medalImage4.setVisibility(View.VISIBLE);
                    holder.medalImage5.setVisibility(View.VISIBLE);
                    holder.medalImage6.setVisibility(View.VISIBLE);
                    break;
                // Any count of 7 or more lands here and shows only the first seven medals; the
                // rest are not displayed.
                default:
                    ImageLoader.getInstance(context).displayImage(info.medals.get(0).medal_url,
                            holder.medalImage1);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(1).medal_url,
                            holder.medalImage2);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(2).medal_url,
                            holder.medalImage3);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(3).medal_url,
                            holder.medalImage4);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(4).medal_url,
                            holder.medalImage5);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(5).medal_url,
                            holder.medalImage6);
                    ImageLoader.getInstance(context).displayImage(info.medals.get(6).medal_url,
                            holder.medalImage7);
                    holder.medalImage1.setVisibility(View.VISIBLE);
                    holder.medalImage2.setVisibility(View.VISIBLE);
                    holder.medalImage3.setVisibility(View.VISIBLE);
                    holder.medalImage4.setVisibility(View.VISIBLE);
                    holder.medalImage5.setVisibility(View.VISIBLE);
                    holder.medalImage6.setVisibility(View.VISIBLE);
                    holder.medalImage7.setVisibility(View.VISIBLE);
                    break;
            }

        }
        // Every medal slot carries the whole ViewerListInfo as its tag, hidden ones included, so
        // code handling these views can get the viewer back from the view.
        holder.medalImage1.setTag(info);
        holder.medalImage2.setTag(info);
        holder.medalImage3.setTag(info);
        holder.medalImage4.setTag(info);
        holder.medalImage5.setTag(info);
        holder.medalImage6.setTag(info);
        holder.medalImage7.setTag(info);
        // A new AvatarImageListener is made per bind; it rounds the bitmap before setting it on
        // headImage.
        ImageLoader.getInstance(context).displayImage(info.avatar, holder.headImage,
                new AvatarImageListener(holder.headImage));
        holder.headImage.setTag(info);
        holder.headMask.setTag(info);
        // Set on every bind, so a recycled row's frame always reflects this viewer.
        holder.avatarFrame.setAvatarFrameData(info.avatarFrameIcon);
        // If either appOnline or webOnline equals 2, the mask background is cleared to colour 0,
        // which is fully transparent; otherwise viewer_show_status_bg becomes the mask background.
        if (info.appOnline == 2 || info.webOnline == 2) {
            holder.headMask.setBackgroundColor(0);
        } else {
            holder.headMask.setBackgroundResource(R.drawable.viewer_show_status_bg);
        }
        // Loaded through displayShowImage with a BadgeImageListener, which resizes the badge to
        // the bitmap's aspect ratio when it arrives; an empty roleUrl hides it instead.
        if (!TextUtils.isEmpty(info.roleUrl)) {
            holder.roleIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(info.roleUrl,
                    holder.roleIcon, new BadgeImageListener(holder.roleIcon));
        } else {
            holder.roleIcon.setVisibility(View.GONE);
        }

        //用户昵称
        holder.nicknameView.setText(info.nickname);
        // Role 2 shows only treasureIcon from rankUrl; any other role shows a credit badge from
        // creditUrl instead, so at most one of the three treasure views is visible.
        if (info.role == 2) {
            holder.userTreasureIcon.setVisibility(View.GONE);
            holder.userBigTreasureIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(info.rankUrl)) {
                holder.treasureIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(context).displayImage(info.rankUrl, holder.treasureIcon,
                        new ImageScaleListener(context, holder.treasureIcon, 15));
            } else {
                holder.treasureIcon.setVisibility(View.GONE);
            }
        } else {
            holder.treasureIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(info.creditUrl)) {
                // A credit of 28 or more uses userBigTreasureIcon and anything lower uses
                // userTreasureIcon; the other view is hidden. For example, credit 30 shows the big
                // view and credit 27 the normal one.
                if (info.credit >= 28){
                    holder.userTreasureIcon.setVisibility(View.GONE);
                    holder.userBigTreasureIcon.setVisibility(View.VISIBLE);
                    Utils.checkUrl(info.creditUrl);
                    Utils.displayScaledImage(context, info.creditUrl, holder.userBigTreasureIcon,15);
                }else{
                    holder.userTreasureIcon.setVisibility(View.VISIBLE);
                    holder.userBigTreasureIcon.setVisibility(View.GONE);
                    Utils.checkUrl(info.creditUrl);
                    Utils.displayScaledImage(context, info.creditUrl, holder.userTreasureIcon,15);
                }
            } else {
                holder.userTreasureIcon.setVisibility(View.GONE);
                holder.userBigTreasureIcon.setVisibility(View.GONE);
            }
        }
        // The pretty-number badge is resized by BadgeImageListener like the role badge; an empty
        // prettyNoUrl hides it.
        if (!TextUtils.isEmpty(info.prettyNoUrl)) {
            holder.prettySignIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayImage(info.prettyNoUrl, holder.prettySignIcon,
                    new BadgeImageListener(holder.prettySignIcon));
        } else {
            holder.prettySignIcon.setVisibility(View.GONE);
        }
        // levelIcon and vipIcon load without a listener, so this adapter leaves their layout size
        // as it is, unlike the badge views.
        if (!TextUtils.isEmpty(info.wandUrl)) {
            holder.levelIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayImage(info.wandUrl, holder.levelIcon);
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }
        // Same rule as the level icon: an empty vipUrl hides the view, otherwise it is shown and
        // loaded.
        if (!TextUtils.isEmpty(info.vipUrl)) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayImage(info.vipUrl, holder.vipIcon);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        //粉丝团
        if (info.fansLevel <= 0) {
            // Reached when fansLevel is 0 or below: no lookup is made and the fans-club tag is
            // hidden.
            holder.fansClubLevelView.setVisibility(View.GONE);
        } else {
            // Level and activityFansAnchor select a resource from the list loaded at construction;
            // a null result also hides the tag.
            FansClubIconResource fansClubIconResource = ResourceManager.getFansClubIconResourcesByLevel(fansClubIconResources, info.fansLevel, info.activityFansAnchor);
            if (fansClubIconResource == null) {
                holder.fansClubLevelView.setVisibility(View.GONE);
            } else {
                holder.fansClubLevelView.setVisibility(View.VISIBLE);
                holder.fansClubLevelView.setFansClubBackground(fansClubIconResource, info.fansName);
            }
        }
        return convertView;
    }

    /**
     * Resizes a badge ImageView to a 15 dp height, a width that keeps the bitmap's aspect ratio
     * and a 4 dp right margin, then shows the bitmap. Because it replaces the view's layout params
     * with a LinearLayout set, any size set elsewhere is lost once a bitmap arrives.
     */
    private class BadgeImageListener implements ImageLoader.ImageListener {
        private ImageView imageView;
        private LinearLayout.LayoutParams layoutParams;

        public BadgeImageListener(ImageView imageView) {
            this.imageView = imageView;
            // A new params object per listener, and a new listener per bind, so two badge views
            // never share one params instance.
            this.layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imgContainer, boolean isImmediate) {
            // A null container or bitmap is skipped, leaving size and image unchanged until a
            // response with a bitmap arrives.
            if (imgContainer != null && imgContainer.getBitmap() != null) {
                layoutParams.height = DensityUtils.dipToPxWithContext(context, 15);
                // Width in dp is bitmapWidth * 15 / bitmapHeight in integer arithmetic: a 60x20
                // bitmap gives 60 * 15 / 20 = 45 dp, which is then converted to pixels.
                // Multiplying before dividing keeps narrow ratios from truncating to 0.
                layoutParams.width = DensityUtils.dipToPxWithContext(context, (imgContainer
                        .getBitmap().getWidth() * 15)
                        / imgContainer.getBitmap().getHeight());
                layoutParams.rightMargin = DensityUtils.dipToPxWithContext(context, 4);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(imgContainer.getBitmap());
            }
        }

        /**
         * Load failures are ignored; the badge keeps its current size and image.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

}
