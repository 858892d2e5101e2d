/*
 * Wraps another SSLSocketFactory so that each socket it returns that is an SSLSocket has TLS 1.2
 * as its only enabled protocol. Each createSocket overload forwards its arguments to the delegate
 * and passes the result through enableTls12, while the cipher suite queries go straight to the
 * delegate.
 */
package co.taltevio.hide.me.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory that restricts the SSL sockets it creates to TLS 1.2.
 */
public class TLS12SocketFactory extends SSLSocketFactory {

    public final SSLSocketFactory delegate;

    /**
     * Replaces the socket's enabled protocol list rather than adding to it; setEnabledProtocols
     * throws IllegalArgumentException if the platform does not support TLSv1.2.
     */
    public static final String[] tlsProtocols = { "TLSv1.2" };

    public TLS12SocketFactory(SSLSocketFactory factory) {
        delegate = factory;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket ss = delegate.createSocket(s, host, port, autoClose);
        return enableTls12(ss);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }

    public final Socket enableTls12(Socket socket) {
        // Plain sockets from the delegate are returned untouched.
        if (socket instanceof SSLSocket) {
            ((SSLSocket)socket).setEnabledProtocols(tlsProtocols);
        }
        return socket;
    }

}
