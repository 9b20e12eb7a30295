/*
 * Builds and runs a sliding icon menu along the left edge of the screen. toggle rebuilds the
 * entries from menuEntries, resets the slide and the scroll, and installs the one shared instance
 * as the custom scene. animate then slides it in and, while it is open, handles taps, while tick
 * handles keys. A chosen entry's code reaches onMouseMove, which fires the matching main-view
 * panel or opens a two-item submenu. Cancel (-1) or a tap outside sets closing, and animate slides
 * the menu out before hiding it.
 */
package unnamed;

public final class SideMenu extends Menu
{
    private static SideMenu instance;
    public static TiledSprite[] iconSets;
    public static ImageLoader2 background;
    public static ImageLoader2 edgeImage;

    private int slideOffset2;
    private boolean closing = false;
    private SpringScroller scrollBar;
    /**
     * Each pair is {action and label index, icon set index}. The two values differ only for
     * actions 8 and 9, which use each other's icons.
     */
    private static int[][] menuEntries = { new int[2], {12, 12}, {7, 7}, {2, 2}, {14, 14}, {15, 15}, {13, 13}, {3, 3}, {5, 5}, {6, 6}, {9, 8}, {11, 11}, {8, 9} };
    /**
     * Read in pairs by edge state: the first colour of a pair goes on the line one pixel right of
     * the strip, the second on the line at its edge.
     */
    private int[] borderColors2 = { -7387904, -1, -1, -5360 };
    /**
     * Sets how many pixels the menu slides on each animate call.
     */
    private int scrollSpeed = 10;

    public static SideMenu getInstance()
    {
        if (instance == null)
        {
            instance = new SideMenu();
            return instance;
        }
        return instance;
    }

    public final void toggle()
    {
        reset();
        closing = false;
        cancelItem = new MenuButton("", -1, this);

        // With the touch UI the first entry starts highlighted; otherwise nothing is selected.
        if (GameScreen2.canShowTouchUi())
        {
            selectedIndex = 0;
        }
        else
        {
            selectedIndex = -1;
        }

        menuItems = new ObjectList();

        for (int i = 0; i < menuEntries.length; i++)
        {
            // Entry 6 is listed only while the party list has members.
            if (menuEntries[i][0] <= 5 || menuEntries[i][0] == 6 && AutoPlayer.partyList.size() > 0 || menuEntries[i][0] == 7 || menuEntries[i][0] == 8 || menuEntries[i][0] == 9 || menuEntries[i][0] == 12 || menuEntries[i][0] == 11 || menuEntries[i][0] == 10 && GameScreen.hud.clan != null || menuEntries[i][0] == 13 || menuEntries[i][0] == 14 || menuEntries[i][0] == 15)
            {
                // Labels come from menuLabels by action index, with menuLabel as the fallback when
                // the index is out of range.
                MenuButton btn = new MenuButton(menuEntries[i][0] >= 0 && menuEntries[i][0] < GameTextResources.menuLabels.length ? GameTextResources.menuLabels[menuEntries[i][0]] : GameTextResources.menuLabel, menuEntries[i][0], this);
                btn.setAnimation(iconSets[menuEntries[i][1]]);
                menuItems.add(btn);
            }
        }

        menuWidth = 60;
        // The strip starts 40 pixels left of its place and slides in from there.
        slideOffset2 = -40;
        rowHeight = 50;
        menuX = 0;

        if (GameScreen2.taithoEnabled) menuX = 30;

        menuY = 0;

        // The scroll range is all rows minus the screen height: 13 rows of 50 on a 320-pixel
        // screen give 330.
        scrollBar = new SpringScroller(menuX, menuY, rowHeight, GameCanvas.screenHeight, 0, 0, menuItems.size() * rowHeight - GameCanvas.screenHeight, true);

        resetScroll();
        visible = true;
        GameScreen2.setCustomScene(getInstance());
        secondaryRightButton = cancelItem;
    }

    public final void onMouseMove(int action, int arg)
    {
        switch (action)
        {
        case 15:
            GameScreen2.mainView.logoutPanel.fireClick();
            break;

        case 14:
            GameScreen2.mainView.helpPanel.fireClick();
            break;

        // Codes 0 and 3 open a submenu in auxMenu holding a button and its panel, instead of
        // firing a panel directly.
        case 0:
        {
            ObjectList btnList;
            (btnList = new ObjectList()).add(GameScreen2.mainView.bagButton);
            btnList.add(GameScreen2.mainView.bagPanel);
            GameScreen2.auxMenu.open(btnList, 2, GameTextResources.inventoryLabel);
        }
        return;
        case 1:
            GameScreen2.mainView.bagPanel.fireClick();
            break;
        case 2:
            GameScreen2.mainView.equipPanel.fireClick();
            break;
        case 3:
        {
            ObjectList btnList;
            (btnList = new ObjectList()).add(GameScreen2.mainView.skillButton);
            btnList.add(GameScreen2.mainView.skillPanel);
            GameScreen2.auxMenu.open(btnList, 2, GameTextResources.skillLabel);
            return;
        }
        case 4:
            GameScreen2.mainView.skillPanel.fireClick();
            break;
        case 12:
            GameScreen2.mainView.shopPanel.fireClick();
            break;
        case 5:
            GameScreen2.mainView.questPanel.fireClick();
            break;
        case 6:
            GameScreen2.mainView.partyPanel.fireClick();
            break;
        case 7:
            GameScreen2.mainView.clanPanel.fireClick();
            break;
        case 13:
            GameScreen2.mainView.guildPanel.fireClick();
            break;
        case 8:
            GameScreen2.mainView.mapPanel.fireClick();
            break;
        case 9:
            GameScreen2.mainView.chatPanel.fireClick();
            break;
        case 10:
            GameScreen2.mainView.friendPanel.fireClick();
            break;
        case 11:
            if (!GameScreen2.isDebugMode())
            {
                // The settings list opens in the plain menu, not in this one, which hides now.
                GameScreen2.setCustomScene(GameScreen2.auxMenu);
                GameScreen2.mainView.settingsPanel.fireClick();
                return;
            }
            break;
        case -1:
            // Cancel only starts the slide-out, and animate hides the menu once it is fully out.
            closing = true;
            break;
        }
    }

