/*
 * Writes a UserSeries to a binary stream and reads it back. The optional key and points are each
 * written as a presence boolean followed by a block. Strings are written directly, and the
 * remaining fields go through their own types' serializers. legend belongs to stream version 2, so
 * it is fenced by writeLimit markers on write and read only for version 2 or later.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.contact.PhoneNumberList;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.movie.PictImage;
import app.profile2.BloodType;
import app.profile2.LanguageSkill;
import app.profile2.RelationshipStatus;
import app.profile2.SkillList;
import app.store2.ObjectList;
import geo.Language;

public final class UserSeriesCodec extends Serializer {

    @Override
    public final void writeObject(ControlWriter out, Object obj) throws IoException {
        final UserSeries series = (UserSeries) obj;
        final UserId id = series.key;
        if (id != null) {
            out.writeBoolean(true);
            out.beginBlock(1);
            TimeUuid.serializer.write(out, id.item);
            out.writeEnd();
        }
        else out.writeBoolean(false);
        PictImage.SERIALIZER.write(out, series.interval);
        out.writeString(series.title);
        out.writeString(series.subtitle);
        // Only the legend lies between writeLimit(2) and writeLimit(1), matching the version >= 2
        // check in readObject.
        out.writeLimit(2);
        out.writeString(series.legend);
        out.writeLimit(1);
        BloodType.serializer.write(out, series.axis);
        RelationshipStatus.serializer.write(out, series.scale);
        final SkillList points = series.points;
        if (points != null) {
            out.writeBoolean(true);
            out.beginBlock(1);
            final ObjectList<LanguageSkill> skills = points.skills;
            // The skill count comes first so the reader can presize the SkillList and knows how
            // many elements follow.
            out.writeInt(skills.size);
            for (int i = 0; i < skills.size; i++) {
                final LanguageSkill item = skills.get(i);
                // Each skill gets its own presence flag, so null entries are kept; a present one
                // is stored as level then language inside a block.
                if (item != null) {
                    out.writeBoolean(true);
                    out.beginBlock(1);
                    LanguageSkill.ProficiencyLevel.serializer.write(out, item.level);
                    Language.SERIALIZER.write(out, item.language);
                    out.writeEnd();
                }
                else out.writeBoolean(false);
            }
            out.writeEnd();
        }
        else out.writeBoolean(false);
        PhoneNumberList.serializer.write(out, series.style);
    }

    @Override
    public final Object readObject(LookaheadReader in, int version) {
        UserId key = null;
        if (in.readBoolean()) {
            in.beginBlock(1);
            key = new UserId((TimeUuid) TimeUuid.serializer.read(in));
            in.endBlock();
        }
        final UserSeries series = new UserSeries(key);
        series.interval = PictImage.SERIALIZER.read(in);
        series.title = in.readString();
        series.subtitle = in.readString();
        // Version 1 streams have no legend, so it becomes null and the next read is the axis.
        if (version >= 2) series.legend = in.readString();
        else series.legend = null;
        series.axis = (BloodType) BloodType.serializer.read(in);
        series.scale = (RelationshipStatus) RelationshipStatus.serializer.read(in);
        SkillList points = null;
        if (in.readBoolean()) {
            in.beginBlock(1);
            final int count = in.readInt();
            // Reads count elements through LanguageSkill.serializer and appends them in stream
            // order; a count of zero gives an empty list, while a false flag leaves points null.
            points = new SkillList(count);
            for (int i = 0; i < count; i++) {
                LanguageSkill item = (LanguageSkill) LanguageSkill.serializer.read(in);
                points.skills.add(item);
            }
            in.endBlock();
        }
        series.points = points;
        series.style = (PhoneNumberList) PhoneNumberList.serializer.read(in);
        return series;
    }

    @Override
    public final int version() {
        return 2;
    }
}
