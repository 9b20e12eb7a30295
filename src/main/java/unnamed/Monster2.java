/*
 * Controls a monster that spawns at a fixed point, wanders near it and walks in from just off the
 * screen's side edge. It waits as a placeholder icon until onInteract copies an EntityDef's stats
 * into it and sets readyFlag. onClose is its per-tick update: it finishes a walk, runs a pending
 * petData request, or returns home. onRelease and isFriendly start an ActionState dialog, which
 * sets state 2 and pauses roaming.
 */
package unnamed;

public final class Monster2 extends Monster {
	// Some comments in this class still name members by the older names of the code they were written
	// for: initialized is readyFlag.
	public Monster2(short instanceId, int x, int y, EntityDef def) {
		super(instanceId, x, y);
		this.createdTime = GameScreen2.lastFrameTime;
		this.hasImage = 1;
		this.directionFreeTicks = 6;
		this.hairId = def.id;
		this.altSpriteId = instanceId;
		this.originX = x;
		this.originY = y;
		this.posX = x;
		this.posY = y;
		this.homeX = x;
		this.homeY = y;
		// critRate and critDamage hold a saved position: moveHorizontal stores the current spot
		// there, and onClose sends home back to it.
		this.critRate = x;
		this.critDamage = y;
		this.level = 1;
		this.skillMode = 0;
		this.rank = 0;
		// Size and half-width depend on the map's pathMode.
		if (GameMap.pathMode == 4) {
			this.applyScale(4, 3);
			this.halfWidth = 100;
		} else if (GameMap.pathMode == 6) {
			this.applyScale(3, 3);
			this.halfWidth = 26;
		} else {
			this.applyScale(5, 5);
			this.halfWidth = 26;
		}

		this.followRange = 60;
		this.moveDelay = MathUtils.nextInRange(100, 150);
		this.skillCastTime = 80;
		this.retargetDelay = 3000;
		this.roamRadius = 30;
		this.mimicLevel = 0;
		// measureLabel runs last, after onInteract may have set the name.
		if (def.loaded) {
			this.onInteract(def);
		}

		this.measureLabel();
	}

	public final void drawMenu(Painter c) {
		// The note icon is drawn until readyFlag is set; state 4 draws a shadow and body, and a
		// dead2 monster draws nothing.
		if (!this.readyFlag) {
			c.drawImage(InterfaceRenderer.noteIcon, this.posX, this.posY, 33);
		} else if (this.state == 4) {
			if (!this.dead2) {
				this.drawShadowOfType(c, this.aggroValue - 1, this.animY, this.drawOffset);
				this.drawBody(c, this.aggroValue, this.animY - this.gravity);
			}
		} else if (!this.dead2) {
			this.drawEffectsAt(c, 0);
			this.paint(c, this.drawOffset);
			this.drawEffects(c);
		}

	}

	public final void onClose() {
		this.tick();
		if (this.moving) {
			this.updateMovement();
			// luck and maxHp act as the per-tick x and y step; a walk ends once both are 0.
			this.posX += this.luck;
			this.posY += this.maxHp;
			if (this.luck == 0 && this.maxHp == 0) {
				this.applyScale(5, 5);
				this.moving = false;
			}
		} else if (this.curMp > 5) {
			this.applyScale(5, 5);
		}

		// While walking, the rest of the update, including the base class, is skipped.
		if (this.moving) {
			return;
		}

		// pauseTicks3 counts down with the monster held still.
		if (this.pauseTicks3 > 0) {
			--this.pauseTicks3;
			this.luck = 0;
			this.maxHp = 0;
		} else if (this.state != 4) {
			if (this.petData != null) {
				if (this.state != 2) {
					this.updateMovement();
				}

				// A finished request is dropped; otherwise it starts once the monster is within
				// curMp pixels of home on both axes.
				if (this.petData.finished) {
					this.petData = null;
				} else if (MathUtils.abs(this.posX - this.homeX) < this.curMp
						&& MathUtils.abs(this.posY - this.homeY) < this.curMp) {
					this.petData.initiate();
				}
			} else if (this.state != 2 && this.state != 3 && this.dialog == null) {
				// With home off screen (outside pathMode 6), the monster jumps home, and home
				// reverts to the saved critRate and critDamage position.
				if (!Creature2.isSameWearing(this) && !Creature2.isOnScreen(this.homeX, this.homeY, this.halfWidth, this.bodyHeight)
						&& GameMap.pathMode != 6) {
					this.posX = this.homeX;
					this.posY = this.homeY;
					this.homeX = this.critRate;
					this.homeY = this.critDamage;
					this.maxHp = 0;
					this.luck = 0;
					if (this.state != 4) {
						this.state = 0;
					}
				} else {
					this.updateHome();
				}
			} else if (this.dialog != null && this.state != 2) {
				this.state = 2;
			}

			if (this.state != 2 && this.state != 3) {
				this.updateFacing(GameScreen2.currentMap.getWalkFlag(this.posX + this.luck, this.posY + this.maxHp));
			}

		}
		this.updateArc();
		this.isPlayerControlled();
		super.onClose();
		this.updateBounce();
		this.applyKnockback();
		if (GameMap.pathMode != 6) {
			this.moveVertical();
		}

		this.mergeSpecialEffects();
	}

