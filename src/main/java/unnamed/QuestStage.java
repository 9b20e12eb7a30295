/*
 * Holds one quest's data and runs its dialogue as a chain of text panels. advanceScript splits the
 * dialogue on '>' once, shows the current line spoken by the player or the quest NPC, and attaches
 * a "Next >>" button from createNextButton. That button's code comes back through onMouseMove,
 * which shows the next line (0), sends quest command 1 (2) or 4 (4), or restarts from the first
 * line (3). selectChapter opens the dialogue or posts the hint on an NPC for a given chapter, and
 * loadStringTable fills the shared label table from a stream.
 */
package unnamed;

import com.silvershield.onepiece.GameMidlet;

import java.io.DataInputStream;

public final class QuestStage extends InterfaceRenderer
{
    public short  id;
    public String title;
    public String label = "";

    public String dialogText;

    public byte kind;
    public byte state;
    public int  chapterId;
    public int  nextChapterId = -32000;
    public short requiredLevel;
    public short sortOrder;
    public String description;
    public String hint;
    private String[] scriptLines;
    private int scriptIndex = 0;
    public ObjectList vecType = new ObjectList("MainQuest.vecTypeQuest");

    public QuestStage(short questId)
    {
        id = questId;
    }

    /**
     * Searches AutoPlayer.questList in order by id and returns null when no quest matches.
     */
    public static QuestStage findById(short questId)
    {
        for (int i = 0; i < AutoPlayer.questList.size(); i++)
        {
            QuestStage q = (QuestStage) AutoPlayer.questList.get(i);
            if (q.id == questId) return q;
        }
        return null;
    }

    public final String getKindName()
    {
        if (kind == 0) return GameTextResources.kindNormal;
        if (kind == 2) return GameTextResources.kindSub;
        if (kind == 3) return GameTextResources.kindSide;
        // Kind 1 and any kind not listed above get the default name.
        return GameTextResources.kindDefault;
    }

    public final void onMouseMove(int action, int arg)
    {
        switch (action)
        {
        case 3:
            GameScreen2.resetScene();
            GameScreen2.customScene.close();
            scriptIndex = 0;
            advanceScript();
            break;

        case 0:
            // Taps are ignored until the current text has finished appearing, so a tap cannot cut
            // a line short.
            if (GameScreen2.customScene.textArea != null && !GameScreen2.customScene.textArea.isComplete()) return;
            advanceScript();
            break;

        case 1:
            if (GameScreen2.customScene.textArea != null && !GameScreen2.customScene.textArea.isComplete()) return;
            // Clears the quest log on the chapter's NPC and on the HUD, then fires a Start button
            // (state 0) or Finish button (state 2) at once, both carrying code 3.
            Creature2 pet = Creature.findBySpriteId(chapterId, (byte) 2);
            if (pet != null) pet.questLog = null;
            GameScreen.hud.questLog = null;

            MenuButton selectedButton = null;
            QuestStage self = this;
            if (self.state == 0) selectedButton = new MenuButton(GameTextResources.labelStart, 3, this);
            else if (self.state == 2) selectedButton = new MenuButton(GameTextResources.labelFinish, 3, this);
            GameScreen2.resetInputState();
            GameScreen2.clickPending = false;
            GameScreen2.customScene.visible = false;
            selectedButton.fireClick();
            break;

        case 2:
            // For an unstarted quest of kind 0 whose required level is above the player's level,
            // the dialogue is only closed and nothing is sent.
            if (state == 0 && GameScreen.hud.level < requiredLevel && kind == 0)
            {
                GameScreen2.customScene.close();
                GameScreen2.resetScene();
                return;
            }
            GameScreen2.customScene.close();
            PacketSender.getInstance().sendQuestCommand((byte) 1, id);
            GameScreen2.resetScene();
            GameScreen2.showInfo(GameTextResources.pleaseWaitMessage, true);
            break;

        case 4:
            GameScreen2.customScene.close();
            PacketSender.getInstance().sendQuestCommand((byte) 4, id);
            GameScreen2.resetScene();
            GameScreen2.showInfo(GameTextResources.pleaseWaitMessage, true);
            // Records this quest's chapter as the selected one after command 4 is sent.
            AutoPlayer.selectedChapter = (short) chapterId;
            break;
        }
    }

