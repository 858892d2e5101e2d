/*
 * A framed input field that inflates a TextInputLayout wrapping an EditText, configures it from
 * XML attributes, and forwards text, input type, listeners, focus and enabled state to the inner
 * EditText. The constructor must inflate and bind before it touches either view. check validates
 * the current text against two rules and reports failures through setError, which both sets the
 * message and toggles the layout's error area.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.utils.Util;

import unnamed.TextInputFocusListener;
import unnamed.TextInputTouchListener;

public class TextInput extends FrameLayout {

    // ==============================================================================================
    // Bind views
    // ==============================================================================================

    @BindView(R.id.input_layout)
    public TextInputLayout mTextInputLayout;

    @BindView(R.id.input)
    public EditText mEditText;

    // ==============================================================================================
    // Error texts
    // ==============================================================================================

    public String mErrorText;
    /**
     * mErrorText is shown by check when the field is empty; mErrorTextNotCorrect is shown when an
     * email-type field holds text that fails the email check.
     */
    public String mErrorTextNotCorrect;

    // ==============================================================================================
    // Constructors
    // ==============================================================================================

    public TextInput(Context context) {
        this(context, null);
    }

    public TextInput(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before binding, and binding before the attribute block, because
        // mEditText and mTextInputLayout stay null until ButterKnife fills them. getLayoutId is
        // called here during super-class construction, so a subclass override runs before that
        // subclass's own field initializers.
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this, this);

        // Styleable attributes
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextInput, 0, 0);
        try {
            // -1 means the attribute was absent, so the matching setter is skipped and the
            // EditText keeps its layout default. The integer indices below follow the attribute
            // order of R.styleable.TextInput.
            int lines = -1;
            int maxLines = -1;

            if (attributes.hasValue(1)) {
                maxLines = attributes.getInteger(1, -1);
            }

            if (attributes.hasValue(2)) {
                lines = attributes.getInteger(2, -1);
            }

            String inputHint = attributes.getString(0);

            int inputType = -1;
            if (attributes.hasValue(4)) {
                inputType = attributes.getInteger(4, InputType.TYPE_NULL);
            }

            boolean errorEnabled = attributes.getBoolean(6, false);

            mErrorText = attributes.getString(7);
            mErrorTextNotCorrect = attributes.getString(5);

            if (maxLines != -1) {
                mEditText.setMaxLines(maxLines);
            }
            if (lines != -1) {
                mEditText.setLines(lines);
            }
            if (inputType != -1) {
                mEditText.setInputType(inputType);
            }

            mTextInputLayout.setHint(inputHint);
            mTextInputLayout.setErrorEnabled(errorEnabled);

            // Set text size
            float textSize = context.getResources().getDimensionPixelSize(R.dimen.normal_text_size);
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } finally {
            // Recycling in finally returns the TypedArray even if a setter above throws.
            attributes.recycle();
        }
    }

    // ==============================================================================================
    // Overridden methods
    // ==============================================================================================

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus goes to the inner EditText first; the result returned is still the frame's own
        // request.
        mEditText.requestFocus(direction, previouslyFocusedRect);
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void setOnTouchListener(final OnTouchListener listener) {
        super.setOnTouchListener(listener);

        // The frame keeps the listener, and the EditText gets it wrapped together with this view,
        // so touches landing on the EditText also reach the caller's listener path.
        mEditText.setOnTouchListener(new TextInputTouchListener(this, listener));
    }

    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener listener) {
        super.setOnFocusChangeListener(listener);

        // Same pairing as for touch: the EditText gets a wrapper that carries this view and the
        // caller's listener.
        mEditText.setOnFocusChangeListener(new TextInputFocusListener(this, listener));
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);

        mEditText.setEnabled(enabled);
    }

    // ==============================================================================================
    // Public methods
    // ==============================================================================================

    public EditText getEditText() {
        return mEditText;
    }

    public TextInputLayout getTextInputLayout() {
        return mTextInputLayout;
    }

    public int getInputType() {
        return mEditText.getInputType();
    }

    public void setInputType(final int inputType) {
        mEditText.setInputType(inputType);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(final String text) {
        mEditText.setText(text);
    }

    public void setSelection(final int validPosition) {
        mEditText.setSelection(validPosition);
    }

    public void addTextChangedListener(final TextWatcher textWatcher) {
        mEditText.addTextChangedListener(textWatcher);
    }

    public void removeTextChangedListener(final TextWatcher textWatcher) {
        mEditText.removeTextChangedListener(textWatcher);
    }

    /**
     * Returns the text when valid and null otherwise, setting or clearing the error as a side
     * effect. An empty field fails first; then email-type fields must pass Util.isEmailValid.
     */
    public String check() {
        String text = getText();

        // Check if empty
        if (TextUtils.isEmpty(text)) {
            setError(mErrorText);
            return null;
        }

        // Check email pattern
        final int typeAndVariation = mEditText.getInputType()
                & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        final boolean isEmailType = typeAndVariation == 32
                || typeAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (isEmailType && !Util.isEmailValid(text)) {
            setError(mErrorTextNotCorrect);
            return null;
        }

        // Reaching here means both checks passed, so any earlier error message is removed.
        setError(null);

        return text;
    }

    public void setError(@Nullable final String error) {
        mTextInputLayout.setError(error);
        // The error area is enabled only for a non-empty message, so both null and "" hide it.
        setErrorEnable(error != null && error.length() > 0);
    }

    public void setError(@StringRes final int error) {
        // Resolves the string resource and goes through the String overload, so the same enable
        // rule applies.
        setError(getContext().getString(error));
    }

    public void setErrorEnable(final boolean enabled) {
        mTextInputLayout.setErrorEnabled(enabled);
    }

    public void showError(@StringRes final int error) {
        setError(error);
    }

    /**
     * Gets the layout id.
     *
     * @return the id used for layout inflation of this view
     */
    @LayoutRes
    public int getLayoutId() {
        // Subclasses may return another layout, but it must still contain views with ids
        // input_layout and input, because binding requires both.
        return R.layout.view_text_input_layout;
    }
}
