/*
 * Completes a game session on the main thread once its data has loaded, then reports the session
 * to the parent's callback. It builds the session's account and clan lookup tables from the loaded
 * lists, installs two account filters, and attaches the world, a visibility filter and a
 * pathfinder. A failure skips all of this and goes straight to that callback. Which filters are
 * installed depends on whether the tournament format allows draws; without draws both are the
 * pass-through filter.
 */
package app.game4;

import account.Account;
import account.AccountFilter;
import account.UserId;
import app.bytes.AbstractByteWriter;
import app.channel2.ChannelSpec;
import app.channel2.ChannelView;
import app.chat.rules.ChatWindowRules;
import app.decor.AlignedWrapper;
import app.decor.NullElement;
import app.font2.FontFactory;
import app.ids.IdCache;
import app.loader.Loader.SlotHolder;
import app.model3.Group;
import app.model3.Unit;
import app.movie.ProxyPict;
import app.profile2.Gender;
import app.render4.VoidCallback.MainThreadVoidCallback;
import search.AStarPathfinder;
import app.store2.IdMap;
import app.view.ViewFilter;
import com.android.billingclient.api.ClientHelpers;
import game.ai.AiDifficulty;
import game.ai.AiStateCache;
import game.room.WorldSession;
import worldstate.GameWorld;

public final class GameInitializer extends MainThreadVoidCallback {

	public GameInitializer(
		WorldLoadCallback parent,
		IdCache.ArrayStore config,
		SlotHolder players,
		SlotHolder entities,
		ChannelView world) {
		super();
		this.parent = parent;
		this.config = config;
		this.players = players;
		this.entities = entities;
		this.world = world;
	}

	public final WorldLoadCallback parent;
	public final IdCache.ArrayStore config;
	public final SlotHolder players;
	public final SlotHolder entities;
	public final ChannelView world;

	@Override
	public final void dispatchFailure(Exception error) {
		parent.callback.onFailure(error); }

