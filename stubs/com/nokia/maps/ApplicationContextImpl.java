// Plain stand-in for the maps SDK's application context: the feature-permission check, which is
// a licence check of the SDK and so always refuses here, and the activity pause/resume callbacks,
// taken from the Android application's activity lifecycle.
package com.nokia.maps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationContextImpl {

    public interface CheckCallback {
        void onFailure();

        void onSuccess();
    }

    public interface ActivityCallback {
        void onPause();

        void onResume();
    }

    private static ApplicationContextImpl instance;

    private final CopyOnWriteArrayList<ActivityCallback> activityCallbacks = new CopyOnWriteArrayList<>();
    private final Application.ActivityLifecycleCallbacks lifecycle = new Lifecycle();
    private Application application;

    public static synchronized ApplicationContextImpl getInstance() {
        if (instance == null) {
            instance = new ApplicationContextImpl();
        }
        return instance;
    }

    /** Checks the licence for a feature; no licence is held, so every check fails. */
    public void check(int permissionId, CheckCallback callback) {
        callback.onFailure();
    }

    /** Follows the activities of the application that context belongs to. */
    public synchronized void setAppContext(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (app != application) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycle);
            }
            app.registerActivityLifecycleCallbacks(lifecycle);
            application = app;
        }
    }

    public void addActivityCallback(ActivityCallback callback) {
        activityCallbacks.addIfAbsent(callback);
    }

    private class Lifecycle implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityResumed(Activity activity) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }

        @Override public void onActivityPaused(Activity activity) {
            for (ActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
