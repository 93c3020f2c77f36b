package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

public class NewNoticeFragment extends Fragment {

    public static final String TAG = "NewNoticeFragment";
}
