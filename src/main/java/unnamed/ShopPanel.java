/*
 * Runs a two-page panel: page 0 (scrollPos 0) lists the player's stat lines with buff and party
 * totals, and page 1 lists AutoPlayer.shopItems rows whose level coins can raise up to 80. Keys,
 * taps and toggleMode switch pages by setting targetOffset and currentOffset, and each onClose
 * call moves the view one step between them while animating the SpringScroller of the current
 * page. bottomScroll and rowHeight7 are only set in dismiss, so dismiss must run before page 1 is
 * drawn or clicked. Buying goes through onMouseMove, which either sends a buy request at once or
 * offers step buttons in a dialog.
 */
package unnamed;

public final class ShopPanel extends MenuPanel {
   /**
    * Rebuilt on every page switch; a tap on a shop row fires it while coins remain.
    */
   private MenuButton actionButton;
   /**
    * Vertical scroller for page 0; dismiss replaces it with one sized to the stat list.
    */
   private SpringScroller topScroll;
   /**
    * Vertical scroller for page 1; it is only created in dismiss, so it stays null until then.
    */
   private SpringScroller bottomScroll;
   /**
    * Last topScroll target set by the keys, reapplied when dismiss rebuilds the scroller so page 0
    * keeps its position.
    */
   private int scrollOffset = 0;
   private Divider topBar = new Divider();
   private Divider bottomBar = new Divider();
   /**
    * Horizontal slide between pages: page 0 is drawn at x 0 and page 1 at x innerWidth, so a
    * currentOffset of innerWidth shows page 1.
    */
   private int targetOffset;
   private int currentOffset;
   /**
    * Pixels per slide step; reset to 20 on each switch and raised by 10 per onClose call.
    */
   private int scrollSpeed = 20;
   /**
    * Height of one shop row, four text lines; zero until dismiss runs.
    */
   private int rowHeight7;
   /**
    * onClose calls left during which the tapped row draws its highlighted frame.
    */
   private int highlightTimer;
   /**
    * Purchase amounts for the buy dialog, in ascending order, which the early break in onMouseMove
    * relies on.
    */
   private int[] stepSizes = new int[]{1, 2, 10};
   /**
    * Cleared by setItems while it swaps the item array; drawMenu skips the shop rows while it is
    * false.
    */
   private static boolean dataReady = true;

   public ShopPanel(String label) {
      this.label = label;
      this.rebuildButtons();
      this.topScroll = new SpringScroller();
      this.kind = 2;
   }

   public final void dismiss() {
      // The limit is content height minus view height plus top and bottom padding; e.g. 20 stats
      // of 12 px in a 200 px view with padding 4 give 240 - 200 + 8 = 48.
      int topMax = GameScreen.hud.statItems.size() * GameScreen2.lineHeight - this.innerHeight + (this.padding << 1);
      this.topScroll = new SpringScroller(this.iconX, this.iconY, this.innerWidth, this.innerHeight, 0, 0, topMax, true);
      this.topBar.init(this.iconX + this.innerWidth + this.padding, this.iconY + this.padding / 2, this.innerHeight - (this.padding << 1), -7967666);
      // Restores the page 0 position kept across rebuilds.
      this.topScroll.offset = this.scrollOffset;
      this.topScroll.targetOffset = this.scrollOffset;
      this.rowHeight7 = GameScreen2.lineHeight << 2;
      // Adds one and a half lines for the coin header drawn above the rows in drawMenu.
      int bottomMax = AutoPlayer.shopItems.length * this.rowHeight7 - this.innerHeight + (this.padding << 1) + GameScreen2.lineHeight * 3 / 2;
      this.bottomScroll = new SpringScroller(this.iconX, this.iconY, this.innerWidth, this.innerHeight, 0, 0, bottomMax, true);
      this.bottomBar.init(this.iconX + this.innerWidth + this.padding, this.iconY + this.padding / 2, this.innerHeight - (this.padding << 1), -7967666);
   }

