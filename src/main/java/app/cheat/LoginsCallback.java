/*
 * Takes the fetched login records for one user and adds one row per record to the section's
 * last-logins panel, showing IP, time, device ID and client details. It then collects each
 * distinct device ID and each distinct IP and starts one login search for each value under a
 * shared root loader. A MatchLoader, attached to that root, receives the parallel value lists and
 * result slots. An empty result instead puts n/a labels in all three panels.
 */
package app.cheat;

import androidx.activity.result.ScreenHelpers;

import app.render4.Callback;
import app.ids.IdCache;
import app.chat.rules.ChatWindowRules;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import ui.layout.Orientation;
import app.loader.Loader;
import app.daemon.ManagerSetImpl;
import app.city.ConstantNames;
import app.ui9.EnabledState;
import app.font.StyleParser;
import app.util.CommonUtils;
import account.ReportRecord;
import account.UserId;
import app.widget2.ContainerWidget;
import app.menu3.BoundTextElement;
import app.menu3.LinkText;
import app.menu3.TextElement;
import app.menu3.ToolBar;

public final class LoginsCallback extends Callback.MainThreadCallback<IdCache> {
    public final LoginLogScreen.LoginLogSection outer;

    public LoginsCallback(final LoginLogScreen.LoginLogSection loginlogsection, final UserId user) {
        super();
        outer = loginlogsection;
        this.user = user;
    }

    public final UserId user;

    @Override
    public final void dispatchFailure(final Exception ex) {
        ErrorDialogs.showErrorPopup(ex, null);
    }

