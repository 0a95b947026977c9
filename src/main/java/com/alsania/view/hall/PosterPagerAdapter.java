/*
 * Shows a fixed list of poster views as a near-endless pager, reusing each view for every page
 * that maps to it.
 */
package com.alsania.view.hall;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The hall posters as an endless pager: page n shows poster view n modulo their number. */
public class PosterPagerAdapter extends PagerAdapter {

    private final List<View> views;

    private final Map<View, Integer> positions = new HashMap<>();

    public PosterPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // An empty list reports no pages, which also keeps the modulo in instantiateItem from
        // dividing by zero.
        return views.isEmpty() ? 0 : Integer.MAX_VALUE / 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With three views, page 7 shows view 1.
        View view = views.get(position % views.size());
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        positions.put(view, position);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // A late destroy for an old page leaves the view alone if it has since been added for a
        // newer page.
        if (((View) object).getParent() == container
                && Integer.valueOf(position).equals(positions.get(object))) {
            container.removeView((View) object);
        }
    }
}