   public final void onMouseMove(int action, int value) {
      switch(action) {
      case 0:
         // Action 0 acts only for a valid selected row whose level is below 80.
         if (this.state >= 0 && this.state < AutoPlayer.shopItems.length && AutoPlayer.shopItems[this.state].level < 80) {
            if (AutoPlayer.coins > 1) {
               ObjectList options = new ObjectList();
               int lastStep = 0;

               // Each step is capped by the coins and by the levels left to 80; equal consecutive
               // results are offered once, and the loop stops after the first step size at or
               // above the coin count. E.g. 5 coins at level 0 give +1, +2, +5; 5 coins at level
               // 79 give only +1.
               for(int index = 0; index < this.stepSizes.length; ++index) {
                  int step = this.stepSizes[index];
                  if (step > AutoPlayer.coins) {
                     step = AutoPlayer.coins;
                  }

                  // A level cannot be raised beyond 80
                  if (step > 80 - AutoPlayer.shopItems[this.state].level) {
                     step = 80 - AutoPlayer.shopItems[this.state].level;
                  }

                  // Built with action 2 and the step as its value, the pair that case 2 below
                  // turns into a buy request.
                  MenuButton button = new MenuButton((new StringBuffer("+")).append(step).toString(), 2, step, this);
                  if (GameScreen2.touchEnabled) {
                     button.shrink = 3;
                  }

                  if (lastStep != step) {
                     lastStep = step;
                     options.add(button);
                  }

                  if (this.stepSizes[index] >= AutoPlayer.coins) {
                     break;
                  }
               }

               GameScreen2.showDialogWithAction((new StringBuffer(String.valueOf(GameTextResources.buyPrefix))).append(GameTextResources.itemNames[this.state]).append("?").toString(), options, true, GameTextResources.confirmLabel);
               return;
            }

            // With a single coin there is nothing to choose, so one level is bought without a
            // dialog.
            if (AutoPlayer.coins == 1) {
               PacketSender.getInstance().sendBuy((byte)this.state, (short)1);
               return;
            }

            // Reached when no coins are left.
            GameScreen2.showNotice(GameTextResources.notEnoughCoins);
            return;
         }
         return;
      case 1:
         int amount;

         try {
            // A negative or unparsable amount falls back to buying one.
            if ((amount = Integer.parseInt(((PopupDialog)null).inputField.getText())) < 0) {
               amount = 1;
            }
         } catch (Exception e) {
            amount = 1;
         }

         // state and amount are narrowed to byte and short for the request.
         PacketSender.getInstance().sendBuy((byte)this.state, (short)amount);
         GameScreen2.resetScene();
         return;
      case 2:
         // value is the step carried by the chosen dialog button.
         PacketSender.getInstance().sendBuy((byte)this.state, (short)value);
         GameScreen2.resetScene();
         break;
      default:
      }
   }

   private void rebuildButtons() {
      // Recreated on each page switch and placed at the bottom centre of the screen.
      this.actionButton = new MenuButton(GameTextResources.toggleLabel, 0, this);
      this.actionButton.setFrame(GameCanvas.centerX, GameCanvas.screenHeight - MenuButton.defaultHeight / 2, null, this.actionButton.text);
      // Only page 1 with canShowTouchUi exposes it as the extra and middle buttons; page 0 removes
      // them.
      if (this.scrollPos == 1) {
         if (GameScreen2.canShowTouchUi()) {
            this.extraButton = this.actionButton;
            this.middleButton = this.extraButton;
         }
      } else {
         this.extraButton = null;
         this.middleButton = null;
      }

   }

