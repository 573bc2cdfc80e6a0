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
	static final String TAG = HttpPoster.class.getSimpleName();

	// 读取gzip压缩的响应内容
	private static String readGzipText(InputStream paramInputStream)
			throws IOException {
		InputStreamReader localInputStreamReader = null;
		StringBuilder localStringBuilder = new StringBuilder();
		BufferedReader localBufferedReader = null;
		GZIPInputStream localGZIPInputStream = null;
		try {
			localGZIPInputStream = new GZIPInputStream(paramInputStream);
			localInputStreamReader = new InputStreamReader(
					localGZIPInputStream, "UTF-8");
			localBufferedReader = new BufferedReader(localInputStreamReader);
			while (true) {
				String line = localBufferedReader.readLine();
				if (line == null) {
					break;
				}
				localStringBuilder.append(line + "\n");
			}

			return localStringBuilder.toString();
		} finally {
			try {
				if (localGZIPInputStream != null) {
					localGZIPInputStream.close();
				}
				if (localInputStreamReader != null) {
					localInputStreamReader.close();
				}
				if (localBufferedReader != null) {
					localBufferedReader.close();
				}
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			}
		}
	}

	// 检测网络后异步提交请求
	public static void post(Context paramActivity, String paramString,
			HashMap paramHashMap, LoginCallback paramLoginCallback) {
		if (!PubUtils.IsHaveInternet(paramActivity)) {
			Log.i(TAG, "network connect fail");
			paramLoginCallback.onFailure();
		} else {
			new PostTask(paramLoginCallback, paramActivity, paramString,
					paramHashMap).execute(new String[] { paramString });
		}
	}

	static String postSync(Context paramActivity, String paramString,
			HashMap paramHashMap) {
		Log.i(TAG, "post :");
		if (!PubUtils.IsHaveInternet(paramActivity)) {
			return "";
		}
		if ((paramString == null) || (paramHashMap == null)) {
			Log.e("hc_post", "0");
			return "";
		}
		String url = paramString.replaceAll("\\r\\n", "");
		BasicHttpParams localBasicHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 20000);
		HttpConnectionParams.setSoTimeout(localBasicHttpParams, 20000);
		HttpPost localHttpPost = new HttpPost(url);
		Header localHeader = new BasicHeader("Accept-Encoding", "GZIP");
		localHttpPost.addHeader(localHeader);
		DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
		localDefaultHttpClient.setParams(localBasicHttpParams);
		ArrayList localArrayList = new ArrayList();
		Set localSet = paramHashMap.entrySet();
		if (localSet == null) {
			Log.e("hc_post", "1");
			return "";
		}
		Iterator localIterator = localSet.iterator();
		while (localIterator.hasNext()) {
			Map.Entry localEntry = (Map.Entry) localIterator.next();
			String key = (String) localEntry.getKey();

			Object obj = localEntry.getValue();
			if (key == null) {
				Log.e("hc_post", "2");
				return "";
			}
			if (obj == null) {
				obj = "";
			}
			localArrayList.add(new BasicNameValuePair(key, obj.toString()));
		}
		try {
			UrlEncodedFormEntity localUrlEncodedFormEntity = new UrlEncodedFormEntity(
					localArrayList, "UTF-8");
			localHttpPost.setEntity(localUrlEncodedFormEntity);
			HttpResponse localHttpResponse = localDefaultHttpClient
					.execute(localHttpPost);
			Header str;
			if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity localHttpEntity = localHttpResponse.getEntity();
				str = localHttpEntity.getContentEncoding();
				if (str != null) {
					HeaderElement[] arrayOfHeaderElement = str.getElements();
					for (int j = 0; j < arrayOfHeaderElement.length; j++) {
						if (arrayOfHeaderElement[j].getName().equalsIgnoreCase(
								"gzip")) {
							return readGzipText(localHttpEntity.getContent());
						}
					}
				}
				return EntityUtils.toString(localHttpEntity);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			return localException.toString();
		} finally {
			localDefaultHttpClient.getConnectionManager().shutdown();
			localHttpPost.abort();
		}
		Log.i(TAG, "receive :");
		return "";
	}
}
