/*
 * Minimal activity that only inflates its layout on creation, with no other setup or state.
 */
package com.lormedor.phenixsmartwaiter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivitytest extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activitytest);
    }
}
