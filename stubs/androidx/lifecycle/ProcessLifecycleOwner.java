// Stand-in for androidx.lifecycle:lifecycle-process (an AAR, which Maven puts on no class path):
// the lifecycle of the whole app, moved by its activities: started with the first started
// activity, resumed with the first resumed one, paused and stopped with the last.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner instance = new ProcessLifecycleOwner();
    private static int started;
    private static int resumed;

    private final List<LifecycleObserver> observers = new ArrayList<>();
    private Lifecycle.State state = Lifecycle.State.CREATED;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            // Only appends the observer; a real LifecycleRegistry brings a newly added observer up
            // to the current state with catch-up events.
            observers.add(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    };

    public static ProcessLifecycleOwner get() {
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public static void activityStarted() {
        if (started++ == 0) {
            instance.dispatch(Lifecycle.Event.ON_START, Lifecycle.State.STARTED);
        }
    }

    public static void activityResumed() {
        if (resumed++ == 0) {
            instance.dispatch(Lifecycle.Event.ON_RESUME, Lifecycle.State.RESUMED);
        }
    }

    /**
     * Pause and stop are dispatched at once here; the real ProcessLifecycleOwner delays them so a
     * configuration change is not reported as leaving.
     */
    public static void activityPaused() {
        if (--resumed == 0) {
            instance.dispatch(Lifecycle.Event.ON_PAUSE, Lifecycle.State.STARTED);
        }
    }

    public static void activityStopped() {
        if (--started == 0) {
            instance.dispatch(Lifecycle.Event.ON_STOP, Lifecycle.State.CREATED);
        }
    }

    private void dispatch(Lifecycle.Event event, Lifecycle.State newState) {
        state = newState;
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(this, event);
            } else if (observer instanceof DefaultLifecycleObserver) {
                DefaultLifecycleObserver o = (DefaultLifecycleObserver) observer;
                switch (event) {
                    case ON_START: o.onStart(this); break;
                    case ON_RESUME: o.onResume(this); break;
                    case ON_PAUSE: o.onPause(this); break;
                    case ON_STOP: o.onStop(this); break;
                    default: break;
                }
            }
        }
    }
}
