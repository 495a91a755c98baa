/*
 * Runs one JSON POST off the main thread and delivers the outcome to a ResponseCallback on the
 * main thread. doInBackground serialises the body with Gson, posts it to the shared base URL plus
 * the relative path, and returns either the response text or the caught exception as one Object.
 * onPostExecute branches on that object's type. An exception is shown in a toast, passed to
 * onError and reported to analytics. Text is parsed into the requested response type and passed to
 * onSuccess.
 */
package com.obbebex.endgame.communication;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.gson.internal.Primitives;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.obbebex.endgame.exception.CryptoException;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

import java.io.StringReader;
import java.io.StringWriter;

final class ApiRequestTask extends AsyncTask<Void, Void, Object> {
    
    final ApiRequestManager owner;
    final String url;
    final Object body;
    final Activity activity;
    final ResponseCallback callback;
    /**
     * Raw types let one task class serve any request and response pair; ApiRequestManager's
     * generic execute signature keeps the callback and response type matched.
     */
    final Class responseType;
    
    ApiRequestTask(ApiRequestManager owner, String url, Object body, Activity activity, ResponseCallback callback, Class responseType) {
        this.owner = owner;
        this.url = url;
        this.body = body;
        this.activity = activity;
        this.callback = callback;
        this.responseType = responseType;
    }
    
    @Override
    protected final Object doInBackground(Void... params) {
        return this.sendRequest();
    }
    
    // returns the response text, or the exception that occurred
    private Object sendRequest() {
        Object response;
        try {
            String requestUrl = ApiRequestManager.baseUrl + url;
            Gson gson = new Gson();
            Object requestBody = body;
            String json;
            // A null body is sent as the JSON literal null, not as an empty request.
            if (requestBody == null) {
                StringWriter writer = new StringWriter();
                gson.toJson(JsonNull.INSTANCE, writer);
                json = writer.toString();
            } else {
                StringWriter writer = new StringWriter();
                // Serialising with the runtime class includes inherited fields, so a request
                // subclass sends apiKey from BaseRequest alongside its own fields.
                gson.toJson(requestBody, requestBody.getClass(), writer);
                json = writer.toString();
            }
            response = HttpPoster.post(requestUrl, json);
        } catch (Exception e) {
            response = e;
        }
        return response;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        boolean retryable = true;
        if (result instanceof Exception) {
            Toast.makeText(activity, result.toString(), Toast.LENGTH_LONG).show();
            if (result instanceof CryptoException) {
                // HttpPoster throws CryptoException for HTTP 503, so that case is reported to the
                // callback as not retryable.
                retryable = false;
            }
            callback.onError(retryable);

            // report the failure to analytics
            final Activity context = activity;
            final Exception exception = (Exception) result;
            final String prefix = "PuzzleCommentsApi error";
            String description = "";
            if (!TextUtils.isEmpty(prefix)) {
                description = "" + prefix + " ";
            }
            // The result reads, for example, "PuzzleCommentsApi error " followed by the parser's
            // description, a space, and the exception's localized message.
            final String message = exception != null
                    ? description + new StandardExceptionParser(context, null).getDescription(null, exception) + " " + exception.getLocalizedMessage()
                    : description;
            final AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            final EventBuilder event = new EventBuilder();
            event.screenBuilder = new HitBuilders.ExceptionBuilder().setDescription(message).setFatal(false);
            tracker.sendParams(event.build());
        } else {
            final Gson gson = new Gson();
            final String json = (String) result;
            Object response;
            // A null text maps straight to a null response without calling Gson.
            if (json == null) {
                response = null;
            } else {
                StringReader reader = new StringReader(json);
                response = gson.fromJson(reader, responseType);
            }
            // Primitives.wrap turns a primitive class such as int.class into Integer.class, so the
            // cast also works for primitive response types; casting null always succeeds.
            callback.onSuccess(Primitives.wrap(responseType).cast(response));
        }
    }
    
    @Override
    protected final void onCancelled() {
        // After cancellation AsyncTask calls this instead of onPostExecute, so a cancelled task
        // reaches its callback only through onCancelled.
        this.callback.onCancelled();
    }
}
