/*
 * Binds chest box game items to grid cells. Each item picks one of its appearances by displayState
 * and shows that appearance's icon, either from a local file or through Glide. Interactive items
 * (downloadState 1, type "Interaction") get the icon redrawn with a mask and a dimmed pie showing
 * remaining progress. A dot shows for game code 58 from a stored flag, or for the stored dot game
 * code while the owning activity's drawer is open. The mask bitmap is decoded lazily and then
 * shared by all cells, and taps forward the item to the supplied listener.
 */
package app.show.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.box.BoxBean;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LoginPrefs;
import com.bumptech.glide.Glide;

import java.util.List;

public class ChestBoxAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<BoxItemBean, com.chad.library.adapter.base.BaseViewHolder> {

    private int maskWidth;
    private int maskHeight;
    private Bitmap maskBitmap;
    private ChestBoxPagerAdapter.OnBoxClickListener callback;
    private Context context;

    public ChestBoxAdapter(int layoutResId, @Nullable List<BoxItemBean> data, Context context, ChestBoxPagerAdapter.OnBoxClickListener callback) {
        super(layoutResId, data);
        this.callback = callback;
        ImageLoader.getInstance(context);
        this.context = context;
    }

    /**
     * Returns the input unchanged when masking isn't wanted, the bitmap is null, or the mask
     * cannot be decoded; otherwise it builds a new ARGB bitmap of the same size.
     */
    private Bitmap applyMask(Bitmap bitmap, boolean isDownload, int progress) {
        if (!isDownload || bitmap == null) {
            return bitmap;
        }
        loadMask();
        if (maskBitmap == null) {
            return bitmap;
        }
        Bitmap targetBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dstRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        //Draw Bg
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        // SRC_ATOP draws the mask only where the icon is already opaque, so the mask takes the
        // icon's shape; the mask is stretched from its own size to the icon's size.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        //Draw mask
        srcRect = new Rect(0, 0, maskWidth, maskHeight);
        canvas.drawBitmap(maskBitmap, srcRect, dstRect, paint);
        // Returns to normal blending so the translucent black pie simply darkens whatever lies
        // beneath it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setColor(Color.parseColor("#99000000"));
        //Draw progress
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 35 / 65;
        RectF rect = new RectF((bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
                (bitmap.getWidth() + size) / 2, (bitmap.getHeight() + size) / 2);
        // The sweep starts at the progress point, measured clockwise from 12 o'clock (-90°), and
        // covers the remaining share. At progress 25 it starts at 0° and sweeps 270°, leaving the
        // first quarter clear.
        canvas.drawArc(rect, progress * 360 / 100 - 90,
                (100 - progress) * 360 / 100, true, paint);
        return targetBitmap;
    }

    /**
     * Decodes the mask once; if decoding fails it stays null and is retried on the next call.
     */
    private void loadMask() {
        if (maskBitmap == null) {
            maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chest_box_game_downloading_mask);
            if (maskBitmap != null) {
                maskWidth = maskBitmap.getWidth();
                maskHeight = maskBitmap.getHeight();
            }
        }
    }

    /**
     * The target is stored as the view's tag, so a late Glide result for a recycled view can tell
     * it is stale and drop itself.
     */
    private void loadImage(String icon, ImageView iconView, boolean isDownload, int progress) {
        BoxImageTarget target = new BoxImageTarget(iconView, isDownload, progress);
        iconView.setTag(R.id.iv_chest_item, target);
        Glide.with(context).load(icon).into(target);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, BoxItemBean item) {
        ImageView icon = (ImageView) helper.getView(R.id.iv_chest_item);
        View dot = helper.getView(R.id.dot_chest_box);
        TextView text = (TextView) helper.getView(R.id.tv_chest_item);
        // Only states 1 and 2 are drawn, indexing appearances 0 and 1; if the list is too short
        // for the state, the cell keeps its previous contents.
        if (item.displayState == 1 || item.displayState == 2) {
            if (item.appearances.size() > item.displayState - 1) {
                BoxBean boxBean = item.appearances.get(item.displayState - 1);
                text.setText(boxBean.text);
                if (!TextUtils.isEmpty(boxBean.iconPath)) {
                    // Clearing the tag makes any pending Glide target for this view ignore its
                    // result, so the local file is not overwritten later.
                    icon.setTag(R.id.iv_chest_item, null);
                    // decodeFile yields null for an unreadable path; applyMask passes null through
                    // and the image is cleared.
                    Bitmap srcBitmap = BitmapFactory.decodeFile(boxBean.iconPath);
                    srcBitmap = applyMask(srcBitmap, isInteractive(item), item.progress);
                    icon.setImageBitmap(srcBitmap);
                } else {
                    loadImage(boxBean.icon, icon, isInteractive(item), item.progress);
                }
            }
        }
        // Game code 58 uses its own stored dot flag. Other codes show a dot only when the drawer
        // is open and the code matches the stored one. Outside an AudioShowActivity the dot is
        // left untouched.
        if (item.gameCode == 58) {
            if (LoginPrefs.getInstance().getChestDot()) {
                dot.setVisibility(View.VISIBLE);
            } else {
                dot.setVisibility(View.GONE);
            }
        } else {
            if (context instanceof AudioShowActivity) {
                if (((AudioShowActivity) context).drawerOpen &&
                        item.gameCode == LoginPrefs.getInstance().getChestDotGameCode()) {
                    dot.setVisibility(View.VISIBLE);
                } else {
                    dot.setVisibility(View.GONE);
                }
            }
        }

        // A fresh listener per bind captures the current item, so recycled cells report the right
        // one.
        helper.itemView.setOnClickListener(new BoxClickListener(item));
    }

    /**
     * True only for downloadState 1 and a type exactly equal to "Interaction"; the comparison is
     * null-safe on type.
     */
    private boolean isInteractive(BoxItemBean boxItemBean) {
        return boxItemBean.downloadState == 1 && "Interaction".equals(boxItemBean.type);
    }

    /**
     * Glide target that applies the download mask once the drawable arrives; it is tied to its
     * view through the view's tag.
     */
    public class BoxImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Drawable> {
        private ImageView imageView;
        private boolean isDownload;
        private int progress;

        public BoxImageTarget(ImageView imageView, boolean isDownload, int progress) {
            this.imageView = imageView;
            this.isDownload = isDownload;
            this.progress = progress;
        }

        @Override
        public void onResourceReady(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
            // A newer load or a local-file bind has replaced the tag, so this result is stale.
            if (imageView.getTag(R.id.iv_chest_item) != this) {
                return;
            }
            // Assumes a non-null drawable is a BitmapDrawable; a null one falls back to a bundled
            // default image.
            Bitmap srcBitmap = drawable == null
                    ? BitmapFactory.decodeResource(context.getResources(), R.drawable.defalt_big_image)
                    : ((BitmapDrawable) drawable).getBitmap();
            Bitmap temp = applyMask(srcBitmap, isDownload, progress);
            imageView.setImageBitmap(temp);
        }
    }

    /**
     * Captures one item and forwards it on tap; with a null callback, taps do nothing.
     */
    class BoxClickListener implements View.OnClickListener {
        private BoxItemBean item;

        public BoxClickListener(BoxItemBean item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onBoxClick(item);
            }
        }
    }

}
