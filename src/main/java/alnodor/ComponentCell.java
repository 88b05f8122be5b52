/*
 * Wraps one AWT component as a layout cell that reports its width and height and then places the
 * component. Each size is the fixed value when one was set (>= 0), else the component's preferred
 * size, and 0 when there is no component. measureBaseline runs against the row's BoxContainer
 * first: it stores baselineOffset and widens the row by ascent and descent. layoutAt later reads
 * that offset to align the component, so the two must be called in that order.
 */
package alnodor;

import java.awt.Component;

final class ComponentCell extends ResizableSlot {

   private final Component component;
   private int fixedWidth = -1;
   private int fixedHeight = -1;
   private boolean fillHeight = false;
   private boolean ignoreBounds = false;
   private boolean alignBottom = false;
   private float baselineRatio = -1.0F;
   private int baselineOffset = 0;
   private int bottomMargin = 0;


   ComponentCell(Component comp) {
      this.component = comp;
   }

   void setWidth(int width) {
      this.fixedWidth = width;
   }

   void setHeight(int height) {
      this.fixedHeight = height;
   }

   void setFillHeight() {
      this.fillHeight = true;
   }

   void setIgnoreBounds() {
      this.ignoreBounds = true;
   }

   void setAlignBottom() {
      // Bottom alignment also sets ignoreBounds, so measureBaseline leaves the row alone for this
      // cell and layoutAt skips the fill and baseline rules.
      this.ignoreBounds = this.alignBottom = true;
   }

   void setBaselineRatio(float ratio) {
      this.baselineRatio = ratio;
   }

   @Override
   int getChildCount() {
      // Despite its name, this returns the cell's width: the fixed width, else the preferred
      // width.
      return this.fixedWidth >= 0?this.fixedWidth:(this.component != null?this.component.getPreferredSize().width:0);
   }

   int getHeight() {
      return this.fixedHeight >= 0?this.fixedHeight:(this.component != null?this.component.getPreferredSize().height:0);
   }

   void measureBaseline(BoxContainer dim) {
      int compHeight = this.getHeight();
      if(!this.ignoreBounds) {
         if(this.component != null && this.baselineRatio < 0.0F) {
            // getBaseline receives the width and height the component will be laid out at; a
            // negative result means it has no baseline, and the code falls through to a plain
            // minimum height.
            this.baselineOffset = this.component.getBaseline(this.getChildCount(), compHeight);
            if(this.baselineOffset >= 0) {
               // Splits the height into the parts above and below the baseline: height 20 with
               // baseline 15 expands the row by 15 and 5.
               dim.expand(this.baselineOffset, compHeight - this.baselineOffset);
               return;
            }
         }

         dim.setMinimum(compHeight);
      }

   }

   void setBottomMargin(int clearance) {
      this.bottomMargin = clearance;
   }

   void layoutAt(int x, BoxContainer dim) {
      // When the mode is 0, the first matching rule below is final; any other value lets later
      // rules also adjust height and top.
      int mode = LayoutFlags.mode;
      if(this.component != null) {
         int left = dim.getOriginX() + this.getContent().getFixedValue() + x;
         int top = dim.getEndY();
         int width = this.getSizer().getCachedMax();
         int height = this.getHeight();
         placement: {
            if(this.alignBottom) {
               // Stretches down to bottomMargin: top 40, margin 100 and height 20 give a height of
               // 60.
               height = Math.max(height, this.bottomMargin - top);
               if(mode == 0) {
                  break placement;
               }
            }

            if(!this.ignoreBounds) {
               if(this.fillHeight) {
                  height = dim.getInnerSize();
                  if(mode == 0) {
                     break placement;
                  }
               }

               if(this.baselineRatio >= 0.0F) {
                  // Places the cell within the spare height: ratio 0.5 with inner size 30 and
                  // height 10 moves top down by 10.
                  top += (int)(this.baselineRatio * (dim.getInnerSize() - height));
                  if(mode == 0) {
                     break placement;
                  }
               }

               if(this.baselineOffset >= 0) {
                  // Lines up with the row's largest ascent: a maximum of 15 and an own ascent of
                  // 12 move top down by 3.
                  top += dim.getMaxFirst() - this.baselineOffset;
               }
            }
         }

         this.component.setBounds(left, top, width, height);
      }

   }
}
