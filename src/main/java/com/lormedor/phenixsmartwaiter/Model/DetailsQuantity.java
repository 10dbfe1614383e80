/*
 * Groups one quantity line of an order detail with the DetailsInfo records attached to it. It also
 * holds a billed flag, a string note and a second DetailsQuantity reference. Static strings give
 * the table name and three column names.
 */
package com.lormedor.phenixsmartwaiter.Model;

import java.util.ArrayList;
import java.util.List;

public class DetailsQuantity {
    public static String Table = "DetailsQuantity";

    private int order_details_id,order_details_quantity_id,material_id;
    /**
     * Public and false by default, so it is read and set directly rather than through accessors.
     */
    public boolean is_billed=false;
    /**
     * Both lists start as empty ArrayLists, so the getters return null only after a setter is
     * passed null. The setters store the given list reference as is.
     */
    private List<DetailsInfo> detailsInfoList=new ArrayList<>();

    public static String f_order_details_id = "details_id";
    public static String f_order_details_quantity_id = "quantity_id";
    public static String f_Material_id = "material_id";
    private List<DetailsInfo> savedModifier=new ArrayList<>();
    /**
     * Holds a DetailsQuantity reference and defaults to null. It is separate from the String Note
     * below, which starts empty; the two names differ only by case.
     */
    public DetailsQuantity note;
    public String Note="";

    /**
     * Leaves all three ids at 0.
     */
    public DetailsQuantity() {
    }

    public DetailsQuantity(int order_details_id, int order_details_quantity_id, int material_id) {
        this.order_details_id = order_details_id;
        this.order_details_quantity_id = order_details_quantity_id;
        this.material_id = material_id;
    }

    public int getOrder_details_id() {
        return order_details_id;
    }

    public void setOrder_details_id(int order_details_id) {
        this.order_details_id = order_details_id;
    }

    public int getOrder_details_quantity_id() {
        return order_details_quantity_id;
    }

    public void setOrder_details_quantity_id(int order_details_quantity_id) {
        this.order_details_quantity_id = order_details_quantity_id;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public List<DetailsInfo> getDetailsInfoList() {
        return detailsInfoList;
    }

    public void setDetailsInfoList(List<DetailsInfo> detailsInfoList) {
        this.detailsInfoList = detailsInfoList;
    }

    public List<DetailsInfo> getSavedModifier() {
        return savedModifier;
    }

    public void setSavedModifier(List<DetailsInfo> savedModifier) {
        this.savedModifier = savedModifier;
    }
}
