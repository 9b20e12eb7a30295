package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * What the client keeps for the player in RMS: the account to log in with, the tutorial step,
 * the auto mode, the skill bars and the equipment sets ("SUB_SAVE"), and the version of each
 * game data table it holds ("Verdata..." keys).
 */
public final class Account {
    /**
     * Name the player logs in under; empty before the first log-in.
     */
    public static String userName = "";
    // Skill bar slots read by init, put back by restoreSkillBar once the skills are known:
    // {set, slot, skillId, level, grade, iconIndex} each.
    private static short[][] savedSlots = new short[0][];

    /**
     * Reads the saved record: tutorial step, auto mode, skill set, equipment sets, skill bar, the
     * auto-play settings and the bag's automatic put mode.
     */
    public final void init() {
        byte[] data;
        if ((data = MathUtils.loadData("SUB_SAVE")) == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            GameScreen.nextState = in.readInt();
            AutoPlayer.autoMode = in.readByte();
            AutoPlayer.skillSet = in.readByte();
            int sets = in.readByte();
            AutoPlayer.uniforms.clear();
            for (int i = 0; i < sets; i++) {
                ChatEntry entry = new ChatEntry();
                entry.category = in.readByte();
                entry.slotIds = new short[in.readByte()];
                for (int j = 0; j < entry.slotIds.length; j++) {
                    entry.slotIds[j] = in.readShort();
                }
                AutoPlayer.uniforms.add(entry);
            }
            savedSlots = new short[in.readByte()][];
            for (int i = 0; i < savedSlots.length; i++) {
                savedSlots[i] = new short[6];
                for (int j = 0; j < 6; j++) {
                    savedSlots[i][j] = in.readShort();
                }
            }
            // The auto-play options (OptionsPanel) follow the skill bar.
            AutoPlayer.autoModeSetting = in.readByte();
            AutoPlayer.autoBuff = in.readByte();
            AutoPlayer.autoRevive = in.readByte();
            // Then the auto-potion thresholds and order (SettingsPanel) and the pick-up choices
            // (AutoSpellPanel).
            SettingsPanel.soundVolume = in.readByte();
            SettingsPanel.musicVolume = in.readByte();
            SettingsPanel.modeIndex = in.readByte();
            for (int i = 0; i < AutoSpellPanel.selections.length; i++) {
                AutoSpellPanel.selections[i] = in.readByte();
            }
            AutoPlayer.battleMode = in.readByte();
            in.close();
        } catch (Exception e) {
        }
    }

