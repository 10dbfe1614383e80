/*
 * Registers and unregisters this device's licence with a server, and keeps the result in shared
 * preferences and static Settings fields. A device fingerprint is built from the wlan0 hardware
 * address or, failing that, from a phone ID, ANDROID_ID or the build serial, wrapped in a fixed
 * prefix and suffix and MD5-hashed. openDialogLicence builds a credentials form whose fields are
 * stored on the instance; saveRegister validates them, asks the server to unregister the older
 * Wi-Fi based ID, then calls RegisterNewDevice to register the new fingerprint. Unregistering
 * follows the same shape through openDialogLicenceUnRegister and saveUnRegister. On success both
 * flows write the "License" flag, set Settings.isRegistred and ask MainActivity to refresh.
 */
package com.lormedor.phenixsmartwaiter.Helpers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.lormedor.phenixsmartwaiter.MainActivity;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.RegisterationResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Settings;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A form builder must run before the save and register methods, because they read the edit fields
 * that the builder assigns. Building a later form replaces those fields, so the save methods
 * always read the form built last.
 */
public class CheckRegisteration {
    Context context;
    /**
     * The edit fields are null until LoadRegisterationForm or LoadUnRegisterationForm runs. The
     * retry dialogs also read them to refill a reopened form.
     */
    ShowHidePasswordEditText editTextPassword;
    EditText editTextUserName;
    /**
     * Only LoadRegisterationForm creates this field, and RegisterNewDevice reads it, so
     * registration needs that form to have been built.
     */
    EditText editdeviceIdentigfier;
    /**
     * Default shared preferences, which hold the "License" flag and the "deviceIdentifierUnique"
     * fingerprint written by the save and clear methods below.
     */
    SharedPreferences preferences;

    /**
     * Builds a readable device label as manufacturer then model in parentheses: maker M and model
     * P give "M(P)". It is used when the identifier field is left blank.
     */
    public String GetIdentifier()
    {
        String manufacturer =  Build.MANUFACTURER;
        String model = Build.MODEL;
        return  manufacturer + "(" + model + ")";
    }
    /**
     * Same label as GetIdentifier, for callers that have no instance.
     */
    public static String GetStaticIdentifier()
    {
       String manufacturer =  Build.MANUFACTURER;
       String model = Build.MODEL;
       return  manufacturer + "(" + model + ")";
    }

