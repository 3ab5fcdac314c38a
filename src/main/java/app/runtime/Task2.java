/*
 * Abstract executable task whose active flag is always true after construction.
 */
package app.runtime;

public abstract class Task2 implements Executable {

    public final boolean active;

    public Task2() {
        this.active = true;
    }
    public abstract void execute();
}
