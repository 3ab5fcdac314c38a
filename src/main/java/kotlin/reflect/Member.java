/*
 * Interface joining DeclarationContainer and Annotated, with no members of its own.
 */
package kotlin.reflect;

public interface Member<T> extends DeclarationContainer, Annotated {

}
