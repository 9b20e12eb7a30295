package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Holds one image, loaded from the JAR, from PNG bytes, or made blank, plus the static loads of
 * the interface images.
 */
public final class ImageLoader2 {
    public Image raw;

    private ImageLoader2(Image raw) {
        this.raw = raw;
    }

    /**
     * Loads a JAR image by its path, for example "/interface/border.png". Returns null when the
     * resource is missing or does not decode.
     */
    public static ImageLoader2 load(String path) {
        try {
            return new ImageLoader2(Image.createImage(path));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes PNG bytes, as the server sends them. Returns null when they do not decode.
     */
    public static ImageLoader2 load(byte[] data) {
        try {
            return new ImageLoader2(Image.createImage(data, 0, data.length));
        } catch (Exception e) {
            return null;
        }
    }

    public static int getWidth(Image image) {
        return image.getWidth();
    }

    public static int getHeight(Image image) {
        return image.getHeight();
    }

    /**
     * Loads a sheet of frameWidth x frameHeight frames stacked downwards. Returns null when the
     * image is missing.
     */
    public static TiledSprite loadSprite(String path, int frameWidth, int frameHeight) {
        ImageLoader2 image = load(path);
        if (image == null) {
            return null;
        }
        return new TiledSprite(image, frameWidth, frameHeight);
    }

    /**
     * Builds the interface images that no file names: every one is a blank placeholder as large
     * as its callers draw from it. Button frames are one flat colour so that they show; the rest
     * are clear. panelSprites and frameSprites stay null, which makes drawPanel and the scroll
     * frame draw their own flat boxes.
     */
    public static void loadImages() {
        MenuPanel.fontLarge = buttons(24, 24);
        MenuPanel.fontMedium = buttons(24, 24);
        MenuPanel.fontSmall = buttons(60, 28);
        MenuPanel.fontTiny = buttons(24, 24);
        MenuPanel.sprites = new ImageLoader2[] {blank(20, 40), blank(9, 3)};
        InterfaceRenderer.sentrySet = buttons(28, 28);
        InterfaceRenderer.warriorSet = buttons(70, 28);

        GameHud.infoBackground = blank(92, 45);
        GameHud.infoIcon = blank(23, 23);
        GameHud.rankIcon = blank(10, 33);
        GameHud.rankIconAlt = blank(10, 33);
        GameHud.barBackground = blank(360, 20);
        GameHud.leftMarker = blank(8, 8);
        GameHud.rightMarker = blank(8, 8);
        GameHud.statusSprites = frames(12, 12, 8);
        GameHud.tabSprite = frames(16, 16, 16);
        ItemListScreen.coinIcon = blank(12, 12);
        ItemListScreen.numberFont = frames(12, 12, 16);
        InventoryItem.frameImage = blank(32, 128);
        MsgDialog.iconAnim = frames(16, 16, 4);
        MsgDialog.effectAnim = new TiledSprite(load("/interface/automphp.png"), 20, 20);
        Tooltip.frameIcons[0] = blank(3, 12);
        Tooltip.frameIcons[1] = blank(6, 4);

        InterfaceRenderer.chatIcon = blank(22, 32);
        InterfaceRenderer.friendIcon = blank(12, 12);
        InterfaceRenderer.inventoryIcon = blank(16, 16);
        InterfaceRenderer.equipmentIcon = blank(32, 32);
        InterfaceRenderer.skillsIcon = blank(50, 50);
        InterfaceRenderer.questIcon = blank(16, 16);
        InterfaceRenderer.settingsIcon = blank(16, 16);
        InterfaceRenderer.helpIcon = blank(16, 16);
        InterfaceRenderer.compassIcon = blank(51, 17);
        InterfaceRenderer.minimapFrame = blank(16, 16);
        InterfaceRenderer.chatboxTab = blank(22, 12);
        InterfaceRenderer.tabFrame = blank(76, 36);
        InterfaceRenderer.scrollUp = blank(20, 40);
        InterfaceRenderer.checkboxOff = blank(12, 12);
        InterfaceRenderer.sliderTrack = blank(16, 8);
        InterfaceRenderer.sliderKnob = blank(51, 60);
        InterfaceRenderer.dialogCorner = blank(12, 24);
        InterfaceRenderer.tooltipLeft = blank(32, 32);
        InterfaceRenderer.closeIcon = blank(16, 16);
        InterfaceRenderer.noteIcon = blank(16, 16);
        InterfaceRenderer.bankIcon = blank(22, 22);
        InterfaceRenderer.shopIcon = blank(16, 16);
        InterfaceRenderer.duelIcon = blank(16, 16);
        InterfaceRenderer.clanIcon = blank(15, 75);
        InterfaceRenderer.worldIcon = blank(16, 16);
        InterfaceRenderer.searchIcon = blank(16, 16);
        InterfaceRenderer.tileImage = blank(60, 40);
        InterfaceRenderer.headerImage = blank(240, 40);
        InterfaceRenderer.footerImage = blank(60, 12);
        InterfaceRenderer.sideImage = blank(16, 16);
        InterfaceRenderer.cornerImage = blank(10, 10);

        // The same eight pieces as the paper sprites: corners, edges and tiles of a scroll.
        InterfaceRenderer.tabSprites = new ImageLoader2[] {blank(14, 19), blank(14, 10), blank(14, 19),
                blank(8, 16), blank(8, 17), blank(30, 8), blank(30, 8), blank(8, 10)};
        // Three colour sets: four 5x5 corners each in [0], two 15x6 pieces each in [1].
        InterfaceRenderer.slotSprites = new ImageLoader2[] {blank(5, 60), blank(15, 36)};
        InterfaceRenderer.scrollSprites = new ImageLoader2[] {blank(11, 11), blank(11, 11), blank(11, 44), blank(16, 16)};
        // 15 px corners, 38 px top and bottom tiles, 40 px side tiles, then the window's ornaments.
        InterfaceRenderer.windowSprites = new ImageLoader2[18];
        for (int i = 0; i < 8; i++) {
            InterfaceRenderer.windowSprites[i] = blank(i == 1 || i == 7 ? 38 : 15, i == 3 || i == 5 ? 40 : 15);
        }
        for (int i = 8; i < 18; i++) {
            InterfaceRenderer.windowSprites[i] = blank(16, 46);
        }
        // Outer 25 px border 0..7, 36 px fill 8, inner 40 px border 9..16.
        InterfaceRenderer.frameTileSprites = new ImageLoader2[17];
        for (int i = 0; i < 17; i++) {
            int size = i < 8 ? 25 : i == 8 ? 36 : 40;
            InterfaceRenderer.frameTileSprites[i] = blank(size, size);
        }
        InterfaceRenderer.tileSprites = new ImageLoader2[] {blank(30, 30)};
        InterfaceRenderer.topEdgeSprites = new ImageLoader2[] {blank(30, 30)};
        InterfaceRenderer.cornerFillSprites = new ImageLoader2[] {blank(30, 30)};
        InterfaceRenderer.leftEdgeSprites = new ImageLoader2[] {blank(30, 30)};
        InterfaceRenderer.rightEdgeSprites = new ImageLoader2[] {blank(30, 30)};
        InterfaceRenderer.cornerSprites = new ImageLoader2[] {blank(30, 30), blank(30, 30), blank(30, 30), blank(30, 30)};

        InterfaceRenderer.gemSet = frames(16, 16, 36);
        InterfaceRenderer.potionSet = frames(16, 16, 3);
        InterfaceRenderer.foodSet = frames(16, 16, 16);
        InterfaceRenderer.slotFrameSet = frames(5, 5, 28);
        InterfaceRenderer.cornerFrameSet = frames(5, 5, 8);
        InterfaceRenderer.helmSet = frames(16, 16, 3);
        InterfaceRenderer.shieldSet = frames(32, 32, 4);
        InterfaceRenderer.bootsSet = frames(24, 24, 4);
        InterfaceRenderer.glovesSet = frames(16, 16, 16);
        InterfaceRenderer.capeSet = frames(30, 30, 3);
        InterfaceRenderer.amuletSet = frames(16, 16, 3);
        InterfaceRenderer.ringSet = frames(14, 14, 10);
        InterfaceRenderer.axeSet = frames(32, 32, 6);
        InterfaceRenderer.pickaxeSet = frames(24, 24, 6);
        InterfaceRenderer.hammerSet = frames(24, 24, 4);
        InterfaceRenderer.fishingSet = frames(16, 16, 16);
        InterfaceRenderer.cookingSet = frames(16, 16, 16);
        InterfaceRenderer.firemakingSet = frames(16, 16, 16);
        InterfaceRenderer.woodcuttingSet = frames(16, 16, 4);
        InterfaceRenderer.farmingSet = frames(16, 16, 4);
        InterfaceRenderer.thievingSet = frames(8, 8, 128);
        InterfaceRenderer.slayerSet = frames(8, 8, 128);
        InterfaceRenderer.craftingSet = frames(16, 16, 3);
        InterfaceRenderer.attackSet = frames(24, 24, 2);
        InterfaceRenderer.defenceSet = frames(16, 16, 2);
        InterfaceRenderer.rangedSet = frames(16, 16, 8);
        InterfaceRenderer.hitpointsSet = frames(16, 16, 10);
        InterfaceRenderer.divinationSet = frames(8, 8, 16);
        InterfaceRenderer.mysticSet = frames(32, 32, 4);
        InterfaceRenderer.vanguardSet = frames(32, 32, 4);
        InterfaceRenderer.wizardSet = frames(16, 16, 30);
        InterfaceRenderer.rangerSet = frames(16, 16, 3);
        InterfaceRenderer.pointerIcon = frames(16, 16, 4);
        InterfaceRenderer.skillBorder = frames(24, 24, 3);
        InterfaceRenderer.chatToggleSprite = frames(22, 22, 3);
        InterfaceRenderer.clickEffect = frames(24, 24, 5);
        InterfaceRenderer.statusIcons = new ImageLoader2[] {blank(63, 90), blank(52, 90)};
        InterfaceRenderer.bubbleSet = frames(6, 6, 4);
        InterfaceRenderer.powerEffectSprite = frames(32, 32, 6);
        InterfaceRenderer.stampImage = blank(16, 16);
        loadMissing();
        reload();
    }

    /**
     * Builds the images drawn in the world (shadows, the boat and its effects). GameMap and
     * ListCharScreen call it again whenever WorldLoader.fallbackMode changes.
     */
    public static void reload() {
        Creature2.shadowImage = blank(24, 10);
        Boat.boatImage = blank(59, 39);
        Boat.paddleImage = blank(78, 24);
        Boat.paddleImageAlt = blank(78, 24);
        Boat.paddleImageSpecial = blank(78, 24);
        Boat.splashEffects = frames(24, 24, 4);
        Boat.altSplashEffects = frames(24, 24, 4);
        Boat.dustEffects = frames(16, 16, 4);
        // Two frames for each hit mark kind from 100 up.
        Boat.foamEffects = frames(24, 24, 20);
    }

    /**
     * Fills whichever of the three orbs is still missing.
     */
    public static void loadMissing() {
        if (InterfaceRenderer.specialOrb == null) {
            InterfaceRenderer.specialOrb = blank(24, 24);
        }
        if (InterfaceRenderer.prayerOrb == null) {
            InterfaceRenderer.prayerOrb = blank(24, 24);
        }
        if (InterfaceRenderer.runOrb == null) {
            InterfaceRenderer.runOrb = blank(24, 24);
        }
    }

    /**
     * A clear placeholder of the given size.
     */
    private static ImageLoader2 blank(int width, int height) {
        return new ImageLoader2(Image.createRGBImage(new int[width * height], width, height, true));
    }

    /**
     * A clear sheet of count frames stacked downwards.
     */
    private static TiledSprite frames(int frameWidth, int frameHeight, int count) {
        return new TiledSprite(blank(frameWidth, frameHeight * count), frameWidth, frameHeight);
    }

    /**
     * A button sheet: frame 0 flat gold, frame 1 (pressed) darker, each with a brown rim.
     */
    private static TiledSprite buttons(int frameWidth, int frameHeight) {
        int[] pixels = new int[frameWidth * frameHeight * 2];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % frameWidth;
            int y = i / frameWidth % frameHeight;
            boolean rim = x == 0 || y == 0 || x == frameWidth - 1 || y == frameHeight - 1;
            pixels[i] = rim ? 0xFF6B3A10 : i < pixels.length / 2 ? 0xFFF3B74E : 0xFFC8902E;
        }
        return new TiledSprite(new ImageLoader2(Image.createRGBImage(pixels, frameWidth, frameHeight * 2, true)),
                frameWidth, frameHeight);
    }
}
