/*
 * Builds the same _parameters/command bill body as BillBody, but reads from the DetailsQuantity
 * already held on each OrderDetails instead of looking quantities up by id. createJson calls
 * FillBillDetails to fill each line's answers and flat modifier text. It then writes each line
 * with status 0, a "modifiers" string and SelectQuestions. It sends no ModifiersNote, structured
 * Modifiers array or billdetailid.
 */
package com.lormedor.phenixsmartwaiter.Model;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.ArrayList;
import java.util.List;

public class BillCachedBody {
    Context mycontext;
    public BillCachedBody(Context mycontext) {
this.mycontext=mycontext;
    }

    /**
     * Every line goes out with status 0 and is_gift "0", and Categoryid is sent as the tableid
     * string.
     */
    public JsonObject createJson(String Categoryid, List<OrderDetails> orderDetails) {
        List<BillDetails> list = new ArrayList<BillDetails>();
        FillBillDetails(list, orderDetails);
        JsonObject body1 = new JsonObject();
        JsonArray jBillarray = new JsonArray();
        body1.addProperty("tableid", Categoryid);
        body1.addProperty("billnote", "");
        JsonArray jBillDetailarray = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject obj1 = new JsonObject();
            obj1.addProperty("status", 0);
            obj1.addProperty("is_gift", "0");
            obj1.addProperty("quantity", list.get(i).getQuantity());
            FillSelectedModifiers(obj1, list.get(i));
            obj1.addProperty("utid", list.get(i).getUnit_id());
            obj1.addProperty("matid", list.get(i).getMaterial_id());
            FillSelectedQuesttins(obj1, list.get(i));
            jBillDetailarray.add(obj1);
        }
        body1.add("command", jBillDetailarray);
        jBillarray.add(body1);
        JsonObject body = new JsonObject();
        body.add("_parameters", jBillarray);
        return body;
    }

    /**
     * A line with no answer list still gets an empty SelectQuestions array, so the key is always
     * present.
     */
    public void FillSelectedQuesttins(JsonObject obj, BillDetails billdetail) {

        if (billdetail.getQuestion_answers() != null) {
            JsonArray array = new JsonArray(billdetail.question_answers.size());
            for (int i = 0; i < billdetail.question_answers.size(); i++) {
                array.add(billdetail.question_answers.get(i).getAnswer_id());
            }
            obj.add("SelectQuestions", array);
        } else {
            obj.add("SelectQuestions", new JsonArray(1));
        }
    }

    public void FillSelectedModifiers(JsonObject obj, BillDetails billdetail) {
        if (billdetail.getModifiers() != null) {
            obj.addProperty("modifiers", billdetail.getModifiers().toString());
        } else {
            obj.addProperty("modifiers", "");
        }

    }

    /**
     * Each order line must carry a DetailsQuantity, since answers and modifiers are read from it;
     * notes are not filled on this path. The quantity text is parsed as a float, so a non-numeric
     * value throws NumberFormatException.
     */
    public void FillBillDetails(List<BillDetails> billDetails, List<OrderDetails> orderDetails) {
        BillDetails var_billDetails;

        for (int i = 0; i < orderDetails.size(); i++) {
            var_billDetails =new BillDetails();
            var_billDetails.setMaterial_id(orderDetails.get(i).getMaterial_id());
            FillAnswers(orderDetails.get(i), var_billDetails);
            FillModifiers(orderDetails.get(i), var_billDetails);
            var_billDetails.setUnit_id(orderDetails.get(i).getUnit_id(orderDetails.get(i).getMaterial_id(),mycontext));
            var_billDetails.setQuantity(Float.parseFloat((orderDetails.get(i).getOrder_details_Quantity())));
            billDetails.add(var_billDetails);
        }
    }


    /**
     * Answer ids here come from selectUnitByAnswerId on each stored value, and each call opens a
     * new LocalDataBaseManager.
     */
    public void FillAnswers(OrderDetails orderDetails ,BillDetails  billDetails)
    {
        LocalDataBaseManager localDataBaseManager= new LocalDataBaseManager(mycontext);
        List<com.lormedor.phenixsmartwaiter.Model.DetailsInfo> detailsInfo = orderDetails.getDetailsQuantity().getDetailsInfoList();
        if (detailsInfo.size() != 0) {
            List<QuestionsAnswers> questionsAnswers = new ArrayList<QuestionsAnswers>();
            for (int i = 0; i < detailsInfo.size(); i++) {

                questionsAnswers.add(new QuestionsAnswers(
                        detailsInfo.get(i).getInfo_question_mod_Id(),
                        localDataBaseManager.selectUnitByAnswerId( detailsInfo.get(i).getInfo_question_mod_value())));
            }
        billDetails.setQuestion_answers(questionsAnswers);
        }
    }
    /**
     * Appends each saved modifier as its choice, a space, its text and " - ". So choice 2 with
     * text Cheese gives "2 Cheese - ", trailing separator included. With no saved modifiers, the
     * text stays unset.
     */
    public void FillModifiers(OrderDetails orderDetails ,BillDetails  billDetails )
    {

        List<com.lormedor.phenixsmartwaiter.Model.DetailsInfo> detailsInfo = orderDetails.getDetailsQuantity().getSavedModifier();
        if (detailsInfo.size() != 0) {
            String modifiers = "";
            for (int i = 0; i < detailsInfo.size(); i++) {
                modifiers += detailsInfo.get(i).getDetails_choice()+" "+detailsInfo.get(i).getInfo_text()+" - ";
            }
            billDetails.setModifiers(modifiers);
        }
    }
    /**
     * Takes the first stored note's text. A null result gives an empty note, and an empty list
     * changes nothing.
     */
    public void FillNote(LocalDataBaseManager localDataBaseManager,BillDetails billDetails,int quantity_id)
    {
        List<DetailsInfo>    detailsInfo=localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.note_details,quantity_id);
        if(detailsInfo!=null)
        {
            if(detailsInfo.size()!=0)
            {
                billDetails.setNotes(detailsInfo.get(0).getInfo_text().toString());
            }
        }
        else {
            billDetails.setNotes("");
        }
    }
}
