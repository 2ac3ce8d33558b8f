/*
 * AsyncTask that holds its target only through a weak reference, so a running task does not keep
 * the target alive. The final overrides fetch the target each time and forward to the two-argument
 * versions only while it still exists. Subclasses implement doInBackground(target, ...) and may
 * override onPostExecute(target, result).
 */
package com.brivario.android.app.model;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 通过弱引用持有目标的AsyncTask：目标不在时跳过doInBackground和onPostExecute
 */
public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget> extends
		AsyncTask<Params, Progress, Result> {

	protected WeakReference<WeakTarget> mTarget;

	public WeakAsyncTask(WeakTarget target) {
		mTarget = new WeakReference<WeakTarget>(target);
	}

	@SafeVarargs
	@Override
	protected final Result doInBackground(Params... params) {
		WeakTarget target = mTarget.get();
		if (target != null) {
			return doInBackground(target, params);
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Result result) {
		WeakTarget target = mTarget.get();
		if (target != null) {
			onPostExecute(target, result);
		}
	}

	protected abstract Result doInBackground(WeakTarget target, Params... params);

	protected void onPostExecute(WeakTarget target, Result result) {
	}
}
