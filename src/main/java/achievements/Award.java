/*
 * Describes one award: its key, display name, per-store titles, description, picture and type.
 * createWorth builds a WORTH award without a picture, and createAward builds an AWARD whose
 * picture is loaded from a named document with a 50x50 minimum size. AwardType holds the cap that
 * AchievementStore.setProgress applies to each kind.
 */
package achievements;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.decor.MinSizeWrapper;
import app.env.PlatformStore;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.runtime.AppRegistry;
import app.store2.KeyedCache;
import app.vfs.VfsNode;
import markup.Translations;
import series.StringSeries;

public final class Award {

	public final AwardKey key;
	public String name;
	public KeyedCache<PlatformStore,String> titles;
	public String description;
	public PictImage picture;
	public AwardType type;

	public Award(AwardKey key){ this.key=key; }

	public static Award createWorth(final AwardKey key,final long value,final String name,final String description){
		AwardType type=AwardType.WORTH;
		Award award=new Award(key);
		award.type=type;
		award.titles=new KeyedCache<>(8);
		award.name=name;
		award.description=description;
		award.picture=null;
		return award;
	}

	public static Award createAward(final AwardKey key,final long value,final String name,final String description,final String picName){
		AwardType type=AwardType.AWARD;
		Object serializer= ProxyPict.SERIALIZER;
		// The picture document is loaded by name, and the ProxyPict keeps its delegate; when there
		// is no data source, only a warning is logged.
		VfsNode file=AppRegistry.DocumentAccess.loadDocument(picName);
		ProxyPict picture=new ProxyPict(file,new MinSizeWrapper(50,50,ProxyPict.defaultLoader));
		if(picture.dataSource==null){
			Log2.warn("PictProxy.setTemp(...): has no effect if no handle is given.");
		}
		picture.keepDelegate=true;
		Award award=new Award(key);
		award.type=type;
		award.titles=new KeyedCache<>(8);
		award.name=name;
		award.description=description;
		award.picture=picture;
		return award;
	}

	public final String getTitle(PlatformStore language){
		String value=titles.get(language);
		// Falls back to the key string when the given store has no title of its own.
		return value!=null?value:key.item;
	}

	@Override
	public final String toString(){ return Translations.translateWith(SupportedLocale.getDefault(),name); }

	public static final class AwardKey extends StringSeries {

		public AwardKey(String value){
			super(value);
		}

		static {
			// Writes a key as its plain string and reads it back into a new AwardKey.
			new Serializer(){

				@Override
				public final void writeObject(ControlWriter out,Object obj){ out.writeString((String)((AwardKey)obj).item); }

				@Override
				public final Object readObject(LookaheadReader in,int version){ return new AwardKey(in.readString()); }

				@Override
				public final int version(){ return 1; }
			};
		}

	}

	public enum AwardType {

		AWARD(1L),
		WORTH(Long.MAX_VALUE),
		QUOTA(1000000L);

		/**
		 * The upper bound that setProgress uses for QUOTA is 1000000; AWARD is capped at 1
		 * directly, and WORTH is Long.MAX_VALUE, so it is never reduced.
		 */
		public final long value;

		AwardType(long value){
			this.value=value;
		}

	}

}
