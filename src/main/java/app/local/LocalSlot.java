package app.local;

/**
 * Slot holding one shared value, read and replaced from any thread.
 */
public final class LocalSlot {

	private volatile Object value;

	public Object get() {
		return value;
	}

	public void set(Object value) {
		this.value = value;
	}
}