   public final void drawMenu(Painter painter) {
      painter.setColor(-2573687);
      int tab = 0;
      // The filled tab and outlined label mark the current page, and tab selects the matching
      // amulet frame; it stays 0 when no tab is highlighted.
      if (GameScreen3.isSelectedActive((byte)1)) {
         if (this.scrollPos == 1) {
            painter.fillRoundRect(MenuPanel.panelX + 22 + (MenuPanel.panelWidth2 - 22) / 2 - MenuPanel.panelWidth2 / 4 * 3 / 2, MenuPanel.panelY + 7, MenuPanel.panelWidth2 / 4 * 3 / 2, 16, 4, 4);
            tab = 2;
            InterfaceRenderer.drawOutlinedString(painter, GameTextResources.potentialLabel, MenuPanel.panelX + 22 + (MenuPanel.panelWidth2 - 22) / 2 + 15, MenuPanel.panelY + 9, 0, 6, 5);
            Fonts.buttonFont.drawText(painter, GameTextResources.indexLabel, MenuPanel.panelX + 22 + (MenuPanel.panelWidth2 - 22) / 2 - 15, MenuPanel.panelY + 9, 1);
         } else if (this.scrollPos == 0) {
            painter.fillRoundRect(MenuPanel.panelX + 22 + (MenuPanel.panelWidth2 - 22) / 2, MenuPanel.panelY + 7, MenuPanel.panelWidth2 / 4 * 3 / 2, 16, 4, 4);
            tab = 1;
            Fonts.buttonFont.drawText(painter, GameTextResources.potentialLabel, MenuPanel.panelX + 22 + (MenuPanel.panelWidth2 - 22) / 2 + 15, MenuPanel.panelY + 9, 0);
            InterfaceRenderer.drawOutlinedString(painter, GameTextResources.indexLabel, MenuPanel.panelX + 22 + (MenuPanel.panelWidth2 - 22) / 2 - 15, MenuPanel.panelY + 9, 1, 6, 5);
         }
      } else {
         Fonts.buttonFont.drawText(painter, GameTextResources.potentialLabel, MenuPanel.panelX + 22 + (MenuPanel.panelWidth2 - 22) / 2 + 15, MenuPanel.panelY + 9, 0);
         Fonts.buttonFont.drawText(painter, GameTextResources.indexLabel, MenuPanel.panelX + 22 + (MenuPanel.panelWidth2 - 22) / 2 - 15, MenuPanel.panelY + 9, 1);
      }

      InterfaceRenderer.amuletSet.drawFrame(tab, MenuPanel.panelX + 22 + (MenuPanel.panelWidth2 - 22) / 2, MenuPanel.panelY + 9 + 6, 0, 3, painter);
      // The coin icon blinks, shown 8 of every 10 frames while coins remain.
      if (AutoPlayer.coins > 0 && GameScreen2.frameTick % 10 < 8) {
         painter.drawImage(ItemListScreen.coinIcon, MenuPanel.panelX + 22 + (MenuPanel.panelWidth2 - 22) / 2 + 9, MenuPanel.panelY + 9, 3);
      }

      GameScreen2.resetTranslation(painter);
      InterfaceRenderer.drawSlot(painter, this.iconX, this.iconY, this.innerWidth, this.innerHeight - this.padding, (byte)0, 4);
      // Clipping to the inner area hides content that is scrolled or slid out of view.
      painter.setClip(this.iconX - 1, this.iconY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.padding - 1);
      painter.translate(this.iconX, this.iconY);
      if (this.scrollPos == 1) {
         // The shop list is laid out one page to the right of the stat overview
         painter.translate(-this.currentOffset, -this.bottomScroll.offset);
         if (GameScreen2.canShowTouchUi()) {
            // Four one-pixel lines outline the selected row, starting half a padding above the row
            // text.
            int top = this.padding / 2 + GameScreen2.lineHeight * 3 / 2;
            int pageX = this.innerWidth;
            painter.setColor(-330796);
            painter.fillRect(pageX + this.padding / 2, top + this.state * this.rowHeight7, 1, this.rowHeight7);
            painter.fillRect(pageX + this.innerWidth - this.padding / 2 - 1, top + this.state * this.rowHeight7, 1, this.rowHeight7);
            painter.fillRect(pageX + this.padding / 2 + 1, top + this.state * this.rowHeight7 - 1, this.innerWidth - this.padding - 1, 1);
            painter.fillRect(pageX + this.padding / 2 + 1, top + this.state * this.rowHeight7 + this.rowHeight7, this.innerWidth - this.padding - 1, 1);
         }

         int headerY = this.padding;
         int pageX = this.innerWidth;
         Fonts.headerFont.drawText(painter, (new StringBuffer(String.valueOf(GameTextResources.potentialPointsLabel))).append(": ").append(AutoPlayer.coins).toString(), pageX + this.padding, headerY, 0);
         // Rows start one and a half lines below the header, the same origin handleClicks uses to
         // map a tap to a row.
         int rowY = headerY + (GameScreen2.lineHeight + GameScreen2.lineHeight / 2);
         if (dataReady) {
            for(int index = 0; index < AutoPlayer.shopItems.length; ++index) {
               PotentialStat item = AutoPlayer.shopItems[index];
               Fonts.bodyFont.drawText(painter, (new StringBuffer(String.valueOf(item.name))).append(": ").append(item.level).toString(), pageX + this.padding, rowY, 0);
               if (item.bonus > 0) {
                  // The width includes the trailing space, so the bonus sits one space after the
                  // level.
                  int width = Fonts.bodyFont.stringWidth((new StringBuffer(String.valueOf(item.name))).append(": ").append(item.level).append(" ").toString());
                  Fonts.accentFont.drawText(painter, (new StringBuffer("+")).append(item.bonus).toString(), pageX + this.padding + width, rowY, 0);
               }

               for(int line = 0; line < item.options.length; ++line) {
                  String option = InventoryItem.describeType(item.options[line]);
                  // Option lines are spaced lineHeight - 2 apart under the row title.
                  Fonts.textFont.drawText(painter, option, pageX + (this.padding << 1), rowY + (GameScreen2.lineHeight - 2) * (line + 1), 0);
               }

               if (!GameScreen2.smallScreen && !GameScreen2.lowGraphics) {
                  int frame = 0;
                  // Frame 2 when no coins remain or the row is at 80, frame 1 for the row tapped
                  // within the last few calls, else 0.
                  if (AutoPlayer.coins > 0 && AutoPlayer.shopItems[index].level < 80) {
                     if (this.highlightTimer > 0 && index == this.state) {
                        frame = 1;
                     }
                  } else {
                     frame = 2;
                  }

                  InterfaceRenderer.capeSet.drawFrame(frame, pageX + this.innerWidth - InterfaceRenderer.capeSet.frameWidth / 2 - (GameScreen2.lineHeight * 3 - InterfaceRenderer.capeSet.frameHeight / 2) / 2, rowY + GameScreen2.lineHeight * 3 / 2 - this.padding / 2, 0, 3, painter);
               }

               rowY += this.rowHeight7;
            }
         }

         if (GameScreen3.isSelectedActive((byte)1)) {
            super.drawMenu(painter);
            // The bar is drawn only when the rows overflow the view.
            if (this.bottomScroll.maxOffset > 0) {
               this.bottomBar.draw(painter);
            }
         }

      } else {
         if (this.scrollPos == 0) {
            painter.translate(-this.currentOffset, -this.topScroll.offset);
            this.renderItems(painter);
         }

      }
   }

