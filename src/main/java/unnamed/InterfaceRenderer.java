/*
 * Draws the game's interface chrome with one Painter: the bottom soft-key buttons, tiled and
 * flat-filled panels, slots, scroll panels, stacked windows and outlined text. It also turns key
 * and touch input into clicks on those same buttons. Up to six MenuButton fields are the only
 * instance state. The drawing methods place them from GameCanvas and GameScreen2 screen metrics,
 * and the handle methods fire them from GameScreen2 key and touch state. Sprite sets and colour
 * tables are static and shared by every drawer. Some sprite arrays load on first use, and most
 * drawers fall back to flat fills when their sprites are absent or GameScreen2.lowGraphics is set.
 */
package unnamed;

/**
 * Only the button fields, the input handlers and drawRect, drawScrollPanel and drawScrollPanelAlt
 * need an instance; every other drawer is static and works purely from the static sprite and
 * colour tables.
 */
public class InterfaceRenderer {
   // Some comments in this class still name members by the older names of the code they were written
   // for: regularFont is getShadowFont.
   public MenuButton leftButton;
   /**
    * Bottom-right soft key, always drawn at the default right slot (mirrored from the left one);
    * key 13 or a touch in the right footer box fires it.
    */
   public MenuButton rightButton;
   /**
    * Centre soft key at GameCanvas.centerX; key 5 in handleHotkeys or a touch in the centre footer
    * box fires it.
    */
   public MenuButton middleButton;
   /**
    * Fired only by handleKeyShortcuts and handleShiftShortcuts; the draw methods here never paint
    * it.
    */
   public MenuButton secondaryRightButton;
   /**
    * Fired by key 40 or touch key 12 in the shortcut handlers; not drawn by this class.
    */
   public MenuButton secondaryMiddleButton;
   /**
    * Checked first by both shortcut handlers, so key 5 goes to this button before any secondary
    * button is considered.
    */
   public MenuButton extraButton;
   /**
    * 154 is also the fixed height that drawSideWindow uses for its back panels, though that method
    * uses the literal rather than this field.
    */
   public static int panelWidth = 130;
   public static int panelHeight = 154;
   public static ImageLoader2 chatIcon;
   public static ImageLoader2 friendIcon;
   public static ImageLoader2 inventoryIcon;
   public static ImageLoader2 equipmentIcon;
   public static ImageLoader2 prayerIcon;
   public static ImageLoader2 magicIcon;
   public static ImageLoader2 skillsIcon;
   public static ImageLoader2 questIcon;
   public static ImageLoader2 emoteIcon;
   public static ImageLoader2 musicIcon;
   public static ImageLoader2 settingsIcon;
   public static ImageLoader2 logoutIcon;
   public static ImageLoader2 helpIcon;
   public static ImageLoader2 mapIcon;
   public static ImageLoader2 compassIcon;
   public static ImageLoader2 minimapFrame;
   public static ImageLoader2 hpOrb;
   public static ImageLoader2 prayerOrb;
   public static ImageLoader2 runOrb;
   public static ImageLoader2 specialOrb;
   public static ImageLoader2 chatboxFrame;
   public static ImageLoader2 chatboxTab;
   /**
    * Source for drawHeaderBar when the bar is at most 36 high, and for drawTimerFrame, which
    * copies from it starting 2 px in.
    */
   public static ImageLoader2 tabFrame;
   public static ImageLoader2 scrollUp;
   public static ImageLoader2 scrollDown;
   public static ImageLoader2 scrollThumb;
   public static ImageLoader2 checkboxOn;
   public static ImageLoader2 checkboxOff;
   public static ImageLoader2 sliderTrack;
   public static ImageLoader2 sliderKnob;
   public static ImageLoader2 dialogCorner;
   public static ImageLoader2 dialogEdge;
   public static ImageLoader2 dialogFill;
   public static ImageLoader2 tooltipLeft;
   public static ImageLoader2 tooltipRight;
   public static ImageLoader2 tooltipFill;
   public static ImageLoader2 pinIcon;
   public static ImageLoader2 closeIcon;
   public static ImageLoader2 noteIcon;
   public static ImageLoader2 bankIcon;
   /**
    * Drawn only on drawWindow's flat fallback path, when windowSprites is null.
    */
   public static ImageLoader2 shopIcon;
   public static ImageLoader2 tradeIcon;
   public static ImageLoader2 duelIcon;
   public static ImageLoader2 clanIcon;
   public static ImageLoader2 worldIcon;
   public static ImageLoader2 searchIcon;
   /**
    * Default eight-sprite set for drawScrollPanel: 0–2 outer column caps and tile, 3–4 inner caps,
    * 5–6 top and bottom edge tiles, 7 inner column tile.
    */
   public static ImageLoader2[] tabSprites;
   /**
    * drawColoredBox reads two strips per colour set: [0] holds four 5x5 corners stacked in 20-row
    * blocks, [1] two 15x6 highlights in 12-row blocks.
    */
   public static ImageLoader2[] slotSprites;
   /**
    * drawPanel and drawBannerBackground read indices 0–25 from here; when it is null both fall
    * back to drawFramedPanel.
    */
   public static ImageLoader2[] panelSprites;
   /**
    * Edge and cap sprites for drawScrollPanelAlt (indices 1, 2, 4, 6, 7); when null that method
    * draws drawScrollPanel instead.
    */
   public static ImageLoader2[] frameSprites;
   /**
    * Border tiles 0–7 are 15 px thick, with decorations at 12–17; a null array sends drawWindow to
    * its flat fallback and makes drawSideWindow draw nothing unless lowGraphics is set.
    */
   public static ImageLoader2[] windowSprites;
   /**
    * Filled lazily by drawBackgroundFrame with nine images, bgb0 to bgb8, the first time it is
    * drawn with full graphics.
    */
   public static ImageLoader2[] bgBorderSprites;
   /**
    * Filled lazily by drawAltBackgroundFrame with nine images, bgc0 to bgc8, laid out like
    * bgBorderSprites but on a 46 px grid.
    */
   public static ImageLoader2[] bgBorderAltSprites;
   public static ImageLoader2[] scrollSprites;
   public static ImageLoader2[] barSprites;
   public static ImageLoader2[] buttonSprites;
   /**
    * Alternative set for drawScrollPanel when mode equals modeAlt; loadPaperSprites fills it.
    */
   private static ImageLoader2[] paperSprites;
   /**
    * Filled with eight images by loadPaperSprites, right after paperSprites.
    */
   public static ImageLoader2[] lawSprites;
   public static TiledSprite gemSet;
   public static TiledSprite runeSet;
   public static TiledSprite potionSet;
   public static TiledSprite foodSet;
   /**
    * drawSlot reads four corner frames per colour index, starting at index * 4: +0 top-left, +1
    * bottom-left, +2 top-right, +3 bottom-right.
    */
   public static TiledSprite slotFrameSet;
   /**
    * drawSlot's halo corners: frames 0–3 for style 1 and 4–7 for style 3, in the same corner order
    * as slotFrameSet.
    */
   public static TiledSprite cornerFrameSet;
   public static TiledSprite weaponSet;
   public static TiledSprite armourSet;
   public static TiledSprite helmSet;
   public static TiledSprite shieldSet;
   public static TiledSprite bootsSet;
   public static TiledSprite glovesSet;
   public static TiledSprite capeSet;
   public static TiledSprite amuletSet;
   public static TiledSprite ringSet;
   /**
    * HUD images (GameHud): target pointer, skill-slot border, chat toggle (3 frames), tap effect
    * and keypad stamp come from ImageLoader2.loadImages(); the PvP timer plates load on first use.
    */
   public static TiledSprite pointerIcon;
   public static TiledSprite skillBorder;
   public static TiledSprite chatToggleSprite;
   public static TiledSprite clickEffect;
   /**
    * Creature images (Creature2, Monster): the two hand-status strips (six 15 px rows each), the
    * bubble pairs (plain, highlighted) and the six power-aura frames (three per mood).
    */
   public static ImageLoader2[] statusIcons;
   public static TiledSprite bubbleSet;
   public static TiledSprite powerEffectSprite;
   public static ImageLoader2 stampImage;
   public static ImageLoader2 timerImage;
   public static ImageLoader2 timerSmallImage;
   public static TiledSprite arrowSet;
   public static TiledSprite bowSet;
   public static TiledSprite axeSet;
   public static TiledSprite pickaxeSet;
   public static TiledSprite hammerSet;
   public static TiledSprite fishingSet;
   public static TiledSprite cookingSet;
   public static TiledSprite firemakingSet;
   public static TiledSprite woodcuttingSet;
   public static TiledSprite mineSet;
   public static TiledSprite smithSet;
   public static TiledSprite herbSet;
   public static TiledSprite farmingSet;
   public static TiledSprite runecraftSet;
   public static TiledSprite agilitySet;
   public static TiledSprite thievingSet;
   public static TiledSprite slayerSet;
   public static TiledSprite fletchingSet;
   public static TiledSprite craftingSet;
   public static TiledSprite prayerSet;
   public static TiledSprite magicSet;
   public static TiledSprite attackSet;
   public static TiledSprite strengthSet;
   public static TiledSprite defenceSet;
   public static TiledSprite rangedSet;
   public static TiledSprite hitpointsSet;
   public static TiledSprite constitutionSet;
   public static TiledSprite summoningSet;
   public static TiledSprite divinationSet;
   public static TiledSprite necromancySet;
   public static TiledSprite hunterSet;
   public static TiledSprite dungeoneeringSet;
   public static TiledSprite archerySet;
   public static TiledSprite mysticSet;
   public static TiledSprite vanguardSet;
   public static TiledSprite sentrySet;
   public static TiledSprite warriorSet;
   public static TiledSprite wizardSet;
   public static TiledSprite rangerSet;
   /**
    * Bottom-row pieces for drawTiledBackground, indexed in step with topEdgeSprites, so this array
    * needs at least as many entries.
    */
   public static ImageLoader2[] cornerFillSprites;
   /**
    * Four corner pieces for drawTiledBackground: 0 top-left, 1 top-right, 2 bottom-left, 3
    * bottom-right.
    */
   public static ImageLoader2[] cornerSprites;
   /**
    * Interior tiles for drawTiledBackground, used in turn on its 30 px grid.
    */
   public static ImageLoader2[] tileSprites;
   /**
    * Indexed in step with leftEdgeSprites, so it needs at least as many entries.
    */
   public static ImageLoader2[] rightEdgeSprites;
   public static ImageLoader2[] leftEdgeSprites;
   public static ImageLoader2[] topEdgeSprites;
   public static ImageLoader2[] emptySprites;
   /**
    * drawStyledBackground reads indices 0–16: 0–7 the outer 25 px frame, 8 the 36 px fill tile,
    * and 9–16 the inner 40 px frame.
    */
   public static ImageLoader2[] frameTileSprites;
   public static ImageLoader2 tileImage;
   public static ImageLoader2 headerImage;
   public static ImageLoader2 footerImage;
   public static ImageLoader2 sideImage;
   /**
    * drawCornerBrackets copies one 10x10 piece from this image and draws it with four transforms,
    * one per corner.
    */
   public static ImageLoader2 cornerImage;
   /**
    * Seven {fill, edge} colour pairs for drawSlot; an index past the end is clamped to the last
    * pair.
    */
   private static int[][] colorPairs;
   /**
    * Three bevel sets of five colours: [0] top/left light, [1] bottom/right shade, [2] upper fill,
    * [3] lower fill, [4] outline; drawColoredFrame and drawColoredBox clamp the index to 2.
    */
   private static int[][] colorSets;
   /**
    * Inner colours for drawFillBox, indexed by its variant, so variants 0–5 are valid.
    */
   private static int[] borderColors;
   public static int[] backgroundColors;
   /**
    * drawScrollPanel compares its mode with modeAlt to choose paperSprites; any other mode uses
    * tabSprites.
    */
   public static byte modeNormal;
   public static byte modeAlt;
   // Font styles cycled through by drawHighlightedText.
   private static int[] tabIndexCycle;

