/*
 * TaskOutcome with no additions; ListenerTask builds one for each run.
 */
package com.beldetor.task;

public class TaskResult extends TaskOutcome
{
}
