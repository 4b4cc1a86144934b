/*
 * Keeps the app in the foreground while guidance runs and sends a ticker to listeners in the same
 * process. A start intent posts a notification that reopens the current Unity activity, broadcasts
 * "start", and launches a worker thread that broadcasts "update" about every 500 ms while m_active
 * is set. A stop intent, or onDestroy, clears m_active and joins the thread. The stop intent then
 * removes the notification and stops the service. m_active and m_message are shared between the
 * calling thread and the worker.
 */
package it.ralletix.aprilia.navigator;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.unity3d.player.UnityPlayer;

public class ForegroundService extends Service {

    /**
     * This id names both the channel created in initChannels and the channel the builder targets
     * on Android O and later.
     */
    static private String CHANNEL_ID = "navigatorNotificationChannelId";
    static private String CHANNEL_NAME = "Navigator";
    static private String CHANNEL_DESCRIPTION = "Navigator Notification";
    static public int FOREGROUND_SERVICE_ID = 101;

    static public String START_ACTION = "it.ralletix.aprilia.navigator.fs.action.start";
    static public String STOP_ACTION = "it.ralletix.aprilia.navigator.fs.action.stop";

    /**
     * Read by the worker loop and written by the start, stop and destroy paths. A true value also
     * keeps a second start from creating another thread.
     */
    private boolean m_active = false;
    private Thread m_thread = null;
    private String m_message;

    private String m_channelId = "";

    @Override
    public void onCreate() {
        super.onCreate();

        // Creating the channel here, before any onStartCommand, means it exists when
        // startForeground posts the notification.
        initChannels(this.getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Expects a non-null intent carrying one of the two actions. Any other action, or a start
        // while the ticker is already running, does nothing.
        if (intent.getAction().equals(START_ACTION) && !m_active) {
            Activity currentActivity = UnityPlayer.currentActivity;

            // Tapping the notification launches the class of UnityPlayer.currentActivity as a main
            // launcher intent, so that activity must be set when a start arrives.
            Intent notificationIntent = new Intent(this, currentActivity.getClass());
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            NotificationCompat.Builder b;
            // Before Android O the builder takes no channel; initChannels also skips channel
            // creation on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                b = new NotificationCompat.Builder(this.getApplicationContext(), CHANNEL_ID);
            } else {
                b = new NotificationCompat.Builder(this.getApplicationContext());
            }

            Notification notification = b.setContentTitle("Guidance")
                    .setContentText("Guidance in progress ...")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setLocalOnly(true)
                    .build();

            startForeground(FOREGROUND_SERVICE_ID, notification);

            m_message = "start";
            sendMessage();

            m_thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each pass sleeps first and then sends, so messages arrive roughly every 500
                    // ms. If m_active is cleared during the sleep, that pass sends "stop" instead
                    // of "update" and the loop then exits.
                    while (m_active) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        m_message = "update";
                        if (m_active == false) {
                            m_message = "stop";
                        }

                        sendMessage();
                    }
                }
            });

            // Set before start so the loop's first check sees true. If it were set afterwards, the
            // thread could read false and exit at once.
            m_active = true;

            m_thread.start();

        } else if (intent.getAction().equals(STOP_ACTION)) {

            // The worker sees the cleared flag within one sleep, so join blocks the caller for up
            // to about 500 ms.
            m_active = false;
            try {
                if (m_thread != null) {
                    m_thread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            m_message = "stop";

            m_thread = null;

            // Passing true also removes the notification.
            stopForeground(true);
            stopSelf();
        }

        // After the process is killed, the system does not restart this service on its own.
        return START_NOT_STICKY;
    }

    public void initChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(CHANNEL_DESCRIPTION);
        // No sound and no badge, so the ongoing notification stays quiet.
        channel.setSound(null, null);
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void onDestroy() {
        // Performs the same shutdown as the stop action, covering a destroy that arrives without
        // one.
        m_active = false;
        try {
            if (m_thread != null) {
                m_thread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    /**
     * Broadcasts whatever m_message holds at the moment of the call, under the extra "message".
     * Only receivers registered with LocalBroadcastManager in this process get it.
     */
    private void sendMessage() {
        Intent intent = new Intent("UpdateDashboardNavigatorInfo_Event");

        intent.putExtra("message", m_message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
