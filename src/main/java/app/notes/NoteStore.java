/*
 * Caching manager for the note service. It hands out one NoteChannel per user id, creating and
 * keeping it on first request, and supplies the item codec and repository that channels use to
 * fetch notes.
 */
package app.notes;

import account.UserId;
import app.comment.ItemDetailListener;
import app.comment.ItemDetailLoader;
import app.comment.ItemListener;
import app.comment.ItemLoader;
import app.discovery.ServiceType;
import app.network.CachingManager;
import app.session3.UserManager;
import app.store2.IdMap;
import net.jalriro.ServerProxy;
import net.jalriro.ServerProxyImpl;
import ping.PingService;

public final class NoteStore extends CachingManager {
  @Override
  public final PingService getService() {
    return (ServerProxy) delegate;
  }

  public final NoteChannel getSession(UserId id) {
    IdMap<UserId, NoteChannel> sessions = noteSessions;
    // A missing id creates a channel and stores it, so later calls with an equal id return the
    // same instance.
    NoteChannel session = sessions.get(id);
    if (session == null) {
      session = new NoteChannel(this, id);
      sessions.put(id, session);
    }
    return session;
  }

  public final IdMap<UserId, NoteChannel> noteSessions = new IdMap<>(4);

  public final ItemListener noteCodec;

  public final ItemDetailListener noteRepository;

  @Override
  public final String getName() {
    return "note";
  }

  public NoteStore(
      UserManager userState,
      ServerProxyImpl serverProxy,
      ItemLoader noteCodec,
      ItemDetailLoader noteRepository
  ) {
    super(userState, serverProxy);
    this.noteCodec = noteCodec;
    this.noteRepository = noteRepository;
  }

  /**
   * Service tag whose name matches what getName returns.
   */
  public static final ServiceType NOTE_TAG = new ServiceType("note");
}
