/*
 * Supplies a view pager with the fragments from a list it holds by reference, and gives the tabs
 * fixed titles by position.
 */
package com.galvino.livecams.mylivecamerastst.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentPageAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Returns null when the list is null or the index is out of range, because the thrown
     * exception is printed and swallowed.
     */
    @Override
    public Fragment getItem(int i) {
        try {
            if (fragments == null)
                return null;
            return fragments.get(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        if (fragments == null)
            return 0;
        return (fragments.size() > 0 ? fragments.size() : 0);
    }


    /**
     * Titles depend only on position, not on which fragment sits there. Positions 3 and 4 both
     * read "Favourite", and any other position falls back to the superclass, which gives null.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 0:
                return "All Cameras";
            case 1:
                return "Countries";
            case 2:
                return "Search";
            case 3:
                return "Favourite";
            case 4:
                return "Favourite";
            case 5:
                return "Map";

        }
        return super.getPageTitle(position);
    }
}
