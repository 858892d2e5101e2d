/*
 * Binds the tutorial screen's view, presenter and a user-provision interactor for Dagger. The view
 * is the object passed to the constructor, and the two interfaces resolve to the
 * UserProvisionInteractorImpl and TutorialPresenterImpl instances that Dagger passes in.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.UserProvisionInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.UserProvisionInteractorImpl;
import co.taltevio.hide.me.mvp.presenters.TutorialPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.TutorialPresenterImpl;
import co.taltevio.hide.me.mvp.views.TutorialView;

import dagger.Provides;

@dagger.Module
public class TutorialModule {
    /**
     * provideView returns this field unchanged, so a null here surfaces as a NullPointerException
     * wherever the view is requested through a null-checking factory.
     */
    public TutorialView view;

    public TutorialModule(TutorialView view) {
        this.view = view;
    }

    @Provides
    public TutorialView provideView() {
        return view;
    }

    @Provides
    public UserProvisionInteractor provideInteractor(UserProvisionInteractorImpl interactor) {
        return interactor;
    }

    @Provides
    public TutorialPresenter providePresenter(TutorialPresenterImpl presenter) {
        return presenter;
    }
}
