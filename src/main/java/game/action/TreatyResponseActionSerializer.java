/*
 * Reads and writes a TreatyResponseAction as two Index keys followed by the checkReach and silent
 * booleans, in the same order both ways; version() reports 1.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class TreatyResponseActionSerializer extends Serializer
{
	@Override
	public final Object readObject(LookaheadReader reader, int version)
	{
		TreatyResponseAction rule = new TreatyResponseAction();
		rule.firstPartyRef = Index.serializer.read(reader);
		rule.secondPartyRef = Index.serializer.read(reader);
		rule.checkReach = reader.readBoolean();
		rule.silent = reader.readBoolean();
		return rule;
	}
	
	@Override
	public final void writeObject(ControlWriter channel, Object value) throws IoException
	{
		TreatyResponseAction rule = (TreatyResponseAction) value;
		Index.serializer.write(channel, rule.firstPartyRef);
		Index.serializer.write(channel, rule.secondPartyRef);
		// The booleans must keep this order: checkReach carries the accept decision, and silent
		// suppresses setFlagPair.
		channel.writeBoolean(rule.checkReach);
		channel.writeBoolean(rule.silent);
	}
	
	@Override
	public final int version()
	{
		return 1;
	}
}
