package com.taltarex.ui;

import androidx.appcompat.app.AppCompatActivity;

public class AppointmentListActivity extends AppCompatActivity {
}
