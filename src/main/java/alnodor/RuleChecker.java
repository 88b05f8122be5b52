package alnodor;

/**
 * Tells whether the rules let a player drop tiles on a target group.
 */
interface RuleChecker {

    boolean check(int player, TileGroup target);

    boolean check(MeldGroup group, int index, TileGroup target);
}
