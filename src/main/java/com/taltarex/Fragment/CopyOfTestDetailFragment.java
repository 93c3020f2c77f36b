package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

public class CopyOfTestDetailFragment extends Fragment {
}
