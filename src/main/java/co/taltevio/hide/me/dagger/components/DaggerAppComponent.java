/*
 * Assembles the app's dependency graph with Dagger: a root component owns the shared networking,
 * JSON, cache and context providers, and twelve nested component classes each wire one screen's or
 * service's views, interactors and presenters on top of them. Modules are collected by the
 * Builder, which fills any that were not supplied with default instances and then constructs the
 * root, whose initialize method creates all root providers. Callers then obtain a nested component
 * through one of the plus methods and call its inject method on an activity, fragment, service,
 * receiver or the application. The nested components read the root's providers through static
 * accessors, so the root must be fully built first. Only the cache, the HTTP client and the
 * auto-connect receiver are memoized at root level; every other provider here is a plain factory
 * chain.
 */
package co.taltevio.hide.me.dagger.components;

import android.content.Context;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.HideMeApplication_MembersInjector;
import co.taltevio.hide.me.activities.ContactSupportActivity;
import co.taltevio.hide.me.activities.ContactSupportActivity_MembersInjector;
import co.taltevio.hide.me.activities.LoginActivity;
import co.taltevio.hide.me.activities.LoginActivity_MembersInjector;
import co.taltevio.hide.me.activities.VpnConnectActivity;
import co.taltevio.hide.me.activities.VpnConnectActivity_MembersInjector;
import co.taltevio.hide.me.activities.WidgetConfigurationActivity;
import co.taltevio.hide.me.activities.select.LanguageListActivity;
import co.taltevio.hide.me.activities.select.LanguageListActivity_MembersInjector;
import co.taltevio.hide.me.dagger.modules.ContactSupportModule;
import co.taltevio.hide.me.dagger.modules.ContactSupportModule_ProvideInteractorFactory;
import co.taltevio.hide.me.dagger.modules.ContactSupportModule_ProvidePresenterFactory;
import co.taltevio.hide.me.dagger.modules.ContactSupportModule_ProvideViewFactory;
import co.taltevio.hide.me.dagger.modules.InAppPurchaseModule;
import co.taltevio.hide.me.dagger.modules.InAppPurchaseModule_ProvidePresenterFactory;
import co.taltevio.hide.me.dagger.modules.InAppPurchaseModule_ProvidePurchaseSubmitInteractorFactory;
import co.taltevio.hide.me.dagger.modules.InAppPurchaseModule_ProvideViewFactory;
import co.taltevio.hide.me.dagger.modules.InfoModule;
import co.taltevio.hide.me.dagger.modules.InfoModule_ProvideGeoIpInteractorFactory;
import co.taltevio.hide.me.dagger.modules.InfoModule_ProvideGeoIpViewFactory;
import co.taltevio.hide.me.dagger.modules.InfoModule_ProvidePresenterFactory;
import co.taltevio.hide.me.dagger.modules.InfoModule_ProvideUserInteractorFactory;
import co.taltevio.hide.me.dagger.modules.InfoModule_ProvideUserViewFactory;
import co.taltevio.hide.me.dagger.modules.LoginModule;
import co.taltevio.hide.me.dagger.modules.LoginModule_ProvideLoginInteractorFactory;
import co.taltevio.hide.me.dagger.modules.LoginModule_ProvidePresenterFactory;
import co.taltevio.hide.me.dagger.modules.LoginModule_ProvideUserInteractorFactory;
import co.taltevio.hide.me.dagger.modules.LoginModule_ProvideViewFactory;
import co.taltevio.hide.me.dagger.modules.LogoutModule;
import co.taltevio.hide.me.dagger.modules.LogoutModule_ProvideInteractorFactory;
import co.taltevio.hide.me.dagger.modules.LogoutModule_ProvidePresenterFactory;
import co.taltevio.hide.me.dagger.modules.LogoutModule_ProvideViewFactory;
import co.taltevio.hide.me.dagger.modules.NetworkModule;
import co.taltevio.hide.me.dagger.modules.NetworkModule_ProvideInteractorFactory;
import co.taltevio.hide.me.dagger.modules.NetworkModule_ProvidePresenterFactory;
import co.taltevio.hide.me.dagger.modules.NetworkModule_ProvideViewFactory;
import co.taltevio.hide.me.dagger.modules.RateAppModule;
import co.taltevio.hide.me.dagger.modules.RateAppModule_ProvidePresenterFactory;
import co.taltevio.hide.me.dagger.modules.RateAppModule_ProvideViewFactory;
import co.taltevio.hide.me.dagger.modules.ReconnectModule;
import co.taltevio.hide.me.dagger.modules.ReconnectModule_ProvideDeleteConnectionInteractorFactory;
import co.taltevio.hide.me.dagger.modules.ReconnectModule_ProvideReconnectPresenterFactory;
import co.taltevio.hide.me.dagger.modules.ReconnectModule_ProvideReconnectViewFactory;
import co.taltevio.hide.me.dagger.modules.RestorePurchaseModule;
import co.taltevio.hide.me.dagger.modules.RestorePurchaseModule_ProvideInteractorFactory;
import co.taltevio.hide.me.dagger.modules.RestorePurchaseModule_ProvidePresenterFactory;
import co.taltevio.hide.me.dagger.modules.RestorePurchaseModule_ProvideViewFactory;
import co.taltevio.hide.me.dagger.modules.TutorialModule;
import co.taltevio.hide.me.dagger.modules.TutorialModule_ProvideInteractorFactory;
import co.taltevio.hide.me.dagger.modules.TutorialModule_ProvidePresenterFactory;
import co.taltevio.hide.me.dagger.modules.TutorialModule_ProvideViewFactory;
import co.taltevio.hide.me.dagger.modules.UserModule;
import co.taltevio.hide.me.dagger.modules.UserModule_ProvideInteractorFactory;
import co.taltevio.hide.me.dagger.modules.VpnConnectModule;
import co.taltevio.hide.me.dagger.modules.VpnConnectModule_ProvideViewFactory;
import co.taltevio.hide.me.dagger.modules.VpnConnectModule_ProvideVpnConnectPresenterFactory;
import co.taltevio.hide.me.dagger.modules.VpnServiceModule;
import co.taltevio.hide.me.dagger.modules.VpnServiceModule_ProvideVpnConnectInteractorFactory;
import co.taltevio.hide.me.dagger.modules.app.AppContextModule;
import co.taltevio.hide.me.dagger.modules.app.AppContextModule_ProvideContextFactory;
import co.taltevio.hide.me.dagger.modules.app.AutoConnectModule;
import co.taltevio.hide.me.dagger.modules.app.AutoConnectModule_ProvideAutoConnectBroadcastReceiverFactory;
import co.taltevio.hide.me.dagger.modules.app.CacheModule;
import co.taltevio.hide.me.dagger.modules.app.CacheModule_ProvideCacheFactory;
import co.taltevio.hide.me.dagger.modules.app.CertificatePinnerModule;
import co.taltevio.hide.me.dagger.modules.app.CertificatePinnerModule_ProvideCertificatePinnerFactory;
import co.taltevio.hide.me.dagger.modules.app.ContactSupportServiceModule;
import co.taltevio.hide.me.dagger.modules.app.ContactSupportServiceModule_EndPointFactory;
import co.taltevio.hide.me.dagger.modules.app.ContactSupportServiceModule_ProvideServiceFactory;
import co.taltevio.hide.me.dagger.modules.app.GsonModule;
import co.taltevio.hide.me.dagger.modules.app.GsonModule_ProvideGsonFactory;
import co.taltevio.hide.me.dagger.modules.app.HideMeServiceModule;
import co.taltevio.hide.me.dagger.modules.app.NetworkClientModule;
import co.taltevio.hide.me.dagger.modules.app.NetworkClientModule_ProvideClientFactory;
import co.taltevio.hide.me.dagger.modules.app.NetworkConverter;
import co.taltevio.hide.me.dagger.modules.app.NetworkConverter_ProvideConverterFactory;
import co.taltevio.hide.me.dagger.modules.app.NetworkLogModule;
import co.taltevio.hide.me.dagger.modules.app.NetworkLogModule_ProvideOkHttpLoggingInterceptorFactory;
import co.taltevio.hide.me.fragments.LoginFragment;
import co.taltevio.hide.me.fragments.LoginFragment_MembersInjector;
import co.taltevio.hide.me.fragments.ServersBaseFragment;
import co.taltevio.hide.me.fragments.ServersBaseFragment_MembersInjector;
import co.taltevio.hide.me.fragments.SettingsFragment;
import co.taltevio.hide.me.fragments.SettingsFragment_MembersInjector;
import co.taltevio.hide.me.fragments.TutorialFragment;
import co.taltevio.hide.me.fragments.TutorialFragment_MembersInjector;
import co.taltevio.hide.me.fragments.UpgradeFragment;
import co.taltevio.hide.me.fragments.UpgradeFragment_MembersInjector;
import co.taltevio.hide.me.fragments.VPNFragment;
import co.taltevio.hide.me.fragments.VPNFragment_MembersInjector;
import co.taltevio.hide.me.mvp.interactors.ContactSupportInteractor;
import co.taltevio.hide.me.mvp.interactors.DeleteConnectionInteractor;
import co.taltevio.hide.me.mvp.interactors.GeoIpInteractor;
import co.taltevio.hide.me.mvp.interactors.LoginInteractor;
import co.taltevio.hide.me.mvp.interactors.LogoutInteractor;
import co.taltevio.hide.me.mvp.interactors.NetworkInteractor;
import co.taltevio.hide.me.mvp.interactors.PurchaseSubmitInteractor;
import co.taltevio.hide.me.mvp.interactors.RestorePurchaseInteractor;
import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.interactors.UserProvisionInteractor;
import co.taltevio.hide.me.mvp.interactors.VpnConnectInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.ContactSupportInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.ContactSupportInteractorImpl_Factory;
import co.taltevio.hide.me.mvp.interactors.impl.DeleteConnectionInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.DeleteConnectionInteractorImpl_Factory;
import co.taltevio.hide.me.mvp.interactors.impl.GeoIpInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.GeoIpInteractorImpl_Factory;
import co.taltevio.hide.me.mvp.interactors.impl.LoginInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.LoginInteractorImpl_Factory;
import co.taltevio.hide.me.mvp.interactors.impl.LogoutInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.LogoutInteractorImpl_Factory;
import co.taltevio.hide.me.mvp.interactors.impl.NetworkInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.NetworkInteractorImpl_Factory;
import co.taltevio.hide.me.mvp.interactors.impl.PurchaseSubmitInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.PurchaseSubmitInteractorImpl_Factory;
import co.taltevio.hide.me.mvp.interactors.impl.RestorePurchaseInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.RestorePurchaseInteractorImpl_Factory;
import co.taltevio.hide.me.mvp.interactors.impl.UserInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.UserInteractorImpl_Factory;
import co.taltevio.hide.me.mvp.interactors.impl.UserProvisionInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.UserProvisionInteractorImpl_Factory;
import co.taltevio.hide.me.mvp.interactors.impl.VpnConnectInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.VpnConnectInteractorImpl_Factory;
import co.taltevio.hide.me.mvp.presenters.ContactSupportPresenter;
import co.taltevio.hide.me.mvp.presenters.InAppPurchasePresenter;
import co.taltevio.hide.me.mvp.presenters.InfoPresenter;
import co.taltevio.hide.me.mvp.presenters.LoginPresenter;
import co.taltevio.hide.me.mvp.presenters.LogoutPresenter;
import co.taltevio.hide.me.mvp.presenters.NetworkPresenter;
import co.taltevio.hide.me.mvp.presenters.RateAppPresenter;
import co.taltevio.hide.me.mvp.presenters.ReconnectPresenter;
import co.taltevio.hide.me.mvp.presenters.RestorePurchasePresenter;
import co.taltevio.hide.me.mvp.presenters.TutorialPresenter;
import co.taltevio.hide.me.mvp.presenters.VpnConnectPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.ContactSupportPresenterImpl;
import co.taltevio.hide.me.mvp.presenters.impl.ContactSupportPresenterImpl_Factory;
import co.taltevio.hide.me.mvp.presenters.impl.InAppPurchasePresenterImpl;
import co.taltevio.hide.me.mvp.presenters.impl.InAppPurchasePresenterImpl_Factory;
import co.taltevio.hide.me.mvp.presenters.impl.InfoPresenterImpl;
import co.taltevio.hide.me.mvp.presenters.impl.InfoPresenterImpl_Factory;
import co.taltevio.hide.me.mvp.presenters.impl.LoginPresenterImpl;
import co.taltevio.hide.me.mvp.presenters.impl.LoginPresenterImpl_Factory;
import co.taltevio.hide.me.mvp.presenters.impl.LogoutPresenterImpl;
import co.taltevio.hide.me.mvp.presenters.impl.LogoutPresenterImpl_Factory;
import co.taltevio.hide.me.mvp.presenters.impl.NetworkPresenterImpl;
import co.taltevio.hide.me.mvp.presenters.impl.NetworkPresenterImpl_Factory;
import co.taltevio.hide.me.mvp.presenters.impl.RateAppPresenterImpl;
import co.taltevio.hide.me.mvp.presenters.impl.RateAppPresenterImpl_Factory;
import co.taltevio.hide.me.mvp.presenters.impl.ReconnectPresenterImpl;
import co.taltevio.hide.me.mvp.presenters.impl.ReconnectPresenterImpl_Factory;
import co.taltevio.hide.me.mvp.presenters.impl.RestorePurchasePresenterImpl;
import co.taltevio.hide.me.mvp.presenters.impl.RestorePurchasePresenterImpl_Factory;
import co.taltevio.hide.me.mvp.presenters.impl.TutorialPresenterImpl;
import co.taltevio.hide.me.mvp.presenters.impl.TutorialPresenterImpl_Factory;
import co.taltevio.hide.me.mvp.presenters.impl.VpnConnectPresenterImpl;
import co.taltevio.hide.me.mvp.presenters.impl.VpnConnectPresenterImpl_Factory;
import co.taltevio.hide.me.mvp.views.ContactSupportView;
import co.taltevio.hide.me.mvp.views.GeoIpView;
import co.taltevio.hide.me.mvp.views.InAppPurchaseView;
import co.taltevio.hide.me.mvp.views.LoginView;
import co.taltevio.hide.me.mvp.views.LogoutView;
import co.taltevio.hide.me.mvp.views.NetworkView;
import co.taltevio.hide.me.mvp.views.RateAppView;
import co.taltevio.hide.me.mvp.views.ReconnectView;
import co.taltevio.hide.me.mvp.views.RestorePurchaseView;
import co.taltevio.hide.me.mvp.views.TutorialView;
import co.taltevio.hide.me.mvp.views.UserView;
import co.taltevio.hide.me.mvp.views.VpnConnectView;
import co.taltevio.hide.me.receivers.AutoConnectBroadcastReceiver;
import co.taltevio.hide.me.services.NetworkSchedulerService;
import co.taltevio.hide.me.services.NetworkSchedulerService_MembersInjector;
import co.taltevio.hide.me.services.SubmitPurchaseService;
import co.taltevio.hide.me.services.SubmitPurchaseService_MembersInjector;
import co.taltevio.hide.me.services.VpnManagerService;
import co.taltevio.hide.me.services.VpnManagerService_MembersInjector;
import co.taltevio.hide.me.utils.ApiUtil;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.HideMeServiceFactory_Factory;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;

