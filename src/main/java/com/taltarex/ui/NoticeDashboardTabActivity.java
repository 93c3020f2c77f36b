package com.taltarex.ui;

import androidx.appcompat.app.AppCompatActivity;

/** Only started from the joined screens; its own screen is not part of this work (DESIGN §7). */
public class NoticeDashboardTabActivity extends AppCompatActivity {
}
