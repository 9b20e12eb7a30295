/*
 * Implements an on-screen pop-up menu and message dialog as an InterfaceRenderer, driven each
 * frame by tick for input, animate for motion and deferred activation, and draw for rendering. One
 * of the open methods must run first: each calls reset, stores the items, computes size and
 * position, picks the initial selection and finally sets the static active flag that draw and
 * animate check. The static mode chooses the behaviour: 0 is a scrolling list or horizontal strip,
 * 1 a text dialog with buttons, 2 a horizontally dragged panel. Item presses reach activate, which
 * calls the item's click handler; items opened through openAt or a routed text dialog point that
 * handler back at onMouseMove here, which sends the choice through PacketSender. Because
 * interactive, active and mode are static, every Menu instance shares them.
 */
package unnamed;

public class Menu extends InterfaceRenderer {
   // Some comments in this class still name members by the older names of the code they were written
   // for: menuOpen is touchHeld.
   public boolean visible;
   /**
    * Holds MenuButton entries; the open methods replace it with the caller's list, and several
    * append cancelItem to that same list object, so the caller sees the extra entry.
    */
   public ObjectList menuItems = new ObjectList("Menu.menuItems");
   /**
    * Index of the highlighted row or button; -1 means nothing is selected, and row picks computed
    * from touch positions may land past the last item.
    */
   public int selectedIndex;
   /**
    * menuX and menuY are the top-left of the row area; the title band is drawn above menuY.
    */
   public int menuX;
   public int menuY;
   /**
    * Height of one list row; in the horizontal strip it is the width of one square cell instead.
    */
   public int rowHeight;
   /**
    * Height of the row area, which in list menus is 8 pixels more than the rows it shows.
    */
   public int menuHeight;
   /**
    * Vertical position the menu is actually drawn at; animate moves it toward menuY, halving the
    * gap each frame.
    */
   public int drawY;
   /**
    * Height of the title band above the rows, also counted when testing taps outside the menu.
    */
   private int lineHeight;
   /**
    * Logical scroll offset in pixels, kept within 0..maxScroll by drags, flings and key moves.
    */
   public int scrollPos;
   /**
    * Scroll offset used for drawing and hover tests; drags move it directly and animate eases it
    * toward scrollPos, so it may briefly leave 0..maxScroll.
    */
   public int scrollTarget;
   /**
    * Largest allowed scroll offset; 0 when everything fits.
    */
   private int maxScroll;
   private int slideSpeed;
   /**
    * -1 is the horizontal strip; 0 to 4 pick a placement in layout and a label alignment in draw.
    */
   private int menuType;
   /**
    * Rows that fit before scrolling is needed; 0 for text dialogs.
    */
   public int visibleRows;
   private String title = "";
   /**
    * Only its line count is used, to size text dialogs.
    */
   private String[] wrappedLines;
   public WrappedText textArea;
   /**
    * Static, so shared by all menus: when false, tick ignores input and draw leaves out the rows.
    */
   private static boolean interactive = true;
   /**
    * Cleared by reset and set only at the end of an open method; draw and the scrolling part of
    * animate do nothing while it is false.
    */
   private static boolean active = true;
   /**
    * 0 list, 1 text dialog, 2 horizontally dragged panel; the open methods set 0 or 1.
    */
   private static byte mode;
   /**
    * Countdown decremented once per visible tick and set to 5 after a selection, or after a press
    * while a row is selected.
    */
   public byte cooldown = 0;
   /**
    * Rebuilt by every reset; it is appended as a row or strip cell, or on touch screens placed as
    * the corner close button.
    */
   public MenuButton cancelItem;
   /**
    * actionArg1 and actionId are sent with the chosen index by onMouseMove; text dialogs also pass
    * actionId with iconType to look up the creature whose name they show.
    */
   public int actionArg1;
   public int actionId;
   private byte iconType;
   /**
    * Positive runs the slide toward menuWidth, negative runs it back to 0 and then closes; 0 means
    * idle.
    */
   private byte closeState = 0;
   /**
    * Offset moved between 0 and menuWidth by the closeState slide.
    */
   private int slideOffset;
   /**
    * Passed to textArea.draw each frame in mode 1.
    */
   private int textScroll;
   /**
    * Half the total width of the text dialog's button row, so that the row can be centred.
    */
   private int itemOffset;
   public int menuWidth;
   /**
    * Frames the current press has lasted; compared with dragThreshold for lists, or with 5 for the
    * strip, to detect a long press.
    */
   private int dragFrames;
   /**
    * Pointer coordinate at press start (X in the strip); set to -1000 once a long press or tap has
    * chosen a row, so it cannot match again.
    */
   private int dragStartY;
   /**
    * Pointer positions of the last three frames, newest first, used for per-frame deltas and for
    * the fling speed.
    */
   private int[] dragHistory = new int[3];
   private boolean dragging;
   /**
    * True when the press began while a fling was still moving; such a press only stops the fling
    * and never selects.
    */
   private boolean flickStarted;
   /**
    * Frames until animate activates the stored selection; tick sets it to 1.
    */
   private int pendingSelect;
   /**
    * Fling speed in hundredths of a pixel per frame, applied and decayed in animate.
    */
   private int flingVelocity;
   private int dragThreshold = 2;
   /**
    * springForce and springVelocity drive the easing in animate; springVelocity carries the
    * leftover sixteenths between frames.
    */
   private int springForce;
   private int springVelocity;
   /**
    * Margin of the mode-0 frame around the rows on each side.
    */
   private int padding = 10;

   /**
    * Clears selection, items and text area and hides the menu from draw by clearing active;
    * visible, sizes and scroll limits stay as they were, which openList relies on.
    */
   public final void reset() {
      this.cancelItem = new MenuButton(GameTextResources.closeLabel, 1, this);
      active = false;
      this.pendingSelect = 0;
      this.textArea = null;
      // Drops any close button left by an earlier touch menu; secondaryRightButton then becomes
      // the fresh cancel button.
      rightButton = null;
      this.selectedIndex = 0;
      this.menuItems.clear();
      secondaryRightButton = this.cancelItem;
   }

