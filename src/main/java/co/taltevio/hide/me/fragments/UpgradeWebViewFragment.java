/*
 * Web screen that opens one URL given at creation. newInstance stores the URL in the arguments
 * bundle under EXTRA_URL, and onViewCreated reads it back, loads it through the base class, sets
 * the result to Activity.RESULT_OK at once and calls DataUtil.INSTANCE.showSuccessNotice(false).
 */
package co.taltevio.hide.me.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.android.vpn.fragments.BaseWebViewFragment;
import com.android.vpn.utils.DataUtil;

public class UpgradeWebViewFragment extends BaseWebViewFragment {

    public static UpgradeWebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        // The key must match the one read in onViewCreated.
        args.putString("EXTRA_URL", url);

        UpgradeWebViewFragment upgradeWebViewFragment = new UpgradeWebViewFragment();
        upgradeWebViewFragment.setArguments(args);
        return upgradeWebViewFragment;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null unless the fragment was made with newInstance, and then the next line fails.
        Bundle args = getArguments();

        loadUrl(args.getString("EXTRA_URL"));
        // The result is set as soon as the page starts loading, not after any page event.
        setResult(Activity.RESULT_OK);
        DataUtil.INSTANCE.showSuccessNotice(false);
    }
}
