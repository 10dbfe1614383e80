package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the item-image call. The first entry is the image as base64 text, empty when the item
 * has none.
 */
public class ImageResult {
    @SerializedName("result")
    @Expose
    private List<String> result = null;

    public List<String> getResult() {
        return result;
    }
}
