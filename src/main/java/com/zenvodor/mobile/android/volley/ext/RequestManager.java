package com.zenvodor.mobile.android.volley.ext;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the process, made for the context its callers hand in.
 */
public class RequestManager {
	private static final RequestManager INSTANCE = new RequestManager();
	private Context context;
	private RequestQueue requestQueue;

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The callers init before every request, so the queue is made again only for a new context.
	 */
	public synchronized void init(Context context) {
		if (requestQueue == null || this.context != context) {
			if (requestQueue != null) {
				requestQueue.stop();
			}
			this.context = context;
			requestQueue = Volley.newRequestQueue(context);
		}
	}

	public synchronized void addRequest(Request<?> request, Object tag) {
		request.setTag(tag);
		requestQueue.add(request);
	}
}
