/*
 * Configuration screen launched by an app-widget host. It reads the widget id from the intent and
 * reports it back with an OK result. A user without a saved token is then sent to login and the
 * screen finishes; otherwise it shows its layout with the locations title.
 */
package co.taltevio.hide.me.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;

public class WidgetConfigurationActivity extends BaseActivity {

    public Intent resultIntent;

    @BindView(R.id.title)
    public TextView actionBarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays INVALID_APPWIDGET_ID when the intent has no extras or no id extra.
        int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Report the widget id back to the widget host with an OK result.
        resultIntent = new Intent();
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Set before the token check so the host gets an OK result carrying the id on the
        // early-finish path too.
        setResult(RESULT_OK, resultIntent);

        // isEmpty treats both a null and an empty token as logged out.
        if (TextUtils.isEmpty(AppState.getToken())) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_widget_configuration);
        ButterKnife.bind(this);

        actionBarTitle.setText(R.string.LocationsPage_Title);
    }

    @OnClick(R.id.backButton)
    public void close() {
        finish();
    }

}
