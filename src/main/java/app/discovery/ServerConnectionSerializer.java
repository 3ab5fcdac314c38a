/*
 * Serializes a ServerConnection field by field in a fixed order: optional type name, optional
 * version millis, server list, salt and prefix. readObject must read exactly what writeObject
 * writes, in the same order, so a change to one side needs the same change on the other.
 */
package app.discovery;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.proxy.HostPortList;
import app.security.Salt;
import app.time.Session;

public final class ServerConnectionSerializer extends Serializer<ServerConnection>{

	@Override
	public int version() {
		return 1;
	}
	
	@Override
	public ServerConnection readObject(LookaheadReader reader, int versionNumber) {
		final ServerConnection result = new ServerConnection();
		
		ServiceType type = null;
		// Type and version each start with a presence flag. When it is true, a block of kind 1
		// holding the value follows; when it is false, the field stays null.
		boolean hasType = reader.readBoolean();
		if(hasType) {
			reader.beginBlock(1);
			String typeName = reader.readString();
			// A name that matches no known type gives a null type through ServiceType.fromName.
			type = ServiceType.fromName(typeName);
			reader.endBlock();
		}
		result.type = type;
		
		Session version = null;
		boolean hasVersion = reader.readBoolean();
		if(hasVersion) {
			reader.beginBlock(1);
			// Rebuilds the Session from the long written from object.version.millis.
			version = new Session(reader.readLong());
			reader.endBlock();
		}
		result.version = version;
		
		result.servers = (HostPortList) HostPortList.SERIALIZER.read(reader);
		result.salt = Salt.SERIALIZER.read(reader);
		
		// prefix is read without a presence flag, unlike type and version.
		result.prefix = reader.readString();
		
		return result;
	}
	
	@Override
	public void writeObject(ControlWriter writer, ServerConnection object) throws IoException {
		if(object.type != null) {
			writer.writeBoolean(true);
			writer.beginBlock(1);
			writer.writeString(object.type.name);
			writer.writeEnd();
		}
		else{
			writer.writeBoolean(false);
		}
		
		if(object.version != null) {
			writer.writeBoolean(true);
			writer.beginBlock(1);
			writer.writeLong(object.version.millis);
			writer.writeEnd();
		}
		else{
			writer.writeBoolean(false);
		}
		
		HostPortList.SERIALIZER.write(writer, object.servers);
		Salt.SERIALIZER.write(writer, object.salt);
	
		writer.writeString(object.prefix);
	}
}
