/*
 * Sets up and runs one tutorial hint, chosen by a step id and a sub-choice. The constructor picks
 * the hint text, where it is anchored on screen and whether an animated hand pointer is shown,
 * using HUD and menu layout values. Most steps also store the next tutorial state in
 * GameScreen.nextState and save the account. Each onClose call polls keys and clicks, advances the
 * text reveal and moves the pointer; complete() then opens the next panel and sets finished. The
 * static removeSteps and advance work on the shared GameScreen.tutorialSteps list and on
 * GameScreen.nextState.
 */
package unnamed;

public final class TutorialStep extends InterfaceRenderer {
	/**
	 * Anchor point of the hint box; drawX and drawY hold the box's top-left corner, derived from
	 * it by the anchor code.
	 */
	private int posX;
	private int posY;
	private int wrapWidth;
	private int textHeight;
	private int stepId;
	/**
	 * Second constructor argument; steps 2 and 10 to 16 use it to pick which sub-hint to show and
	 * which panel complete() opens.
	 */
	private int choice;
	private int drawX;
	private int drawY;
	/**
	 * Layout code tested after the switch: 0, 1, 2, 3, 33 and -1 each place the box differently
	 * around posX/posY.
	 */
	private int anchor;
	private String text;
	private String[] lines;
	public boolean active;
	/**
	 * Set once the step needs no more input: at once for dialog-only steps, otherwise by
	 * complete().
	 */
	public boolean finished;
	public boolean highlighted;
	private MenuButton button;
	private Fonts font;
	/**
	 * Hand animation state; accelX/accelY hold the start point, spin/colour the starting velocity,
	 * and targetX is passed to drawRegion as the draw mode.
	 */
	private Trajectory pointer;
	private WrappedText textRenderer = new WrappedText();

