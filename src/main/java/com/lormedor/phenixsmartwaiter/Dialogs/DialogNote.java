/*
 * A dialog that edits the note held by a DetailsQuantity object given by the caller. On creation
 * it fills the text field with the existing note and puts the cursor at the end. Done writes the
 * field's text into details.Note on that same object and closes the dialog. Cancel closes it
 * without touching the note. The window is as wide as the screen.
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

import androidx.annotation.NonNull;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.R;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class DialogNote extends Dialog {
    public DetailsQuantity details;
    Context context;
    int localItemId;
    LocalDataBaseManager localDataBaseManager;

    public DialogNote(@NonNull Context context, int localItemId, DetailsQuantity details) {
        super(context);
        this.context = context;
        this.localItemId = localItemId;
        localDataBaseManager = new LocalDataBaseManager(context);
        // The object is stored, not copied, so edits made here reach whoever passed it in.
        this.details = details;
        setContentView(R.layout.dialog_note);
        set_display_settings();
        show();
    }

    void set_display_settings() {
        DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());

        layoutParams.gravity = Gravity.CENTER;
        // A factor of 1.0 gives the full screen width, so a 1080-pixel screen gives a 1080-pixel
        // dialog.
        layoutParams.width = (int) (((float) screenWidth) * 1.0f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    void InitNoteInfo(EditText editext) {
        // details.Note must be non-null here, because equals is called on it. An empty note leaves
        // the field blank.
        if (!details.Note.equals("")) {
            editext.setText(details.Note);
            editext.setSelection(details.Note.length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InitDialog();
    }

    void InitDialog() {
        EditText editext = findViewById(R.id.editext);
        InitNoteInfo(editext);
        FloatingTextButton done_button = findViewById(R.id.done_button);
        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text replaces details.Note on the shared object, so the caller sees the new
                // note after the dialog closes.
                if (!editext.getText().equals(""))
                    details.Note = editext.getText().toString();

                dismiss();
            }
        });

        FloatingTextButton cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

}
