/*
 * Moves a creature into position next to a target creature before carrying out an Actor request,
 * then reports the result. The constructor finds the destination from the first ModelRecord in the
 * path list. initiate and advance then steer the entity by setting its homeX/homeY or, for the
 * player's own character (GameScreen.hud), by computing a map path. complete applies the spacing
 * adjustment, spends mana, starts the cooldown, sends the packets for the player's character and
 * calls onRelease. The attempts counter is shared: initiate sets it to 1 when it sends the entity
 * toward a point, and advance completes once it reaches 2.
 */
package unnamed;

public class PathFollower {

	public PathFollower(Creature2 creature, ObjectList path_list, Actor request) {

		this.finished = false;
		this.blocked = false;
		this.attempts = 0;
		this.entity = creature;
		this.pathList = path_list;
		this.request = request;
		ModelRecord dest_rec = (ModelRecord) this.pathList.get(0);

		// The destination may be null; advance and initiate then just mark the follower finished.
		this.destination =
			Creature2.findBySpriteId((int) dest_rec.typeCode, dest_rec.flags);

		// Only action type 0 needs the target; other types keep finished false and are resolved by
		// initiate.
		if (request.actionType != 0) {
			return;
		}

		// The follower stays active only when both entity and destination exist, neither canAct(),
		// and the path list is non-empty; otherwise it is finished at once.
		if (this.entity != null && !this.entity.canAct()
			&& (this.pathList != null && this.pathList.size() != 0 || request.actionType == 3)
			&& this.destination != null && !this.destination.canAct()) {
			// A creature other than the player's own character has its request reset and buffCount
			// set to -1.
			if (this.entity != GameScreen.hud) {
				this.request.reset();
				creature.buffCount = -1;
			}
		} else {
			this.finished = true;
		}
	}

	public PathFollower() {

	}

	// True when the angle points roughly left or right.
	private static boolean isForward(int angle) {

		// Angles within 45° of 0/360 or of 180 pass, for example 170 or 20, while 90 fails, so
		// only targets roughly level with the entity count.
		return MathUtils.normalizeAngle(angle) <= 225
			&& MathUtils.normalizeAngle(angle) >= 135
			|| MathUtils.normalizeAngle(angle) >= 315
			|| MathUtils.normalizeAngle(angle) <= 45;
	}

