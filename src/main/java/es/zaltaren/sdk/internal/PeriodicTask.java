package es.zaltaren.sdk.internal;

public class PeriodicTask implements Runnable {
    public final RepeatingRequest target;

    public PeriodicTask(RepeatingRequest owner) {
        target = owner;
    }

    // Executes the request, then schedules the next run after the interval.
    @Override public void run() {
        RepeatingRequest current = this.target;
        current.executor.execute(current.request, current.callback);
        RepeatingRequest next = this.target;
        // The delay is measured from the end of execute, so the period is the interval plus the
        // time execute takes.
        next.handler.postDelayed(new PeriodicTask(next), next.intervalMillis);
    }
}