	/**
	 * Each case sets text, posX/posY, anchor and maybe a pointer; the shared code after the switch
	 * then wraps the text and computes the box corner.
	 */
	public TutorialStep(int stepId, int creatureType) {
		this.stepId = stepId;
		choice = creatureType;
		active = true;
		wrapWidth = 100;
		font = Fonts.defaultFont;
		switch (this.stepId) {
			case 0:
				// Shows a dialog with a close button and finishes at once, so no hint box is
				// drawn.
				button = new MenuButton(GameTextResources.closeLabel, 2, this);
				GameScreen2.showDialogWithButton(GameTextResources.labels[0], button, false);
				finished = true;
				break;
			case 1:
				text = GameTextResources.labels[2];
				posX = 100;
				posY = 5;
				anchor = 0;
				startPointer(posX, posY + 20, 0);
				GameScreen.nextState = this.stepId;
				Account.save();
				break;
			case 2: {
				TutorialStep self = this;
				if (self.choice == 0) {
					self.text = GameTextResources.labels[3];
				} else if (self.choice == 1) {
					if (GameScreen2.touchEnabled) {
						self.text = GameTextResources.labels[5];
					} else {
						self.text = GameTextResources.labels[4];
					}
				}
				// Wrapped here as well as after the switch because textHeight is needed now to
				// place the pointer under the text.
				self.lines = self.font.wrapText(self.text, self.wrapWidth);
				self.textHeight = self.lines.length * GameScreen2.lineHeight;
				// On touch screens, unless screenMode is 1, the hint sits right-anchored above HUD
				// slot 1; otherwise it is bottom-centred above slot 2.
				if (GameScreen2.touchEnabled && GameHud.screenMode != 1) {
					self.posX = GameHud.slotPositions[1][0];
					self.posY = GameHud.slotPositions[1][1] - 30;
					self.anchor = 1;
					self.startPointer(self.posX, self.posY + self.textHeight, 5);
				} else {
					self.posX = GameHud.slotPositions[2][0];
					self.posY = GameHud.slotPositions[2][1] - 30;
					self.anchor = 33;
					self.startPointer(self.posX, self.posY, 5);
				}
				GameScreen.nextState = self.stepId;
				Account.save();
				break;
			}
			case 3: {
				TutorialStep self = this;
				if (GameScreen2.touchEnabled) {
					if (GameHud.screenMode == 1) {
						self.text = GameTextResources.labels[8];
						self.posX = GameCanvas.centerX;
						// Bottom-centred layout used by many steps: horizontally centred, with its
						// bottom edge two footer heights above the screen bottom.
						self.posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
						self.anchor = 33;
					} else {
						self.text = GameTextResources.labels[7];
						self.posX = GameHud.moveCenterX + 15;
						self.posY = GameHud.moveCenterY - 45;
						self.anchor = 0;
						self.lines = self.font.wrapText(self.text, self.wrapWidth);
						self.textHeight = self.lines.length * GameScreen2.lineHeight;
						self.startPointer(self.posX, self.posY + self.textHeight, 3);
					}
				} else {
					self.text = GameTextResources.labels[6];
					self.posX = GameCanvas.centerX;
					self.posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
					self.anchor = 33;
				}
				GameScreen.nextState = self.stepId;
				Account.save();
				break;
			}
			case 4:
				if (GameScreen2.touchEnabled) {
					if (GameHud.screenMode == 1) {
						text = GameTextResources.labels[8];
						posX = GameCanvas.centerX;
						posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
						anchor = 33;
					} else {
						text = GameTextResources.labels[10];
						posX = GameHud.buttonPositions[3][0] - 15;
						posY = GameHud.buttonPositions[3][1];
						anchor = 1;
						startPointer(posX, posY + 20, 1);
					}
				} else {
					text = GameTextResources.labels[9];
					posX = GameCanvas.centerX;
					posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
					anchor = 33;
				}
				GameScreen.nextState = stepId;
				Account.save();
				break;
			case 5:
				if (GameScreen2.touchEnabled) {
					text = GameTextResources.labels[18];
					posX = GameHud.buttonPositions[2][0] - 15;
					posY = GameHud.buttonPositions[2][1] + 20;
					anchor = -1;
					startPointer(posX, posY - 5, 1);
				} else {
					text = GameTextResources.labels[17];
					posX = GameCanvas.centerX;
					posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
					anchor = 33;
				}
				GameScreen.nextState = stepId;
				Account.save();
				break;
			case 6:
				if (GameScreen2.touchEnabled) {
					text = GameTextResources.labels[13];
					posX = GameHud.buttonPositions[1][0] + 35;
					posY = GameHud.buttonPositions[1][1];
					anchor = 0;
					startPointer(posX, posY + 15, 0);
				} else {
					text = GameTextResources.labels[12];
					posX = GameCanvas.centerX;
					posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
					anchor = 33;
				}
				GameScreen.nextState = stepId;
				Account.save();
				break;
			case 7:
				if (GameScreen2.touchEnabled) {
					text = GameTextResources.labels[15];
					posX = GameHud.buttonBaseX + 35;
					posY = GameHud.buttonBaseY;
					anchor = 0;
					startPointer(posX, posY + 15, 0);
				} else {
					text = GameTextResources.labels[14];
					posX = GameHud.buttonBaseX + 35;
					posY = GameHud.buttonBaseY;
					anchor = 0;
					startPointer(posX, posY + 15, 0);
				}
				GameScreen.nextState = stepId;
				Account.save();
				break;
			case 8: {
				if (GameScreen2.touchEnabled) {
					text = GameTextResources.labels[20];
				} else {
					text = GameTextResources.labels[19];
				}
				// Points at the first player whose ageByte is 3, 4 or 7; if none matches, no
				// pointer is made and highlighted stays false.
				int i = 0;
				while (i < GameScreen.players.size()) {
					Creature2 player;
					if ((player = (Creature2) GameScreen.players.get(i)).ageByte == 3
							|| player.ageByte == 4 || player.ageByte == 7) {
						posX = player.posX;
						posY = player.posY - 40;
						anchor = 33;
						startPointer(posX, posY, 3);
						highlighted = true;
						break;
					}
					i++;
				}
				// Unlike most steps, this saves the following state (9) rather than its own id.
				GameScreen.nextState = 9;
				Account.save();
				break;
			}
			case 9:
				if (GameScreen2.touchEnabled) {
					text = GameTextResources.labels[22];
					posX = 100;
					posY = 5;
					anchor = 0;
					startPointer(posX, posY + 20, 0);
				} else {
					text = GameTextResources.labels[21];
					posX = 20;
					posY = GameCanvas.screenHeight - 30;
					anchor = 2;
					startPointer(posX, posY, 3);
				}
				GameScreen.nextState = 10;
				Account.save();
				break;
			case 10:
				posX = GameCanvas.centerX;
				posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
				anchor = 33;
				if (choice == 0) {
					wrapWidth = 140;
					text = GameTextResources.labels[23];
					GameScreen.nextState = 10;
					Account.save();
					startPointer(MenuPanel.panelX + 22 + 20, MenuPanel.panelY + 36, 0);
				} else if (choice == 1) {
					text = GameTextResources.labels[24];
					// Each inventory2 index is treated as a grid cell: column i % visibleColumns,
					// row i / visibleColumns. With 4 columns and rowHeight 20, i = 5 gives column
					// 1, row 1, so the pointer lands at startX + 20 + 10 + 14 and startY + 20 +
					// 10.
					int startX = MenuPanel.panelX + MenuPanel.panelWidth2 / 2
							- (MenuPanel.rowHeight * BaseTab.visibleColumns) / 2 + 10;
					int startY = MenuPanel.panelY + 32;
					for (int i = 0; i < AutoPlayer.inventory2.size(); i++) {
						InventoryItem item;
						if ((item = (InventoryItem) AutoPlayer.inventory2.get(i)).category == 4) {
							startPointer(
									startX + i % BaseTab.visibleColumns * MenuPanel.rowHeight + MenuPanel.rowHeight / 2
											+ 14,
									startY + i / BaseTab.visibleColumns * MenuPanel.rowHeight + MenuPanel.rowHeight / 2, 10);
							break;
						}
					}
				}
				break;
			case 11:
				posX = GameCanvas.centerX;
				posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
				anchor = 33;
				wrapWidth = 140;
				if (choice == 0) {
					if (GameScreen2.scene == GameScreen2.menuScreen) {
						GameScreen2.menuScreen.phase = 1;
						GameScreen2.menuScreen.refreshView();
						GameScreen2.menuScreen.enter();
					}
					text = GameTextResources.labels[25];
					startPointer(MenuPanel.panelX + 22 + 20,
							MenuPanel.panelY + 36 + MenuPanel.slotSize, 0);
				} else if (choice == 1) {
					text = GameTextResources.labels[26];
					startPointer(ShortcutScreen.slotPositions[1][0] + 20 + 12,
							ShortcutScreen.slotPositions[1][1] + 12, 10);
				} else if (choice == 2) {
					text = GameTextResources.labels[27];
				}
				break;
			case 12:
				posX = GameCanvas.centerX;
				posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
				anchor = 33;
				if (choice == 0) {
					wrapWidth = 140;
					text = GameTextResources.labels[36];
					startPointer(MenuPanel.panelX + 22 + 20,
							MenuPanel.panelY + 36 + (MenuPanel.slotSize << 1), 0);
					if (GameScreen2.scene == GameScreen2.menuScreen) {
						GameScreen2.menuScreen.phase = 2;
						GameScreen2.menuScreen.refreshView();
						GameScreen2.menuScreen.enter();
					}
				} else if (choice == 1) {
					wrapWidth = 140;
					text = GameTextResources.labels[37];
					// Points at one quarter of (panelWidth2 - 22) from the tab strip's left;
					// choice 2 uses three quarters for the other tab.
					startPointer(
							MenuPanel.panelX + MenuPanel.panelWidth2 / 2 - (MenuPanel.panelWidth2 - 70) / 2 + 10
									+ (MenuPanel.panelWidth2 - 22) / 4,
							MenuPanel.panelY + 20, 0);
				} else if (choice == 2) {
					wrapWidth = 140;
					text = GameTextResources.labels[38];
					startPointer(
							MenuPanel.panelX + MenuPanel.panelWidth2 / 2 - (MenuPanel.panelWidth2 - 70) / 2 + 10
									+ (MenuPanel.panelWidth2 - 22) / 4 * 3,
							MenuPanel.panelY + 20, 0);
					if (GameScreen2.scene == GameScreen2.menuScreen) {
						GameScreen2.menuScreen.setPhaseTwo();
					}
				} else if (choice == 3) {
					wrapWidth = 140;
					text = GameTextResources.labels[39];
				}
				break;
			case 13:
				posX = GameCanvas.centerX;
				posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
				anchor = 33;
				wrapWidth = 140;
				text = GameTextResources.labels[32];
				break;
			case 14:
				posX = GameCanvas.centerX;
				posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
				anchor = 33;
				if (choice == 0) {
					wrapWidth = 140;
					text = GameTextResources.labels[28];
					GameScreen.nextState = 14;
					Account.save();
				} else if (choice == 1) {
					text = GameTextResources.labels[29];
					posX = 100;
					posY = 5;
					anchor = 0;
					startPointer(posX, posY + 20, 0);
				} else if (choice == 2) {
					text = GameTextResources.labels[30];
					startPointer(MenuPanel.panelX + 22 + 20,
							MenuPanel.panelY + 36 + (MenuPanel.slotSize << 2), 0);
				} else if (choice == 3) {
					text = GameTextResources.labels[31];
				}
				break;
			case 15:
				posX = GameCanvas.centerX;
				posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
				anchor = 33;
				if (choice == 0) {
					wrapWidth = 140;
					text = GameTextResources.labels[33];
					startPointer(MenuPanel.panelX + 22 + 20,
							MenuPanel.panelY + 36 + MenuPanel.slotSize * 3, 0);
					if (GameScreen2.scene == GameScreen2.menuScreen) {
						GameScreen2.menuScreen.phase = 3;
						GameScreen2.menuScreen.refreshView();
						GameScreen2.menuScreen.enter();
					}
				} else if (choice == 1) {
					wrapWidth = 140;
					text = GameTextResources.labels[34];
					startPointer(MenuPanel.panelX + MenuPanel.panelWidth2 / 2 - (MenuPanel.panelWidth2 - 70) / 2
							+ 10 + 40 + 20, MenuPanel.panelY + 32 + 24, 0);
				}
				break;
			case 16:
				posX = GameCanvas.centerX;
				posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
				anchor = 33;
				// State 17 is saved before the choice is checked; touch with choice 0, or
				// non-touch with choice 1, shows nothing and finishes at once.
				GameScreen.nextState = 17;
				Account.save();
				if (choice == 0) {
					if (!GameScreen2.touchEnabled) {
						wrapWidth = 140;
						text = GameTextResources.labels[40];
						startPointer(MenuPanel.panelX + 22 + 20,
								MenuPanel.panelY + 36 + MenuPanel.slotSize * 5, 0);
						if (GameScreen2.scene == GameScreen2.menuScreen) {
							GameScreen2.menuScreen.phase = 5;
							GameScreen2.menuScreen.refreshView();
							GameScreen2.menuScreen.enter();
						}
					} else {
						finished = true;
					}
				} else if (choice == 1) {
					if (GameScreen2.touchEnabled) {
						wrapWidth = 140;
						text = GameTextResources.labels[41];
						anchor = 0;
						posX = GameHud.buttonPositions[4][0] + 35;
						posY = GameHud.buttonPositions[4][1] + 35;
						startPointer(posX, posY, 0);
					} else {
						finished = true;
					}
				}
				break;
			case 17:
				finished = true;
				break;
			case 18:
				// Confirm and cancel dialog; the step finishes at once and the reply goes through
				// onMouseMove.
				ObjectList buttons;
				(buttons = new ObjectList()).add(new MenuButton(GameTextResources.confirmLabel,
						1, 1, this));
				buttons.add(new MenuButton(GameTextResources.cancelLabel, 1, 0, this));
				GameScreen2.showDialog(GameTextResources.labels[1], buttons, false);
				finished = true;
				break;
			case 19:
				wrapWidth = 140;
				posX = GameCanvas.centerX;
				posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
				anchor = 33;
				text = GameTextResources.labels[42];
				break;
			case 20:
				wrapWidth = 140;
				posX = GameCanvas.centerX;
				posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
				anchor = 33;
				text = GameTextResources.labels[43];
				break;
			case 21:
				wrapWidth = 140;
				posX = GameCanvas.centerX;
				posY = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
				anchor = 33;
				text = GameTextResources.labels[44];
		}
		// Text stays null for dialog-only steps and for unmatched choices, so lines stays null and
		// drawMenu skips the box.
		if (text != null) {
			lines = font.wrapText(text, wrapWidth);
			textHeight = lines.length * GameScreen2.lineHeight;
		}
		// Worked example for anchor 33: posX 120, wrapWidth 140 and textHeight 30 give drawX 50
		// and drawY posY - 30. Other codes leave drawX/drawY at 0.
		if (anchor == 0) {
			drawX = posX;
			drawY = posY;
		} else if (anchor == 1) {
			drawX = posX - wrapWidth;
			drawY = posY;
		} else if (anchor == 33) {
			drawX = posX - (wrapWidth / 2);
			drawY = posY - textHeight;
		} else if (anchor == 3) {
			drawX = posX - (wrapWidth / 2);
			drawY = posY - (textHeight / 2);
		} else if (anchor == -1) {
			drawX = posX - wrapWidth;
			drawY = posY - textHeight;
		} else if (anchor == 2) {
			drawX = posX;
			drawY = posY - textHeight;
		}
		if (text != null) {
			// Inset by 3 px inside the box, which drawMenu draws wrapWidth + 3 wide.
			textRenderer.setText(text, 0, drawX + 3, drawY + 3, wrapWidth, font);
		}
		// Input state is cleared after setup; complete() does the same when it ignores input while
		// text is still being revealed.
		GameScreen2.resetInputState();
	}

