/*
 * Dashboard screen that opens a cuisine category. onClick takes the tapped view and starts
 * CuisineActivity, passing the view's content description as the title and its id as the category
 * id. On creation it sets up the Mobile Ads SDK when Play services are available. Its options menu
 * leads to the preferences screen.
 */
package uz.oshxona.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.MobileAds;

import uz.oshxona.en.R;

public class Oshxona extends BaseActivity {

    /**
     * The tapped view's id becomes the category id, so each category view's id must be one the
     * category screens recognise.
     */
    public void onClick(final View view) {

        Intent intent = new Intent(this, CuisineActivity.class);

        intent.putExtra("cuisine_category_title", view.getContentDescription());
        intent.putExtra("cuisine_category_id", view.getId());

        startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_activity);

        if (isPlayServicesAvailable()) {

            // The SDK is initialised with the application context and the app id from resources,
            // only when Play services are present.
            MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));

        } else {

            Log.d("Oshxona", "Google Play services package is not available");

        }

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            // The title is hidden, leaving the action bar for the options menu.
            actionBar.setDisplayShowTitleEnabled(false);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.dashboard_activity, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The preferences item opens PreferencesActivity; any other item goes to the default
        // handling.
        if (item.getItemId() == R.id.preferences) {

            startActivity(new Intent(this, PreferencesActivity.class));

            return true;

        } else {

            return super.onOptionsItemSelected(item);

        }

    }

}
