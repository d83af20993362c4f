/*
 * Reports an uncaught exception of the app as an analytics event, with the publisher and cabinet
 * it was last initialized with, and then hands the exception on to the handler that was there
 * before. The handler is installed once; later initialize calls only update the ids, and the
 * Activity form also adds the app's package name to the event.
 */
package dortanex.tech.analytics;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

import dortanex.tech.unfiled.AnalyticPayload;

public final class UnexpectedErrorService implements Thread.UncaughtExceptionHandler {
    private static UnexpectedErrorService instance;
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean installed;
    private EventsService eventsService = new EventsService();
    private String publisherID;
    private String cabinetName;

    public static synchronized UnexpectedErrorService getInstance() {
        if (instance == null) {
            instance = new UnexpectedErrorService();
        }
        return instance;
    }

    public synchronized void initialize(String publisherID, String cabinetName) {
        this.publisherID = publisherID;
        this.cabinetName = cabinetName;
        if (!installed) {
            installed = true;
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public synchronized void initialize(Activity activity, String publisherID, String cabinetName) {
        eventsService = new EventsService(activity);
        initialize(publisherID, cabinetName);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e("dortanex-core", "Unexpected error", error);
        synchronized (this) {
            eventsService.setPublisherID(publisherID);
            eventsService.setCabinetName(cabinetName);
            eventsService.makeEvent("unexpected_error", new AnalyticPayload(UUID.randomUUID().toString(), null),
                    Log.getStackTraceString(error), "core");
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, error);
        }
    }
}
