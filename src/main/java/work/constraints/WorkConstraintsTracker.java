/*
 * Combines seven constraint controllers into one verdict per work id and forwards it to a
 * ConstraintsCallback. Controllers report back through the ConstraintListener methods.
 * onConstraintsMet keeps only the ids that no controller constrains, while onConstraintsNotMet
 * passes its list through unchanged. replace hands each controller a new work set and reset calls
 * reset on each. All of these run under one lock, so verdicts never interleave with a
 * half-finished replace.
 */
package work.constraints;

import android.content.Context;

import controllers.BatteryChargingController;
import app.work.constraints.BatteryNotLowController;
import controllers.ConstraintController;
import app.work.constraints.NetworkConnectedController;
import app.work.constraints.NetworkMeteredController;
import app.work.constraints.NetworkNotRoamingController;
import app.work.constraints.NetworkUnmeteredController;
import controllers.StorageNotLowController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.Logger;
import tasks.TaskExecutor;

public class WorkConstraintsTracker implements ConstraintController.ConstraintListener {
    public static final String tag = Logger.tag("WorkConstraintsTracker");
    /**
     * Java monitors are reentrant, so onConstraintsMet can call areConstraintsMet while already
     * holding this lock.
     */
    public final Object lock;
    public final ConstraintController[] trackers;
    /**
     * May be null, in which case verdicts are computed but dropped.
     */
    public final ConstraintsCallback callback;

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, ConstraintsCallback callback) {
        context = context.getApplicationContext();
        this.callback = callback;
        this.trackers = new ConstraintController[]{new BatteryChargingController(context, taskExecutor), new BatteryNotLowController(context, taskExecutor), new StorageNotLowController(context, taskExecutor), new NetworkConnectedController(context, taskExecutor), new NetworkUnmeteredController(context, taskExecutor), new NetworkNotRoamingController(context, taskExecutor), new NetworkMeteredController(context, taskExecutor)};
        this.lock = new Object();
    }

    @Override
    public void onConstraintsMet(List list) {
        synchronized (this.lock) {
            // For reported ids a and b where only b is still held back by some controller, only a
            // is passed on; an empty result is still delivered.
            ArrayList arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (areConstraintsMet(str)) {
                    Logger.get().log(tag, String.format("Constraints met for %s", new Object[]{str}));
                    arrayList.add(str);
                }
            }
            if (this.callback != null) {
                this.callback.onAllConstraintsMet(arrayList);
            }
        }
    }

    @Override
    public void onConstraintsNotMet(List list) {
        synchronized (this.lock) {
            if (this.callback != null) {
                this.callback.onConstraintsNotMet(list);
            }
        }
    }

    public boolean areConstraintsMet(String str) {
        synchronized (this.lock) {
            ConstraintController[] constraintControllerArr = this.trackers;
            int i = 0;
            int length = constraintControllerArr.length;
            // Asks the controllers in array order and stops at the first that constrains the id:
            // if the third one does, only the first two are asked before it, the last four never
            // are, and false is returned.
            while (i < length) {
                ConstraintController constraintController = constraintControllerArr[i];
                if (!constraintController.isConstrained(str)) {
                    i++;
                } else {
                    Logger.get().log(tag, String.format("Work %s constrained by %s", new Object[]{str, constraintController.getClass().getSimpleName()}));
                    return false;
                }
            }
            return true;
        }
    }

    public void replace(Iterable iterable) {
        synchronized (this.lock) {
            // Listeners are detached before any controller gets the new work set and reattached
            // only after all have it, so no controller reports to this tracker while others still
            // hold the old set.
            for (ConstraintController listener : this.trackers) {
                listener.setListener(null);
            }
            for (ConstraintController replace : this.trackers) {
                replace.replace(iterable);
            }
            for (ConstraintController listener2 : this.trackers) {
                listener2.setListener(this);
            }
        }
    }

    public void reset() {
        synchronized (this.lock) {
            for (ConstraintController reset : this.trackers) {
                reset.reset();
            }
        }
    }
}
