package app.render4;

import app.runtime.AppRegistry;
import app.store2.ObjectList;

/**
 * The threads that run workers, with the workers handed to them and the priority of each.
 */
public final class WorkerPool implements Runnable {

    public final Object lock = new Object();
    public final ObjectList<Worker> workers = new ObjectList<>();
    public final ObjectList<Worker.Priority> priorities = new ObjectList<>();
    public final ObjectList<Thread> threads = new ObjectList<>();
    public volatile boolean stopped;
    /** When each worker is next due, index-aligned with workers; Long.MAX_VALUE while a thread runs it. */
    public final ObjectList<Long> due = new ObjectList<>();

    /** Starts the given number of threads, which step the workers until the pool is stopped. */
    public WorkerPool(final int threadCount) {
        for (int i = 0; i < threadCount; i++) {
            Thread thread = new Thread(this, "Worker Pool " + i);
            thread.setDaemon(true);
            threads.add(thread);
            thread.start();
        }
    }

    /** Steps the due worker of the highest priority, one at a time, until the pool is stopped. */
    @Override
    public void run() {
        while (!stopped) {
            long now = AppRegistry.SystemAccess.getTimeMillis();
            Worker worker = null;
            synchronized (lock) {
                while (due.size < workers.size) {
                    due.add(Long.MIN_VALUE);
                }
                int pick = -1;
                for (int i = 0; i < workers.size; i++) {
                    if (due.get(i) <= now && (pick < 0 || priorities.get(i).ordinal() > priorities.get(pick).ordinal())) {
                        pick = i;
                    }
                }
                if (pick >= 0) {
                    worker = workers.get(pick);
                    due.set(pick, Long.MAX_VALUE);
                }
            }
            if (worker == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // simply ignore
                }
                continue;
            }
            long next = worker.work(now);
            synchronized (lock) {
                int index = workers.indexOf(worker, true);
                if (next < 0) {
                    workers.removeAt(index);
                    priorities.removeAt(index);
                    due.removeAt(index);
                } else {
                    due.set(index, next);
                }
            }
        }
    }
}
