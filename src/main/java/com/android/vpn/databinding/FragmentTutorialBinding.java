/*
 * Binds the fragment_tutorial layout's root LinearLayout and six required children to final typed
 * fields. It follows the same path as the settings binding: inflate builds the tree and bind
 * resolves each ID. bind looks up the IDs in order and throws, naming the first one missing, so a
 * returned instance never holds a null view.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.HTMLTextView;
import com.viewpagerindicator.CirclePageIndicator;

public final class FragmentTutorialBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppButton freeTrialButton;

  @NonNull
  public final AppButton goToLoginButton;

  @NonNull
  public final AppCompatImageView logoIcon;

  /**
   * bind only finds this indicator and does not connect it to tutorialViewPager; any such wiring
   * happens outside this class.
   */
  @NonNull
  public final CirclePageIndicator pagerIndicator;

  @NonNull
  public final HTMLTextView termsTextView;

  @NonNull
  public final ViewPager tutorialViewPager;

  public FragmentTutorialBinding(@NonNull LinearLayout rootView,
      @NonNull AppButton freeTrialButton, @NonNull AppButton goToLoginButton,
      @NonNull AppCompatImageView logoIcon, @NonNull CirclePageIndicator pagerIndicator,
      @NonNull HTMLTextView termsTextView, @NonNull ViewPager tutorialViewPager) {
    this.rootView = rootView;
    this.freeTrialButton = freeTrialButton;
    this.goToLoginButton = goToLoginButton;
    this.logoIcon = logoIcon;
    this.pagerIndicator = pagerIndicator;
    this.termsTextView = termsTextView;
    this.tutorialViewPager = tutorialViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the settings binding, attachToRoot is false and attachment is done by hand. A true
    // attachToParent with a null parent throws on addView.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These IDs mix camelCase and snake_case (compare logo_icon), and each must match the layout
      // exactly. The lookup order decides which missing ID the error reports.
      id = R.id.freeTrialButton;
      AppButton freeTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialButton == null) {
        break missingId;
      }

      id = R.id.goToLoginButton;
      AppButton goToLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (goToLoginButton == null) {
        break missingId;
      }

      id = R.id.logo_icon;
      AppCompatImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      id = R.id.pagerIndicator;
      CirclePageIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.termsTextView;
      HTMLTextView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      id = R.id.tutorialViewPager;
      ViewPager tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      // The root cast runs only after all six lookups succeed, so a missing child is reported
      // first.
      return new FragmentTutorialBinding((LinearLayout) rootView, freeTrialButton, goToLoginButton,
          logoIcon, pagerIndicator, termsTextView, tutorialViewPager);
    }
    // id still holds the lookup that failed, and it is converted to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
