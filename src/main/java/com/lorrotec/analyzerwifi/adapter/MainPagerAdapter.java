/*
 * Supplies the five tabs of the main screen's pager, mapping each position to a new fragment
 * instance and to an upper-cased, localized title. Titles are read from string resources once in
 * the constructor, in the order of tabTitleIds. Position i in getItem must therefore create the
 * fragment that matches entry i of that array.
 */
package com.lorrotec.analyzerwifi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorrotec.analyzerwifi.R;
import com.lorrotec.analyzerwifi.fragments.ChannelsFragment;
import com.lorrotec.analyzerwifi.fragments.ConnectionFragment;
import com.lorrotec.analyzerwifi.fragments.ExternalInfoFragment;
import com.lorrotec.analyzerwifi.fragments.GraphFragment;
import com.lorrotec.analyzerwifi.fragments.NetListFragment;
import com.beldetor.pager.CachingPagerAdapter;

import java.util.Locale;

public class MainPagerAdapter extends CachingPagerAdapter {
    private String[] tabTitles;

    /**
     * The order here sets the tab order, and getCount returns this array's length, 5.
     */
    public static int[] tabTitleIds = {R.string.tab_connection, R.string.tab_external, R.string.tab_ap,
            R.string.tab_channels, R.string.tab_signal};

    public MainPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        loadTabTitles(activity);

    }

    private void loadTabTitles(Context context) {
        tabTitles = new String[tabTitleIds.length];

        for (int i = 0; i < tabTitleIds.length; i++) {
            tabTitles[i] = context.getString(tabTitleIds[i]);
        }
    }


    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 4 follow tabTitleIds; any other position falls back to a
        // ChannelsFragment.
        if(position ==0)
            return new ConnectionFragment();
        else if(position ==1)
            return new ExternalInfoFragment();
        else if(position ==2)
            return new NetListFragment();
        else if(position ==3)
            return new ChannelsFragment();
        else if(position ==4)
            return new GraphFragment();
        else
            return new ChannelsFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps the index modulo the title count: position 7 gives 7 % 5 = 2, the tab_ap title.
        // Upper-casing uses the device's default locale.
        return tabTitles[position % tabTitles.length].toUpperCase(Locale.getDefault());
    }

    @Override
    public int getCount() {
        return tabTitleIds.length;
    }

}
