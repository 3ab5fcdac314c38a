package kotlin.reflect;

/**
 * An element that declares members, such as a class.
 */
public interface DeclarationContainer {
}
