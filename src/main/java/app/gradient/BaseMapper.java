/*
 * Empty abstract base for mappers; subclasses implement colorAt themselves.
 */
package app.gradient;

public abstract class BaseMapper implements Mapper {

}
