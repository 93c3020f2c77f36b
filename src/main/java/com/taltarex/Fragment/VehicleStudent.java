package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

/** The STUDENTS page of BusTripActivity. */
public class VehicleStudent extends Fragment {
}
