package co.taltevio.hide.me.activities.select;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;

/**
 * The superclass binds the list views. This class adds actionButton and routes its clicks to
 * showInfo().
 */
@SuppressWarnings("ALL")
public class AutoModeListActivity$$ViewBinder<T extends AutoModeListActivity> extends AListActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends AutoModeListActivity> extends AListActivity$$ViewBinder.InnerUnbinder<T> {
    private View actionButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'showInfo'");
      target.actionButton = (Button) finder.castView(view, R.id.actionButton, "field 'actionButton'");
      actionButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.showInfo();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is kept in a local before super.unbind(), so its field can still be cleared
      // afterwards.
      AutoModeListActivity target = this.target;
      super.unbind();

      target.actionButton = null;

      // Clearing the listener drops the button's reference to the activity through the anonymous
      // listener.
      actionButtonView.setOnClickListener(null);
      actionButtonView = null;
    }
  }
}
