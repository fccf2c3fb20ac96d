/*
 * Finds the launcher activity through the package manager and builds it through Robolectric's
 * setup, which runs create, start and resume. It then prints the action bar title if one is shown,
 * the text of every visible view, and the visible options menu items. printViews recurses through
 * the view tree depth first. The menu is filled by calling the activity's onCreateOptionsMenu on a
 * fresh MenuBuilder rather than read from a window.
 */
package uz.oshxona;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here, where Robolectric is the host: it launches the manifest's launcher activity
 * and prints what a person sees on that first screen. Not part of the test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Walks depth first; an invisible or gone view returns before the recursion, so its whole
     * subtree is skipped too.
     */
    private static void printViews(final View view) {

        if (view.getVisibility() != View.VISIBLE) {

            return;

        }

        // A TextView's own text wins; a view with no text or empty text falls back to its content
        // description, so image-only views still print a label.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;

        if (text == null || text.length() == 0) {

            text = view.getContentDescription();

        }

        // A view with neither text nor description prints nothing, but its children are still
        // visited below.
        if (text != null && text.length() > 0) {

            System.out.println(view.getClass().getSimpleName() + ": " + text);

        }

        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                printViews(((ViewGroup) view).getChildAt(i));

            }

        }

    }

    @Test
    public void start() throws ClassNotFoundException {

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the manifest has no launcher entry, launch is null and this line fails at
        // getComponent; asSubclass throws if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();

        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;

        // The title prints only when the bar is showing and its title display flag is set, so a
        // bar that hides its title prints nothing.
        if (bar != null && bar.isShowing() && (bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0) {

            System.out.println("Action bar: " + bar.getTitle());

        }

        printViews(activity.findViewById(android.R.id.content));

        MenuBuilder menu = new MenuBuilder(activity);

        // The activity's own menu code fills the hand-made menu; hidden items are filtered out in
        // the loop below.
        activity.onCreateOptionsMenu(menu);

        for (int i = 0; i < menu.size(); i++) {

            MenuItem item = menu.getItem(i);

            if (item.isVisible()) {

                System.out.println("Menu item: " + item.getTitle());

            }

        }

    }

}
