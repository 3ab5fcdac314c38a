/*
 * Runs a wall of posts. WallPresenter polls the server for posts newer than the newest one shown,
 * binds them to a WallViewBase and sends the newest seen region back as a read marker. WallView
 * builds the loading label, the post list and the composer row, and checks each post before
 * submitting it. Polling starts from updateHover when nextRefreshTime has passed or the cache has
 * a nonzero serverTime. A Loader root gathers the post batch, plus the stored read marker on a
 * first load. The batch then goes to processPosts, or first to WallPollCallback when owner
 * accounts must be fetched. nextRefreshTime is held at Long.MAX_VALUE while a poll is in flight;
 * processPosts, a failed load or a submit set it again.
 */
package app.wall;

import account.Account;
import account.AccountFilter;
import account.AccountTier;
import account.UserId;

import app.advice.FilledTextFieldView;
import app.advice.LabelView;
import app.advice.TextBlock;
import app.channel.ChannelApi;
import app.chat.rules.ChatWindowRules;
import app.network.CachingManager;
import app.economy.WallCosts;
import app.font.StyleParser;
import graphics.FrameEvent;
import app.ids.IdCache;
import app.ids.Region;
import app.ids.Wrapper;
import app.inventory.purchase.PayWithCoinsPage;
import app.inventory.purchase.TimestampScreen;
import app.layout.ScrollBar;
import app.layout2.WeightedLinearLayout;
import app.links.LinkFinder;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.log2.Log2;
import app.menu3.EditField;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.menu3.TextField;
import q2.Request;
import app.platform.PlatformInfo;
import app.posts.PostListCallback;
import app.posts.PostListController;
import app.render4.Callback;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.factory.SceneHost;
import app.scroll.FlingScroller;
import app.security.Permissions;
import app.serial.RecordWrapper;
import app.serial.VersionedWrapper;
import app.daemon.ManagerSetImpl;
import app.daemon.ManagerSet;
import app.session3.UserManager;
import app.store2.ObjectSet;
import app.text.TextSanitizer;
import app.time.Session;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.MessageType;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.wall2.WallCache;
import app.wall2.WallComponent;
import app.wall2.WallFetchCallback;
import app.wall2.WallRefreshCallback;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import markup.Translations;
import ui.formatting.FormattingPanel;

/**
 * Tracks one WallCache target at a time; each async result compares wallTarget with the cache it
 * started for and is dropped when they differ.
 */
public final class WallPresenter <W extends Wrapper.Holder> extends ViewDelegate {
   /**
    * Poll interval in milliseconds: 60000 ms is one minute between polls after a processed batch,
    * a failed load or a submit that was sent.
    */
   public final long refreshDelay = 60000L;
   /**
    * Applied to every post label in processPosts before the post is bound.
    */
   public final TextSanitizer sanitizer;
   /**
    * Cap on posts kept in the view and the page size asked for per poll; 25 until updatePageSize
    * sets 60 on large screens or 40 otherwise.
    */
   public int maxPosts;
   /**
    * Session time for the next poll; Long.MIN_VALUE makes the first updateHover poll at once, and
    * Long.MAX_VALUE stops time-based polling while a load runs.
    */
   public long nextRefreshTime;
   public WallCache<W> wallTarget;
   /**
    * Owners treated as already known; dispatchSuccess only fetches accounts for owners missing
    * from this set, which starts with room for 64 ids.
    */
   public final ObjectSet<UserId> recentUserIds;
   /**
    * Region of the newest post bound so far; null means nothing has loaded, so the next poll is an
    * initial one that also loads the stored read marker.
    */
   public Region newestCursor;
   /**
    * Read marker: the newest region loaded from the cache or sent to the server; posts whose
    * region covers it are bound as new.
    */
   public Region sentCursor;
   /**
    * Posts bound to the view, held at or below maxPosts by dropping the last entries.
    */
   public int pendingCount;

   public WallPresenter(WallViewBase view, WallCache<W> cache) {
      this(view, cache, AccountFilter.PASS_THROUGH);
   }

