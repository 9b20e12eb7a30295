/*
 * Moves a player Creature2 on GameScreen2.currentMap. luck and maxHp act as the per-step x and y
 * offsets. updateMovement checks the walk flag of the next step, slides along blocked tiles, stops
 * against overlapping boats of other players in path mode 4, and pushes the sprite off
 * unit-direction tiles by searching outward rings. onMove starts one of four sequences chosen by
 * beltByte: 1 and 3 target the existing Boat with this charId, while 2 and 4 create a new one.
 * onIdle then advances that sequence on each call, and checkTimeout drops it after 120 ticks.
 * moveVertical drives idle wandering and the periodic effect spawns.
 */
package unnamed;

public class PlayerSprite extends Creature2 {

	public int stepCount = 0;
	public static short[][][] presetTable = {
			{ { 4, 11 }, { 16, 10 }, { 24, 10 } },
			{ { 9, 9 }, { 16, 7 }, { 23, 8 } },
			{ { 11, 9 }, { 20, 8 }, { 16, 7 } },
			{ { 7, 9 }, { 15, 13 }, { 24, 10 } },
			{ { 11, 11 }, { 16, 9 }, { 21, 12 } },
			{ { 10, 11 }, { 17, 10 }, { 23, 12 } }
	};
	/**
	 * Counts moveVertical calls that do not take the jitter branch; it resets once it passes 80.
	 */
	private int wanderTicks;
	/**
	 * Index of the next entry of effectIds to spawn; it wraps to 0 after the last.
	 */
	private int spawnIndex;

	public int bonusCount = 0;
	public int hitPoints;
	public int shieldLevel;
	public ObjectList statItems = new ObjectList("MainPlayer.vecAllInfo");
	public ObjectList partyInfo = new ObjectList(
			"MainPlayer.vecAllInfoParty");

	/**
	 * Reset by onMove, raised on every onIdle call, and compared against 120 in checkTimeout.
	 */
	private int stateTicks;

	public final void updateMovement(boolean step) {
		// Normal movement is suspended while any beltByte sequence is active.
		if (this.beltByte != 0)
			return;

		int m;
		if ((m = GameScreen2.currentMap.getWalkFlag(this.posX + this.luck,
				this.posY + this.maxHp)) == 1) {
			// Walk flag 1 at the next step counts as blocked; calcBlockedMovement then turns the
			// step sideways or clears it.
			this.calcBlockedMovement();
		} else if (GameMap.pathMode == 4) {
			if (this.itemBag != null && this.charId == this.itemBag.charId) {
				this.itemBag.showBubble(
						this.luck,
						this.maxHp);
				// Only players whose itemBag carries their own charId and that pass the on-screen
				// check with 50, 50 are tested. The first overlap met while heading toward that
				// player stops this sprite.
				for (int i = 0; i < GameScreen.players
						.size(); i++) {
					final Creature2 f;
					if ((f = (Creature2) GameScreen.players
							.get(i)) == (this)) {
						continue;
					}
					if ((f.itemBag != null)
							&& (f.charId == f.itemBag.charId)
							&& (Creature2.isOnScreen(f.posX, f.posY, 50, 50))) {
						f.itemBag.showBubble(0, 0);
						// stop when moving towards an overlapping player
						if (((MathUtils.rectsIntersect(this.itemBag,
								f.itemBag)) && ((
										(this.luck > 0)
										&& (this.posX < f.posX))
										|| ((this.luck < 0) && (this.posX > f.posX))
										|| ((this.maxHp > 0) && (this.posY <= f.posY)) || ((this.maxHp < 0) && (this.posY > f.posY))
										))) {
							// State 4 is kept; any other state drops to 0 when the sprite stops.
							if (this.state != 4) {
								this.state = 0;
							}
							this.luck = 0;
							this.maxHp = 0;
							break;
						}
					}
				}
			}
		}
		// 벽 근접시 자동네비게이션
		if ((this.luck == 0) && (this.maxHp == 0)
				&& (GameMap.isUnitDirection((m = GameScreen2.currentMap
						.getWalkFlag(this.posX, this.posY))))) {
			// Tests 9 angles per ring, 0, 44 and so on up to 352, starting at radius 24 and
			// widening by 24 after each turn. It keeps widening until a cell with non-negative
			// coordinates and walk flag 0 or 2 is found. Coordinates are scaled by 1000 so the
			// trigonometric offsets stay in integer arithmetic.
			for (int i = 0, r = 24, x = this.posX * 1000, y = this.posY * 1000;;) {
				final int dx;
				final int dy;
				boolean b;
				// The single | makes sure dy is always assigned, which the else branch needs.
				if ((dx = x + MathUtils.cos(i) * r) < 0 | (dy = y + MathUtils.sin(i) * r) < 0
						|| ((m = GameScreen2.currentMap.getWalkFlag(dx / 1000,
								dy / 1000)) != 0 && m != 2))
					b = false;
				else {
					this.posX = dx / 1000;
					this.posY = dy / 1000;
					this.stopMoving();
					b = true;
				}
				i += 44;
				if (i >= 360) {
					i = 0;
					r += 24;
				}
				if (b)
					break;
			}
		}
	}

