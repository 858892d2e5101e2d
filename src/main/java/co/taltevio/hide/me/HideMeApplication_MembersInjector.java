/*
 * Fills the userInteractor field of HideMeApplication from a Provider, in the form of a Dagger
 * members injector. The instance method rejects null targets; the static helper sets the field
 * directly from any provider it is passed.
 */
package co.taltevio.hide.me;

import co.taltevio.hide.me.mvp.interactors.UserInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HideMeApplication_MembersInjector implements MembersInjector<HideMeApplication> {
    public final Provider<UserInteractor> userInteractorProvider;

    public HideMeApplication_MembersInjector(Provider<UserInteractor> userInteractorProvider) {
        this.userInteractorProvider = userInteractorProvider;
    }

    public static MembersInjector<HideMeApplication> create(Provider<UserInteractor> userInteractorProvider) {
        return new HideMeApplication_MembersInjector(userInteractorProvider);
    }

    @Override
    public void injectMembers(HideMeApplication instance) {
        // Fails fast with a clear message rather than a bare NullPointerException on the field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.userInteractor = userInteractorProvider.get();
    }

    /**
     * Unlike injectMembers, this does not check for a null instance.
     */
    public static void injectUserInteractor(HideMeApplication instance, Provider<UserInteractor> userInteractorProvider) {
        instance.userInteractor = userInteractorProvider.get();
    }
}
