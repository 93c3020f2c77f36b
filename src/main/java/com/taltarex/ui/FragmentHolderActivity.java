/*
 * Shows one screen, chosen by the launching intent, inside a single container, so many list and
 * form screens share this activity. onCreate reads the frag_tag extra and matches it, ignoring
 * case, against the known tags. It reuses a fragment already registered under that tag or creates
 * a new one, then sets the action bar title, attaches arguments and replaces the contentFrame
 * container with no transition. Back presses, including the toolbar's up arrow, go first to the
 * fragments on screen. The activity handles a press itself only when no fragment claims it.
 */
package com.taltarex.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.taltarex.Fragment.AdminContactFragment;
import com.taltarex.Fragment.AllTeacherTimeTableFragment;
import com.taltarex.Fragment.AttendanceReportFragment;
import com.taltarex.Fragment.CreateDiaryFragment;
import com.taltarex.Fragment.HomeworkNoticeFragment;
import com.taltarex.Fragment.NewHomeworkFragment;
import com.taltarex.Fragment.NewNoticeFragment;
import com.taltarex.Fragment.NewNoticeFragmentCoordinator;
import com.taltarex.Fragment.NewWarningCardFragment;
import com.taltarex.Fragment.PreviousNoticeFragment;
import com.taltarex.Fragment.PreviousWarningCardFragment;
import com.taltarex.Fragment.PreviousWorkFragment;
import com.taltarex.Fragment.StudentAttendanceCalendarFargment;
import com.taltarex.Fragment.StudentLeaveSummaryFragment;
import com.taltarex.Fragment.StudentListFragment;
import com.taltarex.Fragment.TeacherLeaveSummaryFragment;
import com.taltarex.R;
import com.taltarex.utils.AppUtils;

import core.base.ui.BaseActivity;
import core.base.ui.BaseFragment;

/**
 * This activity holds the fragments that need to launch inside it.
 */
public class FragmentHolderActivity extends BaseActivity {