	/**
	 * Also pins home to the current position. States 2 and 4 survive the reset.
	 */
	public void stopMoving() {
		this.maxHp = 0;
		this.luck = 0;
		this.homeX = this.posX;
		this.homeY = this.posY;
		if (this.state != 2 && this.state != 4) {
			this.state = 0;
		}
	}

	// slides sideways along a blocked tile when a free neighbour exists
	private void calcBlockedMovement() {
		// The column of the blocked target, tile % mapWidth, keeps the left and right probes
		// inside the map edges.
		int tile = GameScreen2.currentMap
				.getTileIndex(this.posX + this.luck, this.posY
						+ this.maxHp);
		// For a vertical step, first tries left and then right. A side counts as open only when
		// both the diagonal target and the cell beside the current row have walk flag 0 or 2.
		// Example: moving down with maxHp 4 and an open left side gives luck = -curMp and maxHp =
		// 0.
		if (this.maxHp != 0) {
			if ((tile % GameScreen2.currentMap.mapWidth) > 0
					&& ((GameScreen2.currentMap
							.getWalkFlag(this.posX + this.luck
									- GameMap.tileSize, this.posY + this.maxHp) == 0) || (GameScreen2.currentMap
							.getWalkFlag(this.posX + this.luck
									- GameMap.tileSize, this.posY + this.maxHp) == 2))
					&& ((GameScreen2.currentMap
							.getWalkFlag(this.posX + this.luck
									- GameMap.tileSize, this.posY) == 0) || (GameScreen2.currentMap
							.getWalkFlag(this.posX + this.luck
									- GameMap.tileSize, this.posY) == 2))) {
				this.luck = -this.curMp;
				this.direction2 = 0;
				this.maxHp = 0;
			} else if (((tile % GameScreen2.currentMap.mapWidth) < (GameScreen2.currentMap.mapWidth - 1))
					&& ((GameScreen2.currentMap
							.getWalkFlag(this.posX + this.luck
									+ GameMap.tileSize, this.posY + this.maxHp) == 0) || (GameScreen2.currentMap
							.getWalkFlag(this.posX + this.luck
									+ GameMap.tileSize, this.posY + this.maxHp) == 2))
					&& ((GameScreen2.currentMap
							.getWalkFlag(this.posX + this.luck
									+ GameMap.tileSize, this.posY) == 0) || (GameScreen2.currentMap
							.getWalkFlag(this.posX + this.luck
									+ GameMap.tileSize, this.posY) == 2))) {
				this.luck = this.curMp;
				this.direction2 = 2;
				this.maxHp = 0;
			} else {
				this.maxHp = 0;
			}
		} else if (this.luck != 0) {
			// For a horizontal step, tries up first and then down using the same two-cell test.
			// luck is cleared either way.
			if (((GameScreen2.currentMap
					.getWalkFlag(this.posX + this.luck, this.posY
							+ this.maxHp - GameMap.tileSize) == 0) || (GameScreen2.currentMap
					.getWalkFlag(this.posX + this.luck, this.posY
							+ this.maxHp - GameMap.tileSize) == 2))
					&& ((GameScreen2.currentMap.getWalkFlag(this.posX,
							this.posY + this.maxHp - GameMap.tileSize) == 0) || (GameScreen2.currentMap
							.getWalkFlag(this.posX, this.posY + this.maxHp
									- GameMap.tileSize) == 2))) {
				this.maxHp = -this.curMp;
				this.direction2 = 1;
			} else if (((GameScreen2.currentMap
					.getWalkFlag(this.posX + this.luck, this.posY
							+ this.maxHp + GameMap.tileSize) == 0) || (GameScreen2.currentMap
					.getWalkFlag(this.posX + this.luck, this.posY
							+ this.maxHp + GameMap.tileSize) == 2))
					&& ((GameScreen2.currentMap.getWalkFlag(this.posX,
							this.posY + this.maxHp + GameMap.tileSize) == 0) || (GameScreen2.currentMap
							.getWalkFlag(this.posX, this.posY + this.maxHp
									+ GameMap.tileSize) == 2))) {
				this.maxHp = this.curMp;
				this.direction2 = 3;
			}
			this.luck = 0;
		}
		// When both offsets end up zero, the sprite idles, unless it is in state 4.
		if (this.luck == 0 && this.maxHp == 0 && this.state != 4) {
			this.state = 0;
		}
	}

