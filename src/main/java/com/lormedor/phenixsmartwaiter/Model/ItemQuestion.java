/*
 * Links a question id to an item id through four ints, with static strings for the "ItemQuestions"
 * table and its columns. The constructor sets all four fields, and the accessors read or replace
 * them without checks.
 */
package com.lormedor.phenixsmartwaiter.Model;

public class ItemQuestion {
    public static String Table = "ItemQuestions";
    /**
     * isItem is an int rather than a boolean and is stored as given, with no range check.
     */
    private int itemQId, questId, itemId, isItem;
    public static String f_ItemQId = "Iq_ID";
    public static String f_QId = "Q_ID";
    public static String f_IId = "I_ID";
    public static String f_IsItem = "IsItem";


    /**
     * Four int parameters in declaration order, so a swapped argument still compiles.
     */
    public ItemQuestion(int itemQId, int questId, int itemId, int isItem) {
        this.itemQId = itemQId;
        this.questId = questId;
        this.itemId = itemId;
        this.isItem = isItem;
    }


    public int getItemQId() {
        return itemQId;
    }

    public void setItemQId(int itemQId) {
        this.itemQId = itemQId;
    }

    public int getQuestId() {
        return questId;
    }

    public void setQuestId(int questId) {
        this.questId = questId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getIsItem() {
        return isItem;
    }

    public void setIsItem(int isItem) {
        this.isItem = isItem;
    }
}