   public WallPresenter(WallViewBase view, WallCache<W> cache, AccountFilter filter) {
      super(view);
      this.sanitizer = TextSanitizer.INSTANCE;
      this.maxPosts = 25;
      this.recentUserIds = new ObjectSet<>(64);
      // The filter becomes the entry index's session, which bindPost asks whether an owner is
      // masked.
      view.setSettings(filter);
      synchronized(this) {
         RenderThreadCheck.check();
         // Switching away from an earlier target would clear its entries, account lists and known
         // owners first.
         if (this.wallTarget != null) {
            view.reload();
            view.clearAll();
            this.recentUserIds.clear();
         }

         view.setTarget(cache.key);
         view.setLoading(true);
         this.wallTarget = cache;
         // MIN_VALUE is below any session time, so the first updateHover polls at once, and the
         // null cursors make that poll an initial one.
         this.nextRefreshTime = Long.MIN_VALUE;
         this.newestCursor = null;
         this.sentCursor = null;
         this.pendingCount = 0;
      }

      // The component settings become the view's context, used by the posting checks in WallView
      // and passed to the entry store as config.
      view.setContext(((WallComponent) cache.base).settings);
      // Lets the view submit posts and read the current target back through currentTarget.
      view.setListener(new SubmitListener());
   }

   public final void updatePageSize() {
      boolean bigScreen = ((PlatformInfo) AppRegistry.Instances.current()).isLargeScreen();
      // Large screens keep 60 posts and others 40; the value caps both the list and the next
      // request's page size.
      this.maxPosts = bigScreen ? 60 : 40;
   }

   /**
    * Binds a loaded batch in reverse order, trims the view to maxPosts, advances newestCursor and,
    * when the read marker moves, stores it in the cache and sends it.
    */
   public final void processPosts(WallCache<W> cache, IdCache<RecordWrapper<W>, VersionedWrapper<W>> idCache, boolean isInitialCheck) {
      // Every binding, trimming and loading call below goes through this view.
      WallViewBase view = (WallViewBase) this.delegate;
      // A result for a cache that is no longer the target, or an empty batch, binds nothing but
      // still re-arms the timer below and clears loading on an initial check.
      if (this.wallTarget == cache && idCache.list.size > 0L) {
         int i;
         // Walk the batch from the last entry to the first.
         for(i = 0; (long)i < idCache.list.size; ++i) {
            // For a batch of size 3 the indexes read are 2, 1, 0.
            RecordWrapper<W> record = (RecordWrapper<W>) idCache.get(idCache.list.size - (long)i - 1L);
            // Only records whose region covers newestCursor are bound, so posts already shown are
            // skipped; before the first load every record is bound.
            if (this.newestCursor == null || record.region.covers(this.newestCursor)) {
               boolean isOwnPost = false;
               boolean canDelete = false;
               // Without a principal a post is neither the viewer's own nor deletable.
               if (((WallComponent) cache.base).getPrincipal() != null) {
                  WallComponent component = (WallComponent) cache.base;
                  isOwnPost = component.getPrincipal().equals(record.owner);
                  // When the settings allow flagged senders every post is deletable; otherwise the
                  // viewer needs an executable badge or a wall filter that accepts them for this
                  // key.
                  if (!ChatWindowRules.canSendFlagged(component.settings, false)) {
                     Permissions p = view.getUserBadge(component.getPrincipal());
                     if (p != null && p.canExecute()) {
                        canDelete = true;
                     } else {
                        UserId user = component.getPrincipal();
                        WallComponent.WallFilter filter = component.filter;
                        canDelete = filter != null && filter.accept(cache.key, user);
                     }
                  } else {
                     canDelete = true;
                  }
               }

               String text = record.label;
               // The label is replaced on the record itself, so bindPost and the entry store see
               // only sanitized text.
               record.label = this.sanitizer.sanitize(text);
               // A post counts as new when its region covers the last read marker that was
               // sent.
               view.bindPost(record, record.region.covers(this.sentCursor), isOwnPost, canDelete);
               // Counts every bound post, so the trim below knows how far the view is over
               // maxPosts.
               ++this.pendingCount;
            }
         }

         // The body runs before view.refresh each time: with pendingCount 43 and maxPosts 40 it
         // decrements three times and drops three last entries.
         for(; this.pendingCount > this.maxPosts; view.refresh()) {
            --this.pendingCount;
         }

         // Walks the batch in stored order and moves newestCursor to each region that covers the
         // current one.
         for(i = 0; (long)i < idCache.list.size; ++i) {
            if (((RecordWrapper<W>) idCache.get(i)).region.covers(this.newestCursor)) {
               this.newestCursor = ((RecordWrapper<W>) idCache.get(i)).region;
            }
         }

         // When the newest region covers the read marker, the marker moves up to it; the cache is
         // marked loaded with that region, and the region goes to the server.
         if (this.newestCursor.covers(this.sentCursor)) {
            Region region = this.newestCursor;
            this.sentCursor = region;
            VoidCallback.LoggingVoidCallback callback = VoidCallback.DEFAULT;
            RenderThreadCheck.check();
            cache.loaded = true;
            cache.data = region;
            // Zeroing serverTime stops updateHover from treating the cache as having a pending
            // server change.
            cache.serverTime = 0L;
            CachingManager component = cache.base;
            WallRefreshCallback refreshCallback = new WallRefreshCallback(cache, callback);
            ChannelApi service = (ChannelApi) component.delegate;
            UserId user = component.getPrincipal();
            // Sends the wall key, the new read marker and the principal; WallRefreshCallback gets
            // the cache and the default logging callback.
            service.sendRequest(refreshCallback, cache.key, region, user);
         }
      }

      // Re-arms the one-minute poll and replaces the Long.MAX_VALUE set when the poll began.
      this.nextRefreshTime = Session.now() + this.refreshDelay;
      // Only the initial batch swaps the loading label for the post panel.
      if (isInitialCheck) {
         ((WallViewBase) this.delegate).setLoading(false);
      }

   }