   private void renderItems(Painter painter) {
      for(int index = 0; index < GameScreen.hud.statItems.size(); ++index) {
         ItemType stat = (ItemType)GameScreen.hud.statItems.get(index);
         String text = InventoryItem.describeType(stat);
         Fonts.labelFont.drawText(painter, text, this.padding, this.padding + index * GameScreen2.lineHeight, 0);
         // Totals are computed only while at least one buff is active, so party bonuses alone show
         // nothing.
         if (GameScreen.hud.buffEffects.size() > 0) {
            byte type = stat.type;
            int rowY = this.padding + index * GameScreen2.lineHeight;
            int total = 0;

            // Sum the matching attribute of every active buff and bonus item
            for(int buffIndex = 0; buffIndex < GameScreen.hud.buffEffects.size(); ++buffIndex) {
               MainBuff buff;
               if ((buff = (MainBuff)GameScreen.hud.buffEffects.get(buffIndex)).infoAttr.size() > 0) {
                  for(int attrIndex = 0; attrIndex < buff.infoAttr.size(); ++attrIndex) {
                     ItemType attr;
                     if ((attr = (ItemType)buff.infoAttr.get(attrIndex)).type == type) {
                        total += attr.amount;
                        // Only the first matching attribute of each buff counts.
                        break;
                     }
                  }
               }
            }

            for(int bonusIndex = 0; bonusIndex < GameScreen.hud.partyInfo.size(); ++bonusIndex) {
               ItemType bonus;
               if ((bonus = (ItemType)GameScreen.hud.partyInfo.get(bonusIndex)).type == type) {
                  total += bonus.amount;
                  // The loop ends at the first matching party entry, so at most one is added.
                  break;
               }
            }

            // E.g. buffs of 5 and 3 plus a party bonus of 2 give 10, drawn as +10 in textFont; a
            // negative total is drawn in dimFont without a plus.
            if (total != 0) {
               int width = Fonts.labelFont.stringWidth(text);
               String plain = (new StringBuffer()).append(InventoryItem.formatValue(total, InventoryItem.itemTypes[type].formatMode)).toString();
               if (total <= 0) {
                  Fonts.dimFont.drawText(painter, plain, (this.padding << 1) + width, rowY, 0);
               } else {
                  String signed = (new StringBuffer("+")).append(InventoryItem.formatValue(total, InventoryItem.itemTypes[type].formatMode)).toString();
                  Fonts.textFont.drawText(painter, signed, (this.padding << 1) + width, rowY, 0);
               }
            }
         }
      }

      if (GameScreen3.isSelectedActive((byte)1)) {
         super.drawMenu(painter);
         if (this.topScroll.maxOffset > 0) {
            this.topBar.draw(painter);
         }

      }
   }

