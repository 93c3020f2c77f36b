/*
 * Gives fragments a ButterKnife binding helper, to be called once their view exists, and a Back
 * hook whose default of false leaves the press to the holding screen.
 */
package core.base.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: binds the fragment's views and lets the holding screen offer it
 * the Back press.
 */
public class BaseFragment extends Fragment {

    /** Binds the fragment's @BindView fields and @OnClick methods to the given view. */
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    /** Returns true when the fragment took the Back press. */
    public boolean handleBackPress() {
        return false;
    }
}