   /**
    * drawMenu and drawMenuOverlay have identical bodies: each draws the three main buttons only
    * when no overlay or popup is set and the custom scene is hidden.
    */
   public void drawMenu(Painter painter) {
      // drawButtons works in absolute screen coordinates, so a translation left over from earlier
      // drawing would shift the buttons.
      GameScreen2.resetTranslation(painter);
      if (GameScreen2.overlay == null && GameScreen2.popup == null && !GameScreen2.customScene.visible) {
         this.drawButtons(painter);
      }
   }

   public void drawMenuOverlay(Painter painter) {
      GameScreen2.resetTranslation(painter);
      if (GameScreen2.overlay == null && GameScreen2.popup == null && !GameScreen2.customScene.visible) {
         this.drawButtons(painter);
      }
   }

   /**
    * All three buttons share one y, screenHeight - defaultHeight / 2 + 2. For example, a 320 px
    * screen with a 30 px default height puts them at y 307, with x at rowHeight - 3, centerX and
    * screenWidth - rowHeight + 3.
    */
   public final void drawButtons(Painter painter) {
      if (this.leftButton != null) {
         // Both anchor coordinates must be positive; a zero or negative value on either axis sends
         // the button to the default left slot.
         if (this.leftButton.anchorX > 0 && this.leftButton.anchorY > 0) {
            this.leftButton.drawAt(painter, this.leftButton.anchorX, this.leftButton.anchorY);
         } else {
            this.leftButton.drawAt(painter, GameScreen2.rowHeight - 3, GameCanvas.screenHeight - MenuButton.defaultHeight / 2 + 2);
         }
      }

      // Unlike the left button, the right and middle buttons ignore any anchor of their own.
      if (this.rightButton != null) {
         this.rightButton.drawAt(painter, GameCanvas.screenWidth - GameScreen2.rowHeight + 3, GameCanvas.screenHeight - MenuButton.defaultHeight / 2 + 2);
      }

      if (this.middleButton != null) {
         this.middleButton.drawAt(painter, GameCanvas.centerX, GameCanvas.screenHeight - MenuButton.defaultHeight / 2 + 2);
      }
   }

   /**
    * Labels sit 3 px above the button y that drawButtons uses. The x inset parses as (rowHeight /
    * 3) << 1, so a rowHeight of 40 gives 13 * 2 = 26 px from either screen edge.
    */
   public final void drawButtonBorders(Painter painter) {
      if (this.leftButton != null) {
         // The label goes at the default inset even when the left button is anchored elsewhere.
         this.leftButton.drawLabel(painter, GameScreen2.rowHeight / 3 << 1, GameCanvas.screenHeight - MenuButton.defaultHeight / 2 - 1);
      }

      if (this.rightButton != null) {
         this.rightButton.drawLabel(painter, GameCanvas.screenWidth - (GameScreen2.rowHeight / 3 << 1), GameCanvas.screenHeight - MenuButton.defaultHeight / 2 - 1);
      }

      if (this.middleButton != null) {
         this.middleButton.drawLabel(painter, GameCanvas.centerX, GameCanvas.screenHeight - MenuButton.defaultHeight / 2 - 1);
      }
   }

   /**
    * These are empty, non-final hooks; on their own they do nothing.
    */
   public void onClose() {
   }

   public void onResize(int width, int height) {
   }

   public void onMouseMove(int x, int y) {
   }

   /**
    * Keys 5, 12 and 13 are tested in that order, and only the first pressed one is handled. If key
    * 5 is pressed but middleButton is null, key 12 is not looked at on this call.
    */
   public void handleHotkeys() {
      // Both the held and the pressed state are cleared before firing, so the press is consumed
      // and the same check cannot fire the button again.
      if (GameScreen2.keyPressed[5]) {
         if (this.middleButton != null) {
            GameScreen2.clearHeldKey(5);
            GameScreen2.clearPressedKey(5);
            this.middleButton.fireClick();
         }
      } else if (GameScreen2.keyPressed[12]) {
         if (this.leftButton != null) {
            GameScreen2.clearHeldKey(12);
            GameScreen2.clearPressedKey(12);
            this.leftButton.fireClick();
         }
      } else if (GameScreen2.keyPressed[13] && this.rightButton != null) {
         GameScreen2.clearHeldKey(13);
         GameScreen2.clearPressedKey(13);
         this.rightButton.fireClick();
      }
   }

   /**
    * Priority is key 5 to extraButton, then key 40 (or key 12 on touch) to secondaryMiddleButton,
    * then key 41 (or key 13 on touch) to secondaryRightButton. A higher-priority key blocks lower
    * ones even when its button is null.
    */
   public final void handleKeyShortcuts() {
      // Unlike handleHotkeys, this polls isKeyDown instead of reading keyPressed directly.
      if (GameScreen2.isKeyDown(5)) {
         if (this.extraButton != null) {
            GameScreen2.clearHeldKey(5);
            GameScreen2.clearPressedKey(5);
            this.extraButton.fireClick();
         }
      } else if (!GameScreen2.isKeyDown(40) && (!GameScreen2.touchEnabled || !GameScreen2.isKeyDown(12))) {
         if ((GameScreen2.isKeyDown(41) || GameScreen2.touchEnabled && GameScreen2.isKeyDown(13)) && this.secondaryRightButton != null) {
            GameScreen2.clearHeldKey(41);
            GameScreen2.clearPressedKey(41);
            this.secondaryRightButton.fireClick();
         }
      } else if (this.secondaryMiddleButton != null) {
         GameScreen2.clearHeldKey(40);
         GameScreen2.clearPressedKey(40);
         this.secondaryMiddleButton.fireClick();
      }
   }

   /**
    * Same priority as handleKeyShortcuts but without keys 40 and 41. Without touch input, key 5 is
    * the only key that does anything here.
    */
   public final void handleShiftShortcuts() {
      if (GameScreen2.isKeyDown(5)) {
         if (this.extraButton != null) {
            GameScreen2.clearHeldKey(5);
            GameScreen2.clearPressedKey(5);
            this.extraButton.fireClick();
         }
      } else if (!GameScreen2.touchEnabled || !GameScreen2.isKeyDown(12)) {
         if (GameScreen2.touchEnabled && GameScreen2.isKeyDown(13) && this.secondaryRightButton != null) {
            GameScreen2.clearHeldKey(13);
            GameScreen2.clearPressedKey(13);
            this.secondaryRightButton.fireClick();
         }
      } else if (this.secondaryMiddleButton != null) {
         GameScreen2.clearHeldKey(12);
         GameScreen2.clearPressedKey(12);
         this.secondaryMiddleButton.fireClick();
      }
   }

   /**
    * Acts only when touch is enabled. Anchored buttons handle their own input through updateInput,
    * and the others get a footer hit box 2 * rowHeight wide and footerHeight + 10 tall, starting 5
    * px above the footer.
    */
   public void handleClicks() {
      if (GameScreen2.touchEnabled) {
         if (this.leftButton != null) {
            // An anchored button is not hit-tested against the default box, so touches at the
            // default slot do nothing for it.
            if (this.leftButton.isAnchored()) {
               this.leftButton.updateInput();
            } else if (GameScreen2.isTouchHeldInRect(0, GameCanvas.screenHeight - GameScreen2.footerHeight - 5, GameScreen2.rowHeight << 1, GameScreen2.footerHeight + 10)) {
               this.leftButton.fireClick();
            }
         }

         if (this.rightButton != null) {
            if (this.rightButton.isAnchored()) {
               this.rightButton.updateInput();
            } else if (GameScreen2.isTouchHeldInRect(GameCanvas.screenWidth - (GameScreen2.rowHeight << 1), GameCanvas.screenHeight - GameScreen2.footerHeight - 5, GameScreen2.rowHeight << 1, GameScreen2.footerHeight + 10)) {
               this.rightButton.fireClick();
            }
         }

         if (this.middleButton != null) {
            if (this.middleButton.isAnchored()) {
               this.middleButton.updateInput();
            } else if (GameScreen2.isTouchHeldInRect(GameCanvas.centerX - GameScreen2.rowHeight, GameCanvas.screenHeight - GameScreen2.footerHeight - 5, GameScreen2.rowHeight << 1, GameScreen2.footerHeight + 10)) {
               this.middleButton.fireClick();
            }
         }
      }
   }

   // Keeps value within [0, max]; with wrap, an out-of-range value jumps to the opposite end.
   public static int clamp(int value, int max, boolean wrap) {
      // Examples: clamp(-1, 9, true) gives 9, clamp(12, 9, true) gives 0, and clamp(12, 9, false)
      // gives 9. In-range values pass through unchanged.
      if (value < 0) {
         if (wrap) {
            value = max;
         } else {
            value = 0;
         }
      } else if (value > max) {
         if (wrap) {
            value = 0;
         } else {
            value = max;
         }
      }

      return value;
   }

