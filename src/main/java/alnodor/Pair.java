package alnodor;

/**
 * Two values kept together.
 */
final class Pair<A, B> {
  final A first;
  final B second;

  Pair( A first, B second )
  {
    this.first = first;
    this.second = second;
  }
}
