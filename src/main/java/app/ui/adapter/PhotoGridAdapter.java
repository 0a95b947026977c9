/*
 * Shows a photo album as list rows of three square tiles, either for the user's own photos (type
 * 1, with an add tile first) or for a friend's photos (type 2, with an optional prompt row).
 * getCount turns the tile count into a row count, and getView maps each row back to photo indices,
 * binding the image, the praise count and the click listeners of each tile. Tapping a tile opens
 * PhotoScrollActivity or, for the add tile, calls the fragment's listener. Tapping a friend
 * photo's praise count sends a request whose reply comes back through the handler into
 * onPraiseResult, which updates that photo and redraws. Friend details set through the setters are
 * only forwarded in the scroll intent.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.fragment.CardFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.PropProvider;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.StorActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.ShowConstants;
import com.alsania.utils.Utils;
import com.alsania.utils.audio.StorageUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 图片表格适配器
 */
public class PhotoGridAdapter extends BaseAdapter {
    /**
     * List shared with the caller; tile indices into it come from row position times three,
     * shifted by one in type 1 because of the add tile.
     */
    private List<PhotoInfo> photos;// 图片数组
    private Context context;
    private int gender;
    LayoutParams firstParams, secondParams, thirdParams;// 布局参数
    ImageLoader imageLoader;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * 1 selects the own-album layout with the add tile and 2 the friend layout; any other value
     * makes getCount return zero rows.
     */
    private int photoType = 1;
    /**
     * Number of photos the provider holds for the logged-in user, read once in the constructor; in
     * type 2 it decides whether the prompt row is added and which row shows it.
     */
    int ownPhotoCount;
    private PropProvider mediaProvider;
    private LoginResultInfo loginInfo;
    private CardFragment.PictureActionListener listener;

    public PhotoGridAdapter(Context context, List<PhotoInfo> photos, Activity activity, int type, CardFragment.PictureActionListener pictureActionListener) {
        this.context = context;
        this.photos = photos;
        this.activity = activity;
        this.photoType = type;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(context);

        WindowManager wm = (WindowManager) (context
                .getSystemService(Context.WINDOW_SERVICE)); // 获取窗口对象
        // Tile side is a third of the screen width after three margins, e.g. a 1080 px display
        // with a 10 px margin gives (1080 - 30) / 3 = 350 px square tiles.
        int margin = context.getResources().getDimensionPixelOffset(
                R.dimen.album_margin);

        // LayoutParams布局参数

        int itemWidth = (wm.getDefaultDisplay().getWidth() - margin * 3) / 3;
        // The three parameter sets differ only in margins: the first has top and left, the second
        // and third also a right margin; each tile frame gets its own instance.
        firstParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        firstParams.width = itemWidth;
        firstParams.height = itemWidth;
        firstParams.topMargin = margin;
        firstParams.leftMargin = margin;
        secondParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        secondParams.width = itemWidth;
        secondParams.height = itemWidth;
        secondParams.rightMargin = margin;
        secondParams.topMargin = margin;
        secondParams.leftMargin = margin;
        thirdParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        thirdParams.width = itemWidth;
        thirdParams.height = itemWidth;
        thirdParams.rightMargin = margin;
        thirdParams.leftMargin = margin;
        thirdParams.topMargin = margin;
        mediaProvider = PropProvider.getInstance();

        // The user id from the stored login info keys the own-photo count, which is read only here
        // and is not refreshed by any setter.
        loginInfo = AppPreferences.loadLoginInfo(context);
        LoginPrefs.getInstance();

        ownPhotoCount = mediaProvider.getPhotoCount(loginInfo.getUserId());

        this.listener = pictureActionListener;
    }

    /**
     * Converts tiles to rows by rounding up: 7 own photos plus the add tile give 8 tiles, and 8 /
     * 3 + 1 = 3 rows; a null list gives 0 rows.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (photos != null) {
            if (photoType == 1) {
                count = photos.size() + 1;// 多添加一个加号
            } else if (photoType == 2) {
                // 我的照片数与好友照片数相同且还有更多时，显示提示
                if (ownPhotoCount == photos.size() && hasMore) {
                    // The extra tile is the prompt slot, e.g. 6 friend photos with ownPhotoCount 6
                    // and hasMore give 7 tiles, hence 3 rows.
                    count = photos.size() + 1;
                    // This branch sets showPrompt, and getView reads it.
                    showPrompt = true;
                } else {
                    count = photos.size();
                    showPrompt = false;
                }

            }

            if (count % 3 == 0) {
                count = count / 3;
            } else {
                count = (count / 3) + 1;
            }
        }
        return count;
    }

    /**
     * Written only by getCount, so getView sees the value from the most recent count.
     */
    boolean showPrompt;

