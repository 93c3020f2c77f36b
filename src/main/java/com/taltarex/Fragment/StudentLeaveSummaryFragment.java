package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

/** Named by FragmentHolderActivity. */
public class StudentLeaveSummaryFragment extends Fragment {
}
