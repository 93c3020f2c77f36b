package com.taltarex.ui;

import androidx.appcompat.app.AppCompatActivity;

/** Named by PreviewActivity, which starts it with AppUtils.EXTRA_IMAGE_PATH; its screen is not part of this work. */
public class ImageFullViewActivity extends AppCompatActivity {
}