    /**
     * Writes the record read by init, and the sound switches.
     */
    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(GameScreen.nextState);
            out.writeByte(AutoPlayer.autoMode);
            out.writeByte(AutoPlayer.skillSet);
            out.writeByte(AutoPlayer.uniforms.size());
            for (int i = 0; i < AutoPlayer.uniforms.size(); i++) {
                ChatEntry entry = (ChatEntry) AutoPlayer.uniforms.get(i);
                out.writeByte(entry.category);
                int count = entry.slotIds == null ? 0 : entry.slotIds.length;
                out.writeByte(count);
                for (int j = 0; j < count; j++) {
                    out.writeShort(entry.slotIds[j]);
                }
            }
            ObjectList slots = new ObjectList();
            if (AutoPlayer.skillBar != null) {
                for (int set = 0; set < AutoPlayer.skillBar.length; set++) {
                    for (int slot = 0; slot < AutoPlayer.skillBar[set].length; slot++) {
                        Actor unit = AutoPlayer.skillBar[set][slot].unit;
                        if (unit != null) {
                            slots.add(new short[] { (short) set, (short) slot, unit.skillId, unit.level, (short) unit.grade, unit.iconIndex });
                        }
                    }
                }
            }
            out.writeByte(slots.size());
            for (int i = 0; i < slots.size(); i++) {
                short[] s = (short[]) slots.get(i);
                for (int j = 0; j < 6; j++) {
                    out.writeShort(s[j]);
                }
            }
            out.writeByte(AutoPlayer.autoModeSetting);
            out.writeByte(AutoPlayer.autoBuff);
            out.writeByte(AutoPlayer.autoRevive);
            out.writeByte(SettingsPanel.soundVolume);
            out.writeByte(SettingsPanel.musicVolume);
            out.writeByte(SettingsPanel.modeIndex);
            for (int i = 0; i < AutoSpellPanel.selections.length; i++) {
                out.writeByte(AutoSpellPanel.selections[i]);
            }
            out.writeByte(AutoPlayer.battleMode);
            out.close();
            MathUtils.saveData("SUB_SAVE", bytes.toByteArray());
        } catch (Exception e) {
        }
        // The sound and music switches; GameScreen2 reads them at start.
        MathUtils.saveData("MAIN_SOUND", new byte[] { (byte) (DisplaySettings.soundEnabled ? 1 : 0), (byte) (DisplaySettings.musicEnabled ? 1 : 0) });
    }

    /**
     * Puts the saved skills back on the skill bars; called once the hero's skill list is in.
     */
    public static void restoreSkillBar() {
        for (int i = 0; i < savedSlots.length; i++) {
            short[] s = savedSlots[i];
            if (s[0] < AutoPlayer.skillBar.length && s[1] < AutoPlayer.skillBar[s[0]].length) {
                Actor actor = new Actor(s[2], s[3]);
                actor.grade = s[4];
                GiftInfo skill = GiftInfo.findById(s[2]);
                actor.supportSkill = skill != null && skill.type == 2;
                AutoPlayer.skillBar[s[0]][s[1]].setUnit(actor, s[5]);
            }
        }
    }

    /**
     * Remembers the account (the log-in form shows it next time) and logs in with it; without a
     * password, or when the form holds another account than the one playing (a quick log-in), it is
     * a quick log-in under the current name.
     */
    public static void login(String user, String password) {
        if (password.length() == 0 || !user.equals(userName)) {
            GameScreen2.loginScene.requestLogin(true, (byte) 1, userName, "");
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(user);
            out.writeUTF(password);
            out.close();
            MathUtils.saveData("MAIN_user_pass", bytes.toByteArray());
            bytes = new ByteArrayOutputStream();
            out = new DataOutputStream(bytes);
            out.writeUTF(user);
            out.close();
            MathUtils.saveData("MAIN_user_last", bytes.toByteArray());
            // The next start's quick log-in (LoginScreen.tryAutoLogin) takes this account.
            out = new DataOutputStream(bytes);
            out.writeByte(GameScreen2.serverIndex);
            out.close();
            MathUtils.saveData("MAIN_frist_login", bytes.toByteArray());
        } catch (Exception e) {
        }
        GameScreen2.loginScene.requestLogin(true, (byte) 0, user, password);
    }

    /**
     * Sets userName to the last account logged in with.
     */
    public static void loadLastUser() {
        byte[] data;
        if ((data = MathUtils.loadData("MAIN_user_last")) == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            userName = in.readUTF();
            in.close();
        } catch (Exception e) {
        }
    }

    /**
     * Saves and goes back to the log-in screen, which leaves the world and drops the connection.
     * The character in play is forgotten: the next log-in shows the character list (a log-in with
     * a chosen slot resumes play, as after a lost connection).
     */
    public static void logout() {
        save();
        ListCharScreen.chosenSlot = -1;
        GameScreen2.resetScene();
        GameScreen2.loginScreen.enter();
    }

    /**
     * Records the version of the data table kept under key.
     */
    public static void verify(short version, String key) {
        MathUtils.saveData(key, new byte[] { (byte) (version >> 8), (byte) version });
    }

    /**
     * Version of the data table kept under key, -1 when there is none.
     */
    public static short getVersion(String key) {
        byte[] data;
        if ((data = MathUtils.loadData(key)) == null || data.length < 2) {
            return -1;
        }
        return (short) ((data[0] & 0xFF) << 8 | data[1] & 0xFF);
    }
}
