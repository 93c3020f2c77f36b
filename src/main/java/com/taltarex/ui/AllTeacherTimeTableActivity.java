/*
 * Reads the class id and name from the starting intent, titles the toolbar with the name and
 * stores the id where other code can read it. It then adds the timetable fragment once and passes
 * it the same id as an argument.
 */
package com.taltarex.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taltarex.Fragment.AllTeacherTimeTableFragment;
import com.taltarex.R;

/**
 * Holds a class's timetable: shows AllTeacherTimeTableFragment for the CLASS_ID it was started
 * with, titled with CLASS_NAME. selectedClassId follows the class the fragment shows.
 */
public class AllTeacherTimeTableActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance and is overwritten each time one is created.
     */
    public static int selectedClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra("TaltaRex.intent.extra.CLASS_NAME"));
        // Becomes 0 when the intent carries no CLASS_ID.
        selectedClassId = getIntent().getIntExtra("TaltaRex.intent.extra.CLASS_ID", 0);
        // Only on first creation, because after recreation the fragment manager restores the
        // fragment itself and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            AllTeacherTimeTableFragment fragment = new AllTeacherTimeTableFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("TaltaRex.intent.extra.CLASS_ID", selectedClassId);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, fragment).commit();
        }
    }
}
