/*
 * Renders one animated effect per frame, choosing a drawing routine from the inherited state code.
 * Most routines turn the inherited timer into a sprite frame index, often as timer / maxTimer
 * wrapped by the frame count. They draw the head, body, leg or shadow sprite at (x, y) or at a
 * second point such as (direction, anchorY), the platform point, or a target's or parent's
 * position. Many states also walk the projectiles list, and state 54 the segments list, drawing
 * each element with its own timer, alpha and coordinates. The tables frameArr, animArr2D,
 * heightOffsets and paletteArr supply frame sequences, vertical lifts and colors, and paint reads
 * them without changing them. paintAt serves a separate set of states with a screen offset, while
 * drawOverlay and drawPose are helpers reached only from paint.
 */
package unnamed;

/**
 * The fields read here but not declared below (state, timer, maxTimer, the sprites, coordinates,
 * countdown, startX and others) are inherited from Mover. The drawing code only reads them, except
 * startX, which states 121, 140 and 167 overwrite as scratch.
 */
public final class BossEnemy extends Mover {
	/**
	 * Picks a layout within a state: the sprite-sheet row (123, 151, 160, 161), a frame base (87,
	 * 108, 110, 112), which extra parts appear (25, 27, 40, 54, 60), or animated versus still
	 * frames by its last decimal digit (127, 179).
	 */
	private byte variant = 0;
	/**
	 * The cast applied to each element depends on the state: Trajectory in 7, 96 and 126,
	 * MovingSprite in 30, 85, 144 and 145, and Projectile elsewhere. An empty list simply draws no
	 * parts.
	 */
	private ObjectList projectiles = new ObjectList();
	/**
	 * Read only in state 54, where each element is drawn with bodySprite after the projectiles,
	 * and only when bodySprite is non-null.
	 */
	private ObjectList segments = new ObjectList();
	/**
	 * In 13 and 23 it is added to the frame index, in 20 it is passed as the fourth draw argument,
	 * and in 161 it moves the phase boundary to 20 - frameOffset.
	 */
	private int frameOffset = 0;
	/**
	 * Row of animArr2D that state 161 plays during its body phase.
	 */
	private int size = 0;
	/**
	 * Length in ticks of state 161's body phase, so row animArr2D[size] must hold at least this
	 * many entries.
	 */
	private int sequenceLength;
	private GameScreen target;
	/**
	 * Only state 22 reads it: the head is drawn while it is true, and that state's projectiles are
	 * drawn regardless.
	 */
	private boolean deathFlag = true;
	/**
	 * Indexed by timer, it holds a frame sequence in several states and a color table in 121. Most
	 * states check timer against its length first, but 124, 125 and 139 index it directly and rely
	 * on timer staying in range.
	 */
	private int[] frameArr;
	/**
	 * In 136 each row lists the frames stacked at one spot for that tick. In 161 row size supplies
	 * the body sequence.
	 */
	private int[][] animArr2D;
	/**
	 * Subtracted from y in 127 and 179 while timer is inside the table. After the table ends the
	 * sprite stays at plain y.
	 */
	private int[] heightOffsets;
	/**
	 * Line colors for 30, 85, 144 and 145, one entry per pair of elements, and a per-tick cycling
	 * color for 154 and 155.
	 */
	private int[] paletteArr;

