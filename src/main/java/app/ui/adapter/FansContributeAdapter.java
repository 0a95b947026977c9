/*
 * Lists fan contribution entries starting from the fourth, since getCount and every lookup shift
 * the position by three. Each row shows avatar, gender, rank label, nickname, level image,
 * contribution heat and, when one matches, a fans club badge looked up from icon resources read
 * once at construction. Tapping a non-anonymous row reports an analytics click whose module and
 * page depend on whether roomId is zero, then opens CardActivity with the user's uid. setConsumers
 * swaps the list and refreshes the view.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FansConsumInfo;
import com.alsania.domain.fansclub.FansClubIconResource;
import com.alsania.fansclub.view.FansClubLevelView;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.CardActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.ShowConstants;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.List;

public class FansContributeAdapter extends BaseAdapter
{
   private Context context;
   private List<FansConsumInfo> consumers;
   ImageLoader imageLoader;
   LayoutInflater inflater;
   private List<FansClubIconResource> fansClubIconResources;
   private int roomId;

   public FansContributeAdapter(Context paramContext, List<FansConsumInfo> paramList, int paramInt)
   {
     fansClubIconResources = ResourceManager.getFansClubIconResources();
     context = paramContext;
     consumers = paramList;
     roomId = paramInt;
     imageLoader = ImageLoader.getInstance(paramContext);
     inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
   }

   public void setConsumers(List<FansConsumInfo> paramList)
   {
     consumers = paramList;
     notifyDataSetChanged();
   }

   // The first three entries are shown elsewhere, so only the rest are listed here.
   public int getCount()
   {
     // With three or fewer entries the list is empty; five entries give two rows.
     if (consumers.size() > 3)
       return consumers.size() - 3;
     return 0;
   }

   public Object getItem(int paramInt)
   {
     // Position 0 maps to the fourth consumer, matching the offset in getCount.
     return consumers.get(paramInt + 3);
   }

   public long getItemId(int paramInt) {
     return paramInt;
   }

   public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
   {
     ViewHolder localViewHolder;
     if (paramView == null)
     {
       localViewHolder = new ViewHolder();
       paramView = this.inflater.inflate(R.layout.contributeadapter_layout, null);
       localViewHolder.avatarImage = ((ImageView)paramView.findViewById(R.id.iv_anchor_rank_img));
       localViewHolder.genderImage = ((TextView)paramView.findViewById(R.id.iv_anchor_gender));
       localViewHolder.rankText = ((TextView)paramView.findViewById(R.id.iv_anchor_rank_ranking));
       localViewHolder.nicknameText = ((TextView)paramView.findViewById(R.id.iv_anchor_rank_name));
       localViewHolder.levelImage = ((ImageView)paramView.findViewById(R.id.iv_anchor_rank_lev));
       localViewHolder.roomInfoText = ((TextView)paramView.findViewById(R.id.iv_anchor_room_info));
       localViewHolder.fansClubLevelView = ((FansClubLevelView)paramView.findViewById(R.id.ll_cur_fans_club));
       paramView.setTag(localViewHolder);
     }
     else
     {
       localViewHolder = (ViewHolder)paramView.getTag();
     }
     final FansConsumInfo localFansConsumInfo = consumers.get(paramInt + 3);
     // Any gender other than female gets the male drawable.
     if (localFansConsumInfo.getGender() == ShowConstants.GENDER_FEMALE)
       localViewHolder.genderImage.setBackgroundResource(R.drawable.female_age);
     else
       localViewHolder.genderImage.setBackgroundResource(R.drawable.male_age);
     // Rows here are rank four and below, so the background is cleared and a gray color set on
     // every bind, leaving no styling from an earlier use of the view; position 0 shows NO.4.
     localViewHolder.rankText.setBackgroundDrawable(null);
     localViewHolder.rankText.setText("NO." + (paramInt + 4));
     localViewHolder.rankText.setTextColor(Color.parseColor("#999999"));
     ImageLoader localImageLoader = imageLoader;
     String str = localFansConsumInfo.getAvatar();
     ImageView localImageView = localViewHolder.avatarImage;
     // The listener sets a rounded copy of the loaded bitmap on the same avatar view.
     localImageLoader.displayImage(str, localImageView, new AvatarImageListener(localImageView));
     Utils.loadLevelImage(context, localFansConsumInfo.getCredit_url(), localViewHolder.levelImage, 15);
     localViewHolder.nicknameText.setText(localFansConsumInfo.getNickName());
     // The heat value follows an unclosed purple font tag, so Html.fromHtml renders the number in
     // that color.
     localViewHolder.roomInfoText.setText(Html.fromHtml("热度<font color=\"#af41cf\">" + localFansConsumInfo.getContribute()));
     int i = localFansConsumInfo.fansLevel;
     // A level of zero or below, or a level with no matching icon resource, hides the badge;
     // visibility is set on every branch so a recycled row never keeps a stale badge.
     if (i <= 0)
     {
       localViewHolder.fansClubLevelView.setVisibility(View.GONE);
     }
     else
     {
       FansClubIconResource localFansClubIconResource = ResourceManager.getFansClubIconResourcesByLevel(fansClubIconResources, i, localFansConsumInfo.isActivityFansAnchor());
       if (localFansClubIconResource == null)
       {
         localViewHolder.fansClubLevelView.setVisibility(View.GONE);
       }
       else
       {
         localViewHolder.fansClubLevelView.setVisibility(View.VISIBLE);
         localViewHolder.fansClubLevelView.setFansClubBackground(localFansClubIconResource, localFansConsumInfo.fansName);
       }
     }
     // A new listener is attached on every bind and captures this row's entry, so a recycled view
     // opens the right user.
     paramView.setOnClickListener(new View.OnClickListener()
     {
       @Override
       public void onClick(View paramAnonymousView)
       {
         // Anonymous entries ignore taps: no event is reported and no card screen opens.
         if (!localFansConsumInfo.isAnonymous())
         {
           EventTracker localEventTracker;
           EventBuilder localEventBuilder;
           // A roomId of zero reports under the Me module's following page with no parameters; any
           // other roomId reports under the treasure box page with the uid and roomId.
           if (roomId == 0)
           {
             localEventTracker = EventTracker.getInstance();
             localEventBuilder = EventBuilder.create();
             localEventBuilder.setModule("Me");
             localEventBuilder.setPage("FollowingPage");
             localEventBuilder.setElement("User");
             localEventBuilder.setAction(EventAction.Click);
             localEventTracker.report(localEventBuilder.build());
           }
           else
           {
             localEventTracker = EventTracker.getInstance();
             localEventBuilder = EventBuilder.create();
             localEventBuilder.setModule("Fans");
             localEventBuilder.setPage("TreasureBoxPage");
             localEventBuilder.setElement("User");
             localEventBuilder.setAction(EventAction.Click);
             localEventBuilder.putParam("uid", localFansConsumInfo.getUid());
             localEventBuilder.putParam("roomId", roomId);
             localEventTracker.report(localEventBuilder.build());
           }
           Intent localIntent = new Intent(context, CardActivity.class);
           localIntent.putExtra("id", localFansConsumInfo.getUid());
           context.startActivity(localIntent);
         }
       }
     });
     return paramView;
   }

   /**
    * Receives the image loader's result for one avatar view; an error leaves the view as it was.
    */
   public class AvatarImageListener
     implements ImageLoader.ImageListener
   {
     private ImageView avatarView;

     public AvatarImageListener(ImageView imageView)
     {
       this.avatarView = imageView;
     }

     @Override
     public void onErrorResponse(VolleyError paramVolleyError)
     {
     }

     @Override
     public void onResponse(ImageLoader.ImageContainer paramImageContainer, boolean paramBoolean)
     {
       this.avatarView.setImageBitmap(Utils.getRoundedBitmap(paramImageContainer.getBitmap(), 0.0F));
     }
   }

   /**
    * Caches the row's subviews so findViewById runs only when a row is first inflated.
    */
   private class ViewHolder
   {
     ImageView avatarImage;
     TextView nicknameText;
     ImageView levelImage;
     TextView genderImage;
     TextView rankText;
     TextView roomInfoText;
     FansClubLevelView fansClubLevelView;

     private ViewHolder()
     {
     }
   }
}