   @Override
   public final void updateHover(FrameEvent ec) {
      super.updateHover(ec);
      boolean isInitialCheck;
      Region fromPosition;
      final WallCache<W> cacheArg;
      // A pending server change forces a reload before the refresh delay runs out.
      if (this.nextRefreshTime < Session.now() || this.wallTarget != null && this.wallTarget.serverTime > 0L) {
         // The request asks for posts from the newest region already shown; a null cursor marks an
         // initial check.
         fromPosition = this.newestCursor;
         isInitialCheck = fromPosition == null;
         // Blocks time-based polling until processPosts or dispatchFailure sets a real time again.
         this.nextRefreshTime = Long.MAX_VALUE;
         cacheArg = this.wallTarget;
      } else {
         cacheArg = null;
         fromPosition = null;
         isInitialCheck = false;
      }

      if (cacheArg != null) {
         // Slots for the read marker and the post batch, read by the root's done callback below.
         final Loader.SlotHolder<Region> cursorSlot = new Loader.SlotHolder<>();
         final Loader.SlotHolder<IdCache<RecordWrapper<W>, VersionedWrapper<W>>> entrySlot = new Loader.SlotHolder<>();
         Loader.RootLoader root = Loader.RootLoader.createRoot();
         Wrapper.Holder postId = cacheArg.key;
         CachingManager comp = cacheArg.base;
         // An initial check also needs the read marker: it comes from the cache when already
         // loaded, or else from the server through WallFetchCallback.
         if (isInitialCheck) {
            ValueLoadCallback cursorLoad = root.spawnChild(cursorSlot);
            RenderThreadCheck.check();
            if (cacheArg.loaded) {
               cursorLoad.onSuccess(cacheArg.data);
            } else {
               ((WallComponent) comp).sendRequest(new WallFetchCallback(cacheArg, cursorLoad), postId);
            }
         }

         final ValueLoadCallback postLoad = root.spawnChild(entrySlot);
         // The page size sent is maxPosts at the time of the poll.
         long max = (long)this.maxPosts;
         PostListController listController = (PostListController) ((WallComponent) comp).entries;

         try {
            Request.Builder writer = listController.newRequest();
            // Fields are written in a fixed order the server reads them in: the byte 14, a zero
            // long, the page size, the wall key, the starting region (null on an initial check)
            // and a false flag.
            writer.writeByte((byte) 14);
            writer.writeLong(0L);
            writer.writeLong(max);
            listController.listSerializer.write(writer, postId);
            Region.serializer.write(writer, fromPosition);
            writer.writeBoolean(false);
            writer.send(new PostListCallback(listController, postLoad));
         } catch (Exception ex) {
            postLoad.onFailure(ex);
         }

         // Copies isInitialCheck into a final local for the anonymous callback.
         final boolean canFilter = isInitialCheck;
         root.attachCallDone(new VoidCallback.MainThreadVoidCallback() {
            @Override
            public final void dispatchSuccess() {
               // Results for a target that has since changed are ignored.
               if (WallPresenter.this.wallTarget == cacheArg) {
                  if (canFilter) {
                     // On an initial check the loaded read marker becomes sentCursor, so
                     // processPosts can flag posts covering it as new.
                     WallPresenter.this.sentCursor = (Region)cursorSlot.value;
                  }

                  IdCache<RecordWrapper<W>, VersionedWrapper<W>> idCache = entrySlot.value;
                  IdCache.ArrayStore<UserId> ids = null;

                  // Collect the post owners whose accounts are not known yet.
                  for(int i = 0; (long)i < idCache.list.size; ++i) {
                     RecordWrapper<W> wrapper = (RecordWrapper<W>) idCache.get(i);
                     UserId accountUser = wrapper.owner;
                     if (!WallPresenter.this.recentUserIds.contains(accountUser)) {
                        if (ids == null) {
                           // Allocated only when an unknown owner turns up, sized to the batch so
                           // it cannot overflow.
                           ids = new IdCache.ArrayStore<>(idCache.list.size);
                        }

                        // Each owner is fetched once even if it wrote several posts in the batch.
                        if (!ids.contains(wrapper.owner)) {
                           ids.add(wrapper.owner);
                        }
                     }
                  }

                  // Accounts and rights load in parallel under a second root; WallPollCallback
                  // gets both slots, the batch and the initial-check flag.
                  if (ids != null) {
                     Loader.SlotHolder userSlot = new Loader.SlotHolder<>();
                     Loader.SlotHolder rightsSlot = new Loader.SlotHolder<>();
                     Loader.RootLoader user = Loader.RootLoader.createRoot();
                     ValueLoadCallback userLoad = user.spawnChild(userSlot);
                     cacheArg.base.fetchArray((Callback) userLoad, ids);
                     ((WallComponent) cacheArg.base).settings.fetchUsers((Callback) user.spawnChild(rightsSlot), ids);
                     user.attachCallDone(new WallPollCallback(WallPresenter.this, cacheArg, userSlot, rightsSlot, idCache, canFilter));
                     // Returns here, so processPosts is not called directly when owners had to be
                     // fetched.
                     return;
                  }

                  // All owners known, so the batch is bound at once.
                  WallPresenter.this.processPosts(cacheArg, idCache, canFilter);
               }

            }

            @Override
            public final void dispatchFailure(Exception x) {
               Log2.debugError("Error loading wall posts.", x);
               // Retries a minute later instead of leaving polling blocked at Long.MAX_VALUE.
               WallPresenter.this.nextRefreshTime = Session.now() + WallPresenter.this.refreshDelay;
               if (canFilter) {
                  // Keeps newestCursor null after a failed first load, so the retry is initial
                  // again and reloads the read marker.
                  WallPresenter.this.newestCursor = null;
               }

            }
         });
      }

   }