   /**
    * Draws a bar from two stock pieces, a right-hand piece 74 wide and a left-hand piece up to 74
    * wide. Bars taller than 36 use infonew.png and the rest use tabFrame.
    */
   public static void drawHeaderBar(Painter painter, int x, int y, int width, int height) {
      // Widths under 76 are raised to 76, so the bar never shrinks below its two end pieces.
      if (width < 76) {
         width = 76;
      }

      int subW;
      // infonew.png is loaded into GameHud.infoNewImage on first need and shared from then on.
      if (height > 36) {
         if (GameHud.infoNewImage == null) {
            GameHud.infoNewImage = ImageLoader2.load("/infonew.png");
         }

         // At exactly 76 wide, two 38-wide halves are taken from source x 0 and 54, each 45 tall;
         // every other width uses 36-tall pieces.
         if (width == 76) {
            painter.drawRegion(GameHud.infoNewImage, 0, 0, 38, 45, 0, x, y, 0);
            painter.drawRegion(GameHud.infoNewImage, 54, 0, 38, 45, 0, x + 38, y, 0);
         } else {
            // The right piece is pinned to the bar's right end. For width 100 it starts at x + 26
            // and the left piece covers x to x + 26; above 148 the span between the pieces is left
            // undrawn.
            painter.drawRegion(GameHud.infoNewImage, 18, 0, 74, 36, 0, x + width - 74, y, 0);
            if ((subW = width - 74) > 74) {
               subW = 74;
            }

            painter.drawRegion(GameHud.infoNewImage, 0, 0, subW, 36, 0, x, y, 0);
         }
      } else if (width == 76) {
         painter.drawImage(tabFrame, x, y, 0);
      } else {
         painter.drawRegion(tabFrame, 2, 0, 74, 36, 0, x + width - 74, y, 0);
         if ((subW = width - 74) > 74) {
            subW = 74;
         }

         painter.drawRegion(tabFrame, 0, 0, subW, 36, 0, x, y, 0);
      }
   }

   /**
    * Copies from tabFrame starting 2 px into the image, with width capped at 72 and height at 32.
    */
   public static void drawTimerFrame(Painter painter, int x, int y, int width, int height) {
      if (width > 72) {
         width = 72;
      }

      if (height > 32) {
         height = 32;
      }

      painter.drawRegion(tabFrame, 2, 2, width, height, 0, x, y, 0);
   }

   /**
    * Draws a rounded slot: body colours from colorPairs[index] and corners from slotFrameSet.
    * Style 1 or 3 adds a halo ring, and style 2 adds bottom and right edge lines.
    */
   public static void drawSlot(Painter painter, int x, int y, int width, int height, byte style, int index) {
      // An index past the end is clamped to the last pair, so index 9 draws as 6. A negative index
      // is not clamped.
      if (index >= colorPairs.length) {
         index = (byte)(colorPairs.length - 1);
      }

      // Four corner frames per colour, so index 2 uses slotFrameSet frames 8–11.
      int frameBase = index << 2;
      // Three overlapping rectangles make a rounded shape 1–2 px larger than the slot; the fill
      // colour for style 1 is the same one drawFillBox uses for outlines.
      if (style == 1) {
         painter.setColor(-330796);
         painter.fillRect(x + 1, y - 1, width - 1, height + 3);
         painter.fillRect(x, y, width + 1, height + 1);
         painter.fillRect(x - 1, y + 1, width + 3, height - 1);
         cornerFrameSet.drawFrame(0, x - 2, y - 2, 0, 0, painter);
         cornerFrameSet.drawFrame(1, x - 2, y + height - 3, 0, 0, painter);
         cornerFrameSet.drawFrame(2, x + width - 3, y - 2, 0, 0, painter);
         cornerFrameSet.drawFrame(3, x + width - 3, y + height - 3, 0, 0, painter);
      } else if (style == 3) {
         painter.setColor(-727269);
         painter.fillRect(x + 1, y - 1, width - 1, height + 3);
         painter.fillRect(x, y, width + 1, height + 1);
         painter.fillRect(x - 1, y + 1, width + 3, height - 1);
         cornerFrameSet.drawFrame(4, x - 2, y - 2, 0, 0, painter);
         cornerFrameSet.drawFrame(5, x - 2, y + height - 3, 0, 0, painter);
         cornerFrameSet.drawFrame(6, x + width - 3, y - 2, 0, 0, painter);
         cornerFrameSet.drawFrame(7, x + width - 3, y + height - 3, 0, 0, painter);
      }

      // Two overlapping rectangles, one inset 4 px horizontally and one vertically, leave the
      // corners open for the corner frames.
      painter.setColor(colorPairs[index][0]);
      painter.fillRect(x + 4, y, width - 7, height + 1);
      painter.fillRect(x, y + 4, width + 1, height - 7);
      painter.setColor(colorPairs[index][1]);
      painter.fillRect(x + 4, y, width - 7, 1);
      painter.fillRect(x, y + 4, 1, height - 7);
      // Only style 2 closes the bottom and right edges with edge-colour lines; styles 0, 1 and 3
      // show only the top and left lines.
      if (style == 2) {
         slotFrameSet.drawFrame(frameBase + 2, x + width - 3, y - 2, 0, 0, painter);
         slotFrameSet.drawFrame(frameBase + 3, x + width - 3, y + height - 3, 0, 0, painter);
         slotFrameSet.drawFrame(frameBase, x - 2, y - 2, 0, 0, painter);
         slotFrameSet.drawFrame(frameBase + 1, x - 2, y + height - 3, 0, 0, painter);
         painter.setColor(colorPairs[index][1]);
         painter.fillRect(x + 1, y + height, width - 1, 1);
         painter.fillRect(x + width, y + 1, 1, height - 1);
      } else {
         slotFrameSet.drawFrame(frameBase + 2, x + width - 3, y - 2, 0, 0, painter);
         slotFrameSet.drawFrame(frameBase + 3, x + width - 3, y + height - 3, 0, 0, painter);
         slotFrameSet.drawFrame(frameBase, x - 2, y - 2, 0, 0, painter);
         slotFrameSet.drawFrame(frameBase + 1, x - 2, y + height - 3, 0, 0, painter);
      }

   }

   /**
    * The four 1 px edges sit just outside the box and stop 1 px short at each end, and the four
    * pixels just inside the corners complete a rounded outline.
    */
   public static void drawSlotHighlight(Painter painter, int x, int y, int width, int height) {
      painter.setColor(-330796);
      painter.fillRect(x + 1, y - 1, width - 2, 1);
      painter.fillRect(x + 1, y + height, width - 2, 1);
      painter.fillRect(x - 1, y + 1, 1, height - 2);
      painter.fillRect(x + width, y + 1, 1, height - 2);
      painter.fillRect(x, y, 1, 1);
      painter.fillRect(x + width - 1, y, 1, 1);
      painter.fillRect(x, y + height - 1, 1, 1);
      painter.fillRect(x + width - 1, y + height - 1, 1, 1);
   }

   /**
    * Fills the box in colorSets[2][1] and adds 1 px side strips cut short at each end, giving a (w
    * + 2) by (h + 2) shape with notched corners.
    */
   public static void drawBorderAccent(Painter painter, int x, int y, int w, int h) {
      painter.setColor(colorSets[2][1]);
      painter.fillRect(x, y, w, h);
      painter.fillRect(x - 1, y + 1, 1, h - 2);
      painter.fillRect(x + 1, y - 1, w - 2, 1);
      painter.fillRect(x + w - 1 + 1, y + 1, 1, h - 2);
      painter.fillRect(x + 1, y + h, w - 2, 1);
   }

   /**
    * Draws the same notched outline as drawBorderAccent in colour [4], then two fill halves and a
    * light/dark bevel on the inner edge ring.
    */
   public static void drawColoredFrame(Painter painter, int x, int y, int w, int h, int index) {
      if (index >= colorSets.length) {
         index = (byte)(colorSets.length - 1);
      }

      painter.setColor(colorSets[index][4]);
      painter.fillRect(x, y, w, h);
      painter.fillRect(x - 1, y + 1, 1, h - 2);
      painter.fillRect(x + 1, y - 1, w - 2, 1);
      painter.fillRect(x + w - 1 + 1, y + 1, 1, h - 2);
      painter.fillRect(x + 1, y + h, w - 2, 1);
      painter.setColor(colorSets[index][2]);
      // The fill splits at h / 2. For h = 21 the upper fill covers rows y+1 to y+9 and the lower
      // covers y+10 to y+19, so an odd leftover row goes to the lower half.
      painter.fillRect(x + 1, y + 1, w - 2, h / 2 - 1);
      painter.setColor(colorSets[index][3]);
      painter.fillRect(x + 1, y + 1 + h / 2 - 1, w - 2, h - h / 2 - 1);
      painter.setColor(colorSets[index][0]);
      painter.fillRect(x, y + 1, 1, h - 2);
      painter.fillRect(x + 1, y, w - 2, 1);
      painter.setColor(colorSets[index][1]);
      painter.fillRect(x + w - 1, y + 1, 1, h - 2);
      painter.fillRect(x + 1, y + h - 1, w - 2, 1);
   }

