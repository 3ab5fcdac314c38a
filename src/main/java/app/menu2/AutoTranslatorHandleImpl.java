/*
 * Handle that the dialog UI stores to reach the owning AutoTranslatorDialog and its callback.
 */
package app.menu2;

public final class AutoTranslatorHandleImpl implements AutoTranslatorDialog.AutoTranslatorBase.AutoTranslatorHandle {
	public final AutoTranslatorDialog owner;

	public AutoTranslatorHandleImpl(AutoTranslatorDialog newOwner) {
		owner = newOwner;
	}
}