    /**
     * Returns the row index itself, not a PhotoInfo; callers needing data read the photo list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * Index of the photo whose praise request is in flight; only the latest tap is kept, so
     * onPraiseResult updates whichever photo was tapped last.
     */
    private int praisePosition;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        PhotoViewHolder holder = null;

        // A recycled RelativeLayout is the prompt view, which carries no holder tag, so a fresh
        // row is inflated in its place.
        if (view == null || view instanceof RelativeLayout) {
            holder = new PhotoViewHolder();
            view = inflater.inflate(R.layout.card_lv_item, null);
            holder.frame1 = (FrameLayout) view.findViewById(R.id.fl_first_pic);
            holder.frame1.setLayoutParams(firstParams); // 布局参数(重要)
            holder.photoView1 = (ImageView) view
                    .findViewById(R.id.iv_card_photo1);
            holder.praiseText1 = (TextView) view
                    .findViewById(R.id.tv_first_audio_praisenum);

            holder.frame2 = (FrameLayout) view
                    .findViewById(R.id.fl_second_pic);
            holder.frame2.setLayoutParams(secondParams);
            holder.photoView2 = (ImageView) view
                    .findViewById(R.id.iv_card_photo2);
            holder.praiseText2 = (TextView) view
                    .findViewById(R.id.tv_first_audio_praisenum2);

            holder.frame3 = (FrameLayout) view.findViewById(R.id.fl_third_pic);
            holder.frame3.setLayoutParams(thirdParams);
            holder.photoView3 = (ImageView) view
                    .findViewById(R.id.iv_card_photo3);
            holder.praiseText3 = (TextView) view
                    .findViewById(R.id.tv_first_audio_praisenum3);

            holder.frame4 = (FrameLayout) view.findViewById(R.id.fl_four_pic);
            // The fourth frame of the row layout is always hidden by this adapter.
            holder.frame4.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }

        // First tile index of this row, e.g. row 2 starts at 6.
        int positionOfGridView = position * 3;

        switch (photoType) {
            // Own album: tile one shows photos[3p - 1], tile two photos[3p], tile three photos[3p
            // + 1]; row 0 shows the add tile, photos[0] and photos[1], and with 5 photos row 1
            // shows photos[2], [3] and [4].
            case 1:
                /** 我的图片 * */
                if (positionOfGridView - 1 < photos.size()) {
                    // The add tile clears the image view's tag and hides the praise count; its
                    // listener carries position 0, which PhotoClickListener tells apart from photo
                    // 0 by the frame id.
                    if (positionOfGridView == 0) {
                        holder.photoView1.setImageResource(R.drawable.add_pic_bg);
                        holder.praiseText1.setVisibility(View.GONE);
                        holder.photoView1.setTag(com.dravanex.R.color.transparent, null);
                        holder.frame1
                                .setOnClickListener(new PhotoClickListener(
                                        positionOfGridView));
                    } else {
                        PhotoInfo photoInfo = photos.get(positionOfGridView - 1);
                        imageLoader.displayImage(photoInfo.getUrl(),
                                holder.photoView1);
                        // The praise count is always visible, showing "0" when the count is not
                        // positive.
                        if (photoInfo.getPraiseNum() > 0) {
                            holder.praiseText1.setVisibility(View.VISIBLE);
                            holder.praiseText1.setText(photoInfo.getPraiseNum()
                                    + "");
                        } else {
                            holder.praiseText1.setVisibility(View.VISIBLE);
                            holder.praiseText1.setText("0");
                        }
                        holder.frame1.setVisibility(View.VISIBLE);
                        holder.frame1
                                .setOnClickListener(new PhotoClickListener(
                                        positionOfGridView - 1));
                        holder.praiseText1
                                .setOnClickListener(new PraiseClickListener(
                                        positionOfGridView - 1));
                    }
                } else {
                    // Tiles past the end of the list are hidden, since a recycled row still holds
                    // its old images.
                    holder.frame1.setVisibility(View.GONE);
                }

                // Listener positions are photo indices, later passed to PhotoScrollActivity as
                // "index".
                if (positionOfGridView < photos.size()) {
                    PhotoInfo photoInfo = photos.get(positionOfGridView);
                    holder.frame2
                            .setOnClickListener(new PhotoClickListener(
                                    positionOfGridView));
                    holder.frame2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoInfo.getUrl(),
                            holder.photoView2);
                    if (photoInfo.getPraiseNum() > 0) {
                        holder.praiseText2.setVisibility(View.VISIBLE);
                        holder.praiseText2.setText(photoInfo.getPraiseNum()
                                + "");
                    } else {
                        holder.praiseText2.setVisibility(View.VISIBLE);
                        holder.praiseText2.setText("0");
                    }
                    holder.praiseText2
                            .setOnClickListener(new PraiseClickListener(
                                    positionOfGridView));
                } else {
                    holder.frame2.setVisibility(View.GONE);
                }

