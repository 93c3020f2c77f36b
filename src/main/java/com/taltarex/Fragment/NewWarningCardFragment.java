package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

public class NewWarningCardFragment extends Fragment {

    public static final String TAG = "NewWarningCardFragment";
}
