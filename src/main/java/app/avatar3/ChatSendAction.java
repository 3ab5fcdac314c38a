/*
 * An editor listener that opens an AvatarComponentsScreen for a picked type-breed pair. It reads
 * the editor's callback, which must be an EditorCallbackImpl. It loads the screen with that
 * callback loader's session, user and style source and the picked type, sets a CallbackBinding as
 * the screen's listener, and shows the screen on Layouts.debugOverlay. A null callback makes the
 * pick do nothing.
 */
package app.avatar3;

import app.avatar2.TypeBreedPair;
import app.daemon.ManagerSet;
import app.ui6.Layouts;

public final class ChatSendAction implements AvatarEditor.EditorType.EditorListener {

    public final AvatarEditor editor;

    public final void onPick(final TypeBreedPair type) {

        final AvatarEditor.EditorCallback callback = this.editor.callback;

        if (callback != null) {
            final EditorCallbackImpl impl = (EditorCallbackImpl) callback;
            final CallbackBinding child = new CallbackBinding(impl);

            AvatarEditorLoader owner = impl.loader;
            final ManagerSet manager = owner.session;
            final AvatarComponentsScreen panel = new AvatarComponentsScreen();

            panel.listener = child;
            ((AvatarComponentsScreen.ScreenPresenterBase) panel.delegate).load(manager, owner.user, owner.styleSource, type);

            Layouts.debugOverlay.show(panel);
        }

    }

    public ChatSendAction(final AvatarEditor editor) {
        this.editor = editor;
    }
}
