package com.beldetor.task;

/**
 * ListenerTask holds this weakly; once it is collected, no callback fires.
 */
public interface TaskListener {

    void onStart();

    void onError(Object error);

    void onSuccess(Object result);
}
