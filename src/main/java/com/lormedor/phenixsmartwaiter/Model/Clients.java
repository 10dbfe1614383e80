/*
 * Holds one client's id, name, account type, balance and two account ids, which Gson reads from
 * JSON keys equal to the static labels, such as client_ID and acc_balance. Each accessor reuses
 * its field's name: it returns the value when called with no argument and sets it when called with
 * one. So Acc_balance() reads the balance and Acc_balance(12.5) writes it.
 */
package com.lormedor.phenixsmartwaiter.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Clients {
    public static String Table = "Clients";
    public static String f_Client_ID = "client_ID";
    public static String f_Client_Name = "Client_Name";
    public static String f_client_acc_type = "client_acc_type";
    public static String f_acc_balance = "acc_balance";
    public static String f_Acc_ID = "Acc_ID";
    public static String f_Client_accid = "client_accid";
    @Expose @SerializedName("client_ID") private int client_ID;
    @Expose @SerializedName("Client_Name") private String client_Name;
    @Expose @SerializedName("client_acc_type") private String client_acc_type;
    /**
     * Kept as a double, so the balance is a binary floating-point value and may not hold a decimal
     * amount exactly.
     */
    @Expose
    @SerializedName("acc_balance")
    private double acc_balance;
    @Expose @SerializedName("Acc_ID") private int acc_ID;
    @Expose @SerializedName("client_accid") private int client_accid;

    /**
     * Takes all six fields in declaration order, and the class has no no-argument constructor.
     */
    public Clients(int client_ID, String client_Name, String client_acc_type, double acc_balance, int acc_ID, int client_accid) {
        this.client_ID = client_ID;
        this.client_Name = client_Name;
        this.client_acc_type = client_acc_type;
        this.acc_balance = acc_balance;
        this.acc_ID = acc_ID;
        this.client_accid = client_accid;
    }

    public int Client_ID() {
        return client_ID;
    }

    public void Client_ID(int client_ID) {
        this.client_ID = client_ID;
    }

    public String Client_Name() {
        return client_Name;
    }

    public void Client_Name(String client_Name) {
        this.client_Name = client_Name;
    }

    public String Client_acc_type() {
        return client_acc_type;
    }

    public void Client_acc_type(String client_acc_type) {
        this.client_acc_type = client_acc_type;
    }

    public double Acc_balance() {
        return acc_balance;
    }

    public void Acc_balance(double acc_balance) {
        this.acc_balance = acc_balance;
    }

    public int Acc_ID() {
        return acc_ID;
    }

    public void Acc_ID(int acc_ID) {
        this.acc_ID = acc_ID;
    }

    public int Client_accid() {
        return client_accid;
    }

    public void Client_accid(int client_accid) {
        this.client_accid = client_accid;
    }
}