   /**
    * A bevelled box with sprite corners: colorSets[index] supplies the fills and lines, and the
    * index selects the sprite rows in slotSprites.
    */
   public static void drawColoredBox(Painter painter, int x, int y, int w, int h, int index) {
      // Odd sizes are rounded up by one, e.g. 15 becomes 16, so the h / 2 split and the mirrored
      // corners line up on even coordinates.
      int evenW = w + w % 2;
      int evenH = h + h % 2;
      if (index >= colorSets.length) {
         index = (byte)(colorSets.length - 1);
      }

      painter.setColor(colorSets[index][2]);
      painter.fillRect(x + 2, y + 2, evenW - 4, evenH - 4);
      // The four 5x5 corners come from rows index * 20, +5, +10 and +15. For index 1 those are
      // rows 20, 25, 30 and 35, each placed at a different corner of the box.
      painter.drawRegion(slotSprites[0], 0, index * 20, 5, 5, 0, x, y, 0);
      painter.drawRegion(slotSprites[0], 0, index * 20 + 5, 5, 5, 0, x + evenW, y, 24);
      painter.drawRegion(slotSprites[0], 0, index * 20 + 10, 5, 5, 0, x, y + evenH, 36);
      painter.drawRegion(slotSprites[0], 0, index * 20 + 15, 5, 5, 0, x + evenW, y + evenH, 40);
      painter.setColor(colorSets[index][3]);
      painter.fillRect(x + 3, y + evenH / 2, evenW - 6, evenH / 2 - 4);
      painter.fillRect(x + 4, y + evenH - 4, evenW - 8, 1);
      // The two 15x6 highlight strips come from rows index * 12 and index * 12 + 6, one near the
      // top-left and one near the bottom-right.
      painter.drawRegion(slotSprites[1], 0, index * 12, 15, 6, 0, x + 3, y + 3, 0);
      painter.drawRegion(slotSprites[1], 0, index * 12 + 6, 15, 6, 0, x + evenW - 3, y + evenH - 3, 40);
      painter.setColor(colorSets[index][4]);
      painter.fillRect(x + 3, y, evenW - 6, 1);
      painter.fillRect(x + 3, y + evenH - 1, evenW - 6, 1);
      painter.fillRect(x, y + 3, 1, evenH - 6);
      painter.fillRect(x + evenW - 1, y + 3, 1, evenH - 6);
      painter.setColor(colorSets[index][0]);
      painter.fillRect(x + 3, y + 1, evenW - 6, 1);
      painter.fillRect(x + 1, y + 3, 1, evenH - 6);
      painter.setColor(colorSets[index][1]);
      painter.fillRect(x + 3, y + evenH - 2, evenW - 6, 1);
      painter.fillRect(x + evenW - 2, y + 3, 1, evenH - 6);
   }

   /**
    * Draws a double-framed panel from panelSprites: an outer border, an inner border inset 12 px,
    * a flat centre and, for variant 0, a title plate above the top edge.
    */
   public static void drawPanel(Painter painter, int x, int y, int w, int h, int variant) {
      // The fallback frame is inset 16 px on every side.
      if (panelSprites == null) {
         drawFramedPanel(painter, x + 16, y + 16, w - 32, h - 32, variant);
      } else {
         // Only the top row varies by variant: sprites 0–2 on a 36 px step for variant 0, 22–24 on
         // 32 px for variant 1, and 19–21 on 32 px for variant 2. oddOffset is the step and
         // evenOffset the right inset of the last tile.
         int offset = 0;
         int oddOffset = 36;
         int evenOffset = 72;
         if (variant == 1) {
            offset = 22;
            oddOffset = 32;
            evenOffset = 68;
         } else if (variant == 2) {
            offset = 19;
            oddOffset = 32;
            evenOffset = 68;
         }

         painter.drawImage(panelSprites[offset + 0], x, y, 0);
         painter.drawImage(panelSprites[offset + 2], x + w - 36, y, 0);
         // The loop runs segments + 1 times, and the last tile is pinned against the right corner.
         // For w = 200 and variant 0: segments = 127 / 36 + 1 = 4, tiles at x + 36, 72, 108 and
         // 144, and the last at x + 128, overlapping the one before it.
         int segments = (w - 73) / oddOffset + 1;

         int i;
         for(i = 0; i <= segments; ++i) {
            if (i == segments) {
               painter.drawImage(panelSprites[offset + 1], x + w - evenOffset, y, 0);
            } else {
               painter.drawImage(panelSprites[offset + 1], x + oddOffset + oddOffset * i, y, 0);
            }
         }

         // The bottom edge always uses sprite 7 on a 36 px grid, whatever the variant.
         segments = (w - 73) / 36 + 1;

         for(i = 0; i < segments; ++i) {
            if (i == segments - 1) {
               painter.drawImage(panelSprites[7], x + w - 72, y + h - 38, 0);
            } else {
               painter.drawImage(panelSprites[7], x + 36 + 36 * i, y + h - 38, 0);
            }
         }

         // Side tiles are 38 tall and start 36 px down. The last one is pinned to y + h - 76 so it
         // meets the 38-tall bottom corners.
         segments = (h - 36 - 39) / 38 + 1;

         for(i = 0; i < segments; ++i) {
            if (i == segments - 1) {
               painter.drawImage(panelSprites[3], x + 4, y + h - 76, 0);
               painter.drawImage(panelSprites[5], x + w - 4 - 36, y + h - 76, 0);
            } else {
               painter.drawImage(panelSprites[3], x + 4, y + 36 + i * 38, 0);
               painter.drawImage(panelSprites[5], x + w - 4 - 36, y + 36 + i * 38, 0);
            }
         }

         painter.drawImage(panelSprites[4], x + 4, y + h - 38, 0);
         painter.drawImage(panelSprites[6], x + w - 36 - 4, y + h - 38, 0);
         // The inner frame is w - 24 by h - 30, placed at x + 12 and y + 22 (y + 26 for variant
         // 2), and built from sprites 8–15 on a 36 px grid.
         int innerX = x + 12;
         int innerY = y + 22;
         if (variant == 2) {
            innerY = y + 26;
         }

         int innerH = h - 30;
         int innerW = w - 24;
         painter.drawImage(panelSprites[8], innerX, innerY, 0);
         painter.drawImage(panelSprites[10], innerX + innerW - 36, innerY, 0);
         segments = (innerW - 73) / 36 + 1;

         for(i = 0; i < segments; ++i) {
            if (i == segments - 1) {
               painter.drawImage(panelSprites[9], innerX + innerW - 72, innerY, 0);
               painter.drawImage(panelSprites[15], innerX + innerW - 72, innerY + innerH - 36, 0);
            } else {
               painter.drawImage(panelSprites[9], innerX + 36 + i * 36, innerY, 0);
               painter.drawImage(panelSprites[15], innerX + 36 + i * 36, innerY + innerH - 36, 0);
            }
         }

         segments = (innerH - 36 - 37) / 36 + 1;

         for(i = 0; i < segments; ++i) {
            if (i == segments - 1) {
               painter.drawImage(panelSprites[11], innerX, innerY + innerH - 72, 0);
               painter.drawImage(panelSprites[13], innerX + innerW - 36, innerY + innerH - 72, 0);
            } else {
               painter.drawImage(panelSprites[11], innerX, innerY + 36 + i * 36, 0);
               painter.drawImage(panelSprites[13], innerX + innerW - 36, innerY + 36 + i * 36, 0);
            }
         }

         painter.drawImage(panelSprites[12], innerX, innerY + innerH - 36, 0);
         painter.drawImage(panelSprites[14], innerX + innerW - 36, innerY + innerH - 36, 0);
         // The flat centre is inset 35 px inside the inner frame, so it stays under the 36 px
         // border tiles.
         painter.setColor(-530490);
         painter.fillRect(innerX + 35, innerY + 35, innerW - 70, innerH - 70);
         // The title plate is 168 wide, centred on the panel and 24 px above it: left cap at -84,
         // five 24 px middles from -60 to +36, and right cap at +60 from the centre.
         if (variant == 0) {
            painter.drawImage(panelSprites[16], x + w / 2 - 84, y - 24, 0);
            painter.drawImage(panelSprites[18], x + w / 2 + 84 - 24, y - 24, 0);

            for(i = 0; i < 5; ++i) {
               painter.drawImage(panelSprites[17], x + w / 2 - 84 + 24 + i * 24, y - 24, 0);
            }
         }

      }
   }

   /**
    * Nine-slice frame on a 36 px grid: 0 top-left, 1 top, 2 top-right, 3 left, 4 bottom-left, 5
    * right, 6 bottom-right, 7 bottom. Low graphics uses drawFillBox variant 1 instead.
    */
   public static void drawBackgroundFrame(Painter painter, int x, int y, int w, int h) {
      if (GameScreen2.lowGraphics) {
         drawFillBox(painter, x, y, w, h, 1);
      } else {
         // The nine images are loaded the first time this is drawn with full graphics, and kept
         // after that.
         if (bgBorderSprites == null && !GameScreen2.lowGraphics) {
            bgBorderSprites = new ImageLoader2[9];

            for(int idx = 0; idx < bgBorderSprites.length; ++idx) {
               bgBorderSprites[idx] = ImageLoader2.load("/interface/bgb" + idx + ".png");
            }
         }

         painter.drawImage(bgBorderSprites[0], x, y, 0);
         painter.drawImage(bgBorderSprites[2], x + w - 36, y, 0);
         // The last tile is pinned to x + w - 72. For w = 150 this gives segments = 77 / 36 + 1 =
         // 3, with tiles at x + 36, x + 72 and x + 78; the overlap absorbs the remainder.
         int segments = (w - 73) / 36 + 1;

         int i;
         for(i = 0; i < segments; ++i) {
            // Top and bottom edges share one loop, so they always have the same number of tiles.
            if (i == segments - 1) {
               painter.drawImage(bgBorderSprites[1], x + w - 72, y, 0);
               painter.drawImage(bgBorderSprites[7], x + w - 72, y + h - 36, 0);
            } else {
               painter.drawImage(bgBorderSprites[1], x + 36 + i * 36, y, 0);
               painter.drawImage(bgBorderSprites[7], x + 36 + i * 36, y + h - 36, 0);
            }
         }

         // Side tiles start at y + 36 and the last is pinned to y + h - 72, directly above the
         // bottom corners.
         segments = (h - 36 - 37) / 36 + 1;

         for(i = 0; i < segments; ++i) {
            if (i == segments - 1) {
               painter.drawImage(bgBorderSprites[3], x, y + h - 72, 0);
               painter.drawImage(bgBorderSprites[5], x + w - 36, y + h - 72, 0);
            } else {
               painter.drawImage(bgBorderSprites[3], x, y + 36 + i * 36, 0);
               painter.drawImage(bgBorderSprites[5], x + w - 36, y + 36 + i * 36, 0);
            }
         }

         painter.drawImage(bgBorderSprites[4], x, y + h - 36, 0);
         painter.drawImage(bgBorderSprites[6], x + w - 36, y + h - 36, 0);
         // The flat centre is inset 35 px, one pixel less than the border, so no gap shows between
         // the fill and the tiles.
         painter.setColor(-1384243);
         painter.fillRect(x + 35, y + 35, w - 70, h - 70);
      }

   }

