/*
 * Shows a centred 160x120 dialog with a player's level and name under a title bar, drawn over its
 * parent panel, with a single back button. Hotkeys 0 and 2 move a selection over the buttons and
 * key 5 clicks the selected one; action -1 returns to the auction panel. onClose chains to the
 * parent so the panel underneath keeps updating.
 */
package unnamed;

public final class PlayerInfoPanel extends ItemPanel {
   public static PlayerInfoPanel instance;
   private ChatNotice player;
   private MenuButton cancelButton;
   private ObjectList buttons;
   private int selectedIndex;

   /**
    * Centres the dialog on the canvas and lays out the back button, created with id -1. It then
    * fits "level name" into 93 px, which is 160 minus the 20 px margins, the 32 px portrait and 15
    * px.
    */
   public PlayerInfoPanel(byte type, ChatNotice player) {
      super(type);
      this.buttons = new ObjectList();
      this.player = player;
      this.width = 160;
      this.height = 120;
      this.originX = GameCanvas.centerX - this.width / 2;
      this.originY = GameCanvas.centerY - this.height / 2;
      this.selectedIndex = 0;
      this.cancelButton = new MenuButton(GameTextResources.backLabel, -1, this);
      this.buttons.add(this.cancelButton);
      this.layoutItems(0, this.buttons);
      // level and name share the row left of the 32px portrait
      player.contact.wrappedLines = new String[] {Fonts.font.fitToWidth(new StringBuffer(String.valueOf(player.contact.level)).append(" ").append(player.contact.name).toString(), this.width - 20 - 32 - 15)};
   }

   public final void onMouseMove(int actionId, int value) {
      switch(actionId) {
      // -1 matches the id given to the back button. It re-enters the auction panel from the main
      // view.
      case -1:
         AuctionPanel.instance.enterFrom(GameScreen2.mainView);
      default:
      }
   }

   public final void drawMenu(Painter painter) {
      // The parent is drawn first, so this dialog overlays it.
      if(this.parent != null) {
         this.parent.drawMenu(painter);
      }

      Painter target = painter;
      PlayerInfoPanel panel = this;
      GameScreen2.resetTranslation(painter);
      panel.drawScrollPanel(target, panel.originX, panel.originY, panel.width, panel.height, 0);
      target.setColor(-805042);
      target.fillRoundRect(panel.originX + 10, panel.originY + 16, panel.width - 20, 16, 4, 4);
      InterfaceRenderer.drawOutlinedString(target, GameTextResources.titleLabel, panel.originX + panel.width / 2, panel.originY + 18, 2, 6, 5);
      // A 32 px tall slot 40 px below the top holds the player's wrapped lines, which are drawn at
      // its top-left corner.
      InterfaceRenderer.drawSlot(target, panel.originX + 10, panel.originY + 40, panel.width - 20, 32, (byte)0, 4);
      if(panel.player != null) {
         GameScreen2.resetTranslation(target);
         panel.player.contact.drawLines(target, panel.originX + 10, panel.originY + 40);
      }

      GameScreen2.resetTranslation(painter);
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuButton button;
            (button = (MenuButton)this.buttons.get(i)).drawAt(painter, button.anchorX, button.anchorY);
         }

      }
   }

   public final void handleClicks() {
      // The base input handling runs before each button polls its own input.
      super.handleClicks();
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuButton button;
            (button = (MenuButton)this.buttons.get(i)).updateInput();
         }

      }
   }

   public final void handleHotkeys() {
      if(this.buttons != null) {
         int count = this.buttons.size();
         // The selection is changed only when the touch UI can be shown and at least one button
         // exists.
         if(GameScreen2.canShowTouchUi() && count > 0) {
            int previous = this.selectedIndex;
            if(GameScreen2.isActionHeld(0)) {
               --this.selectedIndex;
               GameScreen2.releaseAction(0);
            } else if(GameScreen2.isActionHeld(2)) {
               ++this.selectedIndex;
               GameScreen2.releaseAction(2);
            }

            this.selectedIndex = InterfaceRenderer.clamp(this.selectedIndex, count - 1, false);
            // Hover flags are rewritten only when the selection actually moved, so exactly the
            // selected button is marked hovered.
            if(previous != this.selectedIndex && GameScreen2.canShowTouchUi()) {
               for(int i = 0; i < count; ++i) {
                  MenuButton button = (MenuButton)this.buttons.get(i);
                  if(i == this.selectedIndex) {
                     button.hovered = true;
                  } else {
                     button.hovered = false;
                  }
               }
            }
         }
      }

      if(GameScreen2.keyPressed[5]) {
         // The key is cleared before the click fires, so one press clicks once. The bounds check
         // skips the click if selectedIndex is past the list.
         GameScreen2.clearPressedKey(5);
         if(this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((MenuButton)this.buttons.get(this.selectedIndex)).fireClick();
         }
      }

      this.handleKeyShortcuts();
   }

   public final void onClose() {
      super.onClose();
      if(this.parent != null) {
         this.parent.onClose();
      }

   }
}
