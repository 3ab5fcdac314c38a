package app.factory;

import app.store2.ObjectList;

/**
 * A profile object that lives across states and is disposed when the application is torn down.
 */
public abstract interface Profile
{
	public abstract void dispose();
	
	/**
	 * Every live profile; SceneHost.execute disposes them all and then clears the list.
	 */
	public final static class Registry
	{
		public final static ObjectList<Profile> instances = new ObjectList<Profile>(8, 0);
	}
}
