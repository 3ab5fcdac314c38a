package kotlin.reflect;

/**
 * Visibility of a declaration.
 */
public enum Visibility {
    PUBLIC, 

    PROTECTED, 

    INTERNAL,

    PRIVATE
}
