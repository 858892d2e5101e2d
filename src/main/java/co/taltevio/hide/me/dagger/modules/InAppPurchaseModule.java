/*
 * Sets up the in-app purchase screen's dependencies: the view passed to the constructor is exposed
 * as InAppPurchaseView, while InAppPurchasePresenter and PurchaseSubmitInteractor are bound to
 * implementation classes that the graph must be able to supply.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.PurchaseSubmitInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.PurchaseSubmitInteractorImpl;
import co.taltevio.hide.me.mvp.presenters.InAppPurchasePresenter;
import co.taltevio.hide.me.mvp.presenters.impl.InAppPurchasePresenterImpl;
import co.taltevio.hide.me.mvp.views.InAppPurchaseView;

import dagger.Module;
import dagger.Provides;

@Module
public class InAppPurchaseModule {


    public InAppPurchaseView view;


    public InAppPurchaseModule(InAppPurchaseView view) {
        this.view = view;
    }


    @Provides
    public InAppPurchaseView provideView() {
        return view;
    }


    /**
     * No scope annotation, so each request runs this again; whether the presenter is shared
     * depends on how InAppPurchasePresenterImpl itself is bound.
     */
    @Provides
    public InAppPurchasePresenter providePresenter(InAppPurchasePresenterImpl presenter) {
        return presenter;
    }


    @Provides
    public PurchaseSubmitInteractor providePurchaseSubmitInteractor(PurchaseSubmitInteractorImpl interactor) {
        return interactor;
    }
}
