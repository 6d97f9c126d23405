/*
 * Builds the GET once in the constructor. getResponse sends it on a new DefaultHttpClient whose
 * connect timeout and socket timeout both use the given milliseconds, and abortRequest cancels
 * that same request object.
 */
package org.galtania.vuforia.lib.android.ar.utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One HTTPS GET with the given connect and read timeout.
 */
public class BTSSLExecutor {
	private int mTimeout;
	private HttpGet mRequest;

	public BTSSLExecutor(int timeoutMillis, String url) {
		mTimeout = timeoutMillis;
		mRequest = new HttpGet(url);
	}

	public HttpResponse getResponse() throws IOException {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, mTimeout);
		// The socket timeout bounds each wait for data, not the whole response.
		HttpConnectionParams.setSoTimeout(params, mTimeout);
		return new DefaultHttpClient(params).execute(mRequest);
	}

	public void abortRequest() {
		mRequest.abort();
	}
}
