/*
 * Hosts a single web-view fragment for a URL passed in the starting intent, with a title from the
 * same intent shown in a custom action bar. Callers build the intent with buildIntent. onCreate
 * inflates the layout, binds views and sets the title, then onPostCreate puts the fragment into
 * the content container. The back button, the home menu item and close all just finish the
 * activity.
 */
package co.taltevio.hide.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.fragments.BaseWebViewFragment;

/**
 * Activity with single {@link BaseWebViewFragment WebView} fragment.<br/>
 * Shows a back button to close the activity.
 *
 * Intent parameters:
 * <ul>
 * <li> {@link #EXTRA_URL} url to load into the WebView fragment</li>
 * <li> {@link #EXTRA_TITLE} title for the activity to show in action bar</li>
 * </ul>
 *
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    /**
     * Either argument may be null; getStringExtra then returns null, so the title shows empty and
     * the fragment is given a null URL.
     */
    public static Intent buildIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        return intent;
    }

    @BindView(R.id.content_container)
    public View mContentContainer;

    @BindView(R.id.title)
    public TextView actionBarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must come before setActionBarTitle, since actionBarTitle stays null until then.
        ButterKnife.bind(this);
        setActionBarTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs on each onPostCreate, including after recreation, and replaces whatever fragment is
        // already in the container; commitAllowingStateLoss avoids the exception a plain commit
        // throws once state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_container, BaseWebViewFragment.getInstance(getIntent().getStringExtra(EXTRA_URL))).commitAllowingStateLoss();
    }

    public final void setActionBarTitle(String title) {
        actionBarTitle.setText(title);
    }

    //----------------------
    // On click actions
    //----------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @OnClick(R.id.backButton)
    public void close() {
        this.finish();
    }
}
