/*
 * Reads a response holding pricing plans into an IdCache sized by the server's count and passes it
 * to the load callback. A false leading flag means a serialized exception follows, which goes to
 * onFailure.
 */
package net.alnelia;

import app.account2.PricingPlan;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.IdCache;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import q2.Request;

public final class PeerResponseHandler implements Request.ResponseListener
{
	public final PeerRequestTask fMain;
	public final Callback fListener;
	
	public PeerResponseHandler(PeerRequestTask main, ValueLoadCallback listener)
	{
		fMain = main;
		fListener = listener;
	}
	
	// -- protocol --
	
	@Override
	public final void onResponse(LookaheadReader reader)
	{
		boolean success = reader.readBoolean();
		
		if (success)
		{
			// The count both sizes the cache and bounds the read loop; zero yields an empty cache.
			long size = reader.readLong();
			IdCache<PricingPlan, PricingPlan.PlanId> items = new IdCache<>(size);
			
			for (long i = 0L; i < size; i++)
			{
				// Plans are read back to back with no presence flag, so none is null.
				PricingPlan item = (PricingPlan) PricingPlan.serializer.read(reader);
				items.add(item);
			}
			
			fListener.onSuccess(items);
		}
		else
		{
			Exception ex = (Exception) SerializableException.SERIALIZER.read(reader);
			
			fListener.onFailure(ex);
		}
	}
	
	@Override
	public final void onFailure(Exception ex)
	{
		fListener.onFailure(ex);
	}
}