	/**
	 * State 2 is kept by stopMoving and blocks the jitter branch of moveVertical.
	 */
	public final void onRelease(Actor c, ObjectList c1) {
		this.dialog = new ActionState(c, this, c1);
		this.clearMovement();
		this.state = 2;
	}

	public void onReceive(Actor c, ObjectList c1) {
		// Any current petData is completed before the new PathFollower is queued.
		if (this.petData != null) {
			this.petData.complete();
		}
		this.skillFires.add(new PathFollower(this, c1, c));
	}

	/**
	 * The first branch fires on every 75th tick (offset by animValue) with a 1-in-3 roll.
	 * wanderTicks advances only when that branch does not fire.
	 */
	public void moveVertical() {
		int i;
		if ((((GameScreen2.frameTick + (this.animValue)) % 75) == 0 && (MathUtils.nextBounded(3)) == 0 && this.state != 2)
				&& (this.petData != null)) {
			i = MathUtils
					.nextBounded(Creature2.jitterOffsets.length);
			// The chosen jitterOffsets row is copied into home as it is, not added to the current
			// position.
			this.homeX = Creature2.jitterOffsets[i][0];
			this.homeY = Creature2.jitterOffsets[i][1];
		} else if ((++this.wanderTicks > 80) && (this.effectIds != null)) {
			// The counter resets even when no player qualifies, so the next attempt waits another
			// 81 calls.
			this.wanderTicks = 0;
			this.homeX = posX;
			this.homeY = posY;
			final ObjectList g = new ObjectList();
			ModelRecord c;
			Creature2 f;
			for (i = 0; i < GameScreen.players.size(); i++) {
				// Only the first player within attackRange whose ageByte is 1 gets an effect. The
				// ModelRecord anchor comes from that player's loseCount and direction.
				if (Creature2.distanceBetween(this.posX, this.posY,
						(f = (Creature2) GameScreen.players
								.get(i)).posX, f.posY) < AutoPlayer.attackRange
						&& (f.ageByte == 1)) {
					(c = new ModelRecord(f.charId, f.ageByte)).setAnchor(f.loseCount / 10,
									f.direction - f.loseCount / 10, 0);
					g.add(c);
					this.onReceive(new Actor((short) -1,
							this.effectIds[this.spawnIndex]), g);
					// Cycles through effectIds: with 3 entries, spawnIndex goes 0, 1, 2, 0.
					if (++this.spawnIndex >= this.effectIds.length) {
						this.spawnIndex = 0;
					}
					break;
				}
			}
		}
	}

