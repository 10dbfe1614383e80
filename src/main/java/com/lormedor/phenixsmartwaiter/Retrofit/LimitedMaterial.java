/*
 * Plain data holder for one material record that Gson fills from JSON and can write back to JSON,
 * matching each field to the key in its @SerializedName annotation. Gson reads and sets the
 * private fields directly by reflection, so no setter or getter runs while parsing, and any logic
 * added to them is bypassed by Gson. Keys absent from the JSON leave numbers at 0, booleans at
 * false and strings and lists at null. LimitedMaterialResult holds these objects in its items
 * list, and LimitedMaterialResponse wraps those results.
 */
package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LimitedMaterial {


    private List<String> Attachments;
    @Expose
    @SerializedName("MatCustomFieldsVal")
    private List<String> MatCustomFieldsVal;
    @Expose
    @SerializedName("Funits")
    private List<String> Funits;
    /**
     * The Integer element type means each array entry must be a number; a JSON null entry becomes
     * a null element, which throws NullPointerException if a caller unboxes it to int.
     */
    @Expose
    @SerializedName("Material_Class_List")
    private List<Integer> Material_Class_List;
    /**
     * A missing key and a JSON null both leave these primitive booleans at false, so false cannot
     * tell "absent" apart from "sent as false".
     */
    @Expose
    @SerializedName("material_forcesize")
    private boolean material_forcesize;
    @Expose
    @SerializedName("material_forcesource")
    private boolean material_forcesource;
    @Expose
    @SerializedName("material_hassn")
    private boolean material_hassn;
    @Expose
    @SerializedName("material_sn_forceonin")
    private boolean material_sn_forceonin;
    @Expose
    @SerializedName("material_sn_forceonout")
    private boolean material_sn_forceonout;
    @Expose
    @SerializedName("material_forcepercent")
    private boolean material_forcepercent;
    @Expose
    @SerializedName("material_forcecolor")
    private boolean material_forcecolor;
    @Expose
    @SerializedName("Material_Resturant_HaveLimit")
    private boolean Material_Resturant_HaveLimit;
    /**
     * Material_Gift is an int, unlike the boolean flags around it. A fractional JSON value such as
     * 1.5 sent to this or any other int field makes Gson throw JsonSyntaxException for the whole
     * parse.
     */
    @Expose
    @SerializedName("Material_Gift")
    private int Material_Gift;
    @Expose
    @SerializedName("Material_expired_Date")
    private boolean Material_expired_Date;
    /**
     * mat_color and mat_color_HEX are stored separately; setting one does not update the other, so
     * code that changes a colour must set both if both are read.
     */
    @Expose
    @SerializedName("mat_color")
    private int mat_color;
    @Expose
    @SerializedName("mat_color_HEX")
    private String mat_color_HEX;
    @Expose
    @SerializedName("is_pr")
    private boolean is_pr;
    @Expose
    @SerializedName("mat_vatper")
    private int mat_vatper;
    @Expose
    @SerializedName("mat_index")
    private int mat_index;
    @Expose
    @SerializedName("mat_isfrez")
    private boolean mat_isfrez;
    @Expose
    @SerializedName("mat_usevatper")
    private boolean mat_usevatper;
    @Expose
    @SerializedName("mat_usevat")
    private boolean mat_usevat;
    @Expose
    @SerializedName("Material_Class_ID")
    private int Material_Class_ID;
    @Expose
    @SerializedName("Material_id")
    private int Material_id;
    @Expose
    @SerializedName("Material_code")
    private String Material_code;
    @Expose
    @SerializedName("Material_aname")
    private String Material_aname;
    @Expose
    @SerializedName("Material_ename")
    private String Material_ename;
    @Expose
    @SerializedName("Material_Note")
    private String Material_Note;
    @Expose
    @SerializedName("Material_chemical")
    private String Material_chemical;
    @Expose
    @SerializedName("Display_Name")
    private String Display_Name;
    /**
     * Material_Wieght through Material_Percent are Strings, not numbers, so any arithmetic on them
     * needs a null check and parsing by the caller.
     */
    @Expose
    @SerializedName("Material_Wieght")
    private String Material_Wieght;
    @Expose
    @SerializedName("Material_Size")
    private String Material_Size;
    @Expose
    @SerializedName("Material_Source")
    private String Material_Source;
    @Expose
    @SerializedName("Material_Color")
    private String Material_Color;
    @Expose
    @SerializedName("Material_Percent")
    private String Material_Percent;
    /**
     * Material_Resturant_UsedAmount and Material_Resturant_RemainAmount are set independently;
     * this class keeps no sum or check between them or against Material_Resturant_HaveLimit.
     */
    @Expose
    @SerializedName("Material_Resturant_UsedAmount")
    private int Material_Resturant_UsedAmount;
    @Expose
    @SerializedName("Material_Resturant_RemainAmount")
    private int Material_Resturant_RemainAmount;
    /**
     * Kept as a plain String; no UUID format check is made here.
     */
    @Expose
    @SerializedName("material_uuid")
    private String material_uuid;
    @Expose
    @SerializedName("Manufactured_BY")
    private String Manufactured_BY;
    @Expose
    @SerializedName("Material_Path")
    private String Material_Path;
    /**
     * Material_Min and Material_Max are independent ints; nothing here checks that Material_Min is
     * not above Material_Max.
     */
    @Expose
    @SerializedName("Material_Min")
    private int Material_Min;
    @Expose
    @SerializedName("Material_Max")
    private int Material_Max;
    @Expose
    @SerializedName("Material_Pic")
    private String Material_Pic;
    @Expose
    @SerializedName("Material_PicFileName")
    private String Material_PicFileName;
    @Expose
    @SerializedName("Material_SupId")
    private int Material_SupId;
    /**
     * Stored apart from Material_Gift; nothing in this class derives one from the other.
     */
    @Expose
    @SerializedName("Material_Gift_Num")
    private int Material_Gift_Num;

    @Expose
    @SerializedName("Material_BarCode")
    private String Material_BarCode;

    @Expose
    @SerializedName("Cur_Id")
    private int Cur_Id;

    private int material_modifiertemplate_id ;


    /**
     * Setters only assign and accept any value, including negatives and null, with no validation.
     */
    public void setMaterial_Resturant_RemainAmount(int materialResturantRemainAmount) {
        Material_Resturant_RemainAmount = materialResturantRemainAmount;
    }

    public int getMaterial_Resturant_RemainAmount() {
        return Material_Resturant_RemainAmount;
    }

    public void setMat_index(int mat_index) {
        this.mat_index = mat_index;
    }

    public int getMat_index() {
        return mat_index;
    }

    /**
     * Stored exactly as given; no check of the hex format is done here.
     */
    public void setMat_color_HEX(String mat_color_HEX) {
        this.mat_color_HEX = mat_color_HEX;
    }

    public String getMat_color_HEX() {
        return mat_color_HEX;
    }

    public void setMaterial_BarCode(String materialBarCode) {
        Material_BarCode = materialBarCode;
    }

    public String getMaterial_BarCode() {
        return Material_BarCode;
    }

    public void setMaterial_forcesize(boolean material_forcesize) {
        this.material_forcesize = material_forcesize;
    }

    public boolean getMaterial_forcesize() {
        return material_forcesize;
    }

    public void setMaterial_Resturant_HaveLimit(boolean materialResturantHaveLimit) {
        Material_Resturant_HaveLimit = materialResturantHaveLimit;
    }

    public boolean getMaterial_Resturant_HaveLimit() {
        return Material_Resturant_HaveLimit;
    }

    public void setMaterial_forcesource(boolean material_forcesource) {
        this.material_forcesource = material_forcesource;
    }

    public boolean getMaterial_forcesource() {
        return material_forcesource;
    }

    public void setMaterial_hassn(boolean material_hassn) {
        this.material_hassn = material_hassn;
    }

    public boolean getMaterial_hassn() {
        return material_hassn;
    }

    public void setMaterial_PicFileName(String materialPicFileName) {
        Material_PicFileName = materialPicFileName;
    }

    public String getMaterial_PicFileName() {
        return Material_PicFileName;
    }

    public void setMaterial_Gift_Num(int materialGiftNum) {
        Material_Gift_Num = materialGiftNum;
    }

    public int getMaterial_Gift_Num() {
        return Material_Gift_Num;
    }

    public void setCur_Id(int curId) {
        Cur_Id = curId;
    }

    public int getCur_Id() {
        return Cur_Id;
    }

    /**
     * The list setters keep the caller's list reference rather than a copy, so later changes the
     * caller makes to that list show through this object.
     */
    public void setFunits(List<String> funits) {
        Funits = funits;
    }

    /**
     * Returns the stored list itself, which is null when the key was absent; a caller that
     * modifies it changes this object's state.
     */
    public List<String> getFunits() {
        return Funits;
    }

    public void setMaterial_Source(String materialSource) {
        Material_Source = materialSource;
    }

    public String getMaterial_Source() {
        return Material_Source;
    }

    public void setMaterial_uuid(String material_uuid) {
        this.material_uuid = material_uuid;
    }

    public String getMaterial_uuid() {
        return material_uuid;
    }

    public void setMaterial_Size(String materialSize) {
        Material_Size = materialSize;
    }

    public String getMaterial_Size() {
        return Material_Size;
    }

    public void setMaterial_Path(String materialPath) {
        Material_Path = materialPath;
    }

    public String getMaterial_Path() {
        return Material_Path;
    }

    public void setMaterial_Note(String materialNote) {
        Material_Note = materialNote;
    }

    public String getMaterial_Note() {
        return Material_Note;
    }

    public void setMaterial_Gift(int materialGift) {
        Material_Gift = materialGift;
    }

    public int getMaterial_Gift() {
        return Material_Gift;
    }

    public void setMaterial_code(String materialCode) {
        Material_code = materialCode;
    }

    public String getMaterial_code() {
        return Material_code;
    }

    public void setMaterial_ename(String materialEname) {
        Material_ename = materialEname;
    }

    public String getMaterial_ename() {
        return Material_ename;
    }

    public void setMat_color(int mat_color) {
        this.mat_color = mat_color;
    }

    public int getMat_color() {
        return mat_color;
    }

    public void setIs_pr(boolean is_pr) {
        this.is_pr = is_pr;
    }

    public boolean getIs_pr() {
        return is_pr;
    }

    public void setMaterial_Wieght(String materialWieght) {
        Material_Wieght = materialWieght;
    }

    public String getMaterial_Wieght() {
        return Material_Wieght;
    }

    public void setMaterial_SupId(int materialSupId) {
        Material_SupId = materialSupId;
    }

    public int getMaterial_SupId() {
        return Material_SupId;
    }

    public void setMaterial_Pic(String materialPic) {
        Material_Pic = materialPic;
    }

    public String getMaterial_Pic() {
        return Material_Pic;
    }

    public void setMaterial_Min(int materialMin) {
        Material_Min = materialMin;
    }

    public int getMaterial_Min() {
        return Material_Min;
    }

    public void setMaterial_Max(int materialMax) {
        Material_Max = materialMax;
    }

    public int getMaterial_Max() {
        return Material_Max;
    }

    public void setMat_usevatper(boolean mat_usevatper) {
        this.mat_usevatper = mat_usevatper;
    }

    public boolean getMat_usevatper() {
        return mat_usevatper;
    }

    public void setMaterial_Color(String materialColor) {
        Material_Color = materialColor;
    }

    public String getMaterial_Color() {
        return Material_Color;
    }

    public void setMaterial_sn_forceonin(boolean material_sn_forceonin) {
        this.material_sn_forceonin = material_sn_forceonin;
    }

    public boolean getMaterial_sn_forceonin() {
        return material_sn_forceonin;
    }

    public void setManufactured_BY(String manufacturedBY) {
        Manufactured_BY = manufacturedBY;
    }

    public String getManufactured_BY() {
        return Manufactured_BY;
    }

    public void setMaterial_Percent(String materialPercent) {
        Material_Percent = materialPercent;
    }

    public String getMaterial_Percent() {
        return Material_Percent;
    }

    public void setMaterial_expired_Date(boolean materialExpiredDate) {
        Material_expired_Date = materialExpiredDate;
    }

    public boolean getMaterial_expired_Date() {
        return Material_expired_Date;
    }

    public void setMatCustomFieldsVal(List<String> matCustomFieldsVal) {
        MatCustomFieldsVal = matCustomFieldsVal;
    }

    public List<String> getMatCustomFieldsVal() {
        return MatCustomFieldsVal;
    }

    public void setMaterial_id(int materialId) {
        Material_id = materialId;
    }

    /**
     * Material_id is 0 when the key is absent, so this class alone cannot tell 0 apart from a
     * missing id.
     */
    public int getMaterial_id() {
        return Material_id;
    }

    public void setMaterial_aname(String materialAname) {
        Material_aname = materialAname;
    }

    public String getMaterial_aname() {
        return Material_aname;
    }

    public void setMat_isfrez(boolean mat_isfrez) {
        this.mat_isfrez = mat_isfrez;
    }

    public boolean getMat_isfrez() {
        return mat_isfrez;
    }

    public void setMat_vatper(int mat_vatper) {
        this.mat_vatper = mat_vatper;
    }

    public int getMat_vatper() {
        return mat_vatper;
    }

    public void setMaterial_Resturant_UsedAmount(int materialResturantUsedAmount) {
        Material_Resturant_UsedAmount = materialResturantUsedAmount;
    }

    public int getMaterial_Resturant_UsedAmount() {
        return Material_Resturant_UsedAmount;
    }

    public void setMaterial_forcepercent(boolean material_forcepercent) {
        this.material_forcepercent = material_forcepercent;
    }

    public boolean getMaterial_forcepercent() {
        return material_forcepercent;
    }

    public void setMaterial_chemical(String materialChemical) {
        Material_chemical = materialChemical;
    }

    public String getMaterial_chemical() {
        return Material_chemical;
    }

    public void setMaterial_forcecolor(boolean material_forcecolor) {
        this.material_forcecolor = material_forcecolor;
    }

    public boolean getMaterial_forcecolor() {
        return material_forcecolor;
    }

    public void setMaterial_sn_forceonout(boolean material_sn_forceonout) {
        this.material_sn_forceonout = material_sn_forceonout;
    }

    public boolean getMaterial_sn_forceonout() {
        return material_sn_forceonout;
    }

    public void setDisplay_Name(String displayName) {
        Display_Name = displayName;
    }

    public String getDisplay_Name() {
        return Display_Name;
    }

    public void setMaterial_Class_ID(int materialClassID) {
        Material_Class_ID = materialClassID;
    }

    public int getMaterial_Class_ID() {
        return Material_Class_ID;
    }

    public void setMat_usevat(boolean mat_usevat) {
        this.mat_usevat = mat_usevat;
    }

    public boolean getMat_usevat() {
        return mat_usevat;
    }

    /**
     * Stores the caller's list as is; null elements inside it stay null.
     */
    public void setMaterial_Class_List(List<Integer> materialClassList) {
        Material_Class_List = materialClassList;
    }

    public List<Integer> getMaterial_Class_List() {
        return Material_Class_List;
    }

    public void setMaterial_modifiertemplate_id(int material_modifiertemplate_id) {
        this.material_modifiertemplate_id = material_modifiertemplate_id;
    }

    public int getMaterial_modifiertemplate_id() {
        return material_modifiertemplate_id;
    }

    /**
     * Stores the reference as given; this and getAttachments are the way to fill the field when
     * Gson skips unannotated fields.
     */
    public void setAttachments(List<String> attachments) {
        Attachments = attachments;
    }

    public List<String> getAttachments() {
        return Attachments;
    }
}
