/*
 * Listener on the scalable player that asks the active overlay player to play the target node on
 * each progress report; start, buffer, stop and seek events are ignored.
 */
package app.factory;

import sound.ScalablePlayer;


import app.vfs.VfsNode;

public final class ScrollListener extends ScalablePlayer.Listener
{
	public final VfsNode target;
	
	public ScrollListener(VfsNode node)
	{
		super(null);
		this.target = node;
	}
	
	@Override
	public final void onProgress(float progress)
	{
		SceneHost.SceneGlobals.getActiveOverlay().play(target);
	}
	
	@Override
	public final void onStart()
	{
	}
	
	@Override
	public final void onBuffer(float start)
	{
	}
	
	@Override
	public final void onStop()
	{
	}
	
	@Override
	public final void onSeek(float seconds)
	{
	}
}
