package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

/** Named by FragmentHolderActivity. */
public class AdminContactFragment extends Fragment {
}