   /**
    * Advances the current page's vertical scroller and bar, counts down the row highlight and
    * moves the horizontal slide one step.
    */
   public final void onClose() {
      if (this.scrollPos == 0) {
         this.topScroll.animate();
         this.topBar.update(this.topScroll.offset, this.topScroll.maxOffset);
      } else if (this.scrollPos == 1) {
         this.bottomScroll.animate();
         this.bottomBar.update(this.bottomScroll.offset, this.bottomScroll.maxOffset);
      }

      if (this.highlightTimer > 0) {
         --this.highlightTimer;
      }

      // The slide moves right only on page 1 and left only on page 0, speeding up each call and
      // clamped at the target; e.g. innerWidth 150 gives 20, 50, 90, 140, then 150.
      if (this.currentOffset < this.targetOffset && this.scrollPos == 1) {
         this.currentOffset += this.scrollSpeed;
         this.scrollSpeed += 10;
         if (this.currentOffset > this.targetOffset) {
            this.currentOffset = this.targetOffset;
         }
      }

      if (this.currentOffset > this.targetOffset && this.scrollPos == 0) {
         this.currentOffset -= this.scrollSpeed;
         this.scrollSpeed += 10;
         if (this.currentOffset < this.targetOffset) {
            this.currentOffset = this.targetOffset;
         }
      }

   }

   public final void handleHotkeys() {
      if (this.scrollPos == 0) {
         if (GameScreen2.isActionHeld(1)) {
            GameScreen2.releaseAction(1);
            // Actions 1 and 3 move the target by one menu row; the value is kept in scrollOffset
            // so dismiss can restore it.
            this.topScroll.setTargetOffset(this.topScroll.targetOffset - MenuPanel.rowHeight);
            this.scrollOffset = this.topScroll.targetOffset;
         } else if (GameScreen2.isActionHeld(3)) {
            this.topScroll.setTargetOffset(this.topScroll.targetOffset + MenuPanel.rowHeight);
            this.scrollOffset = this.topScroll.targetOffset;
            GameScreen2.releaseAction(3);
         } else if (GameScreen2.isActionHeld(0)) {
            GameScreen3.setSelectedState((byte)0);
            GameScreen2.releaseAction(0);
         } else if (GameScreen2.isActionHeld(2)) {
            // Action 2 switches to page 1 and starts the slide from x 0.
            GameScreen2.releaseAction(2);
            this.scrollPos = 1;
            this.targetOffset = this.innerWidth;
            this.scrollSpeed = 20;
            this.currentOffset = 0;
            this.rebuildButtons();
         }
      } else if (this.scrollPos == 1) {
         boolean moved = false;
         if (GameScreen2.isActionHeld(1)) {
            GameScreen2.releaseAction(1);
            // On page 1, actions 1 and 3 move the selected row instead of scrolling.
            --this.state;
            moved = true;
         } else if (GameScreen2.isActionHeld(3)) {
            GameScreen2.releaseAction(3);
            ++this.state;
            moved = true;
         } else if (GameScreen2.isActionHeld(0)) {
            // Action 0 returns to page 0, sliding back from innerWidth.
            GameScreen2.releaseAction(0);
            this.targetOffset = 0;
            this.scrollSpeed = 20;
            this.currentOffset = this.innerWidth;
            this.scrollPos = 0;
            this.rebuildButtons();
         }

         if (moved) {
            this.state = InterfaceRenderer.clamp(this.state, AutoPlayer.shopItems.length - 1, true);
            if (GameScreen2.canShowTouchUi()) {
               // Keeps the selected row near the middle of the view; e.g. rowHeight7 48 and
               // innerHeight 200 give row 2 a target of 144 - 100 = 44.
               this.bottomScroll.setTargetOffset((this.state + 1) * this.rowHeight7 - this.innerHeight / 2);
            }
         }

      }

      super.handleHotkeys();
      this.handleKeyShortcuts();
   }

