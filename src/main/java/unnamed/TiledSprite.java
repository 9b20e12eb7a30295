/*
 * Cuts frames out of a sprite-sheet image, which is either passed in or fetched from SpriteCache
 * by imageId (the alt group with 25000 when useAltBank is set, otherwise the default group with
 * 24000). drawFrame treats the sheet as a vertical strip with y = frame * frameHeight. drawIndexed
 * and drawFrameAlt treat it as a grid, where frame / columns picks the x step and frame % columns
 * picks the y step. If the cache has no image yet, the first draw call loads it, fills in the
 * missing size or count, and returns without drawing; frames appear from the next call.
 */
package unnamed;

/**
 * Cắt các khung hình từ một sprite-sheet theo chỉ số. Ảnh có thể được nạp lười qua SpriteCache ở lần vẽ đầu tiên,
 * khi đó kích thước khung hoặc số khung được tính lại từ kích thước ảnh.
 */
public final class TiledSprite {
    // Some comments in this class still name members by the older names of the code they were written
    // for: drawOffset is drawFrameAlt.
    public ImageLoader2 image;
    /**
     * Upper bound on frame indices: draw calls with an index outside 0 to frameCount-1 do nothing.
     */
    public int frameCount;
    /**
     * Divisor for the grid draws. A value of 1 makes drawIndexed step only in x, giving a
     * horizontal strip.
     */
    public int columns;
    public int frameWidth;
    public int frameHeight;
    /**
     * Chooses what the deferred load recomputes. When true, it keeps frameCount and derives the
     * frame width and height; when false, it keeps the frame size and derives frameCount.
     */
    private boolean lazyLoad;
    /**
     * Shifts drawFrameAlt by frameOffset times columns frames.
     */
    private int frameOffset;
    private int imageId;
    /**
     * When set, images come from the alt group instead of the default group.
     */
    private boolean useAltBank;


    public TiledSprite(ImageLoader2 image, int frameWidth, int frameHeight) {
        this.frameCount = 1;
        this.columns = 1;
        this.frameOffset = 0;
        this.imageId = -1;
        this.useAltBank = false;
        this.lazyLoad = false;
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Vertical strip: a 120-high image with frameHeight 30 gives 4 frames. image.raw must
        // already be present.
        this.frameCount = ImageLoader2.getHeight(image.raw) / frameHeight;
    }

    public TiledSprite(ImageLoader2 image, int frameWidth, int frameHeight, int i) {
        this.frameCount = 1;
        this.columns = 1;
        this.frameOffset = 0;
        this.imageId = -1;
        this.useAltBank = false;
        this.lazyLoad = false;
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = 5;
        // Grid with columns fixed at 5. A 100-wide image with frameWidth 20 gives 25 frames, and
        // in drawIndexed frame 7 maps to x = 1 * 20 and y = 2 * frameHeight.
        this.frameCount = ImageLoader2.getWidth(this.image.raw) / frameWidth * 5;
    }

    public TiledSprite(int imageId, int frameWidth, int frameHeight) {
        this.frameCount = 1;
        this.columns = 1;
        this.frameOffset = 0;
        this.imageId = -1;
        this.useAltBank = false;
        this.lazyLoad = false;
        this.imageId = imageId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.image = this.loadImage();
        // If the cache has nothing yet, frameCount stays 1. Because lazyLoad is false, the first
        // drawFrame call recomputes the count from the height.
        if (this.image == null || this.image.raw == null) {
            return;
        }
        this.frameCount = ImageLoader2.getHeight(this.image.raw) / frameHeight;
        this.columns = this.frameCount;
    }

    public TiledSprite(ImageLoader2 image, int frameCount) {
        this.frameCount = 1;
        this.columns = 1;
        this.frameOffset = 0;
        this.imageId = -1;
        this.useAltBank = false;
        this.lazyLoad = false;
        this.image = image;
        this.frameCount = frameCount;
        this.columns = this.frameCount;
        this.frameWidth = ImageLoader2.getWidth(this.image.raw);
        // The frame count is given, and the size is derived from it: a 96-high image with 4 frames
        // gives rows of 24.
        this.frameHeight = ImageLoader2.getHeight(this.image.raw) / frameCount;
    }

