/*
 * Holder for a computed value and the exception from computing it; either may be null.
 */
package com.beldetor.task;

public class TaskOutcome {
    public Object result;
    public Object error;
}
