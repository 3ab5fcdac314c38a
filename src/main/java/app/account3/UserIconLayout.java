/*
 * Defines the regions of a user icon sheet: a 100-sized frame, 50-sized tier marks in normal,
 * premium and large forms, a 32-sized badge, and 16-sized status, clan and gang icons. The frame,
 * normal tier and large tier each have a pulsing variant. Each variant is a PulseWrapper around
 * the region just to the right, with an argument of 1000 or 1500. The status, clan and gang icons
 * are also registered as markup images under names such as :user-flag:.
 */
package app.account3;

import app.decor.ChildGroup;
import app.decor.IndexedWrapper;
import app.decor.Placement;
import app.decor.PulseWrapper;
import app.font2.FontFactory;
import app.resource.Resources;
import markup.MarkupUtils;

public final class UserIconLayout {
    public final Placement frame;
    public final PulseWrapper frameAnimation;
    public final Placement normalTier;
    public final PulseWrapper normalTierAnimation;
    public final Placement premiumTier;
    public final Placement badgeSmall;
    public final Placement tierLarge;
    public final PulseWrapper tierLargeAnimation;
    public final Placement premiumTierLarge;
    public final Placement flagIcon;
    public final Placement warnIcon;
    public final Placement failIcon;
    public final ChildGroup clanIcon;
    public final ChildGroup gangIcon;

    public UserIconLayout(Resources resources) {
        this.frame = new Placement(0, 0, 100, 100, resources);
        // The animated frame sits to the right of the static one at x 100. The tier variants
        // follow the same pattern at x 200 and 250.
        this.frameAnimation = new PulseWrapper(new Placement(100, 0, 100, 100, resources), 1000L);
        this.normalTier = new Placement(200, 0, 50, 50, resources);
        this.normalTierAnimation = new PulseWrapper(new Placement(250, 0, 50, 50, resources), 1000L);
        this.premiumTier = new Placement(300, 0, 50, 50, resources);

        this.badgeSmall = new Placement(
            350, 50, 32, 32, resources
        );
        this.tierLarge = new Placement(
            200, 50, 50, 50, resources
        );
        this.tierLargeAnimation = new PulseWrapper(new Placement(250, 50, 50, 50, resources), 1500L);
        this.premiumTierLarge = new Placement(300, 50, 50, 50, resources);
        // The three status icons stack down the column at x 350 at y 0, 16 and 32, and the small
        // badge starts below them at y 50.
        this.flagIcon = new Placement(350, 0, 16, 16, resources);
        this.warnIcon = new Placement(350, 16, 16, 16, resources);
        this.failIcon = new Placement(350, 32, 16, 16, resources);
        Placement clanIconBase = new Placement(366, 0, 16, 16, resources);
        // The clan icon chains a padded, index-wrapped copy of its base region with the base
        // itself. The gang icon repeats this one row lower, at y 16.
        this.clanIcon = FontFactory.chain(FontFactory.createPadded(new IndexedWrapper(0x80000000, clanIconBase), 1, -1, 1, -1), clanIconBase);
        Placement gangIconBase = new Placement(366, 16, 16, 16, resources);
        this.gangIcon = FontFactory.chain(FontFactory.createPadded(new IndexedWrapper(0x80000000, gangIconBase), 1, -1, 1, -1), gangIconBase);
        // clanIcon and gangIcon are registered as the composed groups, not as their bare base
        // regions.
        MarkupUtils.loadImage(this.failIcon, ":user-fail:");
        MarkupUtils.loadImage(this.warnIcon, ":user-warn:");
        MarkupUtils.loadImage(this.flagIcon, ":user-flag:");
        MarkupUtils.loadImage(this.clanIcon, ":user-clan:");
        MarkupUtils.loadImage(this.gangIcon, ":user-gang:");
    }
}
