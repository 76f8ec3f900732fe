/*
 * Shows a toast saying that loading the track data has not finished, using the activity held by
 * the given task; as a Runnable it can be posted to run later.
 */
package com.app.rtt.viewer;

import com.lib.customtools.CustomTools;

class LoadTrackNotEndedRunnable implements Runnable
{
    final Activity_Main.TaskGetTrack taskGetTrack;

    LoadTrackNotEndedRunnable(final Activity_Main.TaskGetTrack task)
    {
        taskGetTrack=task;
    }

    @Override
    public void run()
    {
        CustomTools.ShowToast(taskGetTrack.activity.getApplicationContext(), taskGetTrack.activity.getString(R.string.load_track_data_not_ended));
    }
}
