/*
 * Represents a map creature that draws either through the worn-parts path (mode 1) or as a
 * vertical strip of animation frames taken from the sprite cache (mode 0), with a shadow, a name
 * label and overlays chosen by actionType, titleByte and charId. setAnimation sets the sprite id
 * and the frame count, and both must be set before a mode 0 draw, because the frame count is used
 * as a divisor. onSpawn then picks the spriteOffsets row used by the title icon. onClose runs
 * every frame and moves the bob offset, while onFrame, onReset and onTick turn a selection into a
 * packet, a nameplate or a stats dialog.
 */
package unnamed;

public final class Mob extends Creature2 {

	/**
	 * Picks the draw path: 1 draws worn parts, 0 draws the cached frame strip, and any other value
	 * draws only the shadow and the label.
	 */
	private byte mode;
	/**
	 * Random start added to the frame counter, so creatures that share a sprite do not animate in
	 * step.
	 */
	private byte phase;
	/**
	 * Game ticks per animation frame: 7 by default, and 12 after setAnimation with sprite 66.
	 */
	private int period;
	/**
	 * Source offsets inside the sprite, used only by drawAt's 18x18 crop.
	 */
	private int offsetY2;
	private int offsetX;
	/**
	 * Row of spriteOffsets found by onSpawn; it stays 0 when no row's first entry matches mpShort.
	 */
	private int tableIndex;
	/**
	 * Values the code tests are 1, 2, 98 and 99; they decide the shadow, the overlays, the label
	 * and the click handling, and getSpan returns this value.
	 */
	public byte actionType;
	/**
	 * Each row holds the sprite id matched against mpShort, the x and y offsets of the title icon,
	 * a frame group (times 3 gives the base frame) and a 0/1 flag that turns the icon's one-pixel
	 * bob on or off.
	 */
	private static int[][] spriteOffsets;
	/**
	 * lastTick and frameIndex3 time the item-icon strip drawn in drawMenu.
	 */
	private int lastTick;
	private int frameIndex3;

	static {
		spriteOffsets = new int[31][];
		spriteOffsets[0] = new int[] { 1, 8, -19, 0, 1 };
		spriteOffsets[1] = new int[] { 2, 2, -24, 1, 1 };
		spriteOffsets[2] = new int[] { 3, 8, -21, 1, 1 };
		spriteOffsets[3] = new int[] { 36, 10, -22, 3, 1 };
		spriteOffsets[4] = new int[] { 35, -10, -23, 4, 1 };
		spriteOffsets[5] = new int[] { 34, 5, -20, 0, 1 };
		spriteOffsets[6] = new int[] { 33, -1, -22, 1, 1 };
		spriteOffsets[7] = new int[] { 32, -7, -25, 1, 1 };
		spriteOffsets[8] = new int[] { 29, 6, -19, 3, 1 };
		spriteOffsets[9] = new int[] { 28, 8, -24, 4, 1 };
		spriteOffsets[10] = new int[] { 27, -8, -17, 2, 0 };
		spriteOffsets[11] = new int[] { 22, 4, -25, 0, 1 };
		spriteOffsets[12] = new int[] { 21, 10, -20, 1, 1 };
		spriteOffsets[13] = new int[] { 20, 8, -22, 1, 1 };
		spriteOffsets[14] = new int[] { 19, -8, -12, 2, 0 };
		spriteOffsets[15] = new int[] { 18, 8, -20, 0, 1 };
		spriteOffsets[16] = new int[] { 17, 0, -10, 2, 0 };
		spriteOffsets[17] = new int[] { 16, 8, -24, 3, 1 };
		spriteOffsets[18] = new int[] { 15, -8, -17, 2, 0 };
		spriteOffsets[19] = new int[] { 14, 10, -21, 4, 1 };
		spriteOffsets[20] = new int[] { 13, -12, -17, 2, 0 };
		spriteOffsets[21] = new int[] { 12, 10, -25, 1, 1 };
		spriteOffsets[22] = new int[] { 11, -2, -23, 1, 1 };
		spriteOffsets[23] = new int[] { 10, -8, -17, 2, 0 };
		spriteOffsets[24] = new int[] { 9, -2, -19, 1, 1 };
		spriteOffsets[25] = new int[] { 37, 7, -27, 3, 1 };
		spriteOffsets[26] = new int[] { 38, 4, -25, 4, 1 };
		spriteOffsets[27] = new int[] { 39, 6, -27, 1, 1 };
		spriteOffsets[28] = new int[] { 60, 16, -10, 2, 0 };
		spriteOffsets[29] = new int[] { 59, 6, -22, 0, 1 };
		spriteOffsets[30] = new int[] { 58, 6, -22, 3, 1 };
	}

