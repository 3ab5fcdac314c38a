/*
 * Runs on the main thread once the three player loads started by EloTableController finish. On
 * success it copies each new player's rating into the controller's caches, using an initial rating
 * when none matches. It then stores each account and permission pair, plus any last-rating entry,
 * and asks the controller to rebuild every row. On failure it logs the error and pushes the next
 * refresh back by the network cooldown.
 */
package app.ranking2;

import app.ids.IdCache;
import account.Account;
import account.UserId;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.security.Permissions;
import app.store2.ObjectList;
import app.ids.Pair;
import session.Workbench;
import app.session4.LinkedRecord;
import app.session4.Rating;

public final class EloRankingLoadCallback extends VoidCallback.MainThreadVoidCallback{
	
	public final EloTableController owner;
	public final IdCache.ArrayStore players;
	public final Loader.SlotHolder rankingsRef;
	public final Loader.SlotHolder snapshotPairs;
	public final Loader.SlotHolder ratingLevels;
	
	/**************************************** proxy ****************************************/
	
	public EloRankingLoadCallback(EloTableController p_owner, IdCache.ArrayStore p_players, Loader.SlotHolder p_rankingsRef, Loader.SlotHolder p_snapshotPairs, Loader.SlotHolder p_ratingLevels){
		owner=p_owner;
		players=p_players;
		rankingsRef=p_rankingsRef;
		snapshotPairs=p_snapshotPairs;
		ratingLevels=p_ratingLevels;
	}
	
	/**************************************** interface ****************************************/
	
	@Override //app.render4.VoidCallback.MainThreadVoidCallback
	public final void dispatchSuccess(){
		final EloTableController rankerBase=owner;
		
		IdCache.ArrayStore playerList=players;
		
		for (int x=0;x<playerList.list.size;x++){
			UserId player=(UserId)playerList.get(x);
			
			Rating rating=null;
			// Scans every loaded record, so if a player has more than one record the last match
			// wins.
			for (int y=0;y<((IdCache)rankingsRef.value).list.size;y++){
				LinkedRecord record=(LinkedRecord)((IdCache)rankingsRef.value).get(y);
				if (record!=null&&player.equals(record.extra)){
					rating=record.link;
				}	
			}
			
			if (rating==null){
				rating=Rating.initial();
			}
			rankerBase.ratingsByPlayer.put(player,rating);
		}
		
		// Entries at the same index in the pair array and in ratingLevels are taken to belong to
		// the same player; a null ratingLevels entry leaves lastRatings unchanged.
		for (int x=0;x<((Pair[])snapshotPairs.value).length;x++){
			UserId player=((Account)((Pair[])snapshotPairs.value)[x].first).user;
			rankerBase.expectedRanks.put(player,(Account)((Pair[])snapshotPairs.value)[x].first);
			rankerBase.eloLevels.put(player,(Permissions)((Pair[])snapshotPairs.value)[x].second);
			if (((IdCache)ratingLevels.value).get(x)!=null){
				rankerBase.lastRatings.put(player,(Account)((IdCache)ratingLevels.value).get(x));
			}	
		}
		
		// Recomputes expected rank and win probability for all cached players, not just the new
		// ones.
		EloTableController.resetCreated(rankerBase);
	}
	
	@Override //app.render4.VoidCallback.MainThreadVoidCallback
	public final void dispatchFailure(Exception e){
		EloTableController rankerBase=owner;
		
		Log2.debugError("Live ELO: Error loading rankings & other relevant data.",e);
		
		Workbench clock=AppRegistry.defaultInstance;
		// Adds 120000 ms (two minutes), so updateHover will not retry before then.
		rankerBase.nextRefreshMillis=clock.getTimeMillis()+EloTableController.NETWORK_ERROR_COOLDOWN_MS;
	}
}
