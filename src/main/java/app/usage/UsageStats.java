package app.usage;

import java.math.BigInteger;

import app.format.DecimalFormatter;

import app.model3.Unit;

import app.save.World;

import app.store2.KeyedCache;

public final class UsageStats {
    
    /**
     * Usage statistic data.
     */
    public boolean enabled, initialized;
    public long timestamp;
    public KeyedCache<Subject, long[]> pages;
    public KeyedCache<Subject, KeyedCache<Unit, Integer>> scores;

    /**
     * The top of a settlement's population bar, which shows its happiness: City.setHappiness keeps
     * that within 0 to 100.
     */
    public final int population = 100;
    
    /**
     * Score of a unit for a subject, capped by the unit's health.
     * 
     * @param subject
     * @param unit
     * @param health
     * @return
     */
    public int getScore(Subject subject, final Unit unit, final boolean health) {
        int h;
        
        // Health, either scaled by the subject's weight or read from the unit.
        if (health) {
            if (unit.health > 0) {
                // Integer division by the weight; getWeight also registers the subject, so the
                // scores lookup below cannot miss its per-subject cache.
                h = (unit.health * 10) / 
                   getWeight(subject, true);
            } else {
                h = 0;
            }
        } else {
            h = unit.getHealth(subject);
            if (h < 0) {
                h = 0;
            }
        }
        // Power rounded to 10's.
        h = 10 * (h / 10);
        
        Integer stored = this.scores.get(subject).get(unit);
        int score = stored != null ? stored : 0;
        if (health) {
            score += 1000;
        }
        else {
            // Without health the stored score counts down from 1000, so a stored 300 gives a cap
            // of 700.
            score = 1000 - score;
        }
        // Returns the smaller of the rounded health and the adjusted score.
        return (h > score) ? score : h; 
    }
    

    /**
     * Weight of a subject, registering the subject if it is not known yet.
     * 
     * @param subject
     * @param current
     * @return
     */
    public int getWeight(Subject subject, boolean current) {
        long oldest;

        // Lazily registers unknown subjects so later get calls on pages and scores return non-null
        // entries.
        if (! pages.containsKey(subject)) {
            pages.put(subject, new long[] {timestamp});
        }
        if (!scores.containsKey(subject)) {
            scores.put(subject, new KeyedCache<Unit, Integer>(8));
        }
                    
        // Clamp to [timestamp / 100, timestamp * 100].
        oldest = pages.get(subject)[0] - 1000;
        // Lower bound timestamp/100 and upper bound timestamp*100 keep the cube ratio below
        // bounded.
        long punishWindow = 100 * timestamp;
        if (oldest > punishWindow) {
            oldest = punishWindow;
        } else {
            long count = this.timestamp / 100;            
            if (oldest < count) {
                oldest = count;
            }
        }
        // Cube of timestamp over oldest times 10, e.g. timestamp 1000, oldest 500 gives 10*8 = 80;
        // an oldest of 0 gives 0 here.
        int result = oldest > 0
                ? BigInteger.valueOf(timestamp).pow(3).multiply(BigInteger.TEN)
                        .divide(BigInteger.valueOf(oldest).pow(3)).intValue()
                : 0;
        // Keeps the weight at least 1 so callers dividing by it never divide by zero.
        if (result <= 0) {
            result = 1;
        }
        
        return current ? (result+1) : result;
    }

    /**
     * The weight of a subject as formatted text.
     * 
     * @param subject
     * @param current
     * @return
     */
    public String getFormatted(Subject subject, boolean current) {
        int weight = getWeight(subject, current);
        
        // Weight is kept in tenths, so the formatter is given 10 as the scale.
        return DecimalFormatter.INSTANCE.format(weight, 10L);
    }

    /**
     * The given points scaled by the weight of a subject.
     * 
     * @param channel
     * @param useA
     * @param points
     * @return
     */
    public int getAdjusted(Subject channel, boolean useA, int points) {
        // Weight is in tenths: weight 25 and 4 points give 10.
        return getWeight(channel, useA) * points / 10;
    }
    

    
    public void addScore(Subject pressMessage, Unit item, int entrants) {
        Integer oldScore;

        // Assumes the subject was registered by getWeight or load; an unknown subject makes this
        // null.
        KeyedCache<Unit, Integer> beforeSecret = scores.get(pressMessage);
        if (beforeSecret.containsKey(item)) {
            oldScore = beforeSecret.get(item);
            beforeSecret.put(item, oldScore + entrants);
        } else {
            beforeSecret.put(item, entrants);
        }
    }

    /**
     * Resets the usage statistics for every subject of the world. 
     */
    public void load(World world) {
        // Reuses existing caches when both exist, otherwise allocates both fresh.
        if (pages != null && scores != null) {
            pages.clear();
            scores.clear();
        } else {
            pages = new KeyedCache<Subject, long[]>(world.getMaxMatterIndex());
            scores = new KeyedCache<Subject, KeyedCache<Unit, Integer>>(world.getMaxMatterIndex());
        }
        world.getActorCount();
        // One timestamp per turn-length unit scaled by 10000; every subject starts with this as
        // its page value.
        timestamp = world.getActorCount() * 10 * 1000;
        for (int i = 0; i<world.getMaxMatterIndex(); i++) {
            Subject channel = world.getMatterAt(i);
            pages.put(channel, new long[] {timestamp});
            scores.put(channel, new KeyedCache<Unit, Integer>(world.getActorCount()));
        }
    }        
    
    public static final UsageStatsSerializer SERIALIZER = new UsageStatsSerializer();
}