                if (positionOfGridView + 1 < photos.size()) {

                    PhotoInfo photoInfo = photos
                            .get(positionOfGridView + 1);
                    holder.frame3
                            .setOnClickListener(new PhotoClickListener(
                                    positionOfGridView + 1));
                    holder.frame3.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoInfo.getUrl(),
                            holder.photoView3);
                    if (photoInfo.getPraiseNum() > 0) {
                        holder.praiseText3.setVisibility(View.VISIBLE);
                        holder.praiseText3.setText(photoInfo.getPraiseNum()
                                + "");
                    } else {
                        holder.praiseText3.setVisibility(View.VISIBLE);
                        holder.praiseText3.setText("0");
                    }
                    holder.praiseText3
                            .setOnClickListener(new PraiseClickListener(
                                    positionOfGridView + 1));
                } else {
                    holder.frame3.setVisibility(View.GONE);
                }
                break;
            // Friend album has no add tile, so the three tiles map straight to photos[3p], [3p +
            // 1] and [3p + 2].
            case 2:
                /** 好友图片 * */
                if (positionOfGridView == ownPhotoCount && showPrompt) {
                    // The prompt row is a separate view returned without a holder; its text comes
                    // from the provider using the friend's and the user's gender, and tapping it
                    // opens StorActivity with "enter_vip" set.
                    RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.card_small_photo_prompt, null);
                    TextView tvPrompt = (TextView) layout.findViewById(R.id.tv_card_small_photo_prompt);
                    tvPrompt.setText(mediaProvider.getPromptText(ShowConstants.CARD_PHOTO_PROMPT, gender, loginInfo.getGender(), 0 + ""));
                    layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, StorActivity.class).putExtra("enter_vip", true));
                        }
                    });
                    return layout;
                }
                if (positionOfGridView < photos.size()) {
                    PhotoInfo photoInfo = photos.get(positionOfGridView);
                    holder.frame1.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoInfo.getUrl(),
                            holder.photoView1);
                    if (photoInfo.getPraiseNum() > 0) {
                        holder.praiseText1.setVisibility(View.VISIBLE);
                        holder.praiseText1.setText(photoInfo.getPraiseNum()
                                + "");
                    } else {
                        holder.praiseText1.setVisibility(View.VISIBLE);
                        holder.praiseText1.setText("0");
                    }
                    holder.frame1
                            .setOnClickListener(new PhotoClickListener(
                                    positionOfGridView));
                    holder.praiseText1
                            .setOnClickListener(new PraiseClickListener(
                                    positionOfGridView));
                } else {
                    holder.frame1.setVisibility(View.GONE);
                }

                if (positionOfGridView + 1 < photos.size()) {
                    PhotoInfo photoInfo = photos
                            .get(positionOfGridView + 1);
                    holder.frame2
                            .setOnClickListener(new PhotoClickListener(
                                    positionOfGridView + 1));
                    holder.frame2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoInfo.getUrl(),
                            holder.photoView2);
                    if (photoInfo.getPraiseNum() > 0) {
                        holder.praiseText2.setVisibility(View.VISIBLE);
                        holder.praiseText2.setText(photoInfo.getPraiseNum()
                                + "");
                    } else {
                        holder.praiseText2.setVisibility(View.VISIBLE);
                        holder.praiseText2.setText("0");
                    }
                    holder.praiseText2
                            .setOnClickListener(new PraiseClickListener(
                                    positionOfGridView + 1));
                } else {
                    holder.frame2.setVisibility(View.GONE);
                }

                if (positionOfGridView + 2 < photos.size()) {
                    PhotoInfo photoInfo = photos
                            .get(positionOfGridView + 2);
                    holder.frame3
                            .setOnClickListener(new PhotoClickListener(
                                    positionOfGridView + 2));
                    holder.frame3.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photoInfo.getUrl(),
                            holder.photoView3);
                    if (photoInfo.getPraiseNum() > 0) {
                        holder.praiseText3.setVisibility(View.VISIBLE);
                        holder.praiseText3.setText(photoInfo.getPraiseNum()
                                + "");
                    } else {
                        holder.praiseText3.setVisibility(View.VISIBLE);
                        holder.praiseText3.setText("0");
                    }
                    holder.praiseText3
                            .setOnClickListener(new PraiseClickListener(
                                    positionOfGridView + 2));
                } else {
                    holder.frame3.setVisibility(View.GONE);
                }
                break;
        }

        return view;
    }

    /**
     * Praise taps do nothing in the own album; in type 2 they queue request task 10021 with the
     * photo's pid through the hosting activity, which must therefore be a BaseActivity.
     */
    private class PraiseClickListener implements View.OnClickListener {
        private int position;

        public PraiseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (photoType == 2) {// 好友相册
                HashMap<Object, Object> params = new HashMap<Object, Object>();
                params.put("pid", photos.get(position).getPid());
                praisePosition = position;
                params.put("type", "praisephoto");
                RequestTask task = new RequestTask(
                        10021, params);
                ((BaseActivity) activity).addTask(task, context,
                        handler);
                // The progress dialog stays up until onPraiseResult dismisses it.
                Utils.showProgress(context);
            }
        }

    }

    /**
     * Replies arrive on the looper of the thread that created the adapter, with what as task id
     * and obj as the result map.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            int taskId = msg.what;
            onPraiseResult(taskId, msg.obj, msg.arg1);
        }
    };

    /**
     * The dialog is dismissed first so it also closes when the map is null or the status fails. On
     * status 0 the photo at praisePosition gets action id 1 and its count raised by one, e.g. 4
     * becomes 5, and the grid is redrawn; any other status shows the server message as a toast.
     */
    public void onPraiseResult(Object... args) {
        /** 关闭进度对话框 **/
        Utils.dismissProgress(context);
        int taskId = (Integer) args[0];
        HashMap<String, Object> dataMap = (HashMap<String, Object>) args[1];
        if (dataMap != null) {
            switch (taskId) {
                case 10021:
                    if (dataMap != null) {
                        int status = (Integer) dataMap.get(ApiEndpoints.statusCodeKey);
                        if (status == 0) {// 点赞成功
                            Utils.showToast(context, "已赞！");
                            photos.get(praisePosition).setActionid(1);
                            photos.get(praisePosition).setPraiseNum(photos.get(praisePosition).getPraiseNum() + 1);
                            notifyDataSetChanged();
                        } else {
                            Utils.showToast(context, (String) (dataMap.get(ApiEndpoints.messageKey)));
                        }

                    }
                    break;
            }
        }

    }

    /**
     * A pending skipNextClick swallows exactly one tap and is cleared by it.
     */
    private class PhotoClickListener implements View.OnClickListener {
        private int position;

        public PhotoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (skipNextClick) {
                skipNextClick = false;
                return;
            }
            // Only the add tile has position 0 in the fl_first_pic frame in type 1; photo 0 sits
            // in the second frame, so its tap falls through to the scroll page.
            if (position == 0 && photoType == 1 && v.getId() == R.id.fl_first_pic) {
                // Adding a photo needs mounted external storage; without it a toast is shown and
                // the listener is not called.
                if (StorageUtils.isExternalStorageMounted()) {
                    if (listener != null) {
                        listener.onAction();
                    }
                } else {
                    Utils.showToast(activity, "没有SD卡");
                }

            } else {

                // 进入到相册滑动页面
                Intent intent = new Intent();
                // The scroll page gets the photo index, the album type and the friend fields from
                // the setters; its result returns to the activity under request code 11.
                intent.setClass(context, PhotoScrollActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("phototype", photoType);
                intent.putExtra("relation", relation);
                intent.putExtra("fnickname", friendNickname);
                intent.putExtra("fuid", friendUid);
                intent.putExtra("favatar", friendAvatar);
                intent.putExtra("gender", gender);
                intent.putExtra("currentType", photoType);
                activity.startActivityForResult(intent, 11);
            }
        }
    }

    /** 更新图片数组 **/
    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying, so the grid reflects it only after a later
     * notifyDataSetChanged.
     */
    public void setPhotosSilently(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    /**
     * Set by the caller; getCount reads it in type 2 to decide whether the prompt row is added.
     */
    public boolean hasMore;

    /** 设置图片类型 **/
    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    private boolean skipNextClick;

    /**
     * Stored as the row view's tag so recycled rows skip the findViewById lookups.
     */
    private class PhotoViewHolder { // 图片布局容器
        ImageView photoView1, photoView2, photoView3;// 三张图片
        TextView praiseText1;

        TextView praiseText2;
        TextView praiseText3;
        FrameLayout frame1, frame2, frame3, frame4;// 布局容器
    }

    /**
     * These friend fields are only forwarded in the scroll intent.
     */
    private int relation;
    private int friendUid;
    private String friendNickname, friendAvatar;

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setFriendUid(int friendUid) {
        this.friendUid = friendUid;
    }

    public void setFriendNickname(String friendNickname) {
        this.friendNickname = friendNickname;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
