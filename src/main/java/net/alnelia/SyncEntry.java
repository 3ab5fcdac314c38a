/*
 * Serializable query state for a transfer-record list, extending ClientState. Its serializer
 * writes the inherited session fields in one block, then kind, flag, optional attachment, title,
 * subtitle and the two times. The reader accepts versions 1 and 2 and only reads a subtitle from
 * version 2 on.
 */
package net.alnelia;

import account.UserId;
import app.account2.StoreProduct;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Level;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.rpc.client.ClientState;
import app.time.Session;

public final class SyncEntry extends ClientState
{
	/**
	 * Sync type
	 */
	public enum SyncKind
	{
		/**
		 * The only constant, so its ordinal, and the byte SyncKindSerializer writes, is 0.
		 */
		TIME;
		
		public static final SyncKindSerializer SERIALIZER = new SyncKindSerializer();
		/**
		 * Cached once so SyncKindSerializer can map a byte to a constant without calling values()
		 * each read.
		 */
		public static final SyncKind[] VALUES = values();
	}
	
	public static final Serializer SERIALIZER = new Serializer()
	{
		@Override
		public final int version()
		{
			return 2;
		}
		
		// -- protocol --
		
		@Override
		public final Object readObject(LookaheadReader input, int version)
		{
			SyncEntry thiz = new SyncEntry();
			
			// The block holds the ClientState part: an optional user id, the user type, the level
			// and the device id.
			input.beginBlock(1);
			{
				UserId user;
				if (input.readBoolean())
				{
					input.beginBlock(1);
					user = new UserId((TimeUuid) TimeUuid.serializer.read(input));
					input.endBlock();
				}
				else
				{
					user = null;
				}
				thiz.session = user;
				thiz.sessionInfo = (UserId.UserType) UserId.UserType.SERIALIZER.read(input);
				thiz.keyInfo = (Level) Level.serializer.read(input);
				thiz.deviceId = input.readString();
			}
			input.endBlock();
			
			thiz.kind = (SyncKind) SyncKind.SERIALIZER.read(input);
			thiz.enabled = input.readBoolean();
			StoreProduct.ProductRef attachment;
			if (input.readBoolean())
			{
				input.beginBlock(1);
				attachment = new StoreProduct.ProductRef((TimeUuid) TimeUuid.serializer.read(input));
				input.endBlock();
			}
			else
			{
				attachment = null;
			}
			thiz.attachment = attachment;
			thiz.title = input.readString();
			// Version 1 data has no subtitle, so it reads back as null.
			thiz.subtitle = (version >= 2) ? input.readString() : null;
			thiz.startTime = Session.SERIALIZER.read(input);
			thiz.endTime = Session.SERIALIZER.read(input);
			
			return thiz;
		}
		
		@Override
		public final void writeObject(ControlWriter output, Object value) throws IoException
		{
			SyncEntry thiz = (SyncEntry) value;
			
			if (thiz != null)
			{
				output.beginBlock(1);
				{
					UserId user = thiz.session;
					if (user != null)
					{
						output.writeBoolean(true);
						output.beginBlock(1);
						TimeUuid.serializer.write(output, user.item);
						output.writeEnd();
					}
					else { output.writeBoolean(false); }
					UserId.UserType.SERIALIZER.write(output, thiz.sessionInfo);
					Level.serializer.write(output, thiz.keyInfo);
					output.writeString(thiz.deviceId);
				}
				output.writeEnd();
			}
			
			SyncKind.SERIALIZER.write(output, thiz.kind);
			output.writeBoolean(thiz.enabled);
			StoreProduct.ProductRef attachment = thiz.attachment;
			if (attachment != null)
			{
				output.writeBoolean(true);
				output.beginBlock(1);
				TimeUuid.serializer.write(output, attachment.item);
				output.writeEnd();
			}
			else { output.writeBoolean(false); }
			output.writeString(thiz.title);
			
			// writeLimit(2) marks the subtitle as a version-2 field, matching the reader's version
			// >= 2 check; writeLimit(1) covers the times after it.
			output.writeLimit(2);
			output.writeString(thiz.subtitle);
			
			output.writeLimit(1);
			Session.SERIALIZER.write(output, thiz.startTime);
			Session.SERIALIZER.write(output, thiz.endTime);
		}
	};
	
	public SyncKind kind;
	public boolean enabled;
	public StoreProduct.ProductRef attachment;
	public String title, subtitle;
	public Session startTime, endTime;
}
