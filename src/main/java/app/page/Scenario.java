/*
 * Defines a playable scenario of a map page (id, optional author, name, description, icon and
 * world), together with its binary serializer and a lighter ScenarioSnapshot used as a listing
 * entry. create also stamps the world's title from the scenario id. The serializer stores the
 * author as a presence flag plus a one-level TimeUuid block, and stores the world through
 * World.worldCache.
 */
package app.page;

import account.UserId;
import app.bundle2.BundleItem;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.config.CalendarDate;
import app.error.IoException;
import app.ids.Index;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.save.World;
import markup.Translations;
import series.Series;

public final class Scenario implements Series
{
	public static final Serializer serializer = new Serializer()
	{
		@Override
		public final Object readObject(final LookaheadReader reader, final int version)
		{
			final Scenario obj = new Scenario();
			obj.id = Index.serializer.read(reader);
			final UserId author;
			// When the flag is false, no block follows and the author stays null.
			if(reader.readBoolean())
			{
				reader.beginBlock(1);
				author = new UserId((TimeUuid)TimeUuid.serializer.read(reader));
				reader.endBlock();
			}
			else author = null;
			obj.author = author;
			obj.name = reader.readString();
			obj.description = reader.readString();
			obj.scenarioIcon = PictImage.SERIALIZER.read(reader);
			obj.map = (World)World.worldCache.read(reader);
			return obj;
		}

		@Override
		public final void writeObject(final ControlWriter buffer, final Object obj)
			throws IoException
		{
			final Scenario rbe = (Scenario)obj;
			Index.serializer.write(buffer, rbe.id);
			final Wrapper.Holder author = rbe.author;
			if(author != null)
			{
				buffer.writeBoolean(true);
				buffer.beginBlock(1);
				TimeUuid.serializer.write(buffer, (TimeUuid)author.item);
				buffer.writeEnd();
			}
			else buffer.writeBoolean(false);

			buffer.writeString(rbe.name);
			buffer.writeString(rbe.description);
			PictImage.SERIALIZER.write(buffer, rbe.scenarioIcon);
			World.worldCache.write(buffer, rbe.map);
		}

		@Override
		public final int version() { return 1; }
	};

	public Index id;
	public UserId author;
	public String name;
	public String description;
	public PictImage scenarioIcon;
	public World map;

	public static Scenario create
		(final Index mapKey, final UserId author, final String name,
		final String description, final PictImage icon, final World map)
	{
		final Scenario scenario = new Scenario();
		scenario.id = mapKey;
		scenario.author = author;
		scenario.name = name;
		scenario.description = description;
		scenario.scenarioIcon = icon;
		scenario.map = map;
		// unsigned id as 8 hex digits
		map.title = Long.toHexString(mapKey.value & 0xffffffffL | 0x100000000L).substring(1);
		return scenario;
	}

	@Override
	public final Object getValue() { return this.id; }

	@Override
	public final String toString()
	{ return Translations.translateWith(SupportedLocale.getDefault(), this.name); }

	@Override
	public final Index getKey() { throw null; }

	public final World getMap() { return this.map; }

	/**
	 * Listing entry built from a scenario: it keeps the text and icon but replaces the world with
	 * its started flag, climate and counts; isEnabled reports started, and isVisible is always
	 * true.
	 */
	public static final class ScenarioSnapshot implements BundleItem.BundleEntry
	{
		public static final ScenarioSnapshotSerializer SERIALIZER = new ScenarioSnapshotSerializer();

		public Index id;
		public UserId author;
		public String name;
		public String description;
		public PictImage scenarioIcon;
		public boolean started;
		public CalendarDate rules;
		public int players;
		public int teams;
		public int groups;
		public int nations;

		@Override
		public final Object getValue() { return this.id; }

		/**
		 * Appends the player count after the translated nations label, and adds the translated
		 * groups label with the group count only when groups is above 0. For example, players 4
		 * and groups 0 give the label then 4, while groups 2 also adds ", " plus the groups label
		 * and 2.
		 */
		@Override
		public final String getDescription()
		{
			final StringBuilder sb = new StringBuilder();
			sb.append(Translations.translate("Nations[i18n]: Nations")).append(": ");
			final StringBuilder withPlayers = sb.append(this.players);
			final String groupsText;
			if(this.groups > 0)
			{
				final StringBuilder groupsBuilder = new StringBuilder(", ");
				groupsBuilder.append(Translations.translate("Groups[i18n]: Groups")).append(": ");
				groupsText = groupsBuilder.append(this.groups).toString();
			}
			else groupsText = "";
			return withPlayers.append(groupsText).toString();
		}

		@Override
		public final Index getKey() { return this.id; }
		@Override
		public final PictImage getLayout() { return this.scenarioIcon; }
		@Override
		public final boolean isVisible() { return true; }
		@Override
		public final String getName() { return this.name; }
		@Override
		public final boolean isLoaded() { return false; }
		@Override
		public final boolean isEnabled() { return this.started; }
		/**
		 * Replaces the icon with the given proxy, so getLayout returns the proxy from then on.
		 */
		@Override
		public final void bind(final ProxyPict icon)
		{ this.scenarioIcon = icon; }
		@Override
		public final String getLabel() { return this.description; }
	}
}
