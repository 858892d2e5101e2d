/*
 * Sets up the contact support screen's dependencies: the view handed to the constructor is exposed
 * as ContactSupportView, and the presenter and interactor interfaces are bound to implementation
 * classes that the graph must be able to supply.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.ContactSupportInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.ContactSupportInteractorImpl;
import co.taltevio.hide.me.mvp.presenters.ContactSupportPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.ContactSupportPresenterImpl;
import co.taltevio.hide.me.mvp.views.ContactSupportView;

import dagger.Module;
import dagger.Provides;

@Module
public class ContactSupportModule {

    /**
     * Public and mutable, so provideView returns whatever this field holds at the moment it is
     * called.
     */
    public ContactSupportView view;


    public ContactSupportModule(ContactSupportView view) {
        this.view = view;
    }


    @Provides
    public ContactSupportView provideView() {
        return view;
    }


    @Provides
    public ContactSupportPresenter providePresenter(ContactSupportPresenterImpl presenter) {
        return presenter;
    }


    @Provides
    public ContactSupportInteractor provideInteractor(ContactSupportInteractorImpl interactor) {
        return interactor;
    }
}
