package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

/** Named by FragmentHolderActivity; its own screen is not part of this work (DESIGN §7). */
public class CreateDiaryFragment extends Fragment {
}
