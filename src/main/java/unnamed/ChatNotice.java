/*
 * Holds one chat notice and manages the list of them kept in AutoPlayer.eventList. post is the
 * entry point. For some types it may instead print a timestamped system line into the chat screen
 * and store nothing. Otherwise it reuses the notice with the same name and type or creates one,
 * fills it in, registers a new one with the HUD and the list, and calls GameScreen.countMarked.
 * show, called when a notice is opened, clears its unread flag and shows a dialog whose buttons
 * depend on the type; findByName and findById look notices up.
 */
package unnamed;

import com.silvershield.onepiece.GameMidlet;

public final class ChatNotice {

    public int id;
    public String name;
    public String message;
    public byte type;
    public byte priority;
    public int timeout;
    public int startTick;
    public int endTick;
    public short level;
    public short rank;
    public byte category;
    public boolean unread;
    public int width;
    public int height;
    public WaveAnimator group;
    public IconTextEntry contact;
    public int index;
    private int count;
    public byte state;
    public byte subType;
    public short attack;
    public short defense;
    public short speed;
    public byte color;
    public byte size;
    public byte style;
    public boolean pinned;
    public int targetId;
    public String extra;
    public Creature2 sender;
    public String senderName;
    public byte badge;
    public int sentCount;
    public int seenCount;
    public byte mode;
    private String fullText;
    public String owner;

    /**
     * Starts with an empty message, priority 0, category, badge and index at -1, unread and pinned
     * off and zero counters; only the id comes from the caller, and index stays -1 until setBounds
     * sets it.
     */
    public ChatNotice(int i) {
        this.message = "";
        this.priority = 0;
        this.category = -1;
        this.badge = -1;
        this.unread = false;
        this.pinned = false;
        this.sentCount = 0;
        this.seenCount = 0;
        this.id = i;
        this.index = -1;
    }

    public final void setStats(short a, short d, short s) {
        this.attack = a;
        this.defense = d;
        this.speed = s;
    }

    /**
     * The third argument is stored in priority and the fourth in rank, so callers must pass them
     * in that order.
     */
    public final void setLabel(String text, short lvl, byte rank, byte pri) {
        this.name = text;
        this.level = lvl;
        this.priority = rank;
        this.rank = pri;
    }

    public final void setBounds(int w, int h, int idx) {
        this.width = w;
        this.height = h;
        this.index = idx;
    }

