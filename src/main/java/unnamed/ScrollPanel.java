package unnamed;

/**
 * A scrolling list page. Plain instances are the conversation tabs of ChatTabScreen, one per
 * name; subclasses are the chat and clan panels, which lay themselves out in setBounds. Rows are
 * kept in entries and scrolled by scroller.
 */
public class ScrollPanel extends InterfaceRenderer {
    /** Conversation or page name; tabs are matched by it. */
    public String name;
    /**
     * 0 private chat (has an input line), 1 channel, 3 chat lists, 4 card lists and 5 section
     * panels. ChatTabScreen never trims tabs of type 3 and 5.
     */
    public byte type;
    /** Name cut to fit a half-width tab. */
    public String label;
    /** Name drawn on the selected tab. */
    public String headerText;
    /** Set when rows arrive while the tab is not shown; ChatTabScreen clears it on selection. */
    public boolean blinking = false;
    public int blinkPhase = 0;
    public ObjectList entries = new ObjectList();
    /** Input line under the list, or null. */
    public MultiTapTextField textField;
    public SpringScroller scroller = new SpringScroller();
    public Divider scrollbar = new Divider();
    public int x;
    public int y;
    public int width;
    public int height;
    /** Horizontal inset of the rows. */
    public int padding;
    /** Rows drawn past the first visible one. */
    public int visibleRows;
    public int rowHeight;
    public int selectedIndex = 0;
    /** Highlighted section of a section panel, 0 to 3. */
    public int focusRow = 0;
    /** Height of the rows beyond the view; positive once the list overflows. */
    public int scrollRange = 0;

    /**
     * Laid out for a chat tab inside GameScreen2.chatScreen: a private chat tab (type 0) gets an
     * input line along the bottom of the list.
     */
    public ScrollPanel(String name, byte type) {
        this.name = name;
        this.type = type;
        this.headerText = name;
        ChatTabScreen screen = GameScreen2.chatScreen;
        this.label = Fonts.chatFont.fitToWidth(name, screen.tabButtonWidth / 2 - 4);
        this.scrollbar.init(screen.listOriginX + screen.listWidth + 2, screen.listOriginY, screen.listHeight, 0);
        if (type == 0) {
            this.textField = new MultiTapTextField(screen.listOriginX,
                    screen.listOriginY + screen.listHeight - MultiTapTextField.getDefaultHeight(), screen.listWidth);
            this.textField.setHint(GameTextResources.promptWord);
        }
    }

