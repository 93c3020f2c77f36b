package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

/** The STUDENTS page of BusTripActivity; the first commit only places it in the pager. */
public class VehicleStudent extends Fragment {
}
