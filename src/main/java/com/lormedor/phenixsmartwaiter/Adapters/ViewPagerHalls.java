/*
 * Drives a tabbed pager with one tab per hall, taken from the list the caller passes in. The
 * constructor copies the hall names into the title array and reserves one placeholder slot per
 * hall. Each call to getItem builds a new HallTabFragment from the hall's id, name and tables, and
 * records it in the slot for that position. Page count and titles both come from the title array.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Model.Halls;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerHalls extends FragmentPagerAdapter {

    private String[] title;
    LocalDataBaseManager localDataBaseManager;
    Context cnt;
    List<SavedFragment> ALLFargments;
    List<Halls> itemsList;


    public ViewPagerHalls(FragmentManager fm, Context cnt, List<Halls> _itemsList) {
        super(fm);
        this.cnt = cnt;
        localDataBaseManager = new LocalDataBaseManager(cnt);
        if (ALLFargments == null)
            ALLFargments = new ArrayList<>();
        itemsList = _itemsList;
        FillClassess(localDataBaseManager);
    }

    /**
     * Title i and slot i both belong to hall i, and an empty list gives zero tabs.
     */
    void FillClassess(LocalDataBaseManager _localDataBaseManager) {
        if (itemsList != null) {
            title = new String[itemsList.size()];
            for (int i = 0; i < itemsList.size(); i++) {
                title[i] = itemsList.get(i).getName().toString();
                // placeholder slot, replaced when the tab is first created
                ALLFargments.add(new SavedFragment(new Fragment(), -1));
            }


        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment tabFragment;


        tabFragment = HallTabFragment.getInstance(position, itemsList.get(position).getId(),itemsList.get(position).getName(),
                cnt, itemsList.get(position).getTables());
            SaveFragment(tabFragment, itemsList.get(position).getId(), position);

        return tabFragment;
    }

    /**
     * Delegates to the default, which reports each page as unchanged, so notifyDataSetChanged
     * keeps existing hall fragments instead of rebuilding them.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    void SaveFragment(Fragment fr, int hallId, int position) {
        ALLFargments.get(position).hallId = hallId;
        ALLFargments.get(position).fragment = fr;

    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
