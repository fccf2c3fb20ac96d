/*
 * Drives the app through Robolectric the way a user would. Each test builds the Oshxona dashboard,
 * clicks a category button and follows the started intents with next. next checks the target
 * class, then builds that activity from the very intent, so the extras travel as they do in the
 * app. Helpers stack in that order, openCategory then openRecipe. Recipe pages are checked through
 * the WebView's last loaded URL and the action bar title. Swipes are faked with a three-event
 * touch sequence, and the main looper is idled by hand so delayed work runs.
 */
package uz.oshxona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import uz.oshxona.en.R;

/** The app's jobs, each started from the dashboard the way the app itself starts it. */
@RunWith(RobolectricTestRunner.class)
public class OshxonaTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one started
     * activity; if nothing was started it returns null and the test fails at getComponent.
     */
    private static <T extends Activity> T next(final Activity from, final Class<T> type) {

        Intent intent = shadowOf(from).getNextStartedActivity();

        assertEquals(type.getName(), intent.getComponent().getClassName());

        return Robolectric.buildActivity(type, intent).setup().get();

    }

    private static CuisineActivity openCategory(final int buttonId) {

        Oshxona dashboard = Robolectric.buildActivity(Oshxona.class).setup().get();

        dashboard.findViewById(buttonId).performClick();

        return next(dashboard, CuisineActivity.class);

    }

    private static CuisineFullActivity openRecipe(final CuisineActivity list, final int position) {

        // The tap goes through clickItem, so the list's item listener gets the given position as
        // if that row were touched.
        clickItem(list.findViewById(android.R.id.list), position);

        return next(list, CuisineFullActivity.class);

    }

    private static String title(final AppCompatActivity activity) {

        return String.valueOf(activity.getSupportActionBar().getTitle());

    }

    private static String loadedUrl(final CuisineFullActivity page) {

        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();

    }

    /**
     * Sends down, move and up at y 100 over 40 ms. A 300 to 50 swipe goes left and, as the asserts
     * below show, moves to the next recipe; 50 to 300 moves back.
     */
    private static void swipe(final CuisineFullActivity page, final float fromX, final float toX) {

        WebView webView = page.findViewById(R.id.webview);
        long time = SystemClock.uptimeMillis();

        webView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, 100, 0));

    }

    @Test
    public void dashboardShowsTheNineCategoriesAndPreferencesWithoutAds() {

        Oshxona dashboard = Robolectric.buildActivity(Oshxona.class).setup().get();
        // The grid is reached through the parent of one known button, so the count of 9 is the
        // number of that parent's children.
        ViewGroup grid = (ViewGroup) dashboard.findViewById(R.id.quyuq_taomlar).getParent();
        MenuBuilder menu = new MenuBuilder(dashboard);

        dashboard.onCreateOptionsMenu(menu);

        assertEquals(9, grid.getChildCount());
        assertEquals("Drinks", grid.findViewById(R.id.ichimliklar).getContentDescription());
        assertEquals("Preferences", menu.findItem(R.id.preferences).getTitle());
        // The test environment has no Play services, so the first log line under the Oshxona tag
        // must report that; this is how the ad-free dashboard is checked.
        assertTrue(ShadowLog.getLogsForTag("Oshxona").get(0).msg.contains("Google Play services package is not available"));

    }

    @Test
    public void aCategoryListsItsRecipesUnderItsName() {

        CuisineActivity list = openCategory(R.id.suyuq_taomlar);
        ListView listView = list.findViewById(android.R.id.list);

        assertEquals("Soups", title(list));
        assertTrue((list.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("Shurpa", listView.getAdapter().getItem(0));
        assertEquals("Mastava", listView.getAdapter().getItem(1));

    }

    @Test
    public void aTappedRecipeOpensItsPageWithoutAnAdView() {

        CuisineFullActivity page = openRecipe(openCategory(R.id.kaboblar), 1);
        ViewGroup root = page.findViewById(R.id.root_cuisine_full);

        // Position 1 in the kabob list maps to the second recipe's asset page.
        assertEquals("file:///android_asset/lula_kabob.html", loadedUrl(page));
        assertEquals("Lula kabob", title(page));

        for (int i = 0; i < root.getChildCount(); i++) {

            assertFalse(root.getChildAt(i) instanceof AdView);

        }

    }

    @Test
    public void swipesMoveBetweenRecipesAfterTheDialogAndStopAtTheEnds() {

        CuisineFullActivity page = openRecipe(openCategory(R.id.nonlar), 0);

        swipe(page, 300, 50);

        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        // Right after the swipe the dialog is up and the old page is still loaded; the next page
        // waits for delayed work on the main looper.
        assertEquals("file:///android_asset/obi_non.html", loadedUrl(page));

        // Advancing the looper by 700 ms runs that delayed work: the dialog closes and the next
        // recipe loads with its title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        assertFalse(dialog.isShowing());
        assertEquals("file:///android_asset/patir.html", loadedUrl(page));
        assertEquals("Patir", title(page));

        // Past the last recipe nothing reloads and no dialog shows.
        swipe(page, 300, 50);

        assertFalse(dialog.isShowing());

        swipe(page, 50, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        assertEquals("file:///android_asset/obi_non.html", loadedUrl(page));
        assertEquals("Obi non", title(page));

    }

    @Test
    public void upReturnsFromTheListAndTheRecipePage() {

        CuisineActivity list = openCategory(R.id.salatlar);
        CuisineFullActivity page = openRecipe(list, 0);

        // Up on each screen must finish that screen rather than start a new activity.
        shadowOf(page).clickMenuItem(android.R.id.home);
        shadowOf(list).clickMenuItem(android.R.id.home);

        assertTrue(page.isFinishing());
        assertTrue(list.isFinishing());

    }

    private static void clickItem(final ListView listView, final int position) {

        // Builds the row view from the adapter and passes the position as both position and id,
        // because performItemClick needs a view but the list here was never drawn.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);

    }

    @Test
    public void preferencesTickedThereSetTheWindowFlagsAtTheNextResume() {

        ActivityController<Oshxona> controller = Robolectric.buildActivity(Oshxona.class).setup();
        Oshxona dashboard = controller.get();

        shadowOf(dashboard).clickMenuItem(R.id.preferences);

        PreferencesActivity preferences = next(dashboard, PreferencesActivity.class);
        Toolbar toolbar = preferences.findViewById(R.id.toolbar);
        ListView listView = preferences.findViewById(android.R.id.list);
        // Masks only the two flags the settings control, so other window flags on the dashboard
        // don't affect the comparisons.
        int flags = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON;

        assertEquals("Preferences", toolbar.getTitle());
        assertEquals(2, listView.getAdapter().getCount());
        assertFalse(((CheckBoxPreference) listView.getAdapter().getItem(0)).isChecked());
        assertFalse(((CheckBoxPreference) listView.getAdapter().getItem(1)).isChecked());

        clickItem(listView, 0);
        // The flags are applied on resume, so the dashboard's pause and resume cycle is what makes
        // a new setting take effect.
        controller.pause().resume();

        // After the first tick only fullscreen is on, so the masked flags equal FLAG_FULLSCREEN;
        // after the second tick both are on; after unticking both, the masked value is 0.
        assertEquals(LayoutParams.FLAG_FULLSCREEN, dashboard.getWindow().getAttributes().flags & flags);

        clickItem(listView, 1);
        controller.pause().resume();

        assertEquals(flags, dashboard.getWindow().getAttributes().flags & flags);

        clickItem(listView, 0);
        clickItem(listView, 1);
        controller.pause().resume();

        assertEquals(0, dashboard.getWindow().getAttributes().flags & flags);

        // The up button has no id here, so it is found as any ImageButton among the toolbar's
        // children.
        for (int i = 0; i < toolbar.getChildCount(); i++) {

            if (toolbar.getChildAt(i) instanceof ImageButton) {

                toolbar.getChildAt(i).performClick();

            }

        }

        assertTrue(preferences.isFinishing());

    }

}
