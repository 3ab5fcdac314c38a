/*
 * Keeps the current progress value of each award, guarded by a checksum, and reconciles those
 * values with a platform provider. loadAchievements is the entry point: with a root-layer
 * provider, it queues a LoadProviderStatsCallback on the Google provider and starts one load, and
 * that callback later builds the store; without one, it builds the store at once. The constructor
 * reads the "mark_<key>" and "time" entries and checks the "lock" entry, which toStorage writes
 * with the same checksum formula. setProgress clamps each value by award type, saves it to the
 * VfsNode and pushes it to the provider.
 */
package achievements;

import app.account.ArrayUtil;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Placement;
import app.ids.TimeUuid;
import app.loader.Loader;
import app.log2.Log2;
import app.review.TimestampedReviewRegistry;
import app.platform2.AndroidGoogleProvider;
import app.platform2.AchievementLoadCallback;
import app.render4.Callback;
import app.render4.CompositeVoidCallback;
import app.runtime.AppRegistry;
import app.store2.KeyedCache;
import app.store2.Settings2;
import app.vfs.VfsNode;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public final class AchievementStore  {

	public final Award[] awards;
	public final KeyedCache<Award.AwardKey,Long> awardValues;
	public final VfsNode callback;
	public long totalTime;

	/**
	 * Null settings means a fresh start: all marks read as 0 and the lock check is skipped.
	 */
	public AchievementStore(Settings2 value,Award[] awards,VfsNode callback){
		this.awards=awards;
		this.awardValues=new KeyedCache<>(awards.length);
		try{
			boolean empty=false;
			if(value==null){
				empty=true;
				value=new Settings2();
			}
			long sumValues=0L;
			for(int i=0;i<awards.length;i++){
				Award.AwardKey key=awards[i].key;
				long mark=value.getLong(0L,"mark_"+key.item);
				awardValues.put(key,mark);
				// The checksum sums each mark plus the hash of its key string, then adds the total
				// time; for example, marks 3 and 0 with key hashes h1 and h2 and a time of 10 give
				// 3+h1+0+h2+10. toStorage must compute exactly the same sum.
				sumValues=sumValues+mark+ArrayUtil.hash((CharSequence)key.item);
			}
			totalTime=value.getLong(0L,"time");
			sumValues=sumValues+totalTime;
			if(!empty){
				// the stored lock is a checksum over all marks and the time
				String lock=value.getString("lock",null);
				int lockVerify=ArrayUtil.hash("lock:"+sumValues);
				// A missing lock or a mismatched index resets every mark to 0, but totalTime keeps
				// its stored value.
				if(lock==null||lockVerify!=ArrayUtil.decode(lock).index){
					Log2.error("Achievements: key doesn't match --> resetting awards.");
					for(int i=0;i<awards.length;i++) awardValues.put(awards[i].key,0L);
				}
			}
		}catch (Exception e){
			// A parse error is logged and construction continues with whatever marks were already
			// put.
			Log2.errorCause("Error parsing achievements.",e);
		}
		this.callback=callback;
		// At construction, sync failures are only logged, since the provider may not be signed in
		// yet.
		try{
			syncWithProvider();
		}catch (Exception e){
			Log2.debug("Error syncing to provider (maybe not logged in yet).");
		}
	}

	public static void loadAchievements(final Callback activity,final Loader.ValueHolder dataHolder,final Settings2 value,final Award[] awards,VfsNode callback){
		TimestampedReviewRegistry provider=AppRegistry.ResourceAccess.getRootLayer();
		if(provider!=null){
			LoadProviderStatsCallback statsCallback=new LoadProviderStatsCallback(activity,dataHolder,value,awards,callback);
			// A non-null root layer must be an AndroidGoogleProvider, or this cast throws
			// ClassCastException.
			AndroidGoogleProvider googleProvider=(AndroidGoogleProvider)provider;
			GoogleSignInClient signInClient=googleProvider.signInClient;
			boolean first=false;
			if(signInClient!=null){
				// queue the callback; only the first pending one starts loading
				synchronized(googleProvider.pendingResultLock){
					if(googleProvider.pendingResult==null){
						googleProvider.pendingResult=statsCallback;
						first=true;
					}else{
						// Later callers are chained onto the pending callback so that one
						// completed load notifies them all.
						googleProvider.pendingResult=new CompositeVoidCallback(googleProvider.pendingResult,statsCallback);
					}
				}
				// Only the caller that installed the first pending callback starts loading,
				// outside the lock; it signs in first when there is no account yet.
				if(first){
					if(googleProvider.signInAccount==null){
						googleProvider.load2(new AchievementLoadCallback(googleProvider),true);
					}else{
						googleProvider.loadAchievements();
					}
				}
			}else{
				// LoadProviderStatsCallback.onFailure still builds the store, so the activity
				// receives one anyway.
				statsCallback.onFailure(new IoException("AndroidProviderGoogle: cannot load stats (not initialized)."));
			}
		}else{
			// With no provider, the store is built synchronously, stored in dataHolder and
			// delivered immediately.
			activity.onSuccess(dataHolder.value=new AchievementStore(value,awards,callback));
		}
	}

	public final Settings2 toStorage(){
		Settings2 target=new Settings2(8+awards.length);
		long sumValues=0L;
		for(int i=0;i<awards.length;i++){
			Award award=awards[i];
			long val=getValue(award.key);
			target.setLong(val,"mark_"+award.key.item);
			sumValues=sumValues+val+ArrayUtil.hash((CharSequence)award.key.item);
		}
		target.setLong(totalTime,"time");
		sumValues=sumValues+totalTime;
		int lockValue=ArrayUtil.hash("lock:"+sumValues);
		// The constructor compares only the decoded index against the checksum; the new TimeUuid
		// in the Placement plays no part in that check.
		target.setString("lock",ArrayUtil.encode(new Placement(TimeUuid.newDefault(),lockValue)));
		return target;
	}

	/**
	 * Saves only when a target node exists; failures are logged and never thrown to the caller.
	 */
	public final void save(){ if(callback!=null) try{ toStorage().save(callback); }catch(Exception e){ Log2.errorCause("Cannot save "+new StringBuilder().append("\"").append(callback).append("\".").toString(),e);}}

	/**
	 * Precondition: key must belong to one of the awards, or award stays null and the switch
	 * throws NullPointerException. The equality test runs before clamping, so an AWARD that stores
	 * 1 and receives 5 still proceeds, clamps to 1 and saves again; a QUOTA value of 2000000 is
	 * stored as 1000000, and a negative value becomes 0.
	 */
	public final void setProgress(Award.AwardKey key,long value){
		if(value==getValue(key)) return;
		Award award=null;
		if(key!=null) for(int i=0;i<awards.length;i++) if(key.equals(awards[i].key)){ award=awards[i]; break;}
		if(value<0) value=0L;
		switch(award.type){
			case AWARD:
				if(value>1){value=1L;}
				break;
			case WORTH:
				break;
			case QUOTA:
				if(value>award.type.value){ value=award.type.value;}
				break;
			default:
				throw new UncheckedException("Award type not implemented: "+award.type);
		}
		// The local value is stored and saved first; pushing to the provider can fail without
		// undoing it, and that failure is only logged.
		awardValues.put(award.key,value);
		save();
		TimestampedReviewRegistry provider=AppRegistry.ResourceAccess.getRootLayer();
		if(provider!=null) try{ provider.setTimestamp(award,value); }catch (Exception e){ Log2.warnError("Error syncing to provider (maybe not logged in yet).",e); }
	}

	/**
	 * For each award the higher value wins: a higher local value is sent to the provider, and a
	 * higher provider value replaces the local one (local 3 and provider 5 give 5). Saving happens
	 * once, at the end, and only if something changed; any error is rethrown as IoException.
	 */
	public final void syncWithProvider() throws IoException {
		boolean changed=false;
		TimestampedReviewRegistry platformProvider=AppRegistry.ResourceAccess.getRootLayer();
		if(platformProvider!=null){
			try{
				for(int i=0;i<awards.length;i++){
					Award award=awards[i];
					long valCache=awardValues.get(award.key);
					long valProvider=platformProvider.getTimestamp(award);
					if(valCache!=valProvider){
						if(valCache>valProvider){
							platformProvider.setTimestamp(award,valCache);
						}else{
							awardValues.put(award.key,valProvider);
							changed=true;
						}
					}
				}
				if(changed) save();
			}catch (Exception e){
				throw new IoException(e,"Error syncing achievements with provider.");
			}
		}else Log2.debug("No provider available to sync achievements/awards.");
	}

	public final long getValue(Award.AwardKey key){
		return awardValues.get(key);
	}

}
