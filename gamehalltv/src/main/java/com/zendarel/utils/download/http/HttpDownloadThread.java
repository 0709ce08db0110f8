/*
 * Runs one HTTP transfer on its own background thread: a GET download that can resume from a byte
 * offset, or a POST of a byte array, reporting response headers, body chunks and the outcome to an
 * OnHttpTransListener. A start method stores the URL and settings in fields and launches the
 * thread. run then builds a client and a request from those fields and executes it in a loop that
 * follows redirects by hand, retries on some failures and streams the body to the listener. The
 * volatile cancelled flag, set from other threads, is checked between steps, and a finally block
 * shuts the client down and calls one of onCancel, onFinish or onError.
 */
package com.zendarel.utils.download.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Process;

import com.zendarel.utils.LogReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * As a Thread subclass, each instance runs at most once: launch skips start while the thread is
 * alive, and after it has ended, Thread.start throws IllegalThreadStateException.
 */
@SuppressLint("Wakelock")
final class HttpDownloadThread extends Thread {

	static final String TAG = "HttpClients";
	private final static int MODE_GET = 1;
	private final static int MODE_POST = 2;
	private final static String USER_AGENT = "Android/SpeechService";
	private final static String HTTP_USER_AGENT = USER_AGENT + "_HTTP";
	/**
	 * Redirect limit for one transfer: the 21st redirect ends it with reason 801705.
	 */
	private final static int MAX_REDIRECTS = 20;

	private OnHttpTransListener listener;
	/**
	 * Volatile so that cancel and resumeTransfer, called from other threads, are seen by the run
	 * loop.
	 */
	private volatile boolean cancelled;
	private int bufferSize;
	private HttpHost proxy;
	private Credentials credentials;
	private String url;
	private HttpRequestBase request;
	private HttpClient httpClient;
	private byte[] postData;
	private File file;
	private int mode;
	/**
	 * With the default 0, the first shouldRetry call raises retryCount to 1, and 1 < 0 fails, so
	 * the first failure ends the transfer.
	 */
	private int maxRetries = 0;
	private int retryDelay = 1000;
	private int retryCount;
	private int redirectCount;
	/**
	 * Byte offset to resume from. Above 0 it adds a Range header, makes 206 the only accepted
	 * status and seeds the downloaded count.
	 */
	private long rangeStart;
	private String etag;
	private Context context;

	/**
	 * Fails at once on a null listener, because run calls the listener on every exit path.
	 */
	public HttpDownloadThread(Context context, OnHttpTransListener listener) {
		this.context = context;
		this.listener = listener;
		if (this.listener == null) {
			throw new NullPointerException("the OnHttpTransListener object can not be null");
		}
	}

	/**
	 * Trims, lowercases and drops parameters after the first semicolon, e.g. " Text/HTML;
	 * charset=UTF-8" becomes "text/html". A null input throws on trim, which is logged and yields
	 * null.
	 */
	private String parseContentType(String ctype) {
		try {
			ctype = ctype.trim().toLowerCase(Locale.ENGLISH);
			int mimeTypeEnd = ctype.indexOf(';');
			if (mimeTypeEnd != -1) {
				ctype = ctype.substring(0, mimeTypeEnd);
			}
		} catch (NullPointerException e) {
			LogReporter.log(1, TAG + e.getMessage(), null);
			ctype = null;
		}
		return ctype;
	}

