/*
 * Sets the subclass's layout in onCreate and keeps that layout's view with id toolbar, which stays
 * null when the layout has none; hasToolbar lets callers check before they use getToolbar.
 */
package core.base.ui;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taltarex.R;

/**
 * Base of the app's screens: sets the layout that the screen names as its content view and finds
 * the layout's toolbar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;

    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutResource runs inside the super call of a subclass's onCreate, before the rest
        // of that body, so it must not rely on state the body sets.
        setContentView(getLayoutResource());
        toolbar = findViewById(R.id.toolbar);
    }

    public boolean hasToolbar() {
        return toolbar != null;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** Closes the soft keyboard, whichever view of the screen it types into. */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
