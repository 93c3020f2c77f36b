package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

/** Named by the screens that open it; its own screen is not part of this work (DESIGN §7). */
public class PreviousWarningCardFragment extends Fragment {

    public static final String TAG = "PreviousWarningCardFragment";
}
