// Stand-in for the BBCode library under its renamed package org.brarora.bb (served by no registry):
// hands on to the served KefirBB (org.kefirsf:kefirbb), whose default configuration turns BBCode
// into HTML.
package org.brarora.bb;

import org.kefirsf.bb.TextProcessor;

public class BBProcessorFactory {
    private static final BBProcessorFactory INSTANCE = new BBProcessorFactory();

    private BBProcessorFactory() {
    }

    public static BBProcessorFactory getInstance() {
        return INSTANCE;
    }

    /** A processor with the default BBCode configuration. */
    public TextProcessor create() {
        return org.kefirsf.bb.BBProcessorFactory.getInstance().create();
    }
}
