/*
 * Feeds a list of fragments, with a parallel list of titles, to a fragment pager.
 */
package com.melnetor.uncouth.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their titles.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Used by index, so titles must hold at least as many entries as fragments, or getPageTitle
     * throws.
     */
    public final List<Fragment> fragments;
    public final List<String> titles;

    public PagerAdapter(FragmentManager manager, List<Fragment> fragments, List<String> titles) {
        super(manager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
