/*
 * Drives a tabbed pager with one tab per class row read from the local database. The constructor
 * loads the classes once, fills the tab titles and reserves one placeholder slot per tab in
 * ALLFargments. getItem fills a slot with a TabFragment the first time its class is asked for, and
 * after that returns the stored fragment. getCount and getPageTitle read the same title array, so
 * the tab count equals the number of classes loaded.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Model.Classes;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private String[] title;
    LocalDataBaseManager localDataBaseManager;
    Context cnt;
    List<SavedFragment> ALLFargments;
    List<Classes> itemsList;
    SavedFragment ALLItems;


    public ViewPagerAdapter(FragmentManager fm, Context cnt) {
        super(fm);
        this.cnt = cnt;
        localDataBaseManager = new LocalDataBaseManager(cnt);
        if (ALLFargments == null)
            ALLFargments = new ArrayList<>();
        FillClassess(localDataBaseManager);
    }

    /**
     * Runs only while itemsList is null, so the database is read once per adapter. Title i and
     * slot i both belong to itemsList entry i. An empty result gives zero tabs.
     */
    void FillClassess(LocalDataBaseManager _localDataBaseManager) {
        if (itemsList == null) {
            itemsList = _localDataBaseManager.selectClass();
            title = new String[itemsList.size()];
            for (int i = 0; i < itemsList.size(); i++) {
                title[i] = itemsList.get(i).Class_Name().toString();
                // placeholder slot, replaced when the tab is first created
                ALLFargments.add(new SavedFragment(new Fragment(), -1));
            }


        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment tabFragment = null;

        if (IsExist(itemsList.get(position).Class_ID()))
            tabFragment = ALLFargments.get(position).fragment;
        else {
            tabFragment = TabFragment.getInstance(position, itemsList.get(position).Class_ID(), cnt);
            SaveFragment(tabFragment, itemsList.get(position).Class_ID(), position);
        }
        return tabFragment;
    }

    /**
     * Scans every slot for classID. Placeholder slots carry -1 until SaveFragment overwrites them
     * with a real class id and fragment.
     */
    boolean IsExist(int classID) {
        for (int i = 0; i < ALLFargments.size(); i++)
            if (ALLFargments.get(i).classId == classID)
                return true;

        return false;
    }

    void SaveFragment(Fragment fr, int classID, int position) {
        ALLFargments.get(position).classId = classID;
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
