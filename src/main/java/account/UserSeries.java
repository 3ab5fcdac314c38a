/*
 * Holds a series' settings keyed by a UserId: an interval image, three strings, and values for
 * axis, scale, points and style. ProxyPict can read and replace the interval through getInterval
 * and setInterval. The object is serialized by UserSeriesCodec.
 */
package account;

import app.contact.PhoneNumberList;
import app.ids.Identified;
import app.ids.Wrapper;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.profile2.BloodType;
import app.profile2.RelationshipStatus;
import app.profile2.SkillList;

public final class UserSeries implements Identified, ProxyPict.IntervalOwner {

    public static final UserSeriesCodec CODEC = new UserSeriesCodec();
    public UserId key;
    public PictImage interval;
    public String title;
    public String subtitle;
    public String legend;
    public BloodType axis;
    public RelationshipStatus scale;
    public SkillList points;
    public PhoneNumberList style;

    public UserSeries(UserId key) {
        this.key = key;
    }

    /**
     * Copies references, so the two series then share the same image and lists.
     */
    public final void copyFrom(UserSeries other) {
        this.key = other.key;
        this.interval = other.interval;
        this.title = other.title;
        this.subtitle = other.subtitle;
        this.legend = other.legend;
        this.axis = other.axis;
        this.scale = other.scale;
        this.points = other.points;
        this.style = other.style;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality and hashCode use only key, so two series with the same key are equal whatever
        // their other fields; two null keys count as equal and hash to 0.
        if (o instanceof UserSeries) {
            final UserSeries other = (UserSeries) o;
            return (key == null) ? other.key == null : key.equals(other.key);
        }
        else return false;
    }

    @Override
    public final PictImage getInterval() {
        return interval;
    }

    @Override
    public final void setInterval(PictImage interval) {
        this.interval = interval;
    }

    @Override
    public final Wrapper.Holder id() {
        return key;
    }

    @Override
    public final int hashCode() {
        return (key == null) ? 0 : key.hashCode();
    }
}
