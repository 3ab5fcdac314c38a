package app.channel2;

import account.UserId;

import app.save.World;

import app.time.Session;

import game.ai.PlayerSlot;

/**
 * The minimal interface of a channel source.
 * 
 * @see ChannelView
 */
@Deprecated
public interface ChannelLegacy<W extends ChannelView<A, ?>, A extends ChannelSpec> {

    /**
     * @param team
     *            The listener.
     */
    void attach(Session team);

    
    /**
     * Converts the given options into a slot.
     */
    PlayerSlot convert(UserId options);
    
    /**
     * @param index
     * @return Entry at the given index.
     */
    PlayerSlot createAt(int index);
    
    /**
     * @return The world of this channel.
     */
    World getDelegate();
    
 
	
    /**
     * @return Size of the channel.
     */
    int size();
   
  
 
   

}