   /**
    * Same nine-slice layout as drawBackgroundFrame, but on a 46 px grid: the last edge tiles are
    * pinned 92 px from the far side and the centre is inset 45 px.
    */
   public static void drawAltBackgroundFrame(Painter painter, int x, int y, int w, int h) {
      if (GameScreen2.lowGraphics) {
         drawFillBox(painter, x, y, w, h, 1);
      } else {
         if (bgBorderAltSprites == null && !GameScreen2.lowGraphics) {
            bgBorderAltSprites = new ImageLoader2[9];

            for(int idx = 0; idx < bgBorderAltSprites.length; ++idx) {
               bgBorderAltSprites[idx] = ImageLoader2.load("/interface/bgc" + idx + ".png");
            }
         }

         painter.drawImage(bgBorderAltSprites[0], x, y, 0);
         // For w = 200: segments = 107 / 46 + 1 = 3, with top tiles at x + 46, x + 92 and x + 108.
         painter.drawImage(bgBorderAltSprites[2], x + w - 46, y, 0);
         int segments = (w - 93) / 46 + 1;

         int i;
         for(i = 0; i < segments; ++i) {
            if (i == segments - 1) {
               painter.drawImage(bgBorderAltSprites[1], x + w - 92, y, 0);
               painter.drawImage(bgBorderAltSprites[7], x + w - 92, y + h - 46, 0);
            } else {
               painter.drawImage(bgBorderAltSprites[1], x + 46 + i * 46, y, 0);
               painter.drawImage(bgBorderAltSprites[7], x + 46 + i * 46, y + h - 46, 0);
            }
         }

         segments = (h - 46 - 47) / 46 + 1;

         for(i = 0; i < segments; ++i) {
            if (i == segments - 1) {
               painter.drawImage(bgBorderAltSprites[3], x, y + h - 92, 0);
               painter.drawImage(bgBorderAltSprites[5], x + w - 46, y + h - 92, 0);
            } else {
               painter.drawImage(bgBorderAltSprites[3], x, y + 46 + i * 46, 0);
               painter.drawImage(bgBorderAltSprites[5], x + w - 46, y + 46 + i * 46, 0);
            }
         }

         painter.drawImage(bgBorderAltSprites[4], x, y + h - 46, 0);
         painter.drawImage(bgBorderAltSprites[6], x + w - 46, y + h - 46, 0);
         painter.setColor(-67617);
         painter.fillRect(x + 45, y + 45, w - 90, h - 90);
      }

   }

   /**
    * Variant-2 style panel without an inner frame: a flat centre, a 32 px-step top row from
    * sprites 19–21, standard sides, and two extra columns of sprite 25 next to the right edge.
    */
   public static void drawBannerBackground(Painter painter, int x, int y, int width, int height) {
      if (panelSprites == null) {
         drawFramedPanel(painter, x + 16, y + 16, width - 32, height - 32, 2);
      } else {
         // The centre is filled first, so the border sprites drawn afterwards cover its edges.
         painter.setColor(-1926578);
         painter.fillRect(x + 36, y + 36, width - 72, height - 72);
         painter.drawImage(panelSprites[19], x, y, 0);
         painter.drawImage(panelSprites[21], x + width - 36, y, 0);
         int segments = (width - 73) / 32 + 1;

         int i;
         // i << 5 is i * 32. As in drawPanel, the segments + 1 tiles end with one pinned at x +
         // width - 68.
         for(i = 0; i <= segments; ++i) {
            if (i == segments) {
               painter.drawImage(panelSprites[20], x + width - 68, y, 0);
            } else {
               painter.drawImage(panelSprites[20], x + 32 + (i << 5), y, 0);
            }
         }

         segments = (width - 73) / 36 + 1;

         for(i = 0; i < segments; ++i) {
            if (i == segments - 1) {
               painter.drawImage(panelSprites[7], x + width - 72, y + height - 38, 0);
            } else {
               painter.drawImage(panelSprites[7], x + 36 + 36 * i, y + height - 38, 0);
            }
         }

         // Side tiles are 38 tall, the same as in drawPanel.
         segments = (height - 36 - 39) / 38 + 1;

         for(i = 0; i < segments; ++i) {
            if (i == segments - 1) {
               painter.drawImage(panelSprites[3], x + 4, y + height - 76, 0);
               painter.drawImage(panelSprites[5], x + width - 4 - 36, y + height - 76, 0);
               // The two sprite-25 columns sit at x + width - 112 and x + width - 76, just inside
               // the right edge tiles.
               painter.drawImage(panelSprites[25], x + width - 72 - 4 - 36, y + height - 76, 0);
               painter.drawImage(panelSprites[25], x + width - 36 - 4 - 36, y + height - 76, 0);
            } else {
               painter.drawImage(panelSprites[3], x + 4, y + 36 + i * 38, 0);
               painter.drawImage(panelSprites[5], x + width - 4 - 36, y + 36 + i * 38, 0);
               painter.drawImage(panelSprites[25], x + width - 72 - 4 - 36, y + 36 + i * 38, 0);
               painter.drawImage(panelSprites[25], x + width - 36 - 4 - 36, y + 36 + i * 38, 0);
            }
         }

         painter.drawImage(panelSprites[4], x + 4, y + height - 38, 0);
         painter.drawImage(panelSprites[6], x + width - 36 - 4, y + height - 38, 0);
      }

   }

   private static void drawFramedPanel(Painter painter, int x, int y, int w, int h, int variant) {
      // Variant 0 adds a 168x22 plate centred 21 px above y, matching drawPanel's title plate,
      // then moves the body 10 px in from each side and 14 px down, with its bottom 4 px higher.
      if (variant == 0) {
         drawFillBox(painter, x + w / 2 - 84, y - 5 - 16, 168, 22, 1);
         x += 10;
         w -= 20;
         y += 14;
         h -= 18;
      }

      // Variant 5 is what drawWindow and drawSideWindow pass, giving borderColors[5].
      drawFillBox(painter, x, y, w, h, variant);
   }

   /**
    * Draws a fixed-layout window with up to two offset panels behind it, chosen by variant: 0 both
    * on the left, 1 both on the right, 2 one on each side. The back panels are drawn first so the
    * main window covers them.
    */
   public static void drawWindow(Painter painter, int x, int y, int w, int h, int variant) {
      // w2 is zero without windowSprites, so right-hand back panels are then placed relative to x
      // itself rather than the window's right edge.
      int w2 = w;
      if (windowSprites == null) {
         w2 = 0;
      }

      // The two left panels are offset (-14, -6) and (-8, -3), so they peek out from behind the
      // top-left in steps.
      if (variant == 0) {
         drawSideWindow(painter, x - 14, y - 6, w, 0);
         drawSideWindow(painter, x - 8, y - 3, w, 0);
      } else if (variant == 1) {
         drawSideWindow(painter, x + w2 + 14, y + 6, w, 1);
         drawSideWindow(painter, x + w2 + 8, y + 3, w, 1);
      } else if (variant == 2) {
         drawSideWindow(painter, x - 8, y - 3, w, 0);
         drawSideWindow(painter, x + w2 + 8, y + 3, w, 1);
      }

      // The flat fallback keeps the same regions: two inset bars at y + 24 and y + 98, and the
      // shop icon centred at (x + 20, y + 130).
      if (windowSprites == null) {
         drawFramedPanel(painter, x, y, w, h, 5);
         drawOutlinedString(painter, GameTextResources.windowTitle, x + w / 2, y + GameScreen2.footerHeight / 4, 2, 0, 7);
         painter.setColor(-7246254);
         painter.fillRect(x + 16, y + 24, w - 32, 62);
         painter.fillRect(x + 16, y + 98, w - 32, 20);
         painter.drawImage(shopIcon, x + 20, y + 130, 3);
      } else {
         // The fill is inset 10 px and drawn first, and the 15 px border tiles then overlap its
         // edge.
         painter.setColor(-2374497);
         painter.fillRect(x + 10, y + 10, w - 20, h - 20);
         painter.drawImage(windowSprites[0], x, y, 0);
         painter.drawImage(windowSprites[2], x + w - 15, y, 0);
         // Edge tiles are 38 wide, and the last is pinned 53 px (15 + 38) from the right. For w =
         // 130: segments = 100 / 38 = 2, tiles at x + 15 and x + 53, and the last at x + 77,
         // ending exactly at the right corner at x + 115.
         int segments = (w - 30) / 38;

         int i;
         // Top and bottom edges share one loop, so both rows get the same tile count.
         for(i = 0; i <= segments; ++i) {
            if (i == segments) {
               painter.drawImage(windowSprites[1], x + w - 53, y, 0);
               painter.drawImage(windowSprites[7], x + w - 53, y + h - 15, 0);
            } else {
               painter.drawImage(windowSprites[1], x + 15 + i * 38, y, 0);
               painter.drawImage(windowSprites[7], x + 15 + i * 38, y + h - 15, 0);
            }
         }

         // Side tiles are 40 tall. For h = 154 the count is 124 / 40 = 3, with tiles at y + 15, 55
         // and 95, and the last at y + 99 ending at y + 139, where the bottom corners start.
         segments = (h - 30) / 40;

         for(i = 0; i <= segments; ++i) {
            if (i == segments) {
               painter.drawImage(windowSprites[3], x, y + h - 55, 0);
               painter.drawImage(windowSprites[5], x + w - 15, y + h - 55, 0);
            } else {
               painter.drawImage(windowSprites[3], x, y + 15 + i * 40, 0);
               painter.drawImage(windowSprites[5], x + w - 15, y + 15 + i * 40, 0);
            }
         }

         painter.drawImage(windowSprites[4], x, y + h - 15, 0);
         painter.drawImage(windowSprites[6], x + w - 15, y + h - 15, 0);
         // The decoration positions from here on are fixed offsets that do not scale with w or h,
         // apart from the centred pieces at x + w / 2.
         painter.drawImage(windowSprites[12], x + w / 2, y + 12, 3);
         painter.setColor(-3757444);
         painter.fillRect(x + 15, y + 22, w - 30, 66);
         painter.fillRect(x + 15, y + 100, w - 32, 16);
         painter.setColor(-5995930);
         painter.fillRect(x + 16, y + 23, w - 30, 64);
         painter.fillRect(x + 16, y + 101, w - 32, 14);
         painter.drawImage(windowSprites[13], x + w / 2, y + 94, 3);
         painter.drawImage(windowSprites[14], x + 23, y + 130, 3);
         painter.drawImage(windowSprites[16], x + 7, y + 93, 0);
         // The right-hand copy is the same 6x46 piece drawn with transform 2 instead of 0.
         painter.drawRegion(windowSprites[16], 0, 0, 6, 46, 2, x + w - 13, y + 93, 0);
         painter.drawImage(windowSprites[15], x + 102, y + 145, 3);
         painter.drawImage(windowSprites[17], x + 48, y + 144, 3);
      }

   }