   /**
    * Builds either a horizontal strip (type -1) or a vertical list placed by layout, sized from
    * the title and the item labels.
    */
   public final void open(ObjectList items, int type, String menuTitle) {
      this.reset();
      mode = 0;
      this.title = menuTitle;
      this.menuType = type;
      // Null or empty input returns right after reset, so active stays false and nothing is drawn.
      if (items == null || items.size() == 0) {
         return;
      }

      this.menuItems = items;
      this.visible = true;
      if (type == -1) {
         // horizontal strip of square items
         this.menuItems.add(this.cancelItem);
         this.lineHeight = 0;
         this.rowHeight = 60;
         this.menuHeight = 60;

         // Labels wider than a cell minus 8 pixels of margin are wrapped ahead of time; with
         // 60-pixel cells the limit is 52.
         for (int index = 0; index < this.menuItems.size(); index++) {
            MenuButton item;
            int textWidth;
            if ((textWidth = Fonts.fontSmall.stringWidth((item = (MenuButton)this.menuItems.get(index)).text)) > this.rowHeight - 8) {
               item.lines = Fonts.fontSmallWrapper.wrapText(item.text, this.rowHeight - 8);
            }
         }

         // Cells are 60 wide with one pixel trimmed; e.g. four items plus cancel give 299, which a
         // 240-wide screen clamps to 238.
         this.menuWidth = this.menuItems.size() * this.rowHeight - 1;
         if (this.menuWidth > GameCanvas.screenWidth - 2) {
            this.menuWidth = GameCanvas.screenWidth - 2;
         }

         this.menuX = GameCanvas.centerX - this.menuWidth / 2;
         if (this.menuX <= 0) {
            this.menuX = 1;
         }

         this.menuY = GameCanvas.screenHeight - this.menuHeight - (GameScreen2.footerHeight + 1);
         if (GameScreen2.touchEnabled) {
            this.menuY -= 3;
         }

         this.menuY += 27;
         this.drawY = this.menuY;
         // The scroll range compares the full strip with the screen width; five cells on a
         // 240-wide screen allow 60 pixels.
         this.maxScroll = this.menuItems.size() * this.rowHeight - GameCanvas.screenWidth;
         if (this.maxScroll < 0) {
            this.maxScroll = 0;
         }

         this.scrollPos = 0;
         this.scrollTarget = 0;
         this.slideSpeed = 50;
      } else {
         this.rowHeight = GameScreen2.footerHeight;
         if (GameScreen2.touchEnabled) {
            this.rowHeight = 32;
         }

         // About three quarters of the screen in rows, less one; e.g. a 320-high screen with
         // 32-pixel rows gives 240 / 32 - 1 = 6.
         this.visibleRows = GameCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
         this.menuWidth = GameCanvas.screenWidth / 3;
         if (this.menuWidth < Fonts.font.stringWidth(menuTitle) + 30) {
            this.menuWidth = Fonts.font.stringWidth(menuTitle) + 30;
         }

         this.lineHeight = GameScreen2.footerHeight;
         // Width becomes the largest of a third of the screen, the title plus 30, 120, and each
         // label plus 30 (plus the item's own width when set), then is capped at the screen width.
         int widest = 120;

         for (int index = 0; index < items.size(); index++) {
            MenuButton item;
            int itemWidth;
            if ((itemWidth = Fonts.font.stringWidth((item = (MenuButton)items.get(index)).text) + 30) > widest) {
               widest = itemWidth;
            }

            if (item.width > 0 && itemWidth + item.width > widest) {
               widest = itemWidth + item.width;
            }
         }

         if (this.menuWidth < widest) {
            this.menuWidth = widest;
         }

         if (this.menuWidth > GameCanvas.screenWidth) {
            this.menuWidth = GameCanvas.screenWidth;
         }

         this.scrollPos = 0;
         this.scrollTarget = 0;
         MenuButton closeButton = null;
         // On touch screens cancel is not a row but a close button at the top-right of the title
         // band, made the right button.
         if (GameScreen2.touchEnabled) {
            closeButton = this.cancelItem;
         } else {
            this.menuItems.add(this.cancelItem);
         }

         // Past visibleRows the box height is fixed and the overflow becomes scroll range; e.g. 9
         // rows, 6 visible, 32 high give height 200 and maxScroll 96.
         if (this.menuItems.size() > this.visibleRows) {
            this.menuHeight = this.visibleRows * this.rowHeight + 8;
            this.maxScroll = (this.menuItems.size() - this.visibleRows) * this.rowHeight;
         } else {
            this.menuHeight = this.menuItems.size() * this.rowHeight + 8;
            this.maxScroll = 0;
         }

         // layout needs menuWidth and menuHeight already final, and the close button below needs
         // the menuX and menuY it produces.
         this.layout();
         this.drawY = this.menuY;
         if (closeButton != null) {
            closeButton.setFrame(this.menuX + this.menuWidth - 11, this.menuY - this.lineHeight + GameScreen2.footerHeight / 2 + 1 + 3, MenuPanel.fontLarge, "");
            rightButton = closeButton;
         }
      }

      // When canShowTouchUi is true the first entry starts highlighted; otherwise nothing is
      // selected until a key or touch picks one.
      if (GameScreen2.canShowTouchUi()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      active = true;
      this.resetScroll();
      GameScreen2.setOverlay(GameScreen2.defaultOverlay);
   }

   /**
    * Swaps the list only; sizes, scroll range and cancel entry stay as computed for the previous
    * list.
    */
   public final void setItems(ObjectList items) {
      this.menuItems = items;
   }

   /**
    * Opens a vertical list whose items report back to this menu: each press ends in onMouseMove
    * case 2, which sends actionId, actionArg1 and the selected index.
    */
   public final void openAt(ObjectList items, int type, int arg, int action, String menuTitle) {
      this.reset();
      // Only null aborts; an empty list still opens, holding just the cancel entry on non-touch
      // screens.
      if (items == null) {
         return;
      }

      this.title = menuTitle;
      mode = 0;
      this.actionArg1 = arg;
      this.actionId = action;
      this.menuType = type;
      this.visible = true;
      this.menuItems = new ObjectList();
      this.rowHeight = GameScreen2.footerHeight;
      if (GameScreen2.touchEnabled) {
         this.rowHeight = 32;
      }

      this.visibleRows = GameCanvas.screenHeight / 4 * 3 / this.rowHeight - 1;
      this.menuWidth = GameCanvas.screenWidth / 3;
      this.lineHeight = GameScreen2.footerHeight;
      // Starting width is 120 or the title plus 45, whichever is larger; each item counts its
      // label plus 30, plus its animation frame width and 20 more for an icon.
      int widest = 120;
      if (120 < Fonts.font.stringWidth(menuTitle) + 45) {
         widest = Fonts.font.stringWidth(menuTitle) + 45;
      }

      // Every item is rerouted so that its press calls onMouseMove(2, clickY) on this menu.
      for (int index = 0; index < items.size(); index++) {
         MenuButton item;
         (item = (MenuButton)items.get(index)).clickX = 2;
         item.clickAction = this;
         int itemWidth = Fonts.font.stringWidth(item.text) + 30;
         if (item.animation != null) {
            itemWidth += item.animation.frameWidth;
         }

         if (item.icon != null) {
            itemWidth += 20;
         }

         if (itemWidth > widest) {
            widest = itemWidth;
         }
      }

      this.menuItems = items;
      MenuButton closeButton = null;
      if (GameScreen2.touchEnabled) {
         closeButton = this.cancelItem;
      } else {
         this.menuItems.add(this.cancelItem);
      }

      // Unlike open, the third-of-screen width is discarded; only the widest entry counts, capped
      // at the screen width.
      this.menuWidth = widest;
      if (this.menuWidth > GameCanvas.screenWidth) {
         this.menuWidth = GameCanvas.screenWidth;
      }

      if (this.menuItems.size() > this.visibleRows) {
         this.menuHeight = this.visibleRows * this.rowHeight + 8;
         this.maxScroll = (this.menuItems.size() - this.visibleRows) * this.rowHeight;
      } else {
         this.menuHeight = this.menuItems.size() * this.rowHeight + 8;
         this.maxScroll = 0;
      }

      this.scrollPos = 0;
      this.scrollTarget = 0;
      this.layout();
      this.drawY = this.menuY;
      if (closeButton != null) {
         closeButton.setFrame(this.menuX + this.menuWidth - 8, this.menuY - this.lineHeight + GameScreen2.footerHeight / 2 + 1 + 3, MenuPanel.fontLarge, "");
         rightButton = closeButton;
      }

      if (GameScreen2.canShowTouchUi()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      active = true;
      this.resetScroll();
      GameScreen2.setOverlay(GameScreen2.defaultOverlay);
   }

   /**
    * Shows a wrapped message with a row of buttons centred along the bottom, cancel last; mode 1
    * makes tick step through the buttons and draw show a creature name above the text.
    */
   public final void openTextDialog(ObjectList items, String text, int action, byte icon, boolean preWrapped, int scroll, boolean routeClicks) {
      this.reset();
      mode = 1;
      this.title = text;
      this.actionId = action;
      this.iconType = icon;
      this.textScroll = scroll;
      if (items != null && items.size() != 0) {
         this.menuItems = items;
      } else {
         this.menuItems = new ObjectList();
      }

      for (int index = 0; index < this.menuItems.size(); index++) {
         MenuButton item = (MenuButton)this.menuItems.get(index);
         // preWrapped lets callers skip rewrapping labels they already prepared.
         if (!preWrapped) {
            item.wrapText();
         }

         // Routed buttons call onMouseMove(3, index), which sends the button's position in the
         // list rather than the selection.
         if (routeClicks) {
            item.clickX = 3;
            item.clickY = index;
            item.clickAction = this;
         }

         if (index == 0 && !GameScreen2.touchEnabled) {
            item.hovered = true;
         }
      }

      this.visible = true;
      this.rowHeight = GameScreen2.footerHeight;
      if (GameScreen2.touchEnabled) {
         this.rowHeight = 32;
      }

      this.visibleRows = 0;
      // The dialog is the screen width less 10, at most 300, with 10 pixels of text margin on each
      // side.
      this.menuWidth = GameCanvas.screenWidth - 10;
      if (this.menuWidth > 300) {
         this.menuWidth = 300;
      }

      this.wrappedLines = Fonts.textWrapper.wrapText(text, this.menuWidth - 20);
      this.lineHeight = GameScreen2.footerHeight;
      this.scrollPos = 0;
      this.scrollTarget = 0;
      int lineCount = this.wrappedLines.length;
      MenuButton button = this.cancelItem;
      if (!preWrapped) {
         button.wrapText();
      }

      this.menuItems.add(button);
      // Height is the wrapped lines plus two extra line heights, one compact button and 5 pixels;
      // the box then sits 10 pixels above the screen bottom.
      this.menuHeight = (lineCount + 2) * GameScreen2.lineHeight + MenuButton.compactHeight + 5;
      this.maxScroll = 0;
      this.menuX = GameCanvas.centerX - this.menuWidth / 2;
      this.menuY = GameCanvas.screenHeight - this.menuHeight - 10;
      this.drawY = this.menuY;
      this.textArea = new WrappedText();
      // Text starts one line height below the top margin, leaving room for the creature name draw
      // puts there.
      this.textArea.setText(text, 0, this.menuX + 10, this.menuY + 10 + GameScreen2.lineHeight, this.menuWidth - 20, Fonts.textFont);
      int buttonHeight = MenuButton.compactHeight;
      Menu menu = this;
      int count = this.menuItems.size();
      // buttons are laid out side by side, centred along the bottom edge
      menu.itemOffset = count * ((MenuButton.defaultWidth + 6) / 2) - 3;

      for (int index = 0; index < count; index++) {
         (button = (MenuButton)menu.menuItems.get(index)).setFrame(menu.menuX + MenuButton.defaultWidth / 2 + menu.menuWidth / 2 - menu.itemOffset + index * (MenuButton.defaultWidth + 6), menu.menuY + menu.menuHeight - buttonHeight / 2 - 5, null, button.text);
         // With canShowTouchUi the first button also starts highlighted, matching the
         // selectedIndex of 0 set below.
         if (GameScreen2.canShowTouchUi() && index == 0) {
            button.hovered = true;
         }
      }

      if (GameScreen2.canShowTouchUi()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      active = true;
      this.resetScroll();
      GameScreen2.setOverlay(GameScreen2.defaultOverlay);
   }

   /**
    * Like openTextDialog but with no cancel entry: every supplied button is placed at the same
    * bottom-right spot, given the whole panel as its region and set blinking, and the text gets at
    * least three lines of room.
    */
   public final void openTextPanel(ObjectList items, String text, int action, byte icon, boolean preWrapped, int scroll) {
      this.reset();
      mode = 1;
      this.title = text;
      this.actionId = action;
      this.iconType = icon;
      this.textScroll = scroll;
      if (items != null && items.size() != 0) {
         this.menuItems = items;
      } else {
         this.menuItems = new ObjectList();
      }

      this.visible = true;
      this.rowHeight = GameScreen2.footerHeight;
      if (GameScreen2.touchEnabled) {
         this.rowHeight = 32;
      }

      this.visibleRows = 0;
      this.menuWidth = GameCanvas.screenWidth - 10;
      if (this.menuWidth > 300) {
         this.menuWidth = 300;
      }

      this.wrappedLines = Fonts.textWrapper.wrapText(text, this.menuWidth - 20);
      this.lineHeight = GameScreen2.footerHeight;
      this.scrollPos = 0;
      this.scrollTarget = 0;
      int lineCount;
      if ((lineCount = this.wrappedLines.length) < 3) {
         lineCount = 3;
      }

      // E.g. two wrapped lines still count as three, giving five line heights plus half a default
      // button height.
      this.menuHeight = (lineCount + 2) * GameScreen2.lineHeight + MenuButton.defaultHeight / 2;
      this.maxScroll = 0;
      this.menuX = GameCanvas.centerX - this.menuWidth / 2;
      this.menuY = GameCanvas.screenHeight - this.menuHeight - 10;
      this.drawY = this.menuY;
      this.textArea = new WrappedText();
      this.textArea.setText(text, 0, this.menuX + 10, this.menuY + 10 + GameScreen2.lineHeight, this.menuWidth - 20, Fonts.textFont);

      for (int index = 0; index < this.menuItems.size(); index++) {
         MenuButton item;
         (item = (MenuButton)this.menuItems.get(index)).setFrame(this.menuX + this.menuWidth - MenuButton.defaultWidth / 2, this.menuY + this.menuHeight - MenuButton.defaultHeight / 2, null, item.text);
         item.setRegion(this.menuX, this.menuY, this.menuWidth, this.menuHeight);
         item.setBlinking(true);
      }

      if (GameScreen2.canShowTouchUi()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      active = true;
      this.resetScroll();
      GameScreen2.setOverlay(GameScreen2.defaultOverlay);
   }

   /**
    * Reuses rowHeight and menuHeight from an earlier setup, since reset leaves them alone;
    * rowHeight must be non-zero. No cancel entry, layout or overlay change is applied.
    */
   public final void openList(ObjectList items) {
      this.reset();
      mode = 0;
      this.selectedIndex = 0;
      this.menuItems = items;
      this.visible = true;
      this.lineHeight = GameScreen2.footerHeight;
      this.visibleRows = this.menuHeight / this.rowHeight;
      this.scrollPos = 0;
      this.scrollTarget = 0;
      // Scroll range is the list height beyond the box; e.g. 10 rows of 32 in a 200-high box give
      // 120, and a short list gives 0.
      if (this.visibleRows - 1 < items.size()) {
         this.maxScroll = items.size() * this.rowHeight - this.menuHeight;
      } else {
         this.maxScroll = 0;
      }

      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      if (GameScreen2.canShowTouchUi()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      active = true;
      this.resetScroll();
   }

   /**
    * Ends any drag, fling, pending selection or close slide; springVelocity is kept, so easing
    * carries on from the current scrollTarget.
    */
   public final void resetScroll() {
      for (int index = 0; index < this.dragHistory.length; index++) {
         this.dragHistory[index] = 0;
      }

      this.dragFrames = 0;
      this.dragStartY = 0;
      this.dragging = false;
      this.flickStarted = false;
      this.pendingSelect = 0;
      this.flingVelocity = 0;
      this.closeState = 0;
      if (GameScreen.hud != null) {
         GameScreen.hud.stopMoving();
      }
   }

   // positions the menu on screen according to its type
   private void layout() {
      // Types 0 and 1 sit in the bottom-left or bottom-right corner above the footer, moved down
      // by its height on touch screens; 2 and 4 are centred; 3 is top-left; any other type keeps
      // menuX and menuY as they were.
      switch(this.menuType) {
      case 0:
         this.menuX = 2;
         this.menuY = GameCanvas.screenHeight - GameScreen2.footerHeight - this.menuHeight - 2;
         if (!GameScreen2.touchEnabled) {
            return;
         }

         this.menuY += GameScreen2.footerHeight;
         return;
      case 1:
         this.menuX = GameCanvas.screenWidth - this.menuWidth - 2;
         this.menuY = GameCanvas.screenHeight - GameScreen2.footerHeight - this.menuHeight - 2;
         if (!GameScreen2.touchEnabled) {
            return;
         }

         this.menuY += GameScreen2.footerHeight;
         return;
      case 2:
      case 4:
         this.menuX = GameCanvas.centerX - this.menuWidth / 2;
         this.menuY = GameCanvas.screenHeight / 2 - this.menuHeight / 2 - 2 + this.rowHeight / 2 + 6 - GameScreen2.footerHeight / 2;
         return;
      case 3:
         this.menuX = 2;
         this.menuY = 2;
      default:
      }
   }

   /**
    * Receives presses routed here by activate: 0 activates the selected item, 1 closes, 2 and 3
    * send actionId and actionArg1 with the selected index or the given argument and hide the menu.
    * The byte casts keep only the low bits, so an index of 200 is sent as -56. The inherited
    * handler runs afterward in every case.
    */
   public void onMouseMove(int action, int arg) {
      switch(action) {
      case 0:
         MenuButton item;
         // A disabled item hides the menu but is still passed to activate.
         if (!(item = (MenuButton)this.menuItems.get(this.selectedIndex)).enabled) {
            this.visible = false;
         }

         activate(item);
         break;
      case 1:
         this.close();
         break;
      case 2:
         PacketSender.getInstance().sendAction((short)this.actionId, (byte)this.actionArg1, (byte)this.selectedIndex);
         this.visible = false;
         GameScreen2.clickPending = false;
         break;
      case 3:
         PacketSender.getInstance().sendAction((short)this.actionId, (byte)this.actionArg1, (byte)arg);
         this.visible = false;
         GameScreen2.clickPending = false;
      }

      super.onMouseMove(action, arg);
   }

   /**
    * Per-frame input: mode 1 steps through dialog buttons, mode 0 moves, scrolls and picks list
    * rows, mode 2 drags a horizontal panel. Taps and long presses in lists only record the row and
    * set pendingSelect; animate then performs the activation.
    */
   public void tick() {
      if (!interactive) {
         return;
      }

      if (!this.visible) {
         return;
      }

      if (this.cooldown > 0) {
         --this.cooldown;
      }

      int moved = 0;
      MenuButton item;
      if (mode == 1) {
         int previousIndex = this.selectedIndex;
         // Actions 0 and 1 move back, 2 and 3 forward; releasing each action makes a held key step
         // only once per press.
         if (GameScreen2.isActionHeld(0) || GameScreen2.isActionHeld(1)) {
            --this.selectedIndex;
            GameScreen2.releaseAction(0);
            GameScreen2.releaseAction(1);
         } else if (GameScreen2.isActionHeld(2) || GameScreen2.isActionHeld(3)) {
            ++this.selectedIndex;
            GameScreen2.releaseAction(2);
            GameScreen2.releaseAction(3);
         }

         this.selectedIndex = clamp(this.selectedIndex, this.menuItems.size() - 1, false);
         // The hover flags are rewritten only when the index changed, leaving just the selected
         // button highlighted.
         if (previousIndex != this.selectedIndex && GameScreen2.canShowTouchUi()) {
            for(int index = 0; index < this.menuItems.size(); ++index) {
               if (index == this.selectedIndex) {
                  item = (MenuButton)this.menuItems.get(index);
                  item.hovered = true;
               } else {
                  ((MenuButton)this.menuItems.get(index)).hovered = false;
               }
            }
         }

         // Key 5 fires the highlighted button's click directly, without going through
         // pendingSelect.
         if (GameScreen2.keyPressed[5]) {
            GameScreen2.clearPressedKey(5);
            if (this.selectedIndex < this.menuItems.size() && this.selectedIndex >= 0) {
               item = (MenuButton)this.menuItems.get(this.selectedIndex);
               item.fireClick();
            }
         }
      } else if (mode == 0) {
         // The strip uses actions 0 and 2, a list 1 and 3; both wrap, so stepping back from 0
         // lands on the last entry.
         if (this.menuType == -1) {
            if (GameScreen2.isActionHeld(0)) {
               moved = 1;
               --this.selectedIndex;
               if (this.selectedIndex < 0) {
                  this.selectedIndex = this.menuItems.size() - 1;
               }

               GameScreen2.releaseAction(0);
            } else if (GameScreen2.isActionHeld(2)) {
               moved = 1;
               ++this.selectedIndex;
               if (this.selectedIndex > this.menuItems.size() - 1) {
                  this.selectedIndex = 0;
               }

               GameScreen2.releaseAction(2);
            }
         } else if (GameScreen2.isActionHeld(1)) {
            moved = 1;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.menuItems.size() - 1;
            }

            GameScreen2.releaseAction(1);
         } else if (GameScreen2.isActionHeld(3)) {
            moved = 1;
            ++this.selectedIndex;
            if (this.selectedIndex > this.menuItems.size() - 1) {
               this.selectedIndex = 0;
            }

            GameScreen2.releaseAction(3);
         }
      }

      if (moved != 0) {
         // keep the selected row in view
         if (this.menuType == -1) {
            this.scrollPos = this.selectedIndex * this.rowHeight + this.rowHeight - GameCanvas.screenWidth / 2;
         } else {
            // E.g. row 5 of 32-pixel rows in a 200-high box gives 6 * 32 - 100 = 92, which the
            // checks below keep within 0..maxScroll.
            this.scrollPos = (this.selectedIndex + 1) * this.rowHeight - this.menuHeight / 2;
         }

         if (this.scrollPos > this.maxScroll) {
            this.scrollPos = this.maxScroll;
         }

         if (this.scrollPos < 0) {
            this.scrollPos = 0;
         }

         // At the ends, where wrapping jumps across the whole list, the drawn offset snaps instead
         // of easing through every row.
         if (this.selectedIndex == this.menuItems.size() - 1 || this.selectedIndex == 0) {
            this.scrollTarget = this.scrollPos;
         }
      }

      if (mode == 0) {
         if (this.menuType == -1) {
            this.updateScroll();
         } else {
            Menu menu = this;
            int delta;
            int fling;
            // Keys 5 and 12 both activate the selected row at once; clearing key and touch state
            // stops the same press from acting again next frame.
            if (GameScreen2.keyHeld[5] && menu.selectedIndex >= 0 && menu.selectedIndex < menu.menuItems.size()) {
               GameScreen2.clearKeyState();
               GameScreen2.clearTouchState();
               MenuButton chosen;
               if (!(chosen = (MenuButton)menu.menuItems.get(menu.selectedIndex)).enabled) {
                  menu.close();
               }

               activate(chosen);
            } else if (GameScreen2.keyHeld[12] && menu.selectedIndex >= 0 && menu.selectedIndex < menu.menuItems.size()) {
               GameScreen2.clearKeyState();
               GameScreen2.clearTouchState();
               MenuButton chosen;
               if (!(chosen = (MenuButton)menu.menuItems.get(menu.selectedIndex)).enabled) {
                  menu.close();
               }

               activate(chosen);
            }

            if (GameScreen2.pressEvent) {
               // A press starting inside the box begins a drag and fills the history with the
               // current Y, so the first delta is 0.
               if (!menu.dragging && GameScreen2.isTouchInRect(menu.menuX, menu.menuY, menu.menuWidth, menu.menuHeight)) {
                  for(int index = 0; index < menu.dragHistory.length; ++index) {
                     menu.dragHistory[index] = GameScreen2.pointerY;
                  }

                  menu.dragStartY = GameScreen2.pointerY;
                  menu.dragging = true;
                  menu.flickStarted = menu.flingVelocity != 0;
                  menu.flingVelocity = 0;
               } else if (menu.dragging) {
                  ++menu.dragFrames;
                  // Long press: held more than dragThreshold frames without moving from the start,
                  // it picks the row under the finger; e.g. scrollPos 64, pointer 150, menuY 100
                  // and rowHeight 32 give (64 + 50) / 32 = 3.
                  if (menu.dragFrames > menu.dragThreshold && menu.dragStartY == GameScreen2.pointerY && !menu.flickStarted) {
                     menu.dragStartY = -1000;
                     menu.selectedIndex = (menu.scrollPos + GameScreen2.pointerY - menu.menuY) / menu.rowHeight;
                  }

                  // Any movement since the last frame drops the selection, so a drag never
                  // activates a row.
                  if ((delta = GameScreen2.pointerY - menu.dragHistory[0]) != 0 && menu.selectedIndex != -1) {
                     menu.selectedIndex = -1;
                  }

                  for(int index = menu.dragHistory.length - 1; index > 0; --index) {
                     menu.dragHistory[index] = menu.dragHistory[index - 1];
                  }

                  menu.dragHistory[0] = GameScreen2.pointerY;
                  // scrollPos stays within range while scrollTarget follows, at half speed past
                  // either end, giving an overshoot that animate pulls back.
                  menu.scrollPos -= delta;
                  if (menu.scrollPos < 0) {
                     menu.scrollPos = 0;
                  }

                  if (menu.scrollPos > menu.maxScroll) {
                     menu.scrollPos = menu.maxScroll;
                  }

                  if (menu.scrollTarget < 0 || menu.scrollTarget > menu.maxScroll) {
                     delta /= 2;
                  }

                  menu.scrollTarget -= delta;
               }
            }

            // Release settles the gesture: a short tap (under 20 pixels both in the last frame and
            // since the start) picks the row under the finger, a long-press selection is
            // confirmed, and otherwise an overscroll springs back or a fast swipe starts a fling.
            if (GameScreen2.releaseEvent && menu.dragging) {
               delta = GameScreen2.pointerY - menu.dragHistory[0];
               GameScreen2.releaseEvent = false;
               if (MathUtils.abs(delta) < 20 && MathUtils.abs(GameScreen2.pointerY - menu.dragStartY) < 20 && !menu.flickStarted && GameScreen2.clickPending) {
                  menu.flingVelocity = 0;
                  // scrollPos is snapped to the drawn offset so that the picked row matches the
                  // rows on screen.
                  menu.scrollPos = menu.scrollTarget;
                  menu.dragStartY = -1000;
                  menu.selectedIndex = (menu.scrollPos + GameScreen2.pointerY - menu.menuY) / menu.rowHeight;
                  menu.dragFrames = 0;
                  menu.pendingSelect = 1;
               } else if (menu.selectedIndex != -1 && menu.dragFrames > menu.dragThreshold) {
                  menu.dragFrames = 0;
                  menu.pendingSelect = 1;
               } else if (menu.selectedIndex == -1 && !menu.flickStarted) {
                  menu.cooldown = 0;
                  if (menu.scrollTarget < 0) {
                     menu.scrollPos = 0;
                  } else if (menu.scrollTarget > menu.maxScroll) {
                     menu.scrollPos = menu.maxScroll;
                  } else {
                     // The three frame differences add up to pointerY - dragHistory[2]; a move of
                     // more than 10 pixels over that span flings at a fixed 10 pixels per frame,
                     // anything smaller gives no fling. E.g. an upward swipe of 15 gives -10 and a
                     // flingVelocity of 1000.
                     if ((fling = GameScreen2.pointerY - menu.dragHistory[0] + (menu.dragHistory[0] - menu.dragHistory[1]) + (menu.dragHistory[1] - menu.dragHistory[2])) > 10) {
                        fling = 10;
                     } else if (fling < -10) {
                        fling = -10;
                     } else {
                        fling = 0;
                     }

                     menu.flingVelocity = -fling * 100;
                  }
               }

               menu.dragging = false;
               menu.dragFrames = 0;
            }

            // A press while a row is selected and no drag is flagged restarts the 5-frame
            // cooldown.
            if (menu.selectedIndex != -1 && GameScreen2.pressEvent && !GameScreen2.dragging) {
               menu.cooldown = 5;
            }

            // A release handled elsewhere still ends this menu's drag.
            if (GameScreen2.releaseHandled && menu.dragging) {
               menu.dragging = false;
            }
         }

         // A tap outside the box, widened by 5 pixels and including the title band, closes the
         // menu, but only while it is the current custom scene.
         if (GameScreen2.clickPending && GameScreen2.customScene == this) {
            if (!GameScreen2.isPointInRect(this.menuX - 5, this.drawY - 5 - this.lineHeight, this.menuWidth + 10, this.menuHeight + 10 + this.lineHeight)) {
               this.close();
            }
         }
      } else if (mode == 2) {
         // Mode 2 drags horizontally, and a tap outside starts the closing slide instead of
         // closing at once.
         this.updateScroll();
         if (GameScreen2.clickPending && !GameScreen2.isPointInRect(this.menuX - 5, this.menuY - 5, this.menuWidth + 10, this.menuHeight + 10)) {
            this.closeState = -1;
         }
      }

      // Hotkeys and key shortcuts run after the mode handling in every mode.
      super.handleHotkeys();
      this.handleKeyShortcuts();
   }

   // horizontal drag scrolling
   private void updateScroll() {
      // Mirrors the vertical drag in tick along X: dragStartY holds an X coordinate, the
      // long-press threshold is a fixed 5 frames, taps do not need clickPending, and rowHeight
      // serves as the cell width when computing the picked index.
      if (GameScreen2.pressEvent) {
         int delta;
         if (!this.dragging && GameScreen2.isTouchInRect(this.menuX, this.menuY, this.menuWidth, this.menuHeight)) {
            for(int index = 0; index < this.dragHistory.length; ++index) {
               this.dragHistory[index] = GameScreen2.pointerX;
            }

            this.dragStartY = GameScreen2.pointerX;
            this.dragging = true;
            this.flickStarted = this.flingVelocity != 0;
            this.flingVelocity = 0;
         } else if (this.dragging) {
            ++this.dragFrames;
            if (this.dragFrames > 5 && this.dragStartY == GameScreen2.pointerX && !this.flickStarted) {
               this.dragStartY = -1000;
               this.selectedIndex = (this.scrollPos + GameScreen2.pointerX - this.menuX) / this.rowHeight;
            }

            if ((delta = GameScreen2.pointerX - this.dragHistory[0]) != 0 && this.selectedIndex != -1) {
               this.selectedIndex = -1;
            }

            for(int index = this.dragHistory.length - 1; index > 0; --index) {
               this.dragHistory[index] = this.dragHistory[index - 1];
            }

            this.dragHistory[0] = GameScreen2.pointerX;
            this.scrollPos -= delta;
            if (this.scrollPos < 0) {
               this.scrollPos = 0;
            }

            if (this.scrollPos > this.maxScroll) {
               this.scrollPos = this.maxScroll;
            }

            if (this.scrollTarget < 0 || this.scrollTarget > this.maxScroll) {
               delta /= 2;
            }

            this.scrollTarget -= delta;
         }
      }

      int fling;
      if (GameScreen2.releaseEvent && this.dragging) {
         int delta = GameScreen2.pointerX - this.dragHistory[0];
         GameScreen2.releaseEvent = false;
         if (MathUtils.abs(delta) < 20 && MathUtils.abs(GameScreen2.pointerX - this.dragStartY) < 20 && !this.flickStarted) {
            this.flingVelocity = 0;
            this.scrollPos = this.scrollTarget;
            this.dragStartY = -1000;
            // E.g. scrollPos 60, pointer X 100, menuX 1 and 60-pixel cells give 159 / 60 = 2.
            this.selectedIndex = (this.scrollPos + GameScreen2.pointerX - this.menuX) / this.rowHeight;
            this.dragFrames = 0;
            this.pendingSelect = 1;
         } else if (this.selectedIndex != -1 && this.dragFrames > 5) {
            this.dragFrames = 0;
            this.pendingSelect = 1;
         } else if (this.selectedIndex == -1 && !this.flickStarted) {
            if (this.scrollTarget < 0) {
               this.scrollPos = 0;
            } else if (this.scrollTarget > this.maxScroll) {
               this.scrollPos = this.maxScroll;
            } else {
               if ((fling = GameScreen2.pointerX - this.dragHistory[0] + (this.dragHistory[0] - this.dragHistory[1]) + (this.dragHistory[1] - this.dragHistory[2])) > 10) {
                  fling = 10;
               } else if (fling < -10) {
                  fling = -10;
               } else {
                  fling = 0;
               }

               this.flingVelocity = -fling * 100;
            }
         }

         this.dragging = false;
         this.dragFrames = 0;
         GameScreen2.releaseEvent = false;
      }

      if (GameScreen2.releaseHandled && this.dragging) {
         this.dragging = false;
      }

   }

   /**
    * Draws only while active: mode 1 shows the dialog frame, creature name, text and buttons; mode
    * 0 shows the framed title and, when interactive and not a strip, the visible rows and buttons.
    */
   public void draw(Painter g) {
      GameScreen2.resetTranslation(g);
      if (active) {
         if (mode == 1) {
            Painter painter = g;
            Menu menu = this;
            int textX = this.menuX + 6;
            int textY = this.menuY + 8;
            drawSlot(g, this.menuX, this.drawY, this.menuWidth, this.menuHeight, (byte)2, 4);
            Creature2 creature;
            // Name, text and buttons appear only when a creature matches actionId and iconType;
            // otherwise only the empty frame is drawn.
            if ((creature = Creature2.findBySpriteId(this.actionId, this.iconType)) != null) {
               drawShadowedText(painter, creature.name, textX + 10, textY, 0);
               if (menu.textArea != null) {
                  menu.textArea.draw(painter, menu.textScroll);
               }

               GameScreen2.resetTranslation(painter);

               for(int index = 0; index < menu.menuItems.size(); ++index) {
                  MenuButton item;
                  (item = (MenuButton)menu.menuItems.get(index)).drawAt(painter, item.anchorX, item.anchorY);
               }
            }
         } else if (mode == 0) {
            // The frame reaches padding beyond the rows on each side and footerHeight above them
            // for the title bar.
            this.drawScrollPanelAlt(g, this.menuX - this.padding, this.drawY - GameScreen2.footerHeight, this.menuWidth + (this.padding << 1), this.menuHeight + GameScreen2.footerHeight + this.padding, this.menuHeight + GameScreen2.footerHeight + this.padding);
            g.setColor(-805042);
            g.fillRoundRect(this.menuX + this.padding, this.drawY - GameScreen2.footerHeight + this.padding / 2 + 3, this.menuWidth - (this.padding << 1), 16, 4, 4);
            drawOutlinedString(g, this.title, this.menuX + this.menuWidth / 2, this.drawY - this.lineHeight + GameScreen2.footerHeight / 4 + 1 + 3, 2, 6, 5);
            if (interactive) {
               if (this.menuType == -1) {
                  // For the strip only the frame and title are drawn here.
                  return;
               }

               g.setClip(this.menuX + 3, this.menuY + 3, this.menuWidth - 6, this.menuHeight - 6);
               // Rows are placed in unscrolled coordinates and shifted by the drawn offset, inside
               // a clip that excludes the 3-pixel border.
               g.translate(0, -this.scrollTarget);
               g.setColor(backgroundColors[4]);
               int first;
               int last;
               if (this.menuType == 2 || this.menuType == 4 || this.menuType == 0) {
                  // row separators
                  for(int row = 0; row < this.menuItems.size() - 1; ++row) {
                     // A two-layer divider under each row except the last.
                     int divider = row;
                     Painter painter = g;
                     Menu menu = this;
                     painter.setColor(backgroundColors[4]);
                     painter.fillRect(menu.menuX + 8, menu.menuY + 3 + menu.rowHeight + divider * menu.rowHeight - 1, menu.menuWidth - 16, 2);
                     painter.fillRect(menu.menuX + 8 + 1, menu.menuY + 3 + menu.rowHeight + divider * menu.rowHeight - 2, menu.menuWidth - 16 - 2, 4);
                  }
               }

               // only draw rows near the visible area
               if ((first = this.scrollTarget / this.rowHeight - 1) < 0) {
                  first = 0;
               }

               if ((last = first + this.visibleRows + 2) > this.menuItems.size()) {
                  last = this.menuItems.size();
                  if ((first = last - this.visibleRows - 2) < 0) {
                     first = 0;
                  }
               }

               // The highlight is drawn before the labels so that they appear on top of it.
               if (this.selectedIndex >= 0) {
                  drawRect(g, this.menuX + 10, this.menuY + 7 + this.selectedIndex * this.rowHeight, this.menuWidth - 20, this.rowHeight - 8);
               }

               for(int index = first; index < last; ++index) {
                  MenuButton item = (MenuButton)this.menuItems.get(index);
                  boolean selected = false;
                  if (this.selectedIndex == index) {
                     selected = true;
                  }

                  // Type 2 centres labels, 1 right-aligns them, and 0, 3 and 4 left-align them;
                  // other types draw no labels.
                  if (this.menuType == 2) {
                     item.drawLabeled(g, this.menuX + this.menuWidth / 2, this.menuY + 6 + this.rowHeight / 4 + index * this.rowHeight, 2, selected);
                  } else if (this.menuType != 0 && this.menuType != 3) {
                     if (this.menuType == 1) {
                        item.drawLabeled(g, this.menuX + this.menuWidth - 6, this.menuY + 6 + this.rowHeight / 4 + index * this.rowHeight, 1, selected);
                     } else if (this.menuType == 4) {
                        item.drawLabeled(g, this.menuX + 12, this.menuY + 6 + this.rowHeight / 4 + index * this.rowHeight, 0, selected);
                     }
                  } else {
                     item.drawLabeled(g, this.menuX + 12, this.menuY + 6 + this.rowHeight / 4 + index * this.rowHeight, 0, selected);
                  }
               }

               // The translation is undone first so that the buttons do not scroll with the rows.
               GameScreen2.resetTranslation(g);
               this.drawButtons(g);
            }
         }

      }
   }

   /**
    * Hides the menu only when it is the current custom scene, but always clears the pending click
    * and release and flags the input as cancelled.
    */
   public final void close() {
      if (this == GameScreen2.customScene) {
         this.visible = false;
      }

      GameScreen2.clickPending = false;
      GameScreen2.releaseEvent = false;
      GameScreen2.cancelled = true;
   }

   /**
    * Per-frame motion: the closeState slide, then, while active, fling decay, easing of the drawn
    * offset, item updates, the drop-in of drawY, and last any selection queued by tick.
    */
   public void animate() {
      // The slide moves by menuHeight per frame, and the negative direction ends by closing the
      // menu.
      if (this.closeState > 0) {
         ++this.closeState;
         if (this.slideOffset < this.menuWidth) {
            this.slideOffset += this.menuHeight;
            if (this.slideOffset >= this.menuWidth) {
               this.slideOffset = this.menuWidth;
               this.closeState = 0;
            }
         }
      } else if (this.closeState < 0) {
         --this.closeState;
         if (this.slideOffset > 0) {
            this.slideOffset -= this.menuHeight;
            if (this.slideOffset <= 0) {
               this.slideOffset = 0;
               this.closeState = 0;
               this.close();
            }
         }
      }

      if (!active) {
         return;
      } else {
         Menu menu = this;
         // decaying fling velocity, stored in hundredths of a pixel
         if (this.flingVelocity != 0 && !this.dragging) {
            // E.g. 1000 moves 10 pixels, then decays to 900, 810, 729 and stops once under 100
            // either way; when an end is hit, scrollTarget is left for the easing below to settle.
            menu.scrollPos += menu.flingVelocity / 100;
            if (menu.scrollPos < 0) {
               menu.scrollPos = 0;
            } else if (menu.scrollPos > menu.maxScroll) {
               menu.scrollPos = menu.maxScroll;
            } else {
               menu.scrollTarget = menu.scrollPos;
            }

            menu.flingVelocity = menu.flingVelocity * 9 / 10;
            if (menu.flingVelocity < 100 && menu.flingVelocity > -100) {
               menu.flingVelocity = 0;
            }
         }

         // ease the drawn scroll offset towards the scroll position
         if (menu.scrollTarget != menu.scrollPos && !menu.dragging) {
            // Each frame moves the drawn offset by about a quarter of the gap, keeping the
            // remainder in the low 4 bits of springVelocity; from a carry of 0, a gap of 20 gives
            // 80, a move of 5 and carry 0, then a gap of 15 gives 60, a move of 3 and carry 12.
            menu.springForce = menu.scrollPos - menu.scrollTarget << 2;
            menu.springVelocity += menu.springForce;
            menu.scrollTarget += menu.springVelocity >> 4;
            menu.springVelocity &= 15;
         }

         MenuButton item;
         int step;
         if (mode == 1) {
            if (this.textArea != null) {
               this.textArea.advance();
            }

            for(step = 0; step < this.menuItems.size(); ++step) {
               (item = (MenuButton)this.menuItems.get(step)).updateInput();
            }
         } else if (mode == 2 && !GameScreen2.dragging && this.closeState == 0) {
            for(step = 0; step < this.menuItems.size(); ++step) {
               (item = (MenuButton)this.menuItems.get(step)).updateHover(this.scrollTarget, 0);
            }
         }

         // Halves the remaining drop each frame, by at least one pixel, until drawY reaches menuY.
         if (this.drawY > this.menuY) {
            if ((step = this.drawY - this.menuY >> 1) <= 0) {
               step = 1;
            }

            this.drawY -= step;
         }

         if (this.slideSpeed != 0) {
            // slideSpeed halves toward 0: 50, 25, 12, 6, 3, 1, 0.
            this.slideSpeed >>= 1;
            if (this.slideSpeed < 0) {
               this.slideSpeed = 0;
            }
         }

         // Deferred activation set by tick: a valid index activates that item, hiding or closing
         // first if it is disabled; an index outside the list, such as a tap below the last row,
         // just hides or closes the menu.
         if (this.pendingSelect > 0) {
            --this.pendingSelect;
            if (this.pendingSelect == 0) {
               if (this.selectedIndex >= 0 && this.selectedIndex < this.menuItems.size()) {
                  if (!(item = (MenuButton)this.menuItems.get(this.selectedIndex)).enabled) {
                     if (this == GameScreen2.customScene) {
                        this.visible = false;
                     } else {
                        this.close();
                     }
                  }

                  activate(item);
                  // The cooldown and cleared input state stop the same tap from being read again.
                  this.cooldown = 5;
                  GameScreen2.clearKeyState();
                  GameScreen2.clearTouchState();
                  GameScreen2.cancelled = true;
                  GameScreen2.clickPending = false;
               } else if (this == GameScreen2.customScene) {
                  this.visible = false;
               } else {
                  this.close();
               }
            }
         }

         super.handleClicks();
      }
   }

   /**
    * Dispatches a press to the item's click handler unless the item has an owner; the pending
    * click is cleared for any non-null item, and null is ignored.
    */
   private static void activate(MenuButton item) {
      if (item != null) {
         if (item.owner == null && item.clickAction != null) {
            item.clickAction.onMouseMove(item.clickX, item.clickY);
         }

         GameScreen2.clickPending = false;
      }

   }
}
