/*
 * Handles a run meld of up to 14 tiles in one color, where positions past rank 13 wrap back to 1.
 * It lists the float slot positions where another meld can be placed on the left, on the right or
 * inside the run, with x.5 marking a tile swap, and paints the matching hints on a Canvas. refresh
 * trims the run to its limits, and isValidRun checks a tile group's ranks. Whenever
 * TileGroup.flowFlag is nonzero, several loops end after their first pass and some early returns
 * are skipped.
 */
package alnodor;

import java.util.List;

final
class Row extends Meld
{
  Row( TileGroup g )
  {
    super( g );
  }


  @Override
  Row createHandler( TileGroup g )
  {
    Row k = new Row( g );
    k.copyFrom( this );
    return k;
  }


  @Override
  int maxSize() { return 14; }


  @Override
  void collectLeftSlots( Meld m, List<Float> slot )
  {
    if( m.runValue > 0 )
    {
      // overlap returns -1 when the melds cannot meet, and any negative gap adds no slot.
      int gap = overlap( m, this );
      if( gap >= 0 && gap <= total+m.total )
      {
        int q = Math.max( 0, leadCount-gap );
        slot.add( (float)q );
        if( (gap==1) && (leadCount>0) && (m.total>0) )
        {
          slot.add( (float)q+1 );
        }
      }
      if( TileGroup.flowFlag == 0 ) return;
    }

    if( tailCount-leadCount-m.total >= 1 || isEdgeRun() )
    {
      slot.add( 0f );
    }
  }


  @Override
  void collectRightSlots( Meld m, List<Float> slot )
  {
    if( m.tailCount > 0 )
    {
      int gap = overlap( this, m );
      if( gap >= 0 && gap <= total+m.total )
      {
        // The slot lies just after the last placed tile, offset by the gap and capped at the group
        // size.
        int justAfter = Math.min( group.size(), group.size()-looseCount+gap );
        slot.add( (float)justAfter );
        if( (gap==1) && (looseCount>0) && (m.total>0) )
        {
          slot.add( (float)justAfter-1 );
        }
      }
      if( TileGroup.flowFlag == 0 ) return;
    }

    // The limit is 1 when canExtend holds and 14 otherwise, the same bound refresh enforces.
    int maxSize = canExtend() ? 1 : 14;
    if( runValue + looseCount + m.total <= maxSize )
    {
      slot.add( (float)group.size() );
    }
  }


  @Override
  void collectInsertSlots( Meld m, List<Float> slot )
  {
    if( m.total < m.group.size() )
    {
      // Adding 13 wraps a negative position: with m.tailCount 2, tailCount 12 and leadCount 0, q
      // is -10 and becomes 3.
      int q = m.tailCount - tailCount + leadCount;
      if( q < 0 ) q += 13;
      int e = group.size()-looseCount-1;
      if( q >= leadCount && q <= e )
      {
        if( canReplace(q,m.group) && (group.size() < 14 || group.joker) )
        {
          if( board.getPhase().canSwap( group.getTileAt(q), m.group.getTileAt(0) ) )
          {
            slot.add( (float)q+0.5f );
            if( TileGroup.flowFlag == 0 ) return;
          }
          else return;
        }
      }
      if( (q > leadCount) && (q < e) && group.joker )
      {
        boolean pp = group.getTileAt(q).getTileType().isJoker()
          && board.getSettings().isEnabled( ActionType.REPLACE );

        if( !pp && board.getPhase().canTakeAll( group.tiles ) )
        {
          slot.add( (float)q );
        }
      }
    }
  }