	public final void onMouseMove(int option, int mode) {
		// Option 0 opens the confirm/cancel dialog again. Option 1 with mode 1 moves to state 2
		// and opens panel 1. Option 2 stores state 18 and disconnects.
		switch (option) {
			case 0:
				ObjectList buttons;
				(buttons = new ObjectList()).add(new MenuButton(GameTextResources.confirmLabel,
						1, 1, this));
				buttons.add(new MenuButton(GameTextResources.cancelLabel, 1, 0, this));
				GameScreen2.showDialog(GameTextResources.labels[1], buttons, false);
				break;
			case 1:
				GameScreen2.resetScene();
				if (mode == 1) {
					GameScreen.nextState = 2;
					GameScreen.openPanel(1, 0);
				} else {
					// A negative state makes advance() return without opening anything.
					GameScreen.nextState = -1;
				}
				Account.save();
				break;
			case 2:
				GameScreen2.resetScene();
				GameScreen.nextState = 18;
				Account.save();
				NetworkConnection.getInstance().disconnect();
				break;
		}
		// Runs for every option, including ones not handled above.
		super.onMouseMove(option, mode);
	}

	public final void drawMenu(Painter painter) {
		if (lines != null) {
			InterfaceRenderer.drawSlot(painter, drawX, drawY, wrapWidth + 3, textHeight, (byte) 1, 4);
			if (textRenderer != null) {
				textRenderer.draw(painter, 0);
			}
		}
		if (pointer != null) {
			// Loads the hand image into the shared static on first use and skips this draw, so the
			// pointer first appears on the next call.
			if (InterfaceRenderer.hpOrb == null) {
				InterfaceRenderer.hpOrb = ImageLoader2.load("/interface/hand.png");
				return;
			}
			painter.drawRegion(InterfaceRenderer.hpOrb, 0, 0, 14, 16, pointer.targetX, pointer.x, pointer.y, 3);
		}
	}

