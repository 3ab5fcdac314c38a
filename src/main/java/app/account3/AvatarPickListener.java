package app.account3;

import account.UserId;
import app.avatar2.AvatarSettings;
import app.avatar3.AvatarEditorLoader;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.idol.IdolClient;
import app.idol.IdolLoadRequest;
import app.idol.IdolResultJoin;
import app.messaging.MessagingService;
import app.render4.Callback;
import app.vfs.Handle;
import app.ui6.ErrorDialogs;
import app.upload2.RemoveContentPanel;

/**
 * Opens the avatar editor for the own user when the picker's avatar is tapped.
 */
public final class AvatarPickListener implements RemoveContentPanel.RemoveContentListener {
  public final ProfileEditorScreen.EditorController controller;

  public AvatarPickListener(ProfileEditorScreen.EditorController controller) {
    this.controller = controller;
  }

  @Override
  public final void onAvatarTap() {
    AvatarPickCallback listener = new AvatarPickCallback(this);
    ManagerSet view = this.controller.view;
    AvatarSettings.AvatarType type = AvatarSettings.DEFAULT.headType;

    // The controller's view must already be bound to a ManagerSetImpl, or this cast fails.
    ManagerSetImpl impl = (ManagerSetImpl) view;
    UserId userId = impl.network.fourthPart.getUserId();

    ErrorDialogs.LabelPanel labelPanel = new ErrorDialogs.LabelPanel("loading[i18n]: loading" + "...", false);
    IdolClient client = impl.network.idol;

    AvatarEditorLoader loader = new AvatarEditorLoader(labelPanel, listener, view, userId, type);
    IdolLoadRequest request = new IdolLoadRequest(loader);
    Callback.Holder avatarHolder = new Callback.Holder<>();
    Callback.Holder contactHolder = new Callback.Holder<>();
    Callback.Batch batch = Callback.Batch.start();

    // Both requests are tracked by the same batch, so they must be registered before whenDone
    // below.
    client.requestAvatars(batch.track(avatarHolder), type);
    Handle contactTask = batch.track(contactHolder);

    ((MessagingService) client.messaging).loadContacts(contactTask, userId);

    // Both requests finish before the editor is opened.
    batch.whenDone(new IdolResultJoin(client, avatarHolder, contactHolder, request));
  }
}
