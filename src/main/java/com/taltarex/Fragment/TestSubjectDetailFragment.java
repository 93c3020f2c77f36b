package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

public class TestSubjectDetailFragment extends Fragment {
}
