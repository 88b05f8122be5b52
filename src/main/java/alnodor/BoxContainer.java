/*
 * Gathers size requirements from a group of children and then positions them. computeSize clears
 * three maxima and passes this container to each child's paintChildren, so children can raise
 * those maxima through setMinimum and expand. place then stores the origin and size and passes the
 * container to each child's paintChildrenAt. A ComponentGroup tracker takes part in reset,
 * invalidation, maximum size, child count and layout.
 */
package alnodor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class BoxContainer extends ResizableSlot {

   private final List<AnimationGroup> children = new ArrayList<AnimationGroup>();
   private final ComponentGroup tracker = new ComponentGroup();
   private int originX = 0;
   private int originY = 0;
   private int maxSingle = 0;
   private int maxFirst = 0;
   private int maxSecond = 0;
   private int margin = 0;
   private final Set<ComponentCell> subGroups = new HashSet<ComponentCell>();
   private float ratio = 0;
   private int totalSize = 0;

   void addChild(AnimationGroup observer)
   {
      // The observer is handed to the tracker before it joins the list that reset, computeSize and
      // place walk.
      this.tracker.replace(observer);
      this.children.add(observer);
   }

   void setSpacing(int spacing)
   {
      this.margin = spacing;
   }

   void addSubGroup(ComponentCell group)
   {
      this.subGroups.add(group);
   }

   void setRatio(float ratio)
   {
      this.ratio = ratio;
   }

   @Override
   void reset()
   {
      super.reset();
      this.tracker.invalidate();

      for (AnimationGroup child : this.children) child.reset();
   }

   @Override
   void invalidate()
   {
      super.invalidate();
      this.tracker.refresh();
   }

   @Override
   float getMaxSize()
   {
      return this.tracker.getMaxWidth();
   }

   @Override
   int getChildCount()
   {
      return this.tracker.getTotalHeight();
   }

   @Override
   void layoutInto(int offset)
   {
      if (this.tracker.fix(offset)) this.tracker.layoutAll();
   }

   int computeSize()
   {
      this.maxSingle = 0;
      this.maxFirst = 0;
      this.maxSecond = 0;

      for (AnimationGroup child : this.children) child.paintChildren(this);

      // The larger of the widest single size and the widest leading-plus-trailing pair, plus the
      // margin. For example, single 50, leading 20 and trailing 40 with margin 5 give max(50, 60)
      // + 5 = 65.
      this.totalSize = Math.max(this.maxSingle, this.maxFirst + this.maxSecond) + this.margin;

      return this.totalSize;
   }

   void setMinimum(int width)
   {
      this.maxSingle = Math.max(this.maxSingle, width);
   }

   void expand(int leading, int trailing)
   {
      this.maxFirst = Math.max(this.maxFirst, leading);
      this.maxSecond = Math.max(this.maxSecond, trailing);
   }

   int maxSubGroupSize()
   {
      int result = 0;

      for (ComponentCell subGroup : this.subGroups) result = Math.max(result, subGroup.getHeight());

      return result;
   }

   int getOriginX()
   {
      return this.originX;
   }

   int getEndY()
   {
      return this.originY + this.margin;
   }

   int getTotalSize()
   {
      return this.totalSize;
   }

   /**
    * Removes the margin again, so the example total of 65 gives 60.
    */
   int getInnerSize()
   {
      return this.totalSize - this.margin;
   }

   int getMaxFirst()
   {
      return this.maxFirst;
   }

   float getRatio()
   {
      return this.ratio;
   }

   void layoutSubGroups(int slop)
   {
      // Every sub group gets the same bottom margin.
      for (ComponentCell subGroup : this.subGroups) subGroup.setBottomMargin(slop);
   }

   void place(int originX, int originY, int totalSize)
   {
      this.originX = originX;
      this.originY = originY;
      // Replaces the value from computeSize with the caller's total, which getTotalSize and
      // getInnerSize then report.
      this.totalSize = totalSize;

      for (AnimationGroup child : this.children) child.paintChildrenAt(this);
   }
}
