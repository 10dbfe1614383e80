/*
 * Writes data received from the server into the local database through LocalDataBaseManager, and
 * reads back the stored log markers. There is no constructor, so localDataBaseManager must be
 * assigned before any call, and most methods call create_db first. The methods fall into three
 * kinds: replacements that clear tables and then insert, appends that insert without clearing, and
 * updates. Some replacements clear tables that other methods fill. storeItems wipes questions and
 * modifiers, and storeClasses wipes item-question links, so storeQuestions, storeModifiers and the
 * question-link methods must run after them. Some company option methods also copy their flag into
 * static Settings fields.
 */
package com.lormedor.phenixsmartwaiter.DataBase;

import android.content.Context;

import com.lormedor.phenixsmartwaiter.Model.Classes;
import com.lormedor.phenixsmartwaiter.Model.Clients;
import com.lormedor.phenixsmartwaiter.Model.ComanyOptions;
import com.lormedor.phenixsmartwaiter.Model.Funits;
import com.lormedor.phenixsmartwaiter.Model.ItemImages;
import com.lormedor.phenixsmartwaiter.Model.ItemQuestion;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.Model.Modifier;
import com.lormedor.phenixsmartwaiter.Model.ModifierQuestionPrice;
import com.lormedor.phenixsmartwaiter.Model.Modifiers;
import com.lormedor.phenixsmartwaiter.Model.ModifiersQuestions;
import com.lormedor.phenixsmartwaiter.Model.Question;
import com.lormedor.phenixsmartwaiter.Model.QuestionDetails;
import com.lormedor.phenixsmartwaiter.Model.Storages;
import com.lormedor.phenixsmartwaiter.Retrofit.DeletedClassesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DeletedItemResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ItemQuestionResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ModifierResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.OptionsResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.Payment;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataBaseManager {
    /**
     * Must be assigned before any method is called, because every operation goes through it.
     */
    public LocalDataBaseManager localDataBaseManager;
    public Context myContext;

    /**
     * Full replacement: clears classes and item-question links, then inserts each class in list
     * order.
     */
    public void storeClasses(List<Classes> classesItems) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteClasses();
        // Item-question links are cleared here as well, so storeClassesQuestions and
        // storeItemQuestions must run after this call.
        localDataBaseManager.deleteItemQuestions();

        for (int i = 0; i < classesItems.size(); i++) {
            Classes classes = classesItems.get(i);
            localDataBaseManager.addClass(classes);
        }
    }

    public void storeStorages(List<Storages> storages) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteStorages();
        for (int i = 0; i < storages.size(); i++) {
            Storages storages1 = storages.get(i);
            localDataBaseManager.addStorage(storages1);
        }
    }

    public void storeClients(List<Clients> clients) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteClients();
        for (int i = 0; i < clients.size(); i++) {
            Clients client = clients.get(i);
            localDataBaseManager.addClient(client);
        }
    }

    /**
     * Appends each class without clearing the rows already stored.
     */
    public void storeNewClasses(List<Classes> classesItems) {
        localDataBaseManager.create_db();

        for (int i = 0; i < classesItems.size(); i++) {
            Classes classes = classesItems.get(i);
            localDataBaseManager.addClass(classes);
        }
    }

    /**
     * Passes each class to updateClass, and nothing is cleared first.
     */
    public void updateClasses(List<Classes> classesItems) {
        localDataBaseManager.create_db();
        for (int i = 0; i < classesItems.size(); i++) {
            Classes classes = classesItems.get(i);
            localDataBaseManager.updateClass(classes);
        }
    }

    /**
     * Returns true only when deleteClass reports success for every entry. For example, three
     * entries with two successful deletes give sum 2, which is not 3, so the result is false. An
     * empty list gives 0 == 0, so the result is true.
     */
    public boolean deleteClasses(List<DeletedClassesResult.ClassesItems> classesItems) {
        localDataBaseManager.create_db();
        int sum = 0;
        for (int i = 0; i < classesItems.size(); i++) {
            DeletedClassesResult.ClassesItems classes = classesItems.get(i);
            if (localDataBaseManager.deleteClass(classes))
                sum++;
        }

        if (sum == classesItems.size())
            return true;

        return false;
    }

    /**
     * Same all-or-nothing count as deleteClasses, applied to deleted items through deleteItembyId.
     */
    public boolean deleteItembyId(List<DeletedItemResult.DeletedItems> deletedItemes) {
        localDataBaseManager.create_db();
        int sum = 0;
        for (int i = 0; i < deletedItemes.size(); i++) {
            DeletedItemResult.DeletedItems classes = deletedItemes.get(i);
            if (localDataBaseManager.deleteItembyId(classes))
                sum++;
        }

        if (sum == deletedItemes.size())
            return true;

        return false;
    }

    /**
     * Appends a log row that pairs lastID with the current time in epoch milliseconds, taken from
     * Calendar.getInstance().
     */
    public void storeClassesLog(int lastID) {
        localDataBaseManager.create_db();
        Calendar c = Calendar.getInstance();
        Date newDate = c.getTime();
        long milliseconds;
        milliseconds = newDate.getTime();
        localDataBaseManager.addClassLog(lastID, milliseconds);
    }

    /**
     * Clears the class logs before adding, where storeClassesLog only appends.
     */
    public void storeNewClassesLog(int lastID) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteClassesLogs();
        Calendar c = Calendar.getInstance();
        Date newDate = c.getTime();
        long milliseconds;
        milliseconds = newDate.getTime();
        localDataBaseManager.addClassLog(lastID, milliseconds);
    }

    /**
     * Appends an item log row with lastID and the current epoch milliseconds.
     */
    public void storeItemsLog(int lastID) {
        localDataBaseManager.create_db();
        Calendar c = Calendar.getInstance();
        Date newDate = c.getTime();
        long milliseconds;
        milliseconds = newDate.getTime();
        localDataBaseManager.addItemsLog(lastID, milliseconds);
    }

    /**
     * Clears the item logs before adding the new row.
     */
    public void storeNewItemsLog(int lastID) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteItemsLogs();
        Calendar c = Calendar.getInstance();
        Date newDate = c.getTime();
        long milliseconds;
        milliseconds = newDate.getTime();
        localDataBaseManager.addItemsLog(lastID, milliseconds);
    }

    /**
     * Full item replacement. It clears items and the dependent tables (units, images, questions,
     * details, modifiers and their questions and prices), then inserts each item followed by its
     * units. Questions and modifiers must be stored again after this call.
     */
    public void storeItems(List<Items> items) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteItems();
        localDataBaseManager.deleteUnits();
        localDataBaseManager.deleteImages();
        localDataBaseManager.deleteQuestions();
        localDataBaseManager.deleteQuestionsDetails();
        localDataBaseManager.deleteModifiers();
        localDataBaseManager.deleteModifiersQuestions();
        localDataBaseManager.deleteModifiersQuestionsPrices();

        for (int i = 0; i < items.size(); i++) {
            Items item = items.get(i);
            localDataBaseManager.addItem(item);

            storeUnits(item.MaterialUnits());

        }
    }

    /**
     * Appends items and their units without clearing anything.
     */
    public void storeNewItems(List<Items> items) {
        localDataBaseManager.create_db();
        for (int i = 0; i < items.size(); i++) {
            Items item = items.get(i);
            localDataBaseManager.addItem(item);

            storeUnits(item.MaterialUnits());

        }
    }

    /**
     * For each item, updates its row and then replaces its units using Material_id as the key.
     */
    public void updateItems(List<Items> items) {
        localDataBaseManager.create_db();
        for (int i = 0; i < items.size(); i++) {
            Items item = items.get(i);
            localDataBaseManager.updateItem(item);

            updateUnits(item.MaterialUnits(), item.Material_id());

        }
    }

    /**
     * Deletes this item's units before adding the new list, so an empty list leaves the item with
     * no units.
     */
    public void updateUnits(List<Funits> funitsItems, int itemid) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteUnitsByItemId(itemid);

        for (int i = 0; i < funitsItems.size(); i++) {
            Funits funits = funitsItems.get(i);
            localDataBaseManager.addUnit(funits);
        }
    }

    /**
     * Adds units without removing the ones already stored.
     */
    public void storeUnits(List<Funits> funitsItems) {
        localDataBaseManager.create_db();

        for (int i = 0; i < funitsItems.size(); i++) {
            Funits funits = funitsItems.get(i);
            localDataBaseManager.addUnit(funits);
        }
    }

    /**
     * Appends items and their units without calling create_db, so it depends on an earlier call
     * having done so.
     */
    public void storeItemsPages(List<Items> items) {

        for (int i = 0; i < items.size(); i++) {
            Items item = items.get(i);
            localDataBaseManager.addItem(item);

            storeUnits(item.MaterialUnits());

        }
    }

    /**
     * Appends the class log's marker to the given url. For example, a base ending in a slash with
     * marker 42 becomes that base followed by 42.
     */
    public String getClassLogUrl(String url) {
        return url + localDataBaseManager.selectLogClass().getClass_tran();

    }

    /**
     * Returns the item log's marker as text through String.valueOf.
     */
    public String getItemLog() {
        return String.valueOf(localDataBaseManager.selectLogItem().getItem_tran());

    }

    public void storeImages(ItemImages itemImages) {
        localDataBaseManager.create_db();
        localDataBaseManager.addImage(itemImages);

    }

    /**
     * Replaces all questions, their details and the item-question links. Each detail is stamped
     * with its parent's Sq_ID before insert, which links it to the stored question. For example,
     * question 12 with two details stores both details with QId 12.
     */
    public void storeQuestions(List<Question> questions) {
        localDataBaseManager.create_db();

        localDataBaseManager.deleteQuestions();
        localDataBaseManager.deleteItemQuestions();
        localDataBaseManager.deleteQuestionsDetails();
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            localDataBaseManager.addQuestion(question);
            for (int j = 0; j < question.getDetails().size(); j++) {
                ((QuestionDetails) question.getDetails().get(j)).QId = question.getSq_ID();
                localDataBaseManager.addQuestionDetails((QuestionDetails) question.getDetails().get(j));
            }
        }
    }


    /**
     * Replaces all modifier data. Each response is one template. Every modifier in it gets the
     * template id and its group's id and name, and is then inserted.
     */
    public void storeModifiers(List<ModifierResponse> modifierResponse) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteModifiers();
        localDataBaseManager.deleteModifiersQuestions();
        localDataBaseManager.deleteModifiersQuestionsPrices();

        for (int i = 0; i < modifierResponse.size(); i++) {
            List<Modifiers> modifiers = modifierResponse.get(i).getModifiers();
            List<ModifiersQuestions> modifiersQuestions = modifierResponse.get(i).getQuestions();
            // Read once per response and reused for every modifier and template question below.
            int template_id = modifierResponse.get(i).getTemplateid();
            int group_id;
            String group_name;
            for (int j = 0; j < modifiers.size(); j++) {
                List<Modifier> currentModifier = modifiers.get(j).getModifiers();
                group_id = modifiers.get(j).getModifiergroup_id();
                group_name = modifiers.get(j).getModifiergroup_name();
                for (int k = 0; k < currentModifier.size(); k++) {

                    Modifier modifier = currentModifier.get(k);
                    modifier.template_id = template_id;
                    modifier.group_id = group_id;
                    modifier.group_name = group_name;
                    // The id returned by addModifier replaces the modifier's id, and the prices
                    // below copy it. The prices must therefore be stored after the modifier row
                    // exists.
                    modifier.setModifier_id(localDataBaseManager.addModifier(modifier));
                    for (int l = 0; l < modifier.getModifier_questions_prices().size(); l++) {
                        ModifierQuestionPrice modifierQuestionPrice = (ModifierQuestionPrice) modifier.getModifier_questions_prices().get(l);
                        modifierQuestionPrice.setModifier_id(modifier.getModifier_id());
                        localDataBaseManager.addModifierQuestionPrice(modifierQuestionPrice);

                    }

                }


            }
            // Template-level questions get the same template_id, so they group with that
            // template's modifiers.
            for (int k = 0; k < modifiersQuestions.size(); k++) {
                ModifiersQuestions modifiersQuestions1 = modifiersQuestions.get(k);
                modifiersQuestions1.template_id = template_id;
                localDataBaseManager.addQuestionModifier(modifiersQuestions1);
            }

        }
    }

    /**
     * Appends one link row per question id and clears nothing. For example, results with question
     * lists [5, 7] and [9] add three rows. Each row carries its result's item id and itemId.
     */
    public void storeItemQuestions(List<ItemQuestionResult> itemQuestionResult, int itemId) {
        localDataBaseManager.create_db();
        for (int i = 0; i < itemQuestionResult.size(); i++) {
            ItemQuestionResult questions = itemQuestionResult.get(i);
            List<Integer> questionsIDs = questions.getQuestions();
            for (int j = 0; j < questionsIDs.size(); j++) {
                ItemQuestion itemQuestion = new ItemQuestion(0, questionsIDs.get(j), questions.getItemID(), itemId);
                localDataBaseManager.addItemQuestion(itemQuestion);
            }
        }
    }

    /**
     * Same expansion as storeItemQuestions, with classId as the last ItemQuestion argument.
     */
    public void storeClassesQuestions(List<ItemQuestionResult> itemQuestionResult, int classId) {
        localDataBaseManager.create_db();
        for (int i = 0; i < itemQuestionResult.size(); i++) {
            ItemQuestionResult questions = itemQuestionResult.get(i);
            List<Integer> questionsIDs = questions.getQuestions();
            for (int j = 0; j < questionsIDs.size(); j++) {
                ItemQuestion itemQuestion = new ItemQuestion(0, questionsIDs.get(j), questions.getItemID(), classId);
                localDataBaseManager.addItemQuestion(itemQuestion);
            }
        }
    }

    /**
     * Clears all company options, then stores option 0 holding the text form of the
     * select-question flag. The other option methods only append, so this one must run first or it
     * erases them.
     */
    public void storeCompanyoptions(OptionsResponse companyoptions, int company_id, String company_name) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteCompanyOptions();
        ComanyOptions comanyOptions = new ComanyOptions();
        comanyOptions.setOption_id(0);
        comanyOptions.setOption_num(company_id);
        comanyOptions.setOption_value(String.valueOf(companyoptions.isRes_EnableSelectQuest()));
        comanyOptions.setOption_name(company_name);

        localDataBaseManager.addCompanyOption(comanyOptions);


    }

    /**
     * Appends option 2 holding the person-count flag as String.valueOf text.
     */
    public void storeCompanyCountPersonoptions(OptionsResponse companyoptions, int company_id, String company_name) {
        localDataBaseManager.create_db();

        ComanyOptions comanyOptions = new ComanyOptions();
        comanyOptions.setOption_id(2);
        comanyOptions.setOption_num(company_id);
        comanyOptions.setOption_value(String.valueOf(companyoptions.isRes_person_count_ask()));
        comanyOptions.setOption_name(company_name);

        localDataBaseManager.addCompanyOption(comanyOptions);

    }

    /**
     * Appends option 3 holding the table lock value as String.valueOf text.
     */
    public void storeCompanyLockoptions(OptionsResponse companyoptions, int company_id, String company_name) {
        localDataBaseManager.create_db();

        ComanyOptions comanyOptions = new ComanyOptions();
        comanyOptions.setOption_id(3);
        comanyOptions.setOption_num(company_id);
        comanyOptions.setOption_value(String.valueOf(companyoptions.getDisableTbLock()));
        comanyOptions.setOption_name(company_name);

        localDataBaseManager.addCompanyOption(comanyOptions);

    }


    /**
     * Appends option 4 as 1 or 0 and sets Settings.isAskForPayment to match, so the running app
     * has the value without reading the database.
     */
    public void storeCompanyPaymentoptions(OptionsResponse companyoptions, int company_id, String company_name) {
        localDataBaseManager.create_db();

        ComanyOptions comanyOptions = new ComanyOptions();
        comanyOptions.setOption_id(4);
        comanyOptions.setOption_num(company_id);
        if (companyoptions.isAskforoayment()) {
            comanyOptions.setOption_value(String.valueOf(1));
            Settings.isAskForPayment = true;
        }
        else {
            comanyOptions.setOption_value(String.valueOf(0));
            Settings.isAskForPayment=false;
        }
        comanyOptions.setOption_name(company_name);

        localDataBaseManager.addCompanyOption(comanyOptions);

    }
    /**
     * Option 5, stored as 1 or 0 and copied into Settings.isAsk_askforEnforcePayment.
     */
    public void storeCompanyEnforcePaymentoptions(OptionsResponse companyoptions, int company_id, String company_name) {
        localDataBaseManager.create_db();

        ComanyOptions comanyOptions = new ComanyOptions();
        comanyOptions.setOption_id(5);
        comanyOptions.setOption_num(company_id);
        if (companyoptions.isEnforcecardnumforpt()) {
            comanyOptions.setOption_value(String.valueOf(1));
            Settings.isAsk_askforEnforcePayment = true;
        }
        else {
            comanyOptions.setOption_value(String.valueOf(0));
            Settings.isAsk_askforEnforcePayment=false;
        }
        comanyOptions.setOption_name(company_name);

        localDataBaseManager.addCompanyOption(comanyOptions);

    }

    /**
     * Option 6, stored as 1 or 0 and copied into Settings.isZeroAfterPointNum.
     */
    public void storeCompanyAddZerosAfterPoints(OptionsResponse companyoptions, int company_id, String company_name) {
        localDataBaseManager.create_db();

        ComanyOptions comanyOptions = new ComanyOptions();
        comanyOptions.setOption_id(6);
        comanyOptions.setOption_num(company_id);
        if (companyoptions.isShow_Zero_After_POint()) {
            comanyOptions.setOption_value(String.valueOf(1));
            Settings.isZeroAfterPointNum = true;
        }
        else {
            comanyOptions.setOption_value(String.valueOf(0));
            Settings.isZeroAfterPointNum=false;
        }
        comanyOptions.setOption_name(company_name);

        localDataBaseManager.addCompanyOption(comanyOptions);

    }

    /**
     * Replaces all stored payments with the given list, keeping list order.
     */
    public void storeCompanyPayments(List<Payment> paymentList) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteCompanyPayments();

        for (int i = 0; i < paymentList.size(); i++) {
            Payment payment = paymentList.get(i);
            localDataBaseManager.addCompanyPayment(payment);

        }
    }

}