    @Override
    public final void dispatchSuccess(final IdCache ids) {
        // size is a long, so the loop indices are widened to compare against it.
        if(ids.list.size != 0L) {
            outer.lastLoginsSection.removeAllChildren();
            // Records are listed in reverse order
            for(int i = 0 ; (long)i < ids.list.size ; ++i) {
                // Reads from the end: with size 3, i = 0, 1, 2 reads records 2, 1, 0, so the last
                // record is listed first.
                final ReportRecord r = (ReportRecord)ids.get(ids.list.size - (long)i - 1L);
                // The IP is both the link text and the end of a lookup URL.
                final LinkText s = new LinkText(outer.resolveType().createLabelRenderer(), (CharSequence)r.label, "http://whatismyipaddress.com/ip/" + r.label);
                // The link is enabled only when canSendFlagged returns true for the current user
                // manager.
                s.setEnabledState(ChatWindowRules.canSendFlagged(((ManagerSetImpl)outer.manager).network.userManager, true) ? EnabledState.ENABLED : EnabledState.DISABLED);
                StyleParser style;
                // Six stacked rows: spacer, IP and time, spacer, device ID, client details,
                // toolbar.
                final ContainerWidget[] rows = new ContainerWidget[6];
                rows[0] = Layouts.spacerHeight(3);
                rows[1] = new Layouts.HorizontalSpannedBox(".-..", Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = outer.resolveType(), style), "IP: ")), Layouts.verticalScrollOfWidget(s), Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style = outer.resolveType(), style), " on ")), new TextElement(CommonUtils.createSecond(style = outer.resolveType(), style), r.span.format("{MMM} {D}, {hh}:{mm}:{ss}")));
                rows[2] = Layouts.spacerHeight(5);
                final ContainerWidget[] idParts = new ContainerWidget[2];
                idParts[0] = Layouts.dimmedBox(new BoundTextElement(ScreenHelpers.createLabelComponent(style = outer.resolveType(), style), "ID (device): "));
                // A non-null vm on the target adds the suffix |VM, so an identifier abc is shown
                // as abc|VM.
                final TextElement idText = new BoundTextElement(ScreenHelpers.createLabelComponent(style = outer.resolveType(), style), r.target.getIdentifier() + (r.target.vm != null ? "|VM" : ""));
                idParts[1] = Layouts.dimmedBox(Layouts.verticalScroll(idText.getSize(), idText));
                rows[3] = new Layouts.HorizontalSpannedBox(".-", idParts);
                // Location falls back to the text <null> when the record has no range.
                rows[4] = new Layouts.HorizontalSpannedBox("........", Layouts.dimmedBox(new BoundTextElement(ScreenHelpers.createLabelComponent(style = outer.resolveType(), style), "IO: ")), new BoundTextElement(ScreenHelpers.createLabelComponent(style = outer.resolveType(), style), r.source.market + "/" + r.source.marketMode), Layouts.dimmedBox(new BoundTextElement(ScreenHelpers.createLabelComponent(style = outer.resolveType(), style), ", Sys: ")), new BoundTextElement(ScreenHelpers.createLabelComponent(style = outer.resolveType(), style), r.target.platform + " " + r.target.osVersion), Layouts.dimmedBox(new BoundTextElement(ScreenHelpers.createLabelComponent(style = outer.resolveType(), style), ", Ver: ")), new BoundTextElement(ScreenHelpers.createLabelComponent(style = outer.resolveType(), style), r.source.build.format()), Layouts.dimmedBox(new BoundTextElement(ScreenHelpers.createLabelComponent(style = outer.resolveType(), style), ", Loc: ")), new BoundTextElement(ScreenHelpers.createLabelComponent(style = outer.resolveType(), style), (r.range != null) ? r.range.toKey() : "<null>"));
                rows[5] = new ToolBar(ConstantNames.newQueue(style = outer.resolveType(), style), Orientation.HORIZONTAL);
                // Rows are appended, so display order follows the reversed loop.
                outer.lastLoginsSection.addLastChild(new Layouts.VerticalSpannedBox("......", rows), false);
            }
            // Each list is sized to the record count, the most distinct values possible; ipsAll,
            // ipInfos and slotsByIp stay index-aligned, as do deviceIds and slotsById.
            final ObjectList<String> ipsAll = new ObjectList((int)ids.list.size, 0);
            final ObjectList<Object> ipInfos = new ObjectList((int)ids.list.size, 0);
            final ObjectList<String> deviceIds = new ObjectList((int)ids.list.size, 0);
            final ObjectList<Loader.SlotHolder> slotsByIp = new ObjectList((int)ids.list.size, 0);
            final ObjectList<Loader.SlotHolder> slotsById = new ObjectList((int)ids.list.size, 0);
            final Loader.RootLoader rootLoader = Loader.RootLoader.createRoot();
            // This forward pass deduplicates with contains: records with IPs A, A, B start two IP
            // searches, one for A and one for B.
            for(int j = 0 ; (long)j < ids.list.size ; ++j) {
                final ReportRecord r2 = (ReportRecord)ids.get((long)j);
                final String did = r2.target.getIdentifier();
                if(!deviceIds.contains(did)) {
                    deviceIds.add(did);
                    // The new slot is last in its list, and a child loader bound to it searches
                    // logins by the device ID followed by *, with no IP.
                    slotsById.add(new Loader.SlotHolder());
                    ((ManagerSetImpl)outer.manager).network.userManager.findLogins(rootLoader.spawnChild(slotsById.get(slotsById.size - 1)), did + "*", null);
                }
                final String ip = r2.label;
                if(!ipsAll.contains(ip)) {
                    ipsAll.add(ip);
                    // ipInfos keeps the kind from the first record seen for each IP.
                    ipInfos.add(r2.kind);
                    // The IP search passes no ID pattern, only the exact IP.
                    slotsByIp.add(new Loader.SlotHolder());
                    ((ManagerSetImpl)outer.manager).network.userManager.findLogins(rootLoader.spawnChild(slotsByIp.get(slotsByIp.size - 1)), null, ip);
                }
            }
            // The MatchLoader receives every slot and the value lists together, through the root
            // loader that spawned each search.
            rootLoader.attachCallDone(new MatchLoader(this, slotsById, slotsByIp, deviceIds, ipsAll, ipInfos));
        }
        else {
            // With no records, each panel is cleared and shows only its n/a label.
            outer.lastLoginsSection.removeAllChildren();
            outer.matchIdsSection.removeAllChildren();
            outer.matchIpsSection.removeAllChildren();
            outer.lastLoginsSection.addLastChild(outer.lastLoginsNa, true);
            outer.matchIdsSection.addLastChild(outer.matchIdsNa, true);
            outer.matchIpsSection.addLastChild(outer.matchIpsNa, true);
        }
    }
}
