/*
 * Watches the network tracker for WorkSpecs that require UNMETERED, or TEMPORARILY_UNMETERED on
 * Android R and newer; matchesValue is true when the state is disconnected or metered.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import app.tracker.Trackers;
import executor.TaskExecutor;
import model.WorkSpec;
import work.constraints.NetworkState;

/**
 * 跟踪不按流量收费的网络约束。
 */
public class NetworkUnmeteredController extends ConstraintController {

    public NetworkUnmeteredController(Context context, TaskExecutor taskRunner) {
        super(Trackers.getInstance(context, taskRunner).getNetworkTracker());
    }

    @Override
    public boolean isConstraintMet(WorkSpec workSpec) {
        // TEMPORARILY_UNMETERED counts only when SDK_INT is R or higher; on older devices such a
        // WorkSpec is not matched here.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                        workSpec.constraints.getRequiredNetworkType()
                                == NetworkType.TEMPORARILY_UNMETERED);
    }

    @Override
    public boolean matchesValue(Object value) {
        return evaluate((NetworkState) value);
    }

    public boolean evaluate(NetworkState value) {
        // Both unmetered kinds are tested against the same isMetered flag.
        return !value.isConnected() || value.isMetered();
    }
}
