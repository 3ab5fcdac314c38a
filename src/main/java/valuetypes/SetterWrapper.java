/*
 * Holds a ValueSetter as a plain ValueBase delegate and adds no behaviour of its own.
 */
package valuetypes;

public final class SetterWrapper<T> implements ValueBase<T> {
	public final ValueBase<T> delegate;

	public SetterWrapper(ValueSetter delegate) {
		this.delegate = delegate;
	}
}
