/*
 * Draws a scrolling table of match rows, lets the hotkeys move a row cursor that recentres the
 * scroller, and closes the scene on a press outside the panel. Each row shows a frame, a pin icon
 * and its options split into a left and a right column. onClose is the per-frame driver: it
 * animates the scroller, then runs handleClicks, then handleHotkeys.
 */
package unnamed;

public final class MatchTablePanel extends MsgDialog {
   public ObjectList matches = new ObjectList("MsgTableMatch.vecMatch");

   /**
    * Action -1 resets the scene. Every other id falls through to an empty default and does
    * nothing.
    */
   public final void onMouseMove(int actionId, int value) {
      switch(actionId) {
      case -1:
         GameScreen2.resetScene();
      default:
      }
   }

   public final void drawMenu(Painter painter) {
      this.drawScrollPanelAlt(painter, this.x, this.y, this.width, this.height, this.height);
      // Clips inside a 10 px horizontal and 8 px vertical inset, then shifts everything up by the
      // scroll offset so the rows scroll within the clip.
      painter.setClip(this.x + 10, this.y + 8, this.width - 20, this.height - 16);
      painter.translate(0, -this.scroller.offset);
      int rowY = this.y;
      int left = this.x + 5;

      for(int row = 0; row < this.matches.size(); ++row) {
         ChoiceData match = (ChoiceData)this.matches.get(row);
         InterfaceRenderer.fletchingSet.drawFrame(match.count, left + this.width / 2, rowY + 20, 0, 3, painter);
         int optionCount = match.options.length;
         // Option text starts 50 px below the row top, or 35 px when count is 1.
         int textY = rowY + 20 + 30;
         if(match.count == 1) {
            textY = rowY + 35;
         }

         painter.drawImage(InterfaceRenderer.pinIcon, left + this.width / 2, rowY + this.rowHeight / 2 + 18, 3);

         // The first half of the options goes in the left column at width/4 and the second half in
         // the right column at 3*width/4, 30 px apart. For example, with 4 options half is 2, so
         // option 3 lands in the right column at textY + 30*(3%2) = textY + 30.
         for(int option = 0; option < optionCount; ++option) {
            // With count 2, each option gets a label half a line above its text, in the small font
            // on the left and the large font on the right.
            if(match.count == 2) {
               if(option < optionCount / 2) {
                  Fonts.smallFont.drawText(painter, GameTextResources.noneLabel, left + this.width / 4, textY - GameScreen2.lineHeight / 2, 2);
                  Fonts.smallFont.drawText(painter, match.options[option], left + this.width / 4, textY + GameScreen2.lineHeight / 2, 2);
               } else {
                  Fonts.largeFont.drawText(painter, GameTextResources.noneLabel, left + this.width / 4 * 3, textY - GameScreen2.lineHeight / 2, 2);
                  Fonts.largeFont.drawText(painter, match.options[option], left + this.width / 4 * 3, textY + GameScreen2.lineHeight / 2, 2);
               }
            } else if(option >= optionCount / 2) {
               if(match.selectedIndex == 1) {
                  InterfaceRenderer.drawOutlinedString(painter, match.options[option], left + this.width / 4 * 3, textY + 30 * (option % (optionCount / 2)), 2, 4, 7);
               } else {
                  Fonts.largeFont.drawText(painter, match.options[option], left + this.width / 4 * 3, textY + 30 * (option % (optionCount / 2)), 2);
               }
            } else if(match.selectedIndex == 0) {
               InterfaceRenderer.drawOutlinedString(painter, match.options[option], left + this.width / 4, textY + 30 * (option % (optionCount / 2)), 2, 6, 7);
            } else {
               Fonts.smallFont.drawText(painter, match.options[option], left + this.width / 4, textY + 30 * (option % (optionCount / 2)), 2);
            }
         }

         // A separator is drawn only between rows, never after the last one. optionCount is reused
         // here as the piece counter.
         if(row < this.matches.size() - 1) {
            for(optionCount = 0; optionCount < 3; ++optionCount) {
               if(optionCount == 2) {
                  // The third piece is a 38x5 crop placed 80 px right of the first, so the three
                  // pieces span about 118 px.
                  painter.drawRegion(InterfaceRenderer.tooltipFill, 0, 0, 38, 5, 0, left + this.width / 2 - 60 + 80, rowY + this.rowHeight + 4, 0);
               } else {
                  painter.drawImage(InterfaceRenderer.tooltipFill, left + this.width / 2 - 60 + optionCount * 40, rowY + this.rowHeight + 4, 0);
               }
            }
         }

         rowY += this.rowHeight;
      }

      // The translation is reset before the right button is drawn, so the button stays fixed while
      // the list scrolls. It is drawn only when touch is off.
      GameScreen2.resetTranslation(painter);
      if(!GameScreen2.touchEnabled && this.rightButton != null) {
         this.rightButton.drawAt(painter, this.rightButton.anchorX, this.rightButton.anchorY);
      }

   }

   public final void onClose() {
      this.scroller.animate();
      this.handleClicks();
      this.handleHotkeys();
   }

   /**
    * Action 1 moves the cursor up and action 3 moves it down. The action is released at once, so a
    * held key steps only one row. The cursor is then clamped against the last row index.
    */
   public final void handleHotkeys() {
      boolean moved = false;
      if(GameScreen2.isActionHeld(1)) {
         --this.gap;
         GameScreen2.releaseAction(1);
         moved = true;
      } else if(GameScreen2.isActionHeld(3)) {
         ++this.gap;
         GameScreen2.releaseAction(3);
         moved = true;
      }

      if(moved) {
         this.gap = InterfaceRenderer.clamp(this.gap, this.matches.size() - 1, false);
         if(GameScreen2.canShowTouchUi()) {
            // This puts the bottom of the selected row at the middle of the clipped view. For
            // example, gap 2, rowHeight 60 and height 136 give 3*60 - 120/2 = 120.
            this.scroller.setTargetOffset((this.gap + 1) * this.rowHeight - (this.height - 16) / 2);
         }
      }

      this.runBaseUpdate();
   }

   public final void handleClicks() {
      this.scroller.trackX();
      // The press is cleared after the reset so no later handler acts on the same press.
      if(GameScreen2.pressEvent && !GameScreen2.isPointInRect(this.x, this.y, this.width, this.height)) {
         GameScreen2.resetScene();
         GameScreen2.pressEvent = false;
      }

   }
}
