/*
 * Binds the settings screen's layout views to the public fields of a SettingsFragment and wires
 * their click handlers. SettingsFragment$$ViewBinder.bind only creates an InnerUnbinder, and that
 * constructor does all of the work. It looks up each view by its R.id in the given source, casts
 * it to the field's type and stores it on the target. For clickable rows it also keeps its own
 * reference and attaches a listener that calls the matching fragment method. InnerUnbinder.unbind
 * reverses this: it nulls the fragment's fields, detaches the listeners and drops its own
 * references, and it can run only once.
 */
package co.taltevio.hide.me.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.views.CheckboxField;
import co.taltevio.hide.me.views.MultiDescSettingField;
import co.taltevio.hide.me.views.SettingsField;

/**
 * Entry point for binding a SettingsFragment (or a subclass) against a view hierarchy; the type
 * bound lets the constructor write the fragment's fields directly.
 */
@SuppressWarnings("unchecked")
public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        // Binding happens inside the constructor, so by the time bind returns every field below is
        // set, and the layout passed as source must already contain every id looked up there.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds what unbind needs to undo a binding: the fragment and the clickable views whose
     * listeners must later be removed.
     */
    public static class InnerUnbinder<T extends SettingsFragment> implements Unbinder {
        /**
         * Set in the constructor and reset to null at the end of unbind; a null value is how a
         * second unbind call is detected.
         */
        public T target;

        /**
         * Only views that got a click listener are kept here, because unbind has to reach them to
         * call setOnClickListener(null) after the fragment's own fields are nulled.
         */
        public View contactSupportView;
        public View languageView;
        public View connectionProtocolView;
        public View protectionNotificationView;
        public View restoreAccountView;
        public View legalView;
        public View privacyPolicyView;
        public View logoutView;
        public View faqView;
        public View rateAppView;
        public View quitAppView;
        public View shareAppView;

        public View secureWiFiView;
        public View insecureWiFiView;
        public View wifiNetworksView;
        public View mobileNetworkView;
        public View portView;
        public View connectionPerAppView;

        /**
         * The back button has a click method but no fragment field, so this is the only reference
         * through which unbind can later remove its listener.
         */
        public View backButtonView;


        /**
         * Each clickable row follows the same three steps in order: find the view as a plain View,
         * cast it into the fragment field, then remember it here and attach the listener. The
         * single local variable view is reused for each of these rows.
         */
        public InnerUnbinder(final T target, final Finder finder, final Object source) {
            this.target = target;

            // Rows with no click method are looked up and cast in one call, and nothing is kept
            // for them in the unbinder. The quoted description names the field, so a missing id or
            // wrong view type fails with a message that points at it.
            target.connectionHeader = finder.findRequiredViewAsType(source, R.id.connection_header, "field 'connectionHeader'", TextView.class);
            // The description names both the field and the method, because the view is needed for
            // both; castView then converts the same View into the field's declared SettingsField
            // type.
            View view = finder.findRequiredView(source, R.id.contact_support_field, "field 'contactSupportField' and method 'contactSupport'");
            target.contactSupportField = finder.castView(view, R.id.contact_support_field, "field 'contactSupportField'");
            this.contactSupportView = view;
            // The anonymous listener captures the final target parameter, so the fragment stays
            // reachable from the view until unbind clears the listener. DebouncingOnClickListener
            // filters rapid repeat clicks before doClick runs.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.contactSupport();
                }
            });
            target.appHeader = finder.findRequiredViewAsType(source, R.id.app_header, "field 'appHeader'", TextView.class);
            view = finder.findRequiredView(source, R.id.language_field, "field 'languageField' and method 'onLocationClick'");
            target.languageField = finder.castView(view, R.id.language_field, "field 'languageField'");
            this.languageView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onLocationClick();
                }
            });
            view = finder.findRequiredView(source, R.id.connection_protocol_field, "field 'connectionProtocolField' and method 'onConnectionProtocolClick'");
            target.connectionProtocolField = finder.castView(view, R.id.connection_protocol_field, "field 'connectionProtocolField'");
            this.connectionProtocolView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onConnectionProtocolClick();
                }
            });
            target.autoConnectField = finder.findRequiredViewAsType(source, R.id.auto_connect_field, "field 'autoConnectField'", CheckboxField.class);
            view = finder.findRequiredView(source, R.id.protection_notification_field, "field 'protectionNotificationField' and method 'onProtectionNotificationClick'");
            target.protectionNotificationField = finder.castView(view, R.id.protection_notification_field, "field 'protectionNotificationField'");
            this.protectionNotificationView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onProtectionNotificationClick();
                }
            });
            // Dividers are bound as plain View fields, because the fragment only toggles their
            // visibility.
            target.showTrafficMeterDivider = finder.findRequiredView(source, R.id.show_traffic_meter_divider, "field 'showTrafficMeterDivider'");
            target.showTrafficMeter = finder.findRequiredViewAsType(source, R.id.show_traffic_meter, "field 'showTrafficMeter'", CheckboxField.class);
            view = finder.findRequiredView(source, R.id.restore_account_field, "field 'restoreAccountField' and method 'onRestoreAccountClick'");
            target.restoreAccountField = finder.castView(view, R.id.restore_account_field, "field 'restoreAccountField'");
            this.restoreAccountView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onRestoreAccountClick();
                }
            });
            target.restoreAccountFieldDivider = finder.findRequiredView(source, R.id.restore_account_field_divider, "field 'restoreAccountFieldDivider'");
            target.aboutHeader = finder.findRequiredViewAsType(source, R.id.about_header, "field 'aboutHeader'", TextView.class);
            target.myAccountField = finder.findRequiredViewAsType(source, R.id.my_account_field, "field 'myAccountField'", MultiDescSettingField.class);
            view = finder.findRequiredView(source, R.id.legal_field, "field 'legalField' and method 'onLegalClick'");
            target.legalField = finder.castView(view, R.id.legal_field, "field 'legalField'");
            this.legalView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onLegalClick();
                }
            });
            view = finder.findRequiredView(source, R.id.privacy_policy_field, "field 'privacyPolicyField' and method 'onPrivacyPolicyClick'");
            target.privacyPolicyField = finder.castView(view, R.id.privacy_policy_field, "field 'privacyPolicyField'");
            this.privacyPolicyView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onPrivacyPolicyClick();
                }
            });
            view = finder.findRequiredView(source, R.id.logout_field, "field 'logoutField' and method 'onLogoutClick'");
            target.logoutField = finder.castView(view, R.id.logout_field, "field 'logoutField'");
            this.logoutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onLogoutClick();
                }
            });
            view = finder.findRequiredView(source, R.id.faq_field, "field 'faqField' and method 'onFaqClick'");
            target.faqField = finder.castView(view, R.id.faq_field, "field 'faqField'");
            this.faqView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onFaqClick();
                }
            });
            // Here the field and the click method share the name rateApp, and the same holds for
            // quitApp and shareApp below; the field is the view and the method is what a click
            // calls.
            view = finder.findRequiredView(source, R.id.rate_app, "field 'rateApp' and method 'rateApp'");
            target.rateApp = finder.castView(view, R.id.rate_app, "field 'rateApp'");
            this.rateAppView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.rateApp();
                }
            });
            view = finder.findRequiredView(source, R.id.action_quit, "field 'quitApp' and method 'quitApp'");
            // castView takes its type from the field, so action_quit becomes a Button here and not
            // a SettingsField.
            target.quitApp = finder.castView(view, R.id.action_quit, "field 'quitApp'");
            this.quitAppView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.quitApp();
                }
            });
            view = finder.findRequiredView(source, R.id.action_share, "field 'shareApp' and method 'shareApp'");
            target.shareApp = finder.castView(view, R.id.action_share, "field 'shareApp'");
            this.shareAppView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.shareApp();
                }
            });
            // The title, kill-switch, version and autoconnect-layout views are only read or
            // changed from code, so each is found and cast with no listener.
            target.actionBarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
            target.killswitch = finder.findRequiredViewAsType(source, R.id.killswitch, "field 'killswitch'", CheckboxField.class);
            target.versionLabel = finder.findRequiredViewAsType(source, R.id.app_version, "field 'versionLabel'", TextView.class);
            target.autoconnectLayout = finder.findRequiredViewAsType(source, R.id.autoconnect_layout, "field 'autoconnectLayout'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.secure_wifi, "field 'secureWiFi' and method 'onSecureWiFiClick'");
            target.secureWiFi = finder.castView(view, R.id.secure_wifi, "field 'secureWiFi'");
            this.secureWiFiView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onSecureWiFiClick();
                }
            });
            view = finder.findRequiredView(source, R.id.insecure_wifi, "field 'insecureWiFi' and method 'onInsecureWiFiClick'");
            target.insecureWiFi = finder.castView(view, R.id.insecure_wifi, "field 'insecureWiFi'");
            this.insecureWiFiView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onInsecureWiFiClick();
                }
            });
            view = finder.findRequiredView(source, R.id.wifi_networks, "field 'wifiNetworks' and method 'onWiFiNetworksClicked'");
            target.wifiNetworks = finder.castView(view, R.id.wifi_networks, "field 'wifiNetworks'");
            this.wifiNetworksView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onWiFiNetworksClicked();
                }
            });
            view = finder.findRequiredView(source, R.id.mobile_network, "field 'mobileNetwork' and method 'onMobileNetworkClick'");
            target.mobileNetwork = finder.castView(view, R.id.mobile_network, "field 'mobileNetwork'");
            this.mobileNetworkView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onMobileNetworkClick();
                }
            });
            view = finder.findRequiredView(source, R.id.port_field, "field 'portField' and method 'onPortClicked'");
            target.portField = finder.castView(view, R.id.port_field, "field 'portField'");
            this.portView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onPortClicked();
                }
            });
            target.portDivider = finder.findRequiredView(source, R.id.port_divider, "field 'portDivider'");
            target.randomPortField = finder.findRequiredViewAsType(source, R.id.random_port, "field 'randomPortField'", CheckboxField.class);
            target.randomPortDivider = finder.findRequiredView(source, R.id.random_port_divider, "field 'randomPortDivider'");
            // The method name connectioPerApp must match the fragment's method exactly, since the
            // listener calls it directly.
            view = finder.findRequiredView(source, R.id.connection_per_app, "field 'connectionPerApp' and method 'connectioPerApp'");
            target.connectionPerApp = finder.castView(view, R.id.connection_per_app, "field 'connectionPerApp'");
            this.connectionPerAppView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.connectioPerApp();
                }
            });
            // Only a method is named in the description, because SettingsFragment declares no
            // field for R.id.backButton.
            view = finder.findRequiredView(source, R.id.backButton, "method 'close'");
            this.backButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.close();
                }
            });
        }

        /**
         * Undoes the constructor in two passes: first the fragment's view fields, then the
         * listeners held here. The SettingsFragment.onDestroyView call reaches it through the
         * stored Unbinder.
         */
        @Override
        public void unbind() {
            // A second call fails fast with IllegalStateException instead of hitting null view
            // references further down.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the fragment's fields lets the destroyed view hierarchy be released.
            // SettingsFragment.onSuccess checks languageField for null to tell that its views are
            // gone.
            this.target.connectionHeader = null;
            this.target.contactSupportField = null;
            this.target.appHeader = null;
            this.target.languageField = null;
            this.target.connectionProtocolField = null;
            this.target.autoConnectField = null;
            this.target.protectionNotificationField = null;
            this.target.showTrafficMeterDivider = null;
            this.target.showTrafficMeter = null;

            this.target.restoreAccountField = null;
            this.target.restoreAccountFieldDivider = null;
            this.target.aboutHeader = null;
            this.target.myAccountField = null;
            this.target.legalField = null;
            this.target.privacyPolicyField = null;
            this.target.logoutField = null;
            this.target.faqField = null;
            this.target.rateApp = null;
            this.target.quitApp = null;
            this.target.shareApp = null;
            this.target.actionBarTitle = null;
            this.target.killswitch = null;
            this.target.versionLabel = null;
            this.target.autoconnectLayout = null;

            this.target.secureWiFi = null;
            this.target.insecureWiFi = null;
            this.target.wifiNetworks = null;
            this.target.mobileNetwork = null;

            this.target.portField = null;
            this.target.portDivider = null;

            this.target.randomPortField = null;
            this.target.randomPortDivider = null;

            this.target.connectionPerApp = null;


            // Each listener is detached before the reference is dropped, because the anonymous
            // listener holds the fragment and would otherwise keep it reachable from the view.
            this.contactSupportView.setOnClickListener(null);
            this.contactSupportView = null;
            this.languageView.setOnClickListener(null);
            this.languageView = null;
            this.connectionProtocolView.setOnClickListener(null);
            this.connectionProtocolView = null;
            this.protectionNotificationView.setOnClickListener(null);
            this.protectionNotificationView = null;
            this.restoreAccountView.setOnClickListener(null);
            this.restoreAccountView = null;
            this.legalView.setOnClickListener(null);
            this.legalView = null;
            this.privacyPolicyView.setOnClickListener(null);
            this.privacyPolicyView = null;
            this.logoutView.setOnClickListener(null);
            this.logoutView = null;
            this.faqView.setOnClickListener(null);
            this.faqView = null;
            this.rateAppView.setOnClickListener(null);
            this.rateAppView = null;
            this.quitAppView.setOnClickListener(null);
            this.quitAppView = null;
            this.shareAppView.setOnClickListener(null);
            this.shareAppView = null;

            this.secureWiFiView.setOnClickListener(null);
            this.secureWiFiView = null;
            this.insecureWiFiView.setOnClickListener(null);
            this.insecureWiFiView = null;
            this.wifiNetworksView.setOnClickListener(null);
            this.wifiNetworksView = null;
            this.mobileNetworkView.setOnClickListener(null);
            this.mobileNetworkView = null;

            this.portView.setOnClickListener(null);
            this.portView = null;
            this.connectionPerAppView.setOnClickListener(null);
            this.connectionPerAppView = null;

            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;

            // Cleared last so that the null check at the top only succeeds once every field and
            // listener above has been released.
            this.target = null;
        }
    }

}
