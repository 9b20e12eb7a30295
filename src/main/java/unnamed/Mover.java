/*
 * Holds movement state for an animated object: position, per-step velocity, step budget, heading
 * and speed. computeViewport and computeViewportRect split a displacement into equal steps for
 * move or a Trajectory. steerToward instead turns and accelerates each call toward a Creature2
 * until close or out of tries. applyStance and setStance push knockback and bounce values onto a
 * creature. drawSprite and getRangeIndex read three fixed 24-entry tables filled in the
 * constructor.
 */
package unnamed;

public class Mover
{
	public int state;
	public int targetX;
	public int scale;
	public int x;
	public int y;
	public int minX;
	public int limitY;
	public int frame;
	public int startX;
	public int maxSpeed;
	public int stepX;
	public int stepY;
	public int accelX;
	public int accelY;
	public int boundsLeft;
	public int boundsTop;
	public int flags;
	public int baseWidth;
	public int baseHeight;
	public int dirX;
	public int dirY;
	public int frameIndex;
	public int frameCount;
	public int animTimer;
	public byte facing;
	public int targetAngle;
	public int turnRate;
	public short stepCount;
	public byte side;
	public int timeLeft;
	public int delay;
	public long startTime;
	public int path[];
	public boolean active;
	public boolean visible;
	public boolean enabled;
	public TiledSprite headSprite;
	public TiledSprite bodySprite;
	public TiledSprite legSprite;
	public TiledSprite shadowSprite;
	public TiledSprite effectSprite;
	public boolean paused;
	public boolean attacking;
	public boolean dead;
	public long lastTime;
	public long timeout;
	public long totalTime;
	public Creature2 target;
	public Creature2 owner;
	public boolean locked;
	public byte priority;
	public ObjectList route;
	public int tries;
	public int angle;
	public int deltaX;
	public int deltaY;
	public int speed;
	private int rangeLevels[];
	private int damageScale[];
	private int rangeByStep[];
	/**
	 * Each of the three tables has 24 entries; drawSprite and getRangeIndex index them directly.
	 */
	public Mover()
	{
		state = 0;
		facing = 0;
		timeLeft = 0;
		enabled = false;
		paused = false;
		attacking = false;
		dead = false;
		priority = 1;
		tries = 0;
		flags = 0;
		int ai[] = new int[24];
		ai[2] = 2;
		ai[3] = 1;
		ai[4] = 1;
		ai[5] = 2;
		ai[8] = 2;
		ai[9] = 1;
		ai[10] = 1;
		ai[11] = 2;
		ai[14] = 2;
		ai[15] = 1;
		ai[16] = 1;
		ai[17] = 2;
		ai[20] = 2;
		ai[21] = 1;
		ai[22] = 1;
		ai[23] = 2;
		rangeLevels = ai;
		ai = new int[24];
		ai[0] = 2;
		ai[1] = 2;
		ai[2] = 3;
		ai[3] = 3;
		ai[4] = 3;
		ai[5] = 4;
		ai[6] = 5;
		ai[7] = 5;
		ai[8] = 5;
		ai[9] = 5;
		ai[10] = 5;
		ai[11] = 1;
		ai[17] = 7;
		ai[18] = 6;
		ai[19] = 6;
		ai[20] = 6;
		ai[21] = 6;
		ai[22] = 6;
		ai[23] = 2;
		damageScale = ai;
		ai = new int[24];
		ai[0] = 12;
		ai[1] = 11;
		ai[2] = 10;
		ai[3] = 9;
		ai[4] = 8;
		ai[5] = 7;
		ai[6] = 6;
		ai[7] = 5;
		ai[8] = 4;
		ai[9] = 3;
		ai[10] = 2;
		ai[11] = 1;
		ai[13] = 23;
		ai[14] = 22;
		ai[15] = 21;
		ai[16] = 20;
		ai[17] = 19;
		ai[18] = 18;
		ai[19] = 17;
		ai[20] = 16;
		ai[21] = 15;
		ai[22] = 14;
		ai[23] = 13;
		rangeByStep = ai;
	}

