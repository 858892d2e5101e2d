/*
 * Supplies a ProtocolInteractor by taking a ProtocolInteractorImpl from the implementation
 * provider and handing it through the module's provideProtocolInteractor. Each get call goes back
 * to that provider.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.ProtocolInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.ProtocolInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProtocolModule_ProvideProtocolInteractorFactory implements Factory<ProtocolInteractor> {
    public final ProtocolModule module;
    public final Provider<ProtocolInteractorImpl> implProvider;

    public ProtocolModule_ProvideProtocolInteractorFactory(ProtocolModule module, Provider<ProtocolInteractorImpl> implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    public static Factory<ProtocolInteractor> create(ProtocolModule module, Provider<ProtocolInteractorImpl> implProvider) {
        return new ProtocolModule_ProvideProtocolInteractorFactory(module, implProvider);
    }

    @Override
    public ProtocolInteractor get() {
        ProtocolInteractor provideProtocolInteractorResult = this.module.provideProtocolInteractor(this.implProvider.get());
        // Because provideProtocolInteractor is not marked @Nullable, a null result throws a
        // NullPointerException with this message here instead of being returned.
        Preconditions.checkNotNull(provideProtocolInteractorResult, "Cannot return null from a non-@Nullable @Provides method");
        return provideProtocolInteractorResult;
    }
}
