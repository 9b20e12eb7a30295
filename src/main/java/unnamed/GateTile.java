/*
 * Draws one map tile, with an optional overlay chosen by effectType, and swaps in a shared gate
 * image for two sprite ids while GameScreen.gateHidden is false. The overlay's blink timing reads
 * the global frame counter.
 */
package unnamed;

public final class GateTile extends ScreenSprite
{

	private static ImageLoader2 gateImage;
	private TiledSprite effectAnim;
	public byte effectType;
	private byte blinkState;

	public GateTile(short kind, short spriteId, int posX, int posY, int tint[][], byte flags)
	{
		super(kind, spriteId, posX, posY, tint, flags);
		// -1 means no overlay; drawMenu handles only 0 and 1.
		effectType = -1;
		blinkState = 0;
		kind2 = 0;
	}

	public final void setPosition2(int posX, int posY)
	{
		this.posX = posX;
		this.posY = posY;
		defensePower = posY;
	}

	public final void drawMenu(Painter g)
	{
		unnamed.SizeTracker sprite = currentInfo();
		if(effectType >= 0)
		{
			Painter gfx = g;
			GateTile obj = this;
			switch(effectType)
			{
			default:
				break;
			case 0: // '\0'
				// The overlay is created on first use, so it draws nothing on that call and
				// appears from the next frame.
				if(obj.effectAnim == null)
				{
					obj.effectAnim = new TiledSprite(391, 28, 13);
				} else
				{
					obj.effectAnim.drawFrame(0, obj.posX + obj.gold + 11, obj.posY + obj.bounceHeight + 14, 0, 3, gfx);
				}
				break;
			case 1: // '\001'
				if(obj.effectAnim == null)
				{
					obj.effectAnim = new TiledSprite(391, 28, 13);
					break;
				}
				// Blink cycle over 200 ticks: drawn every frame until tick 140, then only on ticks
				// 190 and 195, and back to steady drawing at tick 199.
				if(obj.blinkState == 0)
				{
					obj.effectAnim.drawFrame(0, obj.posX + obj.gold + 11, obj.posY + obj.bounceHeight + 14, 0, 3, gfx);
					if(unnamed.GameScreen2.frameTick % 200 == 140)
					{
						obj.blinkState = 1;
					}
				} else
				{
					if(unnamed.GameScreen2.frameTick % 200 == 190 || unnamed.GameScreen2.frameTick % 200 == 195)
					{
						obj.effectAnim.drawFrame(0, obj.posX + obj.gold + 11, obj.posY + obj.bounceHeight + 14, 0, 3, gfx);
					}
					if(unnamed.GameScreen2.frameTick % 200 == 199)
					{
						obj.blinkState = 0;
					}
				}
				break;
			}
		}
		if(!unnamed.GameScreen.gateHidden && (spriteId == 259 || spriteId == 263))
		{
			if(gateImage == null)
			{
				// Loaded once into a static field and shared by every GateTile.
				gateImage = unnamed.ImageLoader2.load("/bg/gate.png");
			}
			g.drawImage(gateImage, posX + gold, posY + bounceHeight, 0);
			// Returning here means gate ids never draw their cached sprite.
			return;
		}
		if(sprite.info != null)
		{
			g.drawImage(sprite.info, posX + gold, posY + bounceHeight, 0);
		}
	}

	public final unnamed.SizeTracker currentInfo()
	{
		return unnamed.SpriteCache.get(spriteId, unnamed.SpriteCache.defaultCache, (short)0);
	}
}
