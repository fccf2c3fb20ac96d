/*
 * Hosts the recipe list for one cuisine category. The title and category id come from the
 * launching intent. The list is shown by placing a CuisineListFragment, with the id as its
 * argument, in the activity's content area. The action bar's up arrow behaves like back.
 */
package uz.oshxona.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.core.fragment.CuisineListFragment;

public class CuisineActivity extends BaseActivity {

    private void showCuisineFragment(final int categoryId) {

        Fragment fragment = new CuisineListFragment();

        Bundle args = new Bundle();

        // The fragment reads the category under this same key; -1 is passed through unchanged when
        // the launching intent had no id.
        args.putInt("cuisine_category_id", categoryId);
        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // No layout is inflated; the fragment fills the window's root content view. Each onCreate,
        // including one after recreation, replaces whatever fragment is there.
        transaction.replace(android.R.id.content, fragment);

        transaction.commit();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(intent.getStringExtra("cuisine_category_title"));

        }

        showCuisineFragment(intent.getIntExtra("cuisine_category_id", -1));

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The up arrow is routed to back, so it returns to the previous screen rather than
        // starting a parent activity.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

            return true;

        } else {

            return super.onOptionsItemSelected(item);

        }

    }

}
