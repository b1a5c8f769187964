/*
 * Wraps another SSLSocketFactory, delegates every call to it and restricts each created socket to
 * TLSv1.2 before returning it. The cipher suite queries pass straight through; only the protocol
 * list changes. All five createSocket overloads apply the same restriction, so whichever one the
 * connection calls gets the same setting.
 */
package com.elvavia.ws;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class WsSSLSocketFactory extends SSLSocketFactory {
    /**
     * The wrapped factory. It must not be null, since every method calls it.
     */
    SSLSocketFactory sslSocketFactory;

    public WsSSLSocketFactory(SSLSocketFactory _sslSocketFactory) {
        sslSocketFactory = _sslSocketFactory;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return sslSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public SSLSocket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(s, host, port, autoClose);
        // The cast assumes the wrapped factory returns SSLSocket. setEnabledProtocols replaces the
        // whole list, so a peer without TLSv1.2 can't complete a handshake.
        ssl.setEnabledProtocols(new String[]{"TLSv1.2"});
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(host, port);
        ssl.setEnabledProtocols(new String[]{"TLSv1.2"});
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(host, port, localHost, localPort);
        ssl.setEnabledProtocols(new String[]{"TLSv1.2"});
        return ssl;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(host, port);
        ssl.setEnabledProtocols(new String[]{"TLSv1.2"});
        return ssl;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(address, port, localAddress, localPort);
        ssl.setEnabledProtocols(new String[]{"TLSv1.2"});
        return ssl;
    }
}
