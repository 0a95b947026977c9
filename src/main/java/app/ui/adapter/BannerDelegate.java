package app.ui.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alsania.domain.EnterType;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.show.AudioShowLauncher;

/**
 * Taps on a page of the followed-rooms carousel (filled by AttentionBannerAdapter): enters that
 * room, counted as an entry from the follow tab.
 */
public class BannerDelegate implements BGABanner.Delegate<RelativeLayout, AttentionRoomInfo> {

    private Context context;

    public BannerDelegate(Context context) {
        this.context = context;
    }

    @Override
    public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, @Nullable AttentionRoomInfo model, int position) {
        if (model == null) return;
        AudioShowLauncher.enterRoomWithEnumType(context, model.getRoomid(), model.replay_id, false, "", model.big_avatar, true, model.getContextMap(), EnterType.HOME_TAB_FOLLOW);
    }
}
