/*
 * Describes a page (origin user, translatable title, subtitle, icon and world) and a map-size
 * variant with width and height, each paired with a Serializer codec. Each codec writes a presence
 * flag, then, when an origin exists, a block holding its TimeUuid, then the strings and the icon.
 * readObject must consume the fields in exactly the order writeObject emits them. Both codecs
 * report version 1 and read without looking at ver.
 */
package app.page;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.save.World;
import markup.Translations;
import series.Series;

/** 
 * Serializable description of a page.
 */
public final class PageInfo
{
    public static final Serializer CODEC = new PageInfoCodec();
    
	public UserId origin;
	
	public String title; // i18n	
	public String subtitle;
	
	public PictImage icon;
	
	public World world;

	@Override
	public final String toString() {
		// Shows the title translated into the default locale rather than the raw key.
		return Translations.translateWith(SupportedLocale.getDefault(), title);
	}
		
	private static final class PageInfoCodec extends Serializer {
		
		@Override
		public final int version() 
		{
			return 1;
		}
		
		@Override
		public final Object readObject(LookaheadReader in, int ver) 
		{
			PageInfo r = new PageInfo();

			UserId origin;
			// The boolean says whether an origin block follows; false leaves origin null.
			if (in.readBoolean()) {
				in.beginBlock(1);
				origin = new UserId((TimeUuid) TimeUuid.serializer.read(in));
				in.endBlock();
			}
			else
				origin = null;
			r.origin = origin;
			r.title = in.readString();
			r.subtitle = in.readString();
			r.icon = PictImage.SERIALIZER.read(in);
			// The world goes through World.worldCache instead of a plain serializer, matching
			// writeObject.
			r.world = (World)World.worldCache.read(in);
			return r;
		}

		@Override
		public final void writeObject(ControlWriter out, Object data) 
		throws IoException
		{
			PageInfo r = (PageInfo)data;
			
			// beginBlock(1) here pairs with writeEnd; the reader closes the same block with
			// endBlock.
			if (r.origin != null) {
				out.writeBoolean(true);
				out.beginBlock(1);
				TimeUuid.serializer.write(out, (TimeUuid) r.origin.item);
				out.writeEnd();
			}
			else
				out.writeBoolean(false);
			
			out.writeString(r.title);
			out.writeString(r.subtitle);
			PictImage.SERIALIZER.write(out, r.icon);
			World.worldCache.write(out, r.world);
		}
	}

	
	public static final class MapSizeInfo implements Series
	{
		public static final Serializer CODEC = new MapSizeInfoCodec();
		
		public UserId origin;
		
		public String title; // i18n	
		public String subtitle;
		
		public PictImage	kind;
		
		public int width, height;

		/**
		 * As a Series this carries no value, and getKey throws a NullPointerException through
		 * throw null, so callers cannot obtain a key from it.
		 */
		@Override
		public final Object getValue() {
			return null;
		}

		@Override
		public final Index getKey() {
			throw null;
		}

		public final String describe() {
			// Both dimensions must be positive to be printed: 64 by 48 gives "Map Size: 64x48"
			// with the label translated, while 0 by 48 falls back to the translated custom text.
			final String sizeStr = 
					(width > 0 && height > 0) ? 
				width + "x" + height :
					Translations.translate("custom[i18n]: custom");
				
				StringBuilder sb = new StringBuilder();
				
				sb.append(Translations.translate("MapSize[i18n]: Map Size"));
				sb.append(": ");
				sb.append(sizeStr);
				return sb.toString();
		}
		
		private static final class MapSizeInfoCodec extends Serializer {
			@Override
			public final int version() 
			{
				return 1;
			}
			
			@Override
			public final Object readObject(LookaheadReader in, int ver) 
			{
				MapSizeInfo r = new MapSizeInfo();

				UserId origin;
				if (in.readBoolean()) {
					in.beginBlock(1);
					origin = new UserId((TimeUuid) TimeUuid.serializer.read(in));
					in.endBlock();
				}
				else
					origin = null;
				r.origin = origin;
				r.title = in.readString();
				r.subtitle = in.readString();
				r.kind = PictImage.SERIALIZER.read(in);
				// Width and height come last, after the icon, mirroring writeObject.
				r.width = in.readInt();
				r.height = in.readInt();
				return r;
			}

			@Override
			public final void writeObject(ControlWriter out, Object data) 
			throws IoException
			{
				MapSizeInfo r = (MapSizeInfo)data;
				
				if (r.origin != null) {
					out.writeBoolean(true);
					out.beginBlock(1);
					TimeUuid.serializer.write(out, (TimeUuid) r.origin.item);
					out.writeEnd();
				}
				else
					out.writeBoolean(false);
				
				out.writeString(r.title);
				out.writeString(r.subtitle);
				PictImage.SERIALIZER.write(out, r.kind);
				out.writeInt(r.width);
				out.writeInt(r.height);
			}
		}
	}
}
