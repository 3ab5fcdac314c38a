package app.channel2;

import account.UserId;

import game.ai.PlayerState;

import series.Series;

/**
 * Specification for a channel.
 */
public interface ChannelSpec<A extends ChannelSpec, G> extends Series<A> {

    /**
     * @return The options of this channel.
     * @see #getSettings()
     */
    PlayerState getOptions();
    
    /**
     * @return The settings of this channel.
     */
    UserId getSettings();

}