    public TiledSprite(int imageId, int frameCount) {
        this.frameCount = 1;
        this.columns = 1;
        this.frameOffset = 0;
        this.imageId = -1;
        this.useAltBank = false;
        this.lazyLoad = false;
        this.imageId = imageId;
        this.frameCount = frameCount;
        this.columns = this.frameCount;
        this.image = this.loadImage();
        // lazyLoad is set so that a deferred load derives the width and height from this fixed
        // frameCount.
        this.lazyLoad = true;
        if (this.image == null || this.image.raw == null) {
            return;
        }
        this.frameWidth = ImageLoader2.getWidth(this.image.raw);
        this.frameHeight = ImageLoader2.getHeight(this.image.raw) / frameCount;
    }

    public TiledSprite(SizeTracker c, int imageId, int width) {
        this.frameCount = 1;
        this.columns = 1;
        this.frameOffset = 0;
        this.imageId = -1;
        this.useAltBank = false;
        this.lazyLoad = false;
        this.imageId = imageId;
        this.frameCount = 1;
        this.columns = this.frameCount;
        // Uses the whole image as one frame. imageId is kept so that a missing image can later be
        // fetched from the cache.
        this.image = c.info;
        this.lazyLoad = true;
        if (this.image == null || this.image.raw == null) {
            return;
        }
        this.frameWidth = ImageLoader2.getWidth(this.image.raw);
        this.frameHeight = ImageLoader2.getHeight(this.image.raw);
    }

    public TiledSprite(int imageId, int lowWidth, int lowHeight, int highWidth, int highHeight) {
        this.frameCount = 1;
        this.columns = 1;
        this.frameOffset = 0;
        this.imageId = -1;
        this.useAltBank = false;
        this.lazyLoad = false;
        this.imageId = imageId;
        // When lowGraphics is set, the last two sizes are used and images come from the alt group;
        // otherwise the first pair is used with the default group.
        if (GameScreen2.lowGraphics) {
            this.frameWidth = highWidth;
            this.frameHeight = highHeight;
            this.useAltBank = true;
        } else {
            this.frameWidth = lowWidth;
            this.frameHeight = lowHeight;
        }
        this.image = this.loadImage();
        if (this.image == null || this.image.raw == null) {
            return;
        }
        this.frameCount = ImageLoader2.getHeight(this.image.raw) / this.frameHeight;
        this.columns = this.frameCount;
    }

    public TiledSprite(int imageId, int frameWidth, int frameHeight, int rows) {
        this.frameCount = 1;
        this.columns = 1;
        this.frameOffset = 0;
        this.imageId = -1;
        this.useAltBank = false;
        this.lazyLoad = false;
        this.init(imageId, frameWidth, frameHeight, rows);
    }

    public TiledSprite(ImageLoader2 image, int imageId, int frameWidth, int frameHeight, int i) {
        this.frameCount = 1;
        this.columns = 1;
        this.frameOffset = 0;
        this.imageId = -1;
        this.useAltBank = false;
        this.lazyLoad = false;
        this.imageId = imageId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // One column makes the grid draws a horizontal strip, so the frame count is the width
        // divided by frameWidth.
        this.columns = 1;
        this.image = image;
        if (this.image == null || this.image.raw == null) {
            return;
        }
        this.frameCount = ImageLoader2.getWidth(this.image.raw) / frameWidth;
    }

    public TiledSprite(int imageId, int frameWidth, int frameHeight, byte rows, byte offset) {
        this.frameCount = 1;
        this.columns = 1;
        this.frameOffset = 0;
        this.imageId = -1;
        this.useAltBank = false;
        this.lazyLoad = false;
        // The offset is set before init, and only drawFrameAlt applies it.
        this.frameOffset = offset;
        this.init(imageId, frameWidth, frameHeight, rows);
    }

    public TiledSprite(int imageId, int lowWidth, int lowHeight, int highWidth, int highHeight, int columns) {
        this.frameCount = 1;
        this.columns = 1;
        this.frameOffset = 0;
        this.imageId = -1;
        this.useAltBank = false;
        this.lazyLoad = false;
        this.imageId = imageId;
        if (GameScreen2.lowGraphics) {
            this.frameWidth = highWidth;
            this.frameHeight = highHeight;
            this.useAltBank = true;
        } else {
            this.frameWidth = lowWidth;
            this.frameHeight = lowHeight;
        }
        this.columns = columns;
        this.image = this.loadImage();
        if (this.image == null || this.image.raw == null) {
            return;
        }
        // A 200-wide image with frameWidth 40 and 3 columns gives 5 * 3 = 15 frames.
        this.frameCount = ImageLoader2.getWidth(this.image.raw) / this.frameWidth * columns;
    }

    private void init(int imageId, int frameWidth, int frameHeight, int columns) {
        this.imageId = imageId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = columns;
        this.image = this.loadImage();
        if (this.image == null || this.image.raw == null) {
            return;
        }
        // Grid count: the number of x steps times columns. This is left at 1 when the cache has no
        // image yet.
        this.frameCount = ImageLoader2.getWidth(this.image.raw) / frameWidth * columns;
    }

