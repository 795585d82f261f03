/*
 * Callbacks from ListenerTask: onStart before the work, then onSuccess or onError.
 */
package com.beldetor.task;

public interface TaskListener<R, E> {

    void onStart();

    void onError(E error);

    void onSuccess(R result);
}
