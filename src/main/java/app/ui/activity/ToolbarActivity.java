/*
 * Base AppCompatActivity with a public ToolbarLayout field for subclasses and fragments to set up;
 * onCreate only calls the superclass.
 */
package app.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import tw.com.lanrifen.paymentkit.core.ui.ToolbarLayout;

public class ToolbarActivity extends AppCompatActivity {

    public ToolbarLayout toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
