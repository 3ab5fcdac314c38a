/*
 * Reacts to a new choice in a GameScreen action dropdown. It first resets every option row to
 * hidden and its inputs to defaults, then shows only the row the chosen action needs. Proposal
 * kinds, declaring war and cancelling a relation also compute happiness changes for both sides,
 * either through DiplomaticTopicEffect or from the world's GameConfig, and show them in the effect
 * row. While no action is selected, nothing changes.
 */
package app.diplomacy2;

import ai.AiHost;
import app.ai.action.DiplomaticTopicEffect;
import app.config.GameConfig;
import app.error.UncheckedException;
import app.menu3.Dropdown2;
import app.model3.Pair.RemoteEvent.RemoteEventKind;
import app.model3.DiplomaticStance;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;

public final class RelationPanelUpdater implements Dropdown2.DropdownListener {
	public final GameScreen state;
	public final AiHost game;
	public RelationPanelUpdater(final GameScreen state, final AiHost game) {
		this.state = state;
		this.game = game;
	}
	@Override public final void onChange() {
		final GameScreen state = this.state;
		// A negative index means no action is chosen, and the panel is left as it is.
		if (state.actionSelect.selectedIndex >= 0) {
			state.messageRow.setVisibility(VisibilityState.INVISIBLE_GONE);
			state.textMessageRow.setVisibility(VisibilityState.INVISIBLE_GONE);
			state.effectRow.setVisibility(VisibilityState.INVISIBLE_GONE);
			state.turnHappinessPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
			state.warRow.setVisibility(VisibilityState.INVISIBLE_GONE);
			// Each reset selector or list has its listener notified right away, so widgets that
			// depend on it reset too.
			state.targetSelector.select(null);
			state.targetSelector.listener.onChange();
			state.tradeRow.setVisibility(VisibilityState.INVISIBLE_GONE);
			state.tradeBuyList.setSelectedIndex(0);
			state.tradeBuyList.listener.onChange();
			state.tradeSellBox.setCount(0);
			state.tradeBuyBox.setCount(0);
			state.supportRow.setVisibility(VisibilityState.INVISIBLE_GONE);
			state.supportList.setSelectedIndex(0);
			state.supportList.listener.onChange();
			state.supportBox.setCount(0);
			// Always ENABLED at this point because of the outer check; the cases below that need
			// extra input disable it again.
			state.sendButton.setEnabledState(state.actionSelect.selectedIndex >= 0 ? EnabledState.ENABLED : EnabledState.DISABLED);
			final GameConfig config = game.getWorld().board.zones;
			boolean updateEffect = false;
			int selfValue=0, otherValue=0;
			// optionList holds either RemoteEventKind values or GameScreen option constants, at
			// the same index as actionSelect.
			final Object kind = state.optionList.get(state.actionSelect.selectedIndex);
			if (kind instanceof RemoteEventKind) {
				// Cases are the ordinals of the proposal kinds.
				switch(((RemoteEventKind)kind).ordinal()) {
					case 0:
						// scoreForFirstParty yields selfValue for game.getRules(), and
						// scoreForSecondParty yields otherValue for the selected nation.
						selfValue = DiplomaticTopicEffect.scoreForFirstParty(game.getWorld(), game.getRules(), state.selectedNation, RemoteEventKind.ALLIANCE); otherValue = DiplomaticTopicEffect.scoreForSecondParty(game.getWorld(), game.getRules(), state.selectedNation, RemoteEventKind.ALLIANCE); updateEffect = true;
						break;
					case 1:
						selfValue = DiplomaticTopicEffect.scoreForFirstParty(game.getWorld(), game.getRules(), state.selectedNation, RemoteEventKind.PEACE); otherValue = DiplomaticTopicEffect.scoreForSecondParty(game.getWorld(), game.getRules(), state.selectedNation, RemoteEventKind.PEACE); updateEffect = true;
						break;
					case 2:
						selfValue = DiplomaticTopicEffect.scoreForFirstParty(game.getWorld(), game.getRules(), state.selectedNation, RemoteEventKind.SUBMIT_DEMAND); otherValue = DiplomaticTopicEffect.scoreForSecondParty(game.getWorld(), game.getRules(), state.selectedNation, RemoteEventKind.SUBMIT_DEMAND); updateEffect = true;
						break;
					case 3:
						selfValue = DiplomaticTopicEffect.scoreForFirstParty(game.getWorld(), game.getRules(), state.selectedNation, RemoteEventKind.SUBMIT_OFFER); otherValue = DiplomaticTopicEffect.scoreForSecondParty(game.getWorld(), game.getRules(), state.selectedNation, RemoteEventKind.SUBMIT_OFFER); updateEffect = true;
						break;
					// Ordinals 4 through 9 are all scored as CEASE_FIRE_2 rather than as their own
					// kind.
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						selfValue = DiplomaticTopicEffect.scoreForFirstParty(game.getWorld(), game.getRules(), state.selectedNation, RemoteEventKind.CEASE_FIRE_2); otherValue = DiplomaticTopicEffect.scoreForSecondParty(game.getWorld(), game.getRules(), state.selectedNation, RemoteEventKind.CEASE_FIRE_2); updateEffect = true;
						break;
					case 10:
					case 11:
						// Cases 10 to 14 show their extra input row and disable sending;
						// updateEffect stays false, so the effect row stays hidden.
						state.supportRow.setVisibility(VisibilityState.VISIBLE);
						state.sendButton.setEnabledState(EnabledState.DISABLED);
						break;
					case 12:
					case 13:
						state.tradeRow.setVisibility(VisibilityState.VISIBLE);
						state.sendButton.setEnabledState(EnabledState.DISABLED);
						break;
					case 14:
						state.warRow.setVisibility(VisibilityState.VISIBLE);
						state.sendButton.setEnabledState(EnabledState.DISABLED);
						break;
					default:
						break;
				}
			}
			else {
				// Message options only reveal one of the two message rows and produce no effect
				// values.
				if (kind == GameScreen.OPTION_SEND_ENABLED || kind == GameScreen.OPTION_SEND_DISABLED) {
					if (kind == GameScreen.OPTION_SEND_ENABLED)
						state.messageRow.setVisibility(VisibilityState.VISIBLE);
					else
						state.textMessageRow.setVisibility(VisibilityState.VISIBLE);
				}
				else if (kind == GameScreen.OPTION_DECLARE_WAR) {
					// selfValue grows with the selected nation's current wars. With
					// declareWarEnemiesModifier -2, three AT_WAR relations and declareWar -5,
					// selfValue is -2*3 + -5 = -11.
					final int atWar = state.selectedNation.armor.count(DiplomaticStance.AT_WAR);
					selfValue = config.declareWarEnemiesModifier * atWar + config.declareWar;
					otherValue = config.declaredWarUpon;
					updateEffect = true;
					state.turnHappinessPanel.setVisibility(VisibilityState.VISIBLE);
				}
				else if (kind == GameScreen.OPTION_CANCEL_RELATION) {
					// The stance is read from game.getRules() toward the selected nation. The
					// protector cases pair crosswise, so cancelWithProtector goes with
					// cancelByProtectorate and cancelWithProtectorate with cancelByProtector.
					final DiplomaticStance stance = game.getRules().armor.getRelation(state.selectedNation);
					// Only alliance, peace, protector and protectorate relations can be cancelled; any other stance
					// means the option should not have been offered and throws.
					switch(stance) {
						case ALLIANCE:
							selfValue = config.cancelAlliance;
							otherValue = config.allianceCancelled;
							break;
						case AT_PEACE:
							selfValue = config.cancelPeaceTreaty;
							otherValue = config.peaceTreatyCancelled;
							break;
						case PROTECTOR:
							selfValue = config.cancelWithProtector;
							otherValue = config.cancelByProtectorate;
							break;
						case PROTECTORATE:
							selfValue = config.cancelWithProtectorate;
							otherValue = config.cancelByProtector;
							break;
						default:
							throw new UncheckedException("We cannot cancel the following relation: "+stance);
					}
					updateEffect = true;
				}
			}
			Label_Display: {
				// Breaking out of the labelled block skips the setValue calls, so the effect row
				// is only shown with freshly computed values.
				if (!updateEffect) {
					state.effectRow.setVisibility(VisibilityState.INVISIBLE_GONE);
					break Label_Display;
				}
				state.happinessSelf.setValue(selfValue);
				state.happinessOpponent.setValue(otherValue);
				state.effectRow.setVisibility(VisibilityState.VISIBLE);
			}
		}
	}

}
