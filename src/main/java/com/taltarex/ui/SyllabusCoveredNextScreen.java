package com.taltarex.ui;

import androidx.appcompat.app.AppCompatActivity;

public class SyllabusCoveredNextScreen extends AppCompatActivity {
}
