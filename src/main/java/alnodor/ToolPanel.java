/*
 * A panel holding one TileRowView, which reads its tiles from the game's board pile through
 * getTile. A state change passes the new size to the view, and the offset and position getters
 * delegate to the view.
 */
package alnodor;

final class ToolPanel extends StateHolder  implements ValueSupplier 
{
  public ToolPanel(Game game) 
  {
    super(game);
    game_ = game;
    view_ = new TileRowView(game,LayoutConstraint.ON,this);
    addChild(view_);
  }
  final private Game game_;
  private TileRowView view_;  

  @Override
  public Hand getTile()
  {
    return game_.getBoardState().getPile();
  }
  
  public TimedAction getView()
  {
    return view_;
  }
  
  @Override
  protected void onStateChanged(FloatRect state)
  {
    super.onStateChanged(state);
    view_.setSecond(state.getSize());
  }

  void refresh() 
  {
    view_.refreshLayout();
  }

  float getTopOffset()
  {    
    return view_.recompute();
  }
  
  float getLeftOffset()
  {
    return view_.getWeight();
  }
  
  Vec2 recompute()
  {
    return view_.getTopLeft();
  }
}
