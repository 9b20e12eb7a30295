/*
 * Wraps a MIDP Graphics object and forwards drawing calls to it, applying the static scale factor
 * only in setClip, translate, getX and getY; drawing coordinates pass through unchanged. setClip
 * records its clip rectangle offset by the last translate call, so drawRegionWithClip can later
 * restore it. The graphics field must be assigned before any method is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Painter {
	public Graphics graphics;
	/**
	 * Static, so it is shared by every Painter; scale 2 turns translate(5, 0) into a device offset
	 * of 10.
	 */
	public static int scale = 1;
	
	private int clipX, clipY, clipWidth, clipHeight, baseClipX, baseClipY;
	private boolean translated = false;
	/**
	 * Holds only the most recent translate call's scaled offset, not a running sum, although
	 * Graphics.translate accumulates.
	 */
	private int translateX, translateY;
	
	public final void drawImage(ImageLoader2 image, int x, int y, int anchor) {
		graphics.drawImage(image.raw, x, y, anchor);
	}
	
	public final void drawLine(int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}
	
	public final void drawRect(int x, int y, int w, int h) {
		graphics.drawRect(x, y, w, h);
	}
	
	public final void drawRegion(ImageLoader2 image, int xSrc,
			int ySrc, int wSrc, int hSrc, int transform, int xDest,
			int yDest, int anchor) {
		graphics.drawRegion(image.raw, xSrc, ySrc, wSrc, hSrc,
				transform, xDest, yDest, anchor);
	}
	
	public final void drawRegionWithClip(ImageLoader2 image,
			int xSrc, int ySrc, int wSrc, int hSrc, int xDest,
			int yDest, int w, int h, boolean b) {
		if (b)
			graphics.setClip(this.clipX, this.clipY, this.clipWidth,
					this.clipHeight);
		// Transform 0 is TRANS_NONE, and 0x14 is Graphics.TOP | Graphics.LEFT (16 + 4).
		this.graphics.drawRegion(image.raw, xSrc, ySrc, wSrc, hSrc, 0,
				xDest, yDest, 0x14);
	}
	
	/**
	 * anchor is the game's alignment, 0 left, 1 right, 2 centre; the text hangs below y.
	 */
	public final void drawString(String string, int x, int y, int anchor) {
		// Any anchor value other than 1 or 2 falls back to LEFT.
		graphics.drawString(string, x, y, Graphics.TOP | (anchor == 2 ? Graphics.HCENTER : anchor == 1 ? Graphics.RIGHT : Graphics.LEFT));
	}
	
	public final void fillRect(int x, int y, int w, int h) {
		graphics.fillRect(x, y, w, h);
	}
	
	public final void fillRoundRect(int x, int y, int w, int h, int arcWidth,
			int arcHeight) {
		graphics.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
	}
	
	public final int getX() {
		// Integer division truncates: a device translation of 5 at scale 2 returns 2.
		return graphics.getTranslateX() / scale;
	}
	
	public final int getY() {
		return graphics.getTranslateY() / scale;
	}
	
	public final void setClip(int x, int y, int w, int h) {
		x *= scale;
		y *= scale;
		w *= scale;
		h *= scale;
		baseClipX = x;
		baseClipY = y;
		// With scale 2 after translate(10, 0), translateX is 20, so setClip(5, 0, w, h) stores
		// clipX as 10 - 20 = -10 while Graphics receives 10.
		if (translated) {
			baseClipX -= translateX;
			baseClipY -= translateY;
		}
		this.clipX = baseClipX;
		this.clipY = baseClipY;
		this.clipWidth = w;
		this.clipHeight = h;
		graphics.setClip(x, y, w, h);
	}

	public final void setColor(int n) {
		graphics.setColor(n);
	}
	
	public final void translate(int x, int y) {
		x *= scale;
		y *= scale;
		
		translateX = x;
		translateY = y;
		translated = true;
		// A zero offset clears the flag, so setClip then stores its clip unshifted.
		if (translateX == 0 && translateY == 0) {
			translated = false;
		}
		graphics.translate(x, y);
	}

	/**
	 * Fills the map area around the rectangle at (pX,pY) of size screenWidth×screenHeight, plus a
	 * 100-pixel band above the top. With a map 10 tiles wide, the width is 240.
	 */
	public final void drawHoleFrame(int pX, int pY, int screenWidth, int screenHeight, int color) {
		// Map sizes assume 24-pixel tiles; the left band runs from pY to the map bottom, and the
		// bottom band starts at pX.
		fillRectWithColor(0, 0, GameScreen2.currentMap.mapWidth * 24,
				pY, color);                                                                              // Top
		fillRectWithColor(0, pY, pX, GameScreen2.currentMap.mapHeight * 24 - pY, color);  // Left
		fillRectWithColor(pX, pY + screenHeight,
				GameScreen2.currentMap.mapWidth * 24 - pX,
				GameScreen2.currentMap.mapHeight * 24 - (pY + screenHeight),
				color);
		fillRectWithColor(pX + screenWidth, pY,
				GameScreen2.currentMap.mapWidth * 24 - (pX + screenWidth),
				screenHeight, color);
		fillRectWithColor(0, -100, GameScreen2.currentMap.mapWidth * 24, 100, color);   // 100 pixels above the top edge
	}

	public final void fillRectWithColor(int x, int y, int width, int height, int color) {
		// The colour stays set on graphics for any later drawing.
		setColor(color);
		fillRect(x, y, width, height);
	}
}
