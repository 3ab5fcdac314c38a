/*
 * Handles the avatar picker's remove action by gathering what the avatar editor needs for the
 * signed-in user. onRemove reads that user from the editor controller's bound manager set. It then
 * starts a head-type avatar request and a thumbnail fetch as two children of one root batch, and
 * hands both result slots to a FilteredListTask that feeds an AvatarEditorLoader. The
 * AvatarPickCallback given to that loader wraps this listener, which links back to the
 * ProfileEditorScreen controller.
 */
package app.account3;

import account.UserId;
import app.avatar2.AvatarType;
import app.avatar3.AvatarEditorLoader;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.idol.IdolClient;
import app.idol.ArrayCallback;
import app.idol.FilteredListTask;
import app.messaging.MessagingService;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.ui6.ErrorDialogs;
import app.upload2.RemoveContentPanel;

public final class AvatarPickListener implements RemoveContentPanel.RemoveContentListener {
  public final ProfileEditorScreen.EditorController controller;

  public AvatarPickListener(ProfileEditorScreen.EditorController controller) {
    this.controller = controller;
  }

  @Override
  public final void onRemove() {
    AvatarPickCallback listener = new AvatarPickCallback(this);
    ManagerSet view = this.controller.view;
    AvatarType.TypeId type = AvatarType.HEAD_TYPE.id;

    // The controller's view is set by EditorController.bindView; it must be a non-null
    // ManagerSetImpl here, or the cast or the network reads below fail.
    ManagerSetImpl impl = (ManagerSetImpl) view;
    UserId userId = impl.network.userManager.getPrincipal();

    ErrorDialogs.LabelPanel labelPanel = new ErrorDialogs.LabelPanel("loading[i18n]: loading" + "...", false);
    IdolClient client = impl.network.client;

    AvatarEditorLoader loader = new AvatarEditorLoader(labelPanel, listener, view, userId, type);
    ArrayCallback request = new ArrayCallback(loader);
    Loader.SlotHolder avatarHolder = new Loader.SlotHolder<>();
    Loader.SlotHolder contactHolder = new Loader.SlotHolder<>();
    Loader.RootLoader batch = Loader.RootLoader.createRoot();

    // The avatar request's callback is the batch child bound to avatarHolder, and the thumbnail
    // fetch uses the child bound to contactHolder, so each result has its own slot.
    client.sendRequest(batch.spawnChild(avatarHolder), type);
    ValueLoadCallback contactTask = batch.spawnChild(contactHolder);

    ((MessagingService) client.delegate).fetchThumbnail(contactTask, userId);

    // Both requests finish before the editor is opened.
    batch.attachCallDone(new FilteredListTask(client, avatarHolder, contactHolder, request));
  }
}