    /**
     * Types 0, 1, 4 and 3 are first checked with SpamFilterWidget.isAllowed under keys 2, 3, 4 and
     * 5. When allowed, the name, the matching chatPrefixes entry and the current game time go into
     * the chat screen as a system line, and the method returns with no notice stored. If the check
     * fails, or for any other type, the notice path below runs.
     */
    public static void post(int id, byte type, String name, String msg, int count, int subType) {
        boolean handled = false;
        if (type == 0) {
            if (SpamFilterWidget.isAllowed(2, "")) {
                GameScreen2.chatScreen.addChatEntry(GameTextResources.systemLabel, "",
                        new StringBuffer().append(name).append(GameTextResources.chatPrefixes[2])
                                .append(GameScreen2.formatGameTime()).append("\n").toString(),
                        (byte) 1, false);
                handled = true;
            }
        } else if (type == 1) {
            if (SpamFilterWidget.isAllowed(3, "")) {
                GameScreen2.chatScreen.addChatEntry(GameTextResources.systemLabel, "",
                        new StringBuffer().append(name).append(GameTextResources.chatPrefixes[3])
                                .append(GameScreen2.formatGameTime()).append("\n").toString(),
                        (byte) 1, false);
                handled = true;
            }
        } else if (type == 4) {
            if (SpamFilterWidget.isAllowed(4, "")) {
                GameScreen2.chatScreen.addChatEntry(GameTextResources.systemLabel, "",
                        new StringBuffer().append(name).append(GameTextResources.chatPrefixes[4])
                                .append(GameScreen2.formatGameTime()).append("\n").toString(),
                        (byte) 1, false);
                handled = true;
            }
        } else if (type == 3) {
            if (SpamFilterWidget.isAllowed(5, "")) {
                GameScreen2.chatScreen.addChatEntry(GameTextResources.systemLabel, "",
                        new StringBuffer().append(name).append(GameTextResources.chatPrefixes[5])
                                .append(GameScreen2.formatGameTime()).append("\n").toString(),
                        (byte) 1, false);
                handled = true;
            }
        }
        // Only the chat-line path sets handled, so past this point a notice is always stored or
        // updated.
        if (handled) return;

        // A notice with the same name and type is reused and overwritten, so repeated posts
        // refresh one entry; id is used only when none exists.
        ChatNotice event = findByName(name, type);
        boolean isNew = false;
        if (event == null) {
            event = new ChatNotice(id);
            isNew = true;
        }

        event.type = type;
        event.name = name;
        event.unread = true;
        event.message = msg;
        // count is read back only by show, for type 3.
        event.count = count;

        // Each type from 0 to 7 sets its own state and sends a new notice to the HUD; other types
        // keep their state and get no HUD entry, but a new one is still added to the event list.
        if (event.type == 0) {
            event.state = 1;
            if (isNew) GameHud.addNotice(event);
        } else if (event.type == 1) {
            event.state = 2;
            if (isNew) GameHud.addNotice(event);
        } else if (event.type == 2) {
            event.state = 0;
            event.unread = false;
            // Type 2 stays read and off the HUD unless the name differs from emptyName and the
            // message is non-empty.
            if (name.compareTo(GameTextResources.emptyName) != 0 && msg.length() > 0) {
                if (isNew) GameHud.addNotice(event);
                event.unread = true;
            }
        } else if (event.type == 3) {
            event.state = 3;
            event.subType = (byte) subType;
            if (isNew) GameHud.addNotice(event);
        } else if (event.type == 4) {
            event.state = 4;
            if (isNew) GameHud.addNotice(event);
        } else if (event.type == 5) {
            // Type 5 keeps name plus message in fullText for the dialog, shows a shortened name as
            // the message and replaces name with defaultName, so findByName later matches this
            // notice only under defaultName.
            event.state = 2;
            event.fullText = new StringBuffer().append(name).append(msg).toString();
            event.message = name;
            // Names longer than 16 characters are cut to their first 15: a 20-character name keeps
            // 15, while a name of exactly 16 is kept whole.
            if (event.message.length() > 16) event.message = event.message.substring(0, 15);
            event.name = GameTextResources.defaultName;
            if (isNew) GameHud.addNotice(event);
        } else if (event.type == 6) {
            event.state = 5;
            if (isNew) GameHud.addNotice(event);
        } else if (event.type == 7) {
            event.state = 6;
            event.subType = (byte) subType;
            if (isNew) GameHud.addNotice(event);
        }

        // Only new notices are appended, so an updated one keeps its place in the list.
        if (isNew) {
            AutoPlayer.eventList.add(event);
        }
        GameScreen.countMarked();
    }

    /**
     * Linear scan returning the first element with this id, or null; every element of list must be
     * a ChatNotice or the cast throws.
     */
    public static ChatNotice findById(int id, ObjectList list) {
        for (int i = 0; i < list.size(); i++) {
            ChatNotice event;
            if ((event = (ChatNotice) list.get(i)).id == id) {
                return event;
            }
        }
        return null;
    }

