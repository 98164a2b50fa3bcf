/*
 * Keeps one shared state value for a set of listeners and turns monitoring on and off with the
 * listener count. Adding the first listener computes the initial state and calls
 * onFirstListenerAdded, and removing the last one calls onLastListenerRemoved. updateState stores
 * a changed value and sends it to every listener through the task executor. All three public
 * methods guard the listener set and the state with the same lock.
 */
package app.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import z1.h_2;

public abstract class ConstraintTracker {

   public static final String TAG = h_2.f("ConstraintTracker");

   public final Context appContext;
   public final l2.a_2 taskExecutor;

   public final Object lock = new Object();

   public final Set<e2.a_2> listeners = new LinkedHashSet<>();

   public Object state;

   public ConstraintTracker(Context context, l2.a_2 taskExecutor) {
      this.appContext = context.getApplicationContext();
      this.taskExecutor = taskExecutor;
   }

   public void addListener(e2.a_2 listener) {
      synchronized (lock) {
         // add returns false for a listener that is already present, so a duplicate neither
         // recomputes state nor gets a second callback.
         if (listeners.add(listener)) {
            if (listeners.size() == 1) {
               state = computeInitialState();
               h_2.c().a(
                     TAG, String.format("%s: initial state = %s", getClass().getSimpleName(), state));
               onFirstListenerAdded();
            }
            listener.a(state);
         }
      }
   }

   public void removeListener(e2.a_2 listener) {
      synchronized (lock) {
         if (listeners.remove(listener) && listeners.isEmpty()) {
            onLastListenerRemoved();
         }
      }
   }

   public void updateState(final Object newState) {
      synchronized (lock) {
         // Identity covers the case where both are null; otherwise equals decides, so an equal but
         // distinct object triggers no callbacks.
         if (state == newState || (state != null && state.equals(newState))) {
            return; // Nothing to do.
         }

         state = newState;
         // The runnable iterates this copy, so listeners added or removed after this call do not
         // change who is called for this update.
         final List<e2.a_2> listenersCopy = new ArrayList<>(listeners);
         taskExecutor.a().execute(new Runnable() {
            @Override
            public void run() {
               for (e2.a_2 listener : listenersCopy) {
                  listener.a(state);
               }
            }
         });
      }
   }

   public abstract Object computeInitialState();

   public abstract void onFirstListenerAdded();

   public abstract void onLastListenerRemoved();
}
