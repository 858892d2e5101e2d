/*
 * Template element that yields the same fixed text on every generate call and ignores the context.
 */
package org.kefirsf.bb.proc;

/**
 * Constant template element
 *
 */
public class  TemplateConstant implements ProcTemplateElement {
    public final String text;

    public TemplateConstant(String text) {
        this.text = text;
    }

    @Override
    public CharSequence generate(Context context) {
        return text;
    }
}
