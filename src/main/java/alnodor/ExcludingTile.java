/*
 * A card action that stands for every tile except one: it passes null as the parent's third
 * argument and makes the excluded tile its target. accepts and canFollow reject anything that
 * equals that tile, and apply adds only its own card.
 */
package alnodor;

final class ExcludingTile
extends CardAction
{
  final TilePiece exclusion;
  
  ExcludingTile(TilePiece card, int amount, TilePiece exclusion)
  {
    super(card, amount, null);
    this.exclusion = exclusion;
    this.targetCard = this.exclusion;
  }
  
  @Override
  boolean canFollow(CardAction grab)
  {
    return !this.targetCard.equals(grab.targetCard);
  }
  
  @Override
  boolean accepts(TilePiece card)
  {
    return !this.targetCard.equals(card);
  }
  
  @Override
  void apply(TileRenderer tableOfCards)
  {
    tableOfCards.add(this.card);
  }
}
