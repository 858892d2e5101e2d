/*
 * Hosts a WebView that loads the URL passed in its arguments and tears it down with the fragment's
 * view. onCreateView inflates and binds the layout, then onViewCreated configures the WebView,
 * loads EXTRA_URL, sets the title, hides the action bar outside TabBarActivity and defaults the
 * activity result to cancelled. Pause and resume are forwarded to the WebView, and onDestroyView
 * detaches its clients and destroys it before unbinding. ChromeClient, ViewClient and KeyListener
 * each get this fragment, and overrideUrlLoading is a hook that returns false here.
 */
package co.taltevio.hide.me.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.TabBarActivity;
import co.taltevio.hide.me.dagger.components.AppComponent;

import unnamed.ChromeClient;
import unnamed.KeyListener;
import unnamed.ViewClient;
import unnamed.WebViewHandler;

public class BaseWebViewFragment extends BaseFragment {

    public static final String EXTRA_URL = "EXTRA_URL";

    @BindView(R.id.action_bar)
    public RelativeLayout actionBar;

    @BindView(R.id.title)
    public TextView actionBarTitle;

    @BindView(R.id.preloading)
    public View mPreloading;
    @BindView(R.id.page_load_progress_bar)
    public ProgressBar mPageLoadProgressBar;
    @BindView(R.id.web_view)
    public WebView mWebView;
    @BindView(R.id.error_message)
    public View mErrorMessage;

    public Unbinder unbinder;

    /**
     * Built with this fragment at construction; getHandler hands it to other classes.
     */
    public Handler handler2 = new WebViewHandler(this);

    // Static access for the web view listener classes.
    public static void goBack(BaseWebViewFragment fragment) {
        fragment.goBack();
    }

    public static Handler getHandler(BaseWebViewFragment fragment) {
        return fragment.handler2;
    }

    /**
     * The URL goes in the arguments Bundle so configureWebView can read it once the view exists.
     */
    public static Fragment getInstance(String url) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);

        Fragment fragment = new BaseWebViewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * mWebView is only set between bind and unbind, so a call outside that window throws
     * NullPointerException.
     */
    public final void goBack() {
        mWebView.goBack();
    }

    @OnClick(R.id.backButton)
    public void close() {
        // Outside TabBarActivity this does nothing, which matches the action bar being hidden
        // there in onViewCreated.
        if (getActivity() instanceof TabBarActivity) {
            ((TabBarActivity) getActivity()).selectTab(0);
        }
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Kept so onDestroyView can null the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The clients are detached before destroy so no callback reaches this fragment from a
        // WebView being torn down.
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.destroy();

        super.onDestroyView();
        // Unbinding runs last because it nulls mWebView, which the calls above still need.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        // pauseTimers pauses timers for every WebView in the process, not just this one;
        // resumeTimers in onResume undoes it.
        mWebView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        mWebView.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both calls need the fields bound in onCreateView, and configureWebView must come first
        // to start the page load.
        configureWebView();
        updateUI();

        if (!(getActivity() instanceof TabBarActivity))
            actionBar.setVisibility(View.GONE);
        // The result stays cancelled unless a subclass sets another, as FreeRenewalWebViewFragment
        // does for its success and fail URLs.
        setResult(Activity.RESULT_CANCELED);
    }

    public void setResult(int result) {
        // Skipped when detached, since no activity exists to take the result.
        if (getActivity() != null)
            getActivity().setResult(result);
    }
    @Override
    public void injectDependencies(AppComponent component) {}

    public final void configureWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Pages are always fetched from the network, and form data is not saved.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSaveFormData(false);
        // The mixed content setting exists only from Lollipop on; older devices keep the WebView
        // default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.setWebChromeClient(new ChromeClient(this));

        mWebView.setWebViewClient(new ViewClient(this));

        // Without an EXTRA_URL argument nothing loads here and the page stays blank until loadUrl
        // is called.
        if (getArguments() != null && getArguments().containsKey(EXTRA_URL)) {
            mWebView.loadUrl(getArguments().getString(EXTRA_URL));
        }

        mWebView.setOnKeyListener(new KeyListener(this));
    }

    @Override
    public void updateUI() {
        // The null check makes the call harmless before binding or after unbinding.
        if (actionBarTitle != null) {
            actionBarTitle.setText(R.string.Action_Upgrade);
        }
    }

    /**
     * Returns false for every URL here; FreeRenewalWebViewFragment overrides it and returns true
     * for its two URLs.
     */
    public boolean overrideUrlLoading(String url) {
        return false;
    }
}
