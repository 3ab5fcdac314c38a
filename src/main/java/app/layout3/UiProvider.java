package app.layout3;

public interface UiProvider {

	/**
	 * One shared provider is held here; the dialog casts it to StyleParser, so it must be set to
	 * one before any dialog is built.
	 */
	public static final class Holder {

		public static UiProvider instance;
	}
}
