/*
 * Share picker: loadList builds a plain-text send intent carrying a share message and asks the
 * package manager for every activity that can handle it. It then separates out targets matched by
 * three package and activity-name checks. A click listener receives the intent, the adapter and
 * the filtered handler list; the static accessors let code outside the class reuse two of the
 * checks.
 */
package co.taltevio.hide.me.activities.select;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.adapters.SocialShareAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UnknownFormatConversionException;

import unnamed.SocialShareItemClickListener;

public class SocialShareListActivity extends AListActivity {

    public static boolean isFacebookTarget(SocialShareListActivity activity, ResolveInfo target) {
        return activity.isFacebook(target);
    }

    public static boolean isTwitterComposerTarget(SocialShareListActivity activity, ResolveInfo target) {
        return activity.isTwitterComposer(target);
    }

    @Override
    public int getTitleResId() {
        return R.string.MenuView_ShareButton;
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void loadList() {
        final String shareUrl = "https://download.example/android";
        // Stays the bare URL if formatting the share message fails below.
        String shareText = shareUrl;
        mList.setVisibility(View.VISIBLE);
        mEmptyList.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        try{
            // getString with format arguments throws UnknownFormatConversionException when the
            // translated string holds a bad format specifier; the exception is swallowed so the
            // fallback text is used.
            shareText = getString(R.string.Message_ShareContent, shareUrl);
        } catch (UnknownFormatConversionException ex){}
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        PackageManager pm = getPackageManager();
        // Flags 0 adds no extra filtering to the query; excluded targets are collected first
        // because removing from handlerList while iterating it would throw
        // ConcurrentModificationException.
        List<ResolveInfo> handlerList = pm.queryIntentActivities(shareIntent, 0);
        List<ResolveInfo> excludedHandlerList = new ArrayList<>();
        for (ResolveInfo info : handlerList) {
            if (isExcludedTarget(info)) {
                excludedHandlerList.add(info);
            }
        }

        // removeAll matches entries by equals, dropping each collected target from the handler
        // list.
        handlerList.removeAll(excludedHandlerList);

        mList.setVisibility(View.VISIBLE);
        mEmptyList.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        final SocialShareAdapter adapter = new SocialShareAdapter(mList);
        adapter.setOnItemClickListener(new SocialShareItemClickListener(this, shareIntent, adapter, handlerList));
        mList.setAdapter(adapter);
        // when excluded targets were found, show them followed by a null entry
        if (excludedHandlerList.size() == 0) {
            adapter.setData(handlerList);
        } else {
            excludedHandlerList.add(null);
            adapter.setData(excludedHandlerList);
        }
    }

    public final boolean isExcludedTarget(ResolveInfo target) {
        return isFacebook(target) || isTwitterComposer(target) || isGooglePlus(target);
    }

    public final boolean isFacebook(ResolveInfo target) {
        // Matches on a substring of the package name, case-sensitively.
        return target.activityInfo.packageName.contains("facebook");
    }

    public final boolean isTwitterComposer(ResolveInfo target) {
        String targetPackage = target.activityInfo.packageName;
        // Only the activity name is lowercased; the package check stays case-sensitive, and a
        // target needs both the package substring and a composer activity name.
        String targetActivity = target.activityInfo.name.toLowerCase();
        return targetPackage.contains("twitter")
                && targetActivity.contains("composer");
    }

    public final boolean isGooglePlus(ResolveInfo target) {
        String targetPackage = target.activityInfo.packageName;
        // Requires an exact package match, unlike the substring checks above.
        return targetPackage.equals("com.google.android.apps.plus");
    }

}
