/*
 * Base Thread subclass that ties a worker to one queue and one game context. Every instance is
 * created with the same thread name. The running flag is volatile, so a value written on one
 * thread is seen by another thread that reads it through isRunning without locking.
 */
package alnodor;

/**
 * Worker base class for a dedicated processing thread.
 */
public abstract class WorkerThread extends Thread {

    protected final Game context;

    /**
     * Volatile makes a write by one thread visible to reads of this flag from other threads.
     */
    protected volatile boolean running = false;

    final Queue queue;

    /**
     * Creates a worker thread.
     * @param queue the worker queue
     * @param context the game context
     */
    public WorkerThread(Queue queue, Game context) {
        // Every worker gets this shared name through the Thread constructor.
        super(threadName);
        this.queue = queue;
        this.context = context;
    }

    /**
     * Package-level read of the volatile flag; it takes no lock.
     */
    boolean isRunning() {
        return running;
    }

    /**
     * Name used for every worker thread.
     */
    private static final String threadName;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        threadName = new String(chars).intern();
    }
}
