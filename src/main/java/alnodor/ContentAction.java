/*
 * Base for animated actions that move the table's sprite to the target from createRequest. If the
 * animator is idle, the sprite is placed at the target. Otherwise a horizontal path animation runs
 * to the target shifted by the table's drop offset.
 */
package alnodor;

abstract class ContentAction extends AnimatedAction {

   final TableView context;

   ContentAction(TableView table)
   {
      super(true);
      context = table;
   }

   abstract Vec2 createRequest();

   Vec2 buildRequest(Vec2 target)
	{
		return new MutableVec2().set(target).add(TableView.getDropOffset()).toVec2();
	}

   protected @Override void performAction()
   {
      Vec2 target = createRequest();

      // A null target means the action moves nothing.
      if (target != null)
      {
         // nothing queued yet: place directly, otherwise animate towards the target
         if (TableView.getAnimator(this.context).isIdle())
         {
            TableView.getSprite(this.context).setPosition(target);
         }
         else
         {
            play(new PathAnimation(TableView.getSprite(this.context), buildRequest(target)).setCurve(Orientation.HORIZONTAL));
         }
      }
   }
}
