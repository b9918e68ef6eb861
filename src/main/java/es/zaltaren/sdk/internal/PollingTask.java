package es.zaltaren.sdk.internal;

/**
 * Task that executes the wifi scanner polling and reschedules itself.
 */
public class PollingTask implements Runnable{

    public final WifiScanner poller;

    public PollingTask(WifiScanner poller){
        this.poller = poller;
    }

    @Override
    public void run() {
        // The next run is posted before scanning, so a scan that throws does not stop the polling
        // cycle; the period is scanInterval in milliseconds.
        poller.handler.postDelayed(this,poller.scanInterval);
        poller.scan();
    }
};