    /**
     * Vẽ hình ảnh tại tọa độ xác định
     * @param frame Chỉ số khung hình sprite
     * @param x Tọa độ x của target
     * @param y Tọa độ y của target
     * @param type Kiểu biến đổi (lật) khi vẽ
     * @param direction Cờ neo khi vẽ
     * @param g Context để vẽ hình ảnh
     */
    public final void drawFrame(int frame, int x, int y, int type, int direction, Painter g) {
        // The call that loads a missing image draws nothing. In the non-lazy case it derives
        // frameCount from the height, matching the strip layout of this method.
        if (this.image == null) {
            this.image = this.loadImage();
            if (this.image == null || this.image.raw == null) {
                return;
            }
            if (this.lazyLoad) {
                this.frameWidth = ImageLoader2.getWidth(this.image.raw);
                this.frameHeight = ImageLoader2.getHeight(this.image.raw) / this.frameCount;
            } else {
                this.frameCount = ImageLoader2.getHeight(this.image.raw) / this.frameHeight;
                this.columns = this.frameCount;
            }
            return;
        }
        // An out-of-range frame is silently skipped.
        if (frame < 0 || frame >= this.frameCount) {
            return;
        }

        g.drawRegion(this.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, type, x, y, direction);
    }

    public final ImageLoader2 getImage() {
        // Unlike loadImage, this stores the loaded image in the field, so later calls reuse it.
        if (this.image != null) {
            return this.image;
        }
        if (this.useAltBank) {
            this.image = SpriteCache.get((short) this.imageId, SpriteCache.altGroup, (short) 25000).info;
        } else {
            this.image = SpriteCache.get((short) this.imageId, SpriteCache.defaultGroup, (short) 24000).info;
        }
        return this.image;
    }

    private ImageLoader2 loadImage() {
        if (this.useAltBank) {
            return SpriteCache.get((short) this.imageId, SpriteCache.altGroup, (short) 25000).info;
        }
        return SpriteCache.get((short) this.imageId, SpriteCache.defaultGroup, (short) 24000).info;
    }

    public final void drawFrameAlt(int frame, int x, int y, int type, int direction, Painter g) {
        // Frame 1 with frameOffset 2 and 4 columns gives actualFrame 9, which draws from x = 9 / 4
        // * frameWidth = 2 * frameWidth and y = 9 % 4 * frameHeight = frameHeight.
        int actualFrame = frame + this.frameOffset * this.columns;

        if (this.image == null) {
            this.image = this.loadImage();
            if (this.image == null || this.image.raw == null) {
                return;
            }
            if (this.lazyLoad) {
                this.frameWidth = ImageLoader2.getWidth(this.image.raw);
                this.frameHeight = ImageLoader2.getHeight(this.image.raw) / this.frameCount;
            } else {
                // In the non-lazy case the deferred load uses the grid count, unlike drawFrame,
                // which uses the height strip.
                this.frameCount = ImageLoader2.getWidth(this.image.raw) / this.frameWidth * this.columns;
            }
            return;
        }
        // The bounds check applies to the shifted index, so the offset counts against frameCount.
        if (actualFrame < 0 || actualFrame >= this.frameCount) {
            return;
        }

        g.drawRegion(this.image, actualFrame / this.columns * this.frameWidth, actualFrame % this.columns * this.frameHeight, this.frameWidth, this.frameHeight, type, x, y, direction);
    }

    /**
     * Grid draw like drawFrameAlt but without frameOffset; each frame's x and y come straight from
     * frame / columns and frame % columns.
     */
    public final void drawIndexed(int frame, int x, int y, int type, int direction, Painter g) {
        if (this.image == null) {
            this.image = this.loadImage();
            if (this.image == null || this.image.raw == null) {
                return;
            }
            if (this.lazyLoad) {
                this.frameWidth = ImageLoader2.getWidth(this.image.raw);
                this.frameHeight = ImageLoader2.getHeight(this.image.raw) / this.frameCount;
            } else {
                this.frameCount = ImageLoader2.getWidth(this.image.raw) / this.frameWidth * this.columns;
            }
            return;
        }
        if (frame < 0 || frame >= this.frameCount) {
            return;
        }

        g.drawRegion(this.image, frame / this.columns * this.frameWidth, frame % this.columns * this.frameHeight, this.frameWidth, this.frameHeight, type, x, y, direction);
    }
}
