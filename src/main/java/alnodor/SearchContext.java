package alnodor;

/**
 * What a computer player keeps from one search to the next; the turn player hands it back unchanged.
 */
final class SearchContext
{
}