   /**
    * Passes composer submissions from WallView to the channel service and sets the poll timer by
    * outcome.
    */
   public final class SubmitListener implements WallViewBase.WallListener {
      public final void onSubmit(WallCache<W> cacheArg, String text) {
         // Pushes the next poll a full minute out while the post is being sent.
         WallPresenter.this.nextRefreshTime = Session.now() + WallPresenter.this.refreshDelay;
         Callback.MainThreadCallback callback = new Callback.MainThreadCallback() {
            @Override
            public final void dispatchSuccess(Object obj) {
               // After a successful send, polls in one second so the new post shows soon.
               WallPresenter.this.nextRefreshTime = Session.now() + 1000L;
            }

            @Override
            public final void dispatchFailure(Exception x) {
               // After a failed send, polls again in five seconds.
               WallPresenter.this.nextRefreshTime = Session.now() + 5000L;
            }
         };
         CachingManager component = cacheArg.base;
         ChannelApi service = (ChannelApi) component.delegate;
         UserId user = component.getPrincipal();
         // Sends the target's key, the principal and the raw text through the channel service.
         service.openSession(callback, cacheArg.key, user, text);
      }

      public final WallCache<W> currentTarget() {
         return WallPresenter.this.wallTarget;
      }
   }

   /**
    * Binds its resolver to WallViewBase.typeKey.
    */
   public abstract static class WallViewType implements Resolvers.Resolver {
      @Override
      public final Resolvers.Lookup.TypeKey getType() {
         return WallViewBase.typeKey;
      }
   }

