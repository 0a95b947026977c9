/*
 * Binds one followed-room entry into a banner page: BGABanner calls fillBannerItem for each page,
 * which finds the image and nickname views inside the supplied item layout and fills them from the
 * AttentionRoomInfo.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.elbedex.ui.R;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.utils.DensityUtils;
import com.renmezo.ImageLoader2;

public class AttentionBannerAdapter implements  BGABanner.Adapter<RelativeLayout, AttentionRoomInfo>{

    private Context context;

    public AttentionBannerAdapter(Context context){
        this.context = context;
    }
    @Override
    public void fillBannerItem(BGABanner banner, RelativeLayout itemView, @Nullable AttentionRoomInfo model, int position) {
        ImageView iv = itemView.findViewById(R.id.iv_banner);
        TextView tvNickName = itemView.findViewById(R.id.tv_banner_nickname);
        tvNickName.setText(model.getNick_name());
        //圆角
        int radius = DensityUtils.dipToPx(8.0f);
        // The 8dp radius is converted to pixels first so the corners look the same on every screen
        // density, and the same default drawable is passed for both fallback image arguments.
        ImageLoader2.loadTransformed(context, model.getBig_avatar(),radius, R.drawable.defalt_big_image, R.drawable.defalt_big_image, iv);
    }
}
