/*
 * Turns order lines into the nested JSON body of a bill request, reading each line's notes,
 * question answers and modifiers from the local database. createJson calls FillBillDetails, which
 * builds one BillDetails per OrderDetails through FillNote, FillAnswers and FillModifiers.
 * createJson then writes each line out with FillSelectedModifiersQuesttins and
 * FillSelectedQuesttins. checkEqualQuantities and checkQuestions form a second path that merges
 * unbilled quantities with matching answers into one line and flags the DetailsQuantity objects
 * they handle. The stored Context serves to open LocalDataBaseManager and resolve unit ids, and
 * createJson also reads the static HelperQuantity flags.
 */
package com.lormedor.phenixsmartwaiter.Model;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.ArrayList;
import java.util.List;

public class BillBody {
    Context mycontext;
    public BillBody(Context mycontext) {
this.mycontext=mycontext;
    }

    /**
     * Returns {"_parameters":[{"tableid","billnote":"","command":[...]}]} with one command entry
     * per order line. Every entry shares the status BillStatues and is_gift "0".
     */
    public JsonObject createJson(String Categoryid, List<OrderDetails> orderDetailsList, int BillStatues) {
        List<BillDetails> list = new ArrayList<BillDetails>();
        FillBillDetails(list, orderDetailsList);


        JsonObject body1 = new JsonObject();
        JsonArray jBillarray = new JsonArray();
        body1.addProperty("tableid", Categoryid);
        body1.addProperty("billnote", "");
        JsonArray jBillDetailarray = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject obj1 = new JsonObject();
            obj1.addProperty("status", BillStatues);
            obj1.addProperty("is_gift", "0");
            obj1.addProperty("quantity", list.get(i).getQuantity());
            obj1.addProperty("ModifiersNote", list.get(i).getNotes());
            FillSelectedModifiersQuesttins(obj1, list.get(i));
            obj1.addProperty("utid", list.get(i).getUnit_id());
            obj1.addProperty("matid", list.get(i).getMaterial_id());

            FillSelectedQuesttins(obj1, list.get(i));
            // When HelperQuantity.isTemp is set and BillDetailsId is non-zero, that one
            // billdetailid is added to every entry in this body, not chosen per line; a zero id
            // leaves the key out.
            if (HelperQuantity.isTemp)
            {
                if (HelperQuantity.BillDetailsId != 0) {
                    obj1.addProperty("billdetailid", HelperQuantity.BillDetailsId);
                }
            }
            jBillDetailarray.add(obj1);

        }

