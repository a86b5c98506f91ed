/*
 * Builds an Apache DefaultHttpClient whose https scheme uses its own socket factory. That factory
 * connects a plain socket, layers TLS from the platform default SSLSocketFactory on top, completes
 * the handshake, and checks the host name against the certificate. isHttps lets callers choose
 * this client by URL prefix.
 */
package com.galrara.sdk.game.net.util;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * https请求的HttpClient：证书按系统默认的信任库校验，主机名按证书校验
 */
public class SSLUtil {

	public static boolean isHttps(String url) {
		// regionMatches with ignoreCase also accepts "HTTPS:"; a null URL returns false.
		return url != null && url.regionMatches(true, 0, "https:", 0, 6);
	}

	/**
	 * @param get 要执行的请求，其端口（未写时443）用于https
	 */
	public DefaultHttpClient getHttpClient(Context context, HttpGet get) {
		// getPort returns -1 when the URI names no port, which makes the https scheme below fall
		// back to 443.
		int port = get.getURI().getPort();
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", port > 0 ? port : 443, new TlsSocketFactory()));
		return new DefaultHttpClient(new BasicClientConnectionManager(registry));
	}

	/** 先建立普通连接，再在其上握手TLS并校验主机名 */
	private static class TlsSocketFactory implements SchemeLayeredSocketFactory {

		@Override
		public Socket createSocket(HttpParams params) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(Socket sock, InetSocketAddress remote, InetSocketAddress local,
				HttpParams params) throws IOException {
			if (local != null) {
				sock.bind(local);
			}
			// Connect and read timeouts come from the client's HttpParams; a value of 0 there
			// means waiting without limit.
			sock.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
			sock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			return createLayeredSocket(sock, remote.getHostString(), remote.getPort(), params);
		}

		@Override
		public Socket createLayeredSocket(Socket sock, String host, int port, HttpParams params)
				throws IOException {
			// autoClose true makes closing the TLS socket also close the plain socket underneath.
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
					.createSocket(sock, host, port, true);
			// The handshake is started explicitly so the session holds the peer certificate before
			// the host name check reads it.
			ssl.startHandshake();
			if (!new DefaultHostnameVerifier().verify(host, ssl.getSession())) {
				// On a mismatch the socket is closed before throwing, so no connection is left
				// open.
				ssl.close();
				throw new SSLPeerUnverifiedException("Host name '" + host + "' does not match the certificate");
			}
			return ssl;
		}

		@Override
		public boolean isSecure(Socket sock) {
			return sock instanceof SSLSocket;
		}
	}
}
