package com.jallatro.pay.login;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class PostTask extends AsyncTask {
	private final LoginCallback listener;
	private final Context context;
	private final String url;
	private final HashMap params;

	PostTask(LoginCallback paramLoginCallback, Context paramActivity,
			String paramString, HashMap paramHashMap) {
		this.listener = paramLoginCallback;
		this.context = paramActivity;
		this.url = paramString;
		this.params = paramHashMap;
	}

	protected final Object doInBackground(Object[] paramArrayOfString) {
		String[] URLs = (String[]) paramArrayOfString;
		Log.i(HttpPoster.TAG + "   URL", URLs[0]);
		Log.i(HttpPoster.TAG + "    m_ok", "");
		String str = HttpPoster.postSync(this.context, this.url, this.params);
		return str;
	}

	protected final void onPostExecute(Object paramObject) {
		String paramString = (String) paramObject;
		super.onPostExecute(paramString);
		if (TextUtils.isEmpty(paramString)) {
			this.listener.onFailure();
		} else
			try {
				String status = new JSONObject(paramString).getString("status");
				if ((!TextUtils.isEmpty(status)) && (status.equals("0"))) {
					this.listener.onSuccess(paramString);
				} else if ((!TextUtils.isEmpty(status))
						&& (status.equals("-1")))
					this.listener.onFailure();
				else
					this.listener.onFailure();
			} catch (JSONException localJSONException) {
				this.listener.onFailure();

				localJSONException.printStackTrace();
			}
	}
}
