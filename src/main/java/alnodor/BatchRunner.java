package alnodor;

import java.io.IOException;
import java.io.InputStream;

/** Sends one event batch to the server on a thread of its own and keeps the server's answer. */
final class BatchRunner extends HttpRequest implements Runnable {
    private final EventScheduler scheduler;
    private volatile boolean ready = false;
    private volatile Impl result = null;

    BatchRunner(EventScheduler scheduler, EventBatch batch) {
        super(EventScheduler.resourcesOf(scheduler), batch.getKey());
        this.scheduler = scheduler;
        enablePost();
        addParam(Impl.type(), batch.encode());
    }

    void start() {
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            InputStream in = execute();
            if (in != null)
                result = (Impl) Element2.create(new EntityParser(in).parse());
        } catch (IOException | RuntimeException e) {
            createLogger().log(e);
        } finally {
            ready = true;
        }
    }

    boolean isReady() {
        return ready;
    }

    /** The server's answer, or null when the batch failed. */
    Impl result() {
        return result;
    }

    @Override
    protected DiagnosticLog createLogger() {
        return EventScheduler.logOf(scheduler);
    }
}
