/*
 * Base for the app's screens that applies the user's display settings to the window each time a
 * screen resumes. It also offers a check for whether Google Play services can be used, which
 * subclasses call before setting up ads.
 */
package uz.oshxona.activity;

import android.view.Window;
import android.view.WindowManager.LayoutParams;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import app.core.settings.DisplaySettings;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * True only when the check returns ConnectionResult.SUCCESS; any other result, such as missing
     * or outdated, counts as unavailable.
     */
    public boolean isPlayServicesAvailable() {

        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    @Override
    protected void onResume() {

        // Settings are read on every resume, not once, so a change made in the preferences screen
        // applies when the user returns to a screen.
        DisplaySettings settings = DisplaySettings.getInstance(this);

        Window window = getWindow();

        if (settings.isFullscreen(this)) {

            window.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

        } else {

            window.clearFlags(LayoutParams.FLAG_FULLSCREEN);

        }

        if (settings.isKeepScreenOn(this)) {

            window.setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);

        } else {

            window.clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        // The superclass call comes after the flags are set, so the window already has its final
        // flags when resume finishes.
        super.onResume();

    }

}
