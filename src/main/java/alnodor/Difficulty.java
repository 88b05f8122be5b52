/*
 * Derives the settings for one level from its number: a cost, a count limit, and three tier flags
 * that unlock at levels 2, 4 and 5.
 */
package alnodor;

final class Difficulty {
	final int level;
	final float scale;

	final int cost;

	final int maxCount;
	final boolean unlockedTier2;
	final boolean unlockedTier4;
	final boolean unlockedTier5;
	
	Difficulty(int level, float scale) {
		this.level = level;
		this.scale = scale;
		// 40 times 1.5 to the power of the level, truncated: level 0 gives 40, level 3 gives 135.
		this.cost = (int) (16 * 2.5 * Math.pow(1.5,level));
		// Below level 10 the limit is the level plus one; from level 10 on it is
		// Integer.MAX_VALUE.
		this.maxCount = level < 10 ? 1 + level : Integer.MAX_VALUE;
		this.unlockedTier2 = level >= 2;
		this.unlockedTier4 = level >= 4;
		this.unlockedTier5 = level >= 5;
	}
}
