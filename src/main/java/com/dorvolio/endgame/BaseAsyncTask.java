/*
 * Wraps a private AsyncTask and forwards its pre-execute, background and post-execute callbacks to
 * the overridable methods here, so subclasses extend a plain abstract class and can chain on
 * execute. Cancellation is recorded twice: in the cancelled flag that subclasses poll, and in the
 * inner task.
 */
package com.dorvolio.endgame;

import android.os.AsyncTask;

/**
 * An AsyncTask that can be extended with a final execute returning the task itself:
 * doInBackground runs off the UI thread, then onPostExecute on it unless the task was cancelled.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

	/** Set by cancel; read by the subclasses. */
	protected volatile boolean cancelled;

	private final AsyncTask<Params, Progress, Result> worker = new AsyncTask<Params, Progress, Result>() {
		@Override
		protected void onPreExecute() {
			BaseAsyncTask.this.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			return BaseAsyncTask.this.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Result result) {
			BaseAsyncTask.this.onPostExecute(result);
		}
	};

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
		worker.execute(params);
		return this;
	}

	/**
	 * The flag is set before the inner cancel, so doInBackground sees it even when the inner
	 * cancel returns false.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return worker.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		return cancelled;
	}
}