   /**
    * Draws only the outer sides of a back panel 154 px tall, leaving the rest to be covered by the
    * main window. Side 0 draws the top and left edges from x; side 1 draws the bottom and right
    * edges, with x as the right edge.
    */
   private static void drawSideWindow(Painter painter, int x, int y, int w, int side) {
      if (GameScreen2.lowGraphics) {
         drawFramedPanel(painter, x, y, w, 154, 5);
      } else if (windowSprites != null) {
         int drawX;
         drawX = x;
         // Side 0 uses corners 0, 4 and 2 and edges 1 and 3; side 1 uses corners 2, 6 and 4 and
         // edges 7 and 5.
         if (side == 0) {
            painter.drawImage(windowSprites[0], x, y, 0);
            painter.drawImage(windowSprites[4], x, y + 154 - 15, 0);
            painter.drawImage(windowSprites[2], x + w - 15, y, 0);
         } else {
            // For side 1, x is the panel's right edge, so drawing starts 15 px to its left and the
            // bottom-left corner lands w - 15 px further left.
            drawX = x - 15;
            painter.drawImage(windowSprites[2], drawX, y, 0);
            painter.drawImage(windowSprites[6], drawX, y + 154 - 15, 0);
            painter.drawImage(windowSprites[4], drawX - w + 15, y + 154 - 15, 0);
         }

         // Horizontal tiles use drawWindow's 38 px step. On side 1 they run leftward from drawX -
         // 38, and the last is pinned at drawX - w + 30.
         int segments = (w - 30) / 38;

         int i;
         for(i = 0; i <= segments; ++i) {
            if (side == 0) {
               if (i == segments) {
                  painter.drawImage(windowSprites[1], drawX + w - 53, y, 0);
               } else {
                  painter.drawImage(windowSprites[1], drawX + 15 + i * 38, y, 0);
               }
            } else if (i == segments) {
               painter.drawImage(windowSprites[7], drawX - w + 30, y + 154 - 15, 0);
            } else {
               painter.drawImage(windowSprites[7], drawX - 38 - i * 38, y + 154 - 15, 0);
            }
         }

         // The height is fixed at 154, so exactly three 40 px tiles (at 15, 55, 95) plus one
         // pinned at 99 fill the side down to 139.
         for(i = 0; i <= 3; ++i) {
            if (i == 3) {
               if (side == 0) {
                  painter.drawImage(windowSprites[3], drawX, y + 154 - 55, 0);
               } else {
                  painter.drawImage(windowSprites[5], drawX, y + 154 - 55, 0);
               }
            } else if (side == 0) {
               painter.drawImage(windowSprites[3], drawX, y + 15 + i * 40, 0);
            } else {
               painter.drawImage(windowSprites[5], drawX, y + 15 + i * 40, 0);
            }
         }
      }

   }

   /**
    * The outline colour fills the whole box, then the inside inset by 1 px takes
    * borderColors[variant]; variant must be 0–5.
    */
   private static void drawFillBox(Painter painter, int x, int y, int w, int h, int variant) {
      painter.setColor(-330796);
      painter.fillRect(x, y, w, h);
      painter.setColor(borderColors[variant]);
      painter.fillRect(x + 1, y + 1, w - 2, h - 2);
   }

   /**
    * A one-pixel drop shadow in regularShadow, offset down and right, under the text in
    * regularDefault.
    */
   public static void drawShadowedText(Painter painter, String text, int x, int y, int anchor) {
      Fonts.regularShadow.drawText(painter, text, x + 1, y + 1, anchor);
      Fonts.regularDefault.drawText(painter, text, x, y, anchor);
   }

   /**
    * The foreground font comes from getShadowFont, so an unknown id falls back to regularDefault;
    * the shadow is always regularShadow.
    */
   public static void drawShadowedTextStyled(Painter painter, String text, int x, int y, int colour, byte font) {
      Fonts.regularShadow.drawText(painter, text, x + 1, y + 1, colour);
      getShadowFont(font).drawText(painter, text, x, y, colour);
   }

   /**
    * Both passes use 2 as the anchor. fontId goes through getFont, so unknown ids give
    * alternateDefault.
    */
   public static void drawOutlinedText(Painter painter, String text, int x, int y, int borderColour, int fontId) {
      Fonts.alternateShadow.drawText(painter, text, x + 1, y + 1, 2);
      getFont(fontId).drawText(painter, text, x, y, 2);
   }

   public static void drawTextDefault(Painter painter, String text, int x, int y, int anchor, byte font, byte shadowFont) {
      getShadowFont(0).drawText(painter, text, x + 1, y + 1, 0);
      getShadowFont(7).drawText(painter, text, x, y, 0);
   }

   /**
    * The outline covers only the four side neighbours, with no diagonals: four alternateShadow
    * passes, then the text on top in getFont(font).
    */
   public static void drawCenteredText(Painter painter, String text, int x, int y, int anchor, int font) {
      Fonts.alternateShadow.drawText(painter, text, x - 1, y, anchor);
      Fonts.alternateShadow.drawText(painter, text, x + 1, y, anchor);
      Fonts.alternateShadow.drawText(painter, text, x, y - 1, anchor);
      Fonts.alternateShadow.drawText(painter, text, x, y + 1, anchor);
      getFont(font).drawText(painter, text, x, y, anchor);
   }

   public void drawRect(Painter painter, int x, int y, int width, int height) {
      painter.setColor(-2458);
      painter.fillRect(x, y, width, height);
   }

   /**
    * Ids 0–7 map to the alternate fonts. Any other id, including a negative one, returns
    * alternateDefault.
    */
   public static Fonts getFont(int index) {
      switch(index) {
      case 0:
         return Fonts.alternateDefault;
      case 1:
         return Fonts.alternateStyle1;
      case 2:
         return Fonts.alternateStyle2;
      case 3:
         return Fonts.alternateStyle3;
      case 4:
         return Fonts.alternateStyle4;
      case 5:
         return Fonts.alternateStyle5;
      case 6:
         return Fonts.alternateStyle6;
      case 7:
         return Fonts.alternateShadow;
      default:
         return Fonts.alternateDefault;
      }
   }

   /**
    * Ids 0–8 map to the regular fonts, with id 7 being regularShadow. Any other id returns
    * regularDefault.
    */
   public static Fonts getShadowFont(int index) {
      switch(index) {
      case 0:
         return Fonts.regularDefault;
      case 1:
         return Fonts.regularStyle1;
      case 2:
         return Fonts.regularStyle2;
      case 3:
         return Fonts.regularStyle3;
      case 4:
         return Fonts.regularStyle4;
      case 5:
         return Fonts.regularStyle5;
      case 6:
         return Fonts.regularStyle6;
      case 7:
         return Fonts.regularShadow;
      case 8:
         return Fonts.regularStyle8;
      default:
         return Fonts.regularDefault;
      }
   }

   /**
    * Framed scroll panel with a flat centre. Top and bottom edges are tiled outward from the
    * horizontal centre, and each side has an inner 8 px column and an outer 14 px column; the
    * right side uses transform 2 copies.
    */
   public final void drawScrollPanel(Painter painter, int x, int y, int w, int h, int mode) {
      // With low graphics this becomes a style-1 slot in colour 3, inset 4 px.
      if (GameScreen2.lowGraphics) {
         drawSlot(painter, x + 4, y + 4, w - 8, h - 8, (byte)1, 3);
      } else {
         int color = -464704;
         ImageLoader2[] sprites;
         // On the first call in paper mode the sprites are loaded and nothing is drawn; the panel
         // appears from the next call on.
         if (mode == modeAlt) {
            if (paperSprites == null) {
               loadPaperSprites();
               return;
            }

            sprites = paperSprites;
            color = -6767646;
         } else {
            sprites = tabSprites;
         }

         // An even height grows by one, e.g. 40 becomes 41.
         if (h % 2 == 0) {
            h++;
         }

         painter.setColor(color);
         painter.fillRect(x, y + 5, w, h - 10);
         // lastOffset ends as the distance from the centre to the outer end of the last whole 30
         // px tile; the partial tiles below start there.
         int lastOffset = 15;
         int maxOffset;
         if ((maxOffset = w / 2 - 15) < 0) {
            maxOffset = 0;
         }

         int off;
         // Tiles are mirrored out from the centre. For w = 100 the centre is x + 50 and maxOffset
         // is 35, so the tiles cover x + 35–65, then x + 65–95 and x + 5–35, with lastOffset 45.
         for(off = 0; off <= maxOffset; off += 30) {
            painter.drawImage(sprites[5], x + w / 2 + off - 15, y + 3, 0);
            painter.drawImage(sprites[6], x + w / 2 + off - 15, y + h - 1 - 8, 0);
            if (off != 0) {
               painter.drawImage(sprites[5], x + w / 2 - off - 15, y + 3, 0);
               painter.drawImage(sprites[6], x + w / 2 - off - 15, y + h - 1 - 8, 0);
            }

            lastOffset = off + 15;
         }

         int rem;
         // The 5 px left over in the w = 100 example fills x + 95–100 and x + 0–5 with cut-down
         // tiles, so the edge spans the full width.
         if ((rem = (w / 2 - 15) % 30) != 0 && rem > 0) {
            painter.drawRegion(sprites[5], 0, 0, rem, 8, 0, x + w / 2 + lastOffset, y + 3, 0);
            painter.drawRegion(sprites[6], 0, 0, rem, 8, 0, x + w / 2 + lastOffset, y + h - 1 - 8, 0);
            painter.drawRegion(sprites[5], 0, 0, rem, 8, 0, x + w / 2 - lastOffset - rem, y + 3, 0);
            painter.drawRegion(sprites[6], 0, 0, rem, 8, 0, x + w / 2 - lastOffset - rem, y + h - 1 - 8, 0);
         }

         // Panels narrower than 20 px get no inner columns on either side.
         if (w >= 20) {
            for(off = 0; off < h - 38; off += 10) {
               painter.drawRegion(sprites[7], 0, 0, 8, 10, 2, x + w, y + 19 + off, 24);
            }

            painter.drawRegion(sprites[3], 0, 0, 8, 16, 2, x + w, y + 3, 24);
            painter.drawRegion(sprites[4], 0, 0, 8, 17, 2, x + w, y + h - 2 - 16, 24);
         }

         if (w >= 20) {
            for(off = 0; off < h - 37; off += 10) {
               painter.drawImage(sprites[7], x, y + 19 + off, 0);
            }

            painter.drawImage(sprites[3], x, y + 3, 0);
            painter.drawImage(sprites[4], x, y + h - 2 - 16, 0);
         }

         // The outer 14 px columns are drawn at every width, the right one placed through x + w +
         // 14 with anchor 24.
         for(off = 0; off < h - 37; off += 10) {
            painter.drawRegion(sprites[1], 0, 0, 14, 10, 2, x + w + 14, y + 19 + off, 24);
         }

         painter.drawRegion(sprites[0], 0, 0, 14, 19, 2, x + w + 14, y, 24);
         painter.drawRegion(sprites[2], 0, 0, 14, 19, 2, x + w + 14, y + h - 19, 24);

         for(off = 0; off < h - 38; off += 10) {
            painter.drawImage(sprites[1], x - 14, y + 19 + off, 0);
         }

         painter.drawImage(sprites[0], x - 14, y, 0);
         painter.drawImage(sprites[2], x - 14, y + h - 19, 0);
      }

   }

