/*
 * Binds AListActivity's list, progress view, empty-list text and title, and wires the back button
 * to a close listener, after the base binder's own bindings. unbind clears each of these on the
 * target after the base unbind and detaches the listener from the saved back-button view.
 */
package co.taltevio.hide.me.activities.select;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.BaseActivity$$ViewBinder;

import unnamed.ListCloseClickListener;

public class AListActivity$$ViewBinder<T extends AListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends AListActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    public View closeView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // mList and mEmptyList are checked against their view types while mProgressBar is bound as a
      // plain View; each lookup fails if the layout lacks its id.
      target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
      target.mProgressBar = finder.findRequiredView(source, R.id.loading_progress, "field 'mProgressBar'");
      target.mEmptyList = finder.findRequiredViewAsType(source, R.id.empty_list, "field 'mEmptyList'", TextView.class);
      target.actionBarTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'actionBarTitle'", TextView.class);
      View view;
      (view = finder.findRequiredView(source, R.id.backButton, "method 'close'")).setOnClickListener(new ListCloseClickListener(this, target));
      closeView = view;
    }

    @Override
    public void unbind() {
      T target = this.target;

      super.unbind();

      target.mList = null;
      target.mProgressBar = null;
      target.mEmptyList = null;
      target.actionBarTitle = null;

      // closeView is null after the first unbind, so unbind must not run twice.
      closeView.setOnClickListener(null);
      closeView = null;
    }
  }
}
