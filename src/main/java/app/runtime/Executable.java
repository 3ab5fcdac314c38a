package app.runtime;

/**
 * A piece of work that is run by calling execute.
 */
public interface Executable {

    void execute();
}
