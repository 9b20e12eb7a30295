package unnamed;

/**
 * Monster that walks in from a screen edge to a point near its home. Its AI is skipped while that
 * walk runs.
 */
public final class Monster2 extends Monster {
	public Monster2(short instanceId, int x, int y, EntityDef def) {
		super(instanceId, x, y);
		this.spriteSheet = GameScreen2.lastFrameTime;
		this.attackSpeed2 = 1;
		this.speed = 6;
		this.templateId = def.id;
		this.spawnX = instanceId;
		this.homeX2 = x;
		this.homeY2 = y;
		this.posX = x;
		this.posY = y;
		this.targetX = x;
		this.targetY = y;
		this.returnX = x;
		this.returnY = y;
		this.level2 = 1;
		this.damage = 0;
		this.defense = 0;
		if (GameMap.pathMode == 4) {
			this.applyScale(4, 3);
			this.sightRange = 100;
		} else if (GameMap.pathMode == 6) {
			this.applyScale(3, 3);
			this.sightRange = 26;
		} else {
			this.applyScale(5, 5);
			this.sightRange = 26;
		}

		this.idleTime = 60;
		this.wanderDelay = MathUtils.nextInRange(100, 150);
		this.respawnDelay = 80;
		this.corpseTime = 3000;
		this.wanderRadius = 30;
		this.hitCount2 = 0;
		// Without loaded data, onInteract is not called and initialized stays false, so drawMenu
		// shows the placeholder icon.
		if (def.loaded) {
			this.onInteract(def);
		}

		this.measureLabel();
	}

	public final void drawMenu(Painter c) {
		if (!this.initialized) {
			c.drawImage(InterfaceRenderer.noteIcon, this.posX, this.posY, 33);
		} else if (this.state == 4) {
			if (!this.dead2) {
				this.drawShadowOfType(c, this.drawX - 1, this.drawY, this.drawOffset);
				this.drawBody(c, this.drawX, this.drawY - this.jumpHeight);
			}
		} else if (!this.dead2) {
			this.drawEffectsAt(c, 0);
			this.paint(c, this.drawOffset);
			this.drawEffects(c);
		}

	}

