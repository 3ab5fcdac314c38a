/*
 * Fills the editor once both load requests have finished. On success it sorts the loaded entries
 * by key and gathers the distinct keys of flagged entries into a sorted type dropdown headed by an
 * all-types item. It then installs RefreshCallback on that dropdown, adds each flagged entry to
 * the StylePanel and selects the requested pair. On failure it logs the error and, while the
 * editor is still attached, schedules a RetryTask that repeats the whole load.
 */
package app.avatar3;

import account.UserId;
import app.account.ArrayUtil;
import app.avatar2.AvatarType;
import app.avatar2.RankedUser;
import app.avatar2.TypeBreedPair;
import app.daemon.ManagerSet;
import app.ids.IdCache;
import app.loader.Loader;
import app.log2.Log2;
import markup.MarkupUtils;
import markup.Translations;
import app.menu3.Dropdown2;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import app.store2.UniqueCache;

import java.util.Arrays;

public final class AvatarLoadTask extends VoidCallback.MainThreadVoidCallback {
    public final AvatarEditorScreen.AvatarEditorPresenter presenter;

    public final Loader.SlotHolder slot1;
    public final TypeBreedPair pair;

    public final Loader.SlotHolder slot2;

    public final ManagerSet manager;

    public final UserId session;

    public final AvatarType.TypeId typeId;

    public AvatarLoadTask(AvatarEditorScreen.AvatarEditorPresenter presenter,
                          Loader.SlotHolder recentLoad, TypeBreedPair avatarId,
                          Loader.SlotHolder status, ManagerSet manager, UserId session,
                          AvatarType.TypeId typeId) {
        this.presenter = presenter;
        this.slot1 = recentLoad;
        this.pair = avatarId;
        this.slot2 = status;
        this.manager = manager;
        this.session = session;
        this.typeId = typeId;
    }

    @Override
    public final void dispatchFailure(Exception exception) {
        Log2.errorCause("Error loading avatar makers.", exception);
        // Retries are scheduled only for an attached editor, so closing the panel stops the retry
        // loop.
        if (this.presenter.content.isAttached()) {
            AppRegistry.SystemAccess.enqueue(new RetryTask(this));
        }
    }

    @Override
    public final void dispatchSuccess() {
        AvatarEditorScreen.AvatarEditorPresenter presenter = this.presenter;
        // The footer replaces the loading header before the lists are filled.
        presenter.content.removeAllChildren();
        presenter.content.addLastChild(presenter.footer, true);
        Object all = this.slot1.value;
        NameComparator comparator = new NameComparator();
        ((IdCache) all).list.sort(comparator);
        // distinct types of the visible entries
        UniqueCache unique = new UniqueCache<>(32);
        int index1 = 0;
        while ((long) index1 < ((IdCache) this.slot1.value).list.size) {
            Object entry = ((IdCache) this.slot1.value).get((long) index1);
            RankedUser user = (RankedUser) entry;
            if (user.flagged) {
                unique.add(user.getKey());
            }
            index1++;
        }
        ObjectList order = unique.list;
        // Sorting the backing array up to size keeps each getAt index equal to its dropdown
        // position minus one, which RefreshCallback depends on.
        Arrays.sort(order.items, 0, order.size);
        Dropdown2 typeList = presenter.list;
        typeList.clearItems();
        Dropdown2 dropdown = typeList;
        dropdown.addItemWithIcons(MarkupUtils.parseOptionH(Translations.translate(
                "allTypes[i18n]: all types")), null, null);
        // All types starts out selected and stays so unless a later type equals the requested
        // pair.
        typeList.selectLast();
        int typeIndex = 0;
        TypeBreedPair selected = this.pair;
        while (typeIndex < order.size) {
            TypeBreedPair candidate = (TypeBreedPair) unique.getAt(typeIndex);
            CharSequence str = MarkupUtils.sanitize(candidate.describe());
            Dropdown2 itemList = typeList;
            itemList.addItemWithIcons(str, null, null);
            // A match moves the selection to the item just added. For example, a pair at sorted
            // index 2 selects dropdown position 3.
            if (ArrayUtil.equal(candidate, selected)) {
                itemList.selectLast();
            }
            typeIndex++;
        }
        // The listener is installed only after the items and the initial selection have been set.
        typeList.listener = new RefreshCallback(this, unique);
        int userIndex = 0;
        StylePanel stylePanel = presenter.menu;
        while ((long) userIndex < ((IdCache) this.slot1.value).list.size) {
            RankedUser user = (RankedUser) ((IdCache) this.slot1.value).get((long) userIndex);
            if (user.flagged) {
                // Whether the status store contains this entry's key becomes the second argument
                // to addItem.
                boolean contains = ((IdCache.ArrayStore) this.slot2.value).contains(user.key);
                stylePanel.styleCache
                        .add(user);
                ((StylePanel.StyleListBase) stylePanel.delegate)
                        .addItem(user, contains);
                // Locked entries are still listed, but their keys are not added to pendingLoads.
                if (!user.locked) {
                    TypeBreedPair pair = user.getKey();
                    presenter.pendingLoads
                            .add(pair);
                }
            }
            userIndex++;
        }
        ((StylePanel.StyleListBase) stylePanel.delegate).select(selected);
    }
}
