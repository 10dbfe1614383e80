/*
 * Builds the Gson JSON body for a query about a single material, with a fixed grouping control.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class InventoryTask {

    /**
     * For example, createJson(7) returns
     * {"_parameters":[{"controls":[{"limit":1,"value":"7","type":1,"name":"F_MATERIAL"},{"value":"0,2,3","type":3,"name":"CH_GROUPBY"}]}]}.
     * The id is sent as a string while limit and type are numbers, and a new tree is built on each
     * call.
     */
    public JsonObject createJson(int strId){

        String totalgroupString = String.valueOf(strId);

        JsonObject object1 = new JsonObject();
        object1.addProperty("limit", 1);
        object1.addProperty("value", totalgroupString);
        object1.addProperty("type", 1);
        object1.addProperty("name", "F_MATERIAL");

        JsonObject object2 = new JsonObject();
        object2.addProperty("value", "0,2,3");
        object2.addProperty("type", 3);
        object2.addProperty("name", "CH_GROUPBY");

        JsonArray array = new JsonArray();
        array.add(object1);
        array.add(object2);

        JsonObject object3 = new JsonObject();
        object3.add("controls", array);

        JsonArray array1 = new JsonArray();
        array1.add(object3);

        JsonObject object4 = new JsonObject();
        object4.add("_parameters", array1);

        return object4;
    }

}
