package com.alrevex;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of a service that does long-running work and is kept alive: each start asks the subclass
 * whether to stop or whether the work already runs, and starts the work if not. While it works, a
 * periodic job ({@link JobSchedulerService}) starts it again if it was killed.
 */
public abstract class AbsWorkService extends Service {

    private static final int JOB_ID = 1;

    /**
     * Whether the service must stop instead of working.
     */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    /**
     * Whether the work is running already.
     */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    /**
     * Called when the service is removed with its task or destroyed.
     */
    public abstract void onServiceKilled(Intent rootIntent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onStart(intent, flags, startId);
    }

    protected int onStart(Intent intent, int flags, int startId) {
        Boolean shouldStop = shouldStopService(intent, flags, startId);
        if (shouldStop != null && shouldStop) {
            stopService(intent, flags, startId);
            return START_NOT_STICKY;
        }
        scheduleJob();
        Boolean running = isWorkRunning(intent, flags, startId);
        if (running == null || !running) {
            startWork(intent, flags, startId);
        }
        return START_STICKY;
    }

    private void stopService(Intent intent, int flags, int startId) {
        cancelJobAlarmSub();
        stopWork(intent, flags, startId);
        stopSelf();
    }

    private void scheduleJob() {
        if (!DaemonEnv.sInitialized) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(getApplicationContext(), JobSchedulerService.class))
                .setPeriodic(DaemonEnv.sWakeUpInterval)
                .build();
        try {
            scheduler.schedule(job);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the keep-alive job, so a stopped service stays stopped.
     */
    public static void cancelJobAlarmSub() {
        if (!DaemonEnv.sInitialized) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) DaemonEnv.sApp.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(JOB_ID);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
    }

    @Override
    public void onDestroy() {
        onServiceKilled(null);
        super.onDestroy();
    }
}
