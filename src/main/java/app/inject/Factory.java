package app.inject;

/**
 * Builds a new object from the suppliers it was made with each time get is called.
 */
public interface Factory {

    Object get();
}
