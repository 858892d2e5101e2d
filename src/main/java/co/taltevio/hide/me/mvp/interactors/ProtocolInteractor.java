/*
 * Declares a request for the automatically chosen connection protocol, with no return value.
 */
package co.taltevio.hide.me.mvp.interactors;

public interface ProtocolInteractor
{
    void getAutomaticProtocol();
}
