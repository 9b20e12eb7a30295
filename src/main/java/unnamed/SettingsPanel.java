/*
 * Dialog for the auto-heal settings: two percentage sliders stored in soundVolume and musicVolume,
 * a two-way priority choice in modeIndex, and a single back button. super.gap is the selected row:
 * 0 and 1 for the sliders, 2 for the priority. initialize sets the layout, onClose animates the
 * panel and routes input to handleHotkeys and handleClicks, and drawMenu paints the rows. The
 * three values are static, so they persist across dialog instances.
 */
package unnamed;

public final class SettingsPanel extends MsgDialog {
   // Some comments in this class still name members by the older names of the code they were written
   // for: sets is turns, the is auto, exit is potion, flag is on.
   // The auto heal: a potion is drunk at soundVolume % hp and musicVolume % mp (AutoPlayer.needsPotion),
   // the smaller one first with modeIndex 0, the bigger with 1.
   public static int musicVolume = 30;
   public static int soundVolume = 30;
   public static int modeIndex = 0;

   public final void onMouseMove(int buttonId, int unused) {
      // Id 4 is the back button made in initialize. It sets the exit flag, starts closing, drops
      // both cached potions and saves.
      switch(buttonId) {
      case 4:
         AutoPlayer.autoPotion = true;
         super.closing = true;
         GameScreen.hud.skillProjectile = null;
         GameScreen.hud.skillProjectile2 = null;
         Account.save();
         break;
      default:
         break;
      }
   }

   public final void initialize() {
      super.textFont = Fonts.labelFont;
      super.reset();
      super.items = new ObjectList();
      MenuButton backButton = new MenuButton(GameTextResources.backLabel, 4, this);
      super.items.add(backButton);
      super.extraButton = backButton;
      // super.x and super.y hold the content width and height (160 each), while super.width and
      // super.height hold the left and top edges that centre that box on screen.
      super.maxWidth = super.x = 160;
      super.dialogWidth = 5;
      super.rowHeight = 28;
      super.y = 160;
      super.width = GameCanvas.centerX - super.x / 2;
      super.height = GameCanvas.centerY - super.y / 2 - 5;
      super.layoutButtons(-2, false);
   }

   public final void drawMenu(Painter painter) {
      GameScreen2.resetTranslation(painter);
      int y = super.height;
      int x = super.width + 30;
      // The frame is drawn at the current dialogWidth, centred on screen, and the contents are
      // clipped to it.
      super.drawScrollPanel(painter, GameCanvas.centerX - super.dialogWidth / 2, y, super.dialogWidth, super.y, 0);
      painter.setClip(GameCanvas.centerX - super.dialogWidth / 2, 0, super.dialogWidth, GameCanvas.screenHeight);
      int titleY = y + 12;
      painter.setColor(-805042);
      painter.fillRoundRect(x + 10, titleY, super.x - 20, 16, 4, 4);
      titleY += 3;
      InterfaceRenderer.drawOutlinedString(painter, GameTextResources.autoHealLabel, x + super.x / 2, titleY, 2, 6, 5);
      int rowY = titleY + super.rowHeight;
      // The highlight sits gap rows below the first slider row, over the slider or priority row
      // being edited.
      if(GameScreen2.canShowTouchUi()) {
         // highlight the selected row
         int highlightY = rowY - super.rowHeight / 4 - 1;
         int highlightWidth = 100 + super.rowHeight;
         painter.setColor(-2458);
         painter.fillRect(x - super.rowHeight / 2 + super.framePadding / 2, highlightY + super.gap * super.rowHeight, highlightWidth - super.framePadding / 2, super.rowHeight);
      }

      painter.drawRegion(GameHud.rankIconAlt, 0, 0, 10, 10, 0, x + 4, rowY + 6, 3);
      GameHud.drawBar(painter, (byte)1, soundVolume * 10, 100, x + 10, rowY, 0, 12, 90, 1, false, 0, false, 0);
      rowY += super.rowHeight;
      painter.drawRegion(GameHud.rankIconAlt, 0, 10, 10, 10, 0, x + 4, rowY + 6, 3);
      GameHud.drawBar(painter, (byte)2, musicVolume * 10, 100, x + 10, rowY, 0, 12, 90, 1, false, 0, false, 0);
      rowY += super.rowHeight;
      Fonts.titleFont.drawText(painter, GameTextResources.priorityLabel, x, rowY, 0);
      painter.drawImage(InterfaceRenderer.friendIcon, x + 55 + modeIndex * 30, rowY + 6, 3);
      // The icon strip is loaded on the first paint and drawn only from the next paint on. Frame 0
      // sits at x + 55 and frame 1 at x + 85, the same spots the friendIcon marker picks with
      // modeIndex * 30.
      if(MsgDialog.effectAnim == null) {
         MsgDialog.effectAnim = new TiledSprite(ImageLoader2.load("/interface/automphp.png"), 20, 20);
      } else {
         MsgDialog.effectAnim.drawFrame(0, x + 55, rowY + 6, 0, 3, painter);
         MsgDialog.effectAnim.drawFrame(1, x + 85, rowY + 6, 0, 3, painter);
      }

      super.paintTip(painter);
      if(super.items != null) {
         for(int i = 0; i < super.items.size(); ++i) {
            MenuButton button;
            (button = (MenuButton)super.items.get(i)).drawAt(painter, button.anchorX, button.anchorY);
         }

      }
   }

