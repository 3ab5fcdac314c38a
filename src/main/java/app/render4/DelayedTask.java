package app.render4;

/**
 * A worker that runs once, after an optional delay counted from its first step.
 */
public abstract class DelayedTask implements Worker {

    public final long delay;
    public long dueTime = Long.MIN_VALUE;

    public DelayedTask() {
        this(0L);
    }

    public DelayedTask(final long delay) {
        this.delay = delay;
    }

    public abstract void run();

    @Override
    public long work(final long time) {
        if (this.dueTime == Long.MIN_VALUE) {
            this.dueTime = time + this.delay;
        }
        if (time < this.dueTime) {
            return this.dueTime;
        }
        run();
        return -1L;
    }
}