   public final void handleClicks() {
      // A tap on the tab header flips pages, clears clickPending so the tap does nothing more, and
      // restarts the slide from where the old page sat.
      if (GameScreen2.isTouchHeldInRect(MenuPanel.panelX + 22 + (MenuPanel.panelWidth2 - 22) / 2 - MenuPanel.panelWidth2 / 4 * 3 / 2 - 6, MenuPanel.panelY + 7, MenuPanel.panelWidth2 / 4 * 3 - 20, 28)) {
         GameScreen2.clickPending = false;
         if (this.scrollPos == 0) {
            this.scrollPos = 1;
            this.targetOffset = this.innerWidth;
            this.currentOffset = 0;
         } else if (this.scrollPos == 1) {
            this.scrollPos = 0;
            this.targetOffset = 0;
            this.currentOffset = this.innerWidth;
         }

         this.scrollSpeed = 20;
         this.rebuildButtons();
      }

      if (this.scrollPos == 0) {
         this.topScroll.trackX();
      } else if (this.scrollPos == 1) {
         this.bottomScroll.trackX();
         if (GameScreen2.clickPending && GameScreen2.isPointInRect(this.iconX, this.iconY, this.innerWidth, this.innerHeight)) {
            int row;
            // Maps the tap to a row: its y inside the list plus the scroll offset, divided by the
            // row height. E.g. pointerY 150, iconY 40, padding 4, lineHeight 12 and offset 20 give
            // 150 - 62 + 20 = 108, row 2 with rowHeight7 48; taps above the first row or below the
            // last are ignored.
            if ((row = GameScreen2.pointerY - (this.iconY + this.padding + GameScreen2.lineHeight * 3 / 2) + this.bottomScroll.offset) >= 0 && (row /= this.rowHeight7) < AutoPlayer.shopItems.length) {
               this.state = row;
               this.highlightTimer = 5;
               if (AutoPlayer.coins > 0) {
                  this.actionButton.fireClick();
               }
            }

            // The tap is consumed whether or not it hit a row.
            GameScreen2.clickPending = false;
         }
      }

      super.handleClicks();
   }

   public static void setItems(PotentialStat[] items) {
      // The array is swapped with dataReady cleared, so drawMenu skips the rows during the swap.
      dataReady = false;
      AutoPlayer.shopItems = items;
      dataReady = true;
   }

   public final void toggleMode() {
      if (this.scrollPos == 0) {
         this.scrollPos = 1;
      } else {
         this.scrollPos = 0;
      }

      // This always starts the slide at 0 toward innerWidth: going to page 1 slides in, while
      // going to page 0 leaves currentOffset at 0, where page 0 is drawn, because onClose only
      // slides left on page 0 when currentOffset exceeds the target.
      this.targetOffset = this.innerWidth;
      this.scrollSpeed = 20;
      this.currentOffset = 0;
      this.rebuildButtons();
   }
}
