/*
 * Holds a contact keyed by its topic and keeps its per-user tags, owner and muted flag in step
 * with Session records. fromSession builds the contact and runs applySession, which later sessions
 * of the same topic can call again. compareTo orders contacts by owner and topic, both descending.
 */
package app.social;

import account.UserId;
import app.error.UncheckedException;
import app.ids.Identified;
import app.ids.Wrapper;
import app.ids.Pair;
import app.store2.KeyedCache;

public final class Contact
        implements Identified, Comparable {
    public final TopicRef topic;

    @Override
    public final Wrapper.Holder id() {
        return this.topic;
    }

    public long timestamp;

    public String status;

    public UserRef owner;

    public boolean muted;

    public String name;

    public KeyedCache<UserId, Tag> tags;

    public UserRef lastSeen;

    public boolean online;

    /**
     * Updates the tags, owner and muted flag from the given session
     * of the same topic.
     */
    public final void applySession(final Session item) {
        // A session of another topic is rejected before any field changes.
        if (!this.topic.equals(item.getTopic()))
            throw new UncheckedException("State does not match.");

        // Only sessions without a target touch tags: a non-null status adds or keeps a tag for the
        // session's user, and a null status removes it. tags must already be non-null, as
        // fromSession ensures.
        if (item.target == null) {
            if (item.status != null) {
                Tag state = this.tags.get((UserId) ((Pair) item.key.item).second);
                if (state == null) {
                    state = new Tag((UserId) ((Pair) item.key.item).second);
                }
                this.tags.put((UserId) ((Pair) item.key.item).second, state);
            } else {
                this.tags.remove((UserId) ((Pair) item.key.item).second);
            }
        }

        this.owner = item.owner;
        this.muted = item.active;
    }

    @Override
    public final int compareTo(Object obj) {
        final Contact item = (Contact) obj;
        if (item != null) {
            final UserRef owner = this.owner;
            final UserRef itemOwner = item.owner;
            final TopicRef topic = this.topic;
            final TopicRef itemTopic = item.topic;
            // A contact with an owner comes before one without. Two contacts with no owner, or
            // with the same owner, compare by descending topic, and different owners compare by
            // descending owner. Example: this.owner set and item.owner null gives -1, so this
            // sorts first; a null argument also gives -1.
            if (itemOwner == null) {
                final int result = ((owner != null)
                        ? 1 : topic.compareTo(itemTopic));
                return -result;
            } else if (owner == null) {
                return 1;
            } else if (owner.equals(itemOwner)) {
                final int result = topic.compareTo(itemTopic);
                return -result;
            } else {
                final int result = owner.compareTo(itemOwner);
                return -result;
            }
        }

        return -1;
    }

    @Override
    public final String toString() {
        return (this.name + ": " + this.status);
    }

    public Contact(TopicRef topic) {
        this.topic = topic;
    }

    /** Creates a contact for the session's topic, tagging its target if set. */
    public static Contact fromSession(final Session item) {
        final Contact state = new Contact(item.getTopic());
        final UserId user = (UserId) ((Pair) item.key.item).second;
        // Two slots when a target is set, because only the target's tag is put here and
        // applySession then skips its tag branch; otherwise the cache starts with sixteen.
        state.tags = new KeyedCache<UserId, Tag>
        ((item.target != null) ? 2 : 16);
        if (item.target != null) {
            state.tags.put(item.target, new Tag(item.target));
        }
        state.applySession(item);
        return state;
    }

    public static final class Tag {
        public final UserId user;

        public Tag(UserId user) {
            this.user = user;
        }
    }
}
