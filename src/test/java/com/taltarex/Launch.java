/*
 * Drives one activity from system properties and prints what it shows. launch signs the user in
 * through Host, builds an Intent from -Dactivity and -Dextras, and starts the activity, or
 * FragmentHolderActivity with a fragment placed in contentFrame. After settling the server it
 * prints the title, visible texts, empty fields, fragment arguments and the count of tappable
 * images. It then applies the optional steps in a fixed order (type, tab, tap, click or choose,
 * option, scroll, confirm, menu), settling after each, and finally reports permission requests, a
 * showing dialog, the latest toast, a started activity and whether the activity is finishing.
 */
package com.taltarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.taltarex.server.SchoolServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command, like `am start` on a device:
 * mvn -q test -Dtest=Launch -Dactivity=ui.FreeTeachersActivity -Duser=3 -Dextras="KEY=s:text,N=i:5,B=b:true"
 * Extra types: s text, i int, b boolean, u list of Uris split by ';', f a file copied into the
 * app's external files folder (its path is the extra). -Dtap=N taps the N-th shown tappable image.
 * After -Dtap and -Dclick: -Doption=N selects the options-menu item with id (or id name) N,
 * -Dscroll=<id name> scrolls that list to its end, -Dconfirm presses the latest alert's positive
 * button; -Dclick, -Doption, -Dscroll and -Dconfirm print the screen again. -Dtype=text first fills
 * the first empty field, and the screen is printed again after -Dtap. -Dtab=N first selects the N-th tab.
 * -Dqualifiers=h1000dp gives the device that configuration (a taller screen shows longer lists).
 * -Dmenu=N picks the N-th item of the latest popup menu. -Dgrant=PERMISSION grants it first.
 * -Dfragment=<class under com.taltarex> places that fragment, the extras as its arguments, in the
 * activity's contentFrame (-Dactivity=ui.FragmentHolderActivity, started without extras).
 * Starts the stand-in server, signs the user in, starts the activity and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // The session is stored before the Intent is built and the activity started; the user
        // defaults to 3.
        SchoolServer server = Host.signIn(Integer.parseInt(System.getProperty("user", "3")));
        if (System.getProperty("qualifiers") != null) {
            // Applied before the activity is built, so its first layout already uses the
            // configuration; h1000dp gives a screen 1000dp tall.
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName("com.taltarex." + System.getProperty("activity", "ui.FreeTeachersActivity")));
        String extras = System.getProperty("extras", "");
        // An empty -Dextras adds nothing; otherwise entries are split on commas, so no value can
        // itself contain a comma.
        for (String extra : extras.isEmpty() ? new String[0] : extras.split(",")) {
            // Each entry reads KEY=t:value: the key ends at the first '=', the type is the single
            // character after it, and the value starts two characters later. For N=i:5 the key is
            // N, the type i and the value 5. An entry with no '=' makes indexOf return -1, and
            // substring throws.
            String key = extra.substring(0, extra.indexOf('='));
            String type = extra.substring(key.length() + 1, key.length() + 2);
            String value = extra.substring(key.length() + 3);
            if (type.equals("i")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (type.equals("b")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (type.equals("u")) {
                ArrayList<Uri> uris = new ArrayList<>();
                // The value is split on ';', so u:a;b gives a list of two Uris.
                for (String uri : value.split(";")) {
                    uris.add(Uri.parse(uri));
                }
                intent.putParcelableArrayListExtra(key, uris);
            } else if (type.equals("f")) {
                // The file is copied by its bare name into the app's external files folder,
                // replacing an earlier copy, and the copy's absolute path becomes the extra.
                File copy = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                        new File(value).getName());
                Files.copy(new File(value).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                intent.putExtra(key, copy.getAbsolutePath());
            } else {
                // Any letter not handled above, s included, gives a String extra.
                intent.putExtra(key, value);
            }
        }
        if (System.getProperty("grant") != null) {
            // Granted on the application before the activity is built, so permission checks made
            // during setup already see it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(System.getProperty("grant"));
        }
        String fragment = System.getProperty("fragment");
        // setup runs create, start, resume and visible. With -Dfragment the activity gets a copy
        // of the Intent with no extras, and the extras go to the fragment instead.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                fragment == null ? intent : new Intent(intent).replaceExtras((Bundle) null)).setup().get();
        if (fragment != null) {
            // -Dfragment=<class under com.taltarex>: that fragment, handed the extras as its
            // arguments, in the activity's contentFrame (FragmentHolderActivity's).
            Fragment page = (Fragment) Class.forName("com.taltarex." + fragment).newInstance();
            // The extras are read from the original Intent, which still holds them because only
            // the copy was emptied.
            page.setArguments(intent.getExtras());
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentFrame, page, fragment).commitNow();
        }
        // Settling before printing puts the data loaded at start on screen.
        Host.settle(server);
        // An AppCompatActivity with a support action bar reports that bar's title; any other
        // activity reports its own title.
        CharSequence title = activity instanceof AppCompatActivity
                && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("== " + activity.getClass().getSimpleName() + " as user "
                + System.getProperty("user", "3"));
        System.out.println("title: " + title);
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        // Focusable views in forward focus order; an empty EditText has no text for texts to
        // print, so it is listed by its hint.
        for (View field : activity.getWindow().getDecorView().getFocusables(View.FOCUS_FORWARD)) {
            if (field instanceof EditText && ((EditText) field).length() == 0) {
                System.out.println("  empty field: " + ((EditText) field).getHint());
            }
        }
        if (activity instanceof FragmentActivity) {
            // The pages of a pager, with what the screen handed each of them.
            for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                System.out.println("page: " + page.getClass().getSimpleName());
                // print lists the keys in sorted order and treats null arguments as empty.
                print(page.getArguments());
            }
        }
        // Collected once, before any step, so -Dtap=N counts the images shown here, not those
        // shown after -Dtab.
        List<View> images = new ArrayList<>();
        tappableImages(activity.getWindow().getDecorView(), images);
        if (!images.isEmpty()) {
            System.out.println("tappable images: " + images.size());
        }
        // Only the first empty EditText in focus order receives the -Dtype text; break stops after
        // it.
        for (View field : activity.getWindow().getDecorView().getFocusables(View.FOCUS_FORWARD)) {
            if (System.getProperty("type") != null && field instanceof EditText && ((EditText) field).length() == 0) {
                ((EditText) field).setText(System.getProperty("type"));
                break;
            }
        }
        if (System.getProperty("tab") != null) {
            // -Dtab=N (before the rest) selects the N-th tab of the first shown TabLayout.
            List<View> tabs = new ArrayList<>();
            shown(activity.getWindow().getDecorView(), v -> v instanceof TabLayout, tabs);
            ((TabLayout) tabs.get(0)).getTabAt(Integer.parseInt(System.getProperty("tab")) - 1).select();
            Host.settle(server);
            again(activity, "after selecting tab " + System.getProperty("tab") + ":");
        }
        if (System.getProperty("tap") != null) {
            // -Dtap is 1-based into the list collected earlier; a number past its size throws.
            images.get(Integer.parseInt(System.getProperty("tap")) - 1).performClick();
            Host.settle(server);
            // The screen is printed again after a tap only when -Dtype was also given.
            if (System.getProperty("type") != null) {
                again(activity, "after typing and tapping:");
            }
        }
        if (System.getProperty("click") != null) {
            // -Dclick=<id name>[:N] clicks the N-th shown view with that id (a fab, a list cell);
            // -Dchoose=M then picks the M-th item of the dialog that opened; the screen is printed again.
            String[] click = System.getProperty("click").split(":");
            // getIdentifier returns 0 for an unknown name; views without an id carry View.NO_ID
            // rather than 0, so nothing matches and views.get throws.
            int id = activity.getResources().getIdentifier(click[0], "id", activity.getPackageName());
            List<View> views = new ArrayList<>();
            shown(activity.getWindow().getDecorView(), v -> v.getId() == id, views);
            // The :N suffix is 1-based over matches in depth-first order; fab:2 clicks the second
            // shown view with id fab, and a bare fab clicks the first.
            views.get(click.length > 1 ? Integer.parseInt(click[1]) - 1 : 0).performClick();
            Host.settle(server);
            if (System.getProperty("choose") != null) {
                List<View> lists = new ArrayList<>();
                // The first shown ListView of the latest dialog is the chooser; performItemClick
                // gets the same number as both position and id.
                shown(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        v -> v instanceof ListView, lists);
                int item = Integer.parseInt(System.getProperty("choose")) - 1;
                ((ListView) lists.get(0)).performItemClick(null, item, item);
                Host.settle(server);
                again(activity, "after choosing item " + (item + 1) + ":");
            } else {
                again(activity, "after clicking " + System.getProperty("click") + ":");
            }
        }
        if (System.getProperty("option") != null) {
            String option = System.getProperty("option");
            int id = activity.getResources().getIdentifier(option, "id", activity.getPackageName());
            // An option that names an id resource is used as that id; otherwise the option must
            // parse as a raw id number.
            shadowOf(activity).clickMenuItem(id != 0 ? id : Integer.parseInt(option));
            Host.settle(server);
            again(activity, "after option " + option + ":");
        }
        if (System.getProperty("scroll") != null) {
            // Twice: the first scroll reaches the end of what is shown (a paged list then asks for
            // its next page), the second the end of what that brought.
            View list = activity.findViewById(activity.getResources()
                    .getIdentifier(System.getProperty("scroll"), "id", activity.getPackageName()));
            for (int i = 0; i < 2; i++) {
                // 1 << 20 is 1,048,576 pixels, more than any list's length, so a single call
                // reaches the bottom; an unknown id name makes list null and this throws.
                list.scrollBy(0, 1 << 20);
                Host.settle(server);
            }
            again(activity, "after scrolling to the end:");
        }
        // The latest alert must be an android.app.AlertDialog with a positive button; clicking it
        // runs its listener, and settle lets any call it starts finish.
        if (System.getProperty("confirm") != null) {
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle(server);
            again(activity, "after confirming:");
        }
        if (System.getProperty("menu") != null) {
            // The listener of the latest popup menu is called directly with item N, counted from
            // 1, and that item is printed first.
            android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
            System.out.println("menu: " + menu.getMenu().getItem(Integer.parseInt(System.getProperty("menu")) - 1));
            shadowOf(menu).getOnMenuItemClickListener()
                    .onMenuItemClick(menu.getMenu().getItem(Integer.parseInt(System.getProperty("menu")) - 1));
            Host.settle(server);
        }
        // Only the most recent permission request made by the activity is reported.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            System.out.println("asked permissions: " + java.util.Arrays.toString(
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A dialog is printed only while it is still showing, so one closed by an earlier click is
        // left out.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + Host.texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.shownToastCount() > 0) {
            // Only the latest toast's text is printed, although more may have been shown.
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // An explicit start prints the target class; an implicit one prints its action, data and
        // type; its extras follow in key order.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + (next.getComponent() != null ? next.getComponent().getClassName()
                    : next.getAction() + " " + next.getData() + " " + next.getType()));
            print(next.getExtras());
        }
        if (activity.isFinishing()) {
            System.out.println("finished");
        }
        // The server is stopped once everything has been printed.
        server.stop();
    }

    /**
     * Prints a heading, then the screen's visible texts, indented as in the first print.
     */
    private static void again(Activity activity, String label) {
        System.out.println(label);
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    private static void print(Bundle bundle) {
        // A TreeSet gives the keys in alphabetical order, so the output is the same on every run;
        // a null bundle prints nothing.
        for (String key : bundle == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(bundle.keySet())) {
            System.out.println("  " + key + " = " + bundle.get(key));
        }
    }

    /**
     * Depth-first, parent before children; a hidden view neither matches nor is descended into.
     */
    private static void shown(View view, java.util.function.Predicate<View> test, List<View> out) {
        if (view.isShown() && test.test(view)) {
            out.add(view);
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), test, out);
            }
        }
    }

    private static void tappableImages(View view, List<View> out) {
        // ImageButtons are excluded and the image needs a click listener; layout order here is
        // what -Dtap counts, so the third such image is -Dtap=3.
        if (view.isShown() && view instanceof ImageView && !(view instanceof ImageButton)
                && view.hasOnClickListeners()) {
            out.add(view);
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tappableImages(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