    /**
     * The returned layout must contain the contentFrame container, because every branch of
     * onCreate replaces its fragment into that id.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fragment_holder;
    }

    @Override
    public void onBackPressed() {
        // The press is offered to each fragment the manager holds, in the order getFragments
        // returns them. Fragments that are not a BaseFragment are skipped. The first one whose
        // handleBackPress returns true ends the loop. With no fragments, or none that claims the
        // press, the inherited handling runs.
        boolean backPressedHandled = false;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        for (final Fragment fragment : fragmentManager.getFragments()) {
            if (!(fragment instanceof BaseFragment)) {
                continue;
            }

            // The flag is overwritten for each fragment asked. The break is what keeps a true
            // result from being replaced by a later fragment that returns false.
            backPressedHandled = ((BaseFragment)fragment).handleBackPress();
            if (backPressedHandled) {
                break;
            }
        }

        if (!backPressedHandled) {
            super.onBackPressed();
        }
    }

    /**
     * Rule: whenever the intent has extras, they must hold frag_tag, because fragTag is compared
     * with no null check. Some branches commit their own transaction and return at once. The
     * others fall through to the shared commit at the end. An unknown tag returns before any
     * transaction is built, so the container stays empty.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Fragment contactfragment;
        Bundle nBundle;
        final FragmentManager fragmentManager;
        FragmentTransaction fragTransaction;
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            // With home-as-up enabled, the toolbar arrow reports android.R.id.home.
            // onOptionsItemSelected sends that through onBackPressed, so fragments can intercept
            // it.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(
                    AppUtils.getDrawable(FragmentHolderActivity.this, R.drawable.ic_up));
        }
        // This Bundle is filled only by branches that build their own argument set. Branches that
        // pass the intent's whole extras leave it unused.
        nBundle = new Bundle();
        // An intent with no extras adds no fragment, so the activity shows only its layout.
        if (getIntent().getExtras() != null) {
            final String fragTag = getIntent().getExtras().getString("TaltaRex.intent.extra.frag_tag");
            fragmentManager = getSupportFragmentManager();
            // The parent id is read for every launch, but only the PreviousNoticeFragment branch
            // forwards it.
            final String Parent_id = getIntent().getExtras().getString(
                    "TaltaRex.intent.extra.PARENT_ID");
            // Matching ignores case, so "attendancereport" also selects this branch. The lookup
            // below uses the tag as received, while the transaction registers the fixed spelling
            // "AttendanceReport".
            if (fragTag.equalsIgnoreCase("AttendanceReport")) {
                // A fragment the manager already holds under this tag, such as one restored with
                // the activity, is reused. A new instance is made only when none is found.
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                if (contactfragment == null) {
                    contactfragment = new AttendanceReportFragment();
                }
                // Example: a name extra of "Class 5" gives the title "Attendance - Class 5".
                // Without that key, the title comes from AppUtils.formatTitle("Attendance").
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.name")) {
                    getSupportActionBar().setTitle("Attendance - " + getIntent().getExtras().getString(
                            "TaltaRex.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Attendance"));
                }
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, "AttendanceReport");
                // Only the student id and the extra_activity_from value are forwarded. A missing
                // STUDENT_ID reads as 0, the default of Bundle.getInt.
                nBundle.putInt("TaltaRex.intent.extra.STUDENT_ID", getIntent().getExtras().getInt(
                        "TaltaRex.intent.extra.STUDENT_ID"));
                nBundle.putString("extra_activity_from",
                        getIntent().getExtras().getString("extra_activity_from"));
                // The arguments are attached after replace is queued but before the shared commit,
                // so the fragment has them when the transaction runs.
                contactfragment.setArguments(nBundle);
            } else if (fragTag.equalsIgnoreCase(PreviousWorkFragment.TAG)) {
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                if (contactfragment == null) {
                    contactfragment = new PreviousWorkFragment();
                }
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.name")) {
                    getSupportActionBar().setTitle("Homework - " + getIntent().getExtras().getString(
                            "TaltaRex.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Homework"));
                }
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, PreviousWorkFragment.TAG);
                nBundle.putInt("TaltaRex.intent.extra.STUDENT_ID", getIntent().getExtras().getInt(
                        "TaltaRex.intent.extra.STUDENT_ID"));
                nBundle.putString("extra_activity_from",
                        getIntent().getExtras().getString(
                                "extra_activity_from"));
                contactfragment.setArguments(nBundle);
            } else if (fragTag.equalsIgnoreCase(HomeworkNoticeFragment.class.getSimpleName())) {
                // A student's works ("Homework") or notices, titled by that list type; the
                // fragment gets all the extras.
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                if (contactfragment == null) {
                    contactfragment = new HomeworkNoticeFragment();
                }
                getSupportActionBar().setTitle(AppUtils.formatTitle(getIntent().getExtras().getString("extra_activity_from")));
                contactfragment.setArguments(getIntent().getExtras());
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, HomeworkNoticeFragment.class.getSimpleName());
            } else if (fragTag.equalsIgnoreCase("PreviousNoticeFragment")) {
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                // A fresh Bundle replaces the earlier one, so this fragment receives the parent id
                // and nothing else from the intent.
                nBundle = new Bundle();
                if (contactfragment == null) {
                    contactfragment = new PreviousNoticeFragment();
                }

                // Example: a name extra of "Class 5" gives "Notice - Class 5"; otherwise the
                // formatted title "Notice" is used.
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.name")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString(
                            "TaltaRex.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
                }
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, "PreviousNoticeFragment");

                nBundle.putString("TaltaRex.intent.extra.PARENT_ID", Parent_id);
                contactfragment.setArguments(nBundle);
                // This branch commits on its own and returns, so the shared commit at the end of
                // onCreate is not reached.
                fragTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragTransaction.commit();
                return;
            } else if (fragTag.equalsIgnoreCase(AllTeacherTimeTableFragment.TAG)) {
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                nBundle = new Bundle();
                if (contactfragment == null) {
                    contactfragment = new AllTeacherTimeTableFragment();
                }
                // The title is fixed, whatever extras are present.
                getSupportActionBar().setTitle(AppUtils.formatTitle("Timetable"));
                // Unlike the notice branches, CLASS_ID is read here as a String and parsed. The
                // caller must send it as decimal text, such as "12", which becomes the int 12. Any
                // other form makes Integer.parseInt throw.
                nBundle.putInt("TaltaRex.intent.extra.CLASS_ID", Integer.parseInt(getIntent().getExtras().getString(
                        "TaltaRex.intent.extra.CLASS_ID")));
                // USER_TYPE is always "parent" in this branch, whatever the caller sent.
                nBundle.putString("TaltaRex.intent.extra.USER_TYPE", "parent");
                contactfragment.setArguments(nBundle);
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, AllTeacherTimeTableFragment.TAG);
                fragTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragTransaction.commit();
                return;

            } else if (fragTag.equalsIgnoreCase(NewNoticeFragment.TAG)) {
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                nBundle = new Bundle();
                if (contactfragment == null) {
                    contactfragment = new NewNoticeFragment();
                }

                // Example: CLASS_NAME "5A" gives "Notice - 5A". Without it the fallback is the
                // formatted plural "Notices", unlike the coordinator branch, which uses "Notice".
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString(
                            "TaltaRex.intent.extra.CLASS_NAME"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notices"));
                }
                // A missing CLASS_ID or TEACHER_CLASS_ID reaches the fragment as 0, and DATE is
                // always true here.
                nBundle.putInt("TaltaRex.intent.extra.CLASS_ID", getIntent().getExtras().getInt(
                        "TaltaRex.intent.extra.CLASS_ID"));
                nBundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID",
                        getIntent().getExtras().getInt("TaltaRex.intent.extra.TEACHER_CLASS_ID"));
                nBundle.putBoolean("TaltaRex.intent.extra.DATE", true);
                // is_admin and TEACHER_ID are copied only when present. The fragment's arguments
                // then lack these keys entirely, rather than holding false or null.
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.is_admin")) {
                    nBundle.putBoolean("TaltaRex.intent.extra.is_admin", getIntent().getExtras().getBoolean(
                            "TaltaRex.intent.extra.is_admin"));
                }
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.TEACHER_ID")) {
                    nBundle.putString("TaltaRex.intent.extra.TEACHER_ID",
                            getIntent().getExtras().getString("TaltaRex.intent.extra.TEACHER_ID"));
                }
                contactfragment.setArguments(nBundle);
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, NewNoticeFragment.TAG);
                fragTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragTransaction.commit();
                return;
            }
             else if (fragTag.equalsIgnoreCase("CreateDiaryFragment")) {
                // No fallback title exists in this branch, so the caller is expected to supply
                // CLASS_NAME for the "Planner - " title.
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                if (contactfragment == null) {
                    contactfragment = new CreateDiaryFragment();
                }
                getSupportActionBar().setTitle("Planner - " + getIntent().getExtras().getString(
                        "TaltaRex.intent.extra.CLASS_NAME"));
                // The fragment receives the intent's entire extras Bundle, frag_tag and all.
                contactfragment.setArguments(getIntent().getExtras());
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, "CreateDiaryFragment");
            } else if (fragTag.equalsIgnoreCase("AdminNoteFragment")) {
                // The tag "AdminNoteFragment" maps to AdminContactFragment. No arguments are set,
                // so nothing from the intent reaches it.
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                if (contactfragment == null) {
                    contactfragment = new AdminContactFragment();
                }
                getSupportActionBar().setTitle("Admin Note");

                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, "AdminNoteFragment");
            } else if (fragTag.equalsIgnoreCase("StudentLeaveFragment")) {
                // This branch and the teacher leave branch below each set a fixed title and pass
                // no arguments.
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                if (contactfragment == null) {
                    contactfragment = new StudentLeaveSummaryFragment();
                }
                getSupportActionBar().setTitle("Student Leaves");
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, "StudentLeaveFragment");
            } else if (fragTag.equalsIgnoreCase("TeacherLeaveFragment")) {
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                if (contactfragment == null) {
                    contactfragment = new TeacherLeaveSummaryFragment();
                }
                getSupportActionBar().setTitle("Teacher Leaves");
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, "TeacherLeaveFragment");
            } else if(fragTag.equalsIgnoreCase(NewHomeworkFragment.TAG)){
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                nBundle = new Bundle();
                if (contactfragment == null) {
                    contactfragment = new NewHomeworkFragment();
                }
               // Without CLASS_NAME, this branch sets no title. Only TEACHER_CLASS_ID, with a
               // default of 0, and DATE set to true are forwarded.
               if(getIntent().getExtras().containsKey("TaltaRex.intent.extra.CLASS_NAME")){
                   getSupportActionBar().setTitle("Work - " + getIntent().getExtras().getString(
                           "TaltaRex.intent.extra.CLASS_NAME"));
               }

                nBundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID",
                        getIntent().getExtras().getInt("TaltaRex.intent.extra.TEACHER_CLASS_ID"));
                nBundle.putBoolean("TaltaRex.intent.extra.DATE", true);
                contactfragment.setArguments(nBundle);
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, NewHomeworkFragment.TAG);
                fragTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragTransaction.commit();
                return;
            } else if (fragTag.equalsIgnoreCase(NewNoticeFragmentCoordinator.TAG)) {
                // Builds the same arguments as the NewNoticeFragment branch, key for key. It
                // differs only in the fragment class, the tag and the fallback title "Notice".
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                nBundle = new Bundle();
                if (contactfragment == null) {
                    contactfragment = new NewNoticeFragmentCoordinator();
                }

                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString(
                            "TaltaRex.intent.extra.CLASS_NAME"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
                }
                nBundle.putInt("TaltaRex.intent.extra.CLASS_ID", getIntent().getExtras().getInt(
                        "TaltaRex.intent.extra.CLASS_ID"));
                nBundle.putInt("TaltaRex.intent.extra.TEACHER_CLASS_ID",
                        getIntent().getExtras().getInt("TaltaRex.intent.extra.TEACHER_CLASS_ID"));
                nBundle.putBoolean("TaltaRex.intent.extra.DATE", true);
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.is_admin")) {
                    nBundle.putBoolean("TaltaRex.intent.extra.is_admin", getIntent().getExtras().getBoolean(
                            "TaltaRex.intent.extra.is_admin"));
                }
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.TEACHER_ID")) {
                    nBundle.putString("TaltaRex.intent.extra.TEACHER_ID",
                            getIntent().getExtras().getString("TaltaRex.intent.extra.TEACHER_ID"));
                }
                contactfragment.setArguments(nBundle);
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, NewNoticeFragmentCoordinator.TAG);
                fragTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragTransaction.commit();
                return;
            }else if (fragTag.equalsIgnoreCase(PreviousWarningCardFragment.TAG)) {
                if (getIntent().getExtras() != null
                        && getIntent().getExtras().containsKey("TaltaRex.intent.extra.card_type")) {
                    // A card_type of "W" or "w" gives "Warning Cards"; any other value gives
                    // "Appreciation Cards". With no card_type key, this branch leaves the title
                    // unchanged.
                    if (getIntent().getExtras().getString("TaltaRex.intent.extra.card_type").equalsIgnoreCase("W")) {
                        getSupportActionBar().setTitle("Warning Cards");
                    } else {
                        getSupportActionBar().setTitle("Appreciation Cards");
                    }
                }
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                if (contactfragment == null) {
                    contactfragment = new PreviousWarningCardFragment();
                }
                // The card fragments, the attendance calendar and the student list all receive the
                // full extras. That includes card_type, which this activity reads only for the
                // title.
                contactfragment.setArguments(getIntent().getExtras());
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, PreviousWarningCardFragment.TAG);
            } else if (fragTag.equalsIgnoreCase(StudentAttendanceCalendarFargment.TAG)) {
                // Here the name extra becomes the whole title, with no prefix; the fallback is
                // "Student Attendance".
                if (getIntent().getExtras().containsKey("TaltaRex.intent.extra.name")) {
                    getSupportActionBar().setTitle(
                            getIntent().getExtras().getString("TaltaRex.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle("Student Attendance");
                }
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                if (contactfragment == null) {
                    contactfragment = new StudentAttendanceCalendarFargment();
                }
                contactfragment.setArguments(getIntent().getExtras());
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, StudentAttendanceCalendarFargment.TAG);
            } else if (fragTag.equalsIgnoreCase(NewWarningCardFragment.TAG)) {
                // The title is "Warning Cards" whatever card_type holds, unlike the previous-cards
                // branch.
                getSupportActionBar().setTitle("Warning Cards");
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                if (contactfragment == null) {
                    contactfragment = new NewWarningCardFragment();
                }
                contactfragment.setArguments(getIntent().getExtras());
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, NewWarningCardFragment.TAG);
            } else if (fragTag.equalsIgnoreCase(StudentListFragment.class.getSimpleName())) {
                // The tag matched here is the class's simple name, "StudentListFragment".
                getSupportActionBar().setTitle("Students");
                contactfragment = fragmentManager.findFragmentByTag(fragTag);
                if (contactfragment == null) {
                    contactfragment = new StudentListFragment();
                }
                contactfragment.setArguments(getIntent().getExtras());
                fragTransaction = fragmentManager.beginTransaction();
                fragTransaction.replace(R.id.contentFrame, contactfragment, StudentListFragment.class.getSimpleName());
            } else
                return;

            // Reached only by branches that did not commit on their own. The shared tail gives
            // them the same no-transition commit.
            fragTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            fragTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow goes through onBackPressed, so it follows the same fragment-first path as
        // the back key. Every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
