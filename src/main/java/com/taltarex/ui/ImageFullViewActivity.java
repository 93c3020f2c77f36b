package com.taltarex.ui;

import androidx.appcompat.app.AppCompatActivity;

/** Named by PreviewActivity, which starts it with AppUtils.EXTRA_IMAGE_PATH. */
public class ImageFullViewActivity extends AppCompatActivity {
}
