package app.module.room.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alsania.show.bean.RoomVerticalVewPagerBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The pages of the room switcher's vertical pager, one per room of the list it is given (kept by
 * reference; the owner calls notifyDataSetChanged after changing it). A page is a FrameLayout whose
 * id is its position, with the room's big avatar as a cover: it shows while the page has no player and
 * lies under any view put in the page (RoomSwitchManager adds a player at index 0 too). The first page
 * made is handed to the listener once, so the current room's player and views can go into it.
 */
public class RoomVerticalPagerAdapter extends PagerAdapter {

    public interface FirstPageListener {
        void onFirstPage(ViewGroup page);
    }

    private final Context context;
    private final List<RoomVerticalVewPagerBean> rooms;
    private final FirstPageListener firstPageListener;
    private boolean firstPageHandedOut;

    public RoomVerticalPagerAdapter(Context context, List<RoomVerticalVewPagerBean> rooms, FirstPageListener listener) {
        this.context = context;
        this.rooms = rooms;
        this.firstPageListener = listener;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(context);
        page.setId(position);
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setTranslationZ(-1); // drawn before the page's other views
        page.setTag(cover);
        page.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showCover(cover, rooms.get(position));
        container.addView(page);
        if (!firstPageHandedOut && firstPageListener != null) {
            firstPageHandedOut = true;
            firstPageListener.onFirstPage(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Pages past the end of a shortened list are dropped; the others stay, their cover the room now at their position. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        View page = (View) object;
        if (page.getId() >= rooms.size()) return POSITION_NONE;
        showCover((ImageView) page.getTag(), rooms.get(page.getId()));
        return POSITION_UNCHANGED;
    }

    /** Loads the room's big avatar into the cover, unless it already shows that room. */
    private void showCover(ImageView cover, RoomVerticalVewPagerBean room) {
        if (cover.getTag() == room) return;
        cover.setTag(room);
        Glide.with(context).load(room.getAvatar()).into(cover);
    }
}