	public final void onIdle() {
		// Sequence 1: approach the target, hop in state 5 over frames 0 to 6, then in layer 1 take
		// the matching Boat, move home 120 to the right at laneByte 20 and exit at 50.
		if (this.beltByte == 1) {
			if (this.layer == 0) {
				if (this.state == 5) {

					if (this.frameIndex < 2) {
						// Hop height by frameIndex: 0 gives 5, 1 gives 10, 2 and 3 give 12, 4
						// gives 7, 5 gives 2.
						this.bounceHeight = (this.frameIndex + 1) * 5;
					} else if (this.frameIndex == 2 || this.frameIndex == 3) {
						this.bounceHeight = 12;
					} else if (this.frameIndex > 3) {
						this.bounceHeight = 12 - (this.frameIndex - 3) * 5;
					}
					if (this.frameIndex == 6) {
						// Snaps exactly onto the target, since the step of one sixth can leave a
						// remainder.
						this.posX = this.goldRate;
						this.posY = this.regenRate;
						this.homeX = this.posX;
						this.homeY = this.posY;
						this.bounceHeight = 0;
						this.state = 0;
						this.luck = 0;
						this.maxHp = 0;
						this.layer = 1;
						this.applyScale(3, 3);
						// 배에 표식
						for (int i = 0; i < GameScreen.boats
								.size(); i++) {
							final Boat f;
							if ((f = (Boat) GameScreen.boats
									.get(i)).charId == this.charId) {
								f.visible = false;
								this.itemBag = f;
								break;
							}
						}
						// Without a Boat carrying this charId the sprite exits.
						if (this.itemBag == null) {
							this.onExit();
						}
					}
					this.facing = 2;
					this.direction2 = 2;
				} else {
					this.laneByte++;
					if (this.path == null
							&& ((Creature2.distanceBetween(this.posX, this.posY, this.goldRate,
									this.regenRate) <= 48) || this.laneByte > 40)) {
						// The hop step is one sixth of the remaining gap, truncated: a gap of 60
						// gives 10.
						this.luck = (this.goldRate - this.posX) / 6;
						this.maxHp = (this.regenRate - this.posY) / 6;
						this.frameIndex = 0;
						this.state = 5;
						this.facing = 2;
						this.direction2 = 2;
						this.laneByte = 0;
					}

				}
			} else if (this.layer == 1) {
				this.laneByte++;
				if (this.laneByte == 20) {
					this.setDisplayPos(this.posX + 120, this.posY);
				}
				if (this.laneByte == 50) {
					this.onExit();
				}
			}
		} else if (this.beltByte == 2) {
			// Sequence 2: hop with maxHp 6 once within 72 or after 10 approach ticks, removing its
			// own Boat. In layer 1 it heads back to the position saved by onMove and ends the
			// sequence within 48 of it.
			if (this.layer == 0) {
				if (this.state == 5) {

					if (this.frameIndex == 5) {
						this.bounceHeight = 0;
						this.state = 0;
						this.luck = 0;
						this.maxHp = 0;
						this.layer = 1;
						this.applyScale(7, 7);
						this.setDisplayPos(this.castSpeed, this.resistFire);
					} else if (this.frameIndex < 2) {
						this.bounceHeight = (this.frameIndex + 1) * 5;
					} else if (this.frameIndex == 2 || this.frameIndex == 3) {
						this.bounceHeight = 12;
					} else if (this.frameIndex > 3) {
						this.bounceHeight = 12 - (this.frameIndex - 3) * 5;
					}
				} else if (this.path == null) {
					// laneByte counts only ticks without a path.
					this.laneByte++;
					if ((Creature2.distanceBetween(this.posX, this.posY, this.goldRate,
							this.regenRate) <= 72)
							|| (this.laneByte >= 10)) {
						this.luck = 0;
						this.maxHp = 6;
						this.frameIndex = 0;
						this.state = 5;
						this.facing = 2;
						this.direction2 = 2;

						if (this.itemBag != null) {
							GameScreen.removeBoat(
									this.itemBag, true);
							this.itemBag = null;
						}
					}
				}
			} else if (this.layer == 1) {
				if (this.path == null && (Creature2.distanceBetween(this.posX, this.posY,
						this.castSpeed, this.resistFire) <= 48)) {
					this.beltByte = 0;
				}
			}

		} else if (this.beltByte == 3) {
			// Sequence 3 matches sequence 1 except that it begins the hop within 72 rather than
			// 48.
			if (this.layer == 0) {
				if (this.state == 5) {

					if (this.frameIndex < 2) {
						this.bounceHeight = (this.frameIndex + 1) * 5;
					} else if (this.frameIndex == 2 || this.frameIndex == 3) {
						this.bounceHeight = 12;
					} else if (this.bounceHeight > 3) {
						this.bounceHeight = 12 - (this.frameIndex - 3) * 5;
					}
					if (this.frameIndex == 6) {
						this.posX = this.goldRate;
						this.posY = this.regenRate;
						this.bounceHeight = 0;
						this.state = 0;
						this.luck = 0;
						this.maxHp = 0;
						this.layer = 1;
						this.applyScale(3, 3);
						// 배에 표식
						for (int i = 0; i < GameScreen.boats
								.size(); i++) {
							final Boat f;
							if ((f = (Boat) GameScreen.boats
									.get(i)).charId == this.charId) {
								f.visible = false;
								this.itemBag = f;
								break;
							}
						}
						if (this.itemBag == null) {
							this.onExit();
						}
					}

					this.facing = 2;
					this.direction2 = 2;
				} else {
					this.laneByte++;
					if (this.path == null
							&& ((Creature2.distanceBetween(this.posX, this.posY, this.goldRate,
									this.regenRate) <= 72) || this.laneByte > 40)) {
						this.luck = (this.goldRate - this.posX) / 6;
						this.maxHp = (this.regenRate - this.posY) / 6;
						this.frameIndex = 0;
						this.state = 5;
						this.facing = 2;
						this.direction2 = 2;
						this.laneByte = 0;
					}

				}
			} else if (this.layer == 1) {
				this.laneByte++;
				if (this.laneByte == 20) {
					this.setDisplayPos(this.posX + 120, this.posY);
				}
				if (this.laneByte == 50) {
					this.onExit();
				}
			}
		} else if (this.beltByte == 4) {
			// Sequence 4 matches sequence 2, but it starts the hop with maxHp -12 and only once
			// within 48 of the target, with no tick limit.
			if (this.layer == 0) {
				if (this.state == 5) {

					if (this.frameIndex < 2) {
						this.bounceHeight = (this.frameIndex + 1) * 5;
					} else if (this.frameIndex == 2 || this.frameIndex == 3) {
						this.bounceHeight = 12;
					} else if (this.bounceHeight > 3) {
						this.bounceHeight = 12 - (this.frameIndex - 3) * 5;
					}
					if (this.frameIndex == 5) {
						this.bounceHeight = 0;
						this.state = 0;
						this.luck = 0;
						this.maxHp = 0;
						this.layer = 1;
						this.applyScale(7, 7);
						this.setDisplayPos(this.castSpeed, this.resistFire);
					}

				} else if (this.path == null && (Creature2.distanceBetween(this.posX, this.posY,
						this.goldRate, this.regenRate) <= 48)) {
					this.luck = 0;
					this.maxHp = -12;
					this.frameIndex = 0;
					this.state = 5;
					this.facing = 2;
					this.direction2 = 2;

					if (this.itemBag != null) {
						GameScreen.removeBoat(
								this.itemBag, true);
						this.itemBag = null;
					}
				}
			} else if (this.layer == 1) {
				if (this.path == null && (Creature2.distanceBetween(this.posX, this.posY,
						this.castSpeed, this.resistFire) <= 48)) {
					// Clearing beltByte returns control to updateMovement.
					this.beltByte = 0;
				}
			}
		}
		// Counts every call, whatever the sequence or phase, for checkTimeout.
		this.stateTicks++;

	}

