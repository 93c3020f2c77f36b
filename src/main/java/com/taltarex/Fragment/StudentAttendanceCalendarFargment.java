package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

public class StudentAttendanceCalendarFargment extends Fragment {

    public static final String TAG = "StudentAttendanceCalendarFargment";
}
