/*
 * A fragment for one item-class tab. getInstance puts the position and class id into the
 * arguments, and onCreate reads them back and opens the local database. IsExists and
 * AddItemsToList look up and replace entries in the static SavedItems cache by class id.
 * InitListView shows itemsList in a two-column vertical RecyclerView through FoodRecycleAdapter.
 * itemsList is filled only by IsExists, so the grid shows whatever list was last found there.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.R;

import java.util.List;

public class TabFragment extends Fragment {
    public Context mycontext;
    /**
     * Position and class id go into the arguments, which survive when the system recreates the
     * fragment. mycontext is a plain field, so a recreated instance has it null.
     */
    public static Fragment getInstance(int position, int class_id, Context context){
        Bundle bundle = new Bundle();
        bundle.putInt("pos",position);
        bundle.putInt("classId",class_id);
        TabFragment tabFragment = new TabFragment();
        tabFragment.setArguments(bundle);
        tabFragment.mycontext=context;
      return tabFragment;
    }
    int position ;
    int classId ;
    LocalDataBaseManager localDataBaseManager;
    List<Items> itemsList;
    View view ;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only for instances built through getInstance.
        position = getArguments().getInt("pos");
        classId = getArguments().getInt("classId");
        localDataBaseManager = new LocalDataBaseManager(getActivity());
    }
    View myview=null;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.fragment_tab, container, false);
        return myview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view=view;
        progressBar=view.findViewById(R.id.llProgressBar);
    }

    /**
     * The first cache entry with this class id decides the result. An empty list returns false. A
     * non-empty list is copied into itemsList by reference and returns true. When no entry
     * matches, it returns false and itemsList is unchanged.
     */
    public boolean IsExists(int classid){
        for(int i =0;i<SavedItems.cachedItems.size();i++){
            if(SavedItems.cachedItems.get(i).classId ==classid){
                if (SavedItems.cachedItems.get(i).ItemList.size ()==0) {
                    return false;
                }
                    itemsList = SavedItems.cachedItems.get(i).ItemList;
                    return true;
            }
        }
        return false;
    }
    /**
     * Replaces the list of the first entry with this class id. If no entry matches, nothing is
     * added to the cache.
     */
    public void AddItemsToList(List<Items> items,int classId){
        for(int i =0;i<SavedItems.cachedItems.size();i++) {
            if(SavedItems.cachedItems.get(i).classId ==classId){
                SavedItems.cachedItems.get(i).ItemList=items;
                SavedItems.cachedItems.get(i).classId=classId;
                break;
            }
        }
    }


    void InitListView(View view) {
        FoodRecycleAdapter foodRecycleAdapter=new FoodRecycleAdapter(getActivity(),0,itemsList,0,null);
        // The adapter's context is replaced with the one given to getInstance after construction.
        foodRecycleAdapter.context=mycontext;
        RecyclerView gridView = (RecyclerView) view.findViewById(R.id.ListViewItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setAdapter(foodRecycleAdapter);
    }
   View progressBar;
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
