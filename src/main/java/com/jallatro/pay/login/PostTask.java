/*
 * Runs postSync off the UI thread and maps its reply to LoginCallback on the UI thread. Empty
 * text, or any reply whose JSON "status" is not "0", means onFailure; status "0" means onSuccess
 * with the full reply.
 */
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

	PostTask(LoginCallback listener, Context context,
			String url, HashMap params) {
		this.listener = listener;
		this.context = context;
		this.url = url;
		this.params = params;
	}

	protected final Object doInBackground(Object[] urls) {
		// The URL actually posted to is the one given to the constructor; urls[0] is only logged.
		Log.i(HttpPoster.TAG + "   URL", (String) urls[0]);
		Log.i(HttpPoster.TAG + "    m_ok", "");
		return HttpPoster.postSync(this.context, this.url, this.params);
	}

	protected final void onPostExecute(Object result) {
		String response = (String) result;
		super.onPostExecute(response);
		if (TextUtils.isEmpty(response)) {
			this.listener.onFailure();
		} else
			try {
				// A reply that is not JSON or lacks a "status" key throws JSONException and ends
				// in onFailure below.
				String status = new JSONObject(response).getString("status");
				if ((!TextUtils.isEmpty(status)) && (status.equals("0"))) {
					this.listener.onSuccess(response);
				} else if ((!TextUtils.isEmpty(status))
						&& (status.equals("-1")))
					this.listener.onFailure();
				else
					this.listener.onFailure();
			} catch (JSONException e) {
				this.listener.onFailure();

				e.printStackTrace();
			}
	}
}
