/*
 * Shows one category's recipe titles as a list and, on a tap, starts CuisineFullActivity with that
 * category id and the tapped position. The id is read from the fragment arguments each time it is
 * needed, both when the adapter is built and when an item is clicked. So the arguments must be set
 * before the view is created, and the list and the started page always agree on the category.
 */
package app.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import uz.oshxona.activity.CuisineFullActivity;
import uz.oshxona.en.R;

/**
 * Lists the recipe titles of the category given in the "cuisine_category_id" argument; a tapped
 * title opens CuisineFullActivity at that recipe.
 */
public class CuisineListFragment extends ListFragment {

    // The titles array that CuisineFullActivity reads for the same id; quyuq_taomlar for any other.
    private static int titlesArray(final int categoryId) {

        switch (categoryId) {

            case R.id.ichimliklar: return R.array.ichimliklar;
            case R.id.kaboblar: return R.array.kaboblar;
            case R.id.nonlar: return R.array.nonlar;
            case R.id.pishiriqlar: return R.array.pishiriqlar;
            case R.id.salatlar: return R.array.salatlar;
            case R.id.shirinliklar: return R.array.shirinliklar;
            case R.id.sovuq_taomlar: return R.array.sovuq_taomlar;
            case R.id.suyuq_taomlar: return R.array.suyuq_taomlar;
            // Any id not matched above falls here, including the -1 that getCategoryId returns
            // when the key is absent, so such a fragment still shows a real titles array.
            default: return R.array.quyuq_taomlar;

        }

    }

    private int getCategoryId() {

        // requireArguments throws if no Bundle was set at all; the -1 default only covers a Bundle
        // that lacks the key.
        return requireArguments().getInt("cuisine_category_id", -1);

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        String[] titles = getResources().getStringArray(titlesArray(getCategoryId()));

        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));

    }

    @Override
    public void onListItemClick(final ListView listView, final View view, final int position, final long id) {

        Intent intent = new Intent(getActivity(), CuisineFullActivity.class);

        intent.putExtra("cuisine_category_id", getCategoryId());
        // The position indexes the same titles array the adapter was built from, so the started
        // page gets the row that was tapped.
        intent.putExtra("cuisine_position", position);

        startActivity(intent);

    }

}
