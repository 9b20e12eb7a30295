/*
 * An inventory entry of kind 5 and subtype 2 that takes its text as its name, collects StatLine
 * info rows through addFlaggedLine, and draws a count label over the base item. getItem fetches
 * its sprite from SpriteCache and returns null if that throws.
 */
package unnamed;

public final class NpcChat
  extends InventoryItem
{
  public NpcChat(byte paramByte, short paramShort, String paramString)
  {
    super((byte)5, paramShort, paramShort, paramString, (byte)0);
    this.subType = 2;
    this.sortKey = 1;
    this.name = paramString;
  }
  
  public final void addFlaggedLine(String paramString, byte paramByte1, byte paramByte2)
  {
    this.infoList.add(new StatLine(-1, 0, paramString, paramByte1, paramByte2));
  }
  
  public final void drawItem(Painter paramPainter, int paramInt1, int paramInt2, int paramInt3)
  {
    super.drawItem(paramPainter, paramInt1, paramInt2, paramInt3);
    drawCountLabel(paramPainter, paramInt1, paramInt2, paramInt3);
  }
  
  public final SizeTracker getItem()
  {
    SizeTracker localObject = null;
    try
    {
      localObject = SpriteCache.get(this.itemId, SpriteCache.kind5Sprites, (short)6000);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localObject;
  }
}
