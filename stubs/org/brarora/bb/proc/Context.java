// Stand-in for the BBCode library's org.brarora.bb.proc.Context (renamed package, served by no
// registry): the processing context (source, target, attributes) is the one of the served KefirBB.
package org.brarora.bb.proc;

public class Context extends org.kefirsf.bb.proc.Context {
}
