/*
 * Starts JSON API calls as background ApiRequestTask instances and remembers them so they can all
 * be cancelled together. Each execute call builds a task, records a weak reference to it and runs
 * it. cancelAll cancels every task that is still reachable and empties the list. The base URL is
 * fetched once, when the class loads, and shared by every task.
 */
package com.obbebex.endgame.communication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.dorvolio.endgame.ServiceUrlProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ApiRequestManager {
    
    private List<WeakReference<AsyncTask<Void, Void, Object>>> activeTasks;
    static final String baseUrl = ServiceUrlProvider.getInstance().getBaseUrl();
    
    public ApiRequestManager() {
        this.activeTasks = new ArrayList<WeakReference<AsyncTask<Void, Void, Object>>>();
    }
    
    @SuppressLint("NewApi")
    public <T, TR> void execute(final Activity activity, final T body, final String url, final Class<TR> responseType, final ResponseCallback<TR> callback) {
        final AsyncTask<Void, Void, Object> task = new ApiRequestTask(this, url, body, activity, callback, responseType);
        // Weak references let finished tasks be garbage collected, but the list itself only
        // shrinks in cancelAll.
        this.activeTasks.add(new WeakReference<AsyncTask<Void, Void, Object>>(task));
        // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
        // executor is requested explicitly to let requests run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        else {
            task.execute(new Void[0]);
        }
    }
    
    public final void cancelAll() {
        for (final WeakReference<AsyncTask<Void, Void, Object>> weakTask : this.activeTasks) {
            final AsyncTask<Void, Void, Object> task = weakTask.get();
            if (task != null) {
                // cancel(true) may interrupt a running request, and the task then reports
                // onCancelled to its callback instead of onPostExecute.
                task.cancel(true);
            }
        }
        this.activeTasks.clear();
    }
}
