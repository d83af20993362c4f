/*
 * Static helpers that submit a Runnable, a Runnable with a fixed result, or a Callable to the
 * given executor service. The Future it returns is handed back typed as a plain Future.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class ListeningExecutorService$_CCC
{
    public static Future $default$submit(ListeningExecutorService listeningexecutorservice, Runnable runnable)
    {
        return listeningexecutorservice.submit(runnable);
    }

    /**
     * Per its annotation, result may be null when the type argument allows null, and it is passed
     * on as given.
     */
    public static Future $default$submit(ListeningExecutorService listeningexecutorservice, Runnable runnable, @ParametricNullness Object result)
    {
        return listeningexecutorservice.submit(runnable, result);
    }

    public static Future $default$submit(ListeningExecutorService listeningexecutorservice, Callable callable)
    {
        return listeningexecutorservice.submit(callable);
    }

}
