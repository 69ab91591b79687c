/*
 * Holds the caller's list directly; the count is its size. Each page is the list's own View, added
 * to the container on instantiate and removed on destroy.
 */
package com.velvonex.sdk.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Shows the given views as the pages of a ViewPager, in their order.
 */
public class MyPagerAdapter extends PagerAdapter {

    /**
     * Not copied, so changes to the list need notifyDataSetChanged on this adapter.
     */
    private final List<View> mViews;

    public MyPagerAdapter(Context context, List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A View can have only one parent, so the same view must not sit at two positions that are
        // both instantiated.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