    /**
     * Places the list. The last argument is the number of rows drawn past the first visible one.
     * The scroller is rebuilt at the end of the list.
     */
    public void setBounds(int x, int y, int width, int height, int padding, int visibleRows) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.visibleRows = visibleRows;
        this.rowHeight = GameScreen2.lineHeight;
        this.scrollbar.init(x + width + padding, y, height, 0);
        this.scrollTo(0, (byte) 0);
    }

    /**
     * One row per line, all of the given font kind; null when there are no lines.
     */
    public static FriendEntry[] buildEntries(String[] lines, byte kind) {
        if (lines == null || lines.length == 0) {
            return null;
        }
        FriendEntry[] rows = new FriendEntry[lines.length];
        for (int i = 0; i < lines.length; i++) {
            rows[i] = new FriendEntry(lines[i], kind);
        }
        return rows;
    }

    /**
     * Adds text to a chat tab, wrapped to the chat list width. The shown tab follows the new rows;
     * any other tab starts blinking.
     */
    public final void addEntry(String text, String userName, int kind) {
        ChatTabScreen screen = GameScreen2.chatScreen;
        FriendEntry[] rows;
        if ((rows = buildEntries(Fonts.chatFont.wrapText(text, screen.listWidth), (byte) kind)) == null) {
            return;
        }
        for (int i = 0; i < rows.length; i++) {
            rows[i].tag = userName;
            this.entries.add(rows[i]);
        }
        if (screen.focusedTab == this) {
            screen.updateListScroll(rows.length, (byte) 1);
        } else {
            // The blink starts in its lit half at once.
            this.blinking = true;
            this.blinkPhase = 8 - GameScreen2.frameTick % 8;
        }
    }

    /**
     * Sends the typed line as this tab's message and shows it here under senderName: a private
     * message to the player the tab is named after, or a line to the party on the party's tab.
     * Tabs with a sender of their own (crew, master and disciple) override it. An empty line
     * sends nothing.
     */
    public void whisperTo(String senderName) {
        String text = this.textField.getText();
        if (text.length() > 0) {
            if (this.name.equals(GameTextResources.suffixWord)) {
                PacketSender.getInstance().sendByteString((byte) 0, text);
            } else {
                PacketSender.getInstance().sendStrings(this.name, text);
            }
            this.addEntry(new StringBuffer(String.valueOf(senderName)).append(": ").append(text).toString(), this.name, 4);
            this.textField.setText("");
        }
    }

    /**
     * Background of one row or section, inset by inset on each side, in the colour pair given by
     * style; selected adds the outer ring. flags 0 or more marks the left edge in that colour.
     */
    public final void drawSection(Painter g, byte style, byte flags, int inset, int h, int top, boolean selected) {
        InterfaceRenderer.drawSlot(g, this.x + inset, top, this.width - (inset << 1), h, selected ? (byte) 1 : (byte) 0, style);
        if (flags >= 0) {
            InterfaceRenderer.drawSlot(g, this.x + inset + 2, top + 2, 4, h - 4, (byte) 0, flags);
        }
    }

    /**
     * Recomputes scrollRange from the rows and the view height left above the input line.
     */
    public final void updateLayout() {
        int viewHeight = this.height;
        if (this.textField != null) {
            viewHeight -= this.textField.height;
        }
        this.scrollRange = this.entries.size() * GameScreen2.lineHeight - viewHeight;
    }

    /**
     * Mode 0 rebuilds the scroller and jumps to the end. Mode 1 keeps the view: at the top or the
     * end it follows the end, near the end it moves on by lines rows, and further up it stays.
     */
    public final void scrollTo(int lines, byte mode) {
        int viewHeight = this.height;
        if (this.textField != null) {
            viewHeight -= this.textField.height;
        }
        if (mode == 1) {
            int targetOffset = this.scroller.targetOffset;
            int follow;
            if (targetOffset != 0 && targetOffset != this.scroller.maxOffset) {
                if (targetOffset < this.scroller.maxOffset - this.height) {
                    follow = 1;
                } else {
                    follow = 2;
                }
            } else {
                follow = 0;
            }
            this.scroller.maxOffset = this.entries.size() * GameScreen2.lineHeight - viewHeight;
            if (this.scroller.maxOffset < 0) {
                this.scroller.maxOffset = 0;
            }
            if (follow == 0) {
                this.scroller.setTargetOffset(this.scroller.maxOffset);
            } else if (follow == 1) {
                this.scroller.setTargetOffset(targetOffset);
                this.scroller.offset = targetOffset;
            } else {
                this.scroller.setTargetOffset(targetOffset + lines * GameScreen2.lineHeight);
            }
        } else if (mode == 0) {
            this.scroller = new SpringScroller(this.x, this.y, this.width, viewHeight, 0, 0,
                    this.entries.size() * GameScreen2.lineHeight - viewHeight, true);
            this.scroller.setTargetOffset(this.scroller.maxOffset);
            this.scroller.offset = this.scroller.maxOffset;
        }
    }

    /**
     * Leaves the scene showing this panel for its parent, or for the world screen.
     */
    public final void close() {
        GameScreen3 host = GameScreen2.scene;
        if (host.parent != null) {
            host.parent.enterFrom(host.parent.parent);
        } else {
            GameScreen2.mainView.enter();
        }
    }
}
