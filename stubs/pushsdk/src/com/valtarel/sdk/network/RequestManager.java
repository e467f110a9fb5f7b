// Stand-in for the push SDK's missing internals (com.valtarel.sdk): its Volley request queues
// (RequestQueueManager is this one). init() is called by the SDK facade when the app starts.
package com.valtarel.sdk.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class RequestManager {
    private static RequestManager instance;
    private final Context context;
    private RequestQueue requestQueue;

    private RequestManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RequestManager(context.getApplicationContext());
        }
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("RequestManager.init(context) was not called");
        }
        return instance;
    }

    /** The shared queue, started. */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = newRequestQueue(4);
            requestQueue.start();
        }
        return requestQueue;
    }

    /** A queue of its own (not started) with the given number of network threads. */
    public RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "push_volley")),
                new BasicNetwork(new HurlStack()), threadPoolSize);
    }
}