/**
 * Root implementation of AppComponent; its ten provider fields are filled once by initialize and
 * then shared by every nested component created through plus, because the inner classes read them
 * through the static get accessors below.
 */
@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public final class DaggerAppComponent implements AppComponent {
    // Wrapped in DoubleCheck, so one receiver instance exists per root component; the only shown
    // consumer is NetworkSchedulerService, injected from NetworkSchedulerComponentImpl.
    private Provider<AutoConnectBroadcastReceiver> autoConnectReceiver;
    // Memoized with DoubleCheck, so the OkHttpClient, InfoPresenterImpl and LogoutPresenterImpl
    // all receive the same Cache object from one root component.
    private Provider<Cache> cache;
    // Not memoized here; its only consumer in this graph is the OkHttpClient provider, which is
    // itself memoized.
    private Provider<CertificatePinner> certificatePinner;
    // Built from the shared OkHttpClient, the converter and the endPoint string; read only by
    // ContactSupportInteractorImpl in ContactSupportComponentImpl.
    private Provider<ApiUtil.ContactSupportService> contactSupportService;
    // Plain provider from AppContextModule; most presenters and interactors across the nested
    // components take it, so a change to AppContextModule affects nearly every screen.
    private Provider<Context> context;
    // Built from the gson provider; together with okHttpClient it is the second input of every
    // HideMeServiceFactory provider in the nested components.
    private Provider<Converter.Factory> converter;
    // Consumed only by contactSupportService, giving the contact-support API its own base address
    // separate from what HideMeServiceFactory uses.
    private Provider<String> endPoint;
    // Not memoized; used by the converter and, directly, by LoginInteractorImpl in the login,
    // settings and tutorial components.
    private Provider<Gson> gson;
    // Not memoized; its only consumer is the OkHttpClient provider.
    private Provider<HttpLoggingInterceptor> loggingInterceptor;
    // Memoized with DoubleCheck, so every HideMeServiceFactory provider and the contact-support
    // service built from one root share one OkHttpClient and thus one connection pool, cache and
    // pinner.
    private Provider<OkHttpClient> okHttpClient;

    // Wires the contact-support screen: view from ContactSupportModule, interactor backed by both
    // HideMeServiceFactory and the root's dedicated contact-support service, presenter injected
    // into ContactSupportActivity.
    private final class ContactSupportComponentImpl implements ContactSupportComponent {
        private Provider<ContactSupportView> contactSupportView;

        /**
         * Local to this component and not wrapped in DoubleCheck here, so no caching is added at
         * this level; two ContactSupportComponentImpl instances hold separate chains that still
         * end in the root's single OkHttpClient.
         */
        private Provider<HideMeServiceFactory> hideMeServiceFactory;
        private Provider<ContactSupportInteractorImpl> contactSupportInteractorImpl;
        private Provider<ContactSupportInteractor> contactSupportInteractor;
        private Provider<ContactSupportPresenterImpl> contactSupportPresenterImpl;
        private Provider<ContactSupportPresenter> contactSupportPresenter;
        private MembersInjector<ContactSupportActivity> contactSupportActivityInjector;

        /**
         * Kept so initialize can pass it to every module provide factory; it is assigned before
         * initialize runs because those factories read it immediately.
         */
        private final ContactSupportModule contactSupportModule;

        /**
         * A null module fails fast with NullPointerException from checkNotNull, before any
         * provider is built.
         */
        private ContactSupportComponentImpl(ContactSupportModule contactSupportModule) {
            this.contactSupportModule = Preconditions.checkNotNull(contactSupportModule);
            initialize();
        }

        /**
         * Providers must be assigned in dependency order: each create call captures the current
         * value of the fields it is given, so moving a line above the field it reads would hand a
         * null provider to the factory.
         */
        @SuppressWarnings("unchecked")
        private void initialize() {
            // The module supplies the view, which the presenter below receives through this
            // provider.
            this.contactSupportView = ContactSupportModule_ProvideViewFactory.create(contactSupportModule);
            // Reads the root's memoized client and its converter through the static accessors,
            // which works because the root finished initialize before plus could create this
            // object.
            this.hideMeServiceFactory =
                    HideMeServiceFactory_Factory.create(
                            DaggerAppComponent.getOkHttpClient(DaggerAppComponent.this),
                            DaggerAppComponent.getConverter(DaggerAppComponent.this));
            // Unlike the other interactors, this one gets two network sources: the shared service
            // factory and the root's contactSupportService built against the endPoint string.
            this.contactSupportInteractorImpl =
                    ContactSupportInteractorImpl_Factory.create(
                            hideMeServiceFactory, DaggerAppComponent.getContactSupportService(DaggerAppComponent.this));
            // The module's provide method receives the implementation provider, and its result is
            // what dependents see as ContactSupportInteractor; this two-step shape repeats for
            // every interactor and presenter in the file.
            this.contactSupportInteractor =
                    ContactSupportModule_ProvideInteractorFactory.create(
                            contactSupportModule, contactSupportInteractorImpl);
            // The presenter is given the view, the interactor routed through the module, and the
            // application context from the root.
            this.contactSupportPresenterImpl =
                    ContactSupportPresenterImpl_Factory.create(
                            contactSupportView,
                            contactSupportInteractor,
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            // Dependents receive the presenter as returned by the module, not the concrete
            // ContactSupportPresenterImpl provider.
            this.contactSupportPresenter =
                    ContactSupportModule_ProvidePresenterFactory.create(
                            contactSupportModule, contactSupportPresenterImpl);
            // The activity's injector holds the presenter provider; each injectMembers call asks
            // that provider for a value.
            this.contactSupportActivityInjector =
                    ContactSupportActivity_MembersInjector.create(contactSupportPresenter);
        }

        /**
         * Must be called with the activity whose fields should be filled; the injector assigns
         * them from contactSupportPresenter.
         */
        @Override
        public void inject(ContactSupportActivity activity) {
            contactSupportActivityInjector.injectMembers(activity);
        }
    }

    // Component without modules; it builds one HideMeServiceFactory provider shared by the
    // SubmitPurchaseService and LoginActivity injectors and leaves AutoConnectBroadcastReceiver
    // uninjected.
    private final class DefaultComponentImpl implements DefaultComponent {
        private Provider<HideMeServiceFactory> hideMeServiceFactory;

        private MembersInjector<SubmitPurchaseService> submitPurchaseServiceInjector;
        private MembersInjector<LoginActivity> loginActivityInjector;

        /**
         * No module parameter, so there is nothing to null-check before initialize.
         */
        private DefaultComponentImpl() {
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // Assigned first because both injectors below are created with this provider.
            this.hideMeServiceFactory =
                    HideMeServiceFactory_Factory.create(
                            DaggerAppComponent.getOkHttpClient(DaggerAppComponent.this),
                            DaggerAppComponent.getConverter(DaggerAppComponent.this));
            this.submitPurchaseServiceInjector =
                    SubmitPurchaseService_MembersInjector.create(hideMeServiceFactory);
            this.loginActivityInjector = LoginActivity_MembersInjector.create(hideMeServiceFactory);
        }

        /**
         * The no-op injector assigns nothing, so the receiver keeps whatever its fields held; the
         * memoized root receiver is reached only through NetworkSchedulerComponentImpl.
         */
        @Override
        public void inject(AutoConnectBroadcastReceiver receiver) {
            MembersInjectors.<AutoConnectBroadcastReceiver>noOp().injectMembers(receiver);
        }

        @Override
        public void inject(SubmitPurchaseService service) {
            // The service receives a HideMeServiceFactory provider from this component's chain.
            submitPurchaseServiceInjector.injectMembers(service);
        }

        @Override
        public void inject(LoginActivity activity) {
            // LoginActivity gets only the service factory here, while LoginFragment gets its
            // presenters from LoginComponentImpl.
            loginActivityInjector.injectMembers(activity);
        }
    }

    // Wires the upgrade screen: purchase-submit interactor and in-app purchase presenter, both
    // routed through InAppPurchaseModule, injected into UpgradeFragment.
    private final class InAppPurchaseComponentImpl implements InAppPurchaseComponent {
        private Provider<InAppPurchaseView> inAppPurchaseView;

        private Provider<HideMeServiceFactory> hideMeServiceFactory;
        private Provider<PurchaseSubmitInteractorImpl> purchaseSubmitInteractorImpl;
        private Provider<PurchaseSubmitInteractor> purchaseSubmitInteractor;
        private Provider<InAppPurchasePresenterImpl> inAppPurchasePresenterImpl;
        private Provider<InAppPurchasePresenter> inAppPurchasePresenter;
        private MembersInjector<UpgradeFragment> upgradeFragmentInjector;

        private final InAppPurchaseModule inAppPurchaseModule;

        private InAppPurchaseComponentImpl(InAppPurchaseModule inAppPurchaseModule) {
            this.inAppPurchaseModule = Preconditions.checkNotNull(inAppPurchaseModule);
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // The view has to exist before the presenter factory further down is created, since
            // that factory captures this provider.
            this.inAppPurchaseView = InAppPurchaseModule_ProvideViewFactory.create(inAppPurchaseModule);
            this.hideMeServiceFactory =
                    HideMeServiceFactory_Factory.create(
                            DaggerAppComponent.getOkHttpClient(DaggerAppComponent.this),
                            DaggerAppComponent.getConverter(DaggerAppComponent.this));
            // The no-op members injector means the interactor implementation receives no field
            // injection after construction; it depends only on its constructor inputs, the service
            // factory and the context.
            this.purchaseSubmitInteractorImpl =
                    PurchaseSubmitInteractorImpl_Factory.create(
                            MembersInjectors.<PurchaseSubmitInteractorImpl>noOp(),
                            hideMeServiceFactory,
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            // The module maps the implementation to PurchaseSubmitInteractor; the presenter below
            // depends on this mapped provider, not on the concrete one.
            this.purchaseSubmitInteractor =
                    InAppPurchaseModule_ProvidePurchaseSubmitInteractorFactory.create(
                            inAppPurchaseModule, purchaseSubmitInteractorImpl);
            // The presenter takes the view, the mapped interactor and the root context, in that
            // order.
            this.inAppPurchasePresenterImpl =
                    InAppPurchasePresenterImpl_Factory.create(
                            inAppPurchaseView,
                            purchaseSubmitInteractor,
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.inAppPurchasePresenter =
                    InAppPurchaseModule_ProvidePresenterFactory.create(
                            inAppPurchaseModule, inAppPurchasePresenterImpl);
            // UpgradeFragment receives only the presenter provider from this chain.
            this.upgradeFragmentInjector = UpgradeFragment_MembersInjector.create(inAppPurchasePresenter);
        }

        @Override
        public void inject(UpgradeFragment fragment) {
            // Fills the fragment's annotated fields from inAppPurchasePresenter.
            upgradeFragmentInjector.injectMembers(fragment);
        }
    }

    // Wires the login screen: a login presenter built from login and user interactors, and a
    // restore-purchase presenter, both injected into LoginFragment and all sharing one
    // HideMeServiceFactory provider.
    private final class LoginComponentImpl implements LoginComponent {
        private Provider<LoginView> loginView;

        private Provider<HideMeServiceFactory> hideMeServiceFactory;
        private Provider<LoginInteractorImpl> loginInteractorImpl;
        private Provider<LoginInteractor> loginInteractor;
        private Provider<UserInteractorImpl> userInteractorImpl;
        private Provider<UserInteractor> userInteractor;
        private Provider<LoginPresenterImpl> loginPresenterImpl;
        private Provider<LoginPresenter> loginPresenter;
        private Provider<RestorePurchaseView> restorePurchaseView;
        private Provider<RestorePurchaseInteractorImpl> restorePurchaseInteractorImpl;
        private Provider<RestorePurchaseInteractor> restorePurchaseInteractor;
        private Provider<RestorePurchasePresenterImpl> restorePurchasePresenterImpl;
        private Provider<RestorePurchasePresenter> restorePurchasePresenter;
        private MembersInjector<LoginFragment> loginFragmentInjector;

        /**
         * Provides the login view, login interactor, user interactor and login presenter mappings.
         */
        private final LoginModule loginModule;
        /**
         * Provides the restore-purchase view, interactor and presenter mappings.
         */
        private final RestorePurchaseModule restorePurchaseModule;

        /**
         * Both modules are required; either being null throws NullPointerException before
         * initialize.
         */
        private LoginComponentImpl(
                LoginModule loginModule, RestorePurchaseModule restorePurchaseModule) {
            this.loginModule = Preconditions.checkNotNull(loginModule);
            this.restorePurchaseModule = Preconditions.checkNotNull(restorePurchaseModule);
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // Created first so the login presenter factory can capture it.
            this.loginView = LoginModule_ProvideViewFactory.create(loginModule);
            // One provider serves the login, user and restore-purchase interactors of this
            // component.
            this.hideMeServiceFactory =
                    HideMeServiceFactory_Factory.create(
                            DaggerAppComponent.getOkHttpClient(DaggerAppComponent.this),
                            DaggerAppComponent.getConverter(DaggerAppComponent.this));
            // Besides the service factory and context, the login interactor is the only interactor
            // here given the root's Gson provider directly.
            this.loginInteractorImpl =
                    LoginInteractorImpl_Factory.create(
                            hideMeServiceFactory,
                            DaggerAppComponent.getGson(DaggerAppComponent.this),
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.loginInteractor =
                    LoginModule_ProvideLoginInteractorFactory.create(loginModule, loginInteractorImpl);
            // UserInteractorImpl is mapped through LoginModule in this component, whereas
            // MainComponentImpl maps it through InfoModule and UserComponentImpl through
            // UserModule.
            this.userInteractorImpl =
                    UserInteractorImpl_Factory.create(
                            hideMeServiceFactory, DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.userInteractor =
                    LoginModule_ProvideUserInteractorFactory.create(loginModule, userInteractorImpl);
            // The login presenter depends on two interactors, so both mapped providers above must
            // be assigned before this line.
            this.loginPresenterImpl =
                    LoginPresenterImpl_Factory.create(
                            loginView,
                            loginInteractor,
                            userInteractor,
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.loginPresenter =
                    LoginModule_ProvidePresenterFactory.create(loginModule, loginPresenterImpl);
            // The restore-purchase chain starts here and needs only the shared service factory
            // from the login chain.
            this.restorePurchaseView =
                    RestorePurchaseModule_ProvideViewFactory.create(restorePurchaseModule);
            // The no-op members injector adds no field injection after construction; constructor
            // inputs are the service factory and context.
            this.restorePurchaseInteractorImpl =
                    RestorePurchaseInteractorImpl_Factory.create(
                            MembersInjectors.<RestorePurchaseInteractorImpl>noOp(),
                            hideMeServiceFactory,
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.restorePurchaseInteractor =
                    RestorePurchaseModule_ProvideInteractorFactory.create(
                            restorePurchaseModule, restorePurchaseInteractorImpl);
            this.restorePurchasePresenterImpl =
                    RestorePurchasePresenterImpl_Factory.create(
                            restorePurchaseView,
                            restorePurchaseInteractor,
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.restorePurchasePresenter =
                    RestorePurchaseModule_ProvidePresenterFactory.create(
                            restorePurchaseModule, restorePurchasePresenterImpl);
            // The fragment receives both presenters; reordering the two arguments would swap which
            // field each provider fills, since the injector takes them positionally.
            this.loginFragmentInjector =
                    LoginFragment_MembersInjector.create(loginPresenter, restorePurchasePresenter);
        }

        @Override
        public void inject(LoginFragment fragment) {
            // Fills LoginFragment's fields with the login and restore-purchase presenter
            // providers.
            loginFragmentInjector.injectMembers(fragment);
        }
    }

    // Wires the main VPN screen: VPN-connect, info, logout and rate-app presenters, built from
    // four modules, all injected into VPNFragment.
    private final class MainComponentImpl implements MainComponent {
        private Provider<VpnConnectView> vpnConnectView;
        private Provider<UserView> userView;
        private Provider<GeoIpView> geoIpView;
        private Provider<LogoutView> logoutView;
        private Provider<RateAppView> rateAppView;

        /**
         * The VPN-connect presenter here needs only its view and the context, with no interactor.
         */
        private Provider<VpnConnectPresenterImpl> vpnConnectPresenterImpl;
        private Provider<VpnConnectPresenter> vpnConnectPresenter;

        /**
         * Shared by the user, geo-IP and logout interactors of this component.
         */
        private Provider<HideMeServiceFactory> hideMeServiceFactory;
        private Provider<UserInteractorImpl> userInteractorImpl;
        private Provider<UserInteractor> userInteractor;
        private Provider<GeoIpInteractorImpl> geoIpInteractorImpl;
        private Provider<GeoIpInteractor> geoIpInteractor;
        private Provider<InfoPresenterImpl> infoPresenterImpl;
        private Provider<InfoPresenter> infoPresenter;
        private Provider<LogoutInteractorImpl> logoutInteractorImpl;
        private Provider<LogoutInteractor> logoutInteractor;
        private Provider<LogoutPresenterImpl> logoutPresenterImpl;
        private Provider<LogoutPresenter> logoutPresenter;
        private Provider<RateAppPresenterImpl> rateAppPresenterImpl;
        private Provider<RateAppPresenter> rateAppPresenter;
        private MembersInjector<VPNFragment> vpnFragmentInjector;

        private final InfoModule infoModule;
        private final LogoutModule logoutModule;
        private final VpnConnectModule vpnConnectModule;
        private final RateAppModule rateAppModule;

        /**
         * All four modules are null-checked before initialize; a null one throws
         * NullPointerException.
         */
        private MainComponentImpl(
                InfoModule infoModule, LogoutModule logoutModule, VpnConnectModule vpnConnectModule, RateAppModule rateAppModule) {
            this.infoModule = Preconditions.checkNotNull(infoModule);
            this.logoutModule = Preconditions.checkNotNull(logoutModule);
            this.vpnConnectModule = Preconditions.checkNotNull(vpnConnectModule);
            this.rateAppModule = Preconditions.checkNotNull(rateAppModule);
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // The VPN-connect chain is self-contained and placed first; it uses no service
            // factory.
            this.vpnConnectView = VpnConnectModule_ProvideViewFactory.create(vpnConnectModule);
            this.vpnConnectPresenterImpl =
                    VpnConnectPresenterImpl_Factory.create(
                            vpnConnectView, DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.vpnConnectPresenter =
                    VpnConnectModule_ProvideVpnConnectPresenterFactory.create(
                            vpnConnectModule, vpnConnectPresenterImpl);
            // InfoModule supplies two views, and both feed the single info presenter below.
            this.userView = InfoModule_ProvideUserViewFactory.create(infoModule);
            this.geoIpView = InfoModule_ProvideGeoIpViewFactory.create(infoModule);
            this.hideMeServiceFactory =
                    HideMeServiceFactory_Factory.create(
                            DaggerAppComponent.getOkHttpClient(DaggerAppComponent.this),
                            DaggerAppComponent.getConverter(DaggerAppComponent.this));
            // The user interactor is built from the service factory and context, then mapped
            // through InfoModule on the next step.
            this.userInteractorImpl =
                    UserInteractorImpl_Factory.create(
                            hideMeServiceFactory, DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.userInteractor =
                    InfoModule_ProvideUserInteractorFactory.create(infoModule, userInteractorImpl);
            // The geo-IP interactor needs only the service factory, not the context.
            this.geoIpInteractorImpl = GeoIpInteractorImpl_Factory.create(hideMeServiceFactory);
            this.geoIpInteractor =
                    InfoModule_ProvideGeoIpInteractorFactory.create(infoModule, geoIpInteractorImpl);
            // InfoPresenterImpl takes six inputs in a fixed order; the Cache comes from the root's
            // DoubleCheck, so it is the same object the OkHttpClient was built with.
            this.infoPresenterImpl =
                    InfoPresenterImpl_Factory.create(
                            userView,
                            geoIpView,
                            userInteractor,
                            geoIpInteractor,
                            DaggerAppComponent.getContext(DaggerAppComponent.this),
                            DaggerAppComponent.getCache(DaggerAppComponent.this));
            this.infoPresenter =
                    InfoModule_ProvidePresenterFactory.create(infoModule, infoPresenterImpl);
            // The logout chain reuses this component's service factory and, like the info
            // presenter, receives the shared Cache.
            this.logoutView = LogoutModule_ProvideViewFactory.create(logoutModule);
            this.logoutInteractorImpl =
                    LogoutInteractorImpl_Factory.create(
                            hideMeServiceFactory, DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.logoutInteractor =
                    LogoutModule_ProvideInteractorFactory.create(logoutModule, logoutInteractorImpl);
            this.logoutPresenterImpl =
                    LogoutPresenterImpl_Factory.create(
                            logoutView,
                            logoutInteractor,
                            DaggerAppComponent.getContext(DaggerAppComponent.this),
                            DaggerAppComponent.getCache(DaggerAppComponent.this));
            this.logoutPresenter =
                    LogoutModule_ProvidePresenterFactory.create(logoutModule, logoutPresenterImpl);
            // The rate-app presenter is built from its view only, with no interactor or context.
            this.rateAppView = RateAppModule_ProvideViewFactory.create(rateAppModule);
            this.rateAppPresenterImpl = RateAppPresenterImpl_Factory.create(rateAppView);
            this.rateAppPresenter = RateAppModule_ProvidePresenterFactory.create(rateAppModule, rateAppPresenterImpl);
            // The injector takes the four presenter providers positionally, so their order here
            // decides which fragment field each one fills.
            this.vpnFragmentInjector =
                    VPNFragment_MembersInjector.create(vpnConnectPresenter, infoPresenter, logoutPresenter, rateAppPresenter);
        }

        @Override
        public void inject(VPNFragment fragment) {
            // Fills VPNFragment's fields from the four presenter providers.
            vpnFragmentInjector.injectMembers(fragment);
        }
    }

    // Wires the server list: network view, interactor and presenter from NetworkModule, injected
    // into ServersBaseFragment; WidgetConfigurationActivity is accepted but not injected.
    private final class NetworkComponentImpl implements NetworkComponent {
        private Provider<HideMeServiceFactory> hideMeServiceFactory;
        private Provider<NetworkInteractor> networkInteractor;

        private Provider<NetworkView> networkView;
        private Provider<NetworkPresenterImpl> networkPresenterImpl;
        private Provider<NetworkInteractorImpl> networkInteractorImpl;
        private Provider<NetworkPresenter> networkPresenter;
        private MembersInjector<ServersBaseFragment> serversBaseFragmentInjector;

        private final NetworkModule networkModule;

        private NetworkComponentImpl(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // Created before the presenter factory that captures it.
            this.networkView = NetworkModule_ProvideViewFactory.create(networkModule);
            this.hideMeServiceFactory = HideMeServiceFactory_Factory.create(
                    DaggerAppComponent.getOkHttpClient(DaggerAppComponent.this),
                    DaggerAppComponent.getConverter(DaggerAppComponent.this));
            // The network interactor takes the service factory and context.
            this.networkInteractorImpl =
                    NetworkInteractorImpl_Factory.create(
                            hideMeServiceFactory, DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.networkInteractor =
                    NetworkModule_ProvideInteractorFactory.create(networkModule, networkInteractorImpl);
            // The presenter needs both the view and the mapped interactor, so both must already be
            // assigned.
            this.networkPresenterImpl =
                    NetworkPresenterImpl_Factory.create(networkView, networkInteractor);
            this.networkPresenter =
                    NetworkModule_ProvidePresenterFactory.create(networkModule, networkPresenterImpl);
            // The fragment gets the presenter as mapped by NetworkModule.
            this.serversBaseFragmentInjector =
                    ServersBaseFragment_MembersInjector.create(networkPresenter);
        }

        @Override
        public void inject(ServersBaseFragment fragment) {
            serversBaseFragmentInjector.injectMembers(fragment);
        }

        @Override
        public void inject(WidgetConfigurationActivity activity) {
            // The no-op injector assigns nothing, so the activity receives no dependencies from
            // this component.
            MembersInjectors.<WidgetConfigurationActivity>noOp().injectMembers(activity);
        }
    }

    // Injects NetworkSchedulerService with the root's memoized auto-connect receiver; the required
    // VpnServiceModule is null-checked and held but is not used in initialize.
    private final class NetworkSchedulerComponentImpl implements NetworkSchedulerComponent {
        private MembersInjector<NetworkSchedulerService> networkSchedulerServiceInjector;

        private final VpnServiceModule vpnServiceModule;

        private NetworkSchedulerComponentImpl(VpnServiceModule vpnServiceModule) {
            this.vpnServiceModule = Preconditions.checkNotNull(vpnServiceModule);
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // The receiver provider comes from the root, so every NetworkSchedulerService injected
            // from any component of one root gets the same receiver instance.
            this.networkSchedulerServiceInjector =
                    NetworkSchedulerService_MembersInjector.create(
                            DaggerAppComponent.getAutoConnectReceiver(DaggerAppComponent.this));
        }

        @Override
        public void inject(NetworkSchedulerService service) {
            // Fills the service's fields from the auto-connect receiver provider.
            networkSchedulerServiceInjector.injectMembers(service);
        }
    }

    // Wires the settings screen from five modules: VPN-connect, network, restore-purchase, logout
    // and login chains, plus a user interactor, all injected into SettingsFragment with one shared
    // HideMeServiceFactory provider.
    private final class SettingsComponentImpl implements SettingsComponent {
        private Provider<LogoutView> logoutView;
        private Provider<LogoutInteractor> logoutInteractor;
        private Provider<LoginView> loginView;
        private Provider<UserInteractor> userInteractor;
        private Provider<LoginInteractor> loginInteractor;
        private Provider<RestorePurchaseView> restorePurchaseView;
        private Provider<LoginPresenter> loginPresenter;
        private Provider<NetworkPresenterImpl> networkPresenterImpl;
        private Provider<VpnConnectPresenter> vpnConnectPresenter;

        private Provider<HideMeServiceFactory> hideMeServiceFactory;

        private Provider<LoginPresenterImpl> loginPresenterImpl;
        private Provider<LoginInteractorImpl> loginInteractorImpl;
        private Provider<UserInteractorImpl> userInteractorImpl;
        private Provider<VpnConnectView> vpnConnectView;
        private Provider<VpnConnectPresenterImpl> vpnConnectPresenterImpl;
        private Provider<NetworkView> networkView;

        private Provider<NetworkInteractor> networkInteractor;

        private Provider<NetworkInteractorImpl> networkInteractorImpl;

        private Provider<RestorePurchaseInteractor> restorePurchaseInteractor;
        private Provider<LogoutInteractorImpl> logoutInteractorImpl;

        private Provider<RestorePurchasePresenter> restorePurchasePresenter;
        private Provider<LogoutPresenter> logoutPresenter;
        private Provider<RestorePurchaseInteractorImpl> restorePurchaseInteractorImpl;

        private Provider<RestorePurchasePresenterImpl> restorePurchasePresenterImpl;
        private Provider<LogoutPresenterImpl> logoutPresenterImpl;

        private MembersInjector<SettingsFragment> settingsFragmentInjector;

        private final NetworkModule networkModule;
        private final RestorePurchaseModule restorePurchaseModule;
        private final LogoutModule logoutModule;
        private final LoginModule loginModule;
        private final VpnConnectModule vpnConnectModule;

        /**
         * All five modules are required; the first null one stops construction with
         * NullPointerException before initialize.
         */
        private SettingsComponentImpl(
                NetworkModule networkModule,
                RestorePurchaseModule restorePurchaseModule,
                LogoutModule logoutModule,
                LoginModule loginModule,
                VpnConnectModule vpnConnectModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            this.restorePurchaseModule = Preconditions.checkNotNull(restorePurchaseModule);
            this.logoutModule = Preconditions.checkNotNull(logoutModule);
            this.loginModule = Preconditions.checkNotNull(loginModule);
            this.vpnConnectModule = Preconditions.checkNotNull(vpnConnectModule);
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // The VPN-connect chain has no network dependency and is built first.
            this.vpnConnectView = VpnConnectModule_ProvideViewFactory.create(vpnConnectModule);
            this.vpnConnectPresenterImpl =
                    VpnConnectPresenterImpl_Factory.create(
                            vpnConnectView, DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.vpnConnectPresenter =
                    VpnConnectModule_ProvideVpnConnectPresenterFactory.create(
                            vpnConnectModule, vpnConnectPresenterImpl);
            this.networkView = NetworkModule_ProvideViewFactory.create(networkModule);
            // One provider serves the network, restore-purchase, logout, login and user
            // interactors of this component.
            this.hideMeServiceFactory =
                    HideMeServiceFactory_Factory.create(
                            DaggerAppComponent.getOkHttpClient(DaggerAppComponent.this),
                            DaggerAppComponent.getConverter(DaggerAppComponent.this));
            this.networkInteractorImpl =
                    NetworkInteractorImpl_Factory.create(
                            hideMeServiceFactory, DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.networkInteractor =
                    NetworkModule_ProvideInteractorFactory.create(networkModule, networkInteractorImpl);
            // This concrete presenter is what SettingsFragment receives; NetworkModule's presenter
            // mapping is not applied in this component.
            this.networkPresenterImpl =
                    NetworkPresenterImpl_Factory.create(networkView, networkInteractor);
            this.restorePurchaseView =
                    RestorePurchaseModule_ProvideViewFactory.create(restorePurchaseModule);
            // The no-op members injector adds no field injection after construction.
            this.restorePurchaseInteractorImpl =
                    RestorePurchaseInteractorImpl_Factory.create(
                            MembersInjectors.<RestorePurchaseInteractorImpl>noOp(),
                            hideMeServiceFactory,
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.restorePurchaseInteractor =
                    RestorePurchaseModule_ProvideInteractorFactory.create(
                            restorePurchaseModule, restorePurchaseInteractorImpl);
            this.restorePurchasePresenterImpl =
                    RestorePurchasePresenterImpl_Factory.create(
                            restorePurchaseView,
                            restorePurchaseInteractor,
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.restorePurchasePresenter =
                    RestorePurchaseModule_ProvidePresenterFactory.create(
                            restorePurchaseModule, restorePurchasePresenterImpl);
            this.logoutView = LogoutModule_ProvideViewFactory.create(logoutModule);
            this.logoutInteractorImpl =
                    LogoutInteractorImpl_Factory.create(
                            hideMeServiceFactory, DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.logoutInteractor =
                    LogoutModule_ProvideInteractorFactory.create(logoutModule, logoutInteractorImpl);
            // As in MainComponentImpl, the logout presenter receives the root's shared Cache.
            this.logoutPresenterImpl =
                    LogoutPresenterImpl_Factory.create(
                            logoutView,
                            logoutInteractor,
                            DaggerAppComponent.getContext(DaggerAppComponent.this),
                            DaggerAppComponent.getCache(DaggerAppComponent.this));
            this.logoutPresenter =
                    LogoutModule_ProvidePresenterFactory.create(logoutModule, logoutPresenterImpl);
            this.loginView = LoginModule_ProvideViewFactory.create(loginModule);
            // The login chain is built last among the presenters; it needs the root Gson as well
            // as the service factory and context.
            this.loginInteractorImpl =
                    LoginInteractorImpl_Factory.create(
                            hideMeServiceFactory,
                            DaggerAppComponent.getGson(DaggerAppComponent.this),
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.loginInteractor =
                    LoginModule_ProvideLoginInteractorFactory.create(loginModule, loginInteractorImpl);
            // Mapped through LoginModule; the same mapped provider goes both to the login
            // presenter and to SettingsFragment directly.
            this.userInteractorImpl =
                    UserInteractorImpl_Factory.create(
                            hideMeServiceFactory, DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.userInteractor =
                    LoginModule_ProvideUserInteractorFactory.create(loginModule, userInteractorImpl);
            this.loginPresenterImpl =
                    LoginPresenterImpl_Factory.create(
                            loginView,
                            loginInteractor,
                            userInteractor,
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.loginPresenter =
                    LoginModule_ProvidePresenterFactory.create(loginModule, loginPresenterImpl);
            // Six providers are passed positionally, mixing mapped presenters, a concrete
            // NetworkPresenterImpl and the mapped user interactor; their order determines which
            // fragment field each fills.
            this.settingsFragmentInjector =
                    SettingsFragment_MembersInjector.create(
                            vpnConnectPresenter,
                            networkPresenterImpl,
                            restorePurchasePresenter,
                            logoutPresenter,
                            loginPresenter,
                            userInteractor);
        }

        @Override
        public void inject(SettingsFragment fragment) {
            // Fills SettingsFragment's fields from the six providers created in initialize.
            settingsFragmentInjector.injectMembers(fragment);
        }
    }

    // Wires the tutorial screen: a login presenter and a tutorial presenter backed by a
    // user-provision interactor, injected into TutorialFragment and sharing one
    // HideMeServiceFactory provider.
    private final class TutorialComponentImpl implements TutorialComponent {
        private Provider<TutorialView> tutorialView;
        private Provider<LoginView> loginView;
        private Provider<LoginInteractor> loginInteractor;
        private Provider<UserInteractor> userInteractor;
        private Provider<LoginPresenter> loginPresenter;

        private Provider<HideMeServiceFactory> hideMeServiceFactory;

        private Provider<LoginPresenterImpl> loginPresenterImpl;
        private Provider<LoginInteractorImpl> loginInteractorImpl;
        private Provider<UserInteractorImpl> userInteractorImpl;
        private Provider<UserProvisionInteractor> userProvisionInteractor;
        private Provider<UserProvisionInteractorImpl> userProvisionInteractorImpl;
        private Provider<TutorialPresenter> tutorialPresenter;
        private Provider<TutorialPresenterImpl> tutorialPresenterImpl;
        private MembersInjector<TutorialFragment> tutorialFragmentInjector;

        private final TutorialModule tutorialModule;
        private final LoginModule loginModule;

        /**
         * Both modules are null-checked before initialize; either being null throws
         * NullPointerException.
         */
        private TutorialComponentImpl(TutorialModule tutorialModule, LoginModule loginModule) {
            this.tutorialModule = Preconditions.checkNotNull(tutorialModule);
            this.loginModule = Preconditions.checkNotNull(loginModule);
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // The login chain here repeats the one in LoginComponentImpl, using the same module
            // provide factories.
            this.loginView = LoginModule_ProvideViewFactory.create(loginModule);
            this.hideMeServiceFactory =
                    HideMeServiceFactory_Factory.create(
                            DaggerAppComponent.getOkHttpClient(DaggerAppComponent.this),
                            DaggerAppComponent.getConverter(DaggerAppComponent.this));
            this.loginInteractorImpl =
                    LoginInteractorImpl_Factory.create(
                            hideMeServiceFactory,
                            DaggerAppComponent.getGson(DaggerAppComponent.this),
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.loginInteractor =
                    LoginModule_ProvideLoginInteractorFactory.create(loginModule, loginInteractorImpl);
            this.userInteractorImpl =
                    UserInteractorImpl_Factory.create(
                            hideMeServiceFactory, DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.userInteractor =
                    LoginModule_ProvideUserInteractorFactory.create(loginModule, userInteractorImpl);
            this.loginPresenterImpl =
                    LoginPresenterImpl_Factory.create(
                            loginView,
                            loginInteractor,
                            userInteractor,
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.loginPresenter =
                    LoginModule_ProvidePresenterFactory.create(loginModule, loginPresenterImpl);
            // The no-op members injector adds no field injection after construction; inputs are
            // the service factory and context.
            this.userProvisionInteractorImpl =
                    UserProvisionInteractorImpl_Factory.create(
                            MembersInjectors.<UserProvisionInteractorImpl>noOp(),
                            hideMeServiceFactory,
                            DaggerAppComponent.getContext(DaggerAppComponent.this));
            // TutorialModule maps the implementation to UserProvisionInteractor for the presenter
            // below.
            this.userProvisionInteractor =
                    TutorialModule_ProvideInteractorFactory.create(
                            tutorialModule, userProvisionInteractorImpl);
            // Assigned only now, but still before tutorialPresenterImpl, which is the first
            // factory that captures it.
            this.tutorialView = TutorialModule_ProvideViewFactory.create(tutorialModule);
            // Argument order differs from the other presenters: interactor first, then view,
            // context and the raw service factory provider.
            this.tutorialPresenterImpl =
                    TutorialPresenterImpl_Factory.create(
                            userProvisionInteractor,
                            tutorialView,
                            DaggerAppComponent.getContext(DaggerAppComponent.this),
                            hideMeServiceFactory);
            this.tutorialPresenter =
                    TutorialModule_ProvidePresenterFactory.create(tutorialModule, tutorialPresenterImpl);
            // The fragment receives the login and tutorial presenter providers in that order.
            this.tutorialFragmentInjector =
                    TutorialFragment_MembersInjector.create(loginPresenter, tutorialPresenter);
        }

        @Override
        public void inject(TutorialFragment fragment) {
            // Fills TutorialFragment's fields from the login and tutorial presenters.
            tutorialFragmentInjector.injectMembers(fragment);
        }
    }

    // Supplies a user interactor, mapped through UserModule, to both the application object and
    // the language list screen.
    private final class UserComponentImpl implements UserComponent {
        private Provider<HideMeServiceFactory> hideMeServiceFactory;
        private Provider<UserInteractorImpl> userInteractorImpl;
        private Provider<UserInteractor> userInteractor;

        private MembersInjector<HideMeApplication> hideMeApplicationInjector;
        private MembersInjector<LanguageListActivity> languageListActivityInjector;

        private final UserModule userModule;

        private UserComponentImpl(UserModule userModule) {
            this.userModule = Preconditions.checkNotNull(userModule);
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            this.hideMeServiceFactory =
                    HideMeServiceFactory_Factory.create(
                            DaggerAppComponent.getOkHttpClient(DaggerAppComponent.this),
                            DaggerAppComponent.getConverter(DaggerAppComponent.this));
            // The implementation is built from the service factory and the root context, then
            // mapped by UserModule.
            this.userInteractorImpl =
                    UserInteractorImpl_Factory.create(
                            hideMeServiceFactory, DaggerAppComponent.getContext(DaggerAppComponent.this));
            this.userInteractor =
                    UserModule_ProvideInteractorFactory.create(userModule, userInteractorImpl);
            // The application and LanguageListActivity injectors share the same userInteractor
            // provider.
            this.hideMeApplicationInjector =
                    HideMeApplication_MembersInjector.create(userInteractor);
            this.languageListActivityInjector =
                    LanguageListActivity_MembersInjector.create(userInteractor);
        }

        @Override
        public void inject(HideMeApplication application) {
            // Fills the application's fields with the user interactor provider.
            hideMeApplicationInjector.injectMembers(application);
        }

        @Override
        public void inject(LanguageListActivity activity) {
            // Fills the activity's fields with the same user interactor provider.
            languageListActivityInjector.injectMembers(activity);
        }
    }

    // Wires the VPN-connect presenter into VpnConnectActivity; this chain uses no network
    // services, only a view from the module and the root context.
    private final class VpnConnectComponentImpl implements VpnConnectComponent {
        private Provider<VpnConnectView> vpnConnectView;
        private Provider<VpnConnectPresenterImpl> vpnConnectPresenterImpl;
        private Provider<VpnConnectPresenter> vpnConnectPresenter;
        private MembersInjector<VpnConnectActivity> vpnConnectActivityInjector;

        private final VpnConnectModule vpnConnectModule;

        private VpnConnectComponentImpl(VpnConnectModule vpnConnectModule) {
            this.vpnConnectModule = Preconditions.checkNotNull(vpnConnectModule);
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            // The view must be assigned before the presenter factory captures it.
            this.vpnConnectView = VpnConnectModule_ProvideViewFactory.create(vpnConnectModule);
            this.vpnConnectPresenterImpl =
                    VpnConnectPresenterImpl_Factory.create(
                            vpnConnectView, DaggerAppComponent.getContext(DaggerAppComponent.this));
            // The activity receives the presenter as mapped by VpnConnectModule.
            this.vpnConnectPresenter =
                    VpnConnectModule_ProvideVpnConnectPresenterFactory.create(
                            vpnConnectModule, vpnConnectPresenterImpl);
            this.vpnConnectActivityInjector =
                    VpnConnectActivity_MembersInjector.create(vpnConnectPresenter);
        }

        @Override
        public void inject(VpnConnectActivity activity) {
            // Fills VpnConnectActivity's fields from vpnConnectPresenter.
            vpnConnectActivityInjector.injectMembers(activity);
        }
    }

    // Wires VpnManagerService: a VPN-connect interactor from VpnServiceModule and a reconnect
    // presenter built on a delete-connection interactor from ReconnectModule, sharing one
    // HideMeServiceFactory provider.
    private final class VpnServiceComponentImpl implements VpnServiceComponent {
        private Provider<HideMeServiceFactory> hideMeServiceFactory;
        private Provider<VpnConnectInteractor> vpnConnectInteractor;
        private Provider<ReconnectView> reconnectView;
        private Provider<DeleteConnectionInteractor> deleteConnectionInteractor;
        private Provider<ReconnectPresenter> reconnectPresenter;

        private Provider<VpnConnectInteractorImpl> vpnConnectInteractorImpl;
        private Provider<DeleteConnectionInteractorImpl> deleteConnectionInteractorImpl;
        private Provider<ReconnectPresenterImpl> reconnectPresenterImpl;
        private MembersInjector<VpnManagerService> vpnManagerServiceInjector;

        private final VpnServiceModule vpnServiceModule;
        private final ReconnectModule reconnectModule;

        /**
         * Both modules are null-checked before initialize runs.
         */
        private VpnServiceComponentImpl(
                VpnServiceModule vpnServiceModule, ReconnectModule reconnectModule) {
            this.vpnServiceModule = Preconditions.checkNotNull(vpnServiceModule);
            this.reconnectModule = Preconditions.checkNotNull(reconnectModule);
            initialize();
        }

        @SuppressWarnings("unchecked")
        private void initialize() {
            this.hideMeServiceFactory =
                    HideMeServiceFactory_Factory.create(
                            DaggerAppComponent.getOkHttpClient(DaggerAppComponent.this),
                            DaggerAppComponent.getConverter(DaggerAppComponent.this));
            // The VPN-connect interactor is built from the service factory alone.
            this.vpnConnectInteractorImpl = VpnConnectInteractorImpl_Factory.create(hideMeServiceFactory);
            this.vpnConnectInteractor =
                    VpnServiceModule_ProvideVpnConnectInteractorFactory.create(
                            vpnServiceModule, vpnConnectInteractorImpl);
            // The view must precede the reconnect presenter factory, which captures it.
            this.reconnectView = ReconnectModule_ProvideReconnectViewFactory.create(reconnectModule);
            // The delete-connection interactor also needs only the service factory, then
            // ReconnectModule maps it.
            this.deleteConnectionInteractorImpl =
                    DeleteConnectionInteractorImpl_Factory.create(hideMeServiceFactory);
            this.deleteConnectionInteractor =
                    ReconnectModule_ProvideDeleteConnectionInteractorFactory.create(
                            reconnectModule, deleteConnectionInteractorImpl);
            this.reconnectPresenterImpl =
                    ReconnectPresenterImpl_Factory.create(reconnectView, deleteConnectionInteractor);
            this.reconnectPresenter =
                    ReconnectModule_ProvideReconnectPresenterFactory.create(
                            reconnectModule, reconnectPresenterImpl);
            // The service's injector receives the interactor and presenter providers in that
            // order.
            this.vpnManagerServiceInjector =
                    VpnManagerService_MembersInjector.create(vpnConnectInteractor, reconnectPresenter);
        }

        @Override
        public void inject(VpnManagerService service) {
            // Fills VpnManagerService's fields from the interactor and reconnect presenter
            // providers.
            vpnManagerServiceInjector.injectMembers(service);
        }
    }

    // Shortcut for a component with every module at its default, since build replaces each unset
    // module with a new instance.
    public static AppComponent create() {
        return new Builder().build();
    }

    // Returns a fresh Builder so callers can supply their own module instances before build.
    public static Builder builder() {
        return new Builder();
    }

    // The static accessors let the inner component classes read root providers; they are called
    // only after initialize has set every field, so they return non-null providers.
    private static Provider<Cache> getCache(DaggerAppComponent arg0) {
        return arg0.cache;
    }

    private static Provider<Gson> getGson(DaggerAppComponent arg0) {
        return arg0.gson;
    }

    private static Provider<Converter.Factory> getConverter(DaggerAppComponent arg0) {
        return arg0.converter;
    }

    private static Provider<OkHttpClient> getOkHttpClient(DaggerAppComponent arg0) {
        return arg0.okHttpClient;
    }

    private static Provider<ApiUtil.ContactSupportService> getContactSupportService(
            DaggerAppComponent arg0) {
        return arg0.contactSupportService;
    }

    private static Provider<AutoConnectBroadcastReceiver> getAutoConnectReceiver(DaggerAppComponent arg0) {
        return arg0.autoConnectReceiver;
    }

    // Context is the accessor used most, reaching presenters and interactors in most nested
    // components.
    private static Provider<Context> getContext(DaggerAppComponent arg0) {
        return arg0.context;
    }

    // Reachable only from Builder.build, which guarantees every module field is non-null before
    // initialize reads it.
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    // Order matters: cache, pinner and logging interceptor must exist before the client, gson
    // before the converter, and the client, converter and endPoint before the contact-support
    // service, because each create call captures the providers passed to it.
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // DoubleCheck makes the first get call the module and returns that same Cache afterwards,
        // so the client and the presenters that take it share one instance.
        this.cache = DoubleCheck.provider(CacheModule_ProvideCacheFactory.create(builder.cacheModule));
        // Left unmemoized; with the client memoized, the pinner is requested when the client is
        // built.
        this.certificatePinner =
                CertificatePinnerModule_ProvideCertificatePinnerFactory.create(
                        builder.certificatePinnerModule);
        this.loggingInterceptor =
                NetworkLogModule_ProvideOkHttpLoggingInterceptorFactory.create(
                        builder.networkLogModule);
        // Memoized: the first get builds the client from the cache, pinner and interceptor, and
        // every later get from any component returns that same client.
        this.okHttpClient =
                DoubleCheck.provider(
                        NetworkClientModule_ProvideClientFactory.create(
                                builder.networkClientModule, cache, certificatePinner, loggingInterceptor));
        this.gson = GsonModule_ProvideGsonFactory.create(builder.gsonModule);
        // The converter factory is handed the gson provider and reads it when it needs a Gson.
        this.converter =
                NetworkConverter_ProvideConverterFactory.create(builder.networkConverter, gson);
        // Unmemoized application-context provider; what it returns is decided by AppContextModule.
        this.context = AppContextModule_ProvideContextFactory.create(builder.appContextModule);
        this.endPoint =
                ContactSupportServiceModule_EndPointFactory.create(builder.contactSupportServiceModule);
        // Built from the memoized client, the converter and the endPoint, and not memoized itself.
        this.contactSupportService =
                ContactSupportServiceModule_ProvideServiceFactory.create(
                        builder.contactSupportServiceModule, okHttpClient, converter, endPoint);
        // Memoized so that the receiver handed to NetworkSchedulerService is one instance per root
        // component.
        this.autoConnectReceiver =
                DoubleCheck.provider(
                        AutoConnectModule_ProvideAutoConnectBroadcastReceiverFactory.create(
                                builder.autoConnectModule));
    }

    // Each call builds a new MainComponentImpl with its own provider chain; two calls share only
    // the root's providers, such as the one OkHttpClient and Cache.
    @Override
    public MainComponent plus(
            InfoModule infoModule,
            LogoutModule logoutModule,
            VpnConnectModule vpnConnectModule,
            RateAppModule rateAppModule) {
        return new MainComponentImpl(infoModule, logoutModule, vpnConnectModule, rateAppModule);
    }

    // Returns a new tutorial component; both modules must be non-null or construction throws.
    @Override
    public TutorialComponent plus(TutorialModule tutorialModule, LoginModule loginModule) {
        return new TutorialComponentImpl(tutorialModule, loginModule);
    }

    // Returns a new user component; the application and LanguageListActivity are injected through
    // it.
    @Override
    public UserComponent plus(UserModule userModule) {
        return new UserComponentImpl(userModule);
    }

    // Both modules are required, and each call yields separate login and restore-purchase chains.
    @Override
    public LoginComponent plus(
            LoginModule loginModule, RestorePurchaseModule restorePurchaseModule) {
        return new LoginComponentImpl(loginModule, restorePurchaseModule);
    }

    // Takes the five modules the settings chains need; passing the same LoginModule or
    // LogoutModule used elsewhere is allowed, as the module objects are only read.
    @Override
    public SettingsComponent plus(
            NetworkModule networkModule,
            RestorePurchaseModule restorePurchaseModule,
            LogoutModule logoutModule,
            LoginModule loginModule,
            VpnConnectModule vpnConnectModule) {
        return new SettingsComponentImpl(
                networkModule, restorePurchaseModule, logoutModule, loginModule, vpnConnectModule);
    }

    // Each call creates an independent VPN-connect chain built on the given module.
    @Override
    public VpnConnectComponent plus(VpnConnectModule vpnConnectModule) {
        return new VpnConnectComponentImpl(vpnConnectModule);
    }

    // Needs no modules; each call builds a new service factory provider for its injectors.
    @Override
    public DefaultComponent plus() {
        return new DefaultComponentImpl();
    }

    // Returns a new network component for ServersBaseFragment and WidgetConfigurationActivity.
    @Override
    public NetworkComponent plus(NetworkModule networkModule) {
        return new NetworkComponentImpl(networkModule);
    }

    // Returns a new in-app purchase component for UpgradeFragment.
    @Override
    public InAppPurchaseComponent plus(InAppPurchaseModule inAppPurchaseModule) {
        return new InAppPurchaseComponentImpl(inAppPurchaseModule);
    }

    // Returns a new contact-support component for ContactSupportActivity.
    @Override
    public ContactSupportComponent plus(ContactSupportModule contactSupportModule) {
        return new ContactSupportComponentImpl(contactSupportModule);
    }

    // Both modules are required; the result injects VpnManagerService.
    @Override
    public VpnServiceComponent plus(
            VpnServiceModule vpnServiceModule, ReconnectModule reconnectModule) {
        return new VpnServiceComponentImpl(vpnServiceModule, reconnectModule);
    }

    // Takes a VpnServiceModule, but the resulting component injects only the root's auto-connect
    // receiver.
    @Override
    public NetworkSchedulerComponent plus(VpnServiceModule vpnServiceModule) {
        return new NetworkSchedulerComponentImpl(vpnServiceModule);
    }

    // Collects optional module instances for the root component; any left unset is replaced with a
    // new default instance in build.
    public static final class Builder {
        private AppContextModule appContextModule;
        private AutoConnectModule autoConnectModule;
        private CacheModule cacheModule;
        private CertificatePinnerModule certificatePinnerModule;
        private ContactSupportServiceModule contactSupportServiceModule;
        private GsonModule gsonModule;
        private NetworkClientModule networkClientModule;
        private NetworkConverter networkConverter;
        private NetworkLogModule networkLogModule;

        /**
         * Private, so builders are obtained only through DaggerAppComponent.builder().
         */
        private Builder() {
        }

        /**
         * Each unset module becomes a new default instance, so a build with nothing set behaves
         * like create(); calling build twice yields two roots that share the same module objects
         * but hold separate memoized cache, client and receiver.
         */
        public AppComponent build() {
            if (cacheModule == null) {
                this.cacheModule = new CacheModule();
            }
            if (certificatePinnerModule == null) {
                this.certificatePinnerModule = new CertificatePinnerModule();
            }
            if (networkLogModule == null) {
                this.networkLogModule = new NetworkLogModule();
            }
            if (networkClientModule == null) {
                this.networkClientModule = new NetworkClientModule();
            }
            if (gsonModule == null) {
                this.gsonModule = new GsonModule();
            }
            if (networkConverter == null) {
                this.networkConverter = new NetworkConverter();
            }
            if (appContextModule == null) {
                this.appContextModule = new AppContextModule();
            }
            if (contactSupportServiceModule == null) {
                this.contactSupportServiceModule = new ContactSupportServiceModule();
            }
            if (autoConnectModule == null) {
                this.autoConnectModule = new AutoConnectModule();
            }
            // The builder is passed whole, and the root constructor reads the module fields in
            // initialize.
            return new DaggerAppComponent(this);
        }

        /**
         * Each setter rejects null with NullPointerException and returns this, so calls can be
         * chained before build.
         */
        public Builder appContextModule(AppContextModule appContextModule) {
            this.appContextModule = Preconditions.checkNotNull(appContextModule);
            return this;
        }

        public Builder autoConnectModule(AutoConnectModule autoConnectModule) {
            this.autoConnectModule = Preconditions.checkNotNull(autoConnectModule);
            return this;
        }

        public Builder cacheModule(CacheModule cacheModule) {
            this.cacheModule = Preconditions.checkNotNull(cacheModule);
            return this;
        }

        public Builder certificatePinnerModule(CertificatePinnerModule certificatePinnerModule) {
            this.certificatePinnerModule = Preconditions.checkNotNull(certificatePinnerModule);
            return this;
        }

        public Builder contactSupportServiceModule(
                ContactSupportServiceModule contactSupportServiceModule) {
            this.contactSupportServiceModule =
                    Preconditions.checkNotNull(contactSupportServiceModule);
            return this;
        }

        public Builder gsonModule(GsonModule gsonModule) {
            this.gsonModule = Preconditions.checkNotNull(gsonModule);
            return this;
        }

        /**
         * Checks the argument for null and then discards it; this module is not stored or used, so
         * calling it leaves the graph unchanged.
         */
        @Deprecated
        public Builder hideMeServiceModule(HideMeServiceModule hideMeServiceModule) {
            Preconditions.checkNotNull(hideMeServiceModule);
            return this;
        }

        public Builder networkClientModule(NetworkClientModule networkClientModule) {
            this.networkClientModule = Preconditions.checkNotNull(networkClientModule);
            return this;
        }

        public Builder networkConverter(NetworkConverter networkConverter) {
            this.networkConverter = Preconditions.checkNotNull(networkConverter);
            return this;
        }

        public Builder networkLogModule(NetworkLogModule networkLogModule) {
            this.networkLogModule = Preconditions.checkNotNull(networkLogModule);
            return this;
        }
    }
}
