/*
 * Checks two parts of SSLUtil. isHttps should go by the URL scheme in any letter case. The
 * HttpClient from getHttpClient should complete an HTTPS request to pay.gamesdk.example but throw
 * SSLException when the host name does not match the certificate.
 */
package com.galrara.sdk.game.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.net.ssl.SSLException;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SSLUtilTest {

	@BeforeClass
	public static void servers() {
		StubServers.start();
	}

	@Test
	public void httpsTrustsTheCertificateAndChecksTheHostName() throws Exception {
		// Upper-case HTTPS still counts as https.
		assertTrue(SSLUtil.isHttps("HTTPS://pay.gamesdk.example/"));
		assertFalse(SSLUtil.isHttps("http://pay.gamesdk.example/"));
		HttpGet get = new HttpGet("https://pay.gamesdk.example/none");
		HttpClient client = new SSLUtil().getHttpClient(RuntimeEnvironment.getApplication(), get);
		// A 404 shows that the TLS handshake succeeded and the server answered; only the path does
		// not exist.
		assertEquals(404, client.execute(get).getStatusLine().getStatusCode());
		// localhost points at the same server, but the certificate does not name it.
		get = new HttpGet("https://localhost/none");
		try {
			new SSLUtil().getHttpClient(RuntimeEnvironment.getApplication(), get).execute(get);
			fail("host name not in the certificate was accepted");
		} catch (SSLException expected) {
		}
	}
}