	public Mob(String name, String descText, short charId, short posX, short posY, byte zoom, byte tint, byte mode) {
		this.period = 7;
		this.offsetY2 = 0;
		this.offsetX = 0;
		this.actionType = 0;
		this.lastTick = 0;
		this.frameIndex3 = 0;
		this.name = name;
		this.descText = descText;
		this.charId = charId;
		this.posX = posX;
		this.posY = posY;
		this.kindByte = 2;
		this.mode = mode;
		this.direction = 100;
		this.loseCount = 100;
		this.magicPower = 0;
		this.state = 0;
		// Registers the creature's area on the loaded map, so GameScreen2.currentMap must already
		// be set.
		GameScreen2.currentMap.markArea(posX, posY, zoom, tint);
		this.phase = (byte) MathUtils.nextBounded(7);
		this.alignByte = 5;
		this.bobStep = 4;
		// Runs last, after name is assigned, because render centres the label background on the
		// width it measures.
		measureLabel();
	}

	/**
	 * Offsets are set only for the listed sprite ids and are not cleared for other ids, so a
	 * second call keeps earlier offsets. For example, sprite 66 gets shadowOffset 3 and a period
	 * of 12.
	 */
	public final void setAnimation(byte mpShort, byte resistDark) {
		this.mpShort = mpShort;
		this.resistDark = resistDark;
		this.period = 7;
		if (this.mpShort == 36) {
			this.offsetY2 = 12;
		} else if (this.mpShort == 18) {
			this.offsetY2 = 18;
		} else if (this.mpShort == 30) {
			this.offsetX = -8;
			this.offsetY2 = 3;
		} else if (this.mpShort == 31) {
			this.offsetX = -10;
			this.offsetY2 = 13;
		} else if (this.mpShort == 66) {
			this.shadowOffset = 3;
			this.period = 12;
		} else if (this.mpShort == 68) {
			this.offsetY2 = 6;
		}
	}

