package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

public class NewHomeworkFragment extends Fragment {

    public static final String TAG = "NewHomeworkFragment";
}
