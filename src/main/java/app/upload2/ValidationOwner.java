/*
 * Interface with no members, used as the declared type of PhotoValidationCallback's owner.
 */
package app.upload2;

public interface ValidationOwner {

}
