/*
 * Reads a list response into a buffer of product refs and hands it to the load callback. Server
 * errors and transport errors are both routed to the callback's onFailure.
 */
package net.alnelia;

import app.account2.StoreProduct;
import app.bytes.LookaheadReader;
import app.error.SerializableException;
import app.ids.BoundedBuffer;
import app.ids.TimeUuid;
import app.loader.ValueLoadCallback;
import app.render4.Callback;
import q2.Request;

public final class ListResponseHandler implements Request.ResponseListener
{
	public final Callback fListener;
	
	public ListResponseHandler(ValueLoadCallback listener)
	{
		fListener = listener;
	}
	
	// -- protocol --
	
	@Override
	public final void onResponse(LookaheadReader reader)
	{
		// A leading boolean picks between the item list and a serialized exception.
		boolean success = reader.readBoolean();
		
		if (success)
		{
			// The count sizes the buffer before the items are read.
			long size = reader.readLong();
			BoundedBuffer<StoreProduct.ProductRef> items = new BoundedBuffer<>(size);
			
			for (int i = 0; i < size; i++)
			{
				StoreProduct.ProductRef item;
				// Each ref is optional: a presence boolean, then a block holding its TimeUuid, or
				// a null ref.
				if (reader.readBoolean())
				{
					reader.beginBlock(1);
					item = new StoreProduct.ProductRef((TimeUuid) TimeUuid.serializer.read(reader));
					reader.endBlock();
				}
				else
				{
					item = null;
				}
				// Every entry, including a null ref, carries an offset that is stored with it in
				// the buffer.
				long offset = reader.readLong();
				
				items.buffer.put(item, (int) offset);
			}
			
			fListener.onSuccess(items);
		}
		else
		{
			// On failure the payload is a serialized exception, which is passed on instead of
			// thrown.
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
