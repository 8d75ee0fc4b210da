/*
 * Supplies a fragment and a tab title for each pager position: 0 gives a BrimeTroAppsFragment
 * titled Social apps, and 1 gives an AllAppsFragment titled Remaining Apps. The count comes from
 * the constructor, so noOfTabs must not be above 2, because later positions have no fragment and
 * no title.
 */
package com.brimetro.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brimetro.fragment.AllAppsFragment;
import com.brimetro.fragment.BrimeTroAppsFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    String title[] = {"Social apps", "Remaining Apps"};
    int noOfTabs;

    public MainPagerAdapter(FragmentManager fm, int noOfTabs) {
        super(fm);
        this.noOfTabs = noOfTabs;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new BrimeTroAppsFragment();
                break;
            case 1:
                fragment = new AllAppsFragment();
                break;
        }

        return fragment;
    }


    @Override
    public int getCount() {
        return noOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
