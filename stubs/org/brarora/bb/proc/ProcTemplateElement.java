// Stand-in for the BBCode library's org.brarora.bb.proc.ProcTemplateElement (renamed package, served by
// no registry; the project keeps one implementation, TemplateConstant): a piece of a tag's output
// template.
package org.brarora.bb.proc;

public interface ProcTemplateElement {
    /** The text this element puts out in the given processing context. */
    CharSequence generate(Context context);
}
