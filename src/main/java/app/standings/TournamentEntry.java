/*
 * Holds a play's entry keyed by a PlayId: its owning user, naming, format and scoring setup,
 * progress session, recorded results and timing values, with privacy and presentation views
 * derived from them. The version-4 serializer writes nullable parts behind a presence flag and a
 * block, and puts a writeLimit call before fields that readObject reads only from a given version
 * on, filling defaults for older data. Display helpers build a per-viewer name, hiding the real
 * name behind a color-and-animal pseudonym in single-game formats that allow draws, and a progress
 * label from the session phase. Equality and hashing use only the key.
 */
package app.standings;

import account.UserId;
import app.account.ArrayUtil;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Identified;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.model.Mode;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import app.progression.Session;
import app.profile2.Animal;
import app.locale.SupportedLocale;
import app.store2.ObjectList;
import app.store3.RecordList;
import color.NamedColor;
import markup.Translations;

public final class TournamentEntry
  implements Identified, ProxyPict.GroupHolder
  {
    static public final Serializer CODEC =
      new Serializer()
      {
        @Override
        public final void writeObject(ControlWriter wr, Object value) throws IoException
          {
            // Field order must match readObject exactly, since the stream carries only values and
            // nothing names the fields.
            TournamentEntry record = (TournamentEntry)value;
            wr.writeBoolean(record.key != null);
            if (record.key != null)
              {
                wr.beginBlock(1);
                TimeUuid.serializer.write(wr, (TimeUuid)record.key.item);
                wr.writeEnd();
              }
            wr.writeBoolean(record.active);
            wr.writeBoolean(record.player != null);
            if (record.player != null)
              {
                wr.beginBlock(1);
                TimeUuid.serializer.write(wr, (TimeUuid)record.player.item);
                wr.writeEnd();
              }
            wr.writeString(record.name);
            wr.writeString(record.label);
            PictImage.SERIALIZER.write(wr, record.group);
            wr.writeInt(record.round);
            wr.writeString(record.title);
            CompetitionFormat.SERIALIZER.write(wr, record.format);
            GameConfig.SERIALIZER.write(wr, record.tiebreaks);
            GameRecord.SERIALIZER.write(wr, record.scoring);
            // The session is written inline as flag, block, phase, optional limit millis and
            // timestamp, but readObject reads it with Session.serializer, so that serializer has
            // to consume this exact layout.
            wr.writeBoolean(record.progress != null);
            if (record. progress != null)
              {
                wr.beginBlock(1);
                Session.Phase.serializer.write(wr, record.progress.state);
                wr.writeBoolean(record.progress.limit != null);
                if (record.progress.limit != null)
                    {
                      wr.beginBlock(1);
                      wr.writeLong(record.progress.limit.millis);
                      wr.writeEnd();
                    }
                wr.writeLong(record.progress.timestamp);
                wr.writeEnd();
              }
            wr.writeBoolean(record.results != null);
            if (record. results != null)
              {
                wr.beginBlock(1);
                // Writes the count, then per record a presence flag and, when present, a block
                // with timestamp and an optional payload TimeUuid; RecordList.Record.codec on the
                // read side must accept this same shape, absent records included.
                wr.writeInt(record.results.records.size);
                for (int i = 0; i < record.results.records.size; i++)
                  {
                    RecordList.Record item = record.results.records.get(i);
                    wr.writeBoolean(item != null);
                    if (item != null)
                        {
                          wr.beginBlock(1);
                          wr.writeLong(item.timestamp);
                          wr.writeBoolean(item.payload != null);
                          if (item.payload != null)
                              {
                                wr.beginBlock(1);
                                TimeUuid.serializer.write(wr, (TimeUuid)item.payload.item);
                                wr.writeEnd();
                              }
                          wr.writeEnd();
                        }
                  }
                wr.writeEnd();
              }
            wr.writeLimit(2);
            // Written with app.time.Session.SERIALIZER, while readObject reads it inline as a
            // flag, a block and one long, so both sides must agree on that form.
            app.time.Session.SERIALIZER.write(wr, record.updatedAt);
            wr.writeLimit(1);
            app.time.Session.SERIALIZER.write(wr, record.timeLimit);
            wr.writeLimit(4);
            wr.writeBoolean(record.rated);
            wr.writeLimit(1);
            // rated (version 4) is written before status (version 3), and readObject keeps that
            // same order.
            wr.writeLimit(3);
            Mode.codec.write(wr, record.status);
            wr.writeLimit(1);
            wr.writeLong(record.deadline);
            app.time.Session.SERIALIZER.write(wr, record.startedAt);
            app.time.Session.SERIALIZER.write(wr, record.finishedAt);
          }
        @Override
        public final Object readObject(LookaheadReader rd, int version)
          {
            TournamentEntry record = null;
            PlayId key = null;
            boolean hasKey = rd.readBoolean();
            if (hasKey)
              {
                rd.beginBlock(1);
                key = new PlayId((TimeUuid)TimeUuid.serializer.read(rd));
                rd.endBlock();
              }
            record = new TournamentEntry(key);
            record.active = rd.readBoolean();
            UserId player = null;
            boolean hasPlayer = rd.readBoolean();
            if (hasPlayer)
              {
                rd.beginBlock(1);
                player = new UserId((TimeUuid)TimeUuid.serializer.read(rd));
                rd.endBlock();
              }
            record.player = player;
            record.name = rd.readString();
            record.label = rd.readString();
            record.group = PictImage.SERIALIZER.read(rd);
            record.round = rd.readInt();
            record.title = rd.readString();
            record.format = (CompetitionFormat)CompetitionFormat.SERIALIZER.read(rd);
            record.tiebreaks = (GameConfig)GameConfig.SERIALIZER.read(rd);
            record.scoring = (GameRecord)GameRecord.SERIALIZER.read(rd);
            record.progress = (Session)Session.serializer.read(rd);
            RecordList results = null;
            boolean hasResults = rd.readBoolean();
            if (hasResults)
              {
                rd.beginBlock(1);
                results = new RecordList();
                // A count of zero still yields a non-null, empty results list, unlike the absent
                // case where results stays null.
                int count = rd.readInt();
                results.records = new ObjectList<>(count, 0);
                for (int i = 0; i < count; i++)
                  {
                    results.records.add((RecordList.Record)RecordList.Record.codec.read(rd));
                  }
                rd.endBlock();
              }
            record.results = results;
            app.time.Session updatedAt = null;
            // Version-1 data has no updatedAt slot, so it stays null.
            if (version >= 2)
              {
                boolean hasUpdatedAt = rd.readBoolean();
                if (hasUpdatedAt)
                  {
                    rd.beginBlock(1);
                    updatedAt = new app.time.Session(rd.readLong());
                    rd.endBlock();
                  }
              }
            record.updatedAt = updatedAt;
            record.timeLimit = app.time.Session.SERIALIZER.read(rd);
            // Older data defaults to not rated before version 4 and to Mode.NONE status before
            // version 3.
            record.rated = false;
            if (version >= 4)
                record.rated = rd.readBoolean();
            record. status = Mode.NONE;
            if (version >= 3)
                record.status = (Mode)Mode.codec.read(rd);
            record.deadline = rd.readLong();
            record.startedAt = app.time.Session.SERIALIZER.read(rd);
            record.finishedAt = app.time.Session.SERIALIZER.read(rd);
            // privacy.restricted is not in the stream; it is recomputed on each read from the
            // scoring setup, so an entry read with no scoring is unrestricted.
            record.privacy.restricted = record.scoring != null && record.scoring.inviteOnly;
            return record;
          }
        @Override
        public final int version()
          {
            return 4;
          }
      };
    public final PlayId key;
      public boolean active;
      public UserId player;
      public String name;
      public String label;
      public PictImage group;
      public int round;
      public String title;
      public CompetitionFormat format;
      public GameConfig tiebreaks;
      public GameRecord scoring;
      public Session progress;
      public RecordList results;
      public app.time.Session updatedAt;
      public app.time.Session timeLimit;
      public boolean rated;
      public Mode status;
      public long deadline;
      public app.time.Session startedAt;
      public app.time.Session finishedAt;
      /**
       * Who may find the play: private while it is password protected, restricted to its members
       * when it is invite-only.
       */
      public final Privacy privacy = new Privacy();
      /**
       * How the play is presented in lists beyond its setup.
       */
      public final Info info = new Info();
    
    /**
     * Starts inactive, which makes privacy report PUBLIC until active is set; every other field
     * keeps its Java default until assigned.
     */
    public TournamentEntry(PlayId key)
      {
        this.key = key;
        this.active = false;
      }
    
    final public String displayNameFor(UserId user)
      {
        app.standings.TournamentEntry entry = this;
        // The real name is shown unless the format both allows draws and is a single-game format;
        // format must be non-null here.
        if (!entry.format.allowDraw || !entry.format.getStatus().isSingleGame())
          return entry.name;
        if (user == null)
          return "Incognito[i18n]: Incognito";
        // The owning player sees the real name; any other user gets a pseudonym computed from the
        // entry key and the user, which needs key to be non-null.
        if (!ArrayUtil.equal(user, entry.player))
          {
            // One mixed number picks both parts: its remainder by the color count picks the color,
            // and the quotient picks the animal. For example, with mixed 23, ten colors and four
            // animals, color index 3 is used, mixed becomes 2, and animal index 2 follows. The
            // index steps need mixed to be non-negative.
            int mixed = ArrayUtil.mix(entry.key.hashCode(), user.hashCode());
            NamedColor color = NamedColor.VALUES[mixed % NamedColor.VALUES.length];
            String colorLabel = color.label;
            mixed /= NamedColor.VALUES.length;
            return Translations.debugFormat("IncognitoColorXAnimalY[i18n]: Incognito: \"{0} {1}\"", colorLabel, Animal.all[mixed % Animal.all.length].label);
          }
        return entry.name;
      }
    
    @Override
    final public String toString() {
        return Translations.translateWith(SupportedLocale.getDefault(), this.name);
    }
    
    @Override
    public final PictImage getGroup() {
        return this.group;
    }
    
    @Override
    public final void setGroup(PictImage group) {
        this.group = group;
    }
    
    @Override
    final public int hashCode() {
        // Entries without a key all hash to 0 and compare equal to each other, matching equals
        // below.
        return this.key == null ? 0 : this.key.hashCode();
    }
    
    @Override
    public final Wrapper.Holder id() {
        return this.key;
    }
    
    @Override
    public final boolean equals(Object other) {
        // Only keys are compared; two entries with the same key are equal even when every other
        // field differs.
        return other instanceof TournamentEntry && (this.key == null ? ((TournamentEntry)other).key == null : this.key.equals(((TournamentEntry)other).key));
    }
    
    final public String progressLabel() {
        // Requires progress and format to be set; the phase is chosen by ordinal, so reordering
        // the Session.Phase constants changes which label each phase gets.
        SupportedLocale locale = SupportedLocale.getDefault();
        Session session = this.progress;
        // Long.MAX_VALUE from countRounds is treated as no known total, in which case only the
        // current step is printed.
        long remaining = this.format.countRounds(this.deadline);
        Session.Phase state = session.state;
        String progressString;
        long currentStep;
        switch (state.ordinal()) {
            // Ordinal 0 prints the bare marker S; ordinal 1 prints the session timestamp as the
            // current step, so timestamp 3 with a total of 5 gives "3 / 5"; ordinal 2 gives "3 - "
            // followed by the translated finished text.
            case 0:
                progressString = "S";
                break;
            case 1:
                currentStep = session.timestamp;
                if (remaining == Long.MAX_VALUE) {
                    progressString = String.valueOf(currentStep);
                    break;
                }
                progressString = String.valueOf(currentStep) + " / " + String.valueOf(remaining);
                break;
            case 2:
                currentStep = session.timestamp;
                progressString = String.valueOf(currentStep) + " - " + Translations.translateWith(locale, "Finished[i18n]: Finished");
                break;
            default:
                // Any phase beyond ordinal 2 throws instead of producing a label.
                throw new UncheckedException("Step type not implemented: " + state);
        }
        return progressString;
    }

    /**
     * Who may find a play: its level, and whether only its members see it in lists.
     */
    public final class Privacy
      {
        public boolean restricted;

        /**
         * Private while the play is password protected, public otherwise.
         */
        public final Level getLevel()
          {
            // As an inner class it reads the owning entry's active flag on each call, so it
            // reflects later changes to that flag.
            return TournamentEntry.this.active ? Level.PRIVATE : Level.PUBLIC;
          }
      }

    /**
     * The levels of a play's privacy.
     */
    public enum Level
      {
        PUBLIC,
        PRIVATE;

        public final boolean isPublic()
          {
            return this == PUBLIC;
          }
      }

    /**
     * How a play is presented in lists: its sponsorship.
     */
    public static final class Info
      {
        public final Sponsorship sponsorship = new Sponsorship();
      }

    /**
     * Whether a play is featured as sponsored. The entry carries no featured mark: never.
     */
    public static final class Sponsorship
      {
        public final boolean isFeatured()
          {
            return false;
          }
      }
}
