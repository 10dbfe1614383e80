/*
 * Models one class record as Gson reads it, plus display state and the items that belong to it.
 * Gson maps the @Expose fields from keys such as Class_ID and Class_SellT, while classItems,
 * Class_Image, isSelected and itemCount carry no annotations. setItemsByClassId loads the items
 * for this class_ID and then fills each item's units, so getItems is populated only after it runs.
 * The accessors reuse the field names: a no-argument form returns the value and a one-argument
 * form sets it.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;

import java.util.ArrayList;
import java.util.List;

public class Classes {
    public static String Table = "classes";
    /**
     * These labels do not always match the JSON keys, for example class_index against Class_index
     * and class_sell against Class_SellT.
     */
    public static String f_class_Index = "class_index";
    public static String f_Class_ID = "Class_ID";
    public static String f_Class_Name = "Class_Name";
    public static String f_Class_Code = "Class_Code";
    public static String f_Class_Father = "Class_Father";
    public static String f_Class_EName = "Class_EName";
    public static String f_Class_UUID = "class_uuid";
    public static String f_class_sell = "class_sell";
    public static String f_class_template_id = "class_template_id";
    @Expose
    @SerializedName("Class_index") private int class_index;
    @Expose
    @SerializedName("Class_ID") private int class_ID;
    @Expose
    @SerializedName("Class_Name") private String class_Name;
    @Expose
    @SerializedName("Class_Code") private String class_Code;
    @Expose
    @SerializedName("Class_Father") private int class_Father;
    @Expose
    @SerializedName("Class_EName") private String class_EName;
    @Expose
    @SerializedName("class_uuid") private String class_uuid;
    @Expose
    @SerializedName("material_class_modifiertemplate_id") private int material_class_modifiertemplate_id;
    @Expose
    @SerializedName("Class_SellT")
    private String class_SellT;
    /**
     * Starts as an empty list in the constructor and is replaced wholesale by setItemsByClassId.
     */
    public List<Items> classItems;
    public byte[] Class_Image;
    public boolean isSelected = false;
    public int itemCount = 0;

    public String getClass_SellT() {
        return class_SellT;
    }

    public void setClass_SellT(String class_SellT) {
        this.class_SellT = class_SellT;
    }

    /**
     * class_index is not among the arguments, so it stays 0 until setClass_index is called.
     */
    public Classes(int class_ID, String class_Name, String class_Code,
                   int class_Father, String class_EName, String class_uuid,int material_class_modifiertemplate_id,String class_SellT) {
        this.class_ID = class_ID;
        this.class_Name = class_Name;
        this.class_Code = class_Code;
        this.class_Father = class_Father;
        this.class_EName = class_EName;
        this.class_uuid = class_uuid;
        this.classItems = new ArrayList<>();
        this.material_class_modifiertemplate_id = material_class_modifiertemplate_id;
        this.class_SellT = class_SellT;
    }

    public int getMaterial_class_modifiertemplate_id() {
        return material_class_modifiertemplate_id;
    }

    public void setMaterial_class_modifiertemplate_id(int material_class_modifiertemplate_id) {
        this.material_class_modifiertemplate_id = material_class_modifiertemplate_id;
    }

    public int Class_ID() {
        return class_ID;
    }

    public void Class_ID(int class_ID) {
        this.class_ID = class_ID;
    }

    public String Class_Name() {
        return class_Name;
    }

    public void Class_Name(String class_Name) {
        this.class_Name = class_Name;
    }

    public String Class_Code() {
        return class_Code;
    }

    public void Class_Code(String class_Code) {
        this.class_Code = class_Code;
    }

    public int Class_Father() {
        return class_Father;
    }

    public void Class_Father(int class_Father) {
        this.class_Father = class_Father;
    }

    public String Class_EName() {
        return class_EName;
    }

    public void Class_EName(String class_EName) {
        this.class_EName = class_EName;
    }

    public String Class_uuid() {
        return class_uuid;
    }

    public void Class_uuid(String class_uuid) {
        this.class_uuid = class_uuid;
    }

    public List<Items> getItems() {
        return classItems;
    }

    /**
     * Replaces classItems with the database result for this class_ID, then attaches units. The
     * order matters, because fillItemsUnits walks the newly loaded list.
     */
    public void setItemsByClassId(LocalDataBaseManager localDataBaseManager) {
        classItems = localDataBaseManager.selectItemsByClassId(this.class_ID);
        fillItemsUnits(localDataBaseManager);
    }

    /**
     * For each item, looks up the units by that item's Material_id and passes the list to its
     * MaterialUnits method.
     */
    void fillItemsUnits(LocalDataBaseManager localDataBaseManager) {
        for (int i = 0; i < classItems.size(); i++) {
            classItems.get(i).MaterialUnits(localDataBaseManager.selectUnitssByItemId(classItems.get(i).Material_id()));
        }
    }

    public int getClass_index() {
        return class_index;
    }

    public void setClass_index(int class_index) {
        this.class_index = class_index;
    }
}
