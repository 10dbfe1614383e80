/*
 * Shows a dialog for editing the note attached to one order-detail quantity record in the local
 * database. On creation it loads the quantity record for orderDetailsId, prefills the text box
 * with the first stored note of the note_details type, and puts that note's id in note_id. Done
 * with text writes the note through updateOrderDetailsInfoQuestion. Done with empty text deletes
 * the existing note, if there is one. Done and cancel both close the dialog.
 */
package com.lormedor.phenixsmartwaiter.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Model.DetailsInfo;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.List;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class DialogUpdateNote extends Dialog {
    Context context;
    TextView note_id;
    DetailsQuantity detaileds;
    LocalDataBaseManager localDataBaseManager;
    int localItemId;
    public  int orderDetailsId;


    public DialogUpdateNote(Context context,int localItemId, int orderDetailsId) {
        super(context);
        this.context = context;
        this.localItemId=localItemId;
        localDataBaseManager = new LocalDataBaseManager(context);
        this.orderDetailsId = orderDetailsId;
        setContentView(R.layout.dialog_note);
        set_display_settings();
        show();
    }

    void set_display_settings() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int display_width = metrics.widthPixels;
        int display_height = metrics.heightPixels;
        WindowManager.LayoutParams params = new  WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.gravity= Gravity.CENTER;
        // Full screen width, in contrast to the 95% width used by the transfer dialog.
        params.width = (int) (display_width *1.0f);

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);
    }


    void InitNoteInfo(EditText editText){
        // Depends on detaileds, so InitDialog must assign it first. A null list clears the box,
        // while an empty list leaves it as the layout set it.
        List<DetailsInfo> detailsInfos = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.note_details,detaileds.getOrder_details_quantity_id());
        if(detailsInfos!=null){
            if(detailsInfos.size()!=0){
                note_id.setText(String.valueOf(detailsInfos.get(0).getQuantity_detail_id()));
                editText.setText(detailsInfos.get(0).getInfo_text().toString());
                // Places the cursor after the existing text so typing appends to the note.
                editText.setSelection(detailsInfos.get(0).getInfo_text().toString().length());
            }
        }else{
            editText.setText("");
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitDialog();
    }

    void InitDialog(){

        EditText editText = findViewById(R.id.editext);
        note_id = findViewById(R.id.note_id);
        // Must run before InitNoteInfo and before any click, because both look up notes by this
        // record's quantity id.
        detaileds = localDataBaseManager.selectQunantityByDetailsId(orderDetailsId);
        InitNoteInfo(editText);
        FloatingTextButton doneButton = findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String note = editText.getText().toString();
                if(!note.equals("")&&note!="") {
                    // Builds a note record with id 0, the note_details type and the current
                    // quantity id, and hands the write to the database manager.
                    DetailsInfo detailsInfo = new DetailsInfo(0, note, orderDetailsId, -1, -1, Settings.note_details, 0.0, detaileds.getOrder_details_quantity_id(), "");
                    localDataBaseManager.updateOrderDetailsInfoQuestion(detailsInfo,  Settings.note_details);
                } else {
                        // Clearing the text deletes only the first stored note for this quantity
                        // and confirms with a toast. If there is none, nothing is changed.
                        List<DetailsInfo> detailsInfos = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.note_details, detaileds.getOrder_details_quantity_id());
                        if(detailsInfos!=null){
                            if(detailsInfos.size()!=0){
                                int note_id = detailsInfos.get(0).getQuantity_detail_id();
                                localDataBaseManager.deleteDetailsInfoById(note_id);
                                Toast.makeText(context,context.getResources().getString(R.string.note_deleted),Toast.LENGTH_LONG).show();
                            }
                        }
                }
                // Closes after either branch, so the dialog ends whether the note was saved,
                // deleted or left unchanged.
                dismiss();
            }
        });
        FloatingTextButton cancelBtn = findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }



}
