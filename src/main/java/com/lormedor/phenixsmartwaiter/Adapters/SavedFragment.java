/*
 * Pairs a fragment with a class id, and also holds a hall id and an existence flag that starts
 * false.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import androidx.fragment.app.Fragment;

public class SavedFragment {
  int hallId;
  int classId;
  boolean isExist=false;
  Fragment fragment;
  public SavedFragment(Fragment fragment,int classId){
   this.fragment=fragment;
    this.classId=classId;
  }
}
