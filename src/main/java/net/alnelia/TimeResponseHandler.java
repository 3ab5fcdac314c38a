/*
 * Reads a single-item response: on success one ProductRef is passed to the callback. Otherwise a
 * serialized exception is read and reported through onFailure, the same path as transport errors.
 */
package net.alnelia;

import app.account2.ProductBatchFetch;
import app.account2.StoreProduct;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.render4.Callback;
import q2.Request;

public final class TimeResponseHandler implements Request.ResponseListener
{
	public final Callback fListener;
	
	public TimeResponseHandler(ProductBatchFetch listener)
	{
		fListener = listener;
	}
	
	// -- protocol --
	
	@Override
	public final void onResponse(LookaheadReader reader)
	{
		boolean success = reader.readBoolean();
		
		if (success)
		{
			// The ref is read with its own serializer, with no presence flag in front of it.
			StoreProduct.ProductRef item = (StoreProduct.ProductRef) StoreProduct.ProductRef.serializer.read(reader);
			
			fListener.onSuccess(item);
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
