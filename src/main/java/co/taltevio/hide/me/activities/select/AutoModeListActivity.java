/*
 * Lists every AutoConnectMode and stores the one the user picks, then returns RESULT_OK to its
 * caller. Other modes are saved straight away. SPECIFIED_WIFI and EXCEPT_WIFI first open
 * HomeNetworkActivity with the matching MODE extra, and are saved in onActivityResult only after
 * that screen returns RESULT_OK. The action button opens a dialog that describes auto-connect.
 */
package co.taltevio.hide.me.activities.select;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.HomeNetworkActivity;
import co.taltevio.hide.me.adapters.AutoConnectModeAdapter;
import co.taltevio.hide.me.models.AutoConnectMode;
import co.taltevio.hide.me.utils.AutoConnectUtil;
import co.taltevio.hide.me.utils.SnackbarUtil;

import java.util.Arrays;
import java.util.List;

public class AutoModeListActivity extends AListActivity {

    @BindView(R.id.actionButton)
    protected Button actionButton;

    @Override
    public int getTitleResId() {
        return R.string.AutoConnect_Title;
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    /**
     * Shows the list and hides the empty and progress views, then builds the adapter with the
     * saved mode so that entry is highlighted.
     */
    @Override
    public void loadList() {
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("\uf128");
        // The icon font is loaded from assets again on every loadList call.
        actionButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/FontAwesome5Pro-Solid-900.otf"));

        mList.setVisibility(View.VISIBLE);
        mEmptyList.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        AutoConnectModeAdapter adapter = new AutoConnectModeAdapter(mList, AppState.getAutoMode());
        adapter.setOnItemClickListener(new AutoConnectModeAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(AutoConnectMode mode) {

                // These two modes are not saved here; they wait for the network picker's result in
                // onActivityResult.
                if (mode == AutoConnectMode.SPECIFIED_WIFI) {
                    startWifiSelection();
                    return;
                }

                if (mode == AutoConnectMode.EXCEPT_WIFI) {
                    startExceptSelection();
                    return;
                }

                AppState.save(mode);

                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        mList.setAdapter(adapter);
        // The list holds every AutoConnectMode in declaration order.
        List<AutoConnectMode> list = Arrays.asList(AutoConnectMode.values());
        adapter.setData(list);
    }

    protected void startWifiSelection() {
        Intent intent = new Intent(this, HomeNetworkActivity.class);
        intent.putExtra("MODE", HomeNetworkActivity.SELECTED);
        // 404 and 405 serve only as request codes; onActivityResult matches them to tell which
        // picker returned.
        startActivityForResult(intent, 404);
    }

    protected void startExceptSelection() {
        Intent intent = new Intent(this, HomeNetworkActivity.class);
        intent.putExtra("MODE", HomeNetworkActivity.EXCEPT);
        startActivityForResult(intent, 405);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, meaning any result other than RESULT_OK, leaves the saved mode
        // unchanged and this screen open, and the call falls through to super.
        if (requestCode == 404 && resultCode == Activity.RESULT_OK) {
            AppState.save(AutoConnectMode.SPECIFIED_WIFI);
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 405 && resultCode == Activity.RESULT_OK) {
            AppState.save(AutoConnectMode.EXCEPT_WIFI);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.actionButton)
    public void showInfo() {
        // The dialog's only button just dismisses it; nothing is saved.
        new AlertDialog.Builder(this).setMessage(AutoConnectUtil.getHtmlDescription())
                                     .setTitle(R.string.SettingsPage_AutoConnectTitle)
                                     .setPositiveButton(R.string.Common_OK, new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             dialog.dismiss();
                                         }
                                     })
                                     .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, whatever the request code. A grant goes on to
        // the specified-network picker, while a denial or an empty result shows a snackbar that
        // carries the app settings intent.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startWifiSelection();
        } else {
            SnackbarUtil.showSnackBar(this, getString(R.string.Message_GrantPermission), getApplicationSettingsIntent());
        }
    }

    protected final Intent getApplicationSettingsIntent() {
        Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI with this app's package name makes the settings screen open this app's
        // own details page.
        appSettingsIntent.setData(Uri.parse("package:" + getPackageName()));
        return appSettingsIntent;
    }
}
