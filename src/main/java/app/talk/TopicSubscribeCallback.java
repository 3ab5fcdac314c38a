/*
 * Handles a topic subscription result on the main thread. On success it scans the topic's entry
 * list for a message with no sender from the contact's last-seen user. If one exists, it starts
 * child loads for the friend item and, for many-member topics, a group list request, joined under
 * a RootLoader that reports to LatestTopicCallback. On every success the entry list is then passed
 * to the wrapped callback. On failure it asks the note service whether the topic exists, handing
 * the original error to TopicLookupCallback.
 */
package app.talk;

import app.render4.Callback;
import app.ranking.FriendLoader;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.notes.rpc.NoteRpcApi;
import app.ranking.GroupLoader;
import app.ranking.GroupListReader;
import app.rpc.client.RpcClient;
import app.social.Contact;
import app.social.Conversation;
import app.social.TopicRef;
import q2.Request;

public final class TopicSubscribeCallback
extends Callback.MainThreadCallback {
  public final TalkManager talk;
  public final TopicRef topic;
  public final Callback callback;

  @Override public final void dispatchSuccess(final Object result) {
    final IdCache topicEntryList = (IdCache) result;
    final Contact entry = talk.findEntry(topic);
    // Without a stored entry for the topic, no extra loads run.
    if (entry != null) {
      // Look for an entry without sender that matches the contact's user.
      boolean lastMessageYouReceived = false;
      // Stops at the first match, because the loop only decides whether the extra loads start.
      for (long i = 0; i < topicEntryList.list.size; ++i) {    
        Conversation msg = (Conversation) topicEntryList.get(i);
    
        if (msg.sender == null && msg.key.sameUser(entry.lastSeen)) {
          lastMessageYouReceived = true;
          break;
        }
      }
      
      if (lastMessageYouReceived) {
        final Loader.SlotHolder idVal = new Loader.SlotHolder<>();
        final Loader.SlotHolder userVal = new Loader.SlotHolder<>();
        
        // userVal gets a child loader only for many-member topics, so otherwise it is never
        // filled.
        final Loader.RootLoader parent = Loader.RootLoader.createRoot();
        final MailModule module = (MailModule) talk.base;

        ValueLoadCallback idLoadCallback = parent.spawnChild(idVal);
        ((FriendLoader) module.friendRanking).fetchItem(idLoadCallback, topic, false);
        
        if (topic.getKind().isMany()) {
          ValueLoadCallback userLoadCallback = parent.spawnChild(userVal);
          GroupLoader groups = (GroupLoader) module.clanRanking;
          // Any exception while building or sending the request goes to this child's onFailure
          // instead of escaping dispatchSuccess.
          try {
            // Command 11 over the whole range for this topic.
            Request.Builder request = groups.newRequest();
            request.writeByte((byte) 11);
            // The request covers 0 through Long.MAX_VALUE, then a flagged block holding the
            // topic's TimeUuid, in the same flag-then-block form the roster serializers use for
            // optional ids.
            request.writeLong(0L);
            request.writeLong(Long.MAX_VALUE);
            request.writeBoolean(true);
            request.beginBlock(1);
            TimeUuid.serializer.write(request, topic.item);
            request.writeEnd();
            request.writeBoolean(false);
            request.send(new GroupListReader(groups, userLoadCallback));
          } catch (Exception ex) {
            userLoadCallback.onFailure(ex);
          }
        }
        
        parent.attachCallDone(new LatestTopicCallback(this, idVal, userVal));
      }
    }
    callback.onSuccess(topicEntryList);
    
  }
  
  /**
   * A failed subscribe is not reported directly. The note service is first asked whether the topic
   * exists for this user.
   */
  @Override public final void dispatchFailure(final Exception ex) {
    final MailModule module = (MailModule) talk.base;
    ((NoteRpcApi) module.delegate).hasNote(new TopicLookupCallback(this, ex), topic, talk.userId);
  }
  
  public TopicSubscribeCallback(
      final TalkManager talk, final TopicRef topic,
      final TalkManager.DiscussionState.DiscussionFetch callback) {
    
    super();
    
    this.talk = talk;
    this.topic = topic;
    this.callback = callback;
    
  }
} /// : ~
