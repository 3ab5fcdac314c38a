/*
 * Scenes are keyed by type. SceneCache keeps one scene per type, in both a map and a list. Caching
 * a scene first disposes the previous one of the same type and removes it from both, so the map
 * and the list stay in step. Both methods lock on the class.
 */
package app.factory;

import app.store2.IdMap;

import app.store2.ObjectList;

public abstract interface Scene
{
	public abstract SceneType getType();
	
	public abstract void dispose();
	
	public final static class SceneCache
	{
		public static final IdMap<SceneType, Scene> cacheMap = new IdMap<SceneType, Scene>(8);
		public final static ObjectList<Scene> cacheList = new ObjectList<Scene>(8, 0);
		
		public static synchronized Scene getCached(SceneType type)
		{
			return cacheMap.get(type);
		}
		
		public static synchronized void cache(Scene current)
		{
			IdMap<SceneType, Scene> map = cacheMap;
			
			Scene prev = map.get(current.getType());
			
			if (prev != null)
			{
				prev.dispose();
				map.remove(current.getType());
				cacheList.removeValue(prev);
			}
			
			map.put(current.getType(), current);
			cacheList.add(current);
		}
	}
	
	public final static class SceneType
	{
	}
}
