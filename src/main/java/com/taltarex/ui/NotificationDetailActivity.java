/*
 * Sends an incoming notification on to a screen. It reads the notice type from the launching
 * intent, picks a target activity for a known type and copies the id, type, class id, extra data
 * and student id into that target's extras. It then starts the target and finishes itself whether
 * or not a target was found.
 */
package com.taltarex.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.taltarex.Fragment.PreviousWarningCardFragment;
import com.taltarex.R;
import com.taltarex.utils.AppUtils;

import core.base.ui.BaseActivity;

public class NotificationDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.content_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Requires extras that contain a non-null notice type; otherwise nothing starts and the
        // activity only finishes.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppUtils.KEY_NOTICE_TYPE) && getIntent().getStringExtra(AppUtils.KEY_NOTICE_TYPE) != null) {
            Bundle bundle = new Bundle();
            Intent intent = null;


            // Types are matched ignoring case. Notice and Work both open NotificationViewActivity,
            // and the NOTICE_TYPE extra copied below carries which of the two it was.
            if (getIntent().getStringExtra(AppUtils.KEY_NOTICE_TYPE).equalsIgnoreCase("Notice")) {

                intent = new Intent(NotificationDetailActivity.this, NotificationViewActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.KEY_NOTICE_TYPE).equalsIgnoreCase("Work")) {

                intent = new Intent(NotificationDetailActivity.this, NotificationViewActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.KEY_NOTICE_TYPE).equalsIgnoreCase("WCardApproval")) {

                intent = new Intent(NotificationDetailActivity.this, AdminWaningCardActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.KEY_NOTICE_TYPE).equalsIgnoreCase("WCardParent")) {

                // The fragment tag and CALL_FROM are put on the intent directly; the shared bundle
                // is merged in afterwards.
                intent = new Intent(NotificationDetailActivity.this, FragmentHolderActivity.class);
                intent.putExtra("TaltaRex.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                intent.putExtra("TaltaRex.intent.extra.CALL_FROM", "Dashboard");
            } else if (getIntent().getStringExtra(AppUtils.KEY_NOTICE_TYPE).equalsIgnoreCase("ParentNoteComment")) {

                intent = new Intent(NotificationDetailActivity.this, AdminNoteDetailActivity.class);
            } else if (getIntent().getStringExtra(AppUtils.KEY_NOTICE_TYPE).equalsIgnoreCase("Outpass")) {

                intent = new Intent(NotificationDetailActivity.this, OutpassActivity.class);
            }

            // Every target gets the same keys; a source extra that is absent is copied as null.
            bundle.putString("extra_activity_from", "Notification");
            bundle.putString("TaltaRex.intent.extra.ID", getIntent().getStringExtra(AppUtils.KEY_ID));
            bundle.putString("TaltaRex.intent.extra.NOTICE_TYPE", getIntent().getStringExtra(AppUtils.KEY_NOTICE_TYPE));

            bundle.putString("TaltaRex.intent.extra.CLASS_ID", getIntent().getStringExtra(AppUtils.KEY_CLASS_ID));
            bundle.putString(AppUtils.KEY_EXTRA_DATA, getIntent().getStringExtra(AppUtils.KEY_EXTRA_DATA));
            bundle.putString("TaltaRex.intent.extra.STUDENT_ID", getIntent().getStringExtra(AppUtils.KEY_STUDENT_ID));
            // An unmatched type leaves intent null, so nothing is started.
            if (intent != null)
                startActivity(intent.putExtras(bundle));
        }
        // Runs in every path, so this screen closes whether or not it started a target.
        finish();
    }
}
