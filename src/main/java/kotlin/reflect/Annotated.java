package kotlin.reflect;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * An element which has annotations.
 */
public interface Annotated {
    /** Annotations of this element. */
    List<Annotation> getAnnotations();
}
