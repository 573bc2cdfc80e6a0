/*
 * Sends form-encoded HTTP POST requests and turns the reply into a String, decompressing gzip
 * bodies when the server says so. post checks connectivity, then either fails the callback at once
 * or starts a PostTask, whose background thread calls postSync. postSync builds the request from
 * the parameter map and runs it with 20-second connect and read timeouts. It returns the body, an
 * empty string, or an exception's text; readGzipText is its gzip branch.
 */
package com.jallatro.pay.login;

import android.content.Context;
import android.util.Log;

import com.jallatro.pay.util.PubUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

// http请求与错误处理组件
public class HttpPoster {
	private static final String CHARSET = "UTF-8";
	/**
	 * Package-visible so PostTask logs under the same tag.
	 */
	static final String TAG = HttpPoster.class.getSimpleName();

	// 读取gzip压缩的响应内容
	private static String readGzipText(InputStream inputStream)
			throws IOException {
		InputStreamReader streamReader = null;
		StringBuilder text = new StringBuilder();
		BufferedReader reader = null;
		GZIPInputStream gzipStream = null;
		try {
			gzipStream = new GZIPInputStream(inputStream);
			streamReader = new InputStreamReader(
					gzipStream, CHARSET);
			reader = new BufferedReader(streamReader);
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				// Every line gets a "\n", so line endings are normalised and non-empty text always
				// ends in a newline: "a\r\nb" becomes "a\nb\n".
				text.append(line + "\n");
			}

			return text.toString();
		} finally {
			// A failure while closing is printed, not thrown, so the text already built is still
			// returned.
			try {
				if (gzipStream != null) {
					gzipStream.close();
				}
				if (streamReader != null) {
					streamReader.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 检测网络后异步提交请求
	public static void post(Context context, String url,
			HashMap params, LoginCallback callback) {
		// Without a connection, onFailure runs right away on the calling thread and no task is
		// started.
		if (!PubUtils.IsHaveInternet(context)) {
			Log.i(TAG, "network connect fail");
			callback.onFailure();
		} else {
			new PostTask(callback, context, url,
					params).execute(new String[] { url });
		}
	}

	static String postSync(Context context, String url,
			HashMap params) {
		Log.i(TAG, "post :");
		// Every early exit returns an empty string, which PostTask turns into onFailure.
		if (!PubUtils.IsHaveInternet(context)) {
			return "";
		}
		if ((url == null) || (params == null)) {
			Log.e("hc_post", "0");
			return "";
		}
		// The regex removes only CR-LF pairs; a lone "\n" or "\r" stays in the URL.
		String postUrl = url.replaceAll("\\r\\n", "");
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		HttpPost httpPost = new HttpPost(postUrl);
		Header acceptEncoding = new BasicHeader("Accept-Encoding", "GZIP");
		httpPost.addHeader(acceptEncoding);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.setParams(httpParams);
		ArrayList pairs = new ArrayList();
		Set entries = params.entrySet();
		if (entries == null) {
			Log.e("hc_post", "1");
			return "";
		}
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// A key that is not a String throws ClassCastException here, outside the try block, so
			// it reaches the caller instead of becoming a returned string.
			String key = (String) entry.getKey();

			Object value = entry.getValue();
			if (key == null) {
				Log.e("hc_post", "2");
				return "";
			}
			// Null values are sent as empty fields, so a null under "a" is posted as "a=".
			if (value == null) {
				value = "";
			}
			pairs.add(new BasicNameValuePair(key, value.toString()));
		}
		try {
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					pairs, CHARSET);
			httpPost.setEntity(formEntity);
			HttpResponse response = httpClient
					.execute(httpPost);
			Header contentEncoding;
			// Any status other than 200 skips to the empty return after the finally block.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				contentEncoding = entity.getContentEncoding();
				if (contentEncoding != null) {
					HeaderElement[] elements = contentEncoding.getElements();
					for (int j = 0; j < elements.length; j++) {
						// The body is decoded as gzip when any Content-Encoding element is named
						// gzip in any letter case; otherwise EntityUtils reads it as plain text.
						if (elements[j].getName().equalsIgnoreCase(
								"gzip")) {
							return readGzipText(entity.getContent());
						}
					}
				}
				return EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception text is returned as the result; it is not JSON, so PostTask reports it
			// as a failure.
			return e.toString();
		} finally {
			// Both return paths have already read the whole body into a String, so shutting the
			// connection manager down here does not cut a reply short.
			httpClient.getConnectionManager().shutdown();
			httpPost.abort();
		}
		Log.i(TAG, "receive :");
		return "";
	}
}
