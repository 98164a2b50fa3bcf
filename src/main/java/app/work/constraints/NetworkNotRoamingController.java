/*
 * Watches the network tracker for WorkSpecs whose required network type is NOT_ROAMING;
 * matchesValue is true when the state is disconnected or roaming.
 */
package app.work.constraints;

import android.content.Context;

import androidx.work.NetworkType;

import app.tracker.Trackers;
import executor.TaskExecutor;
import logging.Logger;
import model.WorkSpec;
import work.constraints.NetworkState;

/**
 * 跟踪非漫游网络约束。
 */
public class NetworkNotRoamingController extends ConstraintController {

    /**
     * Log tag made by Logger.createTag.
     */
    public static final String TAG = Logger.createTag("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, TaskExecutor taskRunner) {
        super(Trackers.getInstance(context, taskRunner).getNetworkTracker());
    }

    @Override
    public boolean isConstraintMet(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    public boolean matchesValue(Object value) {
        return evaluate((NetworkState) value);
    }

    public boolean evaluate(NetworkState value) {
        // E.g. connected and not roaming gives false; connected while roaming gives true.
        return !value.isConnected() || value.isRoaming();
    }
}
