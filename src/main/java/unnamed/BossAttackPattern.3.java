package unnamed;

public final class BossAttackPattern extends Mover
{
	private int[][] burstPattern;
	private int[] offsetX;
	private int[] offsetY;
	private int angle2;
	private int dx;
	private int cooldown;
	private int savedX;
	private Creature2 target3;
	private ObjectList projectiles;
	private ObjectList particles;

	private void setInitialAngle()
	{
		// The switch has no default, so a value outside 0-3 would leave angle2 unchanged.
		switch (MathUtils.nextBounded(4))
		{
		case 0:
			angle2 = 90;
			break;
		case 1:
			angle2 = 270;
			break;
		case 2:
			angle2 = 180;
			break;
		case 3:
			angle2 = 0;
			break;
		}

		// Speed must be set before dx and cooldown are derived from it below, and the step
		// counters restart from zero on each new angle.
		speed = 4096;
		stepX = 0;
		stepY = 0;
		tries = 0;
		// velocity components from the angle, in 10-bit fixed point
		dx = MathUtils.cos(angle2) * speed >> 10;
		cooldown = MathUtils.sin(angle2) * speed >> 10;
	}

	private void addTargetSprites()
	{
		headSprite = new TiledSprite(100, 15, 20);
		// Y is set before the loop because every trajectory starts from (x, y).
		y = target.posY - 55;

		if (target.mpShort == 58)
		{
			headSprite = new TiledSprite(366, 15, 20);
			y = target.posY - 80;
		}

		maxSpeed = 20;

		for (int i = 0; i < route.size(); i++)
		{
			ModelRecord m = (ModelRecord) route.get(i);

			if (m != null)
			{
				// Null records and unmatched sprite ids are skipped, so projectiles can hold fewer
				// entries than route.
				Creature2 c = Creature2.findBySpriteId((int) m.typeCode, m.flags);

				if (c != null)
				{
					Trajectory t = new Trajectory(x, y);
					computeViewportRect(c.posX - x, c.posY - c.bodyHeight / 2 - y, t, x, y, c.posX, c.posY - c.bodyHeight / 2);
					t.targetX = 0;

					// TargetX stays 0 when the creature is at or left of x, and becomes 2 only
					// when it is strictly right.
					if (c.posX > x)
					{
						t.targetX = 2;
					}

					projectiles.add(t);
				}
			}
		}
	}

	private void initLaunchFrames()
	{
		headSprite = new TiledSprite(356, 40, 80);
		bodySprite = new TiledSprite(183, 20, 54);
		limitY = target3.posY;
		scale = 22;
	}

	private void initBurstFrames()
	{
		scale = 20;
		y = target.posY;
		headSprite = new TiledSprite(200, 54, 70, 40, 52);
		target.dead = true;

		if (state == 235)
		{
			maxSpeed = 120;
			bodySprite = new TiledSprite(118, 62, 64);
		}
	}

	private void initTrailFrames()
	{
		headSprite = new TiledSprite(183, 20, 54);
		bodySprite = new TiledSprite(330, 46, 49);
		burstPattern = new int[][]
		{
			{-5, -15},
			{5, 15},
			{15, -5},
			{-15, 5},
			{-10, -10},
			{10, 10}
		};

		y = target.posY;
		scale = 18;
		maxSpeed = 24;

		if (state == 301)
		{
			// With flags = -1, savedX is x - 30 and the offset i is -30.
			savedX = x + 30 * flags;
			legSprite = new TiledSprite(416, 4);
			int i = savedX - x;
			// Division runs before multiplication. With bodyHeight 42, 42 / 4 * 3 gives 30, not
			// 31.
			Trajectory t = computeViewportRect(i, 0, new Trajectory(), x, y - target.bodyHeight / 4 * 3, minX, limitY);
			particles.add(t);
			t = computeViewportRect(i, 0, new Trajectory(), x, y - target.bodyHeight / 2, minX, limitY);
			particles.add(t);
		}
	}

