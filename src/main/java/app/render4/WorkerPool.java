package app.render4;

import app.store2.ObjectList;

/**
 * The threads that run workers, with the workers handed to them and the priority of each.
 */
public final class WorkerPool {

    public final Object lock = new Object();
    public final ObjectList<Worker> workers = new ObjectList<>();
    public final ObjectList<Worker.Priority> priorities = new ObjectList<>();
    public final ObjectList<Thread> threads = new ObjectList<>();
    public volatile boolean stopped;
}
