/*
 * Shows one cuisine category's recipes as local HTML pages from the app assets in a WebView, one
 * page at a time. The category id from the intent selects two parallel resource arrays, page
 * titles and asset paths. currentIndex points into both arrays. Horizontal flings on the WebView
 * move to the next or previous page behind a short progress dialog. When Play services are
 * available, a banner ad is added above the content. The ad is paused, resumed and destroyed along
 * with the activity.
 */
package uz.oshxona.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import uz.oshxona.en.R;

public class CuisineFullActivity extends BaseActivity {

    /**
     * Created on the first swipe and reused afterwards; it is hidden between swipes and dismissed
     * only in onDestroy.
     */
    private ProgressDialog progressDialog;
    private GestureDetector gestureDetector;
    /**
     * titles and urls are parallel arrays: the same index gives a page's action bar title and its
     * path under the assets folder.
     */
    private String[] titles;
    private String[] urls;
    private WebView webView;
    /**
     * Index into titles and urls; relative moves clamp it to 0 through urls.length - 1.
     */
    private int currentIndex;
    private AdView adView;

    /**
     * Hides the banner when it fails to load and shows it once an ad arrives, so a failed request
     * leaves no empty strip.
     */
    private final AdListener adListener = new AdListener() {

        @Override
        public void onAdFailedToLoad(final int errorCode) {

            if (adView != null) {

                adView.setVisibility(View.GONE);

            }

        }

        @Override
        public void onAdLoaded() {

            if (adView != null) {

                adView.setVisibility(View.VISIBLE);

            }

        }

    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Returning true for the down event lets the detector keep tracking the gesture, so
        // onFling can be delivered.
        @Override
        public boolean onDown(final MotionEvent e) {

            return true;

        }

        @Override
        public boolean onFling(final MotionEvent firstEvent, final MotionEvent secondEvent, final float velocityX, final float velocityY) {

            try {

                // A fling that moved more than 250 px vertically is treated as a scroll, not a
                // page swipe.
                if (Math.abs(firstEvent.getY() - secondEvent.getY()) > 250) {

                    return false;

                }

                // A swipe to the left (start x exceeds end x by more than 120 px, with x speed
                // above 200) goes to the next page. The mirror case below goes to the previous
                // page.
                if (firstEvent.getX() - secondEvent.getX() > 120 && Math.abs(velocityX) > 200) {

                    showPage(false, 1);

                    return true;

                } else if (secondEvent.getX() - firstEvent.getX() > 120 && Math.abs(velocityX) > 200) {

                    showPage(false, -1);

                    return true;

                }

            } catch (final Exception e) {

                Log.wtf("Cuisine", "Something went wrong while trying to swipe", e);

            }

            return false;

        }

    };

    // Scales the page so that a 320px wide layout fills the screen width.
    private static int computeInitialScale(final Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        // Example: a 1080 px wide display gives 1080 / 320.0 * 100 = 337.5, truncated to 337
        // percent.
        return (int) (size.x / 320.0 * 100);

    }