	public final void onClose() {
		// Input is polled only when no overlay or popup is open and the menu screen is not locked.
		if (GameScreen2.overlay == null && GameScreen2.popup == null
				&& !GameScreen2.menuScreen.locked) {
			handleHotkeys();
			handleClicks();
		}
		if (textRenderer != null) {
			textRenderer.advance();
		}
		if (pointer != null) {
			pointer.age++;
			// After a reset, ages 1 to 9 move the hand while each velocity component shrinks by 1
			// toward zero. Starting at -5, the steps are -5, -4, -3, -2, -1, then 0 four times: 15
			// px in total.
			if (pointer.age < 10) {
				pointer.x += pointer.velocityX;
				pointer.y += pointer.velocityY;
				if (pointer.velocityX > 0) {
					pointer.velocityX--;
				}
				if (pointer.velocityX < 0) {
					pointer.velocityX++;
				}
				if (pointer.velocityY > 0) {
					pointer.velocityY--;
				}
				if (pointer.velocityY < 0) {
					pointer.velocityY++;
				}
			} else if (pointer.age == 15) {
				pointer.x = pointer.accelX;
				pointer.y = pointer.accelY;
				pointer.velocityX = pointer.spin;
				pointer.velocityY = pointer.colour;
				pointer.age = 0;
			}
		}
	}

