package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

/** Only named by the joined screens; its own screen is not part of this work. */
public class ApprovedWorkFragment extends Fragment {
}