   /**
    * Loads eight papern images into paperSprites, then eight law images into lawSprites.
    * drawScrollPanel calls it lazily, and calling it earlier avoids that first blank frame.
    */
   public static void loadPaperSprites() {
      paperSprites = new ImageLoader2[8];

      int idx;
      for(idx = 0; idx < paperSprites.length; ++idx) {
         paperSprites[idx] = ImageLoader2.load("/interface/papern" + idx + ".png");
      }

      lawSprites = new ImageLoader2[8];

      for(idx = 0; idx < lawSprites.length; ++idx) {
         lawSprites[idx] = ImageLoader2.load("/interface/law" + idx + ".png");
      }

   }

   /**
    * Turned counterpart of drawScrollPanel: the 8 px side columns are tiled out from the vertical
    * centre, and 14 px strips run along the top and bottom.
    */
   public final void drawScrollPanelAlt(Painter painter, int x, int y, int w, int h, int mode) {
      // Without frameSprites the panel is drawn by drawScrollPanel in normal mode, extended 4 px
      // upward.
      if (frameSprites == null) {
         drawScrollPanel(painter, x, y - 4, w, h + 4, 0);
      } else {
         // An odd width is enforced here, the way drawScrollPanel enforces an odd height.
         if (w % 2 == 0) {
            ++w;
         }

         int off;
         // The top strip is drawn before the fill, so the fill covers its lower part.
         for(off = 0; off < w - 38; off += 10) {
            painter.drawRegion(frameSprites[1], 0, 0, 10, 14, 0, x - 2 + 19 + off, y + 9, 36);
         }

         painter.drawRegion(frameSprites[2], 0, 0, 19, 14, 0, x - 1, y + 9, 36);
         painter.drawRegion(frameSprites[2], 0, 0, 19, 14, 2, x - 2 + w - 19, y + 9, 36);
         painter.setColor(-464704);
         painter.fillRect(x + 5, y, w - 10, h);
         int lastOffset = 15;
         int maxOffset;
         if ((maxOffset = h / 2 - 15) < 0) {
            maxOffset = 0;
         }

         int rem;
         // Same mirrored tiling as drawScrollPanel's edges, along y. For h = 100 the 30 px side
         // tiles cover y + 35–65, 65–95 and 5–35, and 5 px partial tiles fill the ends.
         for(rem = 0; rem <= maxOffset; rem += 30) {
            painter.drawRegion(frameSprites[6], 0, 0, 8, 30, 0, x + 3, y + h / 2 + rem - 15, 0);
            painter.drawRegion(frameSprites[6], 0, 0, 8, 30, 2, x + w - 1 - 8, y + h / 2 + rem - 15, 0);
            if (rem != 0) {
               painter.drawRegion(frameSprites[6], 0, 0, 8, 30, 0, x + 3, y + h / 2 - rem - 15, 0);
               painter.drawRegion(frameSprites[6], 0, 0, 8, 30, 2, x + w - 1 - 8, y + h / 2 - rem - 15, 0);
            }

            lastOffset = rem + 15;
         }

         // The leftover is measured from the centre the same way as in drawScrollPanel, so both
         // ends get equal partial tiles.
         if ((rem = (h / 2 - 15) % 30) != 0 && rem > 0) {
            painter.drawRegion(frameSprites[6], 0, 0, 8, rem, 0, x + 3, y + h / 2 + lastOffset, 0);
            painter.drawRegion(frameSprites[6], 0, 0, 8, rem, 2, x + w - 1 - 8, y + h / 2 + lastOffset, 0);
            painter.drawRegion(frameSprites[6], 0, 0, 8, rem, 0, x + 3, y + h / 2 - lastOffset - rem, 0);
            painter.drawRegion(frameSprites[6], 0, 0, 8, rem, 2, x + w - 1 - 8, y + h / 2 - lastOffset - rem, 0);
         }

         // Panels shorter than 20 px get no inner top or bottom edge.
         if (h >= 20) {
            for(off = 0; off < w - 38; off += 10) {
               painter.drawRegion(frameSprites[7], 0, 0, 10, 8, 0, x + 19 + off, y, 0);
            }

            painter.drawRegion(frameSprites[4], 0, 0, 17, 8, 0, x + 3, y, 0);
            painter.drawRegion(frameSprites[4], 0, 0, 17, 8, 2, x + w - 2 - 16, y, 0);
         }

         // The bottom edge reuses the top sprites with transforms 1 and 3 instead of 0 and 2.
         if (h >= 20) {
            for(off = 0; off < w - 38; off += 10) {
               painter.drawRegion(frameSprites[7], 0, 0, 10, 8, 1, x + 19 + off, y + h, 36);
            }

            painter.drawRegion(frameSprites[4], 0, 0, 17, 8, 1, x + 3, y + h, 36);
            painter.drawRegion(frameSprites[4], 0, 0, 17, 8, 3, x + w - 2 - 16, y + h, 36);
         }

         for(off = 0; off < w - 38; off += 10) {
            painter.drawRegion(frameSprites[1], 0, 0, 10, 14, 1, x + 2 + 19 + off, y + h, 0);
         }

         painter.drawRegion(frameSprites[2], 0, 0, 19, 14, 1, x + 2, y + h, 0);
         painter.drawRegion(frameSprites[2], 0, 0, 19, 14, 3, x + 2 + w - 19, y + h, 0);
      }

   }

   // Groups the digits in thousands separated by '.'.
   public static String formatNumber(long value) {
      // Examples: 1234567 gives "1.234.567", 1005 gives "1.005", 0 gives "0", and -2500 gives
      // "-2.500".
      String result = "";
      int negative;
      if ((negative = value < 0L ? 1 : 0) != 0) {
         value = -value;
      }

      // groups is only an upper bound on the iterations; the loop really ends at the break, once
      // fewer than four digits remain.
      long groups = value / 1000L + 1L;

      // Groups are built from the right, with each remainder zero-padded to three digits, so 1005
      // yields ".005" before the leading "1" is added.
      for(int i = 0; i < groups; ++i) {
         if (value < 1000L) {
            result = value + result;
            break;
         }

         long part;
         // An all-zero group becomes ".000", so 3000000 gives "3.000.000".
         if ((part = value % 1000L) == 0L) {
            result = ".000" + result;
         } else if (part < 10L) {
            result = ".00" + part + result;
         } else if (part < 100L) {
            result = ".0" + part + result;
         } else {
            result = "." + part + result;
         }

         value /= 1000L;
      }

      if (negative != 0) {
         result = "-" + result;
      }

      return result;
   }

   /**
    * Uses a comma as the decimal mark and keeps one truncated digit: 2750000000 gives "2,7B" and
    * 1234567 gives "1,2M". Values up to and including 1000000 go to formatNumber, so 1000000 gives
    * "1.000.000".
    */
   public static String formatAbbreviated(long value) {
      String result;
      // The first decimal digit is taken from the remainder divided by 10^8, so it is truncated,
      // not rounded; 1990000000 gives "1,9B".
      if (value >= 1000000000L) {
         result = value / 1000000000L + "," + value % 1000000000L / 100000000L + "B";
      } else {
         // Negative values also land here and are formatted in full.
         if (value <= 1000000L) {
            return formatNumber(value);
         }

         result = value / 1000000L + "," + value % 1000000L / 100000L + "M";
      }

      return result;
   }

   /**
    * Draws an eight-neighbour, one-pixel outline in outlineFont, then the text in font on top;
    * both ids go through getShadowFont. That is nine text draws per call.
    */
   public static void drawOutlinedString(Painter painter, String text, int x, int y, int anchor, int font, int outlineFont) {
      getShadowFont(outlineFont).drawText(painter, text, x - 1, y - 1, anchor);
      getShadowFont(outlineFont).drawText(painter, text, x - 1, y + 1, anchor);
      getShadowFont(outlineFont).drawText(painter, text, x + 1, y - 1, anchor);
      getShadowFont(outlineFont).drawText(painter, text, x + 1, y + 1, anchor);
      getShadowFont(outlineFont).drawText(painter, text, x - 1, y, anchor);
      getShadowFont(outlineFont).drawText(painter, text, x + 1, y, anchor);
      getShadowFont(outlineFont).drawText(painter, text, x, y - 1, anchor);
      getShadowFont(outlineFont).drawText(painter, text, x, y + 1, anchor);
      getShadowFont(font).drawText(painter, text, x, y, anchor);
   }

   /**
    * outlineFont -1 gives a single drop shadow, 0 or more gives the full eight-neighbour outline,
    * and values below -1 give no backing.
    */
   public static void drawHighlightedText(Painter painter, String text, int x, int y, int anchor, int outlineFont) {
      // The drop shadow is always regularShadow, whatever font the foreground uses.
      if (outlineFont == -1) {
         Fonts.regularShadow.drawText(painter, text, x + 1, y + 1, 2);
      } else if (outlineFont >= 0) {
         getShadowFont(outlineFont).drawText(painter, text, x - 1, y - 1, 2);
         getShadowFont(outlineFont).drawText(painter, text, x - 1, y + 1, 2);
         getShadowFont(outlineFont).drawText(painter, text, x + 1, y - 1, 2);
         getShadowFont(outlineFont).drawText(painter, text, x + 1, y + 1, 2);
         getShadowFont(outlineFont).drawText(painter, text, x - 1, y, 2);
         getShadowFont(outlineFont).drawText(painter, text, x + 1, y, 2);
         getShadowFont(outlineFont).drawText(painter, text, x, y - 1, 2);
         getShadowFont(outlineFont).drawText(painter, text, x, y + 1, 2);
      }

      // The foreground font changes every 7 frames and repeats every 49. For example, frameTick 50
      // gives 50 / 7 = 7, then 7 % 7 = 0, which selects font 6.
      int cycledFont = tabIndexCycle[GameScreen2.frameTick / 7 % tabIndexCycle.length];
      getShadowFont(cycledFont).drawText(painter, text, x, y, 2);
   }