   /**
    * While closing, only the width shrinks. Otherwise the panel widens and takes input, with keys
    * handled only when canShowTouchUi is true.
    */
   public final void onClose() {
      super.tickTip();
      if(super.closing) {
         super.shrinkWidth();
      } else {
         super.growWidth();
         if(GameScreen2.canShowTouchUi()) {
            this.handleHotkeys();
         }

         this.handleClicks();
      }
   }

   public final void handleHotkeys() {
      // Only the first matching action or key is handled per call, and it is released or cleared
      // after use.
      if(GameScreen2.isActionHeld(1)) {
         if(super.gap > 0) {
            --super.gap;
         }

         GameScreen2.releaseAction(1);
      } else if(GameScreen2.isActionHeld(3)) {
         if(super.gap < 2) {
            ++super.gap;
         }

         GameScreen2.releaseAction(3);
      } else if(GameScreen2.isActionHeld(0)) {
         this.adjustSlider(-1);
         GameScreen2.releaseAction(0);
      } else if(GameScreen2.isActionHeld(2)) {
         this.adjustSlider(1);
         GameScreen2.releaseAction(2);
      } else if(GameScreen2.keyPressed[5]) {
         GameScreen2.clearPressedKey(5);
         if(super.items != null && super.selectedIndex2 < super.items.size()) {
            ((MenuButton)super.items.get(super.selectedIndex2)).fireClick();
         }
      }

      super.handleKeyShortcuts();
   }

   private void adjustSlider(int direction) {
      if(super.gap == 0) {
         // Example: soundVolume 90 plus 10 gives 100, which is capped at 90; 0 minus 10 is raised
         // to 0. The tip then shows the new percentage.
         if((soundVolume += direction * 10) > 90) {
            soundVolume = 90;
         }

         if(soundVolume < 0) {
            soundVolume = 0;
         }

         super.setTip((new StringBuffer(String.valueOf(GameTextResources.sliderLabels[0]))).append(soundVolume).append("%").toString());
         return;
      }

      if(super.gap == 1) {
         if((musicVolume += direction * 10) > 90) {
            musicVolume = 90;
         }

         if(musicVolume < 0) {
            musicVolume = 0;
         }

         super.setTip((new StringBuffer(String.valueOf(GameTextResources.sliderLabels[1]))).append(musicVolume).append("%").toString());
         return;
      }

      // The priority row toggles between 0 and 1 whatever the direction.
      if(super.gap == 2) {
         if(++modeIndex > 1) {
            modeIndex = 0;
         }

         super.setTip(GameTextResources.sliderLabels[2 + modeIndex]);
      }
   }

   public final void handleClicks() {
      int y = super.height;
      int x = super.width + 30;
      // Example: rowHeight 28 puts the first slider's hit box at height + 36, one pixel below the
      // highlight drawn at height + 35; each box is one row tall.
      int sliderStartY = y + (15 + super.rowHeight - super.rowHeight / 4);
      if(GameScreen2.isStartInRect(x + 10, sliderStartY, 90, super.rowHeight)) {
         if(GameScreen2.pressEvent || GameScreen2.releaseEvent) {
            // Maps the pointer at 9 pixels per 10 percent, with +5 rounding to the nearest step. A
            // pointer 40 pixels into the bar gives 45 / 9 = 5, so 50, which is then passed to
            // InterfaceRenderer.clamp with limit 90.
            soundVolume = InterfaceRenderer.clamp((GameScreen2.pointerX - (x + 10) + 5) / 9 * 10, 90, false);
            super.setTip((new StringBuffer(String.valueOf(GameTextResources.sliderLabels[0]))).append(soundVolume).append("%").toString());
         }
      } else if(GameScreen2.isStartInRect(x + 10, sliderStartY + super.rowHeight, 90, super.rowHeight)) {
         if(GameScreen2.pressEvent || GameScreen2.releaseEvent) {
            musicVolume = InterfaceRenderer.clamp((GameScreen2.pointerX - (x + 10) + 5) / 9 * 10, 90, false);
            super.setTip((new StringBuffer(String.valueOf(GameTextResources.sliderLabels[1]))).append(musicVolume).append("%").toString());
         }
      } else if(GameScreen2.isPointInRect(x + 55 - 15, sliderStartY + (super.rowHeight << 1), 60, super.rowHeight) && GameScreen2.clickPending) {
         if(GameScreen2.pointerX < x + 55 + 15) {
            modeIndex = 0;
         } else {
            modeIndex = 1;
         }

         GameScreen2.clickPending = false;
         super.setTip(GameTextResources.sliderLabels[2 + modeIndex]);
      }

      super.handleClicks();
   }
}
