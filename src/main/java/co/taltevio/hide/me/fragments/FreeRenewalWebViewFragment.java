/*
 * Runs a web flow and closes the hosting activity when the WebView reaches one of two URLs given
 * at creation. The success URL sets RESULT_OK and shows a success notice, the fail URL sets
 * RESULT_FIRST_USER, and either one finishes the activity. For any other URL overrideUrlLoading
 * returns false.
 */
package co.taltevio.hide.me.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.LogUtil;

public class FreeRenewalWebViewFragment extends BaseWebViewFragment {

    private static final String EXTRA_SUCCESS_URL = "EXTRA_SUCCESS_URL";
    private static final String EXTRA_FAIL_URL = "EXTRA_FAIL_URL";

    public String successUrl;
    public String failUrl;

    public static FreeRenewalWebViewFragment newInstance(String url, String passUrl, String failUrl) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        args.putString(EXTRA_SUCCESS_URL, passUrl);
        args.putString(EXTRA_FAIL_URL, failUrl);

        FreeRenewalWebViewFragment fragment = new FreeRenewalWebViewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadUrl(getArguments().getString(EXTRA_URL));
        // TextUtils.equals treats two nulls as equal and null against a string as different, which
        // decides the matches below when an argument is absent.
        successUrl = getArguments().getString(EXTRA_SUCCESS_URL);
        failUrl = getArguments().getString(EXTRA_FAIL_URL);

    }

    @Override
    public boolean overrideUrlLoading(String url) {
        LogUtil.d("Redirect " + url);
        if (TextUtils.equals(url, successUrl)) {
            setResult(Activity.RESULT_OK);
            DataUtil.showSuccessNotice(true);
            getActivity().finish();
            // Returning true reports this URL as handled after the activity is finished.
            return true;
        } else if (TextUtils.equals(url, failUrl)) {
            // A failure gets its own result code, so the caller can tell it apart from both
            // success and cancel.
            setResult(Activity.RESULT_FIRST_USER);
            getActivity().finish();
            return true;
        }

        return false;
    }
}
