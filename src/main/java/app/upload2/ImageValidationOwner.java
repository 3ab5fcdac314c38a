package app.upload2;

/**
 * Interface with no members, used as the declared type of ImageValidationCallback's owner.
 */
public interface ImageValidationOwner {

}