	public final void onClose() {
		this.tick();
		// During the entrance walk, position follows velocity. Once velocity reaches zero, the
		// scale returns to 5,5 and the walk ends.
		if (this.moving) {
			this.updateMovement();
			this.posX += this.velocityX;
			this.posY += this.velocityY;
			if (this.velocityX == 0 && this.velocityY == 0) {
				this.applyScale(5, 5);
				this.moving = false;
			}
		} else if (this.chaseRange > 5) {
			this.applyScale(5, 5);
		}

		// Every AI step, the base update and all effects are skipped until the walk finishes.
		if (this.moving) {
			return;
		}

		if (this.pauseTicks3 > 0) {
			--this.pauseTicks3;
			this.velocityX = 0;
			this.velocityY = 0;
		} else if (this.state != 4) {
			if (this.followTask != null) {
				if (this.state != 2) {
					this.updateMovement();
				}

				if (this.followTask.finished) {
					this.followTask = null;
				} else if (MathUtils.abs(this.posX - this.targetX) < this.chaseRange
						&& MathUtils.abs(this.posY - this.targetY) < this.chaseRange) {
					this.followTask.update();
				}
			} else if (this.state != 2 && this.state != 3 && this.pathTask == null) {
				// When the target is not visible and pathMode is not 6, the monster snaps to the
				// target without animation. The return point then becomes the next target.
				if (!Creature2.isSameWearing(this) && !Creature2.isOnScreen(this.targetX, this.targetY, this.sightRange, this.attackRange)
						&& GameMap.pathMode != 6) {
					this.posX = this.targetX;
					this.posY = this.targetY;
					this.targetX = this.returnX;
					this.targetY = this.returnY;
					this.velocityY = 0;
					this.velocityX = 0;
					if (this.state != 4) {
						this.state = 0;
					}
				} else {
					this.updateHome();
				}
			} else if (this.pathTask != null && this.state != 2) {
				this.state = 2;
			}

			if (this.state != 2 && this.state != 3) {
				this.updateFacing(GameScreen2.map.getWalkFlag(this.posX + this.velocityX, this.posY + this.velocityY));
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
		this.pathTask = new ActionState(target, this, targetItems);
		// Pending movement is cleared before state 2 so the path task starts from rest.
		this.clearMovement();
		this.state = 2;
	}

	public final void resetState() {
		// Past the last frame of frameSetB, the monster goes back to state 0 and frame A[0].
		if (waypointIndex > frameSetB.length - 1) {
			this.state = 0;
			waypointIndex = 0;
			this.currentFrame = frameSetA[waypointIndex];
		} else {
			this.currentFrame = frameSetB[waypointIndex];
		}
	}

	public final void isFriendly() {
		if (this.followTask != null) {
			Actor localTarget = this.followTask.target;
			ObjectList currentItems = this.followTask.targetItems;
			// The target moves into a path task, and the follow task is marked finished so the
			// next update drops it.
			this.onRelease(localTarget, currentItems);
			this.followTask.finished = true;
		}
	}

	public final void moveHorizontal() {
		this.moving = true;
		// The return point becomes the current position, not home.
		this.returnX = this.posX;
		this.returnY = this.posY;
		this.velocityX = 0;
		this.velocityY = 0;
		this.applyScale(10, 10);

		// pick a walkable spot near home, falling back to home after 15 tries
		int checks = 0;
		boolean ok;
		do {
			this.targetX = this.homeX2 + MathUtils.nextNonZeroSigned(48);
			this.targetY = this.homeY2 + MathUtils.nextNonZeroSigned(48);
			int walkFlag;
			// Walk flags 1 and -1 are rejected. After 15 rejected picks, the 16th is replaced by
			// home.
			ok = (walkFlag = GameScreen2.map.getWalkFlag(this.targetX, this.targetY)) != 1 && walkFlag != -1;
			if (++checks > 15) {
				ok = true;
				this.targetX = this.homeX2;
				this.targetY = this.homeY2;
			}
		} while (!ok);

		// enter from just outside the left or right screen edge
		if (MathUtils.nextBounded(2) == 0) {
			this.posX = GameScreen3.sharedTimer.cameraX - 30;
		} else {
			this.posX = GameScreen3.sharedTimer.cameraX + GameCanvas.screenWidth + 30;
		}

		// Keeps the start inside 0..map.pixelWidth even when the camera is near a map edge.
		if (this.posX < 0) {
			this.posX = 0;
		}

		if (this.posX > GameScreen2.map.pixelWidth) {
			this.posX = GameScreen2.map.pixelWidth;
		}

		// The start row equals the target row, so the walk is horizontal only.
		this.posY = this.targetY;
		// If the target is not visible, no walk happens; the monster is placed at the target
		// directly.
		if (!Creature2.isOnScreen(this.targetX, this.targetY, this.sightRange, this.attackRange)) {
			this.moving = false;
			this.applyScale(5, 5);
			this.posX = this.targetX;
			this.posY = this.targetY;
		}

	}

	public final void onInteract(EntityDef def) {
		this.nameId = def.type;
		this.displayName = def.name;
		if (this.suffixNumber > 0) {
			this.displayName = def.name + GameTextResources.suffixSeparator + this.suffixNumber;
		}

		this.hp = def.param2;
		this.maxHp2 = def.flags;
		this.mana = def.category;
		this.maxMana = def.param2;
		this.exp = def.param1;
		this.attackRange = def.value;
		this.setSpriteA(def.spriteA);
		this.setSpriteB(def.spriteB);
		this.setFrames(def.frames);
		// These six sprite ids draw 4 pixels lower; all others draw with no offset.
		if (this.spriteId != 778 && this.spriteId != 781 && this.spriteId != 784
				&& this.spriteId != 788 && this.spriteId != 791 && this.spriteId != 794) {
			this.drawOffset = 0;
		} else {
			this.drawOffset = 4;
		}

		// Set last, so drawMenu shows the placeholder icon until every field above is filled.
		this.initialized = true;
	}
}
