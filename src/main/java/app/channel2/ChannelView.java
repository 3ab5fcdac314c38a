package app.channel2;

import account.UserId;

import app.ids.Identified;

import app.standings.GameId;

import app.time.Session;

import clock.TurnState;

/**
 * Represents a view on a single channel.
 *
 * @param <G> Options kind.
 * @param <A> Kind of entry.
 */
public interface ChannelView<A extends ChannelSpec, G> extends Identified<GameId> {
   
    /**
     * @return The style of this view.
     */
    TurnState getStyle();

    
    /**
     * 
     * @param index Position of the entry.
     * @return The entry at the given index.
     */
    A getItemAt(int index);
    
    /**
     * 
     * @return Number of entries in this view.
     */
    int getCount();
    
    /**
     * @return View id.
     */
    GameId id();
    
    /**
     * Sets the listener of this view.
     * 
     * @param view The listener.
     */
    void setListener(Session view);

    /**
     * An entry for the given filter.
     * 
     * @param game The filter.
     * @return The matching entry.
     * @see #getItemAt(int)
     */
    A withFilter(UserId game);
    
    

}
