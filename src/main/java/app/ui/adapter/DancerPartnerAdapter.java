/*
 * Feeds a ListView with DancerPartner rows showing avatar, nickname, age with a gender symbol and
 * background, zodiac, intimacy and relation description. Rows are recycled through a PartnerHolder
 * stored as the view tag. Each avatar carries its partner's fuid as a keyed tag, so one shared
 * click listener can open CardActivity for whichever row was tapped. setPartners swaps the list
 * and refreshes the view.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.DancerPartner;
import com.alsania.ui.CardActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.ShowConstants;

import java.util.List;

public class DancerPartnerAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader imageLoader;
    private List<DancerPartner> partners;

    public DancerPartnerAdapter(Context context, List<DancerPartner> partners) {
        this.context = context;
        this.partners = partners;
        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Replaces the backing list reference and redraws; passing null makes getCount report 0
     * instead of failing.
     */
    public void setPartners(List<DancerPartner> partners) {
        this.partners = partners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return partners == null ? 0 : partners.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is given; otherwise the holder saved in its
        // tag supplies the child views without repeating the findViewById lookups.
        PartnerHolder holder;
        if (null == convertView) {
            holder = new PartnerHolder();
            convertView = View.inflate(context, R.layout.friend_all_dp_list_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.ageGender = (TextView) convertView.findViewById(R.id.tv_age_gender);
            holder.zodiac = (TextView) convertView.findViewById(R.id.tv_xingzuo);
            holder.intimacy = (TextView) convertView.findViewById(R.id.tv_intimate);
            holder.relation = (TextView) convertView.findViewById(R.id.tv_relation);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (PartnerHolder) convertView.getTag();
        }

//                                         适配布局数据
        DancerPartner partner = partners.get(position);
        imageLoader.displayImage(partner.getAvatar(), holder.avatar);
        // Stored under the R.id.iv_avatar key so clickListener can read the uid back from
        // whichever recycled avatar view was tapped.
        holder.avatar.setTag(R.id.iv_avatar, partner.getFuid());
        holder.avatar.setOnClickListener(clickListener);
        holder.name.setText(partner.getNickname());
//        根据不同性别显示不同背景
        if (partner.getGender() == ShowConstants.GENDER_MALE) {
            // Only GENDER_MALE gets the ♂ label and male background; any other gender value falls
            // through to the ♀ label and female style.
            holder.ageGender.setText(Utils.getAge(partner.getBirthday()) + " ♂");
            holder.ageGender.setBackgroundResource(R.drawable.male_age_bg);
        } else {
            holder.ageGender.setText(Utils.getAge(partner.getBirthday()) + " ♀");
            holder.ageGender.setBackgroundResource(R.drawable.female_age_bg);
        }

        holder.zodiac.setText(Utils.getConstellation(partner.getBirthday()));
        // Intimacy shows as the localized label followed directly by the value, with no separator
        // added here.
        holder.intimacy.setText(convertView.getResources().getString(R.string.intimacy) + partner.getIntimate());
        holder.relation.setText(partner.getCategory_desc());
        return convertView;
    }

    private class PartnerHolder {
        ImageView avatar;
        TextView ageGender;
        TextView zodiac;
        TextView intimacy;
        TextView relation;
        TextView name;
    }

    /**
     * One listener is shared by every row; an avatar without the tag sends id 0 in the
     * CardActivity intent.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int uid = (view.getTag(R.id.iv_avatar) == null ? 0 : (int) view.getTag(R.id.iv_avatar));
            Intent intent = new Intent(context, CardActivity.class);
            intent.putExtra("id", uid);
            context.startActivity(intent);
        }
    };
}