    public final void draw(Painter g)
    {
        GameScreen2.resetTranslation(g);
        int drawX = menuX + slideOffset2;

        int tileIndex;
        // Background tiles are stacked every menuWidth pixels, with one extra so the bottom is
        // covered: 320 / 60 = 5 gives tiles 0 to 5.
        for (tileIndex = 0; tileIndex <= GameCanvas.screenHeight / menuWidth; tileIndex++)
        {
            g.drawImage(background, drawX, tileIndex * menuWidth, 0);
        }

        if (GameScreen2.taithoEnabled)
        {
            for (tileIndex = 0; tileIndex <= GameCanvas.screenHeight / menuWidth; tileIndex++)
            {
                g.drawImage(background, drawX - 60, tileIndex * menuWidth, 0);
            }
        }

        int edgeIdx = 0;
        // The edge tab uses image row 0 when the menu is fully open and row 1 while it is sliding.
        if (slideOffset2 != 0) edgeIdx = 1;

        g.drawRegion(edgeImage, 0, edgeIdx * 24, 13, 24, 0, drawX + menuWidth, GameCanvas.screenHeight / 2 - 12, 0);
        g.setColor(borderColors2[edgeIdx << 1]);
        // Both border lines stop around the 24-pixel tab centred on the screen.
        g.fillRect(drawX + menuWidth + 1, 0, 1, GameCanvas.screenHeight / 2 - 12);
        g.fillRect(drawX + menuWidth + 1, GameCanvas.screenHeight / 2 + 12, 1, GameCanvas.screenHeight / 2 - 12);
        g.setColor(borderColors2[(edgeIdx << 1) + 1]);
        g.fillRect(drawX + menuWidth, 0, 1, GameCanvas.screenHeight / 2 - 11);
        g.fillRect(drawX + menuWidth, GameCanvas.screenHeight / 2 + 11, 1, GameCanvas.screenHeight / 2 - 11);

        g.translate(0, -scrollBar.offset);

        for (int i = 0; i < menuItems.size(); i++)
        {
            MenuButton btn = (MenuButton) menuItems.get(i);
            int isSelected = 0;

            if (selectedIndex == i) isSelected = 1;

            // Only the selected row's icon is drawn with state 1, and each label sits 12 pixels
            // below its icon's centre.
            btn.drawIcon(g, drawX + menuWidth / 2, menuY + rowHeight / 2 + i * rowHeight - 5, (byte) isSelected);
            Fonts.boldFont.drawText(g, btn.text, drawX + menuWidth / 2, menuY + rowHeight / 2 + 7 + i * rowHeight, 2);
        }
    }

    public final void animate()
    {
        if (!closing)
        {
            // Opening from -40 takes four calls to reach 0, and taps and scrolling are handled
            // only while not closing.
            if (slideOffset2 < 0) slideOffset2 += scrollSpeed;
            scrollBar.animate();
            handleClicks();
        }
        else
        {
            // Keeps sliding until the offset passes -menuWidth: from 0, the seventh call reaches
            // -70 and hides the menu.
            slideOffset2 -= scrollSpeed;
            if (slideOffset2 < -menuWidth) visible = false;
        }
    }

    public final void handleClicks()
    {
        int index;
        if (GameScreen2.clickPending)
        {
            // A tap outside the strip's rectangle starts closing.
            if (!GameScreen2.isPointInRect(menuX, menuY, rowHeight, GameCanvas.screenHeight))
            {
                closing = true;
            }
            else if ((index = (scrollBar.offset + GameScreen2.pointerY) / rowHeight) >= 0 && index < menuItems.size())
            {
                MenuButton btn = (MenuButton) menuItems.get(index);
                btn.fireClick();
                // A chosen entry hides the menu at once, without the slide-out.
                visible = false;
            }
        }

        scrollBar.trackX();
        super.handleClicks();
    }

    public final void tick()
    {
        int oldIndex = selectedIndex;
        // Actions 0 and 1 move up and 2 and 3 move down, and each action is released after moving.
        if (GameScreen2.isActionHeld(0) || GameScreen2.isActionHeld(1))
        {
            selectedIndex--;
            GameScreen2.releaseAction(0);
            GameScreen2.releaseAction(1);
        }
        else if (GameScreen2.isActionHeld(2) || GameScreen2.isActionHeld(3))
        {
            selectedIndex++;
            GameScreen2.releaseAction(2);
            GameScreen2.releaseAction(3);
        }

        selectedIndex = clamp(selectedIndex, menuItems.size() - 1, false);

        // Key 5 fires the highlighted entry and hides the menu, just as a tap does.
        if (GameScreen2.keyPressed[5])
        {
            GameScreen2.clearPressedKey(5);
            if (selectedIndex < menuItems.size() && selectedIndex >= 0)
            {
                ((MenuButton) menuItems.get(selectedIndex)).fireClick();
                visible = false;
            }
        }

        // With the touch UI, a moved selection scrolls so that its row ends at mid-screen.
        if (oldIndex != selectedIndex && GameScreen2.canShowTouchUi()) scrollBar.setTargetOffset((selectedIndex + 1) * rowHeight - GameCanvas.screenHeight / 2);
        handleKeyShortcuts();
    }
}