	public final void advance() {

		// Other action types skip positioning entirely.
		if (this.request.actionType != 0) {
			this.complete();
		} else {
			if (this.destination != null && !this.blocked) {
				int dist =
					Creature2.distanceBetween(this.entity.posX,
						this.entity.posY,
						this.destination.posX,
						this.destination.posY);

				int angle = MathUtils.atan2(this.entity.posX
					- this.destination.posX, this.entity.posY
					- this.destination.posY);

				// Done when within range, level with the target and not following a path, or after
				// two attempts.
				if ((MathUtils.abs(dist) < this.request.range
					&& isForward(angle) && this.entity.path == null)
					|| this.attempts >= 2) {
					this.complete();
				} else {
					++this.attempts;
					int max_try = 0;
					int offset = 0;
					// Probes start at 64 pixels from the target, or range - 8 if smaller, so the
					// chosen point stays within reach.
					int radius = 64;

					if (64 > this.request.range - 8) {
						radius = this.request.range - 8;
					}

					int offset_angle = 360;

					// Angle 180 puts the probe on the target's left, the side the entity is
					// already on when it stands left of it; 360 puts it on the right.
					if (this.entity.posX < this.destination.posX) {
						offset_angle = 180;
					}

					int new_posy;
					int new_posx;
					int matrix;

					// Probe points around the destination until a walkable one is found.
					do {
						new_posx =
							this.destination.posX
								+ MathUtils.cos(MathUtils.normalizeAngle(offset_angle
									+ offset))
									* radius / 1000;

						new_posy =
							this.destination.posY
								+ MathUtils.sin(MathUtils.normalizeAngle(offset_angle
									+ offset))
									* radius / 1000;

						matrix = GameScreen2.currentMap.getWalkFlag(new_posx, new_posy);

						// Offsets alternate around the base angle: probes use 0, 7, -14, 21, -28
						// and 35 degrees, about six per side.
						if (max_try % 2 == 0) {
							offset = (max_try % 6 + 1) * 7;
						} else {
							offset = -(max_try % 6 + 1) * 7;
						}

						// After six probes the search switches to the other side at radius 40, or
						// range - 8 if smaller, restarting from the base angle.
						if (++max_try == 6) {
							radius = 40;

							if (40 > this.request.range - 8) {
								radius = this.request.range - 8;
							}

							offset_angle =
								offset_angle == 180 ? 360 : 180;
							offset = 0;
						}

						// When both sides fail, the point to the target's right is used anyway and
						// the entity's path is dropped.
						if (max_try > 12) {
							new_posx =
								this.destination.posX
									+ MathUtils.cos(MathUtils.normalizeAngle(0))
									* radius / 1000;

							new_posy =
								this.destination.posY
									+ MathUtils.sin(MathUtils.normalizeAngle(0))
									* radius / 1000;
							this.entity.path = null;

							break;
						}

						// Every second probe moves half a tile further out while that still fits
						// within range - 8.
						if (max_try % 2 == 0
							&& radius < this.request.range - 8
								- GameMap.tileSize / 2) {
							radius += GameMap.tileSize / 2;
						}
					} while (matrix == -1
						|| matrix == 1);

					// The player's character gets a real path; other creatures just receive the
					// point as their home.
					if (this.entity == GameScreen.hud) {
						this.destination.stateValue = 10;
						int targetY = new_posy;
						int targetX = new_posx;
						PathFollower follower = this;
						GameScreen.hud.luck = 0;
						GameScreen.hud.maxHp = 0;
						GameScreen.hud.homeX = GameScreen.hud.posX;
						GameScreen.hud.homeY = GameScreen.hud.posY;
						GameScreen.hud.pathIndex = 0;

						// pathIndex starts at 1 when a previous path existed.
						if (GameScreen.hud.path != null) {
							GameScreen.hud.pathIndex = 1;
						}

						GameScreen.hud.path =
							GameScreen2.currentMap.findPath(targetX
								/ GameMap.tileSize,
								targetY / GameMap.tileSize,
								GameScreen.hud.posX / GameMap.tileSize,
								GameScreen.hud.posY / GameMap.tileSize,
								16,
								GameScreen.hud);

						GameScreen.hud.path =
							GameScreen2.currentMap.findPath(targetX
								/ GameMap.tileSize,
								targetY / GameMap.tileSize,
								GameScreen.hud.posX / GameMap.tileSize,
								GameScreen.hud.posY / GameMap.tileSize,
								16,
								GameScreen.hud);

						// Paths longer than 16 steps mark the follower blocked and drop the path;
						// the next advance call then only sets finished.
						if (GameScreen.hud.path != null
							&& GameScreen.hud.path.length > 16) {
							follower.blocked = true;
							GameScreen.hud.path = null;
						} else {
							// Without a path, the character is placed on the point directly when
							// it is closer than twice curMp, and the request completes; otherwise
							// bannedFlag is set.
							if (GameScreen.hud.path == null) {
								GameScreen.hud.homeX = targetX;
								GameScreen.hud.homeY = targetY;

								if (Creature2.distanceBetween(GameScreen.hud.posX,
									GameScreen.hud.posY,
									GameScreen.hud.homeX,
									GameScreen.hud.homeY) < GameScreen.hud.curMp << 1) {
									GameScreen.hud.posX = targetX;
									GameScreen.hud.posY = targetY;
									follower.complete();
								} else {
									GameScreen.hud.bannedFlag = true;
								}
							}

							// The character faces the point: 0 when it is at or left of the
							// character, 2 when it is to the right.
							if (targetX <= GameScreen.hud.posX) {
								GameScreen.hud.direction2 = 0;
							} else {
								GameScreen.hud.direction2 = 2;
							}
						}
					} else {
						this.entity.homeX = new_posx;
						this.entity.homeY = new_posy;
					}
				}
			} else {
				this.finished = true;
			}
		}
	}