    private void setActionBarTitle(final CharSequence title) {

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);

        }

    }

    // Opens the page at index when specificPage is set, otherwise moves by index pages.
    private void showPage(final boolean specificPage, final int index) {

        // In this mode the index is used as given, so the caller must pass a position within the
        // arrays.
        if (specificPage) {

            currentIndex = index;

            webView.loadUrl("file:///android_asset/" + urls[currentIndex]);

            setActionBarTitle(titles[currentIndex]);

        } else {

            currentIndex += index;

            // At an edge the index is clamped and nothing reloads. For example, a right swipe on
            // page 0 gives -1, which becomes 0, and the current page stays.
            if (currentIndex < 0) {

                currentIndex = 0;

            } else if (currentIndex >= urls.length) {

                currentIndex = urls.length - 1;

            } else {

                if (progressDialog == null) {

                    progressDialog = new ProgressDialog(this, R.style.ProgressBar_Translucent);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);

                }

                progressDialog.show();
                // Replaces the dialog's default content with the custom progress layout, leaving
                // only the indicator on the translucent style.
                progressDialog.setContentView(R.layout.progress_bar);
                // After 700 ms, the page at currentIndex is loaded and titled. The index is read
                // when the runnable runs, not when it was posted.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (progressDialog != null && progressDialog.isShowing()) {

                            // hide() rather than dismiss() keeps the dialog instance for reuse on
                            // the next swipe.
                            progressDialog.hide();

                        }

                        webView.loadUrl("file:///android_asset/" + urls[currentIndex]);
                        setActionBarTitle(titles[currentIndex]);

                    }

                }, 700);

            }

        }

    }

    /**
     * Maps a category view id to its title and asset-path arrays. Any id not listed falls to the
     * default branch, which uses the quyuq_taomlar arrays.
     */
    private void selectCuisineData(final int id) {

        Resources resources = getResources();

        switch (id) {

            case R.id.ichimliklar:
                titles = resources.getStringArray(R.array.ichimliklar);
                urls = resources.getStringArray(R.array.ichimliklar_urls);

                break;

            case R.id.kaboblar:
                titles = resources.getStringArray(R.array.kaboblar);
                urls = resources.getStringArray(R.array.kaboblar_urls);

                break;

            case R.id.nonlar:
                titles = resources.getStringArray(R.array.nonlar);
                urls = resources.getStringArray(R.array.nonlar_urls);

                break;

            case R.id.pishiriqlar:
                titles = resources.getStringArray(R.array.pishiriqlar);
                urls = resources.getStringArray(R.array.pishiriqlar_urls);

                break;

            case R.id.salatlar:
                titles = resources.getStringArray(R.array.salatlar);
                urls = resources.getStringArray(R.array.salatlar_urls);

                break;

            case R.id.shirinliklar:
                titles = resources.getStringArray(R.array.shirinliklar);
                urls = resources.getStringArray(R.array.shirinliklar_urls);

                break;

            case R.id.sovuq_taomlar:
                titles = resources.getStringArray(R.array.sovuq_taomlar);
                urls = resources.getStringArray(R.array.sovuq_taomlar_urls);

                break;

            case R.id.suyuq_taomlar:
                titles = resources.getStringArray(R.array.suyuq_taomlar);
                urls = resources.getStringArray(R.array.suyuq_taomlar_urls);

                break;

            default:
                titles = resources.getStringArray(R.array.quyuq_taomlar);
                urls = resources.getStringArray(R.array.quyuq_taomlar_urls);

        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.cuisine_full_activity);

        // The banner is built only when Play services are available; otherwise adView stays null
        // and every ad call below is skipped.
        if (isPlayServicesAvailable()) {

            adView = new AdView(this);

            adView.setAdSize(AdSize.SMART_BANNER);

            AdRequest.Builder builder = new AdRequest.Builder();

            String unitId;

            // The ad unit is chosen by the app's package name, with a separate unit for any
            // package not listed.
            switch (getPackageName()) {

                case "uz.oshxona.ru":
                    unitId = "ca-app-pub-0000000000000000/0000000003";
                    break;

                case "uz.oshxona.uz":
                    unitId = "ca-app-pub-0000000000000000/0000000002";
                    break;

                case "uz.oshxona.en":
                    unitId = "ca-app-pub-0000000000000000/0000000001";
                    break;

                default:
                    unitId = "ca-app-pub-0000000000000000/0000000004";

            }

            adView.setAdUnitId(unitId);
            // The banner is then inserted as the root layout's first child, at full width, so it
            // sits above the WebView.
            adView.loadAd(builder.build());

            ((ViewGroup) findViewById(R.id.root_cuisine_full)).addView(adView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            adView.setAdListener(adListener);

        }

        gestureDetector = new GestureDetector(this, gestureListener);

        webView = findViewById(R.id.webview);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setInitialScale(computeInitialScale(this));

        // Touches go to the gesture detector first, but the listener returns false so the WebView
        // still handles its own scrolling and taps.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                gestureDetector.onTouchEvent(event);

                return false;

            }

        });

        Intent args = getIntent();

        // A missing category id defaults to R.id.quyuq_taomlar, which selectCuisineData handles in
        // its default branch.
        selectCuisineData(args.getIntExtra("cuisine_category_id", R.id.quyuq_taomlar));
        showPage(true, args.getIntExtra("cuisine_position", 0));

    }

    @Override
    public void onDestroy() {

        // The ad view is destroyed and the dialog dismissed so that neither outlives the
        // activity's window.
        if (adView != null) {

            adView.destroy();

        }

        if (progressDialog != null) {

            progressDialog.dismiss();

        }

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

            return true;

        } else {

            return super.onOptionsItemSelected(item);

        }

    }

    @Override
    protected void onPause() {

        // The ad is paused before the activity pauses and resumed after the base class has
        // reapplied the window flags in onResume.
        if (adView != null) {

            adView.pause();

        }

        super.onPause();

    }

    @Override
    protected void onResume() {

        super.onResume();

        if (adView != null) {

            adView.resume();

        }

    }

}
