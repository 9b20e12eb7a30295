/*
 * Holds one tile map and the objects placed on it. loadTiles reads the grid into tile ids and
 * per-cell walk flags. loadObjects then fills six shared draw layers, and it must run second
 * because markBlocked writes into those walk flags. Object definitions live in the static
 * itemTable, filled by loadItemTable or loadSingleItem. A missing definition gets an inactive
 * placeholder and a server request, and updateMovingObjects places those waiting objects once
 * their definition is active. render draws the visible window from two lazily loaded sprite
 * sheets, and findPath searches a scratch grid rebuilt from the walk flags.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class GameMap
{

    public static ObjectList vecPointChange = new ObjectList("Loadmap.vecPointChange");

	/**
	 * Definitions keyed by the decimal string of their type id, so type 7 is stored under "7".
	 * loadItemDef also inserts inactive placeholders here.
	 */
	public static PropertyTable itemTable = new PropertyTable();
	
	/**
	 * One list per definition targetId, shared by every GameMap. loadObjects clears them, refills
	 * them and sorts each with MathUtils.sortByPriority.
	 */
	public static ObjectList layers[] = new ObjectList[6];
		
	/**
	 * Objects whose definition had targetId -1 when placed. updateMovingObjects rebuilds them and
	 * moves them onto a layer once their definition is active.
	 */
	private static ObjectList movingObjects = new ObjectList();
	
	public static int stepValues[] = { 5, 4, 1, 0 };
	
	// Map tiles
    public static byte levelRanges[]; // rangeStart, blockThreshold
    /**
     * isPeaceful returns true when currentId appears in this array.
     */
    public static short blockedIds[];
    public static short tileTable[][];

    public int currentId;
    public int mapWidth;
    public int mapHeight;
    /**
     * Pixel width minus screen width, which is the largest camera x. getWalkFlag adds the screen
     * width back to get pixelWidth as its x bound.
     */
    public int viewOffsetX;
    public int viewOffsetY;
    /**
     * Cell count, width times height, which getWalkFlag compares against a computed index.
     */
    private int tileCount;
    /**
     * Tiles that fit across the screen plus one, fixed at construction. render widens it by a
     * further margin.
     */
    public int viewTilesX;
    public int viewTilesY;
    public int pixelWidth;
    public int pixelHeight;
    public int pendingCount;
    
    /**
     * Id of the map whose sheets are cached. Starting at -1 means the first loadTiles always
     * counts as a map change.
     */
    public static int mapId = -1;
    /**
     * Tile edge in pixels. markArea, markBlocked callers and the creature blocking in
     * findPathInternal use the literal 24 instead, so both must change together.
     */
    public static int tileSize = 24;
    /**
     * Raw tile ids, row-major at y*mapWidth+x. render subtracts one, so a stored 0 draws nothing.
     */
    private int tileIds[];
    /**
     * Per cell: 0 walkable, 2 for ids in [rangeStart, blockThreshold), 1 blocked. findPathInternal
     * also treats -1 as blocked.
     */
    public int walkFlags[];
    /**
     * Scratch grid indexed [x][y], transposed from walkFlags. In findPathInternal -1 is blocked, 0
     * unvisited, 1 the start and 2 or more the step cost.
     */
    private byte pathGrid[][];
    /**
     * Sheet loaded with argument 20, which holds the ordinary tiles. Null or empty info makes
     * render reload it.
     */
    private static SizeTracker primaryImage;
    /**
     * Sheet loaded with argument 70, which holds the alternate frames drawn for animated tiles. It
     * is not requested in low graphics.
     */
    private static SizeTracker secondaryImage;
    
    public static int animCounterA = 0;
    public static int animCounterB = 0;
    public static int animCounterC = 0;
    
    /**
     * getNextLevel returns this plus one.
     */
    public static byte mapLevel = 0;
    /**
     * When 4, findPathInternal also blocks the areas around other players.
     */
    public static byte pathMode = 0;
    public static byte unusedByteA;
    public static byte unusedByteB;
	
	/**
	 * Default names, replaced wholesale by loadStringTable and read through getString.
	 */
	private static String nameTable[] = { "aa", "bb", "cc", "dd", "ee", "ff" };
	public static String stringTable[];

    public static boolean loaded = true;

    /**
     * Copied from levelRanges for the current map in loadTiles. Ids from rangeStart up to, but not
     * including, blockThreshold are the animated walkable tiles.
     */
    private int blockThreshold;
    private int rangeStart;
    /**
     * Counts definition requests. The first miss jumps it to 1000 and then increments it, so it
     * reads 1001 after one request, and nothing here resets it.
     */
    public static int loadCount = 0;
    
    /**
     * findPathInternal sets both to 0 before subtracting them, so they leave coordinates
     * unchanged.
     */
    private int offsetX;
    private int offsetY;
    
    public GameMap()
    {
        // With a 240-pixel screen this gives 240/24+1 = 11 tiles.
        viewTilesX = GameCanvas.screenWidth / tileSize + 1;
        viewTilesY = GameCanvas.screenHeight / tileSize + 1;
        
        // The layers are static, so each new GameMap replaces the lists seen by every instance.
        for (int i = 0; i < layers.length; ++i)
        {
        	layers[i] = new ObjectList();
        }
    }

    /**
     * Layout: byte width, byte height, byte map id, then one byte per cell in row-major order.
     * readByte is signed, so every value lies in -128..127.
     */
    public final void loadTiles(byte map[])
    {
        try
        {
            ByteArrayInputStream byteArray = new ByteArrayInputStream(map);
            DataInputStream dataStream = new DataInputStream(byteArray);
            mapWidth = dataStream.readByte();
            mapHeight = dataStream.readByte();
            
            // The local shadows the static field, so the comparison below is between the stored id
            // and the newly read one.
            byte mapId = dataStream.readByte();
            // Only a change of map id resets the cached sheets. render reloads the sheets lazily.
            if (GameMap.mapId != mapId)
            {
                GameMap.mapId = mapId;
                primaryImage = null;
                secondaryImage = null;

                // Loaded eagerly here. render still reloads it if the sheet is not ready when
                // drawing starts.
                SpriteCache.loadSprite((short) GameMap.mapId, (short) 20);

                // Map ids 11 and 14 select fallbackMode 1 and every other map selects 0.
                // ImageLoader2.reload runs only when the mode actually changes.
                if (GameMap.mapId == 11 || GameMap.mapId == 14)
                {
                	if (WorldLoader.fallbackMode != 1)
                	{
                		WorldLoader.fallbackMode = 1;
                		ImageLoader2.reload();
                	}
                	
                    WorldLoader.fallbackMode = 1;
                }
                else
                {
                	if (WorldLoader.fallbackMode != 0)
                	{
                		WorldLoader.fallbackMode = 0;
                		ImageLoader2.reload();
                	}
                	
                    WorldLoader.fallbackMode = 0;
                }
            }

            // Map 3 reads levelRanges[6] as rangeStart and levelRanges[7] as blockThreshold. An id
            // past the array throws, and the catch ends the load with the grids left unallocated.
            rangeStart = levelRanges[GameMap.mapId << 1];
            blockThreshold = levelRanges[(GameMap.mapId << 1) + 1];

            pixelWidth = mapWidth * tileSize;
            pixelHeight = mapHeight * tileSize;
            viewOffsetX = pixelWidth - GameCanvas.screenWidth;
            viewOffsetY = pixelHeight - GameCanvas.screenHeight;
            // Hands the camera the largest offsets and the HUD position relative to the screen
            // centre.
            GameScreen3.sharedTimer.follow(viewOffsetX, viewOffsetY, GameScreen.hud.posX - GameCanvas.centerX, GameScreen.hud.posY - GameCanvas.centerY);

            int count = mapWidth * mapHeight;
            tileIds = new int[count];
            walkFlags = new int[count];
            // Columns are allocated per x so that pathGrid can be indexed [x][y].
            pathGrid = new byte[mapWidth][];
            
            for (int i = 0; i < mapWidth; i++)
            {
            	pathGrid[i] = new byte[mapHeight];
            }

            tileCount = mapWidth * mapHeight;
            for (int i = 0; i < mapWidth * mapHeight; i++)
            {
                int tid = dataStream.readByte();
                tileIds[i] = tid;

                // With rangeStart 30 and blockThreshold 40, id 35 gives flag 2, id 5 gives 0, and
                // ids 0 or 45 give 1.
                if (tid < blockThreshold && tid != 0)
                {
                    if (tid >= rangeStart)
                    {
                        walkFlags[i] = 2;
                    }
                    else
                    {
                        walkFlags[i] = 0;
                    }
                }
                else
                {
                    walkFlags[i] = 1; // blocked
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Layout: a short object count, then per object a short type id and short tile x and y. When
     * not in low graphics, a short count of animation entries follows, each holding two
     * byte-length-prefixed strings. loadTiles must already have run, since walk flags are written
     * here.
     */
    public final void loadObjects(byte map[])
    {
    	int layer;
    	
    	for (layer = 0; layer < layers.length; ++layer)
    	{
    		layers[layer].clear();
    	}
    	movingObjects.clear();
    	
        try
        {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(map);
            DataInputStream dataStream = new DataInputStream(byteStream);

            short mapMobCount = dataStream.readShort();

            for (int i = 0; i < mapMobCount; i++)
            {
            	short spriteNum;
            	
                spriteNum = dataStream.readShort();
                ScreenSprite c;
                if ((c = loadItemDef(spriteNum)) == null)
                {
                    // The two coordinate shorts are still consumed so that the next record stays
                    // aligned.
                    dataStream.readShort();
                    dataStream.readShort();
                }
                else
                {
                	final short px, py;
						
					px = dataStream.readShort();
					py = dataStream.readShort();
                    // In low graphics only targetId 2, objects that block cells, and inactive
                    // definitions still waiting on the server are kept.
                    if (!GameScreen2.isLowGraphics() || c.targetId == 2 || c.pathPoints.length > 0 || !c.active)
                    {
                    	final GateTile newObj;
						
                        newObj = new GateTile(c.typeId, c.spriteId, c.spawnA, c.spawnB, c.pathPoints, c.targetId);
                        if (c.spriteId == 312)
                        {
                            newObj.effectType = 0;
                            // i is the object's index in the stream, so every fourth object with
                            // this sprite gets effect 1.
                            if (i % 4 == 0)
                            {
                                newObj.effectType = 1;
                            }
                        }
                        
                        // Marks the cells under the object's path points as blocked, relative to
                        // its tile.
                        markBlocked(px, py, c.pathPoints);
                        // Tile coordinates become pixels: tile (3,5) is placed at (72,120).
                        newObj.setPosition2(px * GameMap.tileSize, py * GameMap.tileSize);
                        // A -1 target sends the object to the waiting list until its definition
                        // arrives. Otherwise it is initialised and added to the layer its targetId
                        // names.
                        if (c.targetId == -1)
                        {
                            movingObjects.add(newObj);
                        }
                        else
                        {
                            newObj.currentInfo();
                            
                            // Objects with targetId 6 are built and block cells but join no layer.
                            if (c.targetId != 6)
                            {
                            	layers[c.targetId].add(newObj);
                            }
                        }
                    }
                }
            }
            
            // In low graphics this section is never read.
            if (!GameScreen2.isLowGraphics() && (mapMobCount = dataStream.readShort()) > 0)
            {
            	byte length;
            	
                for (int i = 0; i < mapMobCount; i++)
                {
                	String animName, animPlay;
                	
                	length = dataStream.readByte();
                	animName = "";
                	for (int c = 0; c < length; ++c)
                	{
                		// Each byte becomes one char, so names are stored one byte per character.
                		animName = new StringBuffer(String.valueOf(animName)).append((char)dataStream.readByte()).toString();
                	}
                	length = dataStream.readByte();
                	animPlay = "";
                	for (int c = 0; c < length; ++c)
                	{
                		animPlay = new StringBuffer(String.valueOf(animPlay)).append((char)dataStream.readByte()).toString();
                	}
                	
                    layers[3].add(GameScreen.createEntry(animName, animPlay));
                }
            }
            
            // Sorting after every add means each layer is ordered once per load.
            for (layer = 0; layer < layers.length; ++layer)
            {
            	MathUtils.sortByPriority(layers[layer]);
            }
            
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Draws only the tiles under the camera. The window starts one tile before the camera and ends
     * two tiles past the screen width, clamped to the map.
     */
    public final void render(Painter painter)
    {
        // Camera x of 100 gives 100/24-1 = 3, and with viewTilesX 11 the end is 3+11+2 = 16 before
        // clamping.
        int startTileX = GameScreen3.sharedTimer.posX / tileSize - 1;
        int startTileY = GameScreen3.sharedTimer.posY / tileSize - 1;

        if (startTileX < 0)
        {
            startTileX = 0;
        }

        if (startTileY < 0)
        {
            startTileY = 0;
        }
        
        int endTileX = startTileX + viewTilesX + 2;
        int endTileY = startTileY + viewTilesY + 2;

        if (endTileX > mapWidth)
        {
            endTileX = mapWidth;
        }

        if (endTileY > mapHeight)
        {
            endTileY = mapHeight;
        }

        if ((secondaryImage == null || secondaryImage.info == null) && !GameScreen2.lowGraphics)
        {
            secondaryImage = SpriteCache.loadSprite((short) mapId, (short) 70);
        }

        // Until the main sheet is ready, the screen area is filled with one colour and no tiles
        // are drawn. The next frame tries again.
        if (primaryImage == null || primaryImage.info == null)
        {
            primaryImage = SpriteCache.loadSprite((short) mapId, (short) 20);
            painter.setColor(-1331884);
            painter.fillRect(GameScreen3.sharedTimer.posX, GameScreen3.sharedTimer.posY, GameCanvas.screenWidth, GameCanvas.screenHeight);
            return;
        }

        for (int tileX = startTileX; tileX < endTileX; tileX++)
        {
            for (int tileY = startTileY; tileY < endTileY; tileY++)
            {
                // Row-major like tileIds. Only the upper bound is checked because startTileX and
                // startTileY are clamped at 0.
                int index = tileY * mapWidth + tileX;

                if (index < tileIds.length)
                {
                    int tid = tileIds[index] - 1;
                    int offset = 0;

                    // On map 3, tiles 35 to 37 show a frame from the secondary sheet during ticks
                    // 0 to 6 of every 14. Every other 14-tick cycle adds 3 to pick the next frame
                    // set. During ticks 7 to 13 they fall through to the primary sheet.
                    if (!GameScreen2.lowGraphics && mapId == 3 && tid >= 35 && tid <= 37 && GameScreen2.frameTick % 14 < 7)
                    {
                        if (GameScreen2.frameTick / 14 % 2 == 0)
                        {
                            offset = 3;
                        }

                        if (secondaryImage != null && secondaryImage.info != null)
                        {
                            // Sheets are ten tiles tall: frame n sits at x = n/10 tiles and y =
                            // n%10 tiles. Tile 36 with offset 3 gives n = 4, drawn from (0, 96).
                            painter.drawRegion(secondaryImage.info, ((offset + tid) - 35) / 10 * tileSize, ((offset + tid) - 35) % 10 * tileSize, tileSize, tileSize, 0, tileX * tileSize, tileY * tileSize, 0);
                        }
                    }
                    else if (!GameScreen2.lowGraphics && tid >= rangeStart - 1 && tid < blockThreshold - 1 && GameScreen2.frameTick % 14 < 7 && mapId != 3)
                    {
                        if (GameScreen2.frameTick / 14 % 2 == 0)
                        {
                            offset = blockThreshold - rangeStart;
                        }

                        if (secondaryImage != null && secondaryImage.info != null)
                        {
                            painter.drawRegion(secondaryImage.info, (offset + tid - (rangeStart - 1)) / 10 * tileSize, (offset + tid - (rangeStart - 1)) % 10 * tileSize, tileSize, tileSize, 0, tileX * tileSize, tileY * tileSize, 0);
                        }
                    }
                    else if (tid >= 0 && primaryImage != null && primaryImage.info != null)
                    {
                        // Tile 23 is copied from (48, 72) of the primary sheet.
                        painter.drawRegion(primaryImage.info, tid / 10 * tileSize, tid % 10 * tileSize, tileSize, tileSize, 0, tileX * tileSize, tileY * tileSize, 0);
                    }
                }
            }
        }
    }

    /**
     * Takes pixel coordinates. Anything left of or above the map, or at or past pixelWidth or
     * pixelHeight, reports 1. Inside, with mapWidth 20, pixel (50, 30) reads cell 2+1*20 = 22.
     */
    public final int getWalkFlag(int x, int y)
    {
        int index = x / tileSize + (y / tileSize) * mapWidth;

        if (index > tileCount || x < 0 || x >= viewOffsetX + GameCanvas.screenWidth || y < 0 || y >= viewOffsetY + GameCanvas.screenHeight)
        {
            return 1; // block off the screen
        }

        return walkFlags[index];
    }

    /**
     * Same index as getWalkFlag but without bounds checks, so off-map pixels give indexes outside
     * the grid.
     */
    public final int getTileIndex(int x, int y)
    {
        return x / tileSize + (y / tileSize) * mapWidth;
    }

    /**
     * A miss stores an inactive placeholder before asking the server, so later misses for the same
     * id find it and send no further request. Never returns null.
     */
    private static ScreenSprite loadItemDef(short typeId)
    {
    	ScreenSprite item;
		
		item = (ScreenSprite) itemTable.get(new StringBuffer().append(typeId).toString());
        if (item == null)
        {
            item = new ScreenSprite(typeId);
            item.active = false;
            
            itemTable.put(new StringBuffer().append(typeId).toString(), item);
            
            PacketSender.getInstance().sendCmd48((byte) 98, typeId);
            if (loadCount == 0)
            {
            	loadCount = 1000;
            }
            
            ++loadCount;
        }
        
        return item;
    }
    
    /**
     * Each path point is an offset in tiles from (x, y). Offsets landing outside the map are
     * skipped. From (5, 7), point (1, -1) blocks cell (6, 6).
     */
    private void markBlocked(int x, int y, int[][] pathPoints)
    {
        try
        {
        	int point;
        	
            for (point = 0; point < pathPoints.length; ++point)
            {
	        	if (x + pathPoints[point][0] >= 0 && x + pathPoints[point][0] < mapWidth && y + pathPoints[point][1] >= 0 && y + pathPoints[point][1] < mapHeight)
	        	{
	        		walkFlags[(y + pathPoints[point][1]) * mapWidth + x + pathPoints[point][0]] = 1;
	        	}
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Byte arithmetic wraps, so level 127 gives -128.
     */
    public static byte getNextLevel()
    {
        return (byte) (mapLevel + 1);
    }
    
    public static boolean isUnitDirection(int direction)
    {
        return direction == -1 || direction == 1;
    }
    
    /**
     * Coordinates are tiles. A result entry packs a tile as (x<<8)+y, so (4,2) becomes 1026.
     */
    public final short[] findPath(int startX, int startY, int targetX, int targetY, int pathLength, Creature2 creature)
    {
        short[] path;
		
        path = findPathInternal(startX, startY, targetX, targetY, pathLength, creature, 0);
        
		return path;
    }
    
    /**
     * Returns null when start and target are within one tile or the start is off the map. A
     * zero-filled array means the search gave up. Otherwise the array runs from the target back to
     * the start. The search works on GameScreen2.currentMap's grids.
     */
    private short[] findPathInternal(int startX, int startY, int targetX, int targetY, int pathLength, Creature2 creature, int lastStep)
    {
    	int dirX, dirY;
    	int px, py;
    	int tempX, tempY;
    	int width, height;
    	int y, x;
    	short[] path;

    	if (Creature2.distanceBetween(startX * tileSize, startY * tileSize, targetX * tileSize, targetY * tileSize) <= tileSize)
    	{
    		return null;
    	}
    	
    	if (startX >= 0 && startY >= 0 && startX < mapWidth && startY < mapHeight)
    	{
	    	offsetX = 0;
	    	offsetY = 0;
	    	startX -= offsetX;
	    	startY -= offsetY;
	    	targetX -= offsetX;
	    	targetY -= offsetY;
	    	
	    	// Rebuilds the scratch grid every call. Flags 1 and -1 become walls unless the
	    	// creature's beltByte is non-zero, in which case every cell is open.
	    	for (px = 0; px < GameScreen2.currentMap.pathGrid.length; ++px)
	    	{
	    		for (py = 0; py < GameScreen2.currentMap.pathGrid[px].length; ++py)
	    		{
	    			if ((y = (offsetY + py) * GameScreen2.currentMap.mapWidth + (offsetX + px)) < GameScreen2.currentMap.walkFlags.length)
	    			{
	    				if (creature.beltByte == 0 && (GameScreen2.currentMap.walkFlags[y] == 1 || GameScreen2.currentMap.walkFlags[y] == -1))
	    				{
	    					GameScreen2.currentMap.pathGrid[px][py] = -1;
	    				}
	    				else
	    				{
	    					GameScreen2.currentMap.pathGrid[px][py] = 0;
	    				}
	    			}
	    		}
	    	}
	    	
	    	// Block the areas covered by other creatures
	    	if (GameMap.pathMode == 4)
	    	{
	    		for (int index = 0; index < GameScreen.players.size(); ++index)
	    		{
	    			Creature2 other;
	    			
		    		if ((other = (Creature2)GameScreen.players.get(index)) != creature && other.itemBag != null && other.itemBag.charId == other.charId)
		    		{
		    			other.itemBag.recalc();
		    			width = other.itemBag.bubbleTimer;
		    			height = other.itemBag.bubbleSize;
		    			y = other.itemBag.bubbleY;
		    			x = other.itemBag.bubbleX;
		    			// Samples the rectangle, centred on the bubble point, every 24 pixels and
		    			// always includes the far edge: a width of 50 samples 0, 24, 48 and 50.
		    			for (px = 0; px <= width; px = (px != width && px + 24 > width) ? width : px + 24)
		    			{
		    				for (py = 0; py <= height; py = (py != height && py + 24 > height) ? height : py + 24)
		    				{
		    					tempX = (x - width / 2) + px;
		    					tempY = (y - height / 2) + py;
		    					if (tempX >= 0 && tempX < pixelWidth && tempY >= 0 && tempY < pixelHeight)
		    					{
		    						pathGrid[tempX / 24][tempY / 24] = -1;
		    					}
		    				}
		    			}
		    		}
	    		}
	    	}
	    	
	        int currentTileX = startX;
	        int currentTileY = startY;
	        boolean advanced;
	
	        final short startTileX = (short) startX;
	        final short startTileY = (short) startY;
        
	        int cost = 2;
	        int gridWidth = GameScreen2.currentMap.pathGrid.length;
	        int gridHeight = GameScreen2.currentMap.pathGrid[0].length;
	
	        // The start holds cost 1, so the walk back can stop when it reaches value 1.
	        GameScreen2.currentMap.pathGrid[startX][startY] = 1;
	        
	        // Each pass labels the current tile's open neighbours with the current cost and steps
	        // to the one nearest the target by Manhattan distance. Ties go to right, left, down,
	        // up in that order. The whole grid is then scanned for a better frontier cell. Passes
	        // are capped at 1000.
	        for (int iteration = 0; ++iteration <= 1000;)
	        {
	        	dirX = -1;
	        	dirY = -1;

	        	if (currentTileX + 1 < gridWidth && GameScreen2.currentMap.pathGrid[currentTileX + 1][currentTileY] == 0)
	        	{
	        		GameScreen2.currentMap.pathGrid[currentTileX + 1][currentTileY] = (byte) cost;
	        		dirX = currentTileX + 1;
	        		dirY = currentTileY;
	        	}
	            if (currentTileX - 1 >= 0 && GameScreen2.currentMap.pathGrid[currentTileX - 1][currentTileY] == 0)
	            {
	            	GameScreen2.currentMap.pathGrid[currentTileX - 1][currentTileY] = (byte) cost;
	            	if (dirX == -1 || MathUtils.manhattanDistance(dirX, dirY, targetX, targetY) > MathUtils.manhattanDistance(currentTileX - 1, currentTileY, targetX, targetY))
	            	{
		            	dirX = currentTileX - 1;
		            	dirY = currentTileY;
	            	}
	            }
	            if (currentTileY + 1 < gridHeight && GameScreen2.currentMap.pathGrid[currentTileX][currentTileY + 1] == 0)
	            {
	            	GameScreen2.currentMap.pathGrid[currentTileX][currentTileY + 1] = (byte) cost;
	            	if (dirX == -1 || MathUtils.manhattanDistance(dirX, dirY, targetX, targetY) > MathUtils.manhattanDistance(currentTileX, currentTileY + 1, targetX, targetY))
	            	{
		            	dirX = currentTileX;
		            	dirY = currentTileY + 1;
	            	}
	            }
	            if (currentTileY - 1 >= 0 && GameScreen2.currentMap.pathGrid[currentTileX][currentTileY - 1] == 0)
	            {
	            	GameScreen2.currentMap.pathGrid[currentTileX][currentTileY - 1] = (byte) cost;
	            	if (dirX == -1 || MathUtils.manhattanDistance(dirX, dirY, targetX, targetY) > MathUtils.manhattanDistance(currentTileX, currentTileY - 1, targetX, targetY))
	            	{
		            	dirX = currentTileX;
		            	dirY = currentTileY - 1;
	            	}
	            }

	        	advanced = false;
	            if (dirX != -1)
	            {
	            	advanced = true;
	            	currentTileX = dirX;
	            	currentTileY = dirY;
	            }
	            else
	            {
	                // A dead end moves the current tile far away, so that any frontier cell beats
	                // it in the scan below.
	                currentTileY = currentTileX = 1000;
	            }

	            for (px = 0; px < gridWidth; ++px)
	            {
	                for (py = 0; py < gridHeight; ++py)
	                {
	                	if (GameScreen2.currentMap.pathGrid[px][py] > 1)
	                	{
	                        boolean canMove = false;
	                        byte[][] pathGrid = GameScreen2.currentMap.pathGrid;

	                        if ((px + 1 < pathGrid.length && pathGrid[px + 1][py] == 0)
	                        		|| (px - 1 >= 0 && pathGrid[px - 1][py] == 0)
	                        		|| (py + 1 < pathGrid[px].length && pathGrid[px][py + 1] == 0)
	                        		|| (py - 1 >= 0 && pathGrid[px][py - 1] == 0))
	                        {
	                            canMove = true;
	                        }
	
	                        
		            		// Jumps to any labelled cell that still has an open neighbour and
		            		// whose cost plus remaining distance is lower than the current one.
		            		// The jump resumes the search from there at that cell's cost.
		            		if ((canMove) && 
		            				(GameScreen2.currentMap.pathGrid[px][py] + MathUtils.manhattanDistance(px, py, targetX, targetY) < cost + MathUtils.manhattanDistance(currentTileX, currentTileY, targetX, targetY)))
		            		{
		            			currentTileX = px;
			            		currentTileY = py;
			            		
			            		cost = GameScreen2.currentMap.pathGrid[px][py];
			            		advanced = true;
		            		}
	                	}
	                }
	            }
	            
	            if (currentTileX == targetX && currentTileY == targetY)
	            {
	            	// Costs live in a byte grid, so 127 or more returns the zero-filled give-up
	            	// array instead.
	            	if (cost >= 127)
	            	{
	            		return new short[pathLength + 1];
	            	}
	            	// A path has been found
	            	tempY = 0;
		            // Walks back from the target, each time moving to the neighbour labelled one
		            // less. Start (2,2) and target (4,2) give cost 3 and the path {1026, 770,
		            // 514}.
		            path = new short[cost];
		            try
		            {
		            	while (true)
		            	{
		            		path[tempY] = (short)((currentTileX << 8) + currentTileY);
		            		
		            		if (currentTileX + 1 < gridWidth && GameScreen2.currentMap.pathGrid[currentTileX + 1][currentTileY] == GameScreen2.currentMap.pathGrid[currentTileX][currentTileY] - 1)
		            		{
		            			currentTileX++;
		            		}
		            		else if (currentTileX - 1 >= 0 && GameScreen2.currentMap.pathGrid[currentTileX - 1][currentTileY] == GameScreen2.currentMap.pathGrid[currentTileX][currentTileY] - 1)
		            		{
		            			currentTileX--;
		            		}
		            		else if (currentTileY + 1 < gridHeight && GameScreen2.currentMap.pathGrid[currentTileX][currentTileY + 1] == GameScreen2.currentMap.pathGrid[currentTileX][currentTileY] - 1)
		            		{
		            			currentTileY++;
		            		}
		            		else if (currentTileY - 1 >= 0 && GameScreen2.currentMap.pathGrid[currentTileX][currentTileY - 1] == GameScreen2.currentMap.pathGrid[currentTileX][currentTileY] - 1)
		            		{
		            			currentTileY--;
		            		}

		            		if (currentTileX == startTileX && currentTileY == startTileY)
		            		{
		                        break;
		            		}
		            		
		            		++tempY;
		            	}
		            }
		            catch (Exception ex)
		            {
		            	// A walk-back that leaves the array or the grid gives up with the
		            	// zero-filled result.
		            	return new short[pathLength + 1];
		            }
	            	// The last slot always holds the start, even if the walk-back stopped early.
	            	path[path.length - 1] = (short)((startX << 8) + startY);
		            return path;
	            }
	            
                if (!advanced)
                {
                    break;
                }
                
	            // Exceeding pathLength gives up with a zero-filled array of length cost.
	            if (++cost > pathLength)
	            {
	            	return new short[cost];
	            }
	        }
	        
            return new short[pathLength + 1];
    	}
        
        return null;
    }
    
    /**
     * Takes a pixel centre and a sprite size in pixels, and samples one point 13 pixels into each
     * 24-pixel step. With x 100 and width 48, the samples are at 89 and 113, blocking tile columns
     * 3 and 4. Sizes under 24 block nothing.
     */
    public final void markArea(int objectX, int objectY, int spriteW, int spriteH)
    {
    	for (int i = 0; i < spriteW / 24; ++i)
    	{
    		for (int c = 0; c < spriteH / 24; ++c)
    		{
    			int px = objectX - spriteW / 2 + i * 24 + 13;
    			int py = objectY - spriteH / 2 + c * 24 + 13;
    			if (px >= 0 && px < pixelWidth && py >= 0 && py < pixelHeight)
    			{
    				walkFlags[(py / 24) * mapWidth + px / 24] = 1;
    			}
    		}
    	}
    }
    
	public final boolean isPeaceful()
	{
		for (int i = 0; i < blockedIds.length; ++i)
		{
			if (currentId == blockedIds[i])
			{
				return true;
			}
		}
		
		return false;
	}
	
	public static void loadStringTable(DataInputStream dataStream, boolean verify)
	{
		// A null stream asks the server for data type 6 instead of reading.
		if (dataStream == null)
		{
			PacketSender.getInstance().sendDataRequest((byte) 6);
		}
		else
		{
			try
			{
				// Layout: short count, then that many UTF strings, then an optional verification
				// short. The table is replaced only once every string is read.
				String names[] = new String[dataStream.readShort()];
				for (int i = 0; i < names.length; ++i)
				{
					names[i] = dataStream.readUTF();
				}
				// Read errors are ignored, so a failed read keeps the previous table.
				nameTable = names;
				if (verify)
				{
					// The trailing short is stored and checked by Account.verify under its own
					// label.
					PacketSender.pendingShortD = dataStream.readShort();
					Account.verify(PacketSender.pendingShortD, "VerdataNameMap");
				}
			}
			catch (Exception ex)
			{
			}
			finally
			{
				try
				{
					dataStream.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
	}
	
	public static String getString(int instructionIndex)
	{
		// Indexes past the table give an empty string, while a negative index throws.
		if (instructionIndex >= nameTable.length)
		{
			return "";
		}
		return nameTable[instructionIndex];
	}
	
	/**
	 * Layout: a short count, then per definition a short image id, byte scroll type, short colour
	 * index, short anim tick, byte point count, and a signed x and y byte per point. A trailing
	 * short is checked by Account.verify. Keys are the running index 0..count-1, not a value read
	 * from the stream, and they replace any placeholder under the same key.
	 */
	public static void loadItemTable(DataInputStream dataStream, boolean keepData)
	{
        short defCount, packId;
        byte dw, scrollType;
        short imageId, colorIndex, animTick;
        int pathPointsRaw[][];
        int pathPoints;
		
		try
		{
            defCount = dataStream.readShort();

        	for (packId = 0; packId < defCount; packId++)
        	{
	            imageId = dataStream.readShort();
	            scrollType = dataStream.readByte();
	            colorIndex = dataStream.readShort();
	            animTick = dataStream.readShort();
	            dw = dataStream.readByte();
	            pathPointsRaw = new int[dw][];
	            for (pathPoints = 0; pathPoints < dw; pathPoints++)
	            {
	            	(pathPointsRaw[pathPoints] = new int[2])[0] = dataStream.readByte();
	            	pathPointsRaw[pathPoints][1] = dataStream.readByte();
	            }
		        	itemTable.put(new StringBuffer().append(packId).toString(), new ScreenSprite(packId, imageId, colorIndex, animTick, pathPointsRaw, scrollType));
			}
        	
        	PacketSender.pendingShortG = dataStream.readShort();
        	Account.verify(PacketSender.pendingShortG, "VerdataItemMap");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				dataStream.close();
			}
			catch (Exception ex)
			{
			}
		}

	}
	
	/**
	 * Same record as loadItemTable preceded by its own short key, with no verification short.
	 * Errors are ignored, and the stream is closed either way.
	 */
	public static void loadSingleItem(DataInputStream dataStream)
	{
		short packId;
        byte dw, scrollType;
        short imageId, colorIndex, animTick;
        int pathPointsRaw[][];
        int pathPoints;
		
		try
		{
	    	packId = dataStream.readShort();
	        imageId = dataStream.readShort();
	        scrollType = dataStream.readByte();
	        colorIndex = dataStream.readShort();
	        animTick = dataStream.readShort();
	        dw = dataStream.readByte();
	        pathPointsRaw = new int[dw][];
	        for (pathPoints = 0; pathPoints < dw; pathPoints++)
	        {
	        	(pathPointsRaw[pathPoints] = new int[2])[0] = dataStream.readByte();
	        	pathPointsRaw[pathPoints][1] = dataStream.readByte();
	        }
	        itemTable.put(new StringBuffer().append(packId).toString(), new ScreenSprite(packId, imageId, colorIndex, animTick, pathPointsRaw, scrollType));
		}
		catch (Exception ex)
		{
		}
		finally
		{
			try
			{
				dataStream.close();
			}
			catch (Exception ex)
			{
			}
		}
	}
	
    /**
     * Finishes objects waiting on their definitions. Each waiting object whose definition is now
     * active is rebuilt at its stored pixel position, blocks its cells, and joins its layer unless
     * targetId is 6. Inactive ones stay for the next call.
     */
    public final void updateMovingObjects()
    {
    	GateTile c;
        ScreenSprite typeInfo;
		int i;
        
        for (i = 0; i < movingObjects.size(); ++i)
        {
        	c = (GateTile)movingObjects.get(i);
        	typeInfo = loadItemDef(c.typeId);
        	
        	if (typeInfo.active)
        	{
            	if (!GameScreen2.isLowGraphics() || typeInfo.targetId == 2 || typeInfo.pathPoints.length > 0)
            	{
            		GateTile NewObj = new GateTile(c.typeId, typeInfo.spriteId, typeInfo.spawnA, typeInfo.spawnB, typeInfo.pathPoints, typeInfo.targetId);
            		// The stored pixel position is turned back into tiles for blocking, so
            		// (72,120) marks from tile (3,5).
            		markBlocked(c.posX / 24, c.posY / 24, typeInfo.pathPoints);
            		NewObj.setPosition2(c.posX, c.posY);
            		NewObj.currentInfo();
            		if (typeInfo.spriteId == 312)
            		{
                        NewObj.effectType = 0;
                        // i is the position in the waiting list, not in the map stream.
                        if (i % 4 == 0)
                        {
                        	NewObj.effectType = 1;
                        }
            		}
            		if (NewObj.targetId != 6)
            		{
                		layers[NewObj.targetId].add(NewObj);
            		}
            	}
            	// The object is removed even when low graphics dropped it. The index steps back so
            	// that the element shifted into slot i is not skipped.
            	movingObjects.removeAt(i);
            	i--;
        	}
        }
    }
    
    /**
     * Byte arithmetic wraps, so 127 gives -128.
     */
    public static byte nextByte(byte b)
    {
    	return (byte) (b + 1);
    }
}
