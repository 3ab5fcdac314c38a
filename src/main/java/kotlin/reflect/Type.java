package kotlin.reflect;

/**
 * Represents a type.
 */
public interface Type extends Annotated {

}
