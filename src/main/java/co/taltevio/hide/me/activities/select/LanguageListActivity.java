/*
 * Language picker: loadList shows every Language with the current locale's one marked, scrolls to
 * it, and routes clicks to a listener. The UserListener callbacks all end the same way. Any
 * response is saved, the screen returns RESULT_OK, widgets are refreshed with the VPN state, and
 * the screen finishes. getInitialLanguage exposes the starting language.
 */
package co.taltevio.hide.me.activities.select;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.adapters.LanguageAdapter;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.dagger.modules.UserModule;
import co.taltevio.hide.me.models.Language;
import co.taltevio.hide.me.models.responses.UserResponse;
import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.listeners.UserListener;
import co.taltevio.hide.me.utils.LanguageUtil;
import co.taltevio.hide.me.utils.Util;

import java.util.Arrays;

import javax.inject.Inject;

import unnamed.LanguageItemClickListener;
import unnamed.LanguageScrollRunnable;

public class LanguageListActivity extends AListActivity implements UserListener {

    @Inject
    public UserInteractor userInteractor;

    public String initialLanguage;

    /**
     * Static accessor so code outside this class can read the language the screen opened with.
     */
    public static String getInitialLanguage(LanguageListActivity activity) {
        return activity.initialLanguage;
    }

    @Override
    public int getTitleResId() {
        return R.string.SettingsPage_LanguageText;
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has already called loadList, so initialLanguage is still null
        // while the list is being built.
        initialLanguage = AppState.getLocale().getLanguage();
    }

    @Override
    public void injectDependencies(AppComponent appComponent) {
        appComponent.plus(new UserModule())
                .inject(this);
    }

    @Override
    public void loadList() {
        mList.setVisibility(View.VISIBLE);
        mEmptyList.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        // LanguageUtil.find must return a non-null Language here, because name() is called on it
        // below.
        final Language currentLanguage = LanguageUtil.find(AppState.getLocale().toString());
        LanguageAdapter adapter = new LanguageAdapter(mList, currentLanguage);
        adapter.setOnItemClickListener(new LanguageItemClickListener(this));
        mList.setAdapter(adapter);

        adapter.setData(Arrays.asList(Language.values()));

        // valueOf(name()) gives back the same constant, so position is its ordinal and matches its
        // row in values(); posting defers the scroll to a later turn of the UI thread, after the
        // adapter change.
        final int position = Language.valueOf(currentLanguage.name()).ordinal();
        mList.post(new LanguageScrollRunnable(this, position));
    }

    @Override
    public void onSuccess(UserResponse response) {
        hideProgress();
        if (response != null) {
            AppState.save(response);
        }
        setResult(Activity.RESULT_OK);
        Util.updateWidgets(HideMeApplication.getContext(), HideMeApplication.isVpnConnected());
        finish();
    }

    @Override
    public void onFailure(String s, int code) {
        // Failure takes the success path with no response, so nothing is saved but the screen
        // still returns RESULT_OK and closes.
        onSuccess(null);
    }

    @Override
    public void onInvalid() {
        onSuccess(null);
    }

}