   /**
    * Draws an item label with its icon, if the item has one, placed to the left of the text; the
    * text then shifts right to make room.
    */
   public static void drawItemNameWithIcon(Painter painter, short giftId, String text, int x, int y, int anchor, int font, int outlineFont) {
      int iconOffset = 0;
      SizeTracker gift;
      // If the lookup gives null or an entry without an image, the text is drawn centred at x with
      // no shift.
      if ((gift = Gem.findItemDef(giftId)) != null && gift.info != null) {
         int iconWidth = ImageLoader2.getWidth(gift.info.raw);
         int textWidth = Fonts.regularShadow.stringWidth(text);
         // The text moves right by half the icon width plus one, e.g. 9 px for a 16 px icon. The
         // icon's centre sits 2 px left of where the text's left edge would be without the shift.
         iconOffset = iconWidth / 2 + 1;
         painter.drawImage(gift.info, x - textWidth / 2 - 2, y + 5, 3);
      }

      drawOutlinedString(painter, text, x + iconOffset, y, 2, 3, 5);
   }

   /**
    * Sets the frame to the same default slots that drawButtons uses: pos 1 left, 2 right, 0
    * centre. Any other pos leaves the button as it was, and the same instance is always returned.
    */
   public static MenuButton positionButton(MenuButton button, int pos) {
      if (pos == 1) {
         // With taithoEnabled the side buttons move 5 px inward, toward the centre.
         if (GameScreen2.taithoEnabled) {
            button.setFrame(GameScreen2.rowHeight - 3 + 5, GameCanvas.screenHeight - MenuButton.defaultHeight / 2 + 2, null, button.text);
         } else {
            button.setFrame(GameScreen2.rowHeight - 3, GameCanvas.screenHeight - MenuButton.defaultHeight / 2 + 2, null, button.text);
         }
      } else if (pos == 2) {
         if (GameScreen2.taithoEnabled) {
            button.setFrame(GameCanvas.screenWidth - GameScreen2.rowHeight + 3 - 5, GameCanvas.screenHeight - MenuButton.defaultHeight / 2 + 2, null, button.text);
         } else {
            button.setFrame(GameCanvas.screenWidth - GameScreen2.rowHeight + 3, GameCanvas.screenHeight - MenuButton.defaultHeight / 2 + 2, null, button.text);
         }
      } else if (pos == 0) {
         button.setFrame(GameCanvas.centerX, GameCanvas.screenHeight - MenuButton.defaultHeight / 2 + 2, null, button.text);
      }

      return button;
   }

   /**
    * Nine-slice background in local coordinates, with a 30 px border. The interior is tiled on a
    * 30 px grid; edges advance by each sprite's own size; corners are drawn last.
    */
   public static void drawTiledBackground(Painter painter, int x, int y, int width, int height) {
      // Every coordinate below is relative to (x, y). The closing translate(-x, -y) must stay
      // paired with this one, or later drawing stays shifted.
      painter.translate(x, y);
      int right = width - 30;
      int bottom = height - 30;
      int off;
      int tile = 0;

      // The tile index carries across rows, so with 3 tileSprites and 4 tiles per row the second
      // row starts on sprite 1.
      for(off = 30; off < bottom; off += 30) {
         for(int tileX = 30; tileX < right; tileX += 30) {
            painter.drawImage(tileSprites[tile], tileX, off, 0);
            ++tile;
            if (tile >= tileSprites.length) {
               tile = 0;
            }
         }
      }

      tile = 0;
      off = 30;

      // The step is the width of the current top-edge sprite. The bottom row reuses the same
      // index, so cornerFillSprites must be at least as long as topEdgeSprites.
      while (off < right) {
         painter.drawImage(cornerFillSprites[tile], off, bottom, 0);
         painter.drawImage(topEdgeSprites[tile], off, 0, 0);
         off += ImageLoader2.getWidth(topEdgeSprites[tile].raw);
         ++tile;
         if (tile >= topEdgeSprites.length) {
            tile = 0;
         }
      }

      tile = 0;
      off = 30;

      // The left and right edges advance by the left sprite's height, using one shared index.
      while (off < bottom) {
         painter.drawImage(leftEdgeSprites[tile], 0, off, 0);
         painter.drawImage(rightEdgeSprites[tile], right, off, 0);
         off += ImageLoader2.getHeight(leftEdgeSprites[tile].raw);
         ++tile;
         if (tile >= leftEdgeSprites.length) {
            tile = 0;
         }
      }

      // Corners go down last, so they cover any overrun of the edge sprites into the 30 px corner
      // squares.
      painter.drawImage(cornerSprites[3], right, bottom, 0);
      painter.drawImage(cornerSprites[2], 0, bottom, 0);
      painter.drawImage(cornerSprites[1], right, 0, 0);
      painter.drawImage(cornerSprites[0], 0, 0, 0);
      painter.translate(-x, -y);
   }

   /**
    * Two nested frames in local coordinates: an outer 25 px frame (sprites 0–7), a clipped 36 px
    * fill (sprite 8), and an inner 40 px frame (sprites 9–16) inset 25 px.
    */
   public static void drawStyledBackground(Painter painter, int x, int y, int width, int height) {
      painter.translate(x, y);
      int off;
      int rightW = width - 25;
      int botH = height - 25;

      // Top and bottom edges share a loop, and the left and right edges share the next one.
      for(off = 25; off < rightW; off += 25) {
         painter.drawImage(frameTileSprites[6], off, botH, 0);
         painter.drawImage(frameTileSprites[1], off, 0, 0);
      }

      for(off = 25; off < botH; off += 25) {
         painter.drawImage(frameTileSprites[3], 0, off, 0);
         painter.drawImage(frameTileSprites[4], rightW, off, 0);
      }

      painter.drawImage(frameTileSprites[7], rightW, botH, 0);
      painter.drawImage(frameTileSprites[5], 0, botH, 0);
      painter.drawImage(frameTileSprites[2], rightW, 0, 0);
      painter.drawImage(frameTileSprites[0], 0, 0, 0);
      rightW = width - 20;
      botH = height - 20;
      // The clip limits the fill tiles to the area inside a 20 px margin, so partial tiles at the
      // far edges are cut off.
      painter.setClip(20, 20, rightW - 20, botH - 20);

      int tileX;
      for(off = 20; off < botH; off += 36) {
         for(tileX = 20; tileX < rightW; tileX += 36) {
            painter.drawImage(frameTileSprites[8], tileX, off, 0);
         }
      }

      // resetTranslation runs before the translation is applied again for the inner frame.
      GameScreen2.resetTranslation(painter);
      painter.translate(x, y);
      rightW = width - 25 - 40;
      botH = height - 25 - 40;

      // Inner edges start at 65 (25 + 40). For width 200, rightW is 135, so the top tiles sit at
      // 65 and 105 and the right corner at 135.
      for(off = 65; off < rightW; off += 40) {
         painter.drawImage(frameTileSprites[15], off, botH, 0);
         painter.drawImage(frameTileSprites[10], off, 25, 0);
      }

      for(off = 65; off < botH; off += 40) {
         painter.drawImage(frameTileSprites[12], 25, off, 0);
         painter.drawImage(frameTileSprites[13], rightW, off, 0);
      }

      painter.drawImage(frameTileSprites[16], rightW, botH, 0);
      painter.drawImage(frameTileSprites[14], 25, botH, 0);
      painter.drawImage(frameTileSprites[11], rightW, 25, 0);
      painter.drawImage(frameTileSprites[9], 25, 25, 0);
      painter.translate(-x, -y);
   }

   /**
    * Four 10x10 corner pieces, plus two rectangles that fill the cross between them; w and h below
    * 20 leave those rectangles with negative sizes.
    */
   public static void drawCornerBrackets(Painter painter, int x, int y, int w, int h) {
      painter.drawRegion(cornerImage, 0, 0, 10, 10, 0, x, y, 0);
      painter.drawRegion(cornerImage, 0, 0, 10, 10, 2, x + w - 10, y, 0);
      painter.drawRegion(cornerImage, 0, 0, 10, 10, 1, x, y + h - 10, 0);
      painter.drawRegion(cornerImage, 0, 0, 10, 10, 7, x + w - 10, y + h - 10, 0);
      // The horizontal and vertical strips overlap in the middle, and together with the corners
      // they cover the whole box.
      painter.setColor(-2573687);
      painter.fillRect(x + 10, y, w - 20, h);
      painter.fillRect(x, y + 10, w, h - 20);
   }

   static {
      // Seven colorPairs entries (drawSlot indices 0–6) and three colorSets; every set shares the
      // same outline colour in slot [4].
      colorPairs = new int[][]{{-479136, -2586584}, {-2582464, -4167672}, {-6058120, -8690870}, {-5271191, -9811158}, {-7967666, -9811158}, {-805042, -1933560}, {-10794443, -12045539}};
      // That outline value is also the fill used by drawFillBox, drawSlotHighlight and drawSlot's
      // style-1 halo.
      colorSets = new int[][]{{-10598349, -12306904, -7900837, -9346480, -330796}, {-7312567, -10203849, -3887989, -5466503, -330796}, {-6458293, -9744329, -3032423, -4545404, -330796}};
      borderColors = new int[]{-2701394, -6517641, -9411756, -7832985, -11844807, -3625596};
      backgroundColors = new int[]{-12052464, -477112, -6778760, -2043720, -2573687};
      modeNormal = 0;
      modeAlt = 1;
      int[] cycle;
      (cycle = new int[7])[0] = 6;
      cycle[1] = 3;
      cycle[2] = 5;
      cycle[3] = 1;
      cycle[4] = 4;
      // Element 5 is never assigned, so it stays 0. The cycle is 6, 3, 5, 1, 4, 0, 2, and the
      // sixth step uses the default font.
      cycle[6] = 2;
      tabIndexCycle = cycle;
   }
}