   public static final class WallView extends WallPresenter.WallViewBase {
      /**
       * Holds one child at a time: the loading label or the panel, swapped by setLoading.
       */
      public final WeightedLinearLayout container = Layouts.verticalBoxWithGap(2);
      public final PlainText loadingLabel;
      public final WeightedLinearLayout panel;
      public final ShadowPainter composer;
      public final EntryIndex index;
      public WallPresenter.WallViewBase.WallListener listener;
      public Wrapper.Holder target;
      public UserManager context;
      /**
       * While true, onActivate skips every account, length, spam and rate check; disablePosting
       * sets it false.
       */
      public boolean postingEnabled = true;
      /**
       * Becomes null once removeLoading moves the list content out of the scroller.
       */
      public FlingScroller scrollView;

      public WallView(Resolvers.Cache cache) {
         super(cache);
         StyleParser fonts = this.resolveType();
         TextBlock loadingStyle = CommonUtils.createThird(fonts, fonts);
         String loadingText = androidx.activity.result.ScreenHelpers.appendTranslation("loading[i18n]: loading", new StringBuilder(), "...");
         this.loadingLabel = new PlainText(loadingStyle, loadingText);
         this.panel = Layouts.verticalBoxWithGap(4);
         // The view starts on the loading label until setLoading(false).
         this.container.addLastChild(this.loadingLabel, true);
         StyleParser entryFonts = this.resolveType();
         FilledTextFieldView fieldView = new FilledTextFieldView<>(entryFonts);
         final VisibilityToggle textEntry = new VisibilityToggle(this, fieldView);
         // Placeholder text shown in the empty entry field.
         textEntry.setCompositionText(Translations.translate("Post[i18n]: Post") + "...");
         // Checks the text on activation, then submits it for free or after a coin confirmation.
         textEntry.listener = new TextField.KeyActionAdapter() {
            @Override
            public final void onActivate() {
               EditField field = (EditField) textEntry;
               String text = field.getText().toString();
               boolean canSend = false;
               if (WallView.this.postingEnabled || ChatWindowRules.canSendFlagged(WallView.this.context, false)) {
                  canSend = true;
               } else if (WallView.this.context.loginUser == null) {
                  Log2.error("Wall Message: trying to send with 'null' user account.");
               } else {
                  UserId user = WallView.this.context.loginUser.user;
                  // Time the entry store holds for this user, checked against the one-hour limit
                  // below.
                  Session userSession = ((EntryIndex.StoreHandler)WallView.this.index.delegate).find(user);
                  Account loginUser = WallView.this.context.loginUser;
                  // Any of the low three flag bits marks the account as restricted.
                  boolean banned = (loginUser.flags.flags & 7) != 0;
                  if (banned) {
                     ErrorDialogs.showMessage(MessageType.FAILURE, Translations.translate("RestrictedAccount[i18n]: Restricted Account"), Translations.translate("MessagingNotPossibleDueToFlagBanETC[i18n]: Posting here is not permitted by flagged or otherwise restricted accounts."));
                  } else {
                     AccountTier tier = loginUser.tier;
                     final boolean verified = tier != AccountTier.UNVERIFIED;
                     // Unverified accounts, and accounts whose mode is off, get the
                     // restricted-account message.
                     if (verified && WallView.this.context.loginUser.mode.isEnabled()) {
                        if (Session.now() - WallView.this.context.loginUser.createdAt.millis < 0 * 86400000L) {
                           ErrorDialogs.showMessage(MessageType.WARNING, Translations.translate("FreshAccount[i18n]: Fresh Account"), Translations.translateFormat("MessagingNotPossibleByNewAccountsETC[i18n]: Posting here is not permitted by new users. You can post once your account is {0}+ days old.", 0));
                        } else if (text.length() < 25) {
                           ErrorDialogs.showMessage(MessageType.WARNING, Translations.translate("ShortMessage[i18n]: Short Message"), Translations.translateFormat("MessageTooShortUseXETC[i18n]: The message is too short. Please write at least {0} characters to be able to post. Note that spamming the board will get you banned!", 25));
                        } else if (CommonUtils.charFromEnd(text, 1) == text.charAt(text.length() - 2) && CommonUtils.charFromEnd(text, 1) == text.charAt(text.length() - 3) && CommonUtils.charFromEnd(text, 1) == text.charAt(text.length() - 4)) {
                           ErrorDialogs.showMessage(MessageType.WARNING, Translations.translate("SpamMessage[i18n]: Spam Message"), Translations.translate("MessageAppearsToBeSpamETC[i18n]: The message appears to be spam. Note that spamming the board will get you banned!"));
                        } else if (userSession == null || userSession.millis <= Session.now() - 3600000L) {
                           canSend = true;
                        } else {
                           ErrorDialogs.showMessage(MessageType.WARNING, Translations.translate("TooManyMessages[i18n]: Too Many Messages"), Translations.translateFormat("TooManyMessagesInXHETC[i18n]: Too many messages. You are allowed one message every {0}h.", 1));
                        }
                     } else {
                        ErrorDialogs.showMessage(MessageType.FAILURE, Translations.translate("RestrictedAccount[i18n]: Restricted Account"), Translations.translate("MessagingNotPossibleDueToFlagBanETC[i18n]: Posting here is not permitted by flagged or otherwise restricted accounts."));
                     }
                  }
               }

               if (canSend) {
                  // The field is cleared and unfocused before the send, whether or not a payment
                  // follows.
                  field.setText("");
                  field.setFocused(false);
                  // The cast relies on the presenter's constructor installing a SubmitListener.
                  final WallPresenter.SubmitListener listener = (WallPresenter.SubmitListener) WallView.this.listener;
                  WallCache cacheArg = listener.currentTarget();
                  if (cacheArg != null) {
                     // Without the game services no cost applies and the post is submitted
                     // directly.
                     ManagerSet globals = SceneHost.SceneGlobals.gameService;
                     if (globals != null) {
                        WallCosts costs = ((ManagerSetImpl)globals).config.getWallCosts();
                        Wrapper.Holder key = cacheArg.key;
                        // Posting on the main wall (no key) and posting links may each cost coins.
                        long specialCost = key == null && costs.mainWallCost > 0L ? costs.mainWallCost : 0L;
                        // Link cost does not apply on user walls; a null key is not a UserId, so
                        // links on the main wall are charged.
                        long linkCost = costs.linkCost > 0L && LinkFinder.containsLink(text) && !(key instanceof UserId) ? costs.linkCost : 0L;
                        // With mainWallCost 10 and linkCost 5, a link on the main wall costs 15
                        // and shows the combined message; the same text on another non-user wall
                        // costs 5.
                        long cost = linkCost + specialCost;
                        if (cost > 0L) {
                           boolean special = specialCost > 0L;
                           boolean linking = linkCost > 0L;
                           // The confirmation page gets the message, the total cost and an
                           // ActionTask with the listener, target, text and services.
                           PayWithCoinsPage.show(MarkupUtils.sanitize(Translations.translate(special && linking
                                 ? "WallEntryCostSpecialAndLinkingETC[i18n]: You need to spend coins in order to {TINT:ff11beff}post a link{/TINT} on the main wall. Please confirm if you would like to continue."
                                 : special
                                 ? "WallEntryCostSpecialETC[i18n]: You need to spend coins in order to {TINT:ff11beff}post on the main wall{/TINT}. Please confirm if you would like to continue."
                                 : linking
                                 ? "WallEntryCostLinkingETC[i18n]: You need to spend coins in order to {TINT:ff11beff}post a link{/TINT}. Please confirm if you would like to continue."
                                 : null)), cost, new ActionTask(listener, cacheArg, text, globals));
                        } else {
                           listener.onSubmit(cacheArg, text);
                        }
                     } else {
                        listener.onSubmit(cacheArg, text);
                     }
                  }
               }

            }
         };
         this.panel.addLastChild(textEntry, false);
         FormattingPanel formattingPanel = new FormattingPanel((FormattingPanel.FormattingPanelBase)this.resolve(FormattingPanel.FormattingPanelBase.TYPE_KEY));
         // Shows the cost the current text would incur, using the same formula as onActivate and
         // recomputed each frame.
         TimestampScreen timestampScreen = new TimestampScreen((TimestampScreen.TimestampPresenter)this.resolve(TimestampScreen.TimestampPresenter.type)) {
            @Override
            public final void updateHover(FrameEvent ec) {
               ManagerSet globals = SceneHost.SceneGlobals.gameService;
               if (globals != null) {
                  WallCosts costs = ((ManagerSetImpl)globals).config.getWallCosts();
                  Wrapper.Holder key = WallView.this.target;
                  CharSequence text = ((EditField) textEntry).getText();
                  long specialCost = key == null && costs.mainWallCost > 0L ? costs.mainWallCost : 0L;
                  this.setTimestamp((costs.linkCost > 0L && LinkFinder.containsLink(text) && !(key instanceof UserId) ? costs.linkCost : 0L) + specialCost);
               }

               super.updateHover(ec);
            }
         };
         // Composer row: edge spacers, formatting panel, cost display, a spacer, the counter label
         // and its value.
         ContainerWidget[] row = new ContainerWidget[8];
         row[0] = Layouts.spacerWidth(5);
         row[1] = formattingPanel;
         row[2] = Layouts.spacerWidth(10);
         // Shows the cost display only when the current text would cost coins, and hides it when
         // no game services exist.
         row[3] = new Layouts.Spacer(timestampScreen) {
            @Override
            public final void updateHover(FrameEvent ec) {
               ManagerSet globals = SceneHost.SceneGlobals.gameService;
               if (globals != null) {
                  WallCosts costs = ((ManagerSetImpl)globals).config.getWallCosts();
                  Wrapper.Holder key = WallView.this.target;
                  CharSequence text = ((EditField) textEntry).getText();
                  long specialCost = key == null && costs.mainWallCost > 0L ? costs.mainWallCost : 0L;
                  long cost = (costs.linkCost > 0L && LinkFinder.containsLink(text) && !(key instanceof UserId) ? costs.linkCost : 0L) + specialCost;
                  // INVISIBLE_GONE hides the cost display when posting is free.
                  this.child.setVisibility(cost > 0L ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
               } else {
                  this.child.setVisibility(VisibilityState.INVISIBLE_GONE);
               }

               super.updateHover(ec);
            }
         };
         row[4] = Layouts.spacer();
         StyleParser labelFonts = this.resolveType();
         LabelView labelStyle = CommonUtils.createSecond(labelFonts, labelFonts);
         row[5] = Layouts.dimmedBox(new TextElement(labelStyle, "[#]: "));
         StyleParser counterFonts = this.resolveType();
         LabelView counterStyle = CommonUtils.createSecond(counterFonts, counterFonts);
         // Counter bound to the text entry it reports on.
         row[6] = new CounterLabel(counterStyle, textEntry);
         row[7] = Layouts.spacerWidth(5);
         // The pattern has eight characters, one per entry of row, with '-' at the position of
         // Layouts.spacer().
         Layouts.HorizontalSpannedBox rowBox = new Layouts.HorizontalSpannedBox("....-...", row);
         this.composer = new ShadowPainter(rowBox);
         // The composer row starts hidden.
         this.composer.setVisibility(VisibilityState.INVISIBLE_GONE);
         this.panel.addLastChild(this.composer, false);
         // Entry index backed by the store handler from the resolver cache; its three lists hold
         // owner accounts, badges and second accounts at matching indexes.
         this.index = new EntryIndex<>((EntryIndex.StoreHandler)cache.get(EntryIndex.StoreHandler.typeFactory));
         this.index.callback = new EntryIndex.Callback() {};
         StyleParser scrollFonts = this.resolveType();
         ScrollBar scrollStyle = androidx.activity.result.ScreenHelpers.createScrollBar(scrollFonts, scrollFonts);
         // The list scrolls inside the panel; removeLoading can later unwrap it.
         this.panel.addLastChild(this.scrollView = new FlingScroller(scrollStyle, this.index), true);
      }

      @Override
      public final void setTarget(Wrapper.Holder holder) {
         this.target = holder;
      }

      @Override
      public final void setSettings(AccountFilter user) {
         // The filter stored here is the one bindPost asks whether to mask an owner.
         this.index.session = user;
      }

      @Override
      public final void setContext(UserManager settings) {
         ((EntryIndex.StoreHandler)this.index.delegate).setConfig(settings);
         this.context = settings;
      }

      @Override
      public final void setListener(WallPresenter.SubmitListener listener) {
         this.listener = listener;
      }

      @Override
      public final void updateEntry(Account user, Permissions badge, Account location) {
         if (user != null) {
            // The three lists stay index-aligned: an existing owner is updated in all three, and a
            // new one is appended to all three.
            int idx = this.index.pending.indexOf(user, false);
            if (idx >= 0) {
               this.index.pending.set(idx, user);
               this.index.tracks.set(idx, badge);
               this.index.queue.set(idx, location);
            } else {
               this.index.pending.add(user);
               this.index.tracks.add(badge);
               this.index.queue.add(location);
            }
         }

      }

      @Override
      public final void updatePostState(VersionedWrapper wrapper, boolean active) {
         ((EntryIndex.StoreHandler)this.index.delegate).setActive(wrapper, active);
      }

      @Override
      public final void reload() {
         ((EntryIndex.StoreHandler)this.index.delegate).reset();
      }

      @Override
      public final void setLoading(boolean loading) {
         // Swaps the single child so exactly one of the loading label and the panel shows.
         this.container.removeAllChildren();
         this.container.addLastChild(loading ? this.loadingLabel : this.panel, true);
      }

      @Override
      public final void removeLoading() {
         // Runs once: the scroller's content moves straight into the panel and scrollView becomes
         // null, so later calls do nothing.
         FlingScroller scroll = this.scrollView;
         if (scroll != null) {
            ContainerWidget content = scroll.getChild();
            scroll.setChild(null);
            WeightedLinearLayout panel = this.panel;
            panel.removeChild(this.scrollView);
            this.scrollView = null;
            panel.addLastChild(content, true);
         }

      }

      @Override
      public final void addPost(VersionedWrapper wrapperToAdd) {
         ((EntryIndex.StoreHandler)this.index.delegate).removeEntry(wrapperToAdd);
      }

      @Override
      public final void refresh() {
         ((EntryIndex.StoreHandler)this.index.delegate).removeLast();
      }

      @Override
      public final void clearAll() {
         EntryIndex postList = this.index;
         postList.pending.clear();
         postList.tracks.clear();
         postList.queue.clear();
      }

      @Override
      public final Permissions getUserBadge(UserId key) {
         Permissions permissions = null;

         for(int i = 0; i < this.index.pending.size; ++i) {
            Account account = (Account)this.index.pending.get(i);
            if (account.user.equals(key)) {
               permissions = (Permissions)this.index.tracks.get(i);
               break;
            }
         }

         return permissions;
      }

      @Override
      public final void bindPost(RecordWrapper wrapper, boolean isNew, boolean isOwnPost, boolean canDelete) {
         EntryIndex postList = this.index;
         Account userAccount = null;
         Permissions userBadge = null;
         Account previousAccount = null;
         if (wrapper.owner != null) {
            for(int i = 0; i < postList.pending.size; ++i) {
               Account account = (Account)postList.pending.get(i);
               if (account.user.equals(wrapper.owner)) {
                  userAccount = (Account)postList.pending.get(i);
                  userBadge = (Permissions)postList.tracks.get(i);
                  previousAccount = (Account)postList.queue.get(i);
                  break;
               }
            }
         }

         // A post with no owner or an unknown owner is checked with a null user.
         boolean masked = postList.session.isHidden(userAccount != null ? userAccount.user : null);
         if (masked) {
            userAccount = postList.session.adjust(userAccount);
            // A masked owner's executable badge shows as READ_WRITE, and the second account is
            // dropped.
            userBadge = userBadge.canExecute() ? Permissions.READ_WRITE : userBadge;
            previousAccount = null;
         }

         ((EntryIndex.StoreHandler)postList.delegate).update(wrapper, isNew, userAccount, userBadge, previousAccount, isOwnPost, canDelete, masked);
      }

      @Override
      public final ContainerWidget getTarget() {
         return this.container;
      }

      @Override
      public final void disablePosting() {
         this.postingEnabled = false;
      }
   }