  @Override
  void paint( Canvas c )
  {
    int flag = TileGroup.flowFlag;
    for( int i=0; i<=total; i++ )
    {
      int q = tailCount - 1 - i;
      // Below rank 1, an edge run wraps the rank around by 13.
      if( (q < 1) && isEdgeRun() ) q += 13;
      if( q >= 1 )
      {
        c.addBackRun( color.intValue(), q, group.getFirstTile(),
            Math.max( 0, leadCount-i ), Math.min( 14-group.size(), q )
        );
      }

      int r = tailCount + group.size() - total + i;
      if( r <= 14 )
      {
        // Ranks above 13 wrap, so an r of 14 paints as rank 1.
        q = r<=13 ? r : r-13;
        c.addRun( color.intValue(), q, group.getFirstTile(),
            Math.min( group.size(), group.size()-looseCount+i ),
            Math.min( 14-group.size(), 15-r )
        );
      }

      if( flag != 0 ) break;
    }

    for( int i=leadCount; i<group.size()-looseCount; i++ )
    {
      TilePiece t = group.getTileAt(i);
      // Taking the value mod 13 and adding 1 keeps ranks in 1 to 13: tailCount 12 with i two past
      // leadCount gives 13 % 13 = 0, so rank 1.
      int q = (tailCount+i-leadCount-1) % 13; ++q;
      if( t.getTileType().isJoker() )
      {
        c.addSingle( color.intValue(), q,
            group.getFirstTile(), (float)i+0.5f
        );

        if( flag == 0 ) continue;
      }

      // A back single is only offered at least two tiles inside both ends of the placed span.
      if( i>=leadCount+2 && i<=group.size()-looseCount-2 )
      {
        if( group.joker && board.getPhase().canTakeAll( group.tiles ) )
        {
          c.addBackSingle( color.intValue(), q, group.getFirstTile(), i );
        }
      }

      if( flag != 0 ) break;
    }
  }


  @Override
  int overlap( Meld over, Meld under )
  {
    int q = -1;
    if( over.runValue > over.tailCount || over.group.size()-over.total == 1 )
    {
      q = under.tailCount-1-over.runValue;
      if( (q < 0) && isWrapCandidate( under ) )
      {
        q += 13;
      }
    }
    return q;
  }


  @Override
  void refresh()
  {
    int flag = TileGroup.flowFlag;
    // First drop tiles from the end while runValue plus looseCount exceeds the limit, then, unless
    // this is an edge run, drop tiles from the front until tailCount exceeds leadCount.
    int n = canExtend() ? 1 : 14;
    while( true )
    {
      if( runValue + looseCount > n )
      {
        takeLast();
        if( flag != 0 ) break;
      }
      else break;
    }

    if( !isEdgeRun() )
    {
      do
      {
        if( tailCount-leadCount >= 1 ) return;
        takeFirst();
      }
      while( flag == 0 );
    }
  }


  private boolean isWrapCandidate( Meld m )
  {
    return m.tailCount == 1 && m.group.size()-m.total == 1;
  }


  private boolean isEdgeRun()
  {
    return tailCount == 1 && group.size()-leadCount == 1;
  }


  private boolean canExtend()
  {
    return runValue <= tailCount && group.size()-total > 1;
  }


  static boolean isValidRun( TileGroup q )
  {
    int flag = TileGroup.flowFlag;
    // With zero leading jokers and a first rank of 5, every later tile must rank 6, 7 and so on,
    // and a jokered tile just advances p.
    int p = 0, s = 0; // current expected value, jokers before the first number
    for( TilePiece t : q.tiles )
    {
      if( p > 14 )
      {
        return false;
      }

      if( t.getTileType().isJoker() )
      {
        if( p > 0 )
        {
          ++p;
          if( flag == 0 ) continue;
        }
        ++s;
        if( flag == 0 ) continue;
      }

      if( p == 0 )
      {
        p = t.getTileType().getRank();
        // Leading jokers need room below the first number: two jokers before a 2 give 0 and fail.
        if( p-s < 1 )
        {
          return false;
        }
      }
      else if( t.getTileType().getRank() != p )
      {
        // A 1 is accepted where 14 is expected, letting a run continue past 13.
        if( p != 14 || t.getTileType().getRank() != 1 )
        {
          return false;
        }
      }
      ++p; // value of the next tile we expect to see in the row

      if( flag != 0 ) break;
    }

    return true;
  }
}// Row
