package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

/** Named by FragmentHolderActivity. */
public class TeacherLeaveSummaryFragment extends Fragment {
}
