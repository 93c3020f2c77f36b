package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

public class NewNoticeFragmentCoordinator extends Fragment {

    public static final String TAG = "NewNoticeFragmentCoordinator";
}