   /**
    * Contract the presenter drives; typeKey resolves it through WallViewFactory.
    */
   public abstract static class WallViewBase extends ViewDelegate.ChildLookup {
      public static final Resolvers.Lookup.TypeKey typeKey = new Resolvers.Lookup.TypeKey() {
         @Override
         public final Resolvers.Resolver createResolver() {
            return new WallViewFactory();
         }
      };

      public WallViewBase(Resolvers.Cache cache) {
         super(cache);
      }

      public abstract void setTarget(Wrapper.Holder target);

      public abstract void setLoading(boolean loading);

      public abstract void removeLoading();

      public abstract Permissions getUserBadge(UserId user);

      public abstract void clearAll();

      public abstract void reload();

      public abstract void disablePosting();

      public abstract void addPost(VersionedWrapper wrapper);

      public abstract void bindPost(RecordWrapper wrapper, boolean isNew, boolean isOwnPost, boolean canDelete);

      public abstract void updatePostState(VersionedWrapper wrapper, boolean active);

      public abstract void refresh();

      public abstract void updateEntry(Account user, Permissions badge, Account location);

      public abstract void setSettings(AccountFilter filter);

      public abstract void setContext(UserManager settings);

      public abstract void setListener(WallPresenter.SubmitListener listener);

      /**
       * Declares no methods; WallView casts its listener to SubmitListener to submit and read the
       * target.
       */
      public interface WallListener {
      }
   }
}
