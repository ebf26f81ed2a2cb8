/*
 * Performs blocking POST and GET requests with Apache HttpClient, turning loopj RequestParams into
 * a url-encoded or a multipart body. Each instance owns one client over a
 * BasicHttpClientConnectionManager, which leases a single connection at a time: the caller must
 * read or close the returned entity before the next request on the same instance, or the lease
 * fails with IllegalStateException. Sockets come from the nested factory, which connects with the
 * configured timeout and adds TLS with a host name check for https.
 */
package com.util.http;

import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;

/**
 * 同步 HTTP 请求 (Apache httpclient), 在调用线程上执行。
 * 返回的 HttpResponse 实体尚未读取, 由调用方读取 getEntity().getContent()。
 * 异常原样抛出 (ConnectTimeoutException、UnknownHostException、SocketTimeoutException、ConnectException 等)。
 */
public class SyncHttpClient {

	/**
	 * Milliseconds, used for connect, read and connection-lease waits alike, so a stalled request
	 * can fail after about 15 s at each stage.
	 */
	private static final int TIMEOUT = 15 * 1000;

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final RequestConfig config;

	private final CloseableHttpClient client;

	public SyncHttpClient() {
		config = RequestConfig.custom()
				.setConnectTimeout(TIMEOUT)
				.setSocketTimeout(TIMEOUT)
				.setConnectionRequestTimeout(TIMEOUT)
				.build();
		// 自带 http/https 的 socket 工厂: android 的运行库里带有旧版的 org.apache.http.conn.ssl 和
		// ConnectTimeoutException, 用 httpclient 默认的 SSLConnectionSocketFactory 会在加载时出错
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", new TimeoutSocketFactory(false))
				.register("https", new TimeoutSocketFactory(true))
				.build();
		client = HttpClients.custom()
				.setConnectionManager(new BasicHttpClientConnectionManager(registry))
				.setDefaultRequestConfig(config)
				.build();
	}

	/**
	 * 表单提交: 只有文本字段时 url-encoded (UTF-8); 带流字段 (如 "file") 时 multipart/form-data
	 */
	public HttpResponse post(String url, RequestParams params) throws Exception {
		HttpPost post = new HttpPost(url);
		// Names must match the fields RequestParams declares; getDeclaredField throws
		// NoSuchFieldException otherwise, and that propagates out of post.
		Map<String, String> texts = getField(params, "urlParams");
		Map<String, RequestParams.StreamWrapper> streams = getField(params, "streamParams");
		HttpEntity entity;
		// Any stream part switches the whole body to multipart, carrying the text fields along as
		// text/plain UTF-8 parts so non-ASCII values survive.
		if (streams != null && !streams.isEmpty()) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.setCharset(UTF8);
			ContentType textType = ContentType.create("text/plain", UTF8);
			if (texts != null) {
				for (Map.Entry<String, String> e : texts.entrySet()) {
					builder.addTextBody(e.getKey(), e.getValue(), textType);
				}
			}
			for (Map.Entry<String, RequestParams.StreamWrapper> e : streams.entrySet()) {
				RequestParams.StreamWrapper sw = e.getValue();
				String type = sw.contentType != null ? sw.contentType : RequestParams.APPLICATION_OCTET_STREAM;
				String name = sw.name != null ? sw.name : e.getKey();
				// A missing stream type defaults to application/octet-stream and a missing file
				// name to the key, e.g. key "file" with no name sends filename "file".
				builder.addBinaryBody(e.getKey(), sw.inputStream, ContentType.create(type), name);
			}
			entity = builder.build();
		} else {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (texts != null) {
				for (Map.Entry<String, String> e : texts.entrySet()) {
					pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
				}
			}
			// With null params the list stays empty and an empty form body is sent.
			entity = new UrlEncodedFormEntity(pairs, UTF8);
		}
		post.setEntity(entity);
		return execute(post);
	}

	/**
	 * GET 请求, 用于下载
	 */
	public HttpResponse get(String url) throws Exception {
		return execute(new HttpGet(url));
	}

	private HttpResponse execute(HttpRequestBase request) throws Exception {
		// A per-request config takes precedence over the client default; setting it here pins the
		// 15 s limits on each request.
		request.setConfig(config);
		try {
			// 不关闭响应, 实体读完后连接随之释放
			return client.execute(request);
		} catch (HttpHostConnectException e) {
			// httpclient 把连接被拒包装成 HttpHostConnectException, 这里抛出原来的 ConnectException
			if (e.getCause() instanceof ConnectException) {
				// Rethrowing the cause hands callers the plain ConnectException with the socket's
				// own message; other HttpHostConnectExceptions pass through unchanged.
				throw (ConnectException) e.getCause();
			}
			throw e;
		}
	}

	/**
	 * 明文或 TLS 连接; 连接超时抛出 ConnectTimeoutException
	 */
	private static class TimeoutSocketFactory implements LayeredConnectionSocketFactory {

		/**
		 * True for the "https" registration; decides whether connectSocket wraps the connected
		 * socket in TLS.
		 */
		private final boolean secure;

		TimeoutSocketFactory(boolean secure) {
			this.secure = secure;
		}

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress,
				HttpContext context) throws IOException {
			Socket sock = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			try {
				sock.connect(remoteAddress, connectTimeout);
			} catch (SocketTimeoutException e) {
				// Closing on failure releases the socket; a connect timeout becomes
				// ConnectTimeoutException, so callers can tell it apart from a read timeout, which
				// stays SocketTimeoutException.
				sock.close();
				throw new ConnectTimeoutException("Connect to " + host + " timed out");
			} catch (IOException e) {
				sock.close();
				throw e;
			}
			// The host name from the request, not the resolved address, goes to the TLS layer, so
			// certificate matching uses that name.
			return secure ? createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context) : sock;
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port,
				HttpContext context) throws IOException {
			// autoClose is true: closing the TLS socket also closes the plain one underneath.
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
					.createSocket(socket, target, port, true);
			// An explicit handshake makes the session and peer certificates available before the
			// name check; an SSLSocket does not check host names by itself.
			ssl.startHandshake();
			// On a mismatch the socket is closed before throwing, so no connection is handed back.
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
				ssl.close();
				throw new SSLPeerUnverifiedException("Host name '" + target + "' does not match the certificate");
			}
			return ssl;
		}
	}

	/**
	 * RequestParams 的字段是 protected, 通过反射读取
	 */
	@SuppressWarnings("unchecked")
	private static <T> T getField(RequestParams params, String name) throws Exception {
		if (params == null) {
			return null;
		}
		Field field = RequestParams.class.getDeclaredField(name);
		// Protected fields of a class in another package cannot be read by reflection without
		// setAccessible; the unchecked cast hands back whatever map the field holds.
		field.setAccessible(true);
		return (T) field.get(params);
	}
}
