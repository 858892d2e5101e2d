/*
 * Holds typed references to the views of the fragment_settings layout, resolved once so that
 * callers read final fields. Both inflate overloads build the view tree and hand its root to bind.
 * bind looks up every required child ID in a fixed order and passes all the results to the
 * constructor. Every field is final and set at construction, so an instance always refers to the
 * one tree it was bound to, and a new tree needs a new instance. A layout lacking any looked-up ID
 * makes bind throw rather than return a binding with gaps.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;
import com.android.vpn.views.CheckboxField;
import com.android.vpn.views.SettingsField;

/**
 * Implementing ViewBinding lets generic code reach the tree through getRoot. Every other member is
 * either a public final view field or a static factory.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * This is the top of the inflated tree and the value getRoot returns. bind fills it by casting
   * its argument to LinearLayout, so a layout whose root is another class fails at that cast.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each field from here on is a descendant of rootView, found by its layout ID in bind. The
   * declared type is the type bind assigns the lookup result to, so an ID whose view has a
   * different class fails with ClassCastException during binding.
   */
  @NonNull
  public final SettingsField aboutField;

  @NonNull
  public final AppTextView aboutHeader;

  @NonNull
  public final AppButton actionQuit;

  @NonNull
  public final SettingsField actionShare;

  @NonNull
  public final AppTextView appHeader;

  @NonNull
  public final AppTextView appVersion;

  @NonNull
  public final SettingsField appearance;

  @NonNull
  public final CheckboxField autoConnectField;

  /**
   * This is a nested LinearLayout found by ID, separate from rootView, even though both share a
   * class.
   */
  @NonNull
  public final LinearLayout autoconnectLayout;

  @NonNull
  public final SettingsField configureDns;

  @NonNull
  public final AppTextView connectionHeader;

  @NonNull
  public final SettingsField connectionPerApp;

  @NonNull
  public final SettingsField connectionProtocolField;

  @NonNull
  public final SettingsField contactSupportField;

  @NonNull
  public final SettingsField dnsFilter;

  @NonNull
  public final CheckboxField expandConnectionDetailsField;

  @NonNull
  public final SettingsField faqField;

  @NonNull
  public final SettingsField insecureWifi;

  @NonNull
  public final SettingsField internetProtocolField;

  @NonNull
  public final SettingsField languageField;

  @NonNull
  public final SettingsField lockAppField;

  @NonNull
  public final AppButton logoutField;

  @NonNull
  public final SettingsField manageAccountField;

  @NonNull
  public final SettingsField messagesField;

  @NonNull
  public final SettingsField mobileNetwork;

  @NonNull
  public final SettingsField networkProtection;

  @NonNull
  public final AppTextView notificationsHeader;

  /**
   * This field is typed as plain View, so any view class placed under port_divider is accepted;
   * the same holds for the other divider fields.
   */
  @NonNull
  public final View portDivider;

  @NonNull
  public final SettingsField portField;

  @NonNull
  public final SettingsField protectionNotificationField;

  @NonNull
  public final CheckboxField randomPort;

  @NonNull
  public final View randomPortDivider;

  @NonNull
  public final SettingsField rateApp;

  @NonNull
  public final SettingsField restoreAccountField;

  @NonNull
  public final View restoreAccountFieldDivider;

  @NonNull
  public final SettingsField secureWifi;

  @NonNull
  public final SettingsField socialCenterField;

  @NonNull
  public final SettingsField upgradeAccountField;

  @NonNull
  public final View upgradeAccountFieldDivider;

  @NonNull
  public final SettingsField wifiNetworks;

  public FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsField aboutField, @NonNull AppTextView aboutHeader,
      @NonNull AppButton actionQuit, @NonNull SettingsField actionShare,
      @NonNull AppTextView appHeader, @NonNull AppTextView appVersion,
      @NonNull SettingsField appearance, @NonNull CheckboxField autoConnectField,
      @NonNull LinearLayout autoconnectLayout, @NonNull SettingsField configureDns,
      @NonNull AppTextView connectionHeader, @NonNull SettingsField connectionPerApp,
      @NonNull SettingsField connectionProtocolField, @NonNull SettingsField contactSupportField,
      @NonNull SettingsField dnsFilter, @NonNull CheckboxField expandConnectionDetailsField,
      @NonNull SettingsField faqField, @NonNull SettingsField insecureWifi,
      @NonNull SettingsField internetProtocolField, @NonNull SettingsField languageField,
      @NonNull SettingsField lockAppField, @NonNull AppButton logoutField,
      @NonNull SettingsField manageAccountField, @NonNull SettingsField messagesField,
      @NonNull SettingsField mobileNetwork, @NonNull SettingsField networkProtection,
      @NonNull AppTextView notificationsHeader, @NonNull View portDivider,
      @NonNull SettingsField portField, @NonNull SettingsField protectionNotificationField,
      @NonNull CheckboxField randomPort, @NonNull View randomPortDivider,
      @NonNull SettingsField rateApp, @NonNull SettingsField restoreAccountField,
      @NonNull View restoreAccountFieldDivider, @NonNull SettingsField secureWifi,
      @NonNull SettingsField socialCenterField, @NonNull SettingsField upgradeAccountField,
      @NonNull View upgradeAccountFieldDivider, @NonNull SettingsField wifiNetworks) {
    this.rootView = rootView;
    this.aboutField = aboutField;
    this.aboutHeader = aboutHeader;
    this.actionQuit = actionQuit;
    this.actionShare = actionShare;
    this.appHeader = appHeader;
    this.appVersion = appVersion;
    this.appearance = appearance;
    this.autoConnectField = autoConnectField;
    this.autoconnectLayout = autoconnectLayout;
    this.configureDns = configureDns;
    this.connectionHeader = connectionHeader;
    this.connectionPerApp = connectionPerApp;
    this.connectionProtocolField = connectionProtocolField;
    this.contactSupportField = contactSupportField;
    this.dnsFilter = dnsFilter;
    this.expandConnectionDetailsField = expandConnectionDetailsField;
    this.faqField = faqField;
    this.insecureWifi = insecureWifi;
    this.internetProtocolField = internetProtocolField;
    this.languageField = languageField;
    this.lockAppField = lockAppField;
    this.logoutField = logoutField;
    this.manageAccountField = manageAccountField;
    this.messagesField = messagesField;
    this.mobileNetwork = mobileNetwork;
    this.networkProtection = networkProtection;
    this.notificationsHeader = notificationsHeader;
    this.portDivider = portDivider;
    this.portField = portField;
    this.protectionNotificationField = protectionNotificationField;
    this.randomPort = randomPort;
    this.randomPortDivider = randomPortDivider;
    this.rateApp = rateApp;
    this.restoreAccountField = restoreAccountField;
    this.restoreAccountFieldDivider = restoreAccountFieldDivider;
    this.secureWifi = secureWifi;
    this.socialCenterField = socialCenterField;
    this.upgradeAccountField = upgradeAccountField;
    this.upgradeAccountFieldDivider = upgradeAccountFieldDivider;
    this.wifiNetworks = wifiNetworks;
  }

  /**
   * The return type is narrowed from ViewBinding's View to LinearLayout, so callers get the root
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so nothing is attached and the root's layout_ attributes in the XML have
   * no container to be resolved against.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates with attachToRoot false. A given parent still supplies layout
    // parameters for the root, and attachment is done by hand below. As a result, the view passed
    // to bind is the layout's own root rather than the parent that LayoutInflater would return
    // when attaching.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is invoked on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment. If a required ID is missing, the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  /**
   * bind accepts any already-inflated tree, including one created outside the inflate methods,
   * provided its root is a LinearLayout and it contains every ID looked up below.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each lookup either succeeds and falls through to the next, or breaks out of this block. Only
    // a run in which every lookup succeeds reaches the return inside the block, so the code after
    // it executes only on failure.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if both
      // about_header and app_version were absent, the error would name only about_header, because
      // app_version is never reached.
      id = R.id.about_field;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // when nothing carries the ID. Its generic result is cast to the variable's declared type on
      // assignment.
      SettingsField aboutField = ViewBindings.findChildViewById(rootView, id);
      if (aboutField == null) {
        break missingId;
      }

      id = R.id.about_header;
      AppTextView aboutHeader = ViewBindings.findChildViewById(rootView, id);
      if (aboutHeader == null) {
        break missingId;
      }

      id = R.id.action_quit;
      AppButton actionQuit = ViewBindings.findChildViewById(rootView, id);
      if (actionQuit == null) {
        break missingId;
      }

      id = R.id.action_share;
      SettingsField actionShare = ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      id = R.id.app_header;
      AppTextView appHeader = ViewBindings.findChildViewById(rootView, id);
      if (appHeader == null) {
        break missingId;
      }

      id = R.id.app_version;
      AppTextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.appearance;
      SettingsField appearance = ViewBindings.findChildViewById(rootView, id);
      if (appearance == null) {
        break missingId;
      }

      id = R.id.auto_connect_field;
      CheckboxField autoConnectField = ViewBindings.findChildViewById(rootView, id);
      if (autoConnectField == null) {
        break missingId;
      }

      id = R.id.autoconnect_layout;
      // This lookup is for a nested LinearLayout, so its match must sit below the root. The root's
      // own ID, if any, is never searched for here.
      LinearLayout autoconnectLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoconnectLayout == null) {
        break missingId;
      }

      id = R.id.configure_dns;
      SettingsField configureDns = ViewBindings.findChildViewById(rootView, id);
      if (configureDns == null) {
        break missingId;
      }

      id = R.id.connection_header;
      AppTextView connectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (connectionHeader == null) {
        break missingId;
      }

      id = R.id.connection_per_app;
      SettingsField connectionPerApp = ViewBindings.findChildViewById(rootView, id);
      if (connectionPerApp == null) {
        break missingId;
      }

      id = R.id.connection_protocol_field;
      SettingsField connectionProtocolField = ViewBindings.findChildViewById(rootView, id);
      if (connectionProtocolField == null) {
        break missingId;
      }

      id = R.id.contact_support_field;
      SettingsField contactSupportField = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportField == null) {
        break missingId;
      }

      id = R.id.dns_filter;
      SettingsField dnsFilter = ViewBindings.findChildViewById(rootView, id);
      if (dnsFilter == null) {
        break missingId;
      }

      id = R.id.expand_connection_details_field;
      CheckboxField expandConnectionDetailsField = ViewBindings.findChildViewById(rootView, id);
      if (expandConnectionDetailsField == null) {
        break missingId;
      }

      id = R.id.faq_field;
      SettingsField faqField = ViewBindings.findChildViewById(rootView, id);
      if (faqField == null) {
        break missingId;
      }

      id = R.id.insecure_wifi;
      SettingsField insecureWifi = ViewBindings.findChildViewById(rootView, id);
      if (insecureWifi == null) {
        break missingId;
      }

      id = R.id.internet_protocol_field;
      SettingsField internetProtocolField = ViewBindings.findChildViewById(rootView, id);
      if (internetProtocolField == null) {
        break missingId;
      }

      id = R.id.language_field;
      SettingsField languageField = ViewBindings.findChildViewById(rootView, id);
      if (languageField == null) {
        break missingId;
      }

      id = R.id.lock_app_field;
      SettingsField lockAppField = ViewBindings.findChildViewById(rootView, id);
      if (lockAppField == null) {
        break missingId;
      }

      id = R.id.logout_field;
      AppButton logoutField = ViewBindings.findChildViewById(rootView, id);
      if (logoutField == null) {
        break missingId;
      }

      id = R.id.manage_account_field;
      SettingsField manageAccountField = ViewBindings.findChildViewById(rootView, id);
      if (manageAccountField == null) {
        break missingId;
      }

      id = R.id.messages_field;
      SettingsField messagesField = ViewBindings.findChildViewById(rootView, id);
      if (messagesField == null) {
        break missingId;
      }

      id = R.id.mobile_network;
      SettingsField mobileNetwork = ViewBindings.findChildViewById(rootView, id);
      if (mobileNetwork == null) {
        break missingId;
      }

      id = R.id.network_protection;
      SettingsField networkProtection = ViewBindings.findChildViewById(rootView, id);
      if (networkProtection == null) {
        break missingId;
      }

      id = R.id.notifications_header;
      AppTextView notificationsHeader = ViewBindings.findChildViewById(rootView, id);
      if (notificationsHeader == null) {
        break missingId;
      }

      id = R.id.port_divider;
      // portDivider is assigned to View, so this lookup accepts any class; only its presence is
      // checked.
      View portDivider = ViewBindings.findChildViewById(rootView, id);
      if (portDivider == null) {
        break missingId;
      }

      id = R.id.port_field;
      SettingsField portField = ViewBindings.findChildViewById(rootView, id);
      if (portField == null) {
        break missingId;
      }

      id = R.id.protection_notification_field;
      SettingsField protectionNotificationField = ViewBindings.findChildViewById(rootView, id);
      if (protectionNotificationField == null) {
        break missingId;
      }

      id = R.id.random_port;
      CheckboxField randomPort = ViewBindings.findChildViewById(rootView, id);
      if (randomPort == null) {
        break missingId;
      }

      id = R.id.random_port_divider;
      View randomPortDivider = ViewBindings.findChildViewById(rootView, id);
      if (randomPortDivider == null) {
        break missingId;
      }

      id = R.id.rate_app;
      SettingsField rateApp = ViewBindings.findChildViewById(rootView, id);
      if (rateApp == null) {
        break missingId;
      }

      id = R.id.restore_account_field;
      SettingsField restoreAccountField = ViewBindings.findChildViewById(rootView, id);
      if (restoreAccountField == null) {
        break missingId;
      }

      id = R.id.restore_account_field_divider;
      View restoreAccountFieldDivider = ViewBindings.findChildViewById(rootView, id);
      if (restoreAccountFieldDivider == null) {
        break missingId;
      }

      id = R.id.secure_wifi;
      SettingsField secureWifi = ViewBindings.findChildViewById(rootView, id);
      if (secureWifi == null) {
        break missingId;
      }

      id = R.id.social_center_field;
      SettingsField socialCenterField = ViewBindings.findChildViewById(rootView, id);
      if (socialCenterField == null) {
        break missingId;
      }

      id = R.id.upgrade_account_field;
      SettingsField upgradeAccountField = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAccountField == null) {
        break missingId;
      }

      id = R.id.upgrade_account_field_divider;
      View upgradeAccountFieldDivider = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAccountFieldDivider == null) {
        break missingId;
      }

      id = R.id.wifi_networks;
      SettingsField wifiNetworks = ViewBindings.findChildViewById(rootView, id);
      if (wifiNetworks == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found. A missing ID is therefore
      // reported before a wrong root class would be, and a root that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentSettingsBinding((LinearLayout) rootView, aboutField, aboutHeader,
          actionQuit, actionShare, appHeader, appVersion, appearance, autoConnectField,
          autoconnectLayout, configureDns, connectionHeader, connectionPerApp,
          connectionProtocolField, contactSupportField, dnsFilter, expandConnectionDetailsField,
          faqField, insecureWifi, internetProtocolField, languageField, lockAppField, logoutField,
          manageAccountField, messagesField, mobileNetwork, networkProtection, notificationsHeader,
          portDivider, portField, protectionNotificationField, randomPort, randomPortDivider,
          rateApp, restoreAccountField, restoreAccountFieldDivider, secureWifi, socialCenterField,
          upgradeAccountField, upgradeAccountFieldDivider, wifiNetworks);
    }
    // This line is reached only through a break. getResourceName turns the numeric ID into its
    // full package:type/entry name, such as one ending in id/about_field, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because the exception is an unchecked NullPointerException, callers need no throws clause. A
    // binding with missing views is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
