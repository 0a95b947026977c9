/*
 * Shows a ranked list of people, one row per entry, with avatar, nickname, gender and age badge,
 * constellation, intro and a beauty-change line. The first three positions get a visible rank
 * number and later rows hide it while keeping its space. Row subviews are cached in a holder
 * stored in the view's tag so recycled rows skip the lookups.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.utils.Utils;
import com.alsania.utils.ShowConstants;

import java.util.List;

public class GiftAdapter extends BaseAdapter
{
   private Context context;
   private List<FriendInfo> giftPersons;
   ImageLoader imageLoader;
   LayoutInflater inflater;

   public GiftAdapter(Context paramContext, List<FriendInfo> paramList)
   {
     this.context = paramContext;
     this.giftPersons = paramList;
     this.imageLoader = ImageLoader.getInstance(paramContext);
     this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
   }

   /**
    * The row count follows the current size of the list passed in, so whoever changes that list
    * must call notifyDataSetChanged afterwards.
    */
   public int getCount()
   {
     return this.giftPersons.size();
   }

   public Object getItem(int paramInt)
   {
     return this.giftPersons.get(paramInt);
   }

   public long getItemId(int paramInt)
   {
     return paramInt;
   }

   public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
   {
     ViewHolder localViewHolder;
     if (paramView == null)
     {
       localViewHolder = new ViewHolder();
       paramView = this.inflater.inflate(R.layout.relation_lv_gift_item, null);
       localViewHolder.rankText = ((TextView)paramView.findViewById(R.id.tv_relation_gift_top));
       localViewHolder.avatarView = ((ImageView)paramView.findViewById(R.id.iv_relation_gift_avatar));
       localViewHolder.nicknameText = ((TextView)paramView.findViewById(R.id.tv_relation_gift_nickname));
       localViewHolder.genderAgeText = ((TextView)paramView.findViewById(R.id.tv_relation_gift_gender_age));
       localViewHolder.starText = ((TextView)paramView.findViewById(R.id.tv_relation_gift_star));
       localViewHolder.introText = ((TextView)paramView.findViewById(R.id.tv_relation_gift_shuoshuo));
       localViewHolder.timeText = ((TextView)paramView.findViewById(R.id.tv_relation_gift_time));
       localViewHolder.imageText = ((TextView)paramView.findViewById(R.id.tv_relation_gift_image));
       paramView.setTag(localViewHolder);
     }
     else
     {
       localViewHolder = (ViewHolder)paramView.getTag();
     }
     // Visibility is reset before the switch because a recycled view may have been hidden by an
     // earlier row past the top three.
     localViewHolder.rankText.setVisibility(View.VISIBLE);
     switch (paramInt)
     {
     case 0:
       localViewHolder.rankText.setText("1");
       break;
     case 1:
       localViewHolder.rankText.setText("2");
       break;
     case 2:
       localViewHolder.rankText.setText("3");
       break;
     // INVISIBLE rather than GONE keeps the rank's space so rows line up; position 3 shows no
     // number.
     default:
       localViewHolder.rankText.setVisibility(View.INVISIBLE);
     }
     this.imageLoader.displayImage(this.giftPersons.get(paramInt).getAvatar(), localViewHolder.avatarView);
     localViewHolder.nicknameText.setText(this.giftPersons.get(paramInt).getUsername());
     // Any gender other than male gets the female background and symbol.
     if (this.giftPersons.get(paramInt).getGender() == ShowConstants.GENDER_MALE)
     {
       localViewHolder.genderAgeText.setBackgroundResource(R.drawable.male_age_bg);
       // The age comes from the birthday through Utils.getAge and is followed by the gender
       // symbol.
       localViewHolder.genderAgeText.setText(Utils.getAge(this.giftPersons.get(paramInt).getBirthday()) + "♂");
     }
     else
     {
       localViewHolder.genderAgeText.setBackgroundResource(R.drawable.female_age_bg);
       localViewHolder.genderAgeText.setText(Utils.getAge(this.giftPersons.get(paramInt).getBirthday()) + "♀");
     }
     // The star background is the same female drawable for every row.
     localViewHolder.starText.setBackgroundResource(R.drawable.female_star_bg);
     localViewHolder.starText.setText("" + Utils.getConstellation(this.giftPersons.get(paramInt).getBirthday()));
     localViewHolder.introText.setText(this.giftPersons.get(paramInt).getIntro());
     // The beauty_add string is put directly before the beauty change value with no separator
     // added here.
     localViewHolder.timeText.setText(this.context.getString(R.string.beauty_add) + this.giftPersons.get(paramInt).getBeautychange());
     // The image label is hidden on every row.
     localViewHolder.imageText.setVisibility(View.INVISIBLE);
     return paramView;
   }

   /**
    * Holds the subviews found once at inflation and reused each time the row is recycled.
    */
   private class ViewHolder
   {
     ImageView avatarView;
     TextView genderAgeText;
     TextView imageText;
     TextView introText;
     TextView nicknameText;
     TextView rankText;
     TextView starText;
     TextView timeText;

     private ViewHolder()
     {
     }
   }
}
