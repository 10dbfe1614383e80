/*
 * Bundles a list of Items with the id and name of the class they belong to, so the three travel as
 * one value.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import com.lormedor.phenixsmartwaiter.Model.Items;

import java.util.List;

public class CachedItems {

    public List<Items> ItemList;
    public int classId = -1;
    public String className = "";
    public CachedItems(List<Items> ItemList,int classId,String className)
    {
        this.ItemList = ItemList;
        this.classId = classId;
        this.className= className;
    }
}
