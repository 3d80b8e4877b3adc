/*
 * Both callbacks throw; datatransport's upload job returns true from each.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** Stand-in for Google datatransport's upload JobService; compile-only. */
public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        throw new UnsupportedOperationException("Google datatransport is not part of this build");
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        throw new UnsupportedOperationException("Google datatransport is not part of this build");
    }
}