	public void paint(Painter g)
	{
	}

	public void paintAt(Painter g, int i, int j)
	{
	}

	public boolean isDone()
	{
		return true;
	}

	/**
	 * Advances one step using stepX and stepY, which computeViewport sets when given no
	 * Trajectory.
	 */
	public void move()
	{
		frame++;
		x += stepX;
		y += stepY;
	}

	public void setRoute(ObjectList vector)
	{
	}

	public final Trajectory computeViewport(int i, int j, Trajectory move)
	{
		// Zero components become 1, so the step count and per-step values are always defined. The
		// step count is at least 1, which keeps the division by k safe.
		if(j == 0)
		{
			j = 1;
		}
		if(i == 0)
		{
			i = 1;
		}
		int k;
		if((k = Creature2.distance(i, j) / maxSpeed) == 0)
		{
			k = 1;
		}
		int l = i / k;
		int i1 = j / k;
		// Each per-step value is clamped to the whole displacement on that axis. Example: if
		// distance gives 100 and maxSpeed is 20, k is 5, so a 100-by-1 move gives steps of 20 and
		// 0.
		if(MathUtils.abs(l) > MathUtils.abs(i))
		{
			l = i;
		}
		if(MathUtils.abs(i1) > MathUtils.abs(j))
		{
			i1 = j;
		}
		// With a Trajectory, the values go into it, starting from the current x, y and minX,
		// limitY, and it is returned. Without one, they go into scale, stepX and stepY, and null
		// is returned.
		if(move != null)
		{
			move.x = x;
			move.y = y;
			move.velocityX = l;
			move.velocityY = i1;
			move.accelX = minX;
			move.accelY = limitY;
			move.targetY = k;
		} else
		{
			scale = k;
			stepX = l;
			stepY = i1;
		}
		return move;
	}

	/**
	 * Same split as computeViewport, but the start position and the two accel fields come from k,
	 * l, i1 and j1.
	 */
	public final Trajectory computeViewportRect(int i, int j, Trajectory move, int k, int l, int i1, int j1)
	{
		if(j == 0)
		{
			j = 1;
		}
		if(i == 0)
		{
			i = 1;
		}
		int k1;
		if((k1 = Creature2.distance(i, j) / maxSpeed) == 0)
		{
			k1 = 1;
		}
		int l1 = i / k1;
		int i2 = j / k1;
		if(MathUtils.abs(l1) > MathUtils.abs(i))
		{
			l1 = i;
		}
		if(MathUtils.abs(i2) > MathUtils.abs(j))
		{
			i2 = j;
		}
		if(move != null)
		{
			move.x = k;
			move.y = l;
			move.velocityX = l1;
			move.velocityY = i2;
			move.accelX = i1;
			move.accelY = j1;
			move.targetY = k1;
		} else
		{
			scale = k1;
			stepX = l1;
			stepY = i2;
		}
		return move;
	}

	public final boolean steerToward(Creature2 pet, int i)
	{
		if(pet == null)
		{
			onArrive();
			return true;
		}
		int j = pet.posX - x;
		// Aims at the target's vertical middle, posY minus half bodyHeight.
		int k = pet.posY - (pet.bodyHeight >> 1) - y;
		tries++;
		// Arrives when both axis gaps are under maxSpeed/1000, or after more calls than scale
		// allows, so scale caps the chase length.
		if(((MathUtils.abs(j) < maxSpeed / 1000) & (MathUtils.abs(k) < maxSpeed / 1000)) || tries > scale)
		{
			onArrive();
			return true;
		}
		int l;
		// The heading changes only when the target is within 90 degrees of it, or farther than 64
		// units (4096 is 64 squared). It then turns at most 15 degrees, taking the shorter way
		// around.
		if(MathUtils.abs((l = MathUtils.atan2(j, k)) - angle) < 90 || j * j + k * k > 4096)
		{
			if(MathUtils.abs(l - angle) < 15)
			{
				angle = l;
			} else
			if(l - angle >= 0 && l - angle < 180 || l - angle < -180)
			{
				angle = MathUtils.normalizeAngle(angle + 15);
			} else
			{
				angle = MathUtils.normalizeAngle(angle - 15);
			}
		}
		// Speed rises by 2048 per call until it reaches maxSpeed and may end up to 2047 above it.
		// The two 10-bit shifts take the fixed-point velocity down to whole position units.
		if(speed < maxSpeed)
		{
			speed += 2048;
		}
		deltaX = speed * MathUtils.cos(angle) >> 10;
		deltaY = speed * MathUtils.sin(angle) >> 10;
		l = deltaX >> 10;
		x += l;
		l = deltaY >> 10;
		y += l;
		return false;
	}

