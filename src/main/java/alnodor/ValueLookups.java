package alnodor;

/** Registry of value look-ups; {@link FlagParser} is made for one. */
class ValueLookups {
}
