/*
 * Watches the network tracker for WorkSpecs whose required network type is METERED; matchesValue
 * is true unless the state is both connected and metered.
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
 * 跟踪按流量收费的网络约束。
 */
public class NetworkMeteredController extends ConstraintController {

    /**
     * Log tag made by Logger.createTag from this name.
     */
    public static final String TAG = Logger.createTag("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, TaskExecutor taskRunner) {
        super(Trackers.getInstance(context, taskRunner).getNetworkTracker());
    }

    @Override
    public boolean isConstraintMet(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    public boolean matchesValue(Object value) {
        return evaluate((NetworkState) value);
    }

    public boolean evaluate(NetworkState value) {
        // E.g. a connected, unmetered network gives true, and so does any disconnected state.
        return !value.isConnected() || !value.isMetered();
    }
}