	public final void onMove(byte type, int x, int y) {
		// Clears all per-sequence state first, so a new sequence never inherits laneByte, path,
		// layer or targets.
		this.beltByte = type;
		this.laneByte = 0;
		this.path = null;
		this.layer = 0;
		this.goldRate = 0;
		this.regenRate = 0;
		this.stateTicks = 0;
		if (this.beltByte == 1) {
			for (int i = 0; i < GameScreen.boats
					.size(); i++) {
				final Boat f;
				if ((f = (Boat) GameScreen.boats
						.get(i)).charId == this.charId) {
					// The target sits half a boat length behind the Boat along its direction2.
					// Example: a Boat at (200, 100) with direction2 2 and halfLength 30 gives
					// (170, 100); isShoeHidden then sets home to (146, 88).
					this.goldRate = f.posX
							- (f.direction2 == 2 ? f.halfLength
									: -f.halfLength);
					this.regenRate = f.posY;
					break;
				}
			}
			// A zero target coordinate is treated like a missing Boat, and the sequence is
			// cancelled.
			if (!(this.goldRate != 0 && this.regenRate != 0)) {
				this.onExit();
				this.beltByte = 0;
				return;
			}

			this.isShoeHidden();
		} else if (this.beltByte == 2) {
			this.goldRate = x;
			this.regenRate = y;
			// Saves the current position for the layer-1 return, then jumps 80 left of the target.
			// Example: x=300, y=150 from (50, 60) saves (50, 60) and places the sprite at (220,
			// 150).
			this.castSpeed = this.posX;
			this.resistFire = this.posY;
			this.posY = this.regenRate;
			this.posX = this.goldRate - 80;
			this.itemBag = new Boat(this.charId, this.posX, this.posY,
					0, (byte) this.facing);
			this.itemBag.setSprites(this.shortList, this.armorByte);
			this.collectMatchingItems();

			// Removes the first listed Boat with this charId; the new one stays only in itemBag.
			for (int i = 0; i < GameScreen.boats
					.size(); i++) {
				final Boat f;
				if ((f = (Boat) GameScreen.boats
						.get(i)).charId == this.charId) {
					GameScreen.boats.remove(
							f);
					break;
				}
			}
			this.applyScale(3, 3);
			this.bobStep = 4;
		}
		else if (this.beltByte == 3) {
			for (int i = 0; i < GameScreen.boats
					.size(); i++) {
				final Boat f;
				if ((f = (Boat) GameScreen.boats
						.get(i)).charId == this.charId) {
					this.goldRate = f.posX
							- (f.direction2 == 2 ? f.halfLength
									: -f.halfLength);
					this.regenRate = f.posY;
					break;
				}
			}
			if (!(this.goldRate != 0 && this.regenRate != 0)) {
				this.onExit();
				this.beltByte = 0;
				return;
			}
			this.isShoeHidden();
		} else if (this.beltByte == 4) {
			this.goldRate = x;
			this.regenRate = y;
			this.castSpeed = this.posX;
			this.resistFire = this.posY;
			this.posY = this.regenRate;
			this.posX = this.goldRate - 80;
			this.collectMatchingItems();
			this.itemBag = new Boat(this.charId, this.posX, this.posY,
					0, (byte) this.facing);
			this.itemBag.setSprites(this.shortList, this.armorByte);
			for (int i = 0; i < GameScreen.boats
					.size(); i++) {
				Boat f;
				if ((f = (Boat) GameScreen.boats
						.get(i)).charId == this.charId) {
					GameScreen.boats.remove(
							f);
					break;
				}
			}
			this.applyScale(3, 3);
			this.bobStep = 4;
		}
	}

