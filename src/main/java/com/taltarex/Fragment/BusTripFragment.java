package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

/** The TRIP page of BusTripActivity; the first commit only places it in the pager. */
public class BusTripFragment extends Fragment {
}
