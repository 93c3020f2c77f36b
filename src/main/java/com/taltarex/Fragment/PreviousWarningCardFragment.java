package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

public class PreviousWarningCardFragment extends Fragment {

    public static final String TAG = "PreviousWarningCardFragment";
}