    public final void selectChapter(short chapter)
    {
        // Every call rewinds the dialogue to its first line.
        scriptIndex = 0;
        Creature2 npc;
        if (chapterId == chapter)
        {
            // States 0 and 2 open the dialogue through code 0, while state 1 only posts the hint
            // on the chapter's NPC.
            if (state == 2 || state == 0)
            {
                onMouseMove(0, 0);
            }
            else if (state == 1)
            {
                npc = Creature.findBySpriteId(chapterId, (byte) 2);
                if (npc != null) npc.guildText = hint;
            }
        }
        else if (state == 2 && nextChapterId == chapter)
        {
            npc = Creature.findBySpriteId(nextChapterId, (byte) 2);
            if (npc != null) npc.guildText = hint;
        }
    }

    public final MenuButton getDefaultButton()
    {
        // Both states return the same back button.
        if (state == 0) return ItemListPanel.backButton;
        return ItemListPanel.backButton;
    }

    /**
     * A null stream only asks for the table with request 7. Otherwise it reads a short count, then
     * that many UTF strings, then a version short when hasExtra is set. Read errors are dropped
     * silently and keep the previous table.
     */
    public static void loadStringTable(DataInputStream stream, boolean hasExtra)
    {
        if (stream == null)
        {
            PacketSender.getInstance().sendDataRequest((byte) 7);
        }
        else
        {
            try
            {
                int count;
                short verdata;
                // The table is replaced only once every string is read.
                String[] labelKeys = new String[count = stream.readShort()];
                for (int i = 0; i < count; i++)
                {
                    labelKeys[i] = stream.readUTF();
                }
                ItemSlot.labelKeys = labelKeys;

                if (hasExtra)
                {
                    PacketSender.pendingShortF = verdata = stream.readShort();
                    Account.verify(verdata, "VerdataNamePotionquest");
                }
            }
            catch (Exception e) { }
            finally
            {
                // The stream is closed after success and after failure alike, and errors from
                // closing are ignored too.
                try { stream.close(); } catch (Exception e) { }
            }
        }
    }

    private void advanceScript()
    {
        // Nothing is shown unless the chapter's NPC (sprite type 2) is present.
        if (Creature.findBySpriteId(chapterId, (byte) 2) == null) return;
        // The lines are built on the first call only and kept afterwards. When the level is too
        // low, the whole dialogue is replaced by a single need-level message made of the prefix,
        // the required level and a full stop.
        if (scriptLines == null)
        {
            if (state == 0 && GameScreen.hud.level < requiredLevel && kind == 0)
            {
                scriptLines = Fonts.split(
                    new StringBuffer(String.valueOf(GameTextResources.prefixQuestNeed))
                        .append(requiredLevel).append(".").toString(), ">");
            }
            else
            {
                scriptLines = Fonts.split(dialogText, ">");
            }
        }

        if (scriptLines == null) return;

        // A line starting with "0" is spoken by the player, any other by the quest NPC
        if (scriptLines[scriptIndex].trim().startsWith("0"))
        {
            Creature.findBySpriteId(chapterId, (byte) 2).questLog = null;
            ObjectList buttons = new ObjectList();
            MenuButton btn = createNextButton();
            buttons.add(btn);
            GameScreen2.customScene.openTextPanel(buttons,
                GameMidlet.a(scriptLines[scriptIndex], 1, scriptLines[scriptIndex].length()),
                GameScreen.hud.charId, (byte) 0, true, 0);
        }
        else
        {
            GameScreen.hud.questLog = null;
            ObjectList buttons = new ObjectList();
            MenuButton btn = createNextButton();
            buttons.add(btn);
            GameScreen2.customScene.openTextPanel(buttons,
                GameMidlet.a(scriptLines[scriptIndex], 1, scriptLines[scriptIndex].length()),
                chapterId, (byte) 2, true, 0);
        }
        // The index moves on only after the button is built, so the next code 0 shows the
        // following line.
        scriptIndex++;
    }

    private MenuButton createNextButton()
    {
        if (scriptIndex < scriptLines.length - 1) return new MenuButton(
            new StringBuffer(String.valueOf(GameTextResources.labelNext)).append(" >>").toString(), 0, this);
        if (state == 2) return new MenuButton(
            new StringBuffer(String.valueOf(GameTextResources.labelNext)).append(" >>").toString(), 4, this);
        return new MenuButton(
            new StringBuffer(String.valueOf(GameTextResources.labelNext)).append(" >>").toString(), 2, this);
    }

}
