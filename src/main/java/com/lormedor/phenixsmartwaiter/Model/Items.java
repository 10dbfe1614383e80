/*
 * Holds one menu material as Gson reads it from JSON and as it is stored in the local items table.
 * Gson fills the @Expose fields from the keys in @SerializedName. The static f_ strings name the
 * local columns, and in places they differ from those keys: f_is_for_sale is Material_is_paid
 * while the JSON key is is_pr. Units are loaded separately: once material_id is set,
 * selectUnitssByItemId fetches that id's Funits from LocalDataBaseManager and replaces the list.
 * Public fields such as quantity, details_id and ItemImage hold working state outside the exposed
 * JSON.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;

import java.util.ArrayList;
import java.util.List;

public class Items {

    /**
     * Name of the local table; the f_ strings below are its column names and are kept apart from
     * the JSON keys on the fields.
     */
    public static String Table = "items";
    public static String f_Material_id = "Material_id";
    public static String f_Material_aname = "Material_aname";
    public static String f_Material_ename = "Material_ename";
    public static String f_Material_BarCode = "Material_BarCode";
    public static String f_Material_code = "Material_code";
    public static String f_Material_uuid = "material_uuid";
    public static String f_mat_index = "mat_index";
    public static String f_Material_notes = "Material_Note";
    public static String f_Material_template_id = "Material_Template_id";
    /**
     * Column name Material_is_paid does not match the JSON key is_pr used for _is_for_sale, so
     * renaming one leaves the other unchanged.
     */
    public static String f_is_for_sale = "Material_is_paid";
    public static String f_Material_expired_Date = "material_expired_Date";
    public static String f_Material_hassn = "material_hassn";
    public static String f_Material_sn_forceonin = "material_sn_forceonin";
    public static String f_Material_sn_forceonout = "material_sn_forceonout";
    public static String f_Material_mat_color_HEX = "mat_color_HEX";
    public static String f_Material_Class_ID = "Material_Class_ID";
    public static String f_Material_price = "Material_price";
    @Expose
    @SerializedName("Material_id")
    private int material_id;
    @Expose
    @SerializedName("Material_aname")
    private String material_aname;
    @Expose
    @SerializedName("Material_ename")
    private String material_ename;
    @Expose
    @SerializedName("Material_BarCode")
    private String material_BarCode;
    @Expose
    @SerializedName("Material_Class_ID")
    private int material_Class_ID;
    /**
     * Filled from the Funits JSON key. The two filling constructors start it as an empty list; the
     * no-arg constructor leaves it null until Gson or a setter fills it.
     */
    @Expose
    @SerializedName("Funits")
    private List<Funits> MaterialUnits;

    @Expose
    @SerializedName("Material_code")
    private String material_code;

    @Expose
    @SerializedName("material_uuid")
    private String material_uuid;
    public int unitId;
    @Expose
    @SerializedName("mat_index")
    private int mat_index;
    @Expose
    @SerializedName("material_modifiertemplate_id")
    private int material_modifiertemplate_id;
    /**
     * Image bytes start null, and no constructor sets them.
     */
    public byte[] ItemImage = null;

    /**
     * These defaults, quantity 0 and details_id -1, come from field initialisers, so they hold
     * after every constructor.
     */
    public int quantity = 0;
    public int details_id = -1;
    @Expose
    @SerializedName("Material_Note")
    private String material_note;
    @Expose
    @SerializedName("is_pr")
    private String _is_for_sale;
    @Expose
    @SerializedName("Material_expired_Date")
    private String material_expired_Date;
    @Expose
    @SerializedName("material_hassn")
    private String material_hassn;
    @Expose
    @SerializedName("material_sn_forceonin")
    private String material_sn_forceonin;
    @Expose
    @SerializedName("material_sn_forceonout")
    private String material_sn_forceonout;
    @Expose
    @SerializedName("mat_color_HEX")
    private String mat_color_HEX;
    /**
     * Price is kept as a String, initialised to empty, and set as given by the full constructor
     * without parsing.
     */
    public String material_price = "";

    /**
     * Builds an item from stored column values. Units start as an empty list and must be loaded
     * with selectUnitssByItemId. The modifier template id goes through its setter.
     */
    public Items(int mat_id,
                 String Material_aname,
                 String Material_ename,
                 String Material_BarCode,
                 int material_Class_ID,
                 String Material_code,
                 String material_uuid,
                 String Material_expired_Date,
                 String material_hassn,
                 String material_sn_forceonin,
                 String material_sn_forceonout,
                 String mat_color_HEX,
                 String Material_note,
                 String Material_price,
                 int Materi_modifiertemplate_id,
                 String _is_for_sale) {
        this.material_id = mat_id;
        this.material_aname = Material_aname;
        this.material_ename = Material_ename;
        this.material_BarCode = Material_BarCode;
        this.material_Class_ID = material_Class_ID;
        this.material_code = Material_code;
        this.material_uuid = material_uuid;
        this.MaterialUnits = new ArrayList<>();
        this.material_expired_Date = Material_expired_Date;
        this.material_hassn = material_hassn;
        this.material_sn_forceonin = material_sn_forceonin;
        this.material_sn_forceonout = material_sn_forceonout;
        this.mat_color_HEX = mat_color_HEX;
        this.material_note = Material_note;
        this.material_price = Material_price;
        setMaterial_modifiertemplate_id(Materi_modifiertemplate_id);
        this._is_for_sale = _is_for_sale;
    }

    /**
     * Gson can build the object through this constructor, so field initialisers such as details_id
     * = -1 still apply. Every reference field stays null until Gson or a setter sets it.
     */
    public Items() {

    }

    /**
     * Builds a placeholder from an id alone. Strings become empty rather than null, class and
     * template ids become 0, units an empty list and _is_for_sale "N", so readers need no null
     * checks.
     */
    public Items(int mat_id) {
        this.material_id = mat_id;
        this.material_aname = "";
        this.material_ename = "";
        this.material_BarCode = "";
        this.material_Class_ID = 0;
        this.material_code = "";
        this.material_uuid = "";
        this.MaterialUnits = new ArrayList<>();
        this.material_expired_Date = "";
        this.material_hassn = "";
        this.material_sn_forceonin = "";
        this.material_sn_forceonout = "";
        this.mat_color_HEX = "";
        this.material_note = "";
        this.material_price = "";
        setMaterial_modifiertemplate_id(0);
        this._is_for_sale = "N";

    }

    /**
     * Replaces MaterialUnits with the database result for this item's material_id, so the id must
     * be set first. Units already in the list are dropped, not merged.
     */
    public void selectUnitssByItemId(LocalDataBaseManager dataBaseManager) {
        this.MaterialUnits = dataBaseManager.selectUnitssByItemId(this.Material_id());
    }

    /**
     * Accessors here are overloaded pairs named after the field: the no-argument form reads and
     * the one-argument form writes.
     */
    public int Material_id() {
        return material_id;
    }

    public void Material_id(int material_id) {
        this.material_id = material_id;
    }

    public String Material_aname() {
        return material_aname;
    }

    public void Material_aname(String material_aname) {
        this.material_aname = material_aname;
    }

    public String Material_ename() {
        return material_ename;
    }

    public void Material_ename(String material_ename) {
        this.material_ename = material_ename;
    }

    public String Material_code() {
        return material_code;
    }

    public void Material_code(String material_code) {
        this.material_code = material_code;
    }

    public String Material_BarCode() {
        return material_BarCode;
    }

    public void Material_BarCode(String itemsDetails) {
        this.material_BarCode = itemsDetails;
    }

    public int Material_Class_ID() {
        return material_Class_ID;
    }

    public void Material_Class_ID(int material_Class_ID) {
        this.material_Class_ID = material_Class_ID;
    }

    /**
     * _is_for_sale is a String flag. Items(int) sets it to "N", and nothing in this class checks
     * its value.
     */
    public String get_is_for_sale() {
        return _is_for_sale;
    }

    public void set_is_for_sale(String _is_for_sale) {
        this._is_for_sale = _is_for_sale;
    }

    public String getMaterial_note() {
        return material_note;
    }

    public void setMaterial_note(String material_note) {
        this.material_note = material_note;
    }

    public String getMat_color_HEX() {
        return mat_color_HEX;
    }

    public void setMat_color_HEX(String mat_color_HEX) {
        this.mat_color_HEX = mat_color_HEX;
    }

    public String Material_uuid() {
        return material_uuid;
    }

    public void Material_uuid(String material_uuid) {
        this.material_uuid = material_uuid;
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes the list changes this item's
     * units.
     */
    public List<Funits> MaterialUnits() {
        return MaterialUnits;
    }

    public void MaterialUnits(List<Funits> materialUnits) {
        this.MaterialUnits = materialUnits;
    }

    public int getMaterial_modifiertemplate_id() {
        return material_modifiertemplate_id;
    }

    public void setMaterial_modifiertemplate_id(int material_modifiertemplate_id) {
        this.material_modifiertemplate_id = material_modifiertemplate_id;
    }

    public String getMaterial_expired_Date() {
        return material_expired_Date;
    }

    public void setMaterial_expired_Date(String material_expired_Date) {
        this.material_expired_Date = material_expired_Date;
    }

    public String getMaterial_hassn() {
        return material_hassn;
    }

    public void setMaterial_hassn(String material_hassn) {
        this.material_hassn = material_hassn;
    }

    public String getMaterial_sn_forceonin() {
        return material_sn_forceonin;
    }

    public void setMaterial_sn_forceonin(String material_sn_forceonin) {
        this.material_sn_forceonin = material_sn_forceonin;
    }

    public String getMaterial_sn_forceonout() {
        return material_sn_forceonout;
    }

    public void setMaterial_sn_forceonout(String material_sn_forceonout) {
        this.material_sn_forceonout = material_sn_forceonout;
    }

    public int getMat_index() {
        return mat_index;
    }

    public void setMat_index(int mat_index) {
        this.mat_index = mat_index;
    }
}