	/**
	 * Every path that reaches the end sets finished; a null entity finishes without any side
	 * effects.
	 */
	public final void complete() {

		if (this.entity == null) {
			this.finished = true;
		} else {
			if (this.request.actionType == 3) {
				this.entity.onRelease(this.request, this.pathList);
				this.finished = true;
			} else {
				int dist;

				// At type-0 range of 32 pixels, or 48 for kind 5, the pair is spaced apart. With a
				// 1 in 8 chance the entity jumps to the far side of the target, flips its facing
				// and spawns effect 56.
				if (this.request.actionType == 0 && GameMap.pathMode != 4
					&& this.destination != null
					&& ((dist =
						Creature2.distanceBetween(this.entity.posX,
							this.entity.posY,
							this.destination.posX,
							this.destination.posY)) <= 32 || dist <= 48
						&& this.entity.kind == 5)) {
					if (MathUtils.nextBounded(8) == 0) {
						if (this.entity.kind == 5) {
							if (this.entity.posX < this.destination.posX) {
								this.entity.posX = this.destination.posX + 48;
							} else {
								this.entity.posX = this.destination.posX - 48;
							}
						} else if (this.entity.posX < this.destination.posX) {
							this.entity.posX = this.destination.posX + 32;
						} else {
							this.entity.posX = this.destination.posX - 32;
						}

						this.entity.facing = this.entity.facing == 0 ? 2
							: 0;

						GameScreen.spawnEffect((short) 56,
							0,
							this.entity.posX,
							this.entity.posY,
							this.entity.charId,
							this.entity.ageByte,
							(byte) this.entity.facing,
							this.entity);

					} else if (this.entity.kind == 5) {
						// Otherwise a kind-5 entity is pushed 48 pixels away on its own side.
						if (this.entity.posX < this.destination.posX) {
							this.entity.posX = this.destination.posX - 48;
						} else {
							this.entity.posX = this.destination.posX + 48;
						}
					} else if (this.entity.posX < this.destination.posX) {
						// For other kinds the destination moves instead, ending 32 pixels from the
						// entity on the side it was already on.
						this.destination.posX = this.entity.posX + 32;
					} else {
						this.destination.posX = this.entity.posX - 32;
					}
				}

				// Mana, cooldown and packets apply only to the player's character and not when
				// pathMode is 3.
				if (this.entity == GameScreen.hud
					&& GameMap.pathMode != 3) {
					GameScreen.hud.consumeMana(this.request.manaCost);
					AutoPlayer.startCooldown(this.request.grade,
						this.request.castDelay,
						false,
						(byte) 1);

					if (this.request.actionType != 0) {
						if (this.destination != null) {
							PacketSender.getInstance()
								.sendItemList(this.request.skillId,
									this.destination.ageByte,
									this.pathList);
						}
					} else {
						if (this.destination != null) {
							PacketSender.getInstance()
								.sendPosition((short) GameScreen.hud.posX,
									(short) GameScreen.hud.posY);

							PacketSender.getInstance()
								.sendItems(this.request.skillId,
									this.destination.ageByte,
									this.pathList);
						}

						// A request with sequenceFlag 0 advances the shared chest index and
						// restarts the HUD highlight animation.
						if (this.request.sequenceFlag == 0) {
							GameHud.highlightIndex =
								++AutoPlayer.chestIndex;
							GameHud.animTick = 0;
						}
					}
				}

				this.entity.onRelease(this.request, this.pathList);
				this.finished = true;
			}
		}
	}

	/**
	 * Starts a request. Type 2 moves to its target on the first call and finishes on the next,
	 * type 0 walks into range or finishes, and other types complete at once.
	 */
	public final void initiate() {

		if (this.request.actionType != 0) {
			if (this.request.actionType == 2) {
				// On the first call the entity is sent to the request's target point; on the next
				// call, if it is still 24 or more away, effect 56 is spawned at that point before
				// completing.
				if (this.attempts == 0) {
					this.attempts = 1;
					this.entity.homeX = this.request.targetX;
					this.entity.homeY = this.request.targetY;
				} else {
					if (Creature2.distanceBetween(this.entity.posX,
						this.entity.posY,
						this.request.targetX,
						this.request.targetY) >= 24) {

						GameScreen.spawnEffect((short) 56,
							0,
							this.request.targetX,
							this.request.targetY,
							this.entity.charId,
							this.entity.ageByte,
							(byte) this.entity.direction2,
							this.entity);
					}

					this.complete();
				}
			} else {
				this.complete();
			}
		} else {
			if (this.destination == null) {
				this.finished = true;
			} else {
				// Walking is skipped once attempts is 1 or while skill fires are pending; the
				// request then completes and the entity stops where it stands.
				if (this.attempts != 1
					&& this.entity.skillFires.size() <= 0) {
					int dist =
						Creature2.distanceBetween(this.entity.posX,
							this.entity.posY,
							this.destination.posX,
							this.destination.posY);

					int angle = MathUtils.atan2(this.entity.posX
						- this.destination.posX, this.entity.posY
						- this.destination.posY);

					// Out of range or not level: the entity heads to a point range - 5 from the
					// target, on a randomly chosen left or right side.
					if (MathUtils.abs(dist) >= this.request.range
						|| !isForward(angle)) {
						this.attempts = 1;
						int offset_angle = 180;
						int radius = this.request.range - 5;

						if (MathUtils.nextBounded(2) == 0) {
							offset_angle = 0;
						}

						int x =
							this.destination.posX
								+ MathUtils.cos(MathUtils.normalizeAngle(offset_angle))
								* radius / 1000;

						int y =
							this.destination.posY
								+ MathUtils.sin(MathUtils.normalizeAngle(offset_angle))
								* radius / 1000;

						this.entity.homeX = x;
						this.entity.homeY = y;
					} else {
						this.complete();
					}
				} else {
					this.complete();
					this.entity.homeX = this.entity.posX;
					this.entity.homeY = this.entity.posY;
				}
			}
		}
	}

	private Creature2 entity;
	public Creature2 destination;
	public ObjectList pathList;
	public Actor request;
	/**
	 * Set by every completion path and when no destination exists.
	 */
	public boolean finished;
	/**
	 * Set when the player's path would exceed 16 steps; advance then stops positioning.
	 */
	private boolean blocked;
	private int attempts;
}
