/*
 * Gives the second tutorial screen typed final fields: a RelativeLayout root, a ViewPager, a
 * CirclePageIndicator, three AppButtons and an HTMLTextView. The inflate overloads inflate
 * R.layout.fragment_second_tutorial and pass the result to bind. bind looks up the six children by
 * ID and either builds the binding or throws a NullPointerException naming the first missing ID.
 * Nothing here links the indicator to the pager; the fields are only references.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.HTMLTextView;
import com.viewpagerindicator.CirclePageIndicator;

public final class FragmentSecondTutorialBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot as a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppButton freeTrialButton;

  @NonNull
  public final AppButton onlyForButton;

  @NonNull
  public final CirclePageIndicator pagerIndicator;

  @NonNull
  public final AppButton signInButton;

  @NonNull
  public final HTMLTextView termsTextView;

  @NonNull
  public final ViewPager tutorialViewPager;

  /**
   * Only assigns its arguments; the non-null checks happen in bind before this is called.
   */
  public FragmentSecondTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull AppButton freeTrialButton, @NonNull AppButton onlyForButton,
      @NonNull CirclePageIndicator pagerIndicator, @NonNull AppButton signInButton,
      @NonNull HTMLTextView termsTextView, @NonNull ViewPager tutorialViewPager) {
    this.rootView = rootView;
    this.freeTrialButton = freeTrialButton;
    this.onlyForButton = onlyForButton;
    this.pagerIndicator = pagerIndicator;
    this.signInButton = signInButton;
    this.termsTextView = termsTextView;
    this.tutorialViewPager = tutorialViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and the root gets no parent-built
   * LayoutParams.
   */
  @NonNull
  public static FragmentSecondTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, because attaching during inflation would make the inflater return
   * the parent and bind would get the wrong root. Adding afterwards avoids that, but
   * attachToParent true then requires a non-null parent.
   */
  @NonNull
  public static FragmentSecondTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_second_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id first, so leaving missingId keeps id on the view that was not found.
   * For example, if freeTrialButton and onlyForButton resolve but pagerIndicator does not, the
   * message names pagerIndicator and the remaining three lookups are skipped.
   */
  @NonNull
  public static FragmentSecondTutorialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.freeTrialButton;
      AppButton freeTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialButton == null) {
        break missingId;
      }

      id = R.id.onlyForButton;
      AppButton onlyForButton = ViewBindings.findChildViewById(rootView, id);
      if (onlyForButton == null) {
        break missingId;
      }

      id = R.id.pagerIndicator;
      CirclePageIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.signInButton;
      AppButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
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

      // Reached only after all six lookups return non-null. Casting rootView throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentSecondTutorialBinding((RelativeLayout) rootView, freeTrialButton,
          onlyForButton, pagerIndicator, signInButton, termsTextView, tutorialViewPager);
    }
    // Maps the int ID to its package:type/name string, so the thrown message identifies the view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
