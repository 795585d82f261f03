/*
 * Runs computeResult on the AsyncTask background thread and wraps either its value or its
 * exception in a TaskResult. It reports start, then success or error, to a TaskListener held only
 * through a WeakReference. Each callback is skipped once that listener has been garbage-collected.
 */
package com.beldetor.task;

import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;

public abstract class ListenerTask extends AsyncTask {

    /**
     * Weak, so a running task does not keep the listener alive; each callback reads it fresh.
     */
    protected WeakReference listener;

    public ListenerTask(TaskListener listener) {
        this.listener = new WeakReference(listener);
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        TaskListener aListener = (TaskListener) listener.get();
        if (aListener != null)
            aListener.onStart();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runBackground(params);
    }

    @SafeVarargs
    protected final TaskResult runBackground(Object... params) {
        TaskResult result = new TaskResult();
        try {
            result.result = computeResult();
        } catch (Exception e) {
            result.error = e;
            e.printStackTrace();
        }
        return result;
    }

    public abstract Object computeResult() throws IOException;

    @Override
    protected void onPostExecute(Object value) {
        TaskResult result = (TaskResult) value;
        dispatchResult(result);
    }

    protected void dispatchResult(TaskResult result) {
        TaskListener aListener = (TaskListener) listener.get();
        if (aListener != null) {
            // Success depends only on a non-null value, so a computation that returns null reaches
            // onError, with a null error when nothing was thrown.
            if (result.result != null) {
                aListener.onSuccess(result.result);
            } else {
                aListener.onError(result.error);
            }
        }
    }
}