	public final void handleHotkeys() {
		// Any key completes the listed steps; steps 0, 8, 17 and 18 are not listed and ignore keys
		// here.
		switch (this.stepId) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 19:
			case 20:
			case 21:
				if (GameScreen2.anyKeyDown()) {
					complete();
				}
			default:
		}
	}

	/**
	 * Same step list as handleHotkeys, but triggered by GameScreen.pendingAction.
	 */
	public final void handleClicks() {
		switch (this.stepId) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 19:
			case 20:
			case 21:
				if (GameScreen.pendingAction) {
					complete();
				}
			default:
		}
	}

	private void complete() {
		// While the text is still being revealed, the input is used up and the step stays active.
		if (textRenderer != null && !textRenderer.isComplete()) {
			GameScreen2.resetInputState();
			return;
		}
		switch (stepId) {
			case 1:
				GameScreen.openPanel(3, 0);
				break;
			case 2:
				if (choice == 0) {
					GameScreen.openPanel(2, 1);
				} else if (choice != 1) {
					// Every early return below leaves finished false, so a choice with no case
					// keeps the hint on screen.
					return;
				}
				break;
			case 3:
				GameScreen.openPanel(2, 0);
				break;
			case 4:
				GameScreen.openPanel(5, 0);
				break;
			case 5:
				GameScreen.openPanel(6, 0);
				break;
			case 6:
				GameScreen.openPanel(7, 0);
				GameScreen2.chatScreen.addChatEntry(GameTextResources.worldChannelLabel, "",
						GameTextResources.chatBody, (byte) 0, false);
				break;
			// Steps 7 and 9 set finished themselves and return early; step 7 also saves state 8.
			case 7:
				finished = true;
				GameScreen.nextState = 8;
				Account.save();
				return;
			case 9:
				finished = true;
				return;
			case 10:
				if (choice == 0) {
					GameScreen.openPanel(10, 1);
				} else if (choice == 1) {
					GameScreen.openPanel(11, 0);
				} else {
					return;
				}
				break;
			case 11:
				if (choice == 0) {
					GameScreen.openPanel(11, 1);
				} else if (choice == 1) {
					GameScreen.openPanel(11, 2);
				} else if (choice == 2) {
					GameScreen.nextState = 14;
					Account.save();
				} else {
					return;
				}
				break;
			case 12:
				if (choice == 0) {
					GameScreen.openPanel(12, 1);
				} else if (choice == 1) {
					GameScreen.openPanel(12, 2);
				} else if (choice == 2) {
					GameScreen.openPanel(12, 3);
				} else if (choice == 3) {
					GameScreen.nextState = 16;
					Account.save();
				} else {
					return;
				}
				break;
			case 13:
				if (choice == 0) {
					GameScreen.nextState = 15;
					Account.save();
				} else {
					return;
				}
				break;
			case 14:
				// Choices 0 and 1 open nothing and only finish; choice 2 opens a panel and choice
				// 3 saves state 13.
				if (choice != 0 && choice != 1) {
					if (choice == 2) {
						GameScreen.openPanel(14, 3);
					} else if (choice == 3) {
						GameScreen.nextState = 13;
						Account.save();
					} else {
						return;
					}
				}
				break;
			case 15:
				if (choice == 0) {
					GameScreen.openPanel(15, 1);
				} else if (choice == 1) {
					GameScreen.openPanel(12, 0);
				} else {
					return;
				}
				break;
			case 16:
				// Choices 0 and 1 only finish, since the constructor already saved state 17.
				if (choice != 0 && choice != 1) {
					return;
				}
				break;
			case 19:
			case 20:
			case 21:
				break;
			default:
				return;
		}
		// Reached by every branch above that opened a panel or stored a state.
		finished = true;
	}

	private void startPointer(int x, int y, int direction) {
		// The start point is kept in accelX/accelY so onClose can reset the hand each cycle.
		pointer = new Trajectory(x, y);
		pointer.accelX = pointer.x;
		pointer.accelY = pointer.y;
		// Direction codes: 0 moves left at 5, 1 right at 5, 2 up at 5, 3 and 5 down at 5 with
		// different targetX, and 10 left at 3. Any other code leaves both velocities at their
		// initial values and targetX unchanged.
		if (direction == 0) {
			pointer.velocityX = -5;
			pointer.velocityY = 0;
		} else if (direction == 1) {
			pointer.velocityX = 5;
			pointer.velocityY = 0;
			pointer.targetX = 2;
		} else if (direction == 2) {
			pointer.velocityX = 0;
			pointer.velocityY = -5;
			pointer.targetX = 5;
		} else if (direction == 3 || direction == 5) {
			pointer.velocityX = 0;
			pointer.velocityY = 5;
			if (direction == 3) {
				pointer.targetX = 6;
			} else {
				pointer.targetX = 7;
			}
		} else if (direction == 10) {
			pointer.velocityX = -3;
			pointer.velocityY = 0;
		}
		// The starting velocity is kept here because onClose counts the live velocity down to
		// zero.
		pointer.spin = pointer.velocityX;
		pointer.colour = pointer.velocityY;
	}

	public static void removeSteps(int stepId) {
		if (GameScreen.tutorialSteps == null) {
			return;
		}
		// Removes every step with the given id; i is decremented after each removal so the element
		// shifted into slot i is still checked.
		for (int i = 0; i < GameScreen.tutorialSteps.size(); i++) {
			TutorialStep step;
			if ((step = (TutorialStep) GameScreen.tutorialSteps.get(i)).stepId == stepId) {
				GameScreen.tutorialSteps.remove(step);
				i--;
			}
		}
	}

	public static void advance(boolean confirmed) {
		// A negative state ends the tutorial flow, and nothing is opened.
		if (GameScreen.nextState < 0) {
			return;
		}
		// Most states open the panel with the same number as the state. States 10, 14, 15 and 16
		// open it only when confirmed, and otherwise open nothing.
		switch (GameScreen.nextState) {
			case 2:
				GameScreen.openPanel(4, 0);
				// Opening panel 4 also drops any step-2 hint still in the list.
				removeSteps(2);
				return;
			case 8:
				GameScreen.openPanel(8, 0);
				return;
			case 9:
				GameScreen.openPanel(9, 0);
				return;
			case 10:
				if (confirmed) {
					GameScreen.openPanel(10, 0);
					return;
				}
				break;
			case 14:
				// Opens panel 14 only when the quest list is not empty; the menu phase is set only
				// if the menu screen is the current scene.
				if (confirmed && AutoPlayer.questList.size() > 0) {
					GameScreen.openPanel(14, 2);
					if (GameScreen2.scene == GameScreen2.menuScreen) {
						GameScreen2.menuScreen.phase = 4;
						GameScreen2.menuScreen.refreshView();
						GameScreen2.menuScreen.enter();
						return;
					}
				}
				break;
			case 15:
				if (confirmed) {
					GameScreen.openPanel(15, 0);
					return;
				}
				break;
			case 16:
				if (confirmed && !GameScreen2.touchEnabled) {
					GameScreen.openPanel(16, 0);
					return;
				}
				break;
			default:
				GameScreen.openPanel(GameScreen.nextState, 0);
		}
	}
}
