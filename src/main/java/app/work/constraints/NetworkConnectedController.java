/*
 * Watches the network tracker for WorkSpecs whose required network type is CONNECTED; matchesValue
 * is true when the state is disconnected or not validated, so only a connected, validated network
 * gives false.
 */
package app.work.constraints;

import android.content.Context;

import androidx.work.NetworkType;

import app.tracker.Trackers;
import executor.TaskExecutor;
import model.WorkSpec;
import work.constraints.NetworkState;

/**
 * 跟踪已连接网络约束。
 */
public class NetworkConnectedController extends ConstraintController {

    public NetworkConnectedController(Context context, TaskExecutor taskRunner) {
        super(Trackers.getInstance(context, taskRunner).getNetworkTracker());
    }

    @Override
    public boolean isConstraintMet(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    public boolean matchesValue(Object value) {
        return evaluate((NetworkState) value);
    }

    public boolean evaluate(NetworkState value) {
        // E.g. a network that is connected but not validated gives true.
        return !value.isConnected() || !value.isValidated();
    }
}
