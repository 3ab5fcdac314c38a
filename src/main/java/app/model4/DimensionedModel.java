package app.model4;

import app.scroll.LabeledInsetLayout;

/**
 * A model element with explicit dimensions.
 * @param <T> item type
 */
public interface DimensionedModel<T extends LabeledInsetLayout> extends Dimensioned<T> {

}
