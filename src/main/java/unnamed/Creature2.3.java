package unnamed;

public class Creature2 extends InterfaceRenderer
{
	public String name;
	public int posX;
	public int gold;
	public int posY;
	public int bounceHeight;
	public int bobOffset;
	public int shadowOffset;
	public short charId;
	public byte alignByte;
	public boolean dead;
	public ObjectList buffEffects;
	public ObjectList buffEffectsNew;
	public ObjectList effSpec;
	public Boat itemBag;
	public int facing;
	public static ImageLoader2 shadowImage;
	private static ImageLoader2 shadowImage2;
	private static ImageLoader2 shadowImage3;
	public byte ageByte;
	public int[] frameTable;
	public int[] effectSlots;
	public int[] itemSlots;
	public int animFrame2;
	private int frameIndex2;
	private int frameCounter;
	private int actionIndex;
	private int actionTick;
	public int barFrameCount;
	private int attackTick;
	private int haloRow;
	private int barCursor;
	private int effTimerB;
	private int cooldown2;
	private EffectLink linkedEffect;
	private SpriteSheet headSprite;
	private SpriteSheet barImage;
	private SpriteSheet auraImage;
	private SpriteSheet effect2;
	private SpriteSheet effect3;
	private int[][] animTable;
	private short defaultWeapon;
	private short defaultSlot;
	private short eff2Id;
	private short eff3Id;
	private int[] frontLayers;
	private int[] backLayers;
	private boolean flagA;
	private boolean flagB;
	private int counterA;
	private int counterB;
	private int counterD;
	public byte layer;
	private int healthLag;
	private int indexB;

