/*
 * Keeps a typed, final reference to each view of the second_fragment_upgrade layout, so callers
 * can reach them without repeated lookups. Both inflate overloads inflate that layout and hand its
 * root to bind. bind can also be called on its own, on a tree inflated elsewhere. bind looks up
 * every child id in a fixed order and builds the object only when all of them are present;
 * otherwise it throws and names the first absent id. Once built, the instance never changes,
 * because every field is final and is set once in the constructor.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;
import com.android.vpn.views.HTMLTextView;

public final class SecondFragmentUpgradeBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to RelativeLayout, so the layout's top
   * element must be a RelativeLayout or binding fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppButton backButton;

  @NonNull
  public final AppTextView bestOffer;

  @NonNull
  public final LinearLayout bestOfferView;

  @NonNull
  public final LinearLayout bestOfferView2;

  @NonNull
  public final AppButton buyNowButton;

  @NonNull
  public final AppTextView check1;

  @NonNull
  public final AppTextView check2;

  @NonNull
  public final AppTextView check3;

  @NonNull
  public final AppTextView check4;

  @NonNull
  public final AppTextView checkText1;

  @NonNull
  public final AppTextView checkText2;

  @NonNull
  public final AppTextView checkText3;

  @NonNull
  public final AppTextView checkText4;

  @NonNull
  public final ImageView checkmark1;

  @NonNull
  public final ImageView checkmark2;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RelativeLayout leftButtonLayout;

  @NonNull
  public final AppTextView monthlyOfferPerMonth;

  @NonNull
  public final AppTextView monthlyOfferPerWeek;

  /**
   * Both this field and termsTextView are bound as HTMLTextView. If the layout declares another
   * class for either id, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final HTMLTextView myTextView;

  /**
   * Declared as plain View, so only View methods are available on it without a cast; the same
   * holds for offer2, triangle1 and triangle2.
   */
  @NonNull
  public final View offer1;

  @NonNull
  public final View offer2;

  @NonNull
  public final AppTextView offerLength;

  @NonNull
  public final RelativeLayout rightButtonLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final HTMLTextView termsTextView;

  @NonNull
  public final View triangle1;

  @NonNull
  public final View triangle2;

  @NonNull
  public final AppTextView yearlyOfferLength;

  @NonNull
  public final AppTextView yearlyOfferPerWeek;

  @NonNull
  public final AppTextView yearlyOfferPerYear;

  public SecondFragmentUpgradeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppButton backButton, @NonNull AppTextView bestOffer,
      @NonNull LinearLayout bestOfferView, @NonNull LinearLayout bestOfferView2,
      @NonNull AppButton buyNowButton, @NonNull AppTextView check1, @NonNull AppTextView check2,
      @NonNull AppTextView check3, @NonNull AppTextView check4, @NonNull AppTextView checkText1,
      @NonNull AppTextView checkText2, @NonNull AppTextView checkText3,
      @NonNull AppTextView checkText4, @NonNull ImageView checkmark1,
      @NonNull ImageView checkmark2, @NonNull ImageButton closeButton,
      @NonNull RelativeLayout leftButtonLayout, @NonNull AppTextView monthlyOfferPerMonth,
      @NonNull AppTextView monthlyOfferPerWeek, @NonNull HTMLTextView myTextView,
      @NonNull View offer1, @NonNull View offer2, @NonNull AppTextView offerLength,
      @NonNull RelativeLayout rightButtonLayout, @NonNull ScrollView scrollView,
      @NonNull HTMLTextView termsTextView, @NonNull View triangle1, @NonNull View triangle2,
      @NonNull AppTextView yearlyOfferLength, @NonNull AppTextView yearlyOfferPerWeek,
      @NonNull AppTextView yearlyOfferPerYear) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bestOffer = bestOffer;
    this.bestOfferView = bestOfferView;
    this.bestOfferView2 = bestOfferView2;
    this.buyNowButton = buyNowButton;
    this.check1 = check1;
    this.check2 = check2;
    this.check3 = check3;
    this.check4 = check4;
    this.checkText1 = checkText1;
    this.checkText2 = checkText2;
    this.checkText3 = checkText3;
    this.checkText4 = checkText4;
    this.checkmark1 = checkmark1;
    this.checkmark2 = checkmark2;
    this.closeButton = closeButton;
    this.leftButtonLayout = leftButtonLayout;
    this.monthlyOfferPerMonth = monthlyOfferPerMonth;
    this.monthlyOfferPerWeek = monthlyOfferPerWeek;
    this.myTextView = myTextView;
    this.offer1 = offer1;
    this.offer2 = offer2;
    this.offerLength = offerLength;
    this.rightButtonLayout = rightButtonLayout;
    this.scrollView = scrollView;
    this.termsTextView = termsTextView;
    this.triangle1 = triangle1;
    this.triangle2 = triangle2;
    this.yearlyOfferLength = yearlyOfferLength;
    this.yearlyOfferPerWeek = yearlyOfferPerWeek;
    this.yearlyOfferPerYear = yearlyOfferPerYear;
  }

  /**
   * Returns the same RelativeLayout that bind received, typed more narrowly than the ViewBinding
   * interface so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and does not attach, so the root's layout_ attributes are not turned into
   * LayoutParams; the caller must supply them when adding the view.
   */
  @NonNull
  public static SecondFragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondFragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent is used only to build
    // LayoutParams of its own type, and the view is added by hand below.
    View root = inflater.inflate(R.layout.second_fragment_upgrade, parent, false);
    if (attachToParent) {
      // An attachToParent of true requires a non-null parent; otherwise this call throws
      // NullPointerException despite the @Nullable parameter.
      parent.addView(root);
    }
    // bind runs after the view has been added, so if an id is absent the root stays attached to
    // parent while the exception propagates.
    return bind(root);
  }

  /**
   * Finds each child by id beneath rootView through ViewBindings.findChildViewById, in the same
   * order as the fields. It inflates nothing and accepts any tree that carries these ids.
   */
  @NonNull
  public static SecondFragmentUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step assigns id before its lookup, so after a break id holds exactly the one that
      // failed. For example, if backButton is present but best_offer is absent, id is set to
      // R.id.best_offer, the lookup returns null, and the message names best_offer.
      id = R.id.backButton;
      AppButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.best_offer;
      AppTextView bestOffer = ViewBindings.findChildViewById(rootView, id);
      if (bestOffer == null) {
        break missingId;
      }

      id = R.id.bestOfferView;
      LinearLayout bestOfferView = ViewBindings.findChildViewById(rootView, id);
      if (bestOfferView == null) {
        break missingId;
      }

      id = R.id.bestOfferView2;
      LinearLayout bestOfferView2 = ViewBindings.findChildViewById(rootView, id);
      if (bestOfferView2 == null) {
        break missingId;
      }

      id = R.id.buy_now_button;
      AppButton buyNowButton = ViewBindings.findChildViewById(rootView, id);
      if (buyNowButton == null) {
        break missingId;
      }

      id = R.id.check1;
      AppTextView check1 = ViewBindings.findChildViewById(rootView, id);
      if (check1 == null) {
        break missingId;
      }

      id = R.id.check2;
      AppTextView check2 = ViewBindings.findChildViewById(rootView, id);
      if (check2 == null) {
        break missingId;
      }

      id = R.id.check3;
      AppTextView check3 = ViewBindings.findChildViewById(rootView, id);
      if (check3 == null) {
        break missingId;
      }

      id = R.id.check4;
      AppTextView check4 = ViewBindings.findChildViewById(rootView, id);
      if (check4 == null) {
        break missingId;
      }

      id = R.id.checkText1;
      AppTextView checkText1 = ViewBindings.findChildViewById(rootView, id);
      if (checkText1 == null) {
        break missingId;
      }

      id = R.id.checkText2;
      AppTextView checkText2 = ViewBindings.findChildViewById(rootView, id);
      if (checkText2 == null) {
        break missingId;
      }

      id = R.id.checkText3;
      AppTextView checkText3 = ViewBindings.findChildViewById(rootView, id);
      if (checkText3 == null) {
        break missingId;
      }

      id = R.id.checkText4;
      AppTextView checkText4 = ViewBindings.findChildViewById(rootView, id);
      if (checkText4 == null) {
        break missingId;
      }

      id = R.id.checkmark1;
      ImageView checkmark1 = ViewBindings.findChildViewById(rootView, id);
      if (checkmark1 == null) {
        break missingId;
      }

      id = R.id.checkmark2;
      ImageView checkmark2 = ViewBindings.findChildViewById(rootView, id);
      if (checkmark2 == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.left_button_layout;
      RelativeLayout leftButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonLayout == null) {
        break missingId;
      }

      id = R.id.monthly_offer_per_month;
      AppTextView monthlyOfferPerMonth = ViewBindings.findChildViewById(rootView, id);
      if (monthlyOfferPerMonth == null) {
        break missingId;
      }

      id = R.id.monthly_offer_per_week;
      AppTextView monthlyOfferPerWeek = ViewBindings.findChildViewById(rootView, id);
      if (monthlyOfferPerWeek == null) {
        break missingId;
      }

      id = R.id.myTextView;
      HTMLTextView myTextView = ViewBindings.findChildViewById(rootView, id);
      if (myTextView == null) {
        break missingId;
      }

      id = R.id.offer1;
      View offer1 = ViewBindings.findChildViewById(rootView, id);
      if (offer1 == null) {
        break missingId;
      }

      id = R.id.offer2;
      View offer2 = ViewBindings.findChildViewById(rootView, id);
      if (offer2 == null) {
        break missingId;
      }

      id = R.id.offer_length;
      AppTextView offerLength = ViewBindings.findChildViewById(rootView, id);
      if (offerLength == null) {
        break missingId;
      }

      id = R.id.right_button_layout;
      RelativeLayout rightButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.termsTextView;
      HTMLTextView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      id = R.id.triangle1;
      View triangle1 = ViewBindings.findChildViewById(rootView, id);
      if (triangle1 == null) {
        break missingId;
      }

      id = R.id.triangle2;
      View triangle2 = ViewBindings.findChildViewById(rootView, id);
      if (triangle2 == null) {
        break missingId;
      }

      id = R.id.yearly_offer_length;
      AppTextView yearlyOfferLength = ViewBindings.findChildViewById(rootView, id);
      if (yearlyOfferLength == null) {
        break missingId;
      }

      id = R.id.yearly_offer_per_week;
      AppTextView yearlyOfferPerWeek = ViewBindings.findChildViewById(rootView, id);
      if (yearlyOfferPerWeek == null) {
        break missingId;
      }

      id = R.id.yearly_offer_per_year;
      AppTextView yearlyOfferPerYear = ViewBindings.findChildViewById(rootView, id);
      if (yearlyOfferPerYear == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The cast of rootView happens last, so a tree with
      // every id but a root that is not a RelativeLayout throws ClassCastException rather than the
      // missing-view message.
      return new SecondFragmentUpgradeBinding((RelativeLayout) rootView, backButton, bestOffer,
          bestOfferView, bestOfferView2, buyNowButton, check1, check2, check3, check4, checkText1,
          checkText2, checkText3, checkText4, checkmark1, checkmark2, closeButton, leftButtonLayout,
          monthlyOfferPerMonth, monthlyOfferPerWeek, myTextView, offer1, offer2, offerLength,
          rightButtonLayout, scrollView, termsTextView, triangle1, triangle2, yearlyOfferLength,
          yearlyOfferPerWeek, yearlyOfferPerYear);
    }
    // Turns the numeric id back into its resource name in package:type/entry form, such as one
    // ending in id/best_offer, so the message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException, so code that wants to recover from an
    // incomplete layout has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
