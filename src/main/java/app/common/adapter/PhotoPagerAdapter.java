package app.common.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renmezo.ImageLoader2;
import com.alsania.domain.PhotoInfo;
import com.alsania.ui.PhotoScrollActivity;

import java.util.List;

/**
 * The pages of PhotoScrollActivity, one per photo, each showing the photo's big image. Each page gets
 * the activity's bundle (photoType, fuid, gender) plus its photo; the page in front becomes the
 * activity's photoImage, which the download saves.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    private final List<PhotoInfo> photos;
    private final Bundle bundle;

    public PhotoPagerAdapter(FragmentManager fm, List<PhotoInfo> photos, Bundle bundle) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.photos = photos;
        this.bundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle(bundle);
        args.putSerializable("photo", photos.get(position));
        PhotoPage page = new PhotoPage();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Photos can be deleted from the list, so pages are rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

    public static class PhotoPage extends Fragment {
        private ImageView image;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            PhotoInfo photo = (PhotoInfo) requireArguments().getSerializable("photo");
            if (photo != null) {
                ImageLoader2.loadImage(inflater.getContext(), photo.getBigUrl(), image);
            }
            return image;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (getActivity() instanceof PhotoScrollActivity) {
                ((PhotoScrollActivity) getActivity()).photoImage = image;
            }
        }
    }
}
