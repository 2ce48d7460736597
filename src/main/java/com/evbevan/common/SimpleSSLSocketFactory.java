/*
 * Supplies TLS sockets to Apache HttpClient from an SSLContext whose trust managers come from the
 * given keystore. No key managers are passed, so no client certificate is offered. Both
 * socket-creating methods go through that same context.
 */
package com.evbevan.common;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SimpleSSLSocketFactory extends SSLSocketFactory {
	/**
	 * Field initializers run after the super constructor and before the rest of the constructor
	 * body, so the context already exists when it is initialized; getInstance can throw
	 * NoSuchAlgorithmException, which the constructor declares.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public SimpleSSLSocketFactory (KeyStore truststore)
		   throws NoSuchAlgorithmException, KeyManagementException,
		          KeyStoreException, UnrecoverableKeyException {
		   super (truststore);

		   TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
		   tmf.init (truststore);
		   sslContext.init (null, tmf.getTrustManagers(), null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	/**
	 * Wraps an already-connected socket in TLS for the given host and port; autoClose decides
	 * whether closing the TLS socket also closes the underlying one.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
