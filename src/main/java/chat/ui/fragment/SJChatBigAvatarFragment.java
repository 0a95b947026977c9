package chat.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import chat.entity.SJChatPhotoInfo;

import com.github.chrisbanes.photoview.PhotoView;
import com.renmezo.ImageLoader2;
import com.torvefen.sjchat.R;

public class SJChatBigAvatarFragment extends DialogFragment
{
    private SJChatPhotoInfo photoInfo;
    private PhotoView photoView;
    private ImageView smallPhoto;
    private TextView tipText;

    /**
     * Keeping the info in the arguments lets it survive when the framework re-creates the
     * fragment; the info is stored with putSerializable.
     */
    public static SJChatBigAvatarFragment newInstance(SJChatPhotoInfo chatPhotoInfo)
    {
        SJChatBigAvatarFragment fragment = new SJChatBigAvatarFragment();
        Bundle args = new Bundle();
        args.putSerializable("photo", chatPhotoInfo);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadBigPhoto()
    {
        // With no info or no big URL nothing loads, and the small photo and tip text stay as they
        // are.
        if (photoInfo!=null&&photoInfo.getBigUrl()!=null)
        {
            // The same drawable is passed for both default-image arguments.
            int defaultBitmap = R.drawable.icon_default_emoji;
            ImageLoader2.loadBitmap(getActivity(), photoInfo.getBigUrl(), defaultBitmap,
                    defaultBitmap, new ImageLoader2.BitmapCallback()
                    {
                        @Override
                        public void onGetBitmap(String url, Bitmap bitmap)
                        {
                            // On success the big photo replaces the small one and the tip; a null
                            // bitmap keeps the small photo and changes the tip to the failure
                            // text.
                            if (bitmap!=null)
                            {
                                photoView.setImageBitmap(bitmap);
                                tipText.setVisibility(View.GONE);
                                smallPhoto.setVisibility(View.GONE);
                            }
                            else
                            {
                                tipText.setText("加载失败");
                            }
                        }
                    });
        }
    }

    private void loadSmallPhoto()
    {
        if (photoInfo!=null&&photoInfo.getUrl()!=null)
        {
            ImageLoader2.loadImageFromView(photoInfo.getUrl(), smallPhoto);
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        Bundle arguments = getArguments();
        photoInfo = (SJChatPhotoInfo) arguments.getSerializable("photo");
        setStyle(STYLE_NO_TITLE, R.style.sj_dialog);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View inflate = inflater.inflate(R.layout.fragment_big_avatar, null, false);

        photoView = inflate.findViewById(R.id.iv_big_photo);
        photoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        smallPhoto = inflate.findViewById(R.id.iv_small_photo);
        tipText = inflate.findViewById(R.id.tv_big_photo);

        // The small photo is requested first so something is visible while the big one loads.
        loadSmallPhoto();
        loadBigPhoto();
        return inflate;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing the bitmaps drops the views' references to the loaded images.
        photoView.setImageBitmap(null);
        smallPhoto.setImageBitmap(null);
    }
}