	/**
	 * Builds the client from the proxy and credentials fields, with 20-second connect and read
	 * timeouts and automatic redirects switched off so run can count them itself.
	 */
	private int createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		SSLSocketFactory https = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			// If any of the caught exceptions is thrown here, https stays null and the https
			// scheme falls back to the library's default SSLSocketFactory.
			https = new KeyStoreSSLSocketFactory(trustStore);
			https.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		} catch (KeyStoreException e) {
			LogReporter.log(1, TAG + e.getMessage(), null);
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			LogReporter.log(1, TAG + e.getMessage(), null);
			e.printStackTrace();
		} catch (CertificateException e) {
			LogReporter.log(1, TAG + e.getMessage(), null);
			e.printStackTrace();
		} catch (IOException e) {
			LogReporter.log(1, TAG + e.getMessage(), null);
			e.printStackTrace();
		} catch (KeyManagementException e) {
			LogReporter.log(1, TAG + e.getMessage(), null);
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			LogReporter.log(1, TAG + e.getMessage(), null);
			e.printStackTrace();
		}

		HttpClientParams.setRedirecting(params, false);
		HttpProtocolParams.setUserAgent(params, USER_AGENT);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", https == null ? SSLSocketFactory.getSocketFactory() : https, 443));

		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

		DefaultHttpClient _httpClient;
		_httpClient = new DefaultHttpClient(manager, params);

		if (this.proxy != null) {
			_httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, this.proxy);
		}

		_httpClient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
		if (this.credentials != null) {
			// The credentials are offered to any host, port and realm that asks for
			// authentication.
			_httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, credentials);
		}

		this.httpClient = _httpClient;
		return 0;
	}

	/**
	 * Builds request from mode and the current url; run calls it again after each redirect, so a
	 * resumed GET keeps its Range and If-Match headers at the new location. Returns 0 on success,
	 * -2 if building the GET throws, and 801812 if the upload file cannot be opened.
	 */
	private int createRequest() {
		int status = 0;

		if (this.mode == MODE_GET) {
			try {
				HttpGet get = new HttpGet(url);
				if (rangeStart > 0) {
					if (etag != null) {
						// Under HTTP's If-Match rule, a server whose ETag no longer matches
						// answers 412 instead of 206, which run treats as a status error.
						get.addHeader("If-Match", etag);
					}

					// For example, a rangeStart of 1000 sends "bytes=1000-", which asks for
					// everything from byte 1000 to the end.
					get.addHeader("Range", "bytes=" + rangeStart + "-");
				}

				this.request = get;

			} catch (Exception e) {
				LogReporter.log(1, TAG + e.getMessage(), null);
				status = -2;
			}

		} else {
			HttpPost post = new HttpPost(url);
			try {
				if (mode == MODE_POST) {
					post.setEntity(new ByteArrayEntity(postData));
				} else {
					// The file is sent with its known length rather than chunked.
					InputStreamEntity inputStreamEntity = new InputStreamEntity(new FileInputStream(this.file),
							this.file.length());
					inputStreamEntity.setContentType("application/x-gzip");
					inputStreamEntity.setChunked(false);
					post.setEntity(inputStreamEntity);
				}
			} catch (FileNotFoundException e) {
				LogReporter.log(1, TAG + e.getMessage(), null);
				return 801812;
			}
			request = post;
		}
		return status;
	}

	// Counts one more attempt; sleeps and returns true while attempts remain.
	private boolean shouldRetry() {
		boolean retry = true;
		retryCount++;
		if (retryCount < maxRetries) {
			try {
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {
				LogReporter.log(1, TAG + e.getMessage(), null);
				e.printStackTrace();
			}
		} else {
			retry = false;
		}
		return retry;
	}

	/**
	 * Only sets the flag; run sees it at its next check, aborts the request and reports onCancel.
	 */
	public void cancel() {
		this.cancelled = true;
	}

	/**
	 * All fields are set before launch, so run reads them after Thread.start and needs no lock.
	 */
	public void startDownload(String _url, long _rangeStart, String _etag, int _bufferSize) {
		this.mode = MODE_GET;
		this.url = _url;
		this.bufferSize = _bufferSize;
		this.rangeStart = _rangeStart;
		this.retryCount = 0;
		this.redirectCount = 0;
		this.etag = _etag;
		this.launch();
	}

	public void startUpload(String _url, byte[] _postData, int _bufferSize) {
		this.mode = MODE_POST;
		this.url = _url;
		this.bufferSize = _bufferSize;
		this.postData = _postData;
		this.retryCount = 0;
		this.redirectCount = 0;
		this.launch();
	}

	/**
	 * Clears the flag only; a thread that has already finished is not restarted.
	 */
	public void resumeTransfer() {
		this.cancelled = false;
	}

	public void launch() {
		if (!this.isAlive()) {
			this.start();
		}
	}

	@Override
	public void run() {
		// Background priority keeps the transfer from competing with the UI thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		String status = null;
		// Stays -1 unless a step sets it, so any exit that neither succeeds nor is cancelled
		// reaches onError.
		int reason = -1;

		try {
			byte[] buffer = new byte[this.bufferSize];
			// A resumed download counts its existing bytes, so the end-of-stream check compares
			// whole-file sizes.
			long downloaded = rangeStart;
			HttpResponse response;

			int clientStatus = createHttpClient();
			if (clientStatus != 0) {
				reason = clientStatus;
				status = "create http client instance error";
				return;
			}

			int requestStatus = createRequest();
			if (requestStatus != 0) {
				reason = requestStatus;
				status = "create http request instance error";
				return;
			}

			// Each pass is one request attempt; continue means a retry or a followed redirect, and
			// break ends the transfer.
			while (true) {
				if (this.cancelled) {
					break;
				}
				status = null;

				try {
					response = httpClient.execute(request);
				} catch (IllegalArgumentException e) {
					LogReporter.log(1, TAG + e.getMessage(), null);
					reason = 801701;
					status = e.getMessage();
					// Aborting releases the connection before a retry sends the request again.
					request.abort();
					if (shouldRetry()) {
						continue;
					}
					break;
				} catch (IOException e) {
					LogReporter.log(1, TAG + e.getMessage(), null);
					reason = 801702;
					status = e.getMessage();
					request.abort();
					if (shouldRetry()) {
						continue;
					}
					break;
				}

				if (this.cancelled) {
					request.abort();
					break;
				}

				boolean isPartial = (rangeStart > 0);

				int statusCode = response.getStatusLine().getStatusCode();
				// Redirects are followed here, since automatic redirecting is switched off.
				if (statusCode == 301 || statusCode == 302 || statusCode == 303 || statusCode == 307) {
					redirectCount++;
					if (redirectCount > MAX_REDIRECTS) {
						reason = 801705;
						status = "redirection exceeds max of " + MAX_REDIRECTS;
						request.abort();
						break;
					}

					Header header = response.getFirstHeader("Location");
					if (header == null) {
						reason = 801703;
						status = "redirection location is null";
						request.abort();
						break;
					} else {
						String newUrl;
						try {
							newUrl = new URI(url).resolve(new URI(header.getValue())).toString();
						} catch (URISyntaxException e) {
							LogReporter.log(1, TAG + e.getMessage(), null);
							reason = 801703;
							status = e.getMessage();
							request.abort();
							break;
						}
						url = newUrl;
						request.abort();
						requestStatus = createRequest();
						if (requestStatus != 0) {
							reason = requestStatus;
							status = "create http request instance error";
							break;
						}

						continue;
					}
				}

				// Only 206 is accepted when resuming and only 200 otherwise; a server that ignores
				// Range and answers 200 to a resume is reported with reason 200.
				if (!(isPartial && statusCode == 206) && !(!isPartial && statusCode == 200)) {
					reason = statusCode;
					status = "http status error, please look in relevent RFCs";
					request.abort();
					if (shouldRetry()) {
						continue;
					}
					break;
				}

				Header header;
				String contentDisposition = null;
				String contentType = null;
				String contentLocation = null;
				String length = null;

				String etagHeader = null;
				if ((header = response.getFirstHeader("Content-Disposition")) != null) {
					contentDisposition = header.getValue();
				}

				if ((header = response.getFirstHeader("Content-Location")) != null) {
					contentLocation = header.getValue();
				}

				if ((header = response.getFirstHeader("Content-Type")) != null) {
					contentType = parseContentType(header.getValue());
				}

				if ((header = response.getFirstHeader("Content-Length")) != null) {
					length = header.getValue();
				}

				if ((header = response.getFirstHeader("ETag")) != null) {
					etagHeader = header.getValue();
				}

				long contentLength = 0;
				if (length != null) {
					contentLength = Long.parseLong(length);
				}

				// A resumed download counts the bytes that are already there.
				if (downloaded > 0) {
					// For example, resuming at 1000 with a Content-Length of 500 gives 1500, the
					// full size passed to onResponse and checked at end of stream.
					contentLength += downloaded;
				}
				// A fresh download with no Content-Length header gets 0 here and ends with reason
				// 801703.
				if (contentLength <= 0) {
					status = "http content length is not positive";
					reason = 801703;
					request.abort();
					break;
				}

				if (this.cancelled) {
					request.abort();
					break;
				}

				InputStream in = null;
				try {
					// The listener returns 0 to accept the response; any other value becomes the
					// reason, with getErrorMessage as the status.
					int listenerStatus = listener.onResponse(contentLength, contentType, url, etagHeader,
							contentDisposition, contentLocation);
					if (this.cancelled) {
						request.abort();
						break;
					}

					if (listenerStatus != 0) {
						reason = listenerStatus;
						status = listener.getErrorMessage();
						request.abort();
						break;
					}

					in = response.getEntity().getContent();

					if (this.cancelled) {
						request.abort();
						break;
					}

					while (true) {
						int bytesRead = in.read(buffer);

						if (this.cancelled) {
							request.abort();
							break;
						}

						if (bytesRead == -1) {
							// End of stream counts as success only when the bytes match the total,
							// e.g. 1000 existing plus 500 read equals 1500.
							if (downloaded == contentLength) {
								reason = 0;
							} else {
								reason = 801703;
								status = "http content length and downloaded length is not valid";
								request.abort();
							}
							break;
						}

						listenerStatus = listener.onData(buffer, bytesRead);
						if (listenerStatus != 0) {
							// If the listener failed because of a cancel, reason is left alone,
							// since the finally block reports onCancel anyway.
							if (!this.cancelled) {
								reason = listenerStatus;
								status = listener.getErrorMessage();
							}
							request.abort();
							break;
						}

						downloaded += bytesRead;

						if (this.cancelled) {
							request.abort();
							break;
						}
					}

				} catch (IOException e) {
					// An I/O failure while reading the body is handled like a failed execute: it
					// is logged and retried while shouldRetry allows.
					LogReporter.log(1, TAG + e.getMessage(), null);
					reason = 801702;
					status = e.getMessage();
					request.abort();
					if (shouldRetry()) {
						continue;
					} else {
						break;
					}
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							LogReporter.log(1, TAG + e.getMessage(), null);
						}
					}
				}

				// Reached after the body loop ends, whether it succeeded, failed or was cancelled,
				// so a completed response is never requested again.
				break;
			}

		} finally {
			// Runs on every exit, including the early returns before the loop, so the connections
			// are always released.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
				httpClient = null;
			}

			try {
				// Cancellation takes precedence over any reason; exceptions thrown by the listener
				// are caught and logged so they do not escape the thread.
				if (this.cancelled) {
					listener.onCancel();
				} else {
					if (reason == 0) {
						listener.onFinish();
					} else {
						listener.onError(reason, status);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogReporter.log(1, TAG + e.getMessage(), null);
			}
		}
	}

}
