/*
 * Lists every ConnectionNotification value with the currently stored one marked, and hands clicks
 * to a listener that also holds that active value.
 */
package co.taltevio.hide.me.activities.select;

import android.app.Activity;
import android.view.View;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.adapters.ConnectionNotificationAdapter;
import co.taltevio.hide.me.models.ConnectionNotification;
import co.taltevio.hide.me.utils.DataUtil;

import java.util.Arrays;

import unnamed.ConnectionNotificationItemClickListener;

public class ConnectionNotificationListActivity extends AListActivity {

    @Override
    public int getTitleResId() {
        return R.string.SettingsPage_ShowNotificationTitle;
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void loadList() {
        // The list is filled synchronously, so it is shown at once and the progress and empty
        // views are hidden.
        mList.setVisibility(View.VISIBLE);
        mEmptyList.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        final ConnectionNotification mActiveConnectionNotification = DataUtil.getConnectionNotification();
        ConnectionNotificationAdapter adapter = new ConnectionNotificationAdapter(mList, mActiveConnectionNotification);
        adapter.setOnItemClickListener(new ConnectionNotificationItemClickListener(this, mActiveConnectionNotification));
        mList.setAdapter(adapter);

        // Rows follow the enum's declaration order, since the data is values() in order.
        adapter.setData(Arrays.asList(ConnectionNotification.values()));
    }

}
