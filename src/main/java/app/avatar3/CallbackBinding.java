/*
 * Screen listener that only holds an EditorCallbackImpl and adds no behavior of its own.
 */
package app.avatar3;

public final class CallbackBinding implements AvatarComponentsScreen.ScreenListener {
    public final EditorCallbackImpl callback;

    public CallbackBinding(EditorCallbackImpl callback) {
        this.callback = callback;
    }
}
