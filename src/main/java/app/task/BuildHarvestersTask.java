/*
 * Makes sure a plan holds at least one harvester, building one when none is present. execute
 * counts plan pieces whose type is a harvester schema. With none, it looks up the nearest matching
 * unit by a direct and by an indirect path and uses the cheaper one as builder. It then picks the
 * buildable type with the largest output base value, has the room listener create and apply it,
 * and adds the new unit to the plan. It returns 2 when no harvester schemas exist and 1 otherwise.
 */
package app.task;

import ai.plan.Plan;
import ai2.GameContext;
import app.log2.Log2;
import app.loader.Serializer;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.store2.ObjectList;
import brain.BrainUtility;
import grid.PathMode;
import unit.Unit;
import unit.UnitType;

public final class BuildHarvestersTask extends AbstractTask {
	
	static {
		// Writes nothing and rebuilds a fresh task on read, under version 1.
		new Serializer() {
			
			@Override
			public final Object readObject(	final LookaheadReader reader, 
										final int version) {
				
				return new BuildHarvestersTask();
			}
			
			@Override
			public final void writeObject(final ControlWriter writer, final Object value) {
				
				var task = (BuildHarvestersTask) value;
			}

			@Override
			public final int version() {
				
				return 1;
			}
		};
	}
	
	// -------------------------------------------------------------------------
	
	@Override
	public final int execute(	final GameContext context, 
								final Plan plan) {
		
		
		final var game = context.getWorld();
		final var gamesettings = context.getSettings();

		final var target = plan.selectTarget(game);
		
		final var schemas = TaskAssignHarvesters.harvesterSchemas(context, plan);
		
		if (schemas.size == 0) {

			// Only this path returns 2; every other exit returns 1.
			Log2.traceErrorValue(
				plan, 
				"TaskBuildHarvesters ({0}): coding error: no harvester schemas found."
			);

			// Unable to comply.
			return 2;
		}
		
		// -------------------------------------------------------------		
		// Ensure that we have at least 1 harvester ready to go before
		// we do anything else!
		// -------------------------------------------------------------
		
		{
			var harvesters = 0;
	
			for (var i = 0; i < plan.pieces.size; ++i) {
				
				final var piece = plan.getPiece(game, i);
				
				if (schemas.contains(piece.def)) {
	
					++harvesters;
					continue;
				}
			}

			if (harvesters < 1) {
				
				var direct = BrainUtility.findNearestTransport(
					context, 
					target,
					PathMode.DIRECT,
					schemas
				);
				
				var indirect = BrainUtility.findNearestTransport(
					context, 
					target,
					PathMode.INDIRECT,
					schemas
				);
				
				
				var builder = (Unit) null;
				
				if (direct != null && indirect != null) {
					
					// With genes[130] at 0, directCost is 10000/2 = 5000 per unit of
					// direct.second, while indirect costs 100 per unit; direct 1 against indirect
					// 60 gives 5000 < 6000, so direct wins, and ties go to indirect.
					var directCost = (context.rules.genes.genes[130] + 10000) / 2 * direct.second;
					var indirectCost = indirect.second * 100;
					
					builder = directCost < indirectCost ? direct.first : indirect.first;
				}
				else {
	
					// With one lookup missing, the other is used; with both missing, builder is
					// null and nothing is built.
					builder = direct != null ? direct.first : (indirect != null ? indirect.first : null);
				}
				
				// No reachable transport, for now, can't do this!
				if (builder != null) {
					
					var buildable = new ObjectList<UnitType>(
						schemas.size,
						0
					);
					
					for (var i = 0; i < schemas.size; ++i) {
						
						var type = schemas.get(i);
						
						// Only types whose gen accepts this builder can be built.
						if (	type.hasGen &&
								type.gen.accepts(game, builder)) {
		
							buildable.add(type);
						}
					}
					
					var max = (UnitType) null;
					var maxSize = Integer.MIN_VALUE;
					
					for (var i = 0; i < buildable.size; i++) {
						
						var type = buildable.get(i);
						
						if (type.hasOut) {
							
							// Strict > keeps the first type on ties; if no buildable type has
							// output, max stays null and the build loop breaks at once.
							if (type.out.baseValue > maxSize) {
								
								max = buildable.get(i);
								maxSize = type.out.baseValue;
							}
						}
					}
					
					// harvesters is 0 here, so this runs once.
					for (var i = 0; i < 1 - harvesters; i++) {
					
						var pos = builder.posComp.getPosition();
	
						// Check if we can build there.
						if (max != null &&
							max.hasGen && 
							max.gen.accepts(game, builder) && 
							max.gen.canUse(gamesettings)) {
							
							// created is resolved through getPieceById only after apply succeeds.
							var created = context.room.listener.createInfo(
								builder, 
								max, 
								null
							);
							
							var result = context.room.listener.apply();
							
							// A failed apply is logged and ends execute with 1, leaving the plan
							// without a new piece.
							if (!result) {
								
								Log2.traceErrorValue(
									plan, 
									"TaskBuildHarvesters ({0}): unexpected error during apply() while creating unit."
								);
								
								return 1;
							}

							// Add the new unit to the plan.
							plan.addPiece(game.getPieceById(created));
						}
						else {
							
							// Any produce fail means the end of it.
							break;
						}
					}
				}
			}
		}

		return 1;		
	}

	@Override
	public final String toString() {
		return "Build-H";
	}
}