    /**
     * Marks the notice read and recounts, then builds the option buttons for its type and shows
     * them in a dialog; a type outside 0 to 8 gets no dialog.
     */
    public final void show() {
        if (unread) {
            unread = false;
        }
        GameScreen.countMarked();
        ObjectList options = new ObjectList();
        switch (type) {
            case 0:
                options.add(GameScreen2.selectionPanel.sendButton);
                options.add(GameScreen2.selectionPanel.removeButton);
                GameScreen2.showDialog(new StringBuffer().append(name).append(" ").append(GameTextResources.suffixRequest).toString(), options, true);
                return;
            case 1:
                options.add(GameScreen2.selectionPanel.deleteButton2);
                options.add(GameScreen2.selectionPanel.removeButton);
                GameScreen2.showDialog(new StringBuffer().append(name).append(GameTextResources.suffixInvite).toString(), options, true);
                return;
            case 2:
                // For type 2, nothing more happens while the chat screen is already the current
                // scene.
                if (GameScreen2.scene == GameScreen2.chatScreen) break;
                // With touch input off and a name other than emptyName, a dialog is offered.
                // Otherwise the chat screen opens on an entry for name, entered from the current
                // scene.
                if (!GameScreen2.touchEnabled && name.compareTo(GameTextResources.emptyName) != 0) {
                    options.add(GameScreen2.selectionPanel.moveButton);
                    options.add(GameScreen2.selectionPanel.removeButton);
                    GameScreen2.showDialog(new StringBuffer().append(GameTextResources.prefixRequest).append(" ").append(name).toString(), options, true);
                    return;
                }
                GameScreen2.chatScreen.addChatEntry(name, "", "", (byte) 0, true);
                GameScreen2.chatScreen.enterFrom(GameScreen2.scene);
                break;
            case 3:
                options.add(ItemListScreen.upgradeButton);
                options.add(GameScreen2.selectionPanel.inspectButton);
                options.add(GameScreen2.selectionPanel.removeButton);
                String message;
                // subType 1 selects the request format and any other value the result format; both
                // get name and count as text, so count 3 fills in "3".
                if (this.subType == 1) {
                    message = GameMidlet.format(GameTextResources.tradeRequestFormat, new String[]{this.name, new StringBuffer().append(count).toString()});
                } else {
                    message = GameMidlet.format(GameTextResources.tradeResultFormat, new String[]{this.name, new StringBuffer().append(count).toString()});
                }
                GameScreen2.showDialog(message, options, true);
                break;
            case 4:
                options.add(GameScreen2.selectionPanel.dropButton);
                options.add(GameScreen2.selectionPanel.removeButton);
                GameScreen2.showDialog(new StringBuffer().append(name).append(" ").append(GameTextResources.suffixLeave).toString(), options, true);
                break;
            case 5:
                options.add(GameScreen2.selectionPanel.lockButton);
                options.add(GameScreen2.selectionPanel.removeButton);
                GameScreen2.showDialog(this.fullText, options, true);
                break;
            case 6:
                options.add(GameScreen2.selectionPanel.sellButton);
                options.add(GameScreen2.selectionPanel.removeButton);
                GameScreen2.showDialog(new StringBuffer().append(name).append(GameTextResources.suffixKick).toString(), options, true);
                break;
            case 7:
                options.add(GameScreen2.selectionPanel.buyButton);
                options.add(GameScreen2.selectionPanel.buyAllButton);
                GameScreen2.showDialog(new StringBuffer().append(name).append(GameTextResources.suffixMute).toString(), options, true);
                break;
            case 8:
                options.add(GameScreen2.selectionPanel.giftButton);
                options.add(GameScreen2.selectionPanel.removeButton);
                // Type 8 is the only case that passes false to showDialog.
                GameScreen2.showDialog(new StringBuffer().append(name).append(GameTextResources.suffixReport).toString(), options, false);
                break;
        }

    }

    /**
     * Returns the first notice in AutoPlayer.eventList whose name equals name and whose type
     * matches, or null. name must not be null, and every stored notice needs a non-null name,
     * since compareTo is called on it.
     */
    public static ChatNotice findByName(String name, byte type) {
        for (int i = 0; i < AutoPlayer.eventList.size(); i++) {
            ChatNotice notice;
            if ((notice = (ChatNotice) AutoPlayer.eventList.get(i)).name.compareTo(name) == 0 && notice.type == type) {
                return notice;
            }
        }
        return null;
    }

    /**
     * Types 0, 1 and 2 have their own labels; any other value, negative ones included, falls back
     * to typeLabel3.
     */
    public static String typeLabel(byte type) {
        if (type == 0) {
            return GameTextResources.typeLabel0;
        }
        if (type == 1) {
            return GameTextResources.typeLabel1;
        }
        if (type == 2) {
            return GameTextResources.typeLabel2;
        }
        return GameTextResources.typeLabel3;
    }

}