    /**
     * Keeps the context for dialogs, toasts and system services, and loads the default preferences
     * once for all later writes.
     */
    public CheckRegisteration(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * Progress dialog created by a handler post in saveRegister or saveUnRegister, and cancelled
     * by the request callbacks. It stays null until that post has run.
     */
    ProgressDialog dialog;

    /**
     * Delegates to getNewDevieUnique, so it can store a fingerprint in preferences or ask for the
     * phone-state permission and return "".
     */
    public String getDeviceId() {
        return getNewDevieUnique();
    }
    /**
     * Older fingerprint, computed only while Wi-Fi is connected: the MAC from getMacAddr is joined
     * with Build.SERIAL, then wrapped and hashed. saveRegister sends it to the unregister endpoint
     * before registering the new ID.
     */
    public String getOldDeviceId() {
        ConnectivityManager connManager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // With Wi-Fi off, this shows an informational dialog and returns "", so the unregister URL
        // gets an empty ID segment.
        if (mWifi.isConnected())
        {
            String v =getMacAddr() + Build.SERIAL;
            // An empty result means neither the MAC nor the serial could be read.
            if (v.trim().equals("")) {
                Toast.makeText(this.context, "UnSupported device", 1).show();
                return "";
            }
            // The fixed prefix and suffix must match getNewDevieUnique, or the same device would
            // hash differently. md5 returns "" only when the MD5 algorithm is missing.
            String md5 = md5("phe" + v + "nix");
            if (!md5.equals("")) {
                return md5;
            }
            Toast.makeText(this.context, "Error Coding.", 1).show();
            return "";
        }
        new AlertDialog.Builder(context)
                .setTitle("Wifi off")
                .setMessage(context.getResources().getString(R.string.turn_on_wifi_and_try_again))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    // The button only closes the dialog, and the dialog cannot be cancelled any
                    // other way.
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(false)
                .show();
        return "";

    }

    /**
     * Scans the network interfaces for one named wlan0 (case ignored) and returns its hardware
     * address as colon-separated uppercase hex. It returns "" if there is no such interface, if
     * its address is null, or if any exception is thrown.
     */
    public static String getMacAddr() {
        String macAdress = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            Iterator it = interfaces.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NetworkInterface nif = (NetworkInterface) it.next();
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    int length = macBytes.length;
                    for (int i = 0; i < length; i++) {
                        // Each byte becomes two hex digits and a colon; bytes 0x0A and 0xFF give
                        // "0A:FF:", and the trailing colon is removed below.
                        res1.append(String.format("%02X:", new Object[]{Byte.valueOf(macBytes[i])}));
                    }
                    // This guard matters for a zero-length address, which would otherwise delete
                    // from an empty builder.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }

            }
            return macAdress;
        } catch (Exception e) {
            return macAdress;
        }
    }
    /**
     * Hashes the string's bytes in the platform default charset. It returns 32 lowercase hex
     * characters, two for each of the 16 digest bytes.
     */
    public static final String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            int length = messageDigest.length;

            for(int i = 0; i < length; ++i) {
                String h;
                // Masking with 255 stops negative bytes from sign-extending. The loop pads short
                // values, so 0x05 becomes "5" and then "05".
                for(h = Integer.toHexString(messageDigest[i] & 255); h.length() < 2; h = "0" + h) {
                }

                hexString.append(h);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Callers treat "" as a failed hash.
            return "";
        }
    }

    /**
     * Shows the registration form prefilled with the given credentials; Save runs saveRegister and
     * Cancel closes the dialog. RegisterNewDevice reopens it with the typed values after an empty
     * server reply.
     */
    public void openDialogLicence(String user_name, String password) {
        try {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this.context, 4);
            sweetAlertDialog.setTitleText(this.context.getResources().getString(R.string.registration_info)).setCustomView(LoadRegisterationForm(sweetAlertDialog, user_name, password)).setConfirmButton(this.context.getResources().getString(R.string.save), new SweetAlertDialog.OnSweetClickListener() {
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    saveRegister(sweetAlertDialog);
                }
            }).setCancelButton(this.context.getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }).show();
            // Final copy so that the anonymous dismiss listener can reach the dialog.
            final SweetAlertDialog sweetAlertDialog2 = sweetAlertDialog;
            // Any dismissal, not only the Cancel button, also goes through dismissWithAnimation on
            // the same dialog.
            sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    sweetAlertDialog2.dismissWithAnimation();
                }
            });
        } catch (Exception e) {
            // If building or showing the form throws, a generic error dialog is shown instead.
            new SweetAlertDialog(this.context, 1).setTitleText("Oops...").setContentText(this.context.getResources().getString(R.string.try_again_msg)).show();
        }
    }

    /**
     * Checks run in order: empty user name, empty password, then the user name must pass
     * isValidMail (trimmed) or isValidMobile (untrimmed). The dialog stays open with an error
     * until all pass. Then it unregisters the old ID and moves on to RegisterNewDevice.
     */
    void saveRegister(final SweetAlertDialog dialog) {
        if (TextUtils.isEmpty(editTextUserName.getText())) {
            editTextUserName.setError(this.context.getResources().getString(R.string.msg_user));
        } else if (TextUtils.isEmpty(editTextPassword.getText())) {
            editTextPassword.setError(this.context.getResources().getString(R.string.msg_pwd));
        } else if (!isValidMail(editTextUserName.getText().toString().trim()) && !isValidMobile(editTextUserName.getText().toString())) {
            Toast.makeText(this.context, this.context.getString(R.string.invalid_username), 1).show();
        } else {
            dialog.dismissWithAnimation();
            RetrofitClient.changeTimeOut(false);
            String username = editTextUserName.getText().toString().trim();
            String password2 = editTextPassword.getText().toString();
            // The old ID may be "" when Wi-Fi is off; the request is still sent.
            String oldDeviceId = getOldDeviceId();
            // Each segment is Uri.encode'd, so a space becomes %20 and a "/" in the password
            // cannot split the path. The layout is base, old ID, user, password.
            final String URL = Settings.unRegisterDevice() + Uri.encode(oldDeviceId) + "/" + Uri.encode(username) + "/" + Uri.encode(password2);
            Settings.session_id = "";
            try {
                // new Handler() uses the calling thread's Looper, so this must be called on a
                // thread that has one. The progress dialog is created on a later turn of that
                // looper, after the request is enqueued, and it fills the dialog field that
                // RegisterNewDevice later cancels.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        CheckRegisteration.this.dialog = ProgressDialog.show(context, context.getString(R.string.registering), context.getString(R.string.wait), true);
                    }
                }, 0);
                ((RequestsInterface) RetrofitClient.getRetrofitInstance().create(RequestsInterface.class)).RegisterUser(URL).enqueue(new Callback<RegisterationResult>() {
                    public void onResponse(Call<RegisterationResult> call, Response<RegisterationResult> response) {
                        // An empty or missing body does not stop registration; the new device is
                        // registered anyway.
                        if (response.body() == null || response.body().getResult().size() == 0) {
                            RegisterNewDevice();
                            return;
                        }
                        String result = response.body().getResult().get(0).getResult();
                        // Success and Error both go on to RegisterNewDevice, so the unregister
                        // outcome does not block it. Any other result string ends the flow here.
                        if (result.equals("Success")) {
                            RegisterNewDevice();
                        } else if (result.equals("Error")) {
                            RegisterNewDevice();
                        }
                    }

                    public void onFailure(Call<RegisterationResult> call, Throwable t) {
                        // A network failure also goes on to register the new device.
                        RegisterNewDevice();
                    }
                });
            } catch (Exception e) {
                // An exception while building or enqueueing the request goes straight on to
                // registration.
                RegisterNewDevice();
            }
        }
    }

    /**
     * Registers the current fingerprint with the credentials and the device label from the
     * register form. A blank label is replaced by GetIdentifier and also stored in
     * Settings.deviceIdentifier, which prefills the next form. Needs LoadRegisterationForm to have
     * run and the progress dialog field to be set before a callback cancels it.
     */
    void RegisterNewDevice() {
        String username = editTextUserName.getText().toString().trim();
        String password = editTextPassword.getText().toString();
        String deviceIdentifier = editdeviceIdentigfier.getText().toString();
        if(deviceIdentifier.equals("")) {
             deviceIdentifier = GetIdentifier();
        }
        Settings.deviceIdentifier = deviceIdentifier;
        // Can be "" when the phone-state permission was just requested; the request is still sent
        // with that value.
        final String uniqed = getNewDevieUnique();
        // URL segments are base, fingerprint, user, password and label, each encoded; label "M(P)"
        // is sent as "M(P)" because Uri.encode leaves parentheses as they are.
        final String URL = Settings.registerDevice() + Uri.encode(uniqed) + "/" + Uri.encode(username) + "/" + Uri.encode(password) + "/" + Uri.encode(deviceIdentifier);
        Settings.session_id = "";
        try {
            ((RequestsInterface) RetrofitClient.getRetrofitInstance().create(RequestsInterface.class)).RegisterUser(URL).enqueue(new Callback<RegisterationResult>() {
                public void onResponse(Call<RegisterationResult> call, Response<RegisterationResult> response) {
                    // With an empty body, a parsable error body is shown by DisplayErrorMessage.
                    // Otherwise an error dialog is shown, and its confirm button reopens the form
                    // with the typed credentials so the user can retry.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        dialog.cancel();
                        if (response.errorBody() != null) {
                            DisplayErrorMessage(context, response);
                            return;
                        }
                        new SweetAlertDialog(context, 1).setTitleText("Oops...null in Registration").setContentText(context.getResources().getString(R.string.msg_user_name_error)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                openDialogLicence(editTextUserName.getText().toString(), editTextPassword.getText().toString());
                            }
                        }).show();
                        return;
                    }
                    String result = response.body().getResult().get(0).getResult();
                    dialog.cancel();
                    // Only Success stores the fingerprint. Error passes the server's value text
                    // and error code to AlreadyRegistared, which decides between the no-seats case
                    // and an existing registration.
                    if (result.equals("Success")) {
                        saveRegistartionData(uniqed);
                    } else if (result.equals("Error")) {
                        AlreadyRegistared(response.body().getResult().get(0).getValue(), response.body().getResult().get(0).getErrorcode());
                    }
                }

                public void onFailure(Call<RegisterationResult> call, Throwable t) {
                    // On network failure the form is not reopened; only an error dialog is shown.
                    new SweetAlertDialog(context, 1).setTitleText("Oops... Failure Registration").setContentText(context.getResources().getString(R.string.msg_user_name_error)).show();
                    dialog.cancel();
                }
            });
        } catch (Exception e) {
            // An exception before enqueueing cancels the progress dialog and shows a retry
            // message.
            dialog.cancel();
            new SweetAlertDialog(context, 1).setTitleText("Oops...Error In Register Device").setContentText(context.getResources().getString(R.string.try_again_msg)).show();
        }
    }


    /**
     * Reads the error body as JSON into ErrorLogin and toasts its error text, falling back to a
     * generic toast. string() consumes the body, so it can be read only once for each response.
     */
    public static void DisplayErrorMessage(Context context, Response<RegisterationResult> response) {
        ErrorLogin error = null;
        Gson gson = new Gson();
        try {
             error = gson.fromJson(response.errorBody().string(), ErrorLogin.class);
        } catch (IOException e)
        {
            Toast.makeText(context, "Error In Request Registration", Toast.LENGTH_SHORT).show();
        }

        if (error != null && error.getError() != null) {
           Toast.makeText(context, error.getError().toString(), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(context, "Error In Request Registration", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Handles a server Error reply. Only the exact text "No available seats!" is a refusal; it
     * toasts the error code and changes nothing. Any other value is taken to mean the device is
     * already registered: the licence flag is set but, unlike saveRegistartionData, no fingerprint
     * is written.
     */
    void AlreadyRegistared(String info,final int error) {
        if (info.equals("No available seats!")) {
            final int finalError = error;
            // The toast is posted to the main looper, so it runs on the main thread whichever
            // thread calls.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast.makeText(context, String.valueOf(finalError) + " " + context.getString(R.string.msg_user_no_seats), 0).show();
                }
            });
            return;
        }
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("License", true);
        // commit writes synchronously, so the flag is on disk before MainActivity refreshes.
        editor.commit();
        Settings.isRegistred = true;
        final String info2 = info;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // The server text, when present, is put in front of the localized "registered"
                // message.
                if (info2 != null) {
                    Toast.makeText(context, info2 + " " + context.getString(R.string.msg_user_registred), 0).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_user_registred), 0).show();
                }
                // The refresh is skipped when no MainActivity instance is held.
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.refreshregistreation();
                }
            }
        });
    }

    /**
     * Marks the licence as valid and stores the registered fingerprint both in preferences and in
     * Settings.deviceFingurePrint. Later calls to getNewDevieUnique return that stored value
     * instead of rehashing.
     */
    void saveRegistartionData(String dev) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("License", true);
        editor.putString("deviceIdentifierUnique", dev);
        Settings.deviceFingurePrint  =dev;
        editor.commit();
        Settings.isRegistred = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, context.getString(R.string.msg_user_registred_success), 0).show();
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.refreshregistreation();
                }
            }
        });
    }

    /**
     * Builds the register form as a vertical stack: user name, password, device label, in that
     * order. It assigns all three shared edit fields. An Enter-style key on the user name moves
     * focus to the password, and the same key on the password submits through saveRegister with
     * this dialog.
     */
    LinearLayout LoadRegisterationForm(final SweetAlertDialog sweetAlertDialog,  String user_name, String password) {
        LinearLayout LL = new LinearLayout(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LL.setOrientation(LinearLayout.VERTICAL);
        LL.setLayoutParams(params);
        editdeviceIdentigfier = new EditText(this.context);
        // Settings.deviceIdentifier keeps the last label used by RegisterNewDevice. When it is
        // empty the make-and-model label is shown, so the field is never blank at first.
        if(!Settings.deviceIdentifier.equals("")) {
            editdeviceIdentigfier.setText(Settings.deviceIdentifier);
        }else
        {

            editdeviceIdentigfier.setText(GetIdentifier());

        }

        editTextUserName = new EditText(this.context);
        this.editTextPassword = new ShowHidePasswordEditText(this.context);
        this.editTextUserName.setHint(this.context.getResources().getString(R.string.user_name));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 5-pixel bottom margin separates the stacked fields; the same params object is shared
        // by the label and user name fields.
        params1.setMargins(1, 1, 1, 5);
        editdeviceIdentigfier.setLayoutParams(params1);
        editdeviceIdentigfier.setInputType(147456);
        editdeviceIdentigfier.setLines(1);
        editdeviceIdentigfier.setMaxLines(1);
        editdeviceIdentigfier.setPadding(10, 20, 10, 20);
        editdeviceIdentigfier.setHint(this.context.getResources().getString(R.string.device));
        this.editTextUserName.setLayoutParams(params1);
        this.editTextUserName.setInputType(147456);
        this.editTextUserName.setLines(1);
        this.editTextUserName.setMaxLines(1);

        String lang_to_code = Resources.getSystem().getConfiguration().locale.getLanguage();
        String lang_code_based_on_prefrence = Locale.getDefault().getLanguage();
        boolean left_to_right = this.context.getResources().getBoolean(R.bool.is_right_to_left);
        // Gravity and layout direction follow HelperQuantity.isRighttoLeft. Only the user name and
        // password fields are aligned; the device label keeps its default.
        if (HelperQuantity.isRighttoLeft) {
            this.editTextPassword.setGravity(5);
            this.editTextUserName.setGravity(5);
            // Selection is at the start and the cursor hidden in both branches, so only alignment
            // and direction differ.
            this.editTextPassword.setSelection(0);
            this.editTextPassword.setCursorVisible(false);
            this.editTextUserName.setSelection(0);
            this.editTextUserName.setCursorVisible(false);
            this.editTextUserName.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.editTextPassword.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            this.editTextPassword.setGravity(3);
            this.editTextUserName.setGravity(3);
            this.editTextPassword.setSelection(0);
            this.editTextPassword.setCursorVisible(false);
            this.editTextUserName.setSelection(0);
            this.editTextUserName.setCursorVisible(false);
            this.editTextUserName.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            this.editTextPassword.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        this.editTextPassword.setHint(this.context.getResources().getString(R.string.password));
        LL.addView(this.editTextUserName);
        LL.addView(this.editTextPassword);
        LL.addView(editdeviceIdentigfier);
        // Focus is requested before the prefill, so the user starts in the user name field.
        this.editTextUserName.requestFocus();
        // Non-empty credentials prefill the form; this is how the retry dialogs keep what was
        // typed.
        if (!user_name.equals("")) {
            this.editTextUserName.setText(user_name);
        }
        this.editTextUserName.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to a key-down of key code 66. Every other event returns false so
                // normal text handling continues.
                if (event.getAction() != 0 || keyCode != 66) {
                    return false;
                }
                editTextPassword.requestFocus();
                return true;
            }
        });
        if (!password.equals("")) {
            this.editTextPassword.setText(password);
        }
        // Final copy so the password listener submits through the dialog that hosts this form.
        final SweetAlertDialog sweetAlertDialog3 = sweetAlertDialog;
        this.editTextPassword.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != 0 || keyCode != 66) {
                    return false;
                }
                saveRegister(sweetAlertDialog3);
                return true;
            }
        });
        return LL;
    }
    /**
     * Same dialog as openDialogLicence, but the form has no device label and Save runs
     * saveUnRegister. There is no try/catch here, so a failure while building it propagates to the
     * caller.
     */
    public void openDialogLicenceUnRegister(String user_name, String password) {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this.context, 4);
        sweetAlertDialog.setTitleText(this.context.getResources().getString(R.string.registration_info)).setCustomView(LoadUnRegisterationForm(sweetAlertDialog, user_name, password)).setConfirmButton(this.context.getResources().getString(R.string.save), new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                saveUnRegister(sweetAlertDialog);
            }
        }).setCancelButton(this.context.getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        }).show();
        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal also runs the animated dismiss on the same dialog.
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * Builds the unregister form with only user name and password. editdeviceIdentigfier is left
     * as it is, so it still refers to the last register form, or is null if none was built.
     */
    LinearLayout LoadUnRegisterationForm(final SweetAlertDialog sweetAlertDialog,  String user_name, String password) {
        LinearLayout LL = new LinearLayout(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LL.setOrientation(LinearLayout.VERTICAL);
        LL.setLayoutParams(params);
        editTextUserName = new EditText(this.context);
        this.editTextPassword = new ShowHidePasswordEditText(this.context);
        this.editTextUserName.setHint(this.context.getResources().getString(R.string.user_name));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(1, 1, 1, 5);
        this.editTextUserName.setLayoutParams(params1);
        this.editTextUserName.setInputType(147456);
        this.editTextUserName.setLines(1);
        this.editTextUserName.setMaxLines(1);

        String lang_to_code = Resources.getSystem().getConfiguration().locale.getLanguage();
        String lang_code_based_on_prefrence = Locale.getDefault().getLanguage();
        boolean left_to_right = this.context.getResources().getBoolean(R.bool.is_right_to_left);
        // Same alignment rule as the register form.
        if (HelperQuantity.isRighttoLeft) {
            this.editTextPassword.setGravity(5);
            this.editTextUserName.setGravity(5);
            this.editTextPassword.setSelection(0);
            this.editTextPassword.setCursorVisible(false);
            this.editTextUserName.setSelection(0);
            this.editTextUserName.setCursorVisible(false);
            this.editTextUserName.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.editTextPassword.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            this.editTextPassword.setGravity(3);
            this.editTextUserName.setGravity(3);
            this.editTextPassword.setSelection(0);
            this.editTextPassword.setCursorVisible(false);
            this.editTextUserName.setSelection(0);
            this.editTextUserName.setCursorVisible(false);
            this.editTextUserName.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            this.editTextPassword.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        this.editTextPassword.setHint(this.context.getResources().getString(R.string.password));
        LL.addView(this.editTextUserName);
        LL.addView(this.editTextPassword);
        this.editTextUserName.requestFocus();
        if (!user_name.equals("")) {
            this.editTextUserName.setText(user_name);
        }
        this.editTextUserName.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != 0 || keyCode != 66) {
                    return false;
                }
                editTextPassword.requestFocus();
                return true;
            }
        });
        if (!password.equals("")) {
            this.editTextPassword.setText(password);
        }
        final SweetAlertDialog sweetAlertDialog3 = sweetAlertDialog;
        // Pressing the key in the password field submits the unregister request instead of
        // registering.
        this.editTextPassword.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != 0 || keyCode != 66) {
                    return false;
                }
                saveUnRegister(sweetAlertDialog3);
                return true;
            }
        });
        return LL;
    }

    private boolean isValidMail(String email) {
        return Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(email).matches();
    }

    /**
     * Accepts any text of 7 to 13 characters that is not made only of letters. "5551234" and
     * "abc1234" pass, while "abcdefgh" and "12345" fail.
     */
    private boolean isValidMobile(String phone) {
        if (!Pattern.matches("[a-zA-Z]+", phone) && phone.length() > 6 && phone.length() <= 13) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same validation order as saveRegister, then sends the current fingerprint from
     * getDeviceId to the unregister endpoint. Success clears the licence through
     * saveUnRegistartionData; Error goes to AlreadyUnRegistared; either path cancels the progress
     * dialog.
     */
    void saveUnRegister(final SweetAlertDialog dialog) {
        if (TextUtils.isEmpty(this.editTextUserName.getText())) {
            this.editTextUserName.setError(this.context.getResources().getString(R.string.msg_user));
        } else if (TextUtils.isEmpty(this.editTextPassword.getText())) {
            this.editTextPassword.setError(this.context.getResources().getString(R.string.msg_pwd));
        } else if (!isValidMail(this.editTextUserName.getText().toString().trim()) && !isValidMobile(this.editTextUserName.getText().toString())) {
            Toast.makeText(this.context, this.context.getString(R.string.invalid_username), 1).show();
        } else {
            dialog.dismissWithAnimation();
            RetrofitClient.changeTimeOut(false);
            String username = this.editTextUserName.getText().toString().trim();
            String password2 = this.editTextPassword.getText().toString();
            // Unlike saveRegister, this sends the new-style fingerprint, which may be the stored
            // one or "" if the permission was just requested.
            String nwDeviceId = getDeviceId();
            final String URL = Settings.unRegisterDevice() + Uri.encode(nwDeviceId) + "/" + Uri.encode(username) + "/" + Uri.encode(password2);
            Settings.session_id = "";
            try {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                         // The parameter named dialog hides the field, so the progress dialog is
                         // reached through CheckRegisteration.this.
                         CheckRegisteration.this.dialog = ProgressDialog.show(context, context.getString(R.string.unregistering), context.getString(R.string.wait), true);
                    }
                }, 0);
                ((RequestsInterface) RetrofitClient.getRetrofitInstance().create(RequestsInterface.class)).RegisterUser(URL).enqueue(new Callback<RegisterationResult>() {
                    public void onResponse(Call<RegisterationResult> call, Response<RegisterationResult> response) {
                        // An empty reply shows an error dialog whose confirm button reopens the
                        // unregister form with the typed credentials.
                        if (response.body() == null || response.body().getResult().size() == 0) {
                            new SweetAlertDialog(context, 1).setTitleText("Oops...").setContentText(context.getResources().getString(R.string.msg_user_name_error)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    openDialogLicenceUnRegister(editTextUserName.getText().toString(), editTextPassword.getText().toString());
                                }
                            }).show();
                            // Cancels the progress dialog set by the handler post above.
                            CheckRegisteration.this.dialog.cancel();
                            return;
                        }
                        String result = response.body().getResult().get(0).getResult();
                        if (result.equals("Success")) {
                            saveUnRegistartionData();
                        } else if (result.equals("Error")) {
                            AlreadyUnRegistared();
                        }
                        CheckRegisteration.this.dialog.cancel();
                    }

                    public void onFailure(Call<RegisterationResult> call, Throwable t) {
                        new SweetAlertDialog(context, 1).setTitleText("Oops...").setContentText(context.getResources().getString(R.string.msg_user_name_error)).show();
                        CheckRegisteration.this.dialog.cancel();
                    }
                });
            } catch (Exception e) {
                // An exception before enqueueing shows only an error dialog.
                new SweetAlertDialog(this.context, 1).setTitleText("Oops...").setContentText(this.context.getResources().getString(R.string.try_again_msg)).show();
            }
        }
    }

    /**
     * Clears the licence flag but keeps the stored fingerprint, so the same ID is sent if the
     * device registers again.
     */
    void saveUnRegistartionData() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("License", false);
        editor.commit();
        Settings.isRegistred = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, context.getString(R.string.msg_user_unregistred_success), 0).show();
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.refreshregistreation();
                }
            }
        });
    }

    /**
     * Handles a server Error on unregister. It clears both the licence flag and the stored
     * fingerprint in preferences, but Settings.deviceFingurePrint keeps its value until it is next
     * loaded. The toast is posted to the main looper, while the refresh runs on the calling
     * thread.
     */
    void AlreadyUnRegistared() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, context.getString(R.string.msg_user_unregistred), 0).show();

            }
        });
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("License", false);
        editor.putString("deviceIdentifierUnique", "");
        editor.commit();
        Settings.isRegistred = false;
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.refreshregistreation();
        }

    }


    /**
     * Builds the fingerprint from the first non-empty source: getNewMacAddr, then a telephony ID,
     * then ANDROID_ID, then Build.SERIAL. The chosen value is wrapped and hashed, e.g. "X" is
     * hashed as "pheXnix". If Settings already holds a fingerprint it is returned instead;
     * otherwise the new hash is saved to Settings and preferences, so the ID stays stable even if
     * the sources change.
     */
    String getNewDevieUnique()
    {
        String info = "";
        info = getNewMacAddr();
        if (info.equals("")) {
            TelephonyManager mngr = (TelephonyManager) context.getSystemService("phone");
            if (mngr != null) {
                // Anything but a granted phone-state permission asks MainActivity.mainActivity for
                // it and returns "" at once. The caller must retry after the user answers.
                if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
                    ActivityCompat.requestPermissions(MainActivity.mainActivity, new String[]{"android.permission.READ_PHONE_STATE"}, 100);
                    return  "";
                }
                // Older releases read getDeviceId. Newer ones may try getImei and otherwise fall
                // back to ANDROID_ID.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    info = mngr.getDeviceId();
                } else {
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O && Build.VERSION.SDK_INT<11) {
                        info = mngr.getImei();
                    }
                    if (info == null || info == "")
                    {
                        info = android.provider.Settings.Secure.getString( context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                    }
                }
                // Null from the telephony calls is turned into "" so the equals checks below
                // cannot throw.
                if (info == null)
                {
                    info = "";
                }
            }
        }
        // Also reached when the MAC was empty and no telephony manager was returned; exceptions
        // here are ignored and leave info empty.
        if (info.equals("")) {
            try {
                info = android.provider.Settings.Secure.getString( context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            } catch (Exception e) {

            }
        }
        // Build.SERIAL is the last source; if it is empty too, no fingerprint is produced and
        // nothing is stored.
        if (info.equals("")) {
            info = Build.SERIAL;
        }
        if (info.equals(""))
        {
            return "";
        }
        String md5 = md5("phe" + info + "nix");
        // A stored fingerprint from this run or from saveRegistartionData wins over the freshly
        // computed hash.
        if(!Settings.deviceFingurePrint.equals("")&& Settings.deviceFingurePrint!= null)
        {
            md5 = Settings.deviceFingurePrint;
        }
        else
        {
            Settings.deviceFingurePrint = md5;
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString("deviceIdentifierUnique", md5);
            editor.commit();
        }
        return md5;
    }
    /**
     * Like getMacAddr, but a wlan0 entry with a null address is skipped so scanning continues. The
     * fixed value "02:00:00:00:00:00" is treated as no address, so callers fall back to other ID
     * sources.
     */
    public static String getNewMacAddr()
    {
        String macAdress = "";
        try
        {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Only the first wlan network card with a hardware address is used.
                if (nif.getName().equalsIgnoreCase("wlan0")){
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes==null)
                {
                    continue;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // The byte is boxed for String.format, and %02X prints it as two unsigned
                    // uppercase hex digits, so -1 gives "FF".
                    res1.append(String.format("%02X:",b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                macAdress = res1.toString();
                break;
                }
            }
        }
        catch (Exception e) { }
        // Returning "" for this fixed address is what sends getNewDevieUnique on to the telephony,
        // ANDROID_ID and serial fallbacks.
        if (macAdress.equals("02:00:00:00:00:00"))
        {
            return "";
        }
        return macAdress;
    }


}
