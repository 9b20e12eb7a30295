/*
 * Draws and drives a ten-slot quick-access panel with a status summary, the player sprite and a
 * stat grid below them. The constructor fills the static slotPositions table, and drawMenu,
 * handleClicks, handleHotkeys, onMouseMove and onHidden all read it, so the constructor must run
 * before any of them. state holds the focused slot index (-1 for none), and selectedEntry mirrors
 * the item stored in hud.statusList under that index written as a decimal string. Key and touch
 * input move state and refresh selectedEntry; onMouseMove dispatches numbered actions that open an
 * item list, open an option menu, or edit and save AutoPlayer.uniforms.
 */
package unnamed;

public final class ShortcutScreen extends MenuPanel
{
   /**
    * A third of innerHeight: the slots and status box fill the top two thirds and the stat grid
    * fills the bottom third.
    */
   private int rowHeight2;
   private int cellWidth;
   /**
    * Number of stat entries stacked in each column of the stat grid; skill / gridColumns picks the
    * column and skill % gridColumns picks the row.
    */
   private int gridColumns;
   /**
    * The slots sit two per row, so moving one row up or down changes the slot index by this value.
    */
   private int step;
   /**
    * Number of columns in the stat grid, rounded up from the skill count divided by gridColumns.
    */
   private int gridRows;
   /**
    * Reset to 10 by the constructor; handleHotkeys, handleClicks and drawMenu use it as their slot
    * bound.
    */
   public static int slotCount = 10;
   private int listTop;
   private int listLeft;
   private int gridLeft;
   private int gridTop;
   /**
    * Vertical spacing of the stat grid rows.
    */
   private int gridCellHeight;
   private int pad = 0;
   // Entry stored in the currently selected slot.
   private InventoryItem selectedEntry = null;
   private MenuButton dialButton;
   private MenuButton hangupButton;
   private MenuButton closeButton;
   /**
    * One [x, y] pair per slot, giving the top-left corner used for frames, icons and hit tests.
    */
   public static int[][] slotPositions;
   private int lineHeight = 0;
   /**
    * Vertical shift subtracted from every slot position and from the status box top.
    */
   private int offsetY = 0;
   /**
    * baseId used by action 0 when the focused slot has no entry, indexed by slot number.
    */
   private byte[] keyCodes = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };

   public ShortcutScreen(String label)
   {
      this.label = label;
      // Touch layouts start with no focused slot; key layouts start on slot 0.
      if(GameScreen2.touchEnabled)
      {
         this.state = -1;
      }
      else
      {
         this.state = 0;
      }

      // From here on originX is the side length of one slot square.
      this.originX = MenuPanel.slotSize;
      if(GameScreen2.touchEnabled)
      {
         if(largeLayout)
         {
            this.originX = 32;
         }
         else
         {
            this.originX = 28;
         }
      }

      this.rowHeight2 = innerHeight / 3;
      this.cellWidth = innerWidth / 5;
      this.lineHeight = GameScreen2.lineHeight;
      int inset = this.padding;
      // Caps the slot size so the four slot rows fit in the top two thirds (4 × innerHeight/6),
      // plus one pixel of slack; for innerHeight 180 the cap is 31.
      if(this.originX > innerHeight / 6 + 1)
      {
         this.originX = innerHeight / 6 + 1;
      }

      // On touch layouts, raises the slot to a 23-pixel minimum and shifts the slots up by 3.
      if(GameScreen2.touchEnabled && this.originX < 23 && (!GameScreen2.canShowTouchUi() || GameCanvas.screenHeight >= 240))
      {
         this.originX = 23;
         this.offsetY = 3;
      }

      // Forces an odd size, for example 32 becomes 31.
      if(this.originX % 2 == 0)
      {
         this.originX--;
      }

      this.gridCellHeight = GameScreen2.lineHeight;
      if(GameScreen2.smallScreen)
      {
         inset = 2;
         this.gridCellHeight = GameScreen2.lineHeight - 4;
         this.offsetY = 2;
      }

      this.gridLeft = iconX + inset;
      this.gridTop = iconY + (this.rowHeight2 << 1) + inset;
      slotCount = 10;
      // Example: rowHeight2 60 and gridCellHeight 15 give 4 entries per column; with 10 skills,
      // gridRows = 9 / 4 + 1 = 3 columns.
      this.gridColumns = this.rowHeight2 / this.gridCellHeight;
      this.gridRows = (AutoPlayer.skillNames.length - 1) / this.gridColumns + 1;
      // Keeps at least one column for the grid.
      if(this.gridRows <= 0)
      {
         this.gridRows = 1;
      }

      this.step = 2;
      // Only the first eight slots form the two-column list of four rows; slots 8 and 9 get their
      // own placement in the loop.
      int shownSlots = slotCount;
      if(shownSlots > 8)
      {
         shownSlots = 8;
      }

      // Centres the four rows in the top two thirds. Example: rowHeight2 60 and originX 27 give
      // (120 - 3 × 27) / 2 - 2 = 17, so listTop is iconY + 17.
      this.listTop = iconY + ((this.rowHeight2 << 1) - ((shownSlots + 1) / 2 - 1) * this.originX) / 2 - 2;
      // Centres the left column of slots within the first fifth of the width.
      this.listLeft = iconX + this.cellWidth / 2 - this.originX / 2;
      this.kind = 1;
      int slot = 0;
      slotPositions = ArrayUtil.newIntGrid(slotCount, 2);
      // Compute the screen positions of the slot grid.
      while(slot < slotPositions.length)
      {
         if(slot == 8)
         {
            // Slot 8 takes the left-column x moved right by 5/4 of a slot, on row 4 raised by 5/4
            // of a slot, so it sits inward below the list.
            slotPositions[slot][0] = this.listLeft + slot % 2 * ((this.cellWidth << 2) + 3) + this.originX * 5 / 4;
            slotPositions[slot][1] = this.listTop - this.originX / 2 + slot / 2 * this.originX - this.originX * 5 / 4 - this.offsetY;
         }
         else if(slot == 9)
         {
            // Slot 9 mirrors slot 8, taking the right-column x moved left by 5/4 of a slot.
            slotPositions[slot][0] = this.listLeft + slot % 2 * ((this.cellWidth << 2) + 3) - this.originX * 5 / 4;
            slotPositions[slot][1] = this.listTop - this.originX / 2 + slot / 2 * this.originX - this.originX * 5 / 4 - this.offsetY;
         }
         else
         {
            // slot % 2 picks the column, and the right column starts four cell widths plus 3
            // pixels to the right; slot / 2 picks the row.
            slotPositions[slot][0] = this.listLeft + slot % 2 * ((this.cellWidth << 2) + 3);
            slotPositions[slot][1] = this.listTop - this.originX / 2 + slot / 2 * this.originX - this.offsetY;
         }

         ++slot;
      }

      this.dialButton = new MenuButton(GameTextResources.dialLabel, 0, this);
      this.dialButton = InterfaceRenderer.positionButton(this.dialButton, 0);
      this.hangupButton = new MenuButton(GameTextResources.hangupLabel, 1, this);
      this.hangupButton = InterfaceRenderer.positionButton(this.hangupButton, 1);
      // Added only to the option menu that action 1 builds.
      this.closeButton = new MenuButton(GameTextResources.closeLabel, 3, this);
   }

   public final void dismiss()
   {
      visible = false;
      // With touch UI the panel returns to slot 0 and its entry; otherwise focus and selection are
      // cleared.
      if(GameScreen2.canShowTouchUi())
      {
         state = 0;
         selectedEntry = (InventoryItem)GameScreen.hud.statusList.get(state + "");
      }
      else
      {
         this.state = -1;
         selectedEntry = null;
      }

      this.middleButton = dialButton;
      // Recomputed because it depends on the current length of skillNames.
      this.gridRows = (AutoPlayer.skillNames.length - 1) / this.gridColumns + 1;
      if(this.gridRows <= 0)
      {
         this.gridRows = 1;
      }

      this.leftButton = hangupButton;
   }

   public final void onMouseMove(int action, int value)
   {
      switch(action)
      {
      // Action 0 opens a scrollable list of inventory items that fit the focused slot, and does
      // nothing when no slot is focused.
      case 0:
      {
         if(this.state < 0)
         {
            return;
         }

         ObjectList matches = new ObjectList();
         byte baseId;
         // A filled slot matches on its entry's baseId; an empty slot uses the keyCodes value for
         // its index.
         if(this.selectedEntry != null)
         {
            baseId = this.selectedEntry.baseId;
         }
         else
         {
            baseId = this.keyCodes[this.state];
         }

         int index = 0;
         // Collect inventory items that match the selected slot.
         while(index < AutoPlayer.inventory2.size())
         {
            InventoryItem item;
            // Matches category-3 items with that baseId whose ownerId is 0 or equals hud.kind.
            if((item = (InventoryItem)AutoPlayer.inventory2.get(index)).category == 3 && item.baseId == baseId && (item.ownerId == 0 || item.ownerId == GameScreen.hud.kind))
            {
               matches.add(item);
            }

            ++index;
         }

         // With no matches a notice is shown and no overlay opens.
         if(matches.size() == 0)
         {
            GameScreen2.showNotice(GameTextResources.emptyNotice);
            return;
         }

         ItemList list = new ItemList();
         int slotX = slotPositions[this.state][0];
         int slotY = slotPositions[this.state][1] + MenuPanel.rowHeight / 2;
         int size = this.originX;
         int alignment;
         // Left-column (even) slots get alignment 2 and open the list to the right; odd slots get
         // 0 and open it to the left.
         if(this.state % 2 == 0)
         {
            alignment = 2;
         }
         else
         {
            alignment = 0;
         }

         list.alignment = alignment;
         list.items3 = matches;
         if(list.items3 != null && list.items3.size() != 0)
         {
            list.button = new MenuButton(GameTextResources.primaryLabel, -1, list);
            list.button = InterfaceRenderer.positionButton(list.button, 2);
            list.secondaryButton = new MenuButton(GameTextResources.secondaryLabel, 3, list);
            list.secondaryButton = InterfaceRenderer.positionButton(list.secondaryButton, 0);
            // x holds the row height and y the visible height. Example: 7 matches at size 27 give
            // 189, capped to 135, which is five rows.
            list.x = size;
            list.y = list.items3.size() * size;
            if(list.y > size * 5)
            {
               list.y = size * 5;
            }

            // width holds the list's horizontal position: 2 pixels past the slot's right edge, or
            // for alignment 0 the slot's x minus size minus 4.
            list.width = slotX + size + 2;
            if(alignment == 0)
            {
               list.width = slotX - size - 4;
            }

            // height holds the list's top, centred on the slot's middle. It is kept at least 2,
            // then pulled up so the bottom stays 2 pixels above the footer.
            list.height = slotY - list.y / 2;
            if(list.height < 2)
            {
               list.height = 2;
            }

            if(list.height + list.y + 2 > GameCanvas.screenHeight - GameScreen2.footerHeight)
            {
               list.height = GameCanvas.screenHeight - list.y - 2 - GameScreen2.footerHeight;
            }

            // The last numeric argument is the scroll range, total content minus the visible part;
            // for 7 rows of 27 with 135 visible that is 54.
            list.scroller = new SpringScroller(list.width, list.height, list.x, list.y, 0, 0, list.items3.size() * size - list.y, true);
            list.rowHeight = size;
            // With touch UI the first item is selected at once and both button pairs are bound;
            // otherwise gap is -1.
            if(GameScreen2.canShowTouchUi())
            {
               list.gap = 0;
               list.selectItem();
               list.rightButton = list.button;
               list.middleButton = list.secondaryButton;
               list.secondaryRightButton = list.rightButton;
               list.extraButton = list.secondaryButton;
            }
            else
            {
               list.gap = -1;
            }
         }

         GameScreen2.setOverlay(list);
         return;
      }
      // Action 1 builds one button per category name, each with id 2 and its index, then opens
      // them with the close button under the hangup label.
      case 1:
      {
         ObjectList options = new ObjectList();
         int option = 0;

         // Build the option menu and open it.
         while(option < GameTextResources.categoryNames.length)
         {
            options.add(new MenuButton(GameTextResources.categoryNames[option], 2, option, this));
            ++option;
         }

         options.add(closeButton);
         GameScreen2.customScene.open(options, 2, GameTextResources.hangupLabel);
         return;
      }
      // Action 2 looks for a uniforms entry whose category equals value; the first one found gets
      // value as its id, and otherwise a new entry with that id is appended. Both paths mark the
      // data dirty with false and save the account.
      case 2:
      {
         int entryIndex = 0;

         // Update the entry with this id, or add a new one.
         while(entryIndex < AutoPlayer.uniforms.size())
         {
            ChatEntry entry;
            if((entry = (ChatEntry)AutoPlayer.uniforms.get(entryIndex)).category == value)
            {
               entry.setId((byte)value);
               ChatEntry.markDirty(false);
               Account.save();
               return;
            }

            ++entryIndex;
         }

         ChatEntry newEntry = new ChatEntry();
         newEntry.setId((byte)value);
         AutoPlayer.uniforms.add(newEntry);
         ChatEntry.markDirty(false);
         Account.save();
         return;
      }
      // Action 3 empties uniforms, saves, marks dirty with true, then falls through to the default
      // return.
      case 3:
         AutoPlayer.uniforms.clear();
         Account.save();
         ChatEntry.markDirty(true);
      default:
         return;
      }
   }

   // Draw the quick-slot panel and the player status summary.
   public final void drawMenu(Painter painter)
   {
      int inset;
      if(GameScreen2.smallScreen)
      {
         inset = 3;
      }
      else
      {
         inset = 0;
      }

      // Status box three cell widths wide, centred horizontally, spanning the top two thirds less
      // padding.
      InterfaceRenderer.drawSlot(painter, iconX + innerWidth / 2 - this.cellWidth * 3 / 2 - inset, iconY + this.padding - this.offsetY, this.cellWidth * 3, (this.rowHeight2 << 1) - (this.padding << 1) + this.offsetY, (byte)0, 3);
      int textX = iconX + innerWidth / 2 - this.cellWidth * 3 / 2 - inset + 3 + 14;
      int textY = iconY + this.padding + 4 - this.offsetY;
      // Each status row draws a ringSet icon 8 pixels left of the text, and rows are lineHeight
      // apart. A queue's text replaces the stored value pair while that queue has seconds left and
      // the cycle has reached 60.
      InterfaceRenderer.ringSet.drawFrame(2, textX - 8, textY + 5, 0, 3, painter);
      if(MenuPanel.tooltipQueue.seconds > 0 && MenuPanel.cycle >= 60)
      {
         MenuPanel.tooltipQueue.drawText(painter, Fonts.numberFont, textX, textY, 0);
      }
      else
      {
         Fonts.valueFont.drawText(painter, GameScreen.hud.direction + "/" + GameScreen.hud.loseCount, textX, textY, 0);
      }

      InterfaceRenderer.ringSet.drawFrame(4, textX - 8, textY + this.lineHeight + 5, 0, 3, painter);
      if(MenuPanel.chatQueue.seconds > 0 && MenuPanel.cycle >= 60)
      {
         MenuPanel.chatQueue.drawText(painter, Fonts.numberFont, textX, textY + this.lineHeight, 0);
      }
      else
      {
         Fonts.valueFont.drawText(painter, GameScreen.hud.mp + "/" + GameScreen.hud.maxMp, textX, textY + this.lineHeight, 0);
      }

      InterfaceRenderer.ringSet.drawFrame(3, textX - 8, textY + (this.lineHeight << 1) + 5, 0, 3, painter);
      if(MenuPanel.menuQueue.seconds > 0 && MenuPanel.cycle >= 60)
      {
         MenuPanel.menuQueue.drawText(painter, Fonts.numberFont, textX, textY + (this.lineHeight << 1), 0);
      }
      else
      {
         Fonts.valueFont.drawText(painter, GameScreen.hud.sp + "/" + GameScreen.hud.maxSp, textX, textY + (this.lineHeight << 1), 0);
      }

      InterfaceRenderer.ringSet.drawFrame(6, textX - 8, textY + this.lineHeight * 3 + 5, 0, 3, painter);
      // The fourth row shows "00:00" whenever tradeQueue has no time left.
      if(MenuPanel.tradeQueue.seconds <= 0)
      {
         Fonts.valueFont.drawText(painter, "00:00", textX, textY + this.lineHeight * 3, 0);
      }
      else
      {
         MenuPanel.tradeQueue.drawText(painter, Fonts.numberFont, textX, textY + this.lineHeight * 3, 0);
      }

      InterfaceRenderer.ringSet.drawFrame(5, textX - 8, textY + 5 + (this.lineHeight << 2), 0, 3, painter);
      Fonts.valueFont.drawText(painter, GameScreen.hud.comboValue + "", textX, textY + (this.lineHeight << 2), 0);
      int slot = 0;

      while(slot < slotCount)
      {
         // Slots 8 and 9 are drawn without a background frame.
         if(slot < 8)
         {
            // Frame behind each of the first eight slots.
            InterfaceRenderer.drawSlot(painter, slotPositions[slot][0] - 1, slotPositions[slot][1] - 1, this.originX - 2, this.originX - 2, (byte)0, 3);
         }

         InventoryItem item;
         if((item = (InventoryItem)GameScreen.hud.statusList.get(slot + "")) != null)
         {
            // Icon and selection marker are centred on the slot using half the slot size minus
            // one.
            item.drawIconIfFits(painter, slotPositions[slot][0] + this.originX / 2 - 1, slotPositions[slot][1] + this.originX / 2 - 1, this.originX - 3);
            item.drawSelectedItem(painter, slotPositions[slot][0] + this.originX / 2 - 1, slotPositions[slot][1] + this.originX / 2 - 1, this.originX, 1);
         }
         else if(InterfaceRenderer.cookingSet != null)
         {
            // Fall back to the default placeholder icon.
            InterfaceRenderer.cookingSet.drawFrame(slot, slotPositions[slot][0] + this.originX / 2 - 1, slotPositions[slot][1] + this.originX / 2 - 1, 0, 3, painter);
         }

         // Draw a selection border around the currently focused slot.
         if(this.state == slot && GameScreen3.isSelectedActive((byte)1))
         {
            // Colour -1 is all bits set; two nested rectangles give a 2-pixel border.
            painter.setColor(-1);
            painter.drawRect(slotPositions[slot][0], slotPositions[slot][1], this.originX - 4, this.originX - 4);
            painter.drawRect(slotPositions[slot][0] + 1, slotPositions[slot][1] + 1, this.originX - 6, this.originX - 6);
         }

         ++slot;
      }

      // Shadow first, then the sprite at the same spot three fifths across, so the sprite draws
      // over its shadow.
      painter.drawImage(Creature2.shadowImage, iconX + innerWidth / 5 * 3 + 1 - inset, iconY + this.rowHeight2 + GameScreen.hud.bodyHeight / 4, 3);
      GameScreen.hud.drawSprite(painter, iconX + innerWidth / 5 * 3 - inset, iconY + this.rowHeight2 + GameScreen.hud.bodyHeight / 4, true);
      // Frame for the bottom-third stat grid.
      InterfaceRenderer.drawSlot(painter, iconX, iconY + (this.rowHeight2 << 1), innerWidth, this.rowHeight2 - this.padding, (byte)0, 4);
      // Compact layouts alternate each stat between its abbreviation (20 of every 60 frames) and
      // its value. Positions: with gridColumns 4 and gridRows 3, skill 5 lands in column 1 at
      // innerWidth / 3 and row 1.
      if(GameScreen2.smallScreen || this.gridColumns == 2 && !GameScreen2.canShowTouchUi())
      {
         for(int skill = 0; skill < AutoPlayer.skillNames.length; ++skill)
         {
            if(GameScreen2.frameTick % 60 < 20)
            {
               Fonts.valueFont.drawText(painter, GameTextResources.combatStatAbbr[skill], this.gridLeft + skill / this.gridColumns * innerWidth / this.gridRows, this.gridTop + skill % this.gridColumns * this.gridCellHeight, 0);
            }
            else
            {
               Fonts.valueFont.drawText(painter, AutoPlayer.skillNames[skill] + "", this.gridLeft + skill / this.gridColumns * innerWidth / this.gridRows, this.gridTop + skill % this.gridColumns * this.gridCellHeight, 0);
            }
         }
      }
      else
      {
         // Wide layouts show the abbreviation and the value side by side, with the value 25 pixels
         // right.
         for(int skill = 0; skill < AutoPlayer.skillNames.length; ++skill)
         {
            Fonts.labelFont.drawText(painter, GameTextResources.combatStatAbbr[skill], this.gridLeft + skill / this.gridColumns * innerWidth / this.gridRows, this.gridTop + skill % this.gridColumns * this.gridCellHeight, 0);
            Fonts.valueFont.drawText(painter, AutoPlayer.skillNames[skill] + "", this.gridLeft + skill / this.gridColumns * innerWidth / this.gridRows + 25, this.gridTop + skill % this.gridColumns * this.gridCellHeight, 0);
         }
      }

      GameScreen2.resetTranslation(painter);
      // The entry detail and the base menu drawing appear only while this panel's selection is
      // active, no custom scene or overlay is open, and a slot is focused.
      if(GameScreen3.isSelectedActive((byte)1) && !GameScreen2.customScene.visible && GameScreen2.overlay == null && this.state >= 0)
      {
         if(this.visible && this.selectedEntry != null)
         {
            drawEntry(painter, this.selectedEntry, null, (byte)0, this.anchorX, this.anchorY, false, GameScreen.hud, 0);
         }

         super.drawMenu(painter);
      }
   }

   public final void onClose()
   {
      // tick runs only while an entry is selected; updateCycle runs every time.
      if(this.selectedEntry != null)
      {
         this.tick();
      }

      MenuPanel.updateCycle();
   }

   // Key input handling for the quick-slot panel.
   public final void handleHotkeys()
   {
      int moved = 0;
      int previousState = this.state;
      // Action 0 steps back one slot; slot 8 jumps to 6, and a left-column slot hands focus away
      // through setSelectedState(0) without changing state.
      if(GameScreen2.isActionHeld(0))
      {
         if(this.state == 8)
         {
            this.state = 6;
         }
         else if(this.state % this.step == 0)
         {
            GameScreen3.setSelectedState((byte)0);
         }
         else
         {
            --this.state;
         }

         GameScreen2.releaseAction(0);
         moved = 1;
      }
      else if(GameScreen2.isActionHeld(2))
      {
         // Action 2 steps forward one slot, with slot 9 jumping to 7.
         if(this.state == 9)
         {
            this.state = 7;
         }
         else
         {
            ++this.state;
         }

         GameScreen2.releaseAction(2);
         moved = 1;
      }
      else if(GameScreen2.isActionHeld(1))
      {
         // Actions 1 and 3 move one row up or down and stay put at the first or last row.
         if(this.state >= this.step)
         {
            this.state -= this.step;
         }

         GameScreen2.releaseAction(1);
         moved = 1;
      }
      else if(GameScreen2.isActionHeld(3))
      {
         if(this.state < slotCount - this.step)
         {
            this.state += this.step;
         }

         GameScreen2.releaseAction(3);
         moved = 1;
      }

      if(moved != 0)
      {
         this.visible = false;
         // Keeps state at or below slotCount - 1.
         this.state = InterfaceRenderer.clamp(this.state, slotCount - 1, false);
         // Slots 8 and 9 can take focus only while filled: an empty target falls to its partner,
         // and if both are empty the previous state returns and super.handleHotkeys is skipped.
         if(this.state == 8)
         {
            if(GameScreen.hud.statusList.get(this.state + "") == null)
            {
               if(GameScreen.hud.statusList.get("9") == null)
               {
                  this.state = previousState;
                  return;
               }

               this.state = 9;
            }
         }
         else if(this.state == 9 && GameScreen.hud.statusList.get(this.state + "") == null)
         {
            if(GameScreen.hud.statusList.get("8") == null)
            {
               this.state = previousState;
               return;
            }

            this.state = 8;
         }

         // Read again after every move so the entry always matches the focused slot.
         this.selectedEntry = (InventoryItem)GameScreen.hud.statusList.get(this.state + "");
      }

      super.handleHotkeys();
   }

   // Touch handling for the slot grid.
   public final void handleClicks()
   {
      if(GameScreen2.isTouchHeldInRect(iconX, iconY, innerWidth, innerHeight))
      {
         int slot = 0;

         while(slot < slotCount)
         {
            // The hit box is one slot square shifted 2 pixels up and left from the slot corner;
            // the loop stops at the first hit.
            if(GameScreen2.isTouchHeldInRect(slotPositions[slot][0] - 2, slotPositions[slot][1] - 2, this.originX, this.originX))
            {
               // A tap on an empty slot 8 or 9 is consumed without changing focus.
               if(slot != 8 && slot != 9 || GameScreen.hud.statusList.get(slot + "") != null)
               {
                  if(slot != this.state)
                  {
                     // Tapping another slot selects it; tapping the selected slot again triggers the dial button.
                     this.state = slot;
                     this.selectedEntry = (InventoryItem)GameScreen.hud.statusList.get(this.state + "");
                     this.middleButton = this.dialButton;
                     this.extraButton = this.middleButton;
                     this.visible = false;
                  }
                  else
                  {
                     this.dialButton.fireClick();
                  }

                  // Clearing clickPending consumes the tap before super.handleClicks runs.
                  GameScreen2.clickPending = false;
                  break;
               }

               GameScreen2.clickPending = false;
               break;
            }

            ++slot;
         }
      }

      super.handleClicks();
   }

   /**
    * Does nothing without a focused slot and a selected entry. Wide screens (400+) place the entry
    * at a fixed column level with the slot; narrow ones place it beside the slot.
    */
   public final void onHidden()
   {
      if(this.state < 0 || this.selectedEntry == null)
      {
         return;
      }

      if(GameCanvas.screenWidth >= 400)
      {
         // Wide screens use a fixed x from panelWidth2, aligned to the slot's top plus one pixel.
         positionAt(this.selectedEntry, iconX + MenuPanel.panelWidth2, slotPositions[this.state][1] + 1);
      }
      else if(this.state % 2 == 0)
      {
         // Even slots place the entry to the right of the slot.
         positionAt(this.selectedEntry, slotPositions[this.state][0] + this.originX + this.selectedEntry.panelWidth / 2 + 2, slotPositions[this.state][1] + this.originX);
      }
      else
      {
         // Odd slots place the entry to the left of the slot.
         positionAt(this.selectedEntry, slotPositions[this.state][0] - this.selectedEntry.panelWidth / 2 - 6, slotPositions[this.state][1] + this.originX);
      }
   }

   // Re-sync the selected entry when slots change.
   public final void syncSelection()
   {
      InventoryItem current;
      // Replaces the selection only when the focused slot holds a different item and one was
      // already selected; an empty slot leaves selectedEntry as it is.
      if((current = (InventoryItem)GameScreen.hud.statusList.get(this.state + "")) != null && this.selectedEntry != null && current != this.selectedEntry)
      {
         this.selectedEntry = current;
         this.visible = false;
      }
   }
}
