package worldstate;

import account.UserId;
import app.channel2.ChannelView;

/**
 * A game's world as a session sees it: a channel view whose entries are the participants.
 */
public interface GameWorld<A extends Participant, G> extends ChannelView<A, G> {

    default int getParticipantCount() {
        return this.getCount();
    }

    default A getParticipant(final int index) {
        return this.getItemAt(index);
    }

    default A findParticipant(final UserId user) {
        return this.withFilter(user);
    }
}
