/*
 * Runs when a scheduled job fires: if DaemonEnv is initialized, it passes DaemonEnv.sServiceClass
 * to DaemonEnv.startServiceMayBind. Both callbacks return false, so the job counts as finished on
 * return and is not rescheduled when stopped.
 */
package com.alrevex;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.orhanobut.logger.Logger;

public class JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        if (!DaemonEnv.sInitialized) return false;

        Logger.e("--JobScheduler--检测service");
        DaemonEnv.startServiceMayBind(DaemonEnv.sServiceClass);

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

}
