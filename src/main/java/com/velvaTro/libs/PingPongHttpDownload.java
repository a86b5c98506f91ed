package com.velvaTro.libs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HTTP access for PingPongResourceDownloader: text fetched on the caller's thread, one file at a
 * time fetched on its own thread, whose progress and result the caller polls.
 */
public class PingPongHttpDownload {
	private volatile boolean m_active = false;
	private volatile boolean m_success = false;
	private volatile long m_received = 0;
	private volatile long m_size = 0;

	/** The body as UTF-8 text, or "" when the request fails or the server does not answer 200. */
	public String GetStringFromHTTP( String url ) {
		try {
			HttpURLConnection conn = Open( url );
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				Copy( conn.getInputStream(), out );
				return out.toString( "UTF-8" );
			} finally {
				conn.disconnect();
			}
		} catch ( Exception e ) {
			return "";
		}
	}

	/** Starts fetching url into dest; the result is good when the file has the given size and MD5. */
	public void GetFileFromHTTP( final String url, final long size, final String dest, final String md5 ) {
		m_size = size;
		m_received = 0;
		m_success = false;
		m_active = true;
		new Thread( new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = Open( url );
					OutputStream out = new FileOutputStream( dest );
					try {
						Copy( conn.getInputStream(), out );
					} finally {
						out.close();
						conn.disconnect();
					}
					m_success = new File( dest ).length() == size && GetMD5( dest ).equalsIgnoreCase( md5 );
				} catch ( Exception e ) {
					m_success = false;
				}
				m_active = false;
			}
		}, "PingPongHttpDownload" ).start();
	}

	public boolean IsFileDownloadActive() {
		return m_active;
	}

	/** Bytes received so far against the expected size, from 0 to 1. */
	public float GetFileDownloadProgress() {
		return m_size <= 0 ? 0.0f : Math.min( 1.0f, m_received / (float) m_size );
	}

	public boolean IsFileDownloadSuccess() {
		return m_success;
	}

	/** The file's MD5 as 32 lower-case hex digits. */
	public static String GetMD5( String path ) throws IOException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance( "MD5" );
		byte[] buffer = new byte[8192];
		InputStream in = new FileInputStream( path );
		try {
			for ( int n; ( n = in.read( buffer ) ) != -1; ) {
				digest.update( buffer, 0, n );
			}
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for ( byte b : digest.digest() ) {
			sb.append( String.format( "%02x", b & 0xff ) );
		}
		return sb.toString();
	}

	private static HttpURLConnection Open( String url ) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL( url ).openConnection();
		conn.setConnectTimeout( 15000 );
		conn.setReadTimeout( 15000 );
		int code = conn.getResponseCode();
		if ( code != HttpURLConnection.HTTP_OK ) {
			conn.disconnect();
			throw new IOException( "HTTP " + code + " for " + url );
		}
		return conn;
	}

	private void Copy( InputStream in, OutputStream out ) throws IOException {
		byte[] buffer = new byte[8192];
		for ( int n; ( n = in.read( buffer ) ) != -1; ) {
			out.write( buffer, 0, n );
			m_received += n;
		}
	}
}
