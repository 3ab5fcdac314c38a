/*
 * Editor-events object that only holds the AvatarPickListener that started the avatar pick.
 */
package app.account3;

import app.avatar3.EditorEvents;

public final class AvatarPickCallback implements EditorEvents {
  public final AvatarPickListener listener;

  public AvatarPickCallback(AvatarPickListener listener) {
    this.listener = listener;
  }
}