	public final void drawMenu(Painter painter) {
		if (this.actionType == 1 || this.actionType == 98) {
			painter.drawImage(shadowImage, this.posX + 1, this.posY - 3 - this.bobOffset / 10 + this.shadowOffset, 3);
		}
		if (this.mode == 1) {
			this.paint(painter, 0);
		} else if (this.mode == 0) {
			// The cached info can be null while loading; then only the overlays below are drawn.
			SizeTracker tracker = SpriteCache.get(this.mpShort, SpriteCache.table, (short) 5000);
			if (tracker.info != null) {
				// A width of 0 means the strip has not been measured yet. Each frame's height is
				// the image height divided by the frame count.
				if (this.halfWidth == 0) {
					this.bodyHeight = ImageLoader2.getHeight(tracker.info.raw) / this.resistDark;
					this.halfWidth = ImageLoader2.getWidth(tracker.info.raw);
				}
				// Trace: with phase 3, frameTick 50, period 7 and 4 frames, (3+7)%4 = 2, so the
				// source y is 2*bodyHeight. Adding bobOffset/10 changes the drawn height as the
				// creature bobs.
				painter.drawRegion(tracker.info, 0, (this.phase + GameScreen2.frameTick / this.period) % this.resistDark * this.bodyHeight, this.halfWidth, this.bodyHeight + this.bobOffset / 10, 0, this.posX, this.posY, 33);
			}
			if (this.actionType == 99) {
				int shift = 0;
				// In path mode 4 the text is raised 3 more pixels.
				if (GameMap.pathMode == 4) {
					shift = 3;
				}
				Fonts.instance.drawText(painter, new StringBuffer().append(GameMap.getString(GameMap.mapLevel)).toString(), this.posX, this.posY - 22 - this.bobOffset / 10 - shift, 2);
			} else {
				SizeTracker altTracker;
				if (this.actionType == 98 && GameScreen.selectedItem != null && (altTracker = Gem.lookup(GameScreen.selectedItem.classId)) != null && altTracker.info != null) {
					int shift = 0;
					// On odd frames the icon shifts 2 pixels left, which makes it hop.
					if ((this.phase + GameScreen2.frameTick / this.period) % 2 == 1) {
						shift = -2;
					}
					// A ratio of -1 means the frame count has not been computed yet.
					if (altTracker.ratio == -1) {
						altTracker.refreshRatio();
					}
					if (altTracker.ratio <= 1) {
						painter.drawImage(altTracker.info, this.posX + shift + 2, this.posY - 52, 3);
					} else {
						int threshold;
						// Each frame is a square of width pixels. The last frame is held for more
						// than 15 ticks and the others for more than 3. With ratio 4, frames 0 to
						// 2 advance quickly, frame 3 lingers, and then the index wraps to 0.
						if (this.frameIndex3 >= altTracker.ratio - 1) {
							threshold = 15;
						} else {
							threshold = 3;
						}
						if (MathUtils.abs(GameScreen2.frameTick - this.lastTick) > threshold) {
							++this.frameIndex3;
							if (this.frameIndex3 >= altTracker.ratio) {
								this.frameIndex3 = 0;
							}
							this.lastTick = GameScreen2.frameTick;
						}
						painter.drawRegion(altTracker.info, 0, this.frameIndex3 * altTracker.width, altTracker.width, altTracker.width, 0, this.posX + shift + 2, this.posY - 52, 3);
					}
				}
			}
			// titleByte 1 shows a still frame, and titleByte 2 alternates two frames every 4
			// ticks. Row {36,10,-22,3,1} gives frame 9 for titleByte 1, frames 10 and 11 for
			// titleByte 2, and a one-pixel bob.
			if (this.titleByte > 0) {
				Painter p = painter;
				Mob self = this;
				if (self.titleByte == 1) {
					InterfaceRenderer.wizardSet.drawFrame(0 + self.spriteOffsets[self.tableIndex][3] * 3, self.posX + self.spriteOffsets[self.tableIndex][1], self.posY + self.spriteOffsets[self.tableIndex][2] - 3 + (self.phase + GameScreen2.frameTick / 7) % 2 * self.spriteOffsets[self.tableIndex][4], 0, 24, p);
				}
				if (self.titleByte == 2) {
					InterfaceRenderer.wizardSet.drawFrame(1 + GameScreen2.frameTick / 4 % 2 + self.spriteOffsets[self.tableIndex][3] * 3, self.posX + self.spriteOffsets[self.tableIndex][1], self.posY + self.spriteOffsets[self.tableIndex][2] - 3 + (self.phase + GameScreen2.frameTick / 7) % 2 * self.spriteOffsets[self.tableIndex][4], 0, 24, p);
				}
			}
			if (this.charId == -993 && GameScreen.hud.minigameEnding) {
				InterfaceRenderer.craftingSet.drawFrame(2, this.posX, this.posY - this.bodyHeight - 30, 0, 3, painter);
				painter.setColor(-16711822);
				painter.fillRect(this.posX + 20, this.posY - this.bodyHeight - 30 - 3, 3, 7);
				painter.setColor(-196864);
				// The 1-pixel marker moves right from posX-43 as minigameTicks rises, and it stops
				// drawing from 87 on.
				if (GameScreen.hud.minigameTicks < 87) {
					painter.fillRect(this.posX - 43 + GameScreen.hud.minigameTicks, this.posY - this.bodyHeight - 30 - 3, 1, 7);
				}
			}
		}
		if (this.actionType != 99 && this.actionType != 98) {
			this.render(painter, this.alignByte, 0);
		}
	}

