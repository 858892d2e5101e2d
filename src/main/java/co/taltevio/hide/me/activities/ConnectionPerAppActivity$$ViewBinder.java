/*
 * Binds the per-app connection screen's views to the activity's fields, wires its back and sort
 * buttons, and undoes both on unbind. The constructor runs the parent binder first. It then looks
 * up each required view in source and assigns it to the target. It also keeps the two clickable
 * views in fields so unbind can detach their listeners later. unbind dereferences those stored
 * views, so it only works after the constructor has run.
 */
package co.taltevio.hide.me.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.views.CustomSearchView;

import unnamed.BackButtonListener2;
import unnamed.SortButtonListener2;

public class ConnectionPerAppActivity$$ViewBinder<T extends ConnectionPerAppActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ConnectionPerAppActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    public View view2131296592;

    public View view2131296314;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // Each findRequired call fails if the view is absent, with the quoted description in its
      // message, so a layout lacking any of these ids breaks binding at once.
      target.actionBarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
      target.root = finder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
      target.sortByValue = finder.findRequiredViewAsType(source, R.id.sort_by_value, "field 'sortByValue'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
      target.searchView = finder.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", CustomSearchView.class);
      target.mProgressBar = finder.findRequiredView(source, R.id.loading_progress, "field 'mProgressBar'");
      view = finder.findRequiredView(source, R.id.backButton, "method 'close'");
      view2131296314 = view;
      // The listener is built from this binder and the target; in the activity, the @OnClick close
      // method is declared for this same button id.
      view.setOnClickListener(new BackButtonListener2(this, target));
      view = finder.findRequiredView(source, R.id.sort_button, "method 'sortClicked'");
      view2131296592 = view;
      view.setOnClickListener(new SortButtonListener2(this, target));
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind(), so the fields below are cleared
      // through a reference taken before the parent runs.
      T target = this.target;
      super.unbind();

      target.actionBarTitle = null;
      target.root = null;
      target.sortByValue = null;
      target.recyclerView = null;
      target.searchView = null;
      target.mProgressBar = null;

      view2131296314.setOnClickListener(null);
      view2131296314 = null;
      view2131296592.setOnClickListener(null);
      view2131296592 = null;
    }
  }
}
