/*
 * Reads and writes a TreatyAction's sixteen fields in one fixed order. readObject and writeObject
 * must list them identically, because the stream carries values only, with no field names. The
 * version argument is not consulted, and version() reports 1.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Pair;

public final class TreatyActionSerializer extends Serializer
{
	@Override
	public final Object readObject(LookaheadReader reader, int version)
	{
		TreatyAction rule = new TreatyAction();
		rule.firstRef = Index.serializer.read(reader);
		rule.secondRef = Index.serializer.read(reader);
		rule.firstPlayerRef = Index.serializer.read(reader);
		rule.secondPlayerRef = Index.serializer.read(reader);
		// The treaty kind uses its own codec, every reference goes through Index.serializer, and
		// every amount or value is a plain int.
		rule.treatyType = (Pair.RemoteEvent.RemoteEventKind) Pair.RemoteEvent.RemoteEventKind.codec.read(reader);
		rule.offerRef = Index.serializer.read(reader);
		rule.offerAmount = reader.readInt();
		rule.counterRef = Index.serializer.read(reader);
		rule.counterAmount = reader.readInt();
		rule.extraRef1 = Index.serializer.read(reader);
		rule.extraRef2 = Index.serializer.read(reader);
		rule.extraRef3 = Index.serializer.read(reader);
		rule.optionalRef = Index.serializer.read(reader);
		rule.extraValue1 = reader.readInt();
		rule.extraValue2 = reader.readInt();
		rule.extraValue3 = reader.readInt();
		return rule;
	}
	
	@Override
	public final void writeObject(ControlWriter channel, Object value) throws IoException
	{
		TreatyAction rule = (TreatyAction) value;
		Index.serializer.write(channel, rule.firstRef);
		Index.serializer.write(channel, rule.secondRef);
		Index.serializer.write(channel, rule.firstPlayerRef);
		Index.serializer.write(channel, rule.secondPlayerRef);
		// The write order mirrors readObject line for line. A new field has to go at the same
		// position in both methods.
		Pair.RemoteEvent.RemoteEventKind.codec.write(channel, rule.treatyType);
		Index.serializer.write(channel, rule.offerRef);
		channel.writeInt(rule.offerAmount);
		Index.serializer.write(channel, rule.counterRef);
		channel.writeInt(rule.counterAmount);
		Index.serializer.write(channel, rule.extraRef1);
		Index.serializer.write(channel, rule.extraRef2);
		Index.serializer.write(channel, rule.extraRef3);
		Index.serializer.write(channel, rule.optionalRef);
		// The three effect values end the record; applyTreaty copies them into the payload's
		// weight, depth and rank.
		channel.writeInt(rule.extraValue1);
		channel.writeInt(rule.extraValue2);
		channel.writeInt(rule.extraValue3);
	}
	
	@Override
	public final int version()
	{
		return 1;
	}
}