	public void onStart()
	{
	}

	public void onArrive()
	{
	}

	public final void applyStance(int i, Creature2 pet)
	{
		// Does nothing for a null creature or one whose canAct returns true.
		if(pet == null || pet.canAct())
		{
			return;
		}
		if(i == -1)
		{
			pet.dropRate = 0;
		}
		// Stances 0, 1 and 2 give bounce heights 12, 16 and 20, set only if none is active.
		// Stances 1 and 2 add a sideways drift of 4 or 6, negative when side is 0. Stance -1 just
		// clears the drift.
		if(i == 0)
		{
			if(pet.bounceHeight == 0)
			{
				pet.bounceHeight = 12;
			}
		} else
		if(i == 1)
		{
			if(side == 0)
			{
				pet.dropRate = -4;
			} else
			{
				pet.dropRate = 4;
			}
			if(pet.bounceHeight == 0)
			{
				pet.bounceHeight = 16;
			}
		} else
		if(i == 2)
		{
			if(side == 0)
			{
				pet.dropRate = -6;
			} else
			{
				pet.dropRate = 6;
			}
			if(pet.bounceHeight == 0)
			{
				pet.bounceHeight = 20;
			}
		}
		if(GameMap.pathMode == 4)
		{
			pet.dropRate = 0;
		}
		if(pet.ageByte == 1 && (pet.getSubtype() == 9 || pet.getSubtype() == 8 || pet.getSubtype() == 19))
		{
			pet.dropRate = 0;
		}
		// The stance holds only when the creature is in neither state 4 nor state 2 and its
		// direction is positive. Otherwise both the drift and the bounce are cleared.
		if(pet.state != 4 && pet.state != 2 && pet.direction > 0)
		{
			pet.state = 3;
			pet.frameIndex = 0;
			pet.stopMoving();
		} else
		{
			pet.dropRate = 0;
			pet.bounceHeight = 0;
		}
	}

	/**
	 * Unlike applyStance, it overwrites bounceHeight even when one is already set.
	 */
	public static void setStance(int i, Creature2 pet)
	{
		if(pet == null || pet.canAct())
		{
			return;
		}
		pet.bounceHeight = i;
		if(pet.state != 4 && pet.state != 2)
		{
			pet.state = 3;
			pet.frameIndex = 0;
		}
	}

	/**
	 * i must be 0 to 23. It chooses both the frame from rangeLevels and the fourth drawFrame
	 * argument from damageScale.
	 */
	public final void drawSprite(Painter g, TiledSprite sprite, int i, int j, int k)
	{
		sprite.drawFrame(rangeLevels[i], j, k, damageScale[i], 3, g);
	}

	public final int getRangeIndex(int i)
	{
		int j;
		// Angles of 15 or below and above 345 map to 12. Otherwise each 15-degree band adds a
		// step: 30 gives step 2, and 345 gives step 23, which is then looked up in rangeByStep.
		if(i > 15 && i <= 345)
		{
			if((j = (i - 15) / 15 + 1) > 24)
			{
				j = 24;
			}
			j = rangeByStep[j];
		} else
		{
			j = 12;
		}
		return j;
	}

	/**
	 * side becomes 2 when x is left of minX, otherwise 0; applyStance treats any nonzero side as
	 * positive drift.
	 */
	public final void updateSide()
	{
		side = 0;
		if(x < minX)
		{
			side = 2;
		}
	}
}
