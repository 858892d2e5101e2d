/*
 * Wires an AutoConnectOptionsView for ButterKnife. It finds the header and five buttons by id,
 * stores each into the view's fields and gives each button a click listener built with this binder
 * and the target. The raw views are also kept on the binder so unbind can take the listeners off
 * again. The description strings name the field and method involved and appear in the finder's
 * error when an id is missing.
 */
package co.taltevio.hide.me.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

import unnamed.IgnoreClickListener;
import unnamed.CloseClickListener;
import unnamed.AskClickListener;
import unnamed.EnableClickListener;
import unnamed.DisableClickListener;

public class AutoConnectOptionsView$$ViewBinder<T extends AutoConnectOptionsView> implements ViewBinder<T> {


  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends AutoConnectOptionsView> implements Unbinder {

    public T target;

    /**
     * Held only so unbind can remove the click listeners after the target's button fields are
     * cleared.
     */
    public View enableView;
    public View disableView;
    public View askView;
    public View ignoreView;
    public View closeView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.header = finder.findRequiredViewAsType(source, R.id.choose_label, "field 'header'", TextView.class);
      // findRequiredView fails if the id is absent; castView then checks the view is a Button
      // before it is stored.
      View askView = finder.findRequiredView(source, R.id.ask_button, "field 'askButton' and method 'onOptionClicked'");
      target.askButton = (Button) finder.castView(askView, R.id.ask_button, "field 'askButton'");
      this.askView = askView;
      askView.setOnClickListener(new AskClickListener(this, target));

      View enableView = finder.findRequiredView(source, R.id.enable_button, "field 'enableButton' and method 'onOptionClicked'");
      target.enableButton = (Button) finder.castView(enableView, R.id.enable_button, "field 'enableButton'");
      this.enableView = enableView;
      enableView.setOnClickListener(new EnableClickListener(this, target));

      View disableView = finder.findRequiredView(source, R.id.disable_button, "field 'disableButton' and method 'onOptionClicked'");
      target.disableButton = (Button) finder.castView(disableView, R.id.disable_button, "field 'disableButton'");
      this.disableView = disableView;
      disableView.setOnClickListener(new DisableClickListener(this, target));

      View ignoreView = finder.findRequiredView(source, R.id.ignore_button, "field 'ignoreButton' and method 'onOptionClicked'");
      target.ignoreButton = (Button) finder.castView(ignoreView, R.id.ignore_button, "field 'ignoreButton'");
      this.ignoreView = ignoreView;
      ignoreView.setOnClickListener(new IgnoreClickListener(this, target));

      View closeView = finder.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'close'");
      target.closeButton = (Button) finder.castView(closeView, R.id.close_button, "field 'closeButton'");
      this.closeView = closeView;
      closeView.setOnClickListener(new CloseClickListener(this, target));
    }

    /**
     * Clears the target's fields, then removes each stored view's listener and reference, and last
     * drops target; a second call throws because target is already null.
     */
    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.header = null;
      target.askButton = null;
      target.enableButton = null;
      target.disableButton = null;
      target.ignoreButton = null;
      target.closeButton = null;

      askView.setOnClickListener(null);
      askView = null;
      enableView.setOnClickListener(null);
      enableView = null;
      disableView.setOnClickListener(null);
      disableView = null;
      ignoreView.setOnClickListener(null);
      ignoreView = null;
      closeView.setOnClickListener(null);
      closeView = null;

      this.target = null;
    }
  }
}
