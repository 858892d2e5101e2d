/*
 * Binds the UserInteractor interface to UserInteractorImpl, returning the injected implementation
 * unchanged so consumers depend only on the interface.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.UserInteractorImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class UserModule {

    @Provides
    public UserInteractor provideInteractor(UserInteractorImpl interactor) {
        return interactor;
    }

}
