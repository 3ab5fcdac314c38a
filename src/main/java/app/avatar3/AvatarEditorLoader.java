/*
 * Completes the load of avatar styles. On failure it dismisses the progress panel and shows an
 * error popup. On success it dismisses the panel, then opens a window holding a new AvatarEditor
 * filled with the styles and shows it. The result must be an Assembly array, or the cast throws.
 */
package app.avatar3;

import account.UserId;
import app.render4.Callback;
import app.avatar2.Assembly;
import app.avatar2.AvatarType;
import ui.menu.TextMenu;
import app.daemon.ManagerSet;
import markup.Translations;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

public final class AvatarEditorLoader extends Callback<Object> {
    public final ErrorDialogs.LabelPanel progress;
    public final EditorEvents events;
    public final ManagerSet session;
    public final UserId user;
    public final AvatarType.TypeId styleSource;

    @Override
    public final void onFailure(Exception e) {
        progress.dismiss();
        ErrorDialogs.showErrorPopup(e, null);
    }

    @Override
    public final void onSuccess(Object o) {
        Assembly[] styles = (Assembly[]) o;
        progress.dismiss();
        TextMenu window = new TextMenu();
        window.listener = new EditorCloseListener(this);
        window.title = Translations.translate("AvatarEditor[i18n]: Avatar Editor");
        AvatarEditor editor = new AvatarEditor();
        ((AvatarEditor.EditorType) editor.delegate).setStyles(styles);
        editor.callback = new EditorCallbackImpl(this, window, editor);
        window.setContentView(Layouts.gridCell(0, 460, new Layouts.TintedPanel(268435456, editor)));
        Layouts.debugOverlay.show(window);
    }

    public AvatarEditorLoader(ErrorDialogs.LabelPanel progress, EditorEvents events, ManagerSet session, UserId user,
            AvatarType.TypeId styleSource) {
        super();
        this.progress = progress;
        this.events = events;
        this.session = session;
        this.user = user;
        this.styleSource = styleSource;
    }
}
