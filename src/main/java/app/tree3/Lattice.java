package app.tree3;

import app.layout2.SizeCachingWrapper;
import app.layout3.TouchableElement;

/**
 * A touchable {@link SizeCachingWrapper} that is also an {@link app.layout3.ElementLayout}.
 *
 * @param <T> object wrapped by this Lattice.
 */
public interface Lattice<T extends SizeCachingWrapper> extends TouchableElement<T>, app.layout3.ElementLayout<T> {
}
