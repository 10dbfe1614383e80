/*
 * Screen that shows activity_drag_line; it extends AppCompatActivity directly, so no navigation
 * drawer wraps it.
 */
package com.lormedor.phenixsmartwaiter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DragLineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_line);
    }
}
