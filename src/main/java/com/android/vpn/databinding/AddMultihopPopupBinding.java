/*
 * Gives typed access to the views of the add_multihop_popup layout. Callers either inflate the
 * layout through one of the inflate methods or pass an existing root to bind, and both routes end
 * in bind. bind looks up every required child by id and builds a holder whose fields are final.
 * The entry and exit halves mirror each other: each has an autocomplete field, a button, a layout,
 * a label and a nested MultihopSpinnerItemBinding wrapping an included item. A missing child
 * aborts construction with an exception naming its resource id, so bind never returns a holder
 * with a null field.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppAutoCompleteTextView;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

/**
 * All fields are final and set once in the constructor; rootView is the object getRoot returns.
 */
public final class AddMultihopPopupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppButton addMultihop;

  @NonNull
  public final AppButton closeButton;

  @NonNull
  public final AppTextView description;

  @NonNull
  public final AppAutoCompleteTextView entryAutocomplete;

  @NonNull
  public final Button entryButton;

  /**
   * This is a nested binding, not a view: bind builds it with MultihopSpinnerItemBinding.bind over
   * the view with id entry_item, and that item's own children are reached through it.
   */
  @NonNull
  public final MultihopSpinnerItemBinding entryItem;

  @NonNull
  public final RelativeLayout entryLayout;

  @NonNull
  public final AppTextView entryServerLabel;

  @NonNull
  public final AppAutoCompleteTextView exitAutocomplete;

  @NonNull
  public final Button exitButton;

  @NonNull
  public final MultihopSpinnerItemBinding exitItem;

  @NonNull
  public final RelativeLayout exitLayout;

  @NonNull
  public final AppTextView exitServerLabel;

  @NonNull
  public final AppTextView title;

  /**
   * Stores each reference as given without checking it; bind is the path that guarantees none is
   * null.
   */
  public AddMultihopPopupBinding(@NonNull RelativeLayout rootView, @NonNull AppButton addMultihop,
      @NonNull AppButton closeButton, @NonNull AppTextView description,
      @NonNull AppAutoCompleteTextView entryAutocomplete, @NonNull Button entryButton,
      @NonNull MultihopSpinnerItemBinding entryItem, @NonNull RelativeLayout entryLayout,
      @NonNull AppTextView entryServerLabel, @NonNull AppAutoCompleteTextView exitAutocomplete,
      @NonNull Button exitButton, @NonNull MultihopSpinnerItemBinding exitItem,
      @NonNull RelativeLayout exitLayout, @NonNull AppTextView exitServerLabel,
      @NonNull AppTextView title) {
    this.rootView = rootView;
    this.addMultihop = addMultihop;
    this.closeButton = closeButton;
    this.description = description;
    this.entryAutocomplete = entryAutocomplete;
    this.entryButton = entryButton;
    this.entryItem = entryItem;
    this.entryLayout = entryLayout;
    this.entryServerLabel = entryServerLabel;
    this.exitAutocomplete = exitAutocomplete;
    this.exitButton = exitButton;
    this.exitItem = exitItem;
    this.exitLayout = exitLayout;
    this.exitServerLabel = exitServerLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMultihopPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the result is not attached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMultihopPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent set to false even when attaching, so root is the layout's own
    // top view rather than parent, while a given parent still supplies layout params. If
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.add_multihop_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMultihopPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding the first
    // required view that was not found. Example: if entry_autocomplete is absent, addMultihop,
    // close_button and description are found, id becomes R.id.entry_autocomplete, and the thrown
    // message ends with that id's resource name.
    missingId: {
      id = R.id.addMultihop;
      AppButton addMultihop = ViewBindings.findChildViewById(rootView, id);
      if (addMultihop == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description;
      AppTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.entry_autocomplete;
      AppAutoCompleteTextView entryAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (entryAutocomplete == null) {
        break missingId;
      }

      id = R.id.entry_button;
      Button entryButton = ViewBindings.findChildViewById(rootView, id);
      if (entryButton == null) {
        break missingId;
      }

      id = R.id.entry_item;
      View entryItem = ViewBindings.findChildViewById(rootView, id);
      if (entryItem == null) {
        break missingId;
      }
      // The included item is found as a plain View and wrapped here, before the later lookups run,
      // so an exception from the nested bind comes out ahead of any missing later view.
      MultihopSpinnerItemBinding binding_entryItem = MultihopSpinnerItemBinding.bind(entryItem);

      id = R.id.entry_layout;
      RelativeLayout entryLayout = ViewBindings.findChildViewById(rootView, id);
      if (entryLayout == null) {
        break missingId;
      }

      id = R.id.entryServerLabel;
      AppTextView entryServerLabel = ViewBindings.findChildViewById(rootView, id);
      if (entryServerLabel == null) {
        break missingId;
      }

      id = R.id.exit_autocomplete;
      AppAutoCompleteTextView exitAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (exitAutocomplete == null) {
        break missingId;
      }

      id = R.id.exit_button;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.exit_item;
      View exitItem = ViewBindings.findChildViewById(rootView, id);
      if (exitItem == null) {
        break missingId;
      }
      MultihopSpinnerItemBinding binding_exitItem = MultihopSpinnerItemBinding.bind(exitItem);

      id = R.id.exit_layout;
      RelativeLayout exitLayout = ViewBindings.findChildViewById(rootView, id);
      if (exitLayout == null) {
        break missingId;
      }

      id = R.id.exitServerLabel;
      AppTextView exitServerLabel = ViewBindings.findChildViewById(rootView, id);
      if (exitServerLabel == null) {
        break missingId;
      }

      id = R.id.title;
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new AddMultihopPopupBinding((RelativeLayout) rootView, addMultihop, closeButton,
          description, entryAutocomplete, entryButton, binding_entryItem, entryLayout,
          entryServerLabel, exitAutocomplete, exitButton, binding_exitItem, exitLayout,
          exitServerLabel, title);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
