/*
 * Fills the two view fields of a TextInput from its inflated layout and clears them again. bind
 * creates an InnerUnbinder, whose constructor looks each view up by id as a required view of the
 * expected type. unbind nulls both fields and drops the target.
 */
package co.taltevio.hide.me.views;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.taltevio.hide.me.R;

public class TextInput$$ViewBinder<T extends TextInput> implements ViewBinder<T> {
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new TextInput$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TextInput> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTextInputLayout = finder.findRequiredViewAsType(source, R.id.input_layout, "field \'mTextInputLayout\'", TextInputLayout.class);
      target.mEditText = finder.findRequiredViewAsType(source, R.id.input, "field \'mEditText\'", EditText.class);
    }

    public void unbind() {
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      this.target.mTextInputLayout = null;
      this.target.mEditText = null;

      // Dropping the target is what makes a second unbind call reach the IllegalStateException
      // above.
      this.target = null;
    }
  }
}