	public final void render(Painter painter, byte style, int variant) {
		// While isBlocked(0) holds, no creature draws a label.
		if (GameScreen.isBlocked((byte) 0)) {
			return;
		}
		// The current target hides its own label unless a nonzero variant is asked for.
		if (GameScreen.targetPlayer != null && GameScreen.targetPlayer == this && variant == 0) {
			return;
		}
		if (this.actionType == 99 || this.actionType == 98) {
			// do nothing
		} else {
			int yShift = 0;
			if (this.state == 4) {
				yShift = 5;
			}
			int topY = this.posY - this.bounceHeight - this.bodyHeight - 18 + yShift;
			// A label wider than 51 pixels is built from two 4-pixel caps and 40-pixel middle
			// tiles, and the last tile is trimmed. For labelWidth 100, (100-8)/40 = 2, so tiles 0
			// and 1 are full and tile 2 is 12 pixels wide. Narrower labels use the fixed 51-pixel
			// piece.
			if (this.labelWidth > 51) {
				painter.drawRegion(InterfaceRenderer.compassIcon, 0, 2, 4, 13, 0, this.posX - this.labelWidth / 2 + 2, topY + 6, 3);
				painter.drawRegion(InterfaceRenderer.compassIcon, 47, 2, 4, 13, 0, this.posX + this.labelWidth / 2 - 2, topY + 6, 3);
				int segments = (this.labelWidth - 8) / 40;
				for (int seg = 0; seg <= (this.labelWidth - 8) / 40; ++seg) {
					if (seg == segments) {
						painter.drawRegion(InterfaceRenderer.compassIcon, 4, 2, (this.labelWidth - 8) % 40, 13, 0, this.posX - this.labelWidth / 2 + 4 + 20 + seg * 40 - 20 + (this.labelWidth - 8) % 40 / 2, topY + 6, 3);
					} else {
						painter.drawRegion(InterfaceRenderer.compassIcon, 4, 2, 40, 13, 0, this.posX - this.labelWidth / 2 + 4 + 20 + seg * 40, topY + 6, 3);
					}
				}
			} else {
				painter.drawRegion(InterfaceRenderer.compassIcon, 0, 2, 51, 13, 0, this.posX, topY + 6, 3);
			}
			// A helm moves the icons 10 pixels left. The right icon takes 20 pixels before the
			// left icon. Without a right icon, posX goes back to centre, which drops the helm
			// shift.
			int posX = this.posX;
			if (this.helmByte > 0) {
				posX -= 10;
			}
			if (this.rightIcon >= 0) {
				drawRightIcon(painter, posX);
				posX += 20;
			} else {
				posX = this.posX;
			}
			// The helm icon blinks: it shows for 12 of every 14 ticks.
			if (this.helmByte > 0 && GameScreen2.frameTick % 14 < 12) {
				drawLeftIcon(painter, posX);
			}
			if (variant == 1) {
				InterfaceRenderer.drawOutlinedString(painter, this.name, this.posX, topY, 2, style, 7);
			} else {
				InterfaceRenderer.drawShadowedTextStyled(painter, this.name, this.posX, topY, 2, style);
			}
			this.drawStatus(painter);
		}
	}

