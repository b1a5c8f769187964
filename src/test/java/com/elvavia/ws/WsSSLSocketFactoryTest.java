package com.elvavia.ws;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.net.ServerSocket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Runs on the plain JVM: its own TLS provider keeps every protocol it is given, so a weak one in
 * the list shows.
 */
public class WsSSLSocketFactoryTest {

    @Test
    public void socketsKeepOnlyTheListedProtocols() throws Exception {
        WsSSLSocketFactory factory = new WsSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());

        try (ServerSocket server = new ServerSocket(0);
             SSLSocket socket = (SSLSocket) factory.createSocket("localhost", server.getLocalPort())) {
            assertArrayEquals(new String[]{"TLSv1.2"}, socket.getEnabledProtocols());
        }
    }
}
