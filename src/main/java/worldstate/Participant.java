package worldstate;

import account.UserId;
import app.channel2.ChannelSpec;

/**
 * One seat of a game world: a channel entry held by a user.
 */
public interface Participant<A extends ChannelSpec, G> extends ChannelSpec<A, G> {

    default UserId getUserId() {
        return this.getSettings();
    }
}
