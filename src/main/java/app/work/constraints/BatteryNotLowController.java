/*
 * Links work to the battery tracker: isConstraintMet reports whether a WorkSpec requires
 * battery-not-low, and matchesValue returns true when the tracker's Boolean is false.
 */
package app.work.constraints;

import android.content.Context;

import app.tracker.Trackers;
import executor.TaskExecutor;
import model.WorkSpec;

/**
 * 跟踪电池电量不低约束。
 */
public class BatteryNotLowController extends ConstraintController {

    public BatteryNotLowController(Context context, TaskExecutor taskRunner) {
        super(Trackers.getInstance(context, taskRunner).getBatteryTracker());
    }

    @Override
    public boolean isConstraintMet(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    public boolean matchesValue(Object value) {
        return evaluate((Boolean) value);
    }

    public boolean evaluate(Boolean value) {
        // A null value throws NullPointerException on unboxing.
        return !value;
    }
}
