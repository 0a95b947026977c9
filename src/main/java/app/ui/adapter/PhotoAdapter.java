/*
 * Fills a three-column photo grid through the base list adapter, which asks for the layout id,
 * builds a holder per view and binds each item. createViewHolder sizes every cell as a square so
 * three fit across the screen, and bindViewHolder either shows an upload placeholder or loads the
 * photo with rounded corners, plus a like counter whose click goes to the supplied listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.show.ui.adapter.holder.PhotoViewHolder;
import com.elbedex.ui.R;
import com.alsania.domain.PhotoInfo;
import com.alsania.utils.OnItemActionListener;
import com.renmezo.ImageLoader2;

import java.util.List;

public class PhotoAdapter extends BaseListAdapter<PhotoInfo, PhotoViewHolder>
{
    private com.alsania.utils.OnItemActionListener itemClickListener;
    private int itemSize;

    public PhotoAdapter(Context paramContext, List<PhotoInfo> paramList, OnItemActionListener paramOnItemActionListener)
    {
        super(paramContext, paramList);
        itemClickListener = paramOnItemActionListener;
        // The cell side is a third of the screen width after taking off six 6dp gaps; on a
        // 1080-pixel screen where 6dp is 18 pixels this gives (1080 - 108) / 3 = 324.
        itemSize = ((com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - 6 * com.alsania.utils.DensityUtils.dipToPx(6.0F)) / 3);
    }

    @Override
    protected void bindViewHolder(PhotoViewHolder paramPhotoViewHolder, final com.alsania.domain.PhotoInfo paramPhotoInfo, final int position) {
        // A uid of -100 marks the upload tile: it shows a fixed icon and hides the like counter.
        if (paramPhotoInfo.getUid() == -100) {
            paramPhotoViewHolder.photo.setImageResource(R.drawable.icon_default_upload_photo);
            paramPhotoViewHolder.likeText.setVisibility(View.GONE);
        } else {
            ImageLoader2.loadRounded(context, paramPhotoInfo.getUrl(),
                    com.alsania.utils.DensityUtils.dipToPx(10.0F),
                    paramPhotoViewHolder.photo);
            paramPhotoViewHolder.likeText.setVisibility(View.VISIBLE);
        }
        paramPhotoViewHolder.likeText.setText(paramPhotoInfo.getPraiseNum() + "");
        // An actionid of 0 shows the unliked background, any other value the liked one.
        if (paramPhotoInfo.getActionid() == 0)
            paramPhotoViewHolder.likeText.setBackgroundResource(R.drawable.icon_photo_unlike);
        else
            paramPhotoViewHolder.likeText.setBackgroundResource(R.drawable.icon_photo_like);
        // Only the like counter is clickable here; the listener gets the item and position
        // captured for this bind.
        paramPhotoViewHolder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                itemClickListener.onItemClick(paramView, paramPhotoInfo, position);
            }
        });
    }

    @Override
    protected PhotoViewHolder createViewHolder(View paramView) {
        RelativeLayout locallRelativeLayout = (RelativeLayout)paramView.findViewById(R.id.rl_my_photo);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        localLayoutParams.setMargins(com.alsania.utils.DensityUtils.dipToPx(3.0F), com.alsania.utils.DensityUtils.dipToPx(3.0F), com.alsania.utils.DensityUtils.dipToPx(3.0F), com.alsania.utils.DensityUtils.dipToPx(3.0F));
        locallRelativeLayout.setLayoutParams(localLayoutParams);
        return new PhotoViewHolder(paramView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_my_photo;
    }
}
