/*
 * Builds and applies random spawn paths on the board. generate runs two passes, with every draw
 * taken from the world's game clock. The first pass adds individuals with flag false. The second
 * adds individuals with flag true, plus one target per path at the path's average position,
 * clamped to the map. execute adds every individual to the board population and reveals the tiles
 * within each one's radius. The codec stores each list as an int count followed by its elements.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.config.GameConfig;
import app.config.TileMap;
import app.error.IoException;
import app.error.UncheckedException;
import app.loader.Serializer;
import app.save.World;
import app.store2.ObjectList;
import climate.Population;
import climate.Tile;
import grid.Coordinate;
import grid.Direction2;
import protocol.Rule;
import app.math.MathUtil;

public final class SpawnPathsEffect extends Rule {

	public ObjectList<Population.Individual> hits;
	public ObjectList<Coordinate> targets;

	public static SpawnPathsEffect generate(World world) {
		TileMap map = world.board;
		GameConfig config = map.zones;
		ObjectList<Population.Individual> hits = new ObjectList<>(config.spawnAverage + config.startingLives, 0);
		ObjectList<Coordinate> targets = new ObjectList<>(config.startingLives, 0);

		for(int attempt = 0; attempt < config.spawnAverage; ++attempt) {
			// Chances are out of 10000, e.g. spawnDelay 2500 succeeds about a quarter of the
			// time.
			if (world.gameClock.nextInt(10000) < config.spawnDelay) {
				long start = world.defaultChannel.turn;
				long minDuration = config.minCooldown;
				// The duration is the minimum plus a draw below max minus min, with that bound
				// raised to at least 1. For example, min 10 and max 40 give 10 to 39. A max at or
				// below the min gives exactly the min.
				long duration = world.gameClock.nextInt((int)MathUtil.max(1L, config.maxCooldown - minDuration)) + minDuration;

				// pick a start tile, weighted by the surface's chance
				boolean found = false;
				int x = 0;
				int y = 0;
				// This is rejection sampling: a random tile is accepted with chance temperature
				// plus 1 in 100. A temperature of 99 or more is always accepted, and one below 0
				// never is. The loop repeats until a tile is accepted.
				while (!found) {
					x = world.gameClock.nextInt(map.width);
					y = world.gameClock.nextInt(map.height);
					Tile surface = map.tileAt(x, y).surface;
					if (world.gameClock.nextInt(100) < surface.owner.temperatureAt(surface.elevation) + 1) {
						found = true;
					}
				}

				// Each range is max minus min, raised to at least 1. For example, initialWave 2
				// and waveCount 6 give sizes 2 to 5, while equal bounds give just the minimum.
				int sizeRange = config.waveCount - config.initialWave;
				if (1 >= sizeRange) {
					sizeRange = 1;
				}

				int size = world.gameClock.nextInt(sizeRange) + config.initialWave;
				Direction2[] directions = Direction2.ALL;
				Direction2 direction = directions[world.gameClock.nextInt(directions.length)];
				int valueRange = config.extraLives - config.bonusRounds;
				if (1 >= valueRange) {
					valueRange = 1;
				}

				int value = world.gameClock.nextInt(valueRange) + config.bonusRounds;
				int levelRange = config.roundStep - config.startRound;
				if (1 >= levelRange) {
					levelRange = 1;
				}

				int level = world.gameClock.nextInt(levelRange) + config.startRound;
				// The start tile, size, direction, value and level are stored. Flag false sets
				// this pass's entries apart from the second pass.
				hits.add(Population.Individual.create(false, start, duration, x, y, size, direction, value, level));

				// Each further step moves twice along the heading two clockwise turns from the
				// current one, then turns the heading one step clockwise. offsetY takes the
				// current x, so a vertical move can depend on the column. Value is redrawn at
				// every step, while size, level and timing are shared. The path has waveStep
				// positions when waveStep is at least 1.
				for(int step = 1; step < config.waveStep; ++step) {
					Direction2 turn = direction.clockwise.clockwise;
					int nextY = turn.offsetY(x) + y;
					int nextX = turn.offsetX() + x;
					y = turn.offsetY(nextX) + nextY;
					x = nextX + turn.offsetX();
					direction = direction.clockwise;
					int stepValueRange = config.extraLives - config.bonusRounds;
					if (1 >= stepValueRange) {
						stepValueRange = 1;
					}

					hits.add(Population.Individual.create(false, start, duration, x, y, size, direction, world.gameClock.nextInt(stepValueRange) + config.bonusRounds, level));
				}
			}
		}

		// The second pass draws from the score, reward and difficulty settings. Each success also
		// adds one target, so there are at most startingLives targets.
		for(int attempt = 0; attempt < config.startingLives; ++attempt) {
			if (world.gameClock.nextInt(10000) < config.scoreStep) {
				long start = world.defaultChannel.turn;
				long minDuration = config.minTimeout;
				long duration = minDuration + world.gameClock.nextInt((int)MathUtil.max(1L, config.maxTimeout - minDuration));

				// pick a start tile, weighted by the surface's chance
				boolean found = false;
				int x = 0;
				int y = 0;
				while (!found) {
					x = world.gameClock.nextInt(map.width);
					y = world.gameClock.nextInt(map.height);
					Tile surface = map.tileAt(x, y).surface;
					if (world.gameClock.nextInt(100) < surface.owner.temperatureAt(surface.elevation) + 1) {
						found = true;
					}
				}

				int sizeRange = config.maxRewards - config.minRewards;
				if (1 >= sizeRange) {
					sizeRange = 1;
				}

				int size = world.gameClock.nextInt(sizeRange) + config.minRewards;
				Direction2[] directions = Direction2.ALL;
				Direction2 direction = directions[world.gameClock.nextInt(directions.length)];
				int valueRange = config.scoreMax - config.scoreMin;
				if (1 >= valueRange) {
					valueRange = 1;
				}

				int value = world.gameClock.nextInt(valueRange) + config.scoreMin;
				int levelRange = config.difficultyMax - config.difficultyMin;
				if (1 >= levelRange) {
					levelRange = 1;
				}

				int level = world.gameClock.nextInt(levelRange) + config.difficultyMin;
				hits.add(Population.Individual.create(true, start, duration, x, y, size, direction, value, level));

				// The sums start with the start tile, so the average includes every position on
				// the path.
				int currentX = x;
				int sumX = x;
				int sumY = y;
				int step = 1;
				int pathLength;
				while (true) {
					// pathLength is rewardChoices when the loop exits. With rewardChoices at least
					// 1, the path and the divisor below both count that many positions.
					pathLength = config.rewardChoices;
					if (step >= pathLength) {
						break;
					}

					Direction2 turn = direction.clockwise.clockwise;
					int nextY = turn.offsetY(currentX) + y;
					int nextX = turn.offsetX() + currentX;
					y = turn.offsetY(nextX) + nextY;
					currentX = turn.offsetX() + nextX;
					direction = direction.clockwise;
					int stepValueRange = config.scoreMax - config.scoreMin;
					if (1 >= stepValueRange) {
						stepValueRange = 1;
					}

					hits.add(Population.Individual.create(true, start, duration, currentX, y, size, direction, world.gameClock.nextInt(stepValueRange) + config.scoreMin, level));
					sumX += currentX;
					sumY += y;
					++step;
				}

				// the target is the path's average position, kept on the map
				int centerX = sumX / pathLength;
				if (centerX < 0) {
					centerX = 0;
				} else if (centerX >= map.width) {
					centerX = map.width - 1;
				}

				int centerY = sumY / pathLength;
				if (centerY < 0) {
					centerY = 0;
				} else if (centerY >= map.height) {
					centerY = map.height - 1;
				}

				targets.add(Coordinate.at(centerX, centerY));
			}
		}

		SpawnPathsEffect effect = new SpawnPathsEffect();
		effect.hits = hits;
		effect.targets = targets;
		return effect;
	}

	@Override
	public void execute(World world) {
		Population nations = world.board.nations;

		// Each individual is appended to the population before its area is revealed. alpha, beta
		// and gamma are used as center x, center y and radius.
		for(int i = 0; i < this.hits.size; ++i) {
			Population.Individual individual = this.hits.get(i);
			nations.individuals.add(individual);
			TileMap map = world.board;
			short cx = individual.alpha;
			short cy = individual.beta;
			short radius = individual.gamma;

			// The square from -radius to radius bounds the search. isInBounds skips cells off the
			// edge, and rangeTo trims the square to tiles within radius by the map's own distance.
			for(int dy = -radius; dy <= radius; ++dy) {
				int y = cy + dy;

				for(int dx = -radius; dx <= radius; ++dx) {
					int x = cx + dx;
					if (map.isInBounds(x, y)) {
						app.config.Tile cell = map.tileAt(x, y);
						if (cell.position.rangeTo(cx, cy) <= radius) {
							cell.surface.revealed = true;
						}
					}
				}
			}
		}

	}

	public int getTargetCount() {
		return this.targets.size;
	}

	@Override
	public int getTypeId() {
		return 907;
	}

	@Override
	public void prepare(World world) {
	}

	public static final Codec codec = new Codec();

	public static final class Codec extends Serializer {

		@Override
		public Object readObject(LookaheadReader reader, int version) {
			SpawnPathsEffect effect = new SpawnPathsEffect();
			// Counts are read as ints, and the lists are refilled in the same hits-then-targets
			// order that writeObject uses.
			int count = reader.readInt();
			effect.hits = new ObjectList<>(initialCapacity(count), 0);

			int i;
			for(i = 0; i < count; ++i) {
				effect.hits.add((Population.Individual)Population.Individual.SERIALIZER.read(reader));
			}

			count = reader.readInt();
			effect.targets = new ObjectList<>(initialCapacity(count), 0);

			for(i = 0; i < count; ++i) {
				effect.targets.add((Coordinate)Coordinate.SERIALIZER.read(reader));
			}

			return effect;
		}

		private static int initialCapacity(int count) {
			if (count < 0) {
				// writeObject only writes list sizes, so a negative count here cannot come from a
				// valid record and fails at once.
				throw new UncheckedException("invalid count: " + count);
			}
			// the list grows as elements are read, so the stored count only sizes the first allocation
			return Math.min(count, 64);
		}

		@Override
		public int version() {
			return 1;
		}

		@Override
		public void writeObject(ControlWriter writer, Object value) throws IoException {
			SpawnPathsEffect effect = (SpawnPathsEffect)value;
			writer.writeInt(effect.hits.size);

			int i;
			for(i = 0; i < effect.hits.size; ++i) {
				Population.Individual.SERIALIZER.write(writer, effect.hits.get(i));
			}

			writer.writeInt(effect.targets.size);

			for(i = 0; i < effect.targets.size; ++i) {
				Coordinate.SERIALIZER.write(writer, effect.targets.get(i));
			}

		}
	}
}
