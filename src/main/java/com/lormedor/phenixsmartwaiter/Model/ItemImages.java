/*
 * Holds one image for a material both as a serialized string and as raw bytes, together with the
 * table and column names. The only constructor sets all five fields.
 */
package com.lormedor.phenixsmartwaiter.Model;

public class ItemImages {

    public static String Table = "itemsImages";

    private int image_id,material_id;
    private String serialize_image;

    private String image_aname;
    /**
     * The getter and setter pass this array reference straight through, so a change to the array
     * made by a caller shows up in this object.
     */
    private byte[] image_value;

    public static String f_image_id = "Image_id";
    public static String f_Material_id = "Material_id";
    public static String f_image_aname = "Image_aname";
    /**
     * There is no column constant for serialize_image; only the id, material id, name and blob
     * have names here.
     */
    public static String f_image = "Image_blob";

    public String getSerialize_image() {
        return serialize_image;
    }

    public void setSerialize_image(String serialize_image) {
        this.serialize_image = serialize_image;
    }

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public String getImage_aname() {
        return image_aname;
    }

    public void setImage_aname(String image_aname) {
        this.image_aname = image_aname;
    }

    public byte[] getImage_value() {
        return image_value;
    }

    public void setImage_value(byte[] image_value) {
        this.image_value = image_value;
    }


    /**
     * The serialized string comes first, before the ids, unlike the field declaration order.
     */
    public ItemImages(String serialize_image, int image_id, int material_id, String image_aname, byte[] image_value) {
        this.serialize_image = serialize_image;
        this.image_id = image_id;
        this.material_id = material_id;
        this.image_aname = image_aname;
        this.image_value = image_value;
    }
}
