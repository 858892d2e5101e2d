/*
 * Gives typed access to the five child views of the faq_item_view layout: two LinearLayouts named
 * for the question and the answer, a text view for each, and an arrow text view. Callers get a
 * holder through inflate, which builds the tree and delegates to bind, or by calling bind on an
 * existing view. bind checks the children in the order answerLayout, answerText, arrow,
 * questionLayout, questionText and throws on the first one that is absent. The holder only stores
 * references, so expanding or collapsing an item is left to whoever holds it.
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
import com.android.vpn.views.AppTextView;

public final class FaqItemViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout answerLayout;

  @NonNull
  public final AppTextView answerText;

  /**
   * arrow is an AppTextView rather than an image, so any indicator it shows comes from its text.
   */
  @NonNull
  public final AppTextView arrow;

  @NonNull
  public final LinearLayout questionLayout;

  @NonNull
  public final AppTextView questionText;

  public FaqItemViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout answerLayout,
      @NonNull AppTextView answerText, @NonNull AppTextView arrow,
      @NonNull LinearLayout questionLayout, @NonNull AppTextView questionText) {
    this.rootView = rootView;
    this.answerLayout = answerLayout;
    this.answerText = answerText;
    this.arrow = arrow;
    this.questionLayout = questionLayout;
    this.questionText = questionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; passing false returns the item's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.faq_item_view, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in field order and stop at the first null. A layout lacking both arrow and
    // questionText reports arrow.
    missingId: {
      id = R.id.answerLayout;
      LinearLayout answerLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.answerText;
      AppTextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.arrow;
      AppTextView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.questionLayout;
      LinearLayout questionLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.questionText;
      AppTextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      // The item's root must be a LinearLayout for this cast to succeed.
      return new FaqItemViewBinding((LinearLayout) rootView, answerLayout, answerText, arrow,
          questionLayout, questionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