	public Creature2()
	{
		name = "";
		shadowOffset = 0;
		buffEffects = new ObjectList("Mainobject.vecEffBuff");
		buffEffectsNew = new ObjectList("Mainobject.vecEffBuffNew");
		effSpec = new ObjectList("Mainobject.vecEffspec");
		frameTable = new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0 };
		effectSlots = new int[] { 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7 };
		itemSlots = new int[] { 8, 8, 10, 10, 10, 10 };
		// Built here but never stored.
		int[][] frameOffsets = new int[][] {
			{ 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 1, 1, 1, 1, 0, 0, 0, 0, 7, 7, 7, 7, 7, 7, 7, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 1, 1, 1, 1, 0, 0, 0, 0 }, 
			{ 0, 0, 27, 27, 27, 27, 27, 27, 28, 28, 28, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 29, 29, 29, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1 }, 
			{ 0, 0, 14, 14, 14, 13, 13, 13, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41, 39, 39, 39, 41, 41, 41 }
		};
		animFrame2 = 0;
		frameIndex2 = 0;
		frameCounter = 0;
		actionIndex = 0;
		actionTick = 0;
		barFrameCount = 0;
		attackTick = 0;
		haloRow = 0;
		barCursor = 0;
		effTimerB = 0;
		cooldown2 = 0;
		linkedEffect = null;
		headSprite = null;
		barImage = null;
		auraImage = null;
		effect2 = null;
		effect3 = null;
		animTable = new int[][] {
			{ 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0 }, 
			{ 0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0 }, 
			{ 0, 0, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 2, 2, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0 }, 
			{ 0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0 }, 
			{ 0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0 }
		};
		// These four ids hold -1 until assigned elsewhere.
		defaultWeapon = -1;
		defaultSlot = -1;
		eff2Id = -1;
		eff3Id = -1;
		frontLayers = new int[] { 1, 2, 0, 5, 4, 3, 6 };
		backLayers = new int[] { 1, 2, 3, 6, 0, 5, 4 };
		flagA = false;
		flagB = false;
		counterA = 0;
		counterB = 0;
		counterD = 2;
		layer = 0;
		healthLag = 0;
		indexB = 0;
	}

	public final void onMouseMove(final int mode, final int id)
	{
		switch (mode)
		{
			case 0:
			{
				// If any matching stage has state 2, it is selected at once and no menu opens,
				// even when earlier stages were already turned into buttons.
				ObjectList items = collectMatchingItems();
				ObjectList menuItems = new ObjectList();
				for (int i = 0; i < items.size(); i++)
				{
					QuestStage stage = (QuestStage) items.get(i);
					if (stage.state == 2)
					{
						GameScreen2.customScene.active = false;
						GameScreen2.customScene.target = null;
						stage.selectChapter(this.charId);
						return;
					}
					MenuButton button = new MenuButton(String.valueOf(stage.title) + ((stage.kind == 0) ? stage.getKindName() : ""), 1, stage.id, this);
					if (stage.chapterId == this.charId)
					{
						// For the creature's own chapter, the icon frame is state + 1, so state 0
						// shows frame 1.
						button.setIconImage(InterfaceRenderer.foodSet, 1, stage.state + 1, 3);
					}
					else if (stage.state == 2 && stage.nextChapterId == this.charId)
					{
						button.setIconImage(InterfaceRenderer.foodSet, 1, 2, 3);
					}
					menuItems.add(button);
				}
				GameScreen2.menuHost.showMenu(menuItems, 2, GameTextResources.menuTitle);
			}
			break;
			case 1:
			{
				QuestStage quest = QuestStage.findById((short) id);
				if (quest != null)
				{
					quest.selectChapter(this.charId);
					return;
				}
			}
			break;
			case 2:
			{
				// Cases 2 and 3 do the same thing, and so do cases 4 and 5.
				PacketSender.getInstance().sendTarget(this.charId);
				GameScreen2.customScene.active = false;
			}
			break;
			case 3:
			{
				PacketSender.getInstance().sendTarget(this.charId);
				GameScreen2.customScene.active = false;
			}
			break;
			case 4:
			{
				PacketSender.getInstance().sendAction(this.charId);
			}
			break;
			case 5:
			{
				PacketSender.getInstance().sendAction(this.charId);
			}
			break;
		}
	}

	public void drawMenu(final Painter painter)
	{
	}

	public void drawMenuOverlay(final Painter painter)
	{
	}

	public void drawSelected(final Painter painter)
	{
		painter.drawImage(InterfaceRenderer.noteIcon, this.posX, this.posY, 33);
		if (GameScreen.targetPlayer != null && this == GameScreen.targetPlayer)
		{
			byte style = this.alignByte;
			if (AutoPlayer.partyList.size() > 0)
			{
				for (int i = 0; i < AutoPlayer.partyList.size(); ++i)
				{
					ChatNotice member = (ChatNotice) AutoPlayer.partyList.get(i);
					if (member.name.compareTo(this.name) == 0)
					{
						style = 4;
						break;
					}
				}
			}
			// This check runs after the party-name check, so a match in partyIds gives style 6
			// even when the name already gave style 4.
			if (AutoPlayer.partyIds.length > 0)
			{
				for (int i = 0; i < AutoPlayer.partyIds.length; ++i)
				{
					if (this.charId == AutoPlayer.partyIds[i])
					{
						style = 6;
					}
				}
			}
			this.render(painter, style, 0);
		}
	}

	public final void drawShadow(final Painter painter, final int index)
	{
		if (GameScreen.screenMode == 0 && this == GameScreen.targetPlayer)
		{
			int offset = 2;
			if (this.facing == 2)
			{
				offset = -2;
			}
			// The frame cycles with slowTick; frameCount must not be zero, or the modulo throws.
			InterfaceRenderer.woodcuttingSet.drawFrame(GameScreen2.slowTick % InterfaceRenderer.woodcuttingSet.frameCount, this.posX + offset, this.posY, 0, 3, painter);
		}
	}

	public final void drawShadowAt(final Painter painter, final int x)
	{
		this.drawShadowImage(painter, x, this.posY);
	}

	public final void drawShadowImage(final Painter painter, final int x, final int y)
	{
		// Facing 2 moves the shadow 2 pixels left; any other facing moves it 2 pixels right.
		int offset = 2;
		if (this.facing == 2)
		{
			offset = -2;
		}
		painter.drawImage(shadowImage, x + offset, y, 3);
	}

	public final void drawEffects(final Painter painter, final int x, final int y)
	{
		this.drawBody(painter, x, y);
	}

	public final void drawShadowOfType(final Painter painter, final int x, final int y, final int index)
	{
		if (index == 0)
		{
			painter.drawImage(shadowImage, x, this.posY + y, 3);
		}
		else if (index == 1)
		{
			painter.drawImage(InterfaceRenderer.helpIcon, x, this.posY + y, 3);
		}
		else if (index == 2)
		{
			// Shadow types 2 and 3 are loaded the first time they are needed and kept in static
			// fields shared by all instances.
			if (Creature2.shadowImage2 == null)
			{
				Creature2.shadowImage2 = ImageLoader.loadImage("/shadow2.png");
			}
			painter.drawImage(Creature2.shadowImage2, x, this.posY + y, 3);
		}
		else if (index == 3)
		{
			// If loading shadow3 fails, the stack trace is printed and nothing is drawn; the load
			// is tried again on the next call because the field stays null.
			try
			{
				if (Creature2.shadowImage3 == null)
				{
					Creature2.shadowImage3 = ImageLoader.loadImage("/shadow3.png");
				}
				painter.drawImage(Creature2.shadowImage3, x, this.posY + y, 3);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if (index == 4)
		{
			// Type 4 draws the same 18x10 region twice, 9 pixels either side of x, with the right
			// copy using transform 2.
			painter.drawRegion(Creature2.shadowImage, 0, 0, 18, 10, 0, x - 9, this.posY + y, 3);
			painter.drawRegion(Creature2.shadowImage, 0, 0, 18, 10, 2, x + 9, this.posY + y, 3);
		}
	}

	public final void paint(final Painter painter, final int index)
	{
		this.drawShadow(painter, 0);
		int dY = this.posY - this.bounceHeight;
		// The draw order sets the overlap: shadow, then the boat's underside, then buffs and
		// particles flagged -1, then buffEffectsNew, then the body, then the paddles, and last the
		// remaining buffs and particles, which cover the body.
		if (this.isPlayerControlled() && this.itemBag != null && this.itemBag.charId == this.charId)
		{
			this.itemBag.drawEffects(painter);
			if (this.bounceHeight == 0)
			{
				// On the boat with no bounce, the body rides on bobOffset scaled down by ten; for
				// example, bobOffset 25 lifts it 2 pixels.
				dY = this.posY - this.bobOffset / 10;
			}
			this.itemBag.drawSprites(painter);
		}
		else if (!this.dead)
		{
			if (this.ageByte == 1)
			{
				this.drawShadowOfType(painter, this.posX - this.gold, this.shadowOffset, index);
			}
			else
			{
				this.drawShadowAt(painter, this.posX - this.gold);
			}
		}
		if (!this.dead)
		{
			// The body and all its effects are skipped while dead; only the shadow or boat parts
			// above can still draw.
			this.drawEffectsAt(painter, -1);
			this.drawLayerBelow(painter, this.posX - this.gold, dY);
			this.drawParticlesBase(painter);
			for (int i = 0; i < this.buffEffectsNew.size(); ++i)
			{
				MainBuff buff = (MainBuff) this.buffEffectsNew.get(i);
				if (buff.status != -1)
				{
					buff.draw(painter, this.posX - this.gold, dY);
				}
				buff.drawWithTarget(painter, this.posX - this.gold, dY, this);
			}
			this.drawBody(painter, this.posX - this.gold, dY);
		}
		// The paddles are drawn after the body so they overlap it.
		if (this.isPlayerControlled() && this.itemBag != null && this.itemBag.charId == this.charId)
		{
			this.itemBag.drawPaddles(painter);
		}
		if (!this.dead)
		{
			this.drawEffectsAt(painter, 0);
			this.drawLayerAbove(painter, this.posX - this.gold, dY);
			this.drawParticles(painter);
		}
	}

	/**
	 * This reduced paint draws only the shadow and the boat, never the body, buffs or particles,
	 * and always uses shadow type 0.
	 */
	public final void paintSimple(final Painter painter, final int index)
	{
		this.drawShadow(painter, 0);
		if (this.isPlayerControlled() && this.itemBag != null && this.itemBag.charId == this.charId)
		{
			this.itemBag.drawEffects(painter);
			this.itemBag.drawSprites(painter);
		}
		else if (!this.dead)
		{
			if (this.ageByte == 1)
			{
				this.drawShadowOfType(painter, this.posX - this.gold, this.shadowOffset, 0);
			}
			else
			{
				this.drawShadowAt(painter, this.posX - this.gold);
			}
		}
		if (this.isPlayerControlled() && this.itemBag != null && this.itemBag.charId == this.charId)
		{
			this.itemBag.drawPaddles(painter);
		}
	}

	/**
	 * Only buffs with status -1 draw here under the body; drawLayerAbove draws the rest, so each
	 * buff's draw runs once per paint.
	 */
	public final void drawLayerBelow(final Painter painter, final int x, final int y)
	{
		for (int i = 0; i < this.buffEffects.size(); ++i)
		{
			MainBuff buff = (MainBuff) this.buffEffects.get(i);
			if (buff.status == -1)
			{
				buff.draw(painter, x, y);
			}
		}
	}

	public final void drawLayerAbove(final Painter painter, final int x, final int y)
	{
		for (int i = 0; i < this.buffEffects.size(); ++i)
		{
			MainBuff buff = (MainBuff) this.buffEffects.get(i);
			if (buff.status != -1)
			{
				buff.draw(painter, x, y);
			}
			// drawWithTarget runs for every buff, whatever its status.
			buff.drawWithTarget(painter, x, y, this);
		}
	}

	public final void drawParticles(final Painter painter)
	{
		for (int i = 0; i < this.effSpec.size(); ++i)
		{
			Particle particle = (Particle) this.effSpec.get(i);
			if (particle.layerId != -1)
			{
				particle.drawParticle(painter);
			}
		}
	}

	/**
	 * Particles with layerId -1 draw under the body, and drawParticles draws the rest above it;
	 * drawAfter runs for every particle here, before the body.
	 */
	public final void drawParticlesBase(final Painter painter)
	{
		for (int i = 0; i < this.effSpec.size(); ++i)
		{
			Particle particle = (Particle) this.effSpec.get(i);
			if (particle.layerId == -1)
			{
				particle.drawParticle(painter);
			}
			particle.drawAfter(painter);
		}
	}
}
