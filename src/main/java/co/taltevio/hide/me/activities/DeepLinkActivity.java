/*
 * Opens the main tab screen with the upgrade flag set, on top of that screen's parent stack, then
 * finishes so this activity does not stay in the back stack.
 */
package co.taltevio.hide.me.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.TaskStackBuilder;

import com.android.vpn.activities.BaseActivity;
import com.android.vpn.activities.TabBarActivity;

public class DeepLinkActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent resultIntent = new Intent(this, TabBarActivity.class);
		// Every launch through this activity passes openUpgrade as true.
		resultIntent.putExtra("openUpgrade", true);
		// Create the TaskStackBuilder and add an intent with its parent stack
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addNextIntentWithParentStack(resultIntent);
		stackBuilder.startActivities();
		finish();
	}
}