	/**
	 * Draws only for actionType 1, as a small portrait.
	 */
	public final void drawAt(final Painter painter, final int x, final int y, final int z) {
		if (this.actionType != 1) {
			return;
		}
		if (this.mode == 1) {
			drawWearing(painter, this.effectId, this.handId, this.faceId, x, y + 38, z);
		} else {
			SizeTracker tracker;
			if ((tracker = SpriteCache.get(this.mpShort, SpriteCache.table, (short) 5000)).info != null) {
				if (this.halfWidth == 0) {
					this.bodyHeight = ImageLoader2.getHeight(tracker.info.raw) / this.resistDark;
					this.halfWidth = ImageLoader2.getWidth(tracker.info.raw);
				}
				// Crops at most 18x18, centred across the width. For a 30-pixel-wide sprite, the
				// source x is 15-9+offsetX = 6+offsetX.
				int drawH = 18;
				int drawW = 18;
				if (18 > this.bodyHeight) {
					drawH = this.bodyHeight;
				}
				if (18 > this.halfWidth) {
					drawW = this.halfWidth;
				}
				painter.drawRegion(tracker.info, this.halfWidth / 2 - drawW / 2 + this.offsetX, this.offsetY2, drawW, drawH, 0, x, y, 3);
			}
		}
	}

	public final void updateAi() {
		// Creature -119 never bobs.
		if (this.charId == -119) {
			return;
		}
		// Now and then the direction is re-rolled at random.
		if (MathUtils.nextBounded(40) == 0) {
			if (MathUtils.nextBounded(2) == 0) {
				this.bobStep = 4;
			} else {
				this.bobStep = -4;
			}
		}
		// Reversing here keeps bobOffset about between -54 and 4, since a step of 4 can overshoot
		// 0 or -50 by one step before it turns back.
		if (this.bobOffset > 0 && this.bobStep > 0) {
			this.bobStep = -4;
		} else if (this.bobOffset < -50 && this.bobStep < 0) {
			this.bobStep = 4;
		}
		this.bobOffset += this.bobStep;
	}

	/**
	 * Runs every frame. Bobbing runs only in path mode 4. A targeted creature with actionType 99
	 * sends a command on ticks that are multiples of 100.
	 */
	public final void onClose() {
		this.tick();
		this.updateSpeechBubble(this.frameRate);
		if (GameMap.pathMode == 4) {
			this.updateAi();
		}
		Mob self;
		if (GameScreen.targetPlayer != null && GameScreen.targetPlayer == this && (self = this).actionType == 99 && GameScreen2.frameTick % 100 == 0) {
			PacketSender.getInstance().sendCmdMinus84();
		}
	}

	/**
	 * actionType 98 with a selected item sends this creature's id when the item's id matches the
	 * HUD clan's id, and otherwise opens a stats dialog. Types 1 and 2 show the nameplate, and any
	 * other type sends the id.
	 */
	public final void onFrame() {
		if (this.actionType == 98) {
			if (GameScreen.selectedItem != null) {
				if (GameScreen.hud.clan != null && GameScreen.hud.clan.id == GameScreen.selectedItem.id) {
					PacketSender.getInstance().sendUid(this.charId);
					return;
				}
				MsgDialog dialog;
				(dialog = new MsgDialog()).showPlayerStats(GameScreen.selectedItem);
				GameScreen2.setOverlay(dialog);
			}
		} else if (this.actionType == 2 || this.actionType == 1) {
			this.showNameplate();
		} else {
			PacketSender.getInstance().sendUid(this.charId);
		}
	}

	public final MenuButton getActionButton() {
		return GameScreen.infoButton;
	}

	/**
	 * Activates the creature on its own only when the nearby list has at most one entry, and
	 * restarts the list timer.
	 */
	public final void onReset() {
		if (GameHud.nearbyList.size() <= 1) {
			this.onTick(2);
			GameHud.listTimer = 0;
		}
	}

	/**
	 * Only code 2 activates the creature.
	 */
	public final void onTick(final int i) {
		if (i == 2) {
			this.onFrame();
		}
	}

	public final int getSpan() {
		return this.actionType;
	}

	/**
	 * Must run after setAnimation, since it matches mpShort against each row's first entry and
	 * keeps the first match.
	 */
	public final void onSpawn() {
		if (this.titleByte == 1 || this.titleByte == 2) {
			for (int i = 0; i < spriteOffsets.length; ++i) {
				if (this.mpShort == spriteOffsets[i][0]) {
					this.tableIndex = i;
					return;
				}
			}
		}
	}
}