        body1.add("command", jBillDetailarray);
        jBillarray.add(body1);
        JsonObject body = new JsonObject();
        body.add("_parameters", jBillarray);
        return body;
    }

    /**
     * Writes the answer ids, in list order, under SelectQuestions. A line with no answers gets an
     * empty array, since the 1 is only a capacity, so the key is present either way.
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

    /**
     * Writes one {Modifier_id, ModifierQuestion_id} object per modifier answer, taken from its
     * question id and answer id. An answer id of -1 is sent as 0, so a modifier with no picked
     * answer still appears; no answers gives an empty array.
     */
    public void FillSelectedModifiersQuesttins(JsonObject obj, BillDetails billdetail) {
        if (billdetail.getModifierAnswers() != null) {
            JsonArray array = new JsonArray(billdetail.modifierAnswers.size());
            for (int i = 0; i < billdetail.getModifierAnswers().size(); i++) {
                JsonObject objModifier = new JsonObject();
                objModifier.addProperty("Modifier_id", billdetail.modifierAnswers.get(i).getModifier_question_id());
                if(billdetail.modifierAnswers.get(i).getModifier_answer_id()!=-1) {
                    objModifier.addProperty("ModifierQuestion_id", billdetail.modifierAnswers.get(i).getModifier_answer_id());
                }
                else {
                    objModifier.addProperty("ModifierQuestion_id",0);
                }
                array.add(objModifier);


            }
            obj.add("Modifiers", array);
        } else {
            obj.add("Modifiers", new JsonArray(1));
        }
    }

    /**
     * Sends the joined modifier label as a plain string, or an empty string when none was set.
     */
    public void FillSelectedModifiers(JsonObject obj, BillDetails billdetail) {
        if (billdetail.getModifiers() != null) {
            obj.addProperty("modifiers", billdetail.getModifiers().toString());
        } else {
            obj.addProperty("modifiers", "");
        }

    }

    /**
     * Appends one BillDetails per order line, in order. Each line's DetailsQuantity is found by
     * its order_details_id, and that quantity's id keys the note, answer and modifier lookups. The
     * quantity text goes through Float.parseFloat, so "2.5" gives 2.5f. A non-numeric value throws
     * NumberFormatException and leaves the earlier lines already appended.
     */
    public void FillBillDetails(List<BillDetails> billDetails, List<OrderDetails>  orderDetails) {
        DetailsQuantity detailsQuantity;
        BillDetails var_billDetails;
        LocalDataBaseManager localDataBaseManager=new LocalDataBaseManager(mycontext);
        for (int i = 0; i < orderDetails.size(); i++) {
            detailsQuantity=localDataBaseManager.selectQunantityByDetailsId(orderDetails.get(i).getOrder_details_id());
            var_billDetails =new BillDetails();
            var_billDetails.setMaterial_id(orderDetails.get(i).getMaterial_id());
            FillNote(localDataBaseManager,var_billDetails,detailsQuantity.getOrder_details_quantity_id());
            FillAnswers(localDataBaseManager,var_billDetails,detailsQuantity.getOrder_details_quantity_id());
            FillModifiers(localDataBaseManager,var_billDetails,detailsQuantity.getOrder_details_quantity_id());
            var_billDetails.setUnit_id(orderDetails.get(i).getUnit_id(orderDetails.get(i).getMaterial_id(),mycontext));
            var_billDetails.setQuantity(Float.parseFloat((orderDetails.get(i).getOrder_details_Quantity())));
            billDetails.add(var_billDetails);
        }
    }

    public void checkEqualQuantities(List<DetailsQuantity> detailsQuantities,
                                     List<BillDetails> billlist, LocalDataBaseManager localDataBaseManager
            , int Material_id, int Unit_id) {
        //First Check Question
        checkQuestions(detailsQuantities,localDataBaseManager,billlist,Material_id,Unit_id);
    }
    /**
     * Groups quantities of one material and unit whose question answers match. For each unbilled
     * quantity i it scans the later unbilled ones, and every match flags both as is_billed and
     * raises the count. So A matching both B and C gives one line of quantity 3 carrying A's note
     * and answers. Matches are tested against i only, not against each other. The flags are
     * written into the caller's objects, so a quantity already flagged on entry is skipped by both
     * loops.
     */
    public void checkQuestions(List<DetailsQuantity> detailsQuantities ,LocalDataBaseManager localDataBaseManager
            ,List<BillDetails> billlist, int Material_id, int Unit_id)
    {
        // The last quantity has no later partner, so the outer loop stops one short; if unmatched
        // it is still picked up by the second loop.
        for (int i = 0; i < detailsQuantities.size()-1; i++) {
            List<DetailsInfo> detailsInfo = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details, detailsQuantities.get(i).getOrder_details_quantity_id());
            boolean isEquals=false;
            BillDetails  billDetails =new BillDetails();
            float quantity=1;
            if(detailsQuantities.get(i).is_billed) {
                continue;
            }
            for (int j = i+1; j < detailsQuantities.size(); j++) {
                if(detailsQuantities.get(j).is_billed) {
                    continue;
                }
                List<DetailsInfo> detailsInfo1 = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details, detailsQuantities.get(j).getOrder_details_quantity_id());
                if(isQuestionEquals(detailsInfo,detailsInfo1)) {
                    //done this quantity with another quanitiy so selected temporary
                    detailsQuantities.get(i).is_billed=true;
                    detailsQuantities.get(j).is_billed=true;
                    //fill note here ,reference to fill note method for take note of first elemnets equal
                    FillNote(localDataBaseManager, billDetails, detailsQuantities.get(i).getOrder_details_quantity_id());
                    FillAnswers(localDataBaseManager, billDetails, detailsQuantities.get(i).getOrder_details_quantity_id());
                    billDetails.setMaterial_id(Material_id);
                    billDetails.setUnit_id(Unit_id);
                    quantity++;
                    isEquals=true;
                    billDetails.setQuantity(quantity);

                }
            }
            if(isEquals) {
                billlist.add(billDetails);
            }
        }
       //take elements which not done
        for (int i = 0; i < detailsQuantities.size(); i++) {
            if(!detailsQuantities.get(i).is_billed) {
                BillDetails  billDetails =new BillDetails();
                FillNote(localDataBaseManager, billDetails, detailsQuantities.get(i).getOrder_details_quantity_id());
                FillAnswers(localDataBaseManager, billDetails, detailsQuantities.get(i).getOrder_details_quantity_id());
                billDetails.setQuantity(1);
                //fill other
                billDetails.setMaterial_id(Material_id);
                billDetails.setUnit_id(Unit_id);
                billlist.add(billDetails);
            }
        }
    }
    /**
     * Compares the two lists position by position, up to the shorter length. Only where both hold
     * the same question id at an index must the values agree; differing ids, extra entries and
     * empty lists all count as equal. For example, [(5,a)] against [(5,a),(6,b)] returns true.
     */
    public Boolean isQuestionEquals(List<DetailsInfo> details1,List<DetailsInfo> details2)
    {
        for (int i = 0; i < details1.size() && i < details2.size(); i++) {
            if(details1.get(i).getInfo_question_mod_Id()==details2.get(i).getInfo_question_mod_Id())
            {
                if(details1.get(i).getInfo_question_mod_value()!=details2.get(i).getInfo_question_mod_value())
                {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Builds one QuestionsAnswers per stored question detail. Each pairs the question id with the
     * sqd_id of the question-details row found by the stored value. With no stored details, the
     * line's answers are left as they were.
     */
    public void FillAnswers(LocalDataBaseManager localDataBaseManager,BillDetails  billDetails ,int quantity_id )
    {
        List<DetailsInfo> detailsInfo = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details, quantity_id);
        if (detailsInfo.size() != 0) {
            List<QuestionsAnswers> questionsAnswers = new ArrayList<QuestionsAnswers>();
            for (int i = 0; i < detailsInfo.size(); i++) {
                    questionsAnswers.add(new QuestionsAnswers(
                            detailsInfo.get(i).getInfo_question_mod_Id(),
                            localDataBaseManager.selectQuestionsDetailsByDetailsId(detailsInfo.get(i).getInfo_question_mod_value()).getSqd_id()));
            }
            billDetails.setQuestion_answers(questionsAnswers);
        }
    }
    /**
     * Builds one ModifierAnswers per stored modifier detail, plus a comma-joined label. Each label
     * part is the text, then a space and the choice when the choice is non-empty, else the text
     * alone. For texts Cheese and Sauce with choices 2 and empty, the label is "Cheese 2,Sauce".
     */
    public void FillModifiers(LocalDataBaseManager localDataBaseManager,BillDetails  billDetails ,int quantity_id )
    {

        List<DetailsInfo> detailsInfo = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.modifiers_details,
                quantity_id);
        if (detailsInfo.size() != 0) {
            List<ModifierAnswers> modifiers = new ArrayList<ModifierAnswers>();
            String Modifires = "";
            for (int i = 0; i <detailsInfo.size()-1; i++) {
                modifiers.add(new ModifierAnswers(
                        detailsInfo.get(i).getInfo_question_mod_Id(),
                        localDataBaseManager.selectModifierUniqueByModifier_answer( detailsInfo.get(i).getInfo_question_mod_value(),detailsInfo.get(i).getInfo_question_mod_Id())));

                Modifires +=(((!detailsInfo.get(i).getDetails_choice().equals(""))?(detailsInfo.get(i).getInfo_text()+" "+detailsInfo.get(i).getDetails_choice()):detailsInfo.get(i).getInfo_text()))
                        +",";
            }
            // The last entry is handled after the loop so the label ends without a comma. It is
            // also added last to modifiers, which keeps that list in stored order.
            Modifires +=(((!detailsInfo.get(detailsInfo.size()-1).getDetails_choice().equals(""))?
                    (detailsInfo.get(detailsInfo.size()-1).getInfo_text()+" "+detailsInfo.get(detailsInfo.size()-1).getDetails_choice()):
                    detailsInfo.get(detailsInfo.size()-1).getInfo_text()));
             modifiers.add(new ModifierAnswers(
                    detailsInfo.get(detailsInfo.size()-1).getInfo_question_mod_Id(),
                     localDataBaseManager.selectModifierUniqueByModifier_answer( detailsInfo.get(detailsInfo.size()-1).getInfo_question_mod_value(),
                    detailsInfo.get(detailsInfo.size()-1).getInfo_question_mod_Id())));
            billDetails.setModifiers(Modifires);
            billDetails.setModifierAnswers(modifiers);
        }
    }

/**
 * Builds a fixed body with two controls, F_MATERIAL (limit 1, value "true", type 1) and CH_GROUPBY
 * (value "0,2", type 3), wrapped in the same _parameters array as createJson.
 */
public JsonObject createJson1(String Categoryid){
    Integer f_material = 1;
    JsonObject control1 = new JsonObject();
    control1.addProperty("limit", f_material);
    control1.addProperty("value", String.valueOf(true));
    control1.addProperty("type", 1);
    control1.addProperty("name", "F_MATERIAL");
    JsonObject control2 = new JsonObject();
    control2.addProperty("value", "" + 0 + "," + 2);
    control2.addProperty("type", 3);
    control2.addProperty("name", "CH_GROUPBY");
    JsonArray controls = new JsonArray();
    controls.add(control1);
    controls.add(control2);
    JsonObject body1 = new JsonObject();
    body1.add("controls", controls);
    JsonArray array = new JsonArray();
    array.add(body1);
    JsonObject body = new JsonObject();
    body.add("_parameters", array);

    return body;
}
/**
 * Copies the first stored note's text into the line. A null result sets an empty note, while an
 * empty list leaves notes as they were.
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
