/*
 * Shows a centred panel with one ChatNotice at a time, drawn over the parent screen, and lets the
 * player step through the list with action keys 0 and 2 or by clicking either half of the screen.
 * Each move clamps selectedIndex to the list bounds, and the close button (id -1) sends the parent
 * back to its own parent.
 */
package unnamed;

public final class BoatSelector extends GameScreen3 {
   public static BoatSelector instance;
   private MenuButton widget;
   private int panelX;
   private int panelY;
   private int panelWidth7;
   private int panelHeight7;
   private int selectedIndex;
   private ObjectList items = new ObjectList();

   public BoatSelector() {
   }

   /**
    * The panel takes its size from InterfaceRenderer and is centred on the canvas; the close
    * button becomes rightButton so the base class draws it and routes its id to onMouseMove.
    */
   public BoatSelector(ObjectList items, byte reserved, byte reserved2) {
      this.items = items;
      this.panelWidth7 = InterfaceRenderer.panelWidth;
      this.panelHeight7 = InterfaceRenderer.panelHeight;
      this.panelX = GameCanvas.centerX - this.panelWidth7 / 2;
      this.panelY = GameCanvas.centerY - this.panelHeight7 / 2;
      this.widget = new MenuButton(GameTextResources.closeLabel, -1, this);
      this.widget = InterfaceRenderer.positionButton(this.widget, 2);
      this.rightButton = this.widget;
   }

   /**
    * Only id -1, the close button's id, is handled; it asks the parent to re-enter from its own
    * parent.
    */
   public final void onMouseMove(int id, int arg) {
      switch(id) {
      case -1:
         if (this.parent != null) {
            this.parent.enterFrom(this.parent.parent);
         }

         return;
      default:
      }
   }

   public final void drawMenu(Painter painter) {
      if (this.parent != null) {
         this.parent.drawMenu(painter);
      }

      GameScreen2.resetTranslation(painter);
      // Window style depends on whether there are entries before/after the selected one
      int frameStyle;
      // Style follows position: 3 for a single entry, 1 at the first, 0 at the last, 2 in between;
      // with 3 entries index 0 gives 1 and index 2 gives 0. An empty list gives 1 and the bounds
      // check below then draws no entry.
      if (this.items.size() == 1) {
         frameStyle = 3;
      } else if (this.selectedIndex == 0) {
         frameStyle = 1;
      } else if (this.selectedIndex == this.items.size() - 1) {
         frameStyle = 0;
      } else {
         frameStyle = 2;
      }

      InterfaceRenderer.drawWindow(painter, this.panelX, this.panelY, this.panelWidth7, this.panelHeight7, frameStyle);
      if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
         drawItemInfo(painter, (ChatNotice)this.items.get(this.selectedIndex), this.panelX, this.panelY, this.panelWidth7);
      }

      super.drawButtons(painter);
   }

   /**
    * Lays out the entry against the panel's top-left, centred on width / 2: sender sprite at y +
    * 80, name at y + 102 and the sender's stack counter at y + 130; a null notice draws nothing.
    */
   public static void drawItemInfo(Painter painter, ChatNotice notice, int x, int y, int width) {
      if (notice != null) {
         InterfaceRenderer.drawOutlinedString(painter, notice.name, x + width / 2, y + 102, 2, 0, 8);
         if (notice.sender != null) {
            notice.sender.drawSprite(painter, x + width / 2, y + 80, false);
            NumberRenderer.drawCounter(painter, notice.sender.stackValue, x + width / 2 + 4, y + 130);
         }
      }
   }

   public final void onClose() {
      if (this.parent != null) {
         this.parent.onClose();
      }

      super.onClose();
   }

   public final void handleHotkeys() {
      // Each press moves one entry and the action is released at once; the checks keep
      // selectedIndex between 0 and size - 1.
      if (GameScreen2.isActionHeld(0)) {
         if (this.selectedIndex > 0) {
            --this.selectedIndex;
         }

         GameScreen2.releaseAction(0);
      } else if (GameScreen2.isActionHeld(2)) {
         if (this.selectedIndex < this.items.size() - 1) {
            ++this.selectedIndex;
         }

         GameScreen2.releaseAction(2);
      }

      super.handleHotkeys();
   }

   public final void handleClicks() {
      super.handleClicks();
      // A click on the left half selects the previous entry, on the right half the next one
      if (GameScreen2.clickPending && GameScreen2.isPointInRect(0, 0, GameCanvas.centerX, GameCanvas.screenHeight)) {
         // Clearing clickPending consumes the click, so the right-half test below, whose rectangle
         // touches this one at centerX, cannot also act on it.
         GameScreen2.clickPending = false;
         if (this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      }

      if (GameScreen2.clickPending && GameScreen2.isPointInRect(GameCanvas.centerX, 0, GameCanvas.centerX, GameCanvas.screenHeight)) {
         GameScreen2.clickPending = false;
         if (this.selectedIndex < this.items.size() - 1) {
            ++this.selectedIndex;
         }
      }

   }
}
