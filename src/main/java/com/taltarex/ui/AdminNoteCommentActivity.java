/*
 * Activity with no members of its own beyond AppCompatActivity.
 */
package com.taltarex.ui;

import androidx.appcompat.app.AppCompatActivity;

public class AdminNoteCommentActivity extends AppCompatActivity {
}
