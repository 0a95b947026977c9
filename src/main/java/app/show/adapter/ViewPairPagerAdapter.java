/*
 * Pages between two fixed views supplied by the caller. instantiateItem adds the first view for
 * position 0 and the second view for any other position. destroyItem removes the view so the same
 * instance can be added again when its page returns.
 */
package app.show.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class ViewPairPagerAdapter extends PagerAdapter {
    private View firstView, secondView;

    public ViewPairPagerAdapter(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View currentView = position == 0 ? firstView : secondView;
        container.addView(currentView);
        return currentView;
    }

    @Override
    public int getCount() {
        // The count is fixed at two, so the only positions are 0 and 1.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