	@SuppressWarnings("unchecked")
	@Override
	public final void dispatchSuccess() {
		WorldSession context =
			parent.world;
		GameSession target =
			parent.owner;
		// Capacity is sized from config rather than the players list and capped at 128 plus 2: 10
		// entries give 12, and 200 give 130.
		int size =
			(int)(long)(config.list.size);
		target.accountCache =
			new IdMap<>(Math.min(128, size) + 2);
		for (int i = 0; i < ((IdCache) players.value).list.size; i++) {
			Account info =
				(Account) ((IdCache) players.value).get((long) i);
			target.accountCache.put(
				info.user, info);
		}
		// The logged-in user is put in after the loop, so their account is present even when the
		// players list lacks it.
		target.accountCache.put(
			context.getConnection().loginUser.user,
			context.getConnection().loginUser);
		int clanSize =
			(int)(long)(config.list.size);
		// Example: 9 config entries give 9/3 + 2 = 5, and 300 give min(32, 100) + 2 = 34.
		target.clanCache =
			new IdMap<>(Math.min(32, clanSize / 3) + 2);
		// config and entities are read at the same index, so entry i of entities is stored under
		// the user at config i; null accounts are skipped.
		for (int i = 0; i < config.list.size; i++) {
			UserId playerId =
				(UserId) config.get((long) i);
			Account info =
				(Account) ((IdCache) entities.value).get((long) i);
			if (info != null) target.clanCache.put(
				playerId, info);
		}
		if (context.loader.worldInfo.format.allowDraw) {
			boolean anonymize =
				ChatWindowRules.canSendFlagged(context.getConnection(), false);
			// Taken after accountCache is filled, so the size includes the login user, with 32
			// added on top.
			final int tier = target.accountCache.size + 32;
			target.accessLevel =
				new AbstractByteWriter(tier) {
					@Override
					public final ProxyPict resolveValue(UserId key, Gender variant) {
						final ai.GameSession instance =
							(ai.GameSession) parent.owner;
						Unit context =
							instance.getWorld().withFilter(key);
						ProxyPict result = null;
						if (context != null) {
							Group.GroupHandles nation =
								instance.engine.getNationInfo(context.definition);
							// Centers the nation image in a 50-unit square with integer halves, so
							// a width of 31 gives padX 9. The vertical padding is shifted by one:
							// a height of 40 gives padY 5, which is passed as 4 and 6.
							int padX = (50 - nation.primary.getWidth()) / 2;
							int padY = (50 - nation.primary.getHeight()) / 2;
							result = new ProxyPict(
								null,
								FontFactory.createPadded(
									nation.primary,
									padX,
									padX,
									padY - 1,
									padY + 1));
						}
						return result; }
					@Override
					public final String keyFor(UserId user) {
						final ChannelSpec unit = parent.owner.getWorld().withFilter(user);
						return (unit != null)? unit.toString() : "anon"; }
					// Hides any user whenever anonymize is false or the session has rules, the
					// current player included, unlike bannedAccounts.
					@Override
					public final boolean isHidden(UserId user) {
						return (!anonymize) ||
							parent.owner.getRules() != null; }
					/** Nothing is buffered: this writer only filters accounts. */
					@Override
					public final void finishWrite() { } };
			target.bannedAccounts =
				new AbstractByteWriter(tier) {
					@Override
					public final ProxyPict resolveValue(UserId key, Gender variant) {
						// A null variant falls back to Gender.M, both for the provider slot and
						// for the perDifficulty lookup below.
						int index = ((variant != null)?
							variant.ordinal() : Gender.M.ordinal());
						// providers is a static array, so the ProxyPict built here is shared
						// across sessions, and each call only replaces its child.
						ProxyPict result = AiStateCache.providers[index];
						if (result == null) {
							result = new ProxyPict(null, new AlignedWrapper());
							AiStateCache.providers[index] = result; }
						((AlignedWrapper) result.fallback).setChild(
							(AiStateCache.perDifficulty[(variant != null)?
								variant.ordinal() :
								Gender.M.ordinal()]
								!= null)?
								AiStateCache.perDifficulty[(variant != null)?
									variant.ordinal() :
									Gender.M.ordinal()] :
									NullElement.INSTANCE);
						return result; }
					@Override
					public final String keyFor(UserId user)
						{ return "anon"; }
					// Never hides a null user, the current player or an AI game user; every other
					// user follows the same rule as accessLevel.
					@Override
					public final boolean isHidden(UserId user) {
						return user != null &&
						!user.equals(parent.owner.getCurrentPlayer().user) &&
						!AiDifficulty.isAiGame(user) &&
						(
							!anonymize ||
							parent.owner.getRules() != null
						); }
					/** Nothing is buffered: this writer only filters accounts. */
					@Override
					public final void finishWrite() { } };
		}
		else {
			// Without draws, both filters are the same pass-through object.
			target.bannedAccounts =
			target.accessLevel =
				AccountFilter.PASS_THROUGH; }
		final ChannelView source =
			world;
		// world must be set before the pathfinder reset below, which reads the board's width,
		// height and wrapping from it.
		target.world =
			(GameWorld)source;
		target.activeEntry = null;
		target.spectatorMode = ClientHelpers.watchDirectly;
		target.account = null;
		((ai.GameSession)(target)).view =
			new ViewFilter.RestrictedVisibility((ai.GameSession)(target));
		((ai.GameSession)(target)).controller = new AStarPathfinder();
		((ai.GameSession)(target)).controller.reset(new ai.CoreRef(((ai.GameSession)(target))),
			((ai.GameSession)(target)).world.board.width,
			((ai.GameSession)(target)).world.board.height,
			((ai.GameSession)(target)).world.board.wrapping);
		// pendingState is cleared before updateState, and the parent callback hears of the session
		// only after every field is set.
		target.pendingState = null;
		target.updateState();
		parent.callback.onSuccess(target);
	}

}
