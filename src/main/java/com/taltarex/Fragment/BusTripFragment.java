package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

/** The TRIP page of BusTripActivity. */
public class BusTripFragment extends Fragment {
}
