package app.factory;

import app.store2.ObjectList;

/**
 * A team object that lives across states and is disposed when the application is torn down.
 */
public abstract interface Team
{
	public abstract void dispose();
	
	/**
	 * Every live team; SceneHost.execute disposes them all and then clears the list.
	 */
	public final static class Registry
	{
		public final static ObjectList<Team> instances = new ObjectList<Team>(8, 0);
	}
}
