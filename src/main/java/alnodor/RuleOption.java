package alnodor;

/** Optional rules of a game. */
enum RuleOption {
   JOKERS,
   DISCARD_PILE,
   MUST_PLAY
}