	private void initRisingFrames()
	{
		headSprite = new TiledSprite(118, 62, 64);

		if (state == 244)
		{
			bodySprite = new TiledSprite(138, 62, 64);
		}

		scale = 30;
		GameScreen.addEffect((short) 30, (byte) 0, x + 10, target.posY - target.bodyHeight / 2, 600, side, owner);
		GameScreen.addEffect((short) 30, (byte) 0, x - 10, target.posY - target.bodyHeight / 2, 600, side, owner);
		y = target.posY;
	}

	private void initFallingFrames()
	{
		headSprite = new TiledSprite(310, 73, 59);
		bodySprite = new TiledSprite(311, 149, 179);
		GameScreen.addEffect((short) 30, (byte) 0, x + 10, target.posY - target.bodyHeight / 2, 400, side, owner);
		GameScreen.addEffect((short) 30, (byte) 0, x - 10, target.posY - target.bodyHeight / 2, 400, side, owner);
		scale = 50;

		if (target == GameScreen.hud)
		{
			scale = 70;
		}
	}

	private void initBlastFrames()
	{
		headSprite = new TiledSprite(274, 23, 74, 3);
		startX = 0;
		stepX = flags * 12;
		// X is shifted only after the effect is placed, so the effect uses the unshifted position.
		savedX = x;
		GameScreen.addEffect((short) 30, (byte) 0, x + flags * 20, target.posY - target.bodyHeight / 2, 400, side, owner);
		x = savedX - flags * 24;
		scale = 20;

		if (target.buffEffects != null)
		{
			// The first matching buff decides startX, which is 1 for 2040 or 2064 and 3 for 2061.
			// With no match it stays 0 and the 23-entry path is used.
			for (int i = 0; i < target.buffEffects.size(); i++)
			{
				MainBuff b = (MainBuff) target.buffEffects.get(i);

				if ((b.buffId == 2040) || (b.buffId == 2064))
				{
					bodySprite = new TiledSprite(273, 24, 24, 4);
					startX = 1;
					break;
				}
				else if (b.buffId == 2061)
				{
					bodySprite = new TiledSprite(273, 24, 24, 4);
					startX = 3;
					break;
				}
			}
		}

		if (startX == 0)
		{
			path = new int[]
			{
				1,
				0,
				1,
				0,
				1,
				0,
				0,
				1,
				1,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2,
				2
			};
		}
		else
		{
			path = new int[]
			{
				1,
				0,
				1,
				0,
				1,
				0,
				0,
				1,
				2,
				2,
				3,
				3,
				4,
				4,
				4,
				4,
				4,
				4,
				4,
				4
			};
		}

		if (state == 242)
		{
			// The startX chosen above is passed on as the effect's variant byte.
			GameScreen.addEffect((short) 147, (byte) startX, x + flags * 120, target.posY - target.bodyHeight / 2, 400, side, owner);
		}
	}

	private void initIdleFrames()
	{
		headSprite = new TiledSprite(100, 15, 20);
		maxSpeed = 20;
		y = target.posY - 55;
		computeViewport(minX - x, limitY - y, null);
	}

	private void initLandingFrames()
	{
		headSprite = new TiledSprite(118, 62, 64, 47, 48);
		limitY = target3.posY + 5;
		priority = 2;
		scale = 8;
	}

	private void initHoverFrames()
	{
		maxSpeed = 16;
		headSprite = new TiledSprite(213, 15, 15);
		computeViewport(minX - x, limitY - y, null);
	}

	/**
	 * OffsetX and offsetY need at least four entries, indexes 0 to 3.
	 */
	private void draw(Painter p)
	{
		if (!paused)
		{
			if (state == 1999)
			{
				headSprite.drawFrame(baseHeight, x + offsetX[0], y + offsetY[0], 0, 33, p);
			}

			legSprite.drawFrame(baseHeight, x, y, 0, 33, p);
			bodySprite.drawFrame(baseHeight, x + offsetX[1], y + offsetY[1], 0, 33, p);
		}

		if (!attacking && (state == 1999))
		{
			headSprite.drawFrame(dirX, x + offsetX[2], y + offsetY[2], 0, 33, p);
		}

		if (!dead)
		{
			bodySprite.drawFrame(dirY, x + offsetX[3], y + offsetY[3], 0, 33, p);
		}
	}
}
