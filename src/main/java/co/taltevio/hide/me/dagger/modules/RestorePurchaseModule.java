/*
 * Binds the restore-purchase screen's view, interactor and presenter for Dagger. The view is the
 * constructor argument, and the interactor and presenter interfaces resolve to the
 * RestorePurchaseInteractorImpl and RestorePurchasePresenterImpl instances that Dagger supplies.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.RestorePurchaseInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.RestorePurchaseInteractorImpl;
import co.taltevio.hide.me.mvp.presenters.RestorePurchasePresenter;
import co.taltevio.hide.me.mvp.presenters.impl.RestorePurchasePresenterImpl;
import co.taltevio.hide.me.mvp.views.RestorePurchaseView;

import dagger.Provides;

@dagger.Module
public class RestorePurchaseModule {
    /**
     * The field is public and mutable. provideView returns whatever it holds when called, and a
     * null makes the view factory throw.
     */
    public RestorePurchaseView view;

    public RestorePurchaseModule(RestorePurchaseView view) {
        this.view = view;
    }

    @Provides
    public RestorePurchaseView provideView() {
        return view;
    }

    @Provides
    public RestorePurchaseInteractor provideInteractor(RestorePurchaseInteractorImpl interactor) {
        return interactor;
    }

    @Provides
    public RestorePurchasePresenter providePresenter(RestorePurchasePresenterImpl presenter) {
        return presenter;
    }
}
