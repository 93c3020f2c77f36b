package com.taltarex.Fragment;

import androidx.fragment.app.Fragment;

public class ApprovedWorkFragment extends Fragment {
}
