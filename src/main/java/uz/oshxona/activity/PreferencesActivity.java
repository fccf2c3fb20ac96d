/*
 * Shows the settings defined in R.xml.preferences under a custom toolbar whose navigation button
 * acts as back. It extends PreferenceActivity rather than BaseActivity, so the fullscreen and
 * keep-screen-on settings are not applied to this screen.
 */
package uz.oshxona.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import uz.oshxona.en.R;

public class PreferencesActivity extends PreferenceActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The custom layout is set before the preferences are added, so the list is built inside
        // this layout, which includes the toolbar.
        setContentView(R.layout.preferences_ui);

        addPreferencesFromResource(R.xml.preferences);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.preferences);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                onBackPressed();

            }

        });

    }

}
