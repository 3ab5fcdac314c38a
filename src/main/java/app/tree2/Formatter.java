/*
 * Marker interface with no methods, implemented by ElementFormat.
 */
package app.tree2;

public interface Formatter<P> {

}
