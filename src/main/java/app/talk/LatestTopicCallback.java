/*
 * Finishes loading one discussion's latest notice and its sessions, then merges them through
 * TalkManager.applySync as a partial sync. For a group topic it first copies the local entry's
 * owner and muted flag onto every loaded session. It also adds a placeholder session for each
 * tagged user the load did not return. A load failure is only logged, and no pending callback is
 * notified from here.
 */
package app.talk;

import account.UserId;
import app.error.UncheckedException;
import app.ids.IdCache;
import app.ids.Pair;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.VoidCallback;
import app.social.Contact;
import app.social.Notice;
import app.social.Session;
import app.social.TopicRef;
import app.social.UserRef;

public final class LatestTopicCallback extends VoidCallback.MainThreadVoidCallback {
  public final TopicSubscribeCallback subscribe;
  public final Loader.SlotHolder notice;
  public final Loader.SlotHolder sessions;

  public LatestTopicCallback(TopicSubscribeCallback subscribe, Loader.SlotHolder notice, Loader.SlotHolder sessions) {
    super();
    this.subscribe = subscribe;
    this.notice = notice;
    this.sessions = sessions;
  }

  @Override
  public final void dispatchSuccess() {
    // Holds just the loaded notice so applySync can copy its title and body onto the matching
    // entry.
    IdCache topics = new IdCache<>(1L);
    topics.add((Notice) notice.value);
    TopicRef entryId = subscribe.topic;
    TalkManager talk = subscribe.talk;

    if (entryId.getKind().isMany()) {
      Contact entry = talk.findEntry(entryId);
      for (int i = 0; i < ((IdCache) sessions.value).list.size; i++) {
        Session x = (Session) ((IdCache) sessions.value).get(i);
        x.owner = entry.owner;
        x.active = entry.muted;
      }
      for (int i = 0; i < entry.tags.list.size; i++) {
        UserId owner = entry.tags.valueAt(i).user;
        boolean found = false;
        for (int j = 0; j < ((IdCache) sessions.value).list.size; j++) {
          Session x = (Session) ((IdCache) sessions.value).get(j);
          // Session keys pair the topic with a user, as the key built below does, so the pair's
          // second element is the session's user; a match means this tagged user already has a
          // session.
          if (owner.equals((UserId) ((Pair) x.key.item).second)) {
            found = true;
          }
        }
        if (!found) {
          UserRef owner2 = entry.owner;
          boolean muted = entry.muted;
          if (!entryId.getKind().isMany()) {
            throw new UncheckedException("Not a group discussion.");
          }
          // Placeholder for a tagged user the load did not return: it has no target or status, and
          // its owner and active flag come from the local entry.
          Session session = new Session(new Session.SessionKey(entryId, owner));
          session.target = null;
          session.status = null;
          session.owner = owner2;
          session.active = muted;
          ((IdCache) sessions.value).add(session);
        }
      }
    }

    // False leaves the entries unsorted, and no invitation updates are passed.
    TalkManager.applySync(talk, false, topics, (IdCache) sessions.value, null);
  }

  @Override
  public final void dispatchFailure(Exception cause) {
    Log2.errorCause("Error loading latest topic & states.", cause);
  }
}