	public final void checkTimeout() {
		// Only acts while an itemBag is held, outside path mode 4, and after more than 120 ticks
		// since the sequence began.
		if (this.itemBag != null && GameMap.pathMode != 4
				&& this.stateTicks > 120) {
			if (this.beltByte == 1 || this.beltByte == 3) {
				this.onExit();
			} else if (this.beltByte == 2 || this.beltByte == 4) {
				this.applyScale(7, 7);
				this.itemBag = null;
				this.stateTicks = 0;
			}
			this.beltByte = 0;
		}
	}

	/**
	 * Only points home at the sequence target.
	 */
	public void collectMatchingItems() {
		this.homeX = this.goldRate;
		this.homeY = this.regenRate;
	}

	/**
	 * Only raises the exiting flag.
	 */
	public void onExit() {
		this.exiting = true;
	}

	/**
	 * Puts home 24 left of the target, 12 above for sequence 1 and 12 below for sequence 3; other
	 * values leave home as it was.
	 */
	public void isShoeHidden() {
		if (this.beltByte == 1) {
			this.homeX = this.goldRate - 24;
			this.homeY = this.regenRate - 12;
		} else if (this.beltByte == 3) {
			this.homeX = this.goldRate - 24;
			this.homeY = this.regenRate + 12;
		}
	}

	/**
	 * Sets only homeX and homeY; posX and posY stay put.
	 */
	public void setDisplayPos(int x, int y) {
		this.homeX = x;
		this.homeY = y;
	}

	/**
	 * Returns null on maps that are not peaceful, so callers must handle that case.
	 */
	public final MenuButton getActionButton() {
		if (GameScreen2.currentMap.isPeaceful()) {
			return GameScreen.closeButton;
		}
		return null;
	}

}
