/*
 * Lists how a selected nation stands towards each other nation, with one row per nation under a
 * box for its diplomatic stance. The constructor builds the stance boxes and a pool of reusable
 * row panels. refreshRows then empties them and refills them from the world for selectedNation.
 * Neutral relations have no box, so those nations are not listed.
 */
package app.diplomacy2;

import ai.AiHost;
import app.battle.BattleScreen.UnitListener;
import combat.CombatScores;
import app.layout2.WeightedLinearLayout;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.ui8.RecordSelector;
import clock.TurnState;
import markup.Translations;
import ui.layout.Orientation;

public final class DiplomacyPanel extends WeightedLinearLayout {

	public static interface DiplomacyListener extends RecordSelector.ItemCallback {}

	public final AiHost game;
	public final DiplomacyListener listener;
	/**
	 * When null, refreshRows leaves every stance box empty and every row blank.
	 */
	public Unit selectedNation;

	public final ObjectList<WeightedLinearLayout> headerRows;
	public final ObjectList<InfoSummaryPanel> cellRows;

	public DiplomacyPanel(final AiHost game, final UnitListener listener) {
		super(Orientation.VERTICAL, (DiplomaticStance.allStances.length - 1) * 2);
		this.game = game;
		this.listener = listener;
		final World world = game.getWorld();
		{
			// Slot i must belong to the stance whose ordinal is i, because refreshRows looks boxes
			// up by ds.ordinal(). NEUTRAL keeps a null slot, so its nations are skipped.
			headerRows = new ObjectList<>(DiplomaticStance.allStances.length, 0);
			for (int i = 0; i < DiplomaticStance.allStances.length; i++) {
				final WeightedLinearLayout header;
				if (DiplomaticStance.allStances[i] != DiplomaticStance.NEUTRAL) {
					header = Layouts.verticalBoxWithGap(world.getNationCount() - 1);
					addLastChild(header, false);
				}
				else header = null;
				headerRows.add(header);
			}
		}
		// One row panel for each nation other than the selected one, reused across refreshes.
		cellRows = new ObjectList<>(world.getNationCount() - 1, 0);
		for (int i = 0; i < world.getNationCount() - 1; i++) cellRows.add(new InfoSummaryPanel(game, listener));
		refreshRows();
	}
	public final void refreshRows() {
		final World view = game.getWorld();
		final ObjectList<WeightedLinearLayout> headers = headerRows;
		for (int i = 0; i < headers.size; i++) {
			final WeightedLinearLayout header = headers.get(i);
			// Boxes are emptied first so that each refresh rebuilds them from the current
			// relations.
			if (header != null) header.removeAllChildren();
		}
		final ObjectList<InfoSummaryPanel> rows = cellRows;
		for (int i = 0; i < rows.size; i++) rows.get(i).showInfo(null, null, -1, null);
		while (rows.size < view.getNationCount() - 1) rows.add(new InfoSummaryPanel(game, listener));
		if (selectedNation != null) {
			int pos = 0;
			for (int i = 0; i < view.getNationCount(); i++) {
				final Unit n2 = view.getNationUnit(i);
				if (selectedNation == n2) continue;
				final DiplomaticStance ds = selectedNation.armor.stanceTowards(n2);
				final String name = selectedNation.armor.getRelationName(n2);
				// At war, the text is the ally score divided by 1000 per turn when
				// n2.armor.isAttacker(selectedNation) holds, and no penalty otherwise. Neutral
				// gets an empty string, and any other stance shows the score towards n2 as turns.
				final String timeStr =
					ds == DiplomaticStance.AT_WAR ?
					n2.armor.isAttacker(selectedNation) ?
					Translations.translateFormat("XPercentPerTurn[i18n]: {0}% / turn", CombatScores.getAllyScore(view, selectedNation, n2) / 1000)
					: Translations.translate("noPenalty[i18n]: no penalty")
					: ds == DiplomaticStance.NEUTRAL ?
					""
					: TurnState.formatTurns(selectedNation.armor.getScore(n2));
				final WeightedLinearLayout header = headers.get(ds.ordinal());
				if (header != null) {
					// pos advances only for listed nations, so neutral ones use no row.
					final InfoSummaryPanel row = rows.get(pos++);
					row.showInfo(n2, name, ds.color, timeStr);
					header.addLastChild(row, false);
				}
			}
		}
	}
}
