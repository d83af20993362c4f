/*
 * Static helpers that schedule a Runnable or Callable on the given scheduled executor and return
 * its ScheduledFuture. Delays, periods and their TimeUnit are forwarded unchanged, with no checks
 * here.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ListeningScheduledExecutorService$_CCC
{
    public static ScheduledFuture $default$schedule(ListeningScheduledExecutorService listeningscheduledexecutorservice, Runnable runnable, long delay, TimeUnit timeunit)
    {
        return listeningscheduledexecutorservice.schedule(runnable, delay, timeunit);
    }

    public static ScheduledFuture $default$schedule(ListeningScheduledExecutorService listeningscheduledexecutorservice, Callable callable, long delay, TimeUnit timeunit)
    {
        return listeningscheduledexecutorservice.schedule(callable, delay, timeunit);
    }

    /**
     * Runs are spaced by start time, so initialDelay 5 and period 10 in seconds start runs at 5,
     * 15 and 25.
     */
    public static ScheduledFuture $default$scheduleAtFixedRate(ListeningScheduledExecutorService listeningscheduledexecutorservice, Runnable runnable, long initialDelay, long period, TimeUnit timeunit)
    {
        return listeningscheduledexecutorservice.scheduleAtFixedRate(runnable, initialDelay, period, timeunit);
    }

    /**
     * Here delay counts from the end of one run, so a 3-second run with delay 10 starts the next
     * one 13 seconds after it started.
     */
    public static ScheduledFuture $default$scheduleWithFixedDelay(ListeningScheduledExecutorService listeningscheduledexecutorservice, Runnable runnable, long initialDelay, long delay, TimeUnit timeunit)
    {
        return listeningscheduledexecutorservice.scheduleWithFixedDelay(runnable, initialDelay, delay, timeunit);
    }

}