	public final void onRelease(Actor target, ObjectList targetItems) {
		// Starting a dialog stops movement and sets state 2, which the roaming code leaves alone.
		this.dialog = new ActionState(target, this, targetItems);
		this.clearMovement();
		this.state = 2;
	}

	public final void resetState() {
		// Past the last frame of itemSlots, the monster goes back to state 0 and frameTable[0].
		if (frameIndex > itemSlots.length - 1) {
			this.state = 0;
			frameIndex = 0;
			this.currentFrame = frameTable[frameIndex];
		} else {
			this.currentFrame = itemSlots[frameIndex];
		}
	}

	public final void isFriendly() {
		// Hands the request's target and path list to onRelease, then marks it finished so the
		// next update drops it.
		if (this.petData != null) {
			Actor localTarget = this.petData.request;
			ObjectList currentItems = this.petData.pathList;
			this.onRelease(localTarget, currentItems);
			this.petData.finished = true;
		}
	}

	public final void moveHorizontal() {
		// Saves the current position, stops, and grows the scale to 10 by 10 for the walk in.
		this.moving = true;
		this.critRate = this.posX;
		this.critDamage = this.posY;
		this.luck = 0;
		this.maxHp = 0;
		this.applyScale(10, 10);

		// pick a walkable spot near home, falling back to home after 15 tries
		int checks = 0;
		boolean ok;
		do {
			this.homeX = this.originX + MathUtils.nextNonZeroSigned(48);
			this.homeY = this.originY + MathUtils.nextNonZeroSigned(48);
			int walkFlag;
			ok = (walkFlag = GameScreen2.currentMap.getWalkFlag(this.homeX, this.homeY)) != 1 && walkFlag != -1;
			// checks reaches 16 on the sixteenth draw, whose pick is replaced by origin; walk
			// flags 1 and -1 are rejected.
			if (++checks > 15) {
				ok = true;
				this.homeX = this.originX;
				this.homeY = this.originY;
			}
		} while (!ok);

		// enter from just outside the left or right screen edge
		if (MathUtils.nextBounded(2) == 0) {
			this.posX = GameScreen3.sharedTimer.posX - 30;
		} else {
			this.posX = GameScreen3.sharedTimer.posX + GameCanvas.screenWidth + 30;
		}

		if (this.posX < 0) {
			this.posX = 0;
		}

		if (this.posX > GameScreen2.currentMap.pixelWidth) {
			this.posX = GameScreen2.currentMap.pixelWidth;
		}

		this.posY = this.homeY;
		// If the new home is off screen, the walk is skipped and the monster is placed straight at
		// home.
		if (!Creature2.isOnScreen(this.homeX, this.homeY, this.halfWidth, this.bodyHeight)) {
			this.moving = false;
			this.applyScale(5, 5);
			this.posX = this.homeX;
			this.posY = this.homeY;
		}

	}

	public final void onInteract(EntityDef def) {
		this.colorId = def.type;
		this.name = def.name;
		// A suffixNumber above 0 is appended after a separator, so suffix 2 adds the separator and
		// "2".
		if (this.suffixNumber > 0) {
			this.name = def.name + GameTextResources.suffixSeparator + this.suffixNumber;
		}

		this.direction = def.param2;
		this.loseCount = def.flags;
		this.mp = def.category;
		this.maxMp = def.param2;
		this.level = def.param1;
		this.bodyHeight = def.value;
		this.setHeadId(def.spriteA);
		this.setHandId(def.spriteB);
		this.setWearing(def.frames);
		// These six bodies get shadow type 4 (a wide double shadow); all others get type 0.
		if (this.bodyId != 778 && this.bodyId != 781 && this.bodyId != 784
				&& this.bodyId != 788 && this.bodyId != 791 && this.bodyId != 794) {
			this.drawOffset = 0;
		} else {
			this.drawOffset = 4;
		}

		// Set last, so drawMenu draws the full body only after every field above is filled.
		this.readyFlag = true;
	}
}