	// Draws the effect according to its type.
	public final void paint(GameGraphics g) {
		// Every state runs inside one try. Any exception from a bad index, an absent sprite or a
		// null reference ends this paint call after printing its stack trace, so later layers of
		// that state are skipped for this frame only.
		try {
			// States not listed, and 164 and 166, draw nothing. break and return have the same
			// effect here because nothing follows the switch.
			switch (state) {
				case 0:
				case 1:
				case 3:
				case 4:
				case 5:
				case 8:
				case 10:
				case 12:
				case 18:
				case 24:
				case 28:
				case 34:
				case 36:
				case 41:
				case 42:
				case 53:
				case 55:
				case 57:
				case 61:
				case 71:
				case 77:
				case 80:
				case 81:
				case 86:
				case 89:
				case 90:
				case 114:
				case 118:
				case 135:
				case 143:
				case 150:
				case 171:
					// Shared layout: the frame advances once every maxTimer ticks and wraps over
					// the frame count. With maxTimer 2 and 4 frames, timer 9 gives 9 / 2 = 4, then
					// 4 % 4 = 0.
					this.headSprite.drawFrame(this.timer / this.maxTimer % this.headSprite.frameCount, this.x, this.y,
							this.spawnX, 3, g);
					return;
				case 2:
					// Head frames 0 and 1 (timer / 2) overlay the body 5 pixels higher during the
					// first four ticks, while the body frame is the raw timer.
					if (this.timer < 4) {
						this.headSprite.drawFrame(this.timer / 2, this.x, this.y - 5, 0, 3, g);
					}
					this.bodySprite.drawFrame(this.timer, this.x, this.y, 0, 33, g);
					return;
				case 6:
					// Variant 3 draws its trailing projectiles before the main sprite, so the main
					// sprite covers them.
					if (this.variant == 3) {
						for (int i = 0; i < this.projectiles.size(); i++) {
							Projectile fx = (Projectile) this.projectiles.get(i);
							// Coordinates in this state are stored scaled by 100 and truncated on
							// division: a stored x of 12345 draws at 123. The frame is row animRow
							// times columns plus a cycling column.
							this.legSprite.drawFrameAlt(this.animRow * this.headSprite.columns
									+ fx.timer % this.headSprite.columns, fx.x / 100, fx.y / 100, 0, 3, g);
						}
					}
					this.headSprite.drawFrameAlt(this.animRow * this.headSprite.columns
							+ this.timer / this.maxTimer % this.headSprite.columns, this.x / 100, this.y / 100,
							this.spawnX, 3, g);
					if (this.bodySprite != null) {
						// The body frame is drawn again from MathUtils.nextBounded on every paint,
						// so it changes independently of timer.
						this.bodySprite.drawFrame(MathUtils.nextBounded(this.bodySprite.frameCount), this.x / 100,
								this.y / 100, this.spawnX, 3, g);
						return;
					}
					break;
				case 7:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Trajectory t = (Trajectory) this.projectiles.get(i);
						// Each Trajectory's lifetime goes to drawSprite together with its own
						// position.
						drawSprite(g, this.headSprite, t.lifetime, t.x, t.y);
					}
					return;
				case 9:
				case 45:
				case 52:
				case 58:
				case 65:
				case 68:
				case 170:
					// Same frame formula as the shared layout, differing only in the 33 passed as
					// the last argument.
					this.headSprite.drawFrame(this.timer / this.maxTimer % this.headSprite.frameCount, this.x, this.y,
							this.spawnX, 33, g);
					return;
				case 11:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// Each projectile carries its own sprite in fx.target and its own timer,
						// while this object's maxTimer still sets the pace.
						fx.target.drawFrame(fx.timer / this.maxTimer % fx.target.frameCount, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 13:
					// Projectiles use bodySprite and are drawn every tick. The head and leg layers
					// stop once timer passes countdown.
					if (this.bodySprite != null) {
						for (int i = 0; i < this.projectiles.size(); i++) {
							Projectile fx = (Projectile) this.projectiles.get(i);
							this.bodySprite.drawFrame(fx.timer % this.bodySprite.frameCount, fx.x, fx.y, this.spawnX, 3, g);
						}
					}
					if (this.timer <= this.countdown) {
						// frameOffset shifts where the loop starts: with offset 2 and 4 frames,
						// timer / maxTimer of 0 shows frame 2 and 3 shows frame 1.
						this.headSprite.drawFrame((this.timer / this.maxTimer + this.frameOffset) % this.headSprite.frameCount,
								this.x, this.y, this.spawnX, 3, g);
						if (this.legSprite != null) {
							this.legSprite.drawFrame(this.timer % this.legSprite.frameCount, this.x, this.y, this.spawnX,
									3, g);
							return;
						}
					}
					break;
				case 14:
					if (this.timer < 4) {
						this.headSprite.drawFrame(this.timer / this.maxTimer, this.x, this.y, 0, 33, g);
						return;
					}
					break;
				case 16:
					// abs(variant) picks the column within row animRow, so variant -2 and variant
					// 2 show the same frame.
					this.headSprite.drawFrameAlt(this.animRow * this.headSprite.columns + MathUtils.abs(this.variant),
							this.x, this.y, this.spawnX, 3, g);
					return;
				case 17: {
					// The frame follows timer but is capped at 2, and after countdown it steps
					// back one frame every 3 ticks. With countdown 10, timer 13 gives 2 - 1 = 1
					// and timer 16 gives 0.
					int frame = this.timer;
					if (this.timer >= this.countdown) {
						frame = 2 - (this.timer - this.countdown) / 3;
					} else if (frame > 2) {
						frame = 2;
					}
					this.headSprite.drawFrame(frame, this.x, this.y, 0, 3, g);
					return;
				}
				case 19:
					// The head plays only during the first six ticks, and the body joins from tick
					// 2 onward.
					if (this.timer < 6) {
						this.headSprite.drawFrame(this.timer / this.maxTimer % this.headSprite.frameCount, this.x,
								this.y, this.spawnX, 3, g);
					}
					if (this.timer > 1) {
						this.bodySprite.drawFrame((this.timer - 2 / this.maxTimer) % this.bodySprite.frameCount,
								this.x, this.y, this.spawnX, 3, g);
						return;
					}
					break;
				case 20:
					// frameOffset, not spawnX, is passed as the fourth argument in this state.
					this.headSprite.drawFrame(this.timer / this.maxTimer % this.headSprite.frameCount, this.x,
							this.y, this.frameOffset, 3, g);
					return;
				case 21:
					for (int i = 0; i < this.projectiles.size(); i++) {
						// Each projectile's alpha serves as a fixed frame instead of an animation,
						// and the body plays over the first six ticks.
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrame(fx.alpha, fx.x, fx.y, 0, 3, g);
					}
					if (this.timer < 6) {
						this.bodySprite.drawFrame(this.timer / this.maxTimer % this.bodySprite.frameCount,
								this.x, this.y, this.spawnX, 3, g);
						return;
					}
					break;
				case 22:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.bodySprite.drawFrame(fx.timer / this.maxTimer % this.bodySprite.frameCount, fx.x,
								fx.y, this.spawnX, 3, g);
					}
					if (this.deathFlag) {
						this.headSprite.drawFrame(this.timer / this.maxTimer % this.headSprite.frameCount,
								this.x, this.y, this.spawnX, 3, g);
						return;
					}
					break;
				case 23:
					// The leg layer sits at the second point (direction, anchorY) for six ticks,
					// the head plays until countdown, and projectiles are always drawn.
					if (this.timer < 6) {
						this.legSprite.drawFrame((this.timer / this.maxTimer + this.frameOffset) % this.legSprite.frameCount,
								this.direction, this.anchorY, this.spawnX, 3, g);
					}
					if (this.timer <= this.countdown) {
						this.headSprite.drawFrame(
								(this.timer / this.maxTimer + this.frameOffset) % this.headSprite.frameCount,
								this.x, this.y, this.spawnX, 3, g);
					}
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.bodySprite.drawFrame(fx.timer / this.maxTimer % this.bodySprite.frameCount, fx.x,
								fx.y, this.spawnX, 3, g);
					}
					return;
				case 25:
					this.headSprite.drawFrame(this.timer / this.maxTimer % this.headSprite.frameCount, this.x,
							this.y, this.spawnX, 3, g);
					// Variants 1 to 3 add the body for four ticks at horizontal position direction
					// but the main y. Only variant 2 also draws projectiles with legSprite.
					if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
						if (this.timer < 4) {
							this.bodySprite.drawFrame(this.timer % this.bodySprite.frameCount, this.direction,
									this.y, this.spawnX, 3, g);
						}
						if (this.variant == 2) {
							for (int i = 0; i < this.projectiles.size(); i++) {
								Projectile fx = (Projectile) this.projectiles.get(i);
								this.legSprite.drawFrame(fx.timer % this.legSprite.frameCount, fx.x, fx.y,
										this.spawnX, 3, g);
							}
							return;
						}
					}
					break;
				case 26:
					// Draws frame timer of the sequence plus a trailing copy one step behind with
					// the fourth argument swapped between 0 and 2. At timer 0 only the first copy
					// appears, and at timer equal to the length only the trailing copy does.
					if (this.timer < this.frameArr.length) {
						this.headSprite.drawFrame(this.frameArr[this.timer], this.x, this.y, this.spawnX, 33, g);
					}
					if (this.timer <= 0 || this.timer >= this.frameArr.length + 1) {
						break;
					}
					this.headSprite.drawFrame(this.frameArr[this.timer - 1], this.x, this.y,
							this.spawnX == 0 ? 2 : 0, 33, g);
					return;
				case 27:
					if (this.timer <= this.countdown) {
						// The frame advances every 2 ticks but stops at variant, which acts as the
						// last frame: variant 2 and timer 7 give min(3, 2) = 2.
						int frame = this.timer / 2;
						if (frame > this.variant) {
							frame = this.variant;
						}
						this.headSprite.drawFrame(frame, this.x, this.y, this.spawnX, 3, g);
					}
					if (this.variant == 2) {
						for (int i = 0; i < this.projectiles.size(); i++) {
							Projectile fx = (Projectile) this.projectiles.get(i);
							this.bodySprite.drawFrame(fx.timer % this.bodySprite.frameCount, fx.x, fx.y,
									this.spawnX, 3, g);
						}
						return;
					}
					break;
				case 29:
					// Opening frames 0 and 1 appear at (direction, anchorY) for four ticks, body
					// frame 0 shows from tick 2 until countdown, and projectiles use legSprite.
					if (this.timer >= 0 && this.timer < 4) {
						this.headSprite.drawFrame(this.timer / 2, this.direction, this.anchorY, this.spawnX,
								3, g);
					}
					if (this.timer < this.countdown && this.timer > 1) {
						this.bodySprite.drawFrame(0, this.x, this.y, this.spawnX, 3, g);
					}
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.legSprite.drawFrame(fx.timer % this.legSprite.frameCount, fx.x, fx.y, this.spawnX, 3,
								g);
					}
					return;
				case 30: {
					// Each MovingSprite is a line with coordinates scaled by 1000. Pairs of
					// elements (0 and 1, 2 and 3) share paletteArr[i / 2], elements beyond twice
					// the palette length use color 0, and null entries are skipped.
					for (int i = 0; i < this.projectiles.size(); i++) {
						MovingSprite ls = (MovingSprite) this.projectiles.get(i);
						if (ls != null) {
							int clr = 0;
							if (i / 2 < this.paletteArr.length) {
								clr = this.paletteArr[i / 2];
							}
							g.setColor(clr);
							g.drawLine(ls.left / 1000, ls.top / 1000, ls.right / 1000, ls.bottom / 1000);
							// When visible is set, a second line drawn 1 pixel to the right
							// doubles the stroke width.
							if (ls.visible) {
								g.drawLine(ls.left / 1000 + 1, ls.top / 1000, ls.right / 1000 + 1, ls.bottom / 1000);
							}
						}
					}
					return;
				}
				case 31:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// maxFrames chooses the sprite: 1 draws the head, 0 draws the body, and
						// any other value hides the element. Body frames start at alpha and step
						// every 2 ticks.
						if (fx.maxFrames == 1) {
							this.headSprite.drawFrameAlt(fx.timer / 2 % this.headSprite.frameCount, fx.x, fx.y, 0,
									33, g);
						} else if (fx.maxFrames == 0) {
							this.bodySprite.drawFrameAlt((fx.alpha + fx.timer / 2) % this.bodySprite.frameCount,
									fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 32:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// Skipping a zero frame count avoids the ArithmeticException that the
						// modulo below would throw.
						if (this.headSprite.frameCount != 0) {
							if (fx.maxFrames == 1) {
								// The head plays backwards: with 4 frames, timer / 2 values of 1,
								// 2 and 3 give frames 3, 2 and 1.
								this.headSprite.drawFrameAlt(
										this.headSprite.frameCount - fx.timer / 2 % this.headSprite.frameCount, fx.x,
										fx.y, 0, 33, g);
							} else if (fx.maxFrames == 0) {
								this.bodySprite.drawFrameAlt(
										(fx.alpha + fx.timer / 2) % this.bodySprite.frameCount, fx.x, fx.y,
										0, 3, g);
							}
						}
					}
					return;
				case 35:
					this.headSprite.drawFrame(this.timer / this.maxTimer % this.headSprite.frameCount,
							this.x, this.y, this.spawnX, 3, g);
					return;
				case 37:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.legSprite.drawFrame(fx.timer % this.legSprite.frameCount, fx.x, fx.y, this.spawnX, 3,
								g);
					}
					// Opening head frames appear at (direction, anchorY) for six ticks. The body
					// frame timer / 2, capped at 2, shows from tick 2 until countdown.
					if (this.timer >= 0 && this.timer < 6) {
						this.headSprite.drawFrame(this.timer / 2, this.direction, this.anchorY, this.spawnX,
								3, g);
					}
					if (this.timer < this.countdown && this.timer > 1) {
						int frame = this.timer / 2;
						if (frame > 2) {
							frame = 2;
						}
						this.bodySprite.drawFrame(frame, this.x, this.y, this.spawnX, 3, g);
						return;
					}
					break;
				case 38:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrame(fx.timer % this.headSprite.frameCount, fx.x, fx.y, this.spawnX, 3,
								g);
					}
					return;
				case 39: {
					int frame = this.timer;
					// Frames 0 to 2 follow timer, and after that the frame is 2 plus
					// MathUtils.nextBounded(2), drawn again on every paint.
					if (this.timer > 2) {
						frame = 2 + MathUtils.nextBounded(2);
					}
					this.headSprite.drawFrame(frame, this.x, this.y, this.spawnX, 3, g);
					return;
				}
				case 40:
					// Body and legs appear on even ticks only, and head frame 3 always. The legs
					// drop 14 pixels per tick below y + 12, so timer 4 puts them at y + 68.
					if (this.timer % 2 == 0) {
						this.bodySprite.drawFrame(0, this.x, this.y + 12, this.spawnX, 3, g);
					}
					this.headSprite.drawFrame(3, this.x, this.y, this.spawnX, 3, g);
					if (this.timer % 2 == 0) {
						// Variant 1 draws leg frame 0 at x - 12 and x + 12, variant 2 draws frame
						// 0 on the left and frame 1 on the right, and other variants draw one
						// centered copy.
						if (this.variant == 1 || this.variant == 2) {
							this.legSprite.drawFrameAlt(0, this.x - 12, this.y + 12 + this.timer * 14, this.spawnX,
									33, g);
							if (this.variant == 2) {
								this.legSprite.drawFrameAlt(1, this.x + 12, this.y + 12 + this.timer * 14, this.spawnX,
										33, g);
								return;
							}
							this.legSprite.drawFrameAlt(0, this.x + 12, this.y + 12 + this.timer * 14, this.spawnX,
									33, g);
							return;
						}
						this.legSprite.drawFrameAlt(0, this.x, this.y + 12 + this.timer * 14, this.spawnX,
								33, g);
						return;
					}
					break;
				case 46:
				case 159:
					// Below tick 6 the head is hidden only when timer % 3 is 2, that is at ticks 2
					// and 5. Body frame (timer - 2) / 3 gives 0 for ticks 2 to 4 and 1 for ticks 5
					// to 7.
					if (this.timer % 3 <= 1 || this.timer >= 6) {
						this.headSprite.drawFrame(0, this.x, this.y, this.spawnX, 33, g);
					}
					if (this.timer >= 2 && this.timer <= 7) {
						this.bodySprite.drawFrame((this.timer - 2) / 3, this.x, this.y + 5, this.spawnX, 33, g);
						return;
					}
					break;
				case 47:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrame(fx.timer / this.maxTimer % this.headSprite.frameCount, fx.x, fx.y,
								0, 3, g);
					}
					return;
				case 48:
				case 50:
					// An opening head plays for ten ticks. Projectiles with alpha 0 or 1 use
					// bodySprite and the rest use legSprite, both stepping their frame every 2
					// ticks.
					if (this.timer < 10) {
						this.headSprite.drawFrame(this.timer / 2, this.x, this.y, this.spawnX, 3, g);
					}
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						if (fx.alpha < 2) {
							this.bodySprite.drawFrame(fx.timer / 2 % this.bodySprite.frameCount, fx.x, fx.y,
									0, 3, g);
						} else {
							this.legSprite.drawFrame(fx.timer / 2 % this.bodySprite.frameCount, fx.x, fx.y,
									0, 3, g);
						}
					}
					return;
				case 49:
					// startX is passed to drawSprite as its third argument.
					drawSprite(g, this.headSprite, this.startX, this.x, this.y);
					return;
				case 51:
					// The body plays until countdown, with a head in a fresh nextBounded frame on
					// top whenever headSprite exists.
					if (this.timer < this.countdown) {
						this.bodySprite.drawFrame(this.timer % this.bodySprite.frameCount, this.x, this.y,
								this.spawnX, 3, g);
						if (this.headSprite != null) {
							this.headSprite.drawFrame(MathUtils.nextBounded(this.headSprite.frameCount), this.x, this.y,
									this.spawnX, 3, g);
							return;
						}
					}
					break;
				case 54:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// Variants 1, 3 and 10 to 12 use fixed frame 3; 4 to 7 use row startX; 8
						// alternates rows 2 and 3 by list index; 9 alternates rows startX and
						// startX + 1; the rest loop over all frames. The column follows fx.timer.
						if (this.variant == 1 || this.variant == 3 || this.variant == 10 || this.variant == 11
								|| this.variant == 12) {
							this.headSprite.drawFrame(3, fx.x, fx.y, this.spawnX, 3, g);
						} else if (this.variant >= 4 && this.variant <= 7) {
							this.headSprite.drawFrameAlt(this.startX * this.headSprite.columns
									+ fx.timer % this.headSprite.columns, fx.x, fx.y, this.spawnX, 3, g);
						} else if (this.variant == 8) {
							this.headSprite.drawFrameAlt((2 + i % 2) * this.headSprite.columns
									+ fx.timer % this.headSprite.columns, fx.x, fx.y, this.spawnX, 3, g);
						} else if (this.variant == 9) {
							this.headSprite.drawFrameAlt((this.startX + i % 2) * this.headSprite.columns
									+ fx.timer % this.headSprite.columns, fx.x, fx.y, this.spawnX, 3, g);
						} else {
							this.headSprite.drawFrame(fx.timer % this.headSprite.frameCount, fx.x, fx.y, this.spawnX, 3, g);
						}
					}
					// Segments are drawn after the projectiles, so they lie on top, and only when
					// a body sprite exists.
					if (this.bodySprite != null) {
						for (int i = 0; i < this.segments.size(); i++) {
							Projectile fx = (Projectile) this.segments.get(i);
							this.bodySprite.drawFrame(fx.timer / 2 % this.bodySprite.frameCount, fx.x, fx.y,
									this.spawnX, 33, g);
						}
						return;
					}
					break;
				case 56:
					// Frames 0 to 2 play at the platform point for three ticks, then frame 5 -
					// timer plays at (x, y): timer 3 gives 2 and timer 5 gives 0.
					if (this.timer < 3) {
						this.headSprite.drawFrame(this.timer, this.platformLeft, this.platformTop, this.spawnX, 33, g);
						return;
					}
					this.headSprite.drawFrame(5 - this.timer, this.x, this.y, this.spawnX, 33, g);
					return;
				case 59:
				case 107:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrame(fx.alpha, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 60:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrame(fx.alpha, fx.x, fx.y, 0, 3, g);
					}
					// Variant 2 plays the body once, for as many ticks as it has frames. Other
					// variants play it for six ticks.
					if (this.variant == 2) {
						if (this.timer < this.bodySprite.frameCount) {
							this.bodySprite.drawFrame(this.timer / this.maxTimer % this.bodySprite.frameCount,
									this.x, this.y, this.spawnX, 3, g);
							return;
						}
					} else if (this.timer < 6) {
						this.bodySprite.drawFrame(this.timer / this.maxTimer % this.bodySprite.frameCount,
								this.x, this.y, this.spawnX, 3, g);
						return;
					}
					break;
				case 62:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// The frame comes from alpha and moves 3 frames on during the last four
						// ticks: with countdown 20 the switch happens from timer 17.
						int frame = fx.alpha;
						if (this.timer > this.countdown - 4) {
							frame += 3;
						}
						this.headSprite.drawFrame(frame, fx.x, fx.y, this.spawnX, 3, g);
					}
					return;
				case 63:
					drawPose(g);
					return;
				case 64:
					// The same frame is drawn twice, once with 0 and once with 2 as the fourth
					// argument.
					this.headSprite.drawFrame(this.timer / this.maxTimer, this.x, this.y, 0, 3, g);
					this.headSprite.drawFrame(this.timer / this.maxTimer, this.x, this.y, 2, 3, g);
					return;
				case 66: {
					// Frame 1 shows for the first two ticks, then frame 0. In the last four ticks
					// the frame is 2 - (countdown - timer) / 2, so countdown 20 gives 1 at timers
					// 17 and 18 and 2 at 19 and 20. The row base is variant * 3.
					int frame = 0;
					if (this.timer < 2) {
						frame = 1;
					} else if (this.timer > this.countdown - 4) {
						frame = 2 - (this.countdown - this.timer) / 2;
					}
					this.headSprite.drawFrameAlt(this.variant * 3 + frame, this.x, this.y, this.spawnX, 3, g);
					return;
				}
				case 69:
				case 70:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// The horizontal position is fixed at target.posX, each projectile adds
						// its y to target.posY, and alpha is the frame.
						this.headSprite.drawFrame(fx.alpha, this.target.posX, this.target.posY + fx.y, this.spawnX,
								33, g);
					}
					return;
				case 72:
					this.headSprite.drawFrame(MathUtils.abs(this.variant), this.x, this.y, this.spawnX, 3, g);
					return;
				case 73:
					// States 73 and 74 draw the same line from (x, y) to the platform point and
					// differ only in the color passed.
					g.setColor(0);
					g.drawLine(this.x, this.y, this.platformLeft, this.platformTop);
					return;
				case 74:
					g.setColor(-1);
					g.drawLine(this.x, this.y, this.platformLeft, this.platformTop);
					return;
				case 75:
				case 78: {
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						if (fx.alpha == 0) {
							this.bodySprite.drawFrame(fx.timer % this.bodySprite.frameCount, fx.x, fx.y, 0, 3, g);
						} else {
							this.legSprite.drawFrame(fx.timer % this.legSprite.frameCount, fx.x, fx.y, 0, 3, g);
						}
					}
					// The head outlasts countdown by a margin that shrinks as
					// GameScreen2.levelBonus plus skillBonus grows. A sum of 0 gives 10 ticks, 100
					// gives 5, and 150 gives 4 after truncation; sums large enough to reach 0 are
					// raised to 1.
					int tmp = (int) (10.0D / (1.0D + (GameScreen2.levelBonus + GameScreen2.skillBonus) / 100.0D));
					if (tmp <= 0) {
						tmp = 1;
					}
					if (this.timer < this.countdown + tmp) {
						// Head frames 0 and 1 alternate every 2 ticks.
						this.headSprite.drawFrame(this.timer / 2 % 2, this.x, this.y, 0, 3, g);
						return;
					}
					break;
				}
				case 76:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// alpha 0 draws with headSprite and any other value with bodySprite.
						if (fx.alpha == 0) {
							this.headSprite.drawFrame(fx.timer % this.headSprite.frameCount, fx.x, fx.y, 0, 3, g);
						} else {
							this.bodySprite.drawFrame(fx.timer % this.bodySprite.frameCount, fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 79:
					// Blinks for the first seven ticks, shown on even ticks and hidden on odd
					// ones, then holds steady from tick 7. startX supplies the frame.
					if (this.timer > 6 || this.timer % 2 == 0) {
						this.headSprite.drawFrame(this.startX, this.x, this.y, 0, 3, g);
						return;
					}
					break;
				case 82:
					// The body loop starts 3 frames in, and the head plays over it for the first
					// four ticks.
					this.bodySprite.drawFrame((this.timer / this.maxTimer + 3) % this.bodySprite.frameCount, this.x,
							this.y, this.spawnX, 33, g);
					if (this.timer < 4) {
						this.headSprite.drawFrame(this.timer / this.maxTimer % this.headSprite.frameCount, this.x,
								this.y, this.spawnX, 33, g);
						return;
					}
					break;
				case 83:
					if (this.timer < 6) {
						// For six ticks the body is drawn with the raw timer as frame, at the
						// target's vertical middle (posY - bodyHeight / 2). Projectiles stack
						// along the target's column.
						this.bodySprite.drawFrame(this.timer, this.target.posX,
								this.target.posY - this.target.bodyHeight / 2, this.spawnX, 3, g);
					}
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrame(fx.alpha, this.target.posX, this.target.posY + fx.y,
								this.spawnX, 33, g);
					}
					return;
				case 84:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// Each projectile's maxFrames is passed as the fourth argument.
						this.headSprite.drawFrame(fx.alpha, fx.x, fx.y, fx.maxFrames, 3, g);
					}
					return;
				case 85:
					for (int i = 0; i < this.projectiles.size(); i++) {
						MovingSprite ls = (MovingSprite) this.projectiles.get(i);
						if (ls != null) {
							// The frame field decides how an element is drawn: below 4 with the
							// head, 4 to 7 with the body, and 8 or more as a line colored as in
							// state 30. steps drives the animation.
							if (ls.frame < 4) {
								this.headSprite.drawFrame(ls.steps % this.headSprite.frameCount, ls.left / 1000,
										ls.top / 1000, 0, 3, g);
							} else if (ls.frame < 8) {
								this.bodySprite.drawFrame(ls.steps % this.bodySprite.frameCount, ls.left / 1000,
										ls.top / 1000, 0, 3, g);
							} else {
								int clr = 0;
								if (i / 2 < this.paletteArr.length) {
									clr = this.paletteArr[i / 2];
								}
								g.setColor(clr);
								g.drawLine(ls.left / 1000, ls.top / 1000, ls.right / 1000, ls.bottom / 1000);
								if (ls.visible) {
									g.drawLine(ls.left / 1000 + 1, ls.top / 1000, ls.right / 1000 + 1, ls.bottom / 1000);
								}
							}
						}
					}
					return;
				case 87:
					// The frame is variant * 3 + 2, so variant 1 gives 5, and coordinates are
					// scaled by 100.
					this.headSprite.drawFrame(this.variant * 3 + 2, this.x / 100, this.y / 100,
							this.spawnX, 3, g);
					return;
				case 88:
					// Copies one frame straight from the sheet image, starting at source x
					// frameArr[timer] * frameWidth. Nothing is drawn once the sequence ends or
					// when there is no image.
					if (this.timer < this.frameArr.length && this.headSprite.getImage() != null) {
						g.drawRegion(this.headSprite.getImage(), this.frameArr[this.timer] * this.headSprite.frameWidth,
								0, this.headSprite.frameWidth, this.headSprite.frameHeight, 0, this.x, this.y,
								33);
						return;
					}
					break;
				case 91:
				case 92:
					// The sequence holds one frame per tick and draws nothing after its last
					// entry.
					if (this.timer < this.frameArr.length) {
						this.headSprite.drawFrame(this.frameArr[this.timer], this.x, this.y, this.spawnX, 3, g);
						return;
					}
					break;
				case 93:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrame(fx.alpha, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 96:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Trajectory t = (Trajectory) this.projectiles.get(i);
						// All trajectory points share one frame, cycling through 0 to 2 every 3
						// ticks.
						this.headSprite.drawFrame(this.timer / 3 % 3, t.x, t.y, 0, 3, g);
					}
					return;
				case 97:
					// Odd ticks show the body and even ticks show the head.
					if (this.timer % 2 == 1) {
						this.bodySprite.drawFrame(0, this.x, this.y, this.spawnX, 33, g);
						return;
					}
					this.headSprite.drawFrame(0, this.x, this.y, this.spawnX, 33, g);
					return;
				case 98:
					// An opening head plays four frames at 3 ticks each, while projectiles cycle
					// through 5 body frames.
					if (this.timer < 12) {
						this.headSprite.drawFrameAlt(this.timer / 3, this.x, this.y, 0, 33, g);
					}
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.bodySprite.drawFrame(fx.timer % 5, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 99:
					// Body and head play together at frame timer / 2 for eight ticks, and
					// projectiles cycle through 5 leg frames.
					if (this.timer < 8) {
						this.bodySprite.drawFrameAlt(this.timer / 2, this.x, this.y, 0, 33, g);
						this.headSprite.drawFrame(this.timer / 2, this.x, this.y, 0, 33, g);
					}
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.legSprite.drawFrame(fx.timer % 5, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 101:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// Projectile offsets are relative to target, and nothing is drawn while
						// target is null.
						if (this.target != null) {
							this.headSprite.drawFrame(fx.timer, this.target.posX + fx.x,
									this.target.posY + fx.y, 0, 3, g);
						}
					}
					return;
				case 102:
					// Three phases: head frames every 2 ticks until tick 10, body frames 0 to 2
					// looping until tick 26, then body frames 3 and 4 alternating.
					if (this.timer < 10) {
						this.headSprite.drawFrame(this.timer / 2 % this.headSprite.frameCount, this.x, this.y,
								0, 3, g);
						return;
					} else {
						if (this.timer < 26) {
							this.bodySprite.drawFrame(this.timer / 2 % 3, this.x, this.y, 0, 3, g);
						} else {
							this.bodySprite.drawFrame(3 + this.timer / 2 % 2, this.x, this.y, 0, 3, g);
						}
						return;
					}
				case 103:
					// Also rejects a negative timer, so a start that timer has not yet reached
					// shows nothing.
					if (this.timer < this.frameArr.length && this.timer >= 0) {
						this.headSprite.drawFrame(this.frameArr[this.timer], this.x, this.y, this.spawnX, 33, g);
						return;
					}
					break;
				case 104:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// x is shifted by MidpScreen.sharedTimer.offsetX and y is not. State 104
						// takes its frame from fx.timer and 105 from alpha.
						this.headSprite.drawFrame(fx.timer, MidpScreen.sharedTimer.offsetX + fx.x,
								fx.y, 0, 3, g);
					}
					return;
				case 105:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrame(fx.alpha, MidpScreen.sharedTimer.offsetX + fx.x,
								fx.y, 0, 3, g);
					}
					return;
				case 106:
					this.headSprite.drawFrame(this.timer / 2 % this.headSprite.frameCount, this.x, this.y, 0, 33, g);
					return;
				case 108:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						if (fx.maxFrames != 0) {
							// The frame base is variant << 2, that is variant * 4, so variant 2
							// with alpha 1 gives frame 9. A non-zero maxFrames selects bodySprite.
							this.bodySprite.drawFrameAlt(fx.alpha + (this.variant << 2), fx.x, fx.y, 0, 3, g);
						} else {
							this.headSprite.drawFrameAlt(fx.alpha + (this.variant << 2), fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 109:
					// Passes 0 as the last argument, unlike the 3 or 33 used elsewhere.
					this.headSprite.drawFrame(this.timer / this.maxTimer % this.headSprite.frameCount, this.x, this.y,
							this.spawnX, 0, g);
					return;
				case 110:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// flags 1 selects the body with frame base variant * 3, and anything else
						// the head with base variant * 4.
						if (fx.flags == 1) {
							this.bodySprite.drawFrameAlt(this.variant * 3 + fx.alpha,
									fx.x, fx.y, 0, 3, g);
						} else {
							this.headSprite.drawFrameAlt((this.variant << 2) + fx.alpha,
									fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 111:
					// Five head copies stack upward one frame height apart, starting 5 below y,
					// each with MathUtils.nextBounded(2) shifted left once as its fourth argument.
					// Legs sit 9 below y, and projectiles are offset from (x, y).
					for (int i = 0; i < 5; i++) {
						this.headSprite.drawFrame(0, this.x, this.y - i * this.headSprite.frameHeight + 5,
								MathUtils.nextBounded(2) << 1, 33, g);
					}
					this.legSprite.drawFrame(this.timer / 2 % this.legSprite.frameCount, this.x, this.y + 9, 0, 33, g);
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.bodySprite.drawFrameAlt(fx.alpha, this.x + fx.x, this.y + fx.y,
								this.spawnX, 33, g);
					}
					return;
				case 112:
					this.headSprite.drawFrameAlt((this.variant << 2) + this.startX,
							this.x, this.y, this.spawnX, 3, g);
					return;
				case 113:
					// Runs from the end of the list, so element 0 is drawn last and on top.
					// Coordinates are scaled by 1000, alpha picks the row, and the column steps
					// every 3 ticks.
					for (int i = this.projectiles.size() - 1; i >= 0; i--) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.bodySprite.drawFrameAlt(fx.alpha * this.bodySprite.columns
								+ fx.timer / 3 % this.bodySprite.columns, fx.x / 1000, fx.y / 1000, 0, 33, g);
					}
					// The head plays once at 3 ticks per frame, then disappears.
					if (this.timer / 3 < this.headSprite.frameCount) {
						this.headSprite.drawFrame(this.timer / 3, this.x, this.y, this.spawnX, 33, g);
						return;
					}
					break;
				case 115:
					// A static body frame 0 sits under the projectiles, which use alpha as their
					// frame.
					this.bodySprite.drawFrame(0, this.x, this.y, 0, 33, g);
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrame(fx.alpha, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 116:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrame(fx.timer % this.headSprite.frameCount, fx.x, fx.y, 0, 3, g);
					}
					return;
				case 117:
					// Frame countdown - timer shows for the last two ticks, giving frame 1 at
					// countdown - 1 and 0 at countdown. Every other tick shows frame 0.
					if (this.timer > this.countdown - 2 && this.timer <= this.countdown) {
						this.headSprite.drawFrame(this.countdown - this.timer, this.x, this.y, 0, 3, g);
						return;
					}
					this.headSprite.drawFrame(0, this.x, this.y, 0, 3, g);
					return;
				case 119:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// Each projectile walks frameArr with its own timer and stops drawing once
						// it passes the end.
						if (fx.timer < this.frameArr.length) {
							this.headSprite.drawFrameAlt(this.frameArr[fx.timer],
									fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 120:
					if (this.timer < 10) {
						this.headSprite.drawFrame(this.timer / 2, this.x, this.y, this.spawnX, 3, g);
					}
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// alpha below 2 selects the body and the rest the legs. fx.type picks the
						// row, and the column steps every 2 ticks.
						if (fx.alpha < 2) {
							this.bodySprite.drawFrameAlt(fx.type * this.bodySprite.columns
									+ fx.timer / 2 % this.bodySprite.columns, fx.x, fx.y, 0, 3, g);
						} else {
							this.legSprite.drawFrameAlt(fx.type * this.legSprite.columns
									+ fx.timer / 2 % this.legSprite.columns, fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 121:
					// startX becomes timer / 2, clamped to the last index of frameArr, whose
					// entries are colors here. The screen rectangle is filled at the shared offset
					// every tick for the first ten ticks, then on even ticks only. The value
					// written to startX stays set after the call.
					this.startX = this.timer / 2;
					if (this.startX >= this.frameArr.length) {
						this.startX = this.frameArr.length - 1;
					}
					if (this.timer < 10 || this.timer % 2 == 0) {
						g.setColor(this.frameArr[this.startX]);
						g.fillRect(MidpScreen.sharedTimer.offsetX, MidpScreen.sharedTimer.offsetY,
								GameView.screenWidth, GameView.screenHeight);
						return;
					}
					break;
				case 122:
					this.headSprite.drawFrameAlt(this.timer / this.maxTimer, this.x, this.y, this.spawnX, 3, g);
					return;
				case 123:
					this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns + this.timer / this.maxTimer,
							this.x, this.y, this.spawnX, 3, g);
					return;
				case 124:
					// An entry of 5 draws two 30x21 regions taken from image x 0 and 19, placed at
					// x - 15 and x + 15, instead of a single frame.
					if (this.frameArr[this.timer] == 5) {
						if (this.headSprite.getImage() != null) {
							g.drawRegion(this.headSprite.getImage(), 0, 0, 30, 21, 0, this.x - 15, this.y, 3);
							g.drawRegion(this.headSprite.getImage(), 19, 0, 30, 21, 0, this.x + 15, this.y, 3);
						}
						return;
					}
					this.headSprite.drawFrameAlt(this.frameArr[this.timer], this.x, this.y, 0, 3, g);
					return;
				case 125: {
					int j = this.x;
					// The sprite shakes horizontally by MathUtils.nextNonZeroSigned(3) during
					// ticks 0 to 2 and 11 to 13.
					if (this.timer < 3 || this.timer > 10 && this.timer < 14) {
						j += MathUtils.nextNonZeroSigned(3);
					}
					this.headSprite.drawFrameAlt(this.frameArr[this.timer], j, this.y, 0, 33, g);
					return;
				}
				case 126:
					// startX * 2 is the base of a frame pair, and the second frame of the pair is
					// used unless platformRight is 0 or 3. Positions here are scaled by 100.
					if (this.platformRight != 0 && this.platformRight != 3) {
						this.headSprite.drawFrame(this.startX * 2 + 1, this.x / 100, this.y / 100,
								this.spawnX, 3, g);
					} else {
						this.headSprite.drawFrame(this.startX * 2, this.x / 100, this.y / 100,
								this.spawnX, 3, g);
					}
					if (this.startX == 1) {
						this.bodySprite.drawFrame(this.startX / 2 % this.bodySprite.frameCount,
								this.direction, this.anchorY, this.spawnX, 3, g);
					}
					for (int i = 0; i < this.projectiles.size(); i++) {
						Trajectory t = (Trajectory) this.projectiles.get(i);
						// A trajectory with lifetime 0 animates through the body by age, one with
						// lifetime 1 shows leg frame 0, and other values draw nothing.
						if (t.lifetime == 0) {
							this.bodySprite.drawFrame(t.age / 2 % this.bodySprite.frameCount,
									t.x, t.y, this.spawnX, 3, g);
						}
						if (t.lifetime == 1) {
							this.legSprite.drawFrame(0, t.x, t.y, this.spawnX, 3, g);
						}
					}
					return;
				case 127: {
					int j = this.y;
					// y is lifted by heightOffsets[timer]. Variants whose last digit is 4, 5, 6, 8
					// or 9 alternate two frames every 3 ticks: variant 14 animates while variant
					// 17 holds frame startX * 2.
					if (this.timer < this.heightOffsets.length) {
						j -= this.heightOffsets[this.timer];
					}
					if (this.variant % 10 > 3 && this.variant % 10 != 7) {
						this.headSprite.drawFrameAlt(
								(this.startX * 2) + this.timer / 3 % 2, this.x, j, 0, 3, g);
					} else {
						this.headSprite.drawFrameAlt(this.startX * 2, this.x, j,
								0, 3, g);
					}
					return;
				}
				case 128:
					// Draws still frame startX * 2 with coordinates scaled by 100.
					this.headSprite.drawFrame(this.startX * 2, this.x / 100, this.y / 100, this.spawnX, 3, g);
					return;
				case 130:
					// Projectiles are offset from the target and skipped while it is null.
					if (this.target != null) {
						for (int i = 0; i < this.projectiles.size(); i++) {
							Projectile fx = (Projectile) this.projectiles.get(i);
							this.headSprite.drawFrameAlt(
									fx.alpha, this.target.posX + fx.x, this.target.posY + fx.y, 0, 33, g);
						}
						return;
					}
					break;
				case 131:
					if (this.target != null) {
						// The frame is 3 plus a column cycling every 2 ticks, drawn 4 pixels below
						// the target's position.
						this.headSprite.drawFrameAlt(3 + this.timer / 2 % this.headSprite.columns, this.target.posX,
								this.target.posY + 4, 0, 33, g);
						return;
					}
					break;
				case 132:
					// Variant 1 picks a random column in row 1. Other variants count the column
					// down as 3 - timer.
					if (this.variant == 1) {
						this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns + MathUtils.nextBounded(3),
								this.x, this.y, 0, 3, g);
						return;
					}
					this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns + (3 - this.timer),
							this.x, this.y, 0, 3, g);
					return;
				case 133: {
					// Frame 0 shows for the first two ticks and from countdown - 2 on, and frame 1
					// shows in between.
					int j = 1;
					if (this.timer < 2 || this.timer > this.countdown - 3) {
						j = 0;
					}
					this.headSprite.drawFrame(j, this.x, this.y, 0, 3, g);
					return;
				}
				case 134:
					if (this.timer < 2 || this.timer > this.countdown - 3) {
						this.headSprite.drawFrame(0, this.x, this.y, 0, 3, g);
						return;
					}
					this.headSprite.drawFrame(1, this.x, this.y, 0, 3, g);
					// In the middle ticks a body frame from row variant, chosen with
					// nextBounded(3), is added at (x - 38, y - 40) with last argument 0.
					this.bodySprite.drawFrameAlt(this.variant * this.bodySprite.columns
							+ MathUtils.nextBounded(3), this.x - 38, this.y - 40, 0, 0, g);
					return;
				case 136:
					// Every frame listed in row timer is drawn at (x, y), earlier entries first,
					// so later ones cover them.
					if (this.timer < this.animArr2D.length) {
						for (int i = 0; i < this.animArr2D[this.timer].length; i++) {
							this.headSprite.drawFrameAlt(this.animArr2D[this.timer][i],
									this.x, this.y, 0, 3, g);
						}
						return;
					}
					break;
				case 137:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrame(fx.timer / 4 % this.headSprite.frameCount, fx.x, fx.y,
								this.spawnX, 33, g);
					}
					return;
				case 138:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// The frame is alpha * 4 plus fx.timer wrapped by the frame count.
						this.headSprite.drawFrameAlt((fx.alpha << 2) + fx.timer % this.headSprite.frameCount, fx.x, fx.y,
								this.spawnX, 3, g);
					}
					return;
				case 139:
					// A negative entry marks a blank tick.
					if (this.frameArr[this.timer] >= 0) {
						this.headSprite.drawFrameAlt(this.frameArr[this.timer], this.x, this.y, 0, 33, g);
						return;
					}
					break;
				case 140:
				case 167: {
					// The starting element is shifted by nextBounded(2), and an index past the end
					// wraps to 0. With offset 1 and three elements the order is 1, 2, 0: each
					// element is drawn once and only the stacking order changes.
					int offset = MathUtils.nextBounded(2);
					for (int i = 0; i < this.projectiles.size(); i++) {
						int index = i + offset;
						if (index >= this.projectiles.size()) {
							index = 0;
						}
						Projectile fx = (Projectile) this.projectiles.get(index);
						if (fx.alpha == 1) {
							// Frame 3 shows once timer exceeds countdown - 2, and earlier a
							// nextBounded(3) frame is chosen per element. startX serves as scratch
							// for this choice.
							if (this.timer > this.countdown - 2) {
								this.startX = 3;
							} else {
								this.startX = MathUtils.nextBounded(3);
							}
							// Elements with alpha 1 appear only in state 140.
							if (this.state == 140) {
								this.headSprite.drawFrameAlt(this.startX, fx.x, fx.y, 0, 33, g);
							}
						} else {
							if (this.timer > this.countdown - 2) {
								this.startX = 3;
							} else {
								this.startX = MathUtils.nextBounded(3);
							}
							int j = 0;
							int fEdge = 0;
							// In state 167 body parts move 10 pixels down and 10 sideways by
							// spawnX: +10 when spawnX is 0, -10 when it is 2, and no shift
							// otherwise.
							if (this.state == 167) {
								if (this.spawnX == 0) {
									j = 10;
								} else if (this.spawnX == 2) {
									j = -10;
								}
								fEdge = 10;
							}
							this.bodySprite.drawFrameAlt(this.startX, fx.x + j, fx.y + fEdge, 0, 33, g);
						}
					}
					return;
				}
				case 141:
					// Cycles four frames, one step every maxTimer ticks. Frames 2 and 3 use
					// drawFrameAlt and frames 0 and 1 use drawFrameBlend.
					if (this.timer / this.maxTimer % 4 > 1) {
						this.headSprite.drawFrameAlt(this.timer / this.maxTimer % 4, this.x, this.y, this.spawnX,
								33, g);
						return;
					}
					this.headSprite.drawFrameBlend(this.timer / this.maxTimer % 4, this.x, this.y, this.spawnX,
							33, g);
					return;
				case 142:
					if (this.timer < this.frameArr.length && this.headSprite.getImage() != null) {
						// Works like 88, except that frame 4 copies only the lower half: for a
						// height of 21 the copy starts at source y 11 and is 10 rows tall.
						if (this.frameArr[this.timer] == 4) {
							g.drawRegion(this.headSprite.getImage(), this.frameArr[this.timer] * this.headSprite.frameWidth,
									this.headSprite.frameHeight - this.headSprite.frameHeight / 2, this.headSprite.frameWidth,
									this.headSprite.frameHeight / 2, 0, this.x, this.y, 33);
						} else {
							g.drawRegion(this.headSprite.getImage(), this.frameArr[this.timer]
											* this.headSprite.frameWidth, 0, this.headSprite.frameWidth,
									this.headSprite.frameHeight, 0, this.x, this.y, 33);
						}
						return;
					}
					break;
				case 146:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrame(3 + fx.timer % 3, fx.x / 1000, fx.y / 1000,
								this.spawnX, 3, g);
					}
					return;
				case 147:
					drawOverlay(g);
					return;
				case 148:
					this.headSprite
							.drawFrameAlt(0, this.x, this.y, 0, 0x3, g);
					return;
				case 149:
					this.headSprite.drawFrameAlt(this.timer / this.maxTimer % this.headSprite.frameCount,
							this.x, this.y, this.spawnX, 33, g);
					return;
				case 151:
					this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns + this.timer / this.maxTimer
							% this.headSprite.columns, this.x, this.y, this.spawnX, 3, g);
					return;
				case 152:
					// The sequence loops through the timer modulo its length, and negative entries
					// are blank ticks.
					if (this.frameArr[this.timer % this.frameArr.length] >= 0) {
						this.headSprite.drawFrame(this.frameArr[this.timer % this.frameArr.length],
								this.x, this.y, this.spawnX, 33, g);
						return;
					}
					break;
				case 153:
					this.headSprite.drawFrame(this.startX, this.x, this.y, 0, 33, g);
					// The body takes a nextBounded(4) frame 4 pixels up. Each projectile shows
					// only when nextBounded(2) is 0, with frame nextBounded(4) + alpha * 4.
					this.bodySprite.drawFrame(MathUtils.nextBounded(4), this.x, this.y - 4, 0, 33, g);
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						if (MathUtils.nextBounded(2) == 0) {
							this.legSprite.drawFrameAlt(MathUtils.nextBounded(4)
									+ (fx.alpha << 2), fx.x, fx.y, this.spawnX, 3, g);
						}
					}
					return;
				case 154:
					// Draws a closed outline: each projectile joins the next and the last joins
					// back to the first. The color steps through paletteArr one entry per tick.
					g.setColor(this.paletteArr[this.timer % this.paletteArr.length]);
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						Projectile fx2;
						if (i < this.projectiles.size() - 1) {
							fx2 = (Projectile) this.projectiles.get(i + 1);
						} else {
							fx2 = (Projectile) this.projectiles.get(0);
						}
						g.drawLine(fx.x, fx.y, fx2.x, fx2.y);
					}
					return;
				case 155:
					g.setColor(this.paletteArr[this.timer % this.paletteArr.length]);
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// The frame is fx.timer % 9 plus timer wrapped by the frame count.
						this.headSprite.drawFrameAlt(fx.timer % 9 + this.timer % this.headSprite.frameCount,
								fx.x, fx.y, 0, 3, g);
					}
					return;
				case 156:
					// GameScreen2.worldMode supplies the frame, and the sprite is drawn anchorY
					// below y.
					this.headSprite.drawFrame(GameScreen2.worldMode, this.x, this.y + this.anchorY,
							this.spawnX, 33, g);
					return;
				case 157:
					// Frames 0 to 2 loop every 2 ticks for ten ticks, then frame 3 + (timer - 10)
					// / 2 plays, so tick 14 shows frame 5.
					if (this.timer >= 10) {
						this.headSprite.drawFrameAlt(3 + (this.timer - 10) / 2, this.x, this.y,
								this.spawnX, 33, g);
						return;
					}
					this.headSprite.drawFrameAlt(this.timer / 2 % 3, this.x, this.y, this.spawnX, 33, g);
					return;
				case 158:
					if (this.timer < 35) {
						// Body and shadow sit left of direction by hurtLifeTimer * 3 and * 13. The
						// shadow rises timer / 8 pixels, the body lasts 35 ticks and the shadow
						// 30.
						this.bodySprite.drawFrame(0, this.direction - this.hurtLifeTimer * 3,
								this.anchorY + 12, this.spawnX, 33, g);
					}
					this.headSprite.drawFrame(this.timer / 3 % this.headSprite.frameCount, this.x, this.y + 5,
							this.spawnX, 33, g);
					if (this.timer < 30) {
						this.shadowSprite.drawFrame(MathUtils.nextBounded(4),
								this.direction - this.hurtLifeTimer * 13, this.anchorY + 6 - this.timer / 8,
								this.spawnX, 3, g);
					}
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						if (MathUtils.nextBounded(2) == 0) {
							this.legSprite.drawFrameAlt(MathUtils.nextBounded(4)
											+ (fx.alpha << 2), fx.x, fx.y, this.spawnX, 3,
									g);
						}
					}
					return;
				case 160:
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						// Projectiles marked dead are skipped, and each passes its maxFrames as
						// the fourth argument.
						if (!fx.dead) {
							this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns
									+ fx.alpha, fx.x, fx.y, fx.maxFrames, 3, g);
						}
					}
					return;
				case 161:
					// Three phases. The head shows frame startX until tick 20 - frameOffset, then
					// body frames from animArr2D[size] play for sequenceLength ticks, then
					// nothing. With frameOffset 5 and sequenceLength 8, ticks 15 to 22 read
					// entries 0 to 7.
					if (this.timer < 20 - this.frameOffset) {
						this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns + this.startX,
								this.x, this.y, 0, 3, g);
					} else if (this.timer < 20 + this.sequenceLength - this.frameOffset) {
						this.bodySprite.drawFrameAlt(this.variant * this.bodySprite.columns
								+ this.animArr2D[this.size][this.timer - (20 - this.frameOffset)], this.x, this.y,
								0, 3, g);
					}
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						this.headSprite.drawFrameAlt(this.variant * this.headSprite.columns + fx.alpha,
								fx.x / 100, fx.y / 100, 0, 3, g);
					}
					return;
				case 162:
					// The head shows only from tick 116 to 164, with coordinates scaled by 100.
					if (this.timer > 115 && this.timer < 165) {
						this.headSprite.drawFrame(this.timer / 3 % this.headSprite.columns, this.x / 100, this.y / 100,
								this.spawnX, 3, g);
					}
					if (this.timer >= 20 && this.timer < 25) {
						if (this.bodySprite.getImage() != null) {
							// A region is copied from the top of the body image with height 30 +
							// (timer - 20) * 15, growing from 30 at tick 20 to 90 at tick 24 and
							// fixed at 90 afterwards.
							g.drawRegion(this.bodySprite.getImage(),
									0, 0, this.bodySprite.frameWidth, 30 + (this.timer - 20) * 15,
									0, this.direction, this.anchorY, 33);
						}
					} else if (this.timer >= 25) {
						g.drawRegion(this.bodySprite.getImage(), 0, 0,
								this.bodySprite.frameWidth, 90, 0, this.direction,
								this.anchorY, 33);
					}
					this.legSprite.drawFrame(this.timer / 3 % this.legSprite.columns, this.direction,
							this.anchorY + 5, this.spawnX, 33, g);
					// For the first 60 ticks the shadow is jittered horizontally by
					// MathUtils.nextNonZeroSigned(2).
					if (this.timer < 60) {
						this.shadowSprite.drawFrame(0, this.x + MathUtils.nextNonZeroSigned(2) * 1, this.y,
								this.spawnX, 3, g);
						return;
					}
					break;
				case 163:
					this.headSprite.drawFrame(this.timer / 3 % this.headSprite.columns, this.direction,
							this.anchorY - 6, this.spawnX, 33, g);
					return;
				case 164:
					return;
				case 165:
					// varHP is used as the frame, drawn at the parent's vertical middle.
					this.headSprite.drawFrame(this.varHP, this.parentRef.posX,
							this.parentRef.posY - this.parentRef.bodyHeight / 2, 0,
							3, g);
					return;
				case 166:
					return;
				case 168:
					if (this.timer < 10) {
						this.headSprite.drawFrame(this.timer / 2, this.x, this.y, this.spawnX, 3, g);
					}
					for (int i = 0; i < this.projectiles.size(); i++) {
						Projectile fx = (Projectile) this.projectiles.get(i);
						if (fx.alpha < 2) {
							this.bodySprite.drawFrameAlt(fx.type * this.bodySprite.columns
									+ fx.timer / 2 % this.bodySprite.columns, fx.x, fx.y, 0, 3, g);
						} else {
							this.legSprite.drawFrameAlt(fx.type * this.legSprite.columns
									+ fx.timer / 2 % this.legSprite.columns, fx.x, fx.y, 0, 3, g);
						}
					}
					return;
				case 169:
					if (this.timer < 10) {
						this.headSprite.drawFrame(this.timer / 2, this.x, this.y, this.spawnX, 3, g);
						return;
					}
					break;
				case 172:
					this.headSprite.drawFrameAlt(this.timer / 3, this.x, this.y, 0, 33, g);
					return;
				case 173:
					this.headSprite.drawFrame(this.timer / 2, this.x, this.y, this.spawnX, 3, g);
					return;
				case 174:
					// Loops every 2 ticks at the parent's position.
					this.headSprite.drawFrame(this.timer / 2 % this.headSprite.frameCount, this.parentRef.posX,
							this.parentRef.posY, 0, 33, g);
					return;
				case 175:
					// The shadow sits 83 below y with nextBounded(2) << 1 as its fourth argument,
					// and the legs use 17 as their last argument. Otherwise the layout matches
					// state 40.
					this.shadowSprite.drawFrame(this.timer / 2 % this.shadowSprite.frameCount, this.x, this.y + 83,
							MathUtils.nextBounded(2) << 1, 33, g);
					this.legSprite.drawFrame(0, this.x, this.y, MathUtils.nextBounded(2) << 1, 17, g);
					if (this.timer % 2 == 0) {
						this.bodySprite.drawFrame(0, this.x, this.y + 12, this.spawnX, 3, g);
					}
					this.headSprite.drawFrame(3, this.x, this.y, this.spawnX, 3, g);
					return;
				case 176:
					this.headSprite.drawFrame(this.timer, this.x, this.y, this.spawnX, 3, g);
					return;
				case 177:
					if (this.timer > 6 || this.timer % 2 == 0) {
						this.headSprite.drawFrame(this.startX, this.x, this.y, 0, 3, g);
						return;
					}
					break;
				case 178:
					// After tick 15 the head appears 50 pixels above the platform point, where the
					// legs stay.
					if (this.timer > 15) {
						this.headSprite.drawFrame(this.timer % this.headSprite.frameCount, this.platformLeft,
								this.platformTop - 50, 0, 3, g);
					}
					this.legSprite.drawFrame(0, this.platformLeft, this.platformTop, 0, 3, g);
					this.bodySprite.drawFrame(this.timer % this.bodySprite.frameCount, this.x, this.y,
							0, 3, g);
					return;
				case 179: {
					int j = this.y;
					if (this.timer < this.heightOffsets.length) {
						j -= this.heightOffsets[this.timer];
					}
					if (this.variant % 10 > 3 && this.variant % 10 != 7) {
						this.headSprite.drawFrameAlt(
								(this.startX * 2) + this.timer / 3 % 2, this.x, j, 0, 3, g);
					} else {
						this.headSprite.drawFrameAlt(this.startX * 2, this.x, j, 0,
								3, g);
					}
					return;
				}
			}
		} catch (Exception e) {
			new StringBuffer("loi End typeeff=").append(this.state).toString();
			e.printStackTrace();
		}
	}

	// Draws the effect shifted by the given offset.
	public final void paintAt(GameGraphics g, int ox, int oy) {
		// Serves states 95, 100, 144 and 145 only, shifting everything by (ox, oy); all other
		// states draw nothing. There is no try here, so exceptions reach the caller.
		switch (state) {
			case 95:
				for (int i = 0; i < this.projectiles.size(); i++) {
					Projectile fx = (Projectile) this.projectiles.get(i);
					// Each projectile becomes a 1-pixel-wide vertical bar, fx.maxFrames tall, in
					// one fixed color.
					g.setColor(-1767416);
					g.fillRect(fx.x + ox, fx.y + oy, 1, fx.maxFrames);
				}
				return;
			case 100:
				this.headSprite.drawFrame(this.timer / this.maxTimer % this.headSprite.frameCount, this.x + ox,
						this.y + oy, this.spawnX, 3, g);
				return;
			case 144:
			case 145:
				// Same pairwise line coloring and 1000 scaling as state 30, plus the offset.
				for (int i = 0; i < this.projectiles.size(); i++) {
					MovingSprite ls = (MovingSprite) this.projectiles.get(i);
					if (ls != null) {
						int clr = 0;
						if (i / 2 < this.paletteArr.length) {
							clr = this.paletteArr[i / 2];
						}
						g.setColor(clr);
						g.drawLine(ox + ls.left / 1000, oy + ls.top / 1000, ox + ls.right / 1000, oy + ls.bottom / 1000);
						if (ls.visible) {
							g.drawLine(ox + ls.left / 1000 + 1, oy + ls.top / 1000, ox + ls.right / 1000 + 1, oy + ls.bottom / 1000);
						}
					}
				}
				return;
		}
	}

	/**
	 * Draws state 147. When startX is 1, each projectile gets a random body frame underneath,
	 * provided the body sprite has a palette. Head frames start at 6 + alpha, and the main sprite
	 * plays frames 6 + pathArr[timer] until countdown.
	 */
	private void drawOverlay(GameGraphics g) {
		if (this.startX == 1) {
			for (int i = 0; i < this.projectiles.size(); i++) {
				Projectile fx = (Projectile) this.projectiles.get(i);
				if (this.bodySprite != null && this.bodySprite.palette != null) {
					this.bodySprite.drawFrameAlt(MathUtils.nextBounded(this.bodySprite.columns), fx.x, fx.y, 0, 3, g);
				}
				this.headSprite.drawFrameAlt(6 + fx.alpha, fx.x, fx.y, 0, 3, g);
			}
		} else {
			for (int i = 0; i < this.projectiles.size(); i++) {
				Projectile fx = (Projectile) this.projectiles.get(i);
				this.headSprite.drawFrameAlt(6 + fx.alpha, fx.x, fx.y, 0, 3, g);
			}
		}
		if (this.timer < this.countdown) {
			// pathArr must have an entry for every timer below countdown.
			this.headSprite.drawFrameAlt(6 + this.pathArr[this.timer], this.x, this.y,
					this.spawnX, 3, g);
		}
	}

	/**
	 * Draws state 63 with the same timing as state 66 but with row base startX * 3. With countdown
	 * 20, timer 19 gives frame 2.
	 */
	private void drawPose(GameGraphics g) {
		int i = 0;
		if (this.timer < 2) {
			i = 1;
		} else if (this.timer > this.countdown - 4) {
			i = 2 - (this.countdown - this.timer) / 2;
		}
		this.headSprite.drawFrameAlt(this.startX * 3 + i, this.x, this.y, this.spawnX, 3, g);
	}

}
