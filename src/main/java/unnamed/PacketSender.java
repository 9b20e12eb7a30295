/*
 * Encodes client requests for a game server. Each send method does the same three steps:
 * createFrame with a one-byte opcode, write the fields in a fixed order through frame.c(), then
 * submit(). The instance comes from getInstance(), and the frame it fills is inherited from
 * FrameHolder. Most methods catch and drop any exception from the writes and still call submit().
 * Chat messages that start with a dot are read as local commands instead. Some of these start
 * background loops that share the static fields runn and sl and the instance field idbanh.
 */
package unnamed;

import com.silvershield.onepiece.GameMidlet;

public final class PacketSender extends FrameHolder implements Runnable {

	public static boolean debugEnabled = false, autoEnabled = false;
	public static short pendingShortA, pendingShortB, pendingShortC, pendingShortD, pendingShortE, pendingShortF,
			pendingShortG, pendingShortH, pendingShortI, pendingShortJ;

	/**
	 * Created on the first getInstance() call and returned on every later call, so all callers
	 * fill the same inherited frame.
	 */
	private static PacketSender instance;
	public static PacketSender getInstance() {
		if (instance == null)
			instance = new PacketSender();
		return instance;
	}

	/**
	 * Time in milliseconds of the last position that sendPosition let through. It is static, so
	 * the 300 ms limit covers every caller.
	 */
	private static long skip;

	/**
	 * Value sent by run() as the first field of each -87 request. It stays 0 until a ".banhthuong"
	 * or ".banhvip" chat command sets it to 704 or 705, and ".auto" does nothing while it is 0.
	 */
	private short idbanh;
	/**
	 * True while run() is looping. Because it is static, a second ".auto" during a loop returns at
	 * once instead of starting a parallel one.
	 */
	private static boolean runn;
	/**
	 * Count parsed from the latest ".auto" command. It is read by both run() and vxmm, and each of
	 * them sends sl + 1 requests.
	 */
	private static int sl;


	public final void sendLogin(String user, String password, byte p2) {
		// Every field below follows the previous one with no tags or lengths of its own, so the
		// write order is the format.
		createFrame((byte) -2);
		try {
			frame.c().writeByte(p2);
			frame.c().writeUTF(user);
			frame.c().writeUTF(password);
			// The scale byte is GameMidlet.zoomMode in debug mode and Painter.scale otherwise, the
			// same choice sendServerFlag makes.
			if (GameScreen2.isDebugMode())
				frame.c().writeByte(GameMidlet.zoomMode);
			else
				frame.c().writeByte(Painter.scale);
			frame.c().writeUTF("1.2.7");
			frame.c().writeByte(0);
			frame.c().writeByte(ListCharScreen.chosenSlot);
			frame.c().writeUTF(GameMidlet.c());
			frame.c().writeUTF("checkmodhaitac:android:isolatedSplits=true");
		} catch (final Exception ex) {
		}
		// Runs even if a write above failed, because the catch is empty.
		submit();
	}

	public final void sendPosition(final short x, final short y) {
		// Drops calls that come less than 300 ms after the last one sent, with no queueing. For
		// example, with a send at 1000 ms, a call at 1200 ms is dropped and one at 1300 ms is
		// sent, since 1300 - 1000 = 300 is not below 300.
		if(System.currentTimeMillis() - skip < 300L)
			return;
		
		// The stamp is taken only when the request goes out, so dropped calls do not push the
		// window forward.
		skip = System.currentTimeMillis();
		createFrame((byte) 1);
		try {
			frame.c().writeShort(x);
			frame.c().writeShort(y);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		submit();
	}

	public final void sendCombined(short param1, short param2) {
		// The rebase applies only when param2 is exactly 10000 and param1 is at least 10000. For
		// param1 = 12345 it writes 2345 + 26000 = 28345 instead of 22345. For param1 = 500 and
		// param2 = 10000 the branch is skipped and 10500 is written.
		if (param2 == 10000 && param1 >= 10000) {
			param2 = 26000;
			param1 -= 10000;
		}
		createFrame((byte) -51);
		try {
			frame.c().writeShort(param1 + param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendEntityId(short id) {
		createFrame((byte) -5);
		try {
			frame.c().writeShort(id);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendItemId(short id) {
		createFrame((byte) 4);
		try {
			frame.c().writeShort(id);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendDataRequest(byte value) {
		createFrame((byte) -7);
		try {
			frame.c().writeByte(value);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendItemList(final short id, byte pairFlag, ObjectList items) {
		createFrame((byte) 2);
		try {
			frame.c().writeShort(id);
			frame.c().writeByte(pairFlag);
			// The list size is cast to byte and reused as the loop bound. A list of 200 entries
			// becomes -56, which is written as the count, and no codes are written.
			pairFlag = (byte) items.size();
			frame.c().writeByte(pairFlag);
			// With an empty list the method returns from inside the try, before submit().
			if (pairFlag == 0) {
				return;
			}
			for (int i = 0; i < pairFlag; i++) {
				ModelRecord record = (ModelRecord) items.get(i);
				frame.c().writeShort(record.typeCode);
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendFlag(byte value) {
		createFrame((byte) 6);
		try {
			frame.c().writeByte(value);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendMode(byte value) {
		createFrame((byte) 9);
		try {
			frame.c().writeByte(value);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCharChoice(final short param1, final byte param2,
			final short param3) {
		// Sends only while GameScreen2.cooldown is 0 or below. Setting it to 100 after sending
		// blocks later calls until some other code lowers it again.
		if (GameScreen2.cooldown > 0) {
			return;
		}
		createFrame((byte) -9);
		try {
			frame.c().writeShort(param1);
			frame.c().writeByte(param2);
			frame.c().writeShort(param3);
		} catch (Exception ex) {
		}
		submit();
		GameScreen2.cooldown = 100;
	}

	public final void sendBuy(final byte param1, final short param2) {
		createFrame((byte) -37);
		try {
			frame.c().writeByte(param1);
			frame.c().writeShort(param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendNamedRequest(final String param, final byte param2,
			final short param3, final short param4) {
		createFrame((byte) -8);
		try {
			frame.c().writeUTF(param);
			frame.c().writeByte(param2);
			frame.c().writeShort(param3);
			frame.c().writeShort(param4);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendItemAction(final short param, final byte p2) {
		createFrame((byte) -11);
		try {
			frame.c().writeShort(param);
			frame.c().writeByte(p2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendItemUse(final short param1, final byte param2) {
		createFrame((byte) 12);
		try {
			frame.c().writeShort(param1);
			frame.c().writeByte(param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendUid(final short param) {
		createFrame((byte) -13);
		try {
			frame.c().writeShort(param);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendPageAction(final byte param1, final byte param2) {
		createFrame((byte) 14);
		try {
			frame.c().writeByte(param1);
			frame.c().writeByte(param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendRequest(final byte param1, final short param2) {
		createFrame((byte) -16);
		try {
			frame.c().writeByte(param1);
			frame.c().writeShort(param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCoords(short x, short y) {
		createFrame((byte) -17);
		try {
			frame.c().writeShort(x);
			frame.c().writeShort(y);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendItemAction(final byte param1, final short param2,
			final short param3, final byte param4) {
		createFrame((byte) -18);
		try {
			frame.c().writeByte(param1);
			frame.c().writeShort(param2);
			frame.c().writeShort(param3);
			// The trailing byte is written only for kinds 116 and 118. Every other kind sends just
			// the byte and two shorts.
			if (param1 == 116 || param1 == 118)
				frame.c().writeByte(param4);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendAction(short p1, byte p2, byte p3) {
		createFrame((byte) -20);
		try {
			frame.c().writeShort(p1);
			frame.c().writeByte(p2);
			frame.c().writeByte(p3);
		} catch (Exception e) {
		}
		submit();
	}

	public final void sendPickup(short id) {
		// Sends the HUD position first when there is one. That call goes through sendPosition's
		// 300 ms limit, so it may be dropped while the -19 request is still sent.
		if (GameScreen.hud != null)
			sendPosition((short) GameScreen.hud.posX,
					(short) GameScreen.hud.posY);

		createFrame((byte) -19);
		try {
			frame.c().writeShort(id);
		} catch (Exception e) {
		}
		submit();
	}

	public final void sendDrop(short id, byte x) {
		createFrame((byte) -22);
		try {
			frame.c().writeShort(id);
			frame.c().writeByte(x);
		} catch (Exception e) {
		}
		submit();
	}

	public final void sendTransfer(byte p1, short p2, byte p3, short p4) {
		createFrame((byte) -21);
		try {
			frame.c().writeByte(p1);
			frame.c().writeShort(p2);
			frame.c().writeByte(p3);
			frame.c().writeShort(p4);
		} catch (Exception e) {
		}
		submit();
	}

	public final void sendQuestCommand(byte code, short value) {
		createFrame((byte) -23);
		try {
			frame.c().writeByte(code);
			frame.c().writeShort(value);
		} catch (Exception e) {
		}
		submit();
	}

	public final void sendItemAction(byte mode, short x) {
		createFrame((byte) -25);
		try {
			frame.c().writeByte(mode);
			// Only modes 0, 2, 4 and 6 carry the short. Any other mode sends the mode byte alone.
			if (mode == 0 || mode == 2 || mode == 4 || mode == 6)
				frame.c().writeShort(x);
		} catch (Exception e) {
		}
		submit();
	}

	public final void sendChat(String msg) {
		// The frame for opcode 17 is started before the dot check, so a dot command returns with
		// this frame started but not submitted.
		createFrame((byte) 17);

		// Messages starting with "." are local commands and are not sent as chat
		if (msg.startsWith(".")) {
			// These checks are independent ifs, so one message can match several of them. For
			// example, ".banhvip" sets idbanh to 705 and matches nothing else.
			if (msg.endsWith("banhthuong")) {
				idbanh = 704;
			}

			if (msg.endsWith("banhvip")) {
				idbanh = 705;
			}

			// The count is read from position 5, just past ".auto". For ".auto 10", substring(5)
			// is " 10", which trims to 10. A count that is not a number is ignored, and no thread
			// starts.
			if (msg.indexOf("auto") != -1 && idbanh != 0) {
				try {
					PacketSender.sl = Integer.parseInt(msg.substring(5).trim());
					new Thread(this).start();
				} catch (NumberFormatException ex) {
				}
			}

			// For ".vxmm 3" the value 3 goes out as the second short of a -18 request of kind 0.
			// Since kind 0 is not 116 or 118, the final byte 4 is not written.
			if (msg.indexOf("vxmm") != -1) {
				try {
					short sl = Short.parseShort(msg.substring(5).trim());
					sendItemAction((byte) 0, (short) 232, sl, (byte) 4);
				} catch (NumberFormatException ex) {
				}
			}

			if (msg.endsWith("quay")) {
				// Each ".quay" starts a new vxmm thread with no guard, so repeated commands run
				// loops side by side, each using the current sl.
				new vxmm().start();
			}

			// ".khu" is four characters, so the number starts at position 4. For ".khu 2" this
			// calls sendPairSetTail(0, 2).
			if (msg.indexOf("khu") != -1) {
				try {
					byte tem = Byte.parseByte(msg.substring(4).trim());
					sendPairSetTail((byte) 0, tem);
				} catch (NumberFormatException ex) {
				}
			}
			
			return;
		} else if (msg.compareTo("super") == 0) {
			// The "super" text sends an extra empty opcode 68 request only when the HUD's handId
			// is 772, 773 or 774. After that the text still goes out below as a normal chat line.
			if (GameScreen.hud.handId == 772 || GameScreen.hud.handId == 773 || GameScreen.hud.handId == 774) {
				createFrame((byte) 68);
				submit();
			}
		}

		try {
			frame.c().writeUTF(msg);
		} catch (Exception ex) {
		}
		submit();
		// Echoes the sent line into the chat screen under the world channel label, as "name:
		// message" with the HUD's name.
		GameScreen2.chatScreen.addChatEntry(GameTextResources.worldChannelLabel, "",
				(new StringBuffer(String.valueOf(String
						.valueOf(GameScreen.hud.name)))).append(": ")
						.append(msg).toString(), (byte) 1, false);
	}

	public final void sendStrings(final String username, final String password) {
		createFrame((byte) 18);
		try {
			frame.c().writeUTF(username);
			frame.c().writeUTF(password);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendStringsB(final String param1, final String param2) {
		createFrame((byte) -26);
		try {
			frame.c().writeUTF(param1);
			frame.c().writeUTF(param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendBytes(final byte param1, final byte param2,
			final byte[] param3) {
		createFrame((byte) -33);
		try {
			frame.c().writeByte(param1);
			frame.c().writeByte(param2);
			// With a null array, only the two leading bytes are sent and no length is written.
			// Otherwise a short length comes first, then one byte per element.
			if (param3 != null) {
				final int length = param3.length;
				frame.c().writeShort(length);
				for (int i = 0; i < length; ++i) {
					frame.c().writeByte(param3[i]);
				}
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendAction(final byte param1, final int param2) {
		createFrame((byte) -29);
		try {
			frame.c().writeByte(param1);
			frame.c().writeInt(param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendTriByte(final byte param1, final byte param2,
			final byte param3) {
		createFrame((byte) -30);
		try {
			frame.c().writeByte(param1);
			frame.c().writeByte(param2);
			frame.c().writeByte(param3);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendItemAction(final byte param1, final short param2,
			final byte param3, final int param4) {
		createFrame((byte) -32);
		try {
			frame.c().writeByte(param1);
			frame.c().writeShort(param2);
			frame.c().writeByte(param3);
			frame.c().writeInt(param4);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendEmpty() {
		createFrame((byte) -6);
		submit();
	}

	public final void sendShortTail(final byte param1, final short param2,
			final byte param3) {
		createFrame((byte) -35);
		try {
			frame.c().writeByte(param1);
			frame.c().writeShort(param2);
			frame.c().writeByte(param3);
		} catch (Exception ex) {
		}
		submit();
		// Sets the input timeout to 4500 right after the request is submitted.
		GameScreen2.inputTimeout = 4500;
	}

	public final void sendItems(final short p1, final byte p2,
			final ObjectList p3) {
		createFrame((byte) 20);
		try {
			frame.c().writeShort(p1);
			frame.c().writeByte(p2);
			// The count comes first so the codes that follow it can be read back. Each entry
			// contributes the typeCode of its ModelRecord.
			frame.c().writeByte(p3.size());
			for (int i = 0; i < p3.size(); ++i) {
				final ModelRecord tupleInt = (ModelRecord) p3.get(i);
				frame.c().writeShort(tupleInt.typeCode);
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendZeroShort(final byte param1, final short param2) {
		createFrame((byte) -28);
		try {
			frame.c().writeByte(0);
			frame.c().writeShort(param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendShortOnly(final short param) {
		createFrame((byte) 22);
		try {
			frame.c().writeShort(param);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendPairSetTail(final byte param1, final byte param2) {
		createFrame((byte) 23);
		try {
			frame.c().writeByte(0);
			frame.c().writeByte(param2);
		} catch (Exception ex) {
		}
		submit();
		// Shows the info text after the request is submitted. The ".khu" chat command reaches here
		// too.
		GameScreen2.showInfo(GameTextResources.infoText, true);
	}

	public final void sendInt2(final int param) {
		createFrame((byte) -36);
		try {
			frame.c().writeInt(param);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendServerFlag() {
		createFrame((byte) -38);
		try {
			if (GameScreen2.isDebugMode()) {
				frame.c().writeByte(GameMidlet.zoomMode);
			} else {
				frame.c().writeByte(Painter.scale);
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendStringOnly(final String param) {
		createFrame((byte) -42);
		try {
			frame.c().writeUTF(param);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendEmpty2() {
		createFrame((byte) -43);
		submit();
	}

	public final void sendCmdMinus44(final short param) {
		createFrame((byte) -44);
		try {
			frame.c().writeShort(param);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendImageRequest(final byte type, final short id) {
		System.out.println((new StringBuffer("request server lay anh type:\0, id:"))
				.append(id).toString());

		createFrame((byte) 74);
		try {
			frame.c().writeByte(0);
			frame.c().writeShort(id);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendEmpty3() {
		createFrame((byte) -45);
		submit();
	}

	public final void sendByteString(final byte param1, final String param2) {
		createFrame((byte) -46);
		try {
			frame.c().writeByte(param1);
			frame.c().writeUTF(param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCommand(final byte param1, final short param2,
			final byte param3) {
		createFrame((byte) -48);
		try {
			frame.c().writeByte(param1);
			frame.c().writeShort(param2);
			frame.c().writeByte(param3);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void send(final byte param1, final byte param2,
			final short param3, final byte param4, final short param5) {
		createFrame((byte) -50);
		try {
			frame.c().writeByte(param1);
			frame.c().writeByte(param2);
			frame.c().writeShort(param3);
			frame.c().writeByte(param4);
			frame.c().writeShort(param5);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendSelect(final byte type, final short id) {
		createFrame((byte) 79);
		try {
			frame.c().writeByte(type);
			frame.c().writeShort(id);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCommand(final byte type, final short id,
			final byte pair, final int value, final String text) {
		createFrame((byte) -49);
		// Only the type byte is always written. Types 1 and 6 add id, pair and value, type 2 adds
		// the text, and every other type sends nothing more.
		try {
			frame.c().writeByte(type);
			if (type != 1 && type != 6) {
				if (type == 2) {
					frame.c().writeUTF(text);
				}
			} else {
				frame.c().writeShort(id);
				frame.c().writeByte(pair);
				frame.c().writeInt(value);
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus53(byte type) {
		createFrame((byte) -53);
		try {
			frame.c().writeByte(type);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus55(byte type) {
		createFrame((byte) -55);
		try {
			frame.c().writeByte(type);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCurrentItem() {
		createFrame((byte) 0);
		try {
			// Reads the quest id straight from AutoPlayer.selectedQuest, which must be set before
			// this is called.
			frame.c().writeShort(AutoPlayer.selectedQuest.id);
			frame.c().writeByte(0);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmd30() {
		createFrame((byte) 30);
		submit();
	}

	public final void sendStringArray(final short param, final String[] param2) {
		createFrame((byte) -58);
		try {
			frame.c().writeShort(param);
			// The string count goes out as a byte before the strings. sendStrings(String[]) writes
			// no count at all.
			frame.c().writeByte(param2.length);
			for (int i = 0; i < param2.length; ++i) {
				frame.c().writeUTF(param2[i]);
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus62() {
		createFrame((byte) -62);
		submit();
	}

	public final void sendCmdMinus63(byte type) {
		createFrame((byte) -63);
		try {
			frame.c().writeByte(type);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus65() {
		createFrame((byte) -65);
		submit();
	}

	public final void sendCraft(final byte param1, final byte param2,
			final short param3, final byte param4, final short param5) {
		createFrame((byte) -67);
		try {
			frame.c().writeByte(param1);
			frame.c().writeByte(param2);
			frame.c().writeShort(param3);
			frame.c().writeByte(param4);
			frame.c().writeShort(param5);
			// A trailing short -1 is always appended after the caller's fields. That is what sets
			// this -67 layout apart from sendSixA and sendCraftBy.
			frame.c().writeShort(-1);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendSixA(final byte param1, final byte param2,
			final short param3, final byte param4, final short param5,
			final short param6) {
		createFrame((byte) -67);
		try {
			frame.c().writeByte(param1);
			// In this -67 layout the second byte is always 7 and the fourth field is always 1,
			// whatever the caller passes. sendCraftBy below builds the same bytes.
			frame.c().writeByte(7);
			frame.c().writeShort(param3);
			frame.c().writeByte(param4);
			frame.c().writeShort(1);
			frame.c().writeShort(param6);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCraftBy(final byte param1, final byte param2,
			final short param3, final byte param4, final short param5,
			final short param6) {
		createFrame((byte) -67);
		try {
			frame.c().writeByte(param1);
			frame.c().writeByte(7);
			frame.c().writeShort(param3);
			frame.c().writeByte(param4);
			frame.c().writeShort(1);
			frame.c().writeShort(param6);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendStringsC(final String param1, final String param2) {
		createFrame((byte) -68);
		try {
			frame.c().writeUTF(param1);
			frame.c().writeUTF(param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus70() {
		createFrame((byte) -70);
		submit();
	}

	public final void sendCmdMinus71(byte type) {
		createFrame((byte) -71);
		try {
			frame.c().writeByte(1);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendPairC(final byte param1, final byte param2) {
		createFrame((byte) -72);
		try {
			frame.c().writeByte(param1);
			frame.c().writeByte(param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendWithSelected(final byte param) {
		createFrame((byte) -74);
		try {
			frame.c().writeByte(param);
			// Adds ServerPacketHandler.lastSelected after the caller's byte, so that value must be
			// set before the call.
			frame.c().writeShort(ServerPacketHandler.lastSelected);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void send(final byte type, final String text,
			final int value, final byte pair) {
		createFrame((byte) -52);
		try {
			frame.c().writeByte(type);
			// The fields depend on type. Types 0, 1, 2, 3 and 5 send text and then pair. Types 10,
			// 11 and 12 send value as an int. Type 6 sends pair and then value as a byte. Types 7
			// and 16 send text and then value as an int. Type 14 sends value as a short and then
			// pair. Any other type sends only its own byte. For example, type 14 with value 300
			// writes short 300 and then pair.
			if (type != 0 && type != 5 && type != 1 && type != 2 && type != 3) {
				if (type != 11 && type != 10 && type != 12) {
					if (type == 6) {
						frame.c().writeByte(pair);
						frame.c().writeByte(value);
					} else if (type != 7 && type != 16) {
						if (type == 14) {
							frame.c().writeShort(value);
							frame.c().writeByte(pair);
						}
					} else {
						frame.c().writeUTF(text);
						frame.c().writeInt(value);
					}
				} else {
					frame.c().writeInt(value);
				}
			} else {
				frame.c().writeUTF(text);
				frame.c().writeByte(pair);
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendPair(final byte param, final short param2,
			final short param3) {
		createFrame((byte) -77);
		try {
			frame.c().writeByte(param);
			frame.c().writeShort(param2);
			// The second short goes out only for kinds 2 and 3. Other kinds send one byte and one
			// short.
			if (param == 2 || param == 3)
				frame.c().writeShort(param3);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendStrings(final String[] params) {
		createFrame((byte) -103);
		int index = 0;
		try {
			// Writes the strings one after another with no count in front. A null array throws
			// inside the try, and the frame is still submitted.
			for (; index < params.length; ++index) {
				frame.c().writeUTF(params[index]);
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmd34(final short param) {
		createFrame((byte) 34);
		try {
			frame.c().writeShort(param);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendPairD(final byte param1, final byte param2) {
		createFrame((byte) 37);
		try {
			frame.c().writeByte(1);
			frame.c().writeByte(param1);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus82(final short param) {
		createFrame((byte) -82);
		try {
			frame.c().writeShort(param);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus105(final short param) {
		createFrame((byte) -105);
		try {
			frame.c().writeShort(param);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendItemUse(final short param) {
		createFrame((byte) 41);
		try {
			frame.c().writeShort(param);
			frame.c().writeByte(2);
		} catch (Exception ex) {
		}
		submit();
	}

	public static short parseEffectId(final String param) {
		// Maps a two-letter prefix plus digits to a code. "et0" through "et9" give 20 to 29, and
		// "et10" through "et14" give 30 to 34. Only the leading characters are compared, so
		// "et12abc" returns 32. Inputs shorter than 3 characters, or without the prefix, return
		// -1.
		if (param.length() >= 3) {
			String str = param.substring(0, 2);
			if (str.compareTo("et") == 0) {
				// The four-character forms are tried first. Otherwise "et10" would match "et1" and
				// return 21. An input like "et15" matches none of them, falls through to the
				// three-character check, and returns 21.
				if (param.length() >= 4) {
					str = param.substring(0, 4);
					if (str.compareTo("et10") == 0)
						return 30;
					if (str.compareTo("et11") == 0)
						return 31;
					if (str.compareTo("et12") == 0)
						return 32;
					if (str.compareTo("et13") == 0)
						return 33;
					if (str.compareTo("et14") == 0)
						return 34;
				}
				str = param.substring(0, 3);
				if (str.compareTo("et0") == 0)
					return 20;
				if (str.compareTo("et1") == 0)
					return 21;
				if (str.compareTo("et2") == 0)
					return 22;
				if (str.compareTo("et3") == 0)
					return 23;
				if (str.compareTo("et4") == 0)
					return 24;
				if (str.compareTo("et5") == 0)
					return 25;
				if (str.compareTo("et6") == 0)
					return 26;
				if (str.compareTo("et7") == 0)
					return 27;
				if (str.compareTo("et8") == 0)
					return 28;
				if (str.compareTo("et9") == 0)
					return 29;
			}
		}
		return -1;
	}

	public final void sendPairE(final byte param1, final byte param2) {
		createFrame((byte) 43);
		try {
			frame.c().writeByte(param1);
			frame.c().writeByte(param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCraftAction(final byte param1, final byte param2,
			final short param3, final byte param4, final short param5) {
		createFrame((byte) 44);
		try {
			frame.c().writeByte(param1);
			frame.c().writeByte(param2);
			frame.c().writeShort(param3);
			frame.c().writeByte(param4);
			frame.c().writeShort(param5);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendObjectIds(final ObjectList p1) {
		createFrame((byte) 46);
		int index = 0;
		try {
			// Only entries whose ageByte is 0 contribute a charId, and no count is written, so the
			// frame holds just the matching ids back to back.
			for (; index < p1.size(); ++index) {
				final Creature2 obj = (Creature2) p1.get(index);
				if (obj.ageByte == 0) {
					frame.c().writeShort(obj.charId);
				}
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendSlotAction(final byte param1, final short param2,
			final byte param3, final short param4) {
		createFrame((byte) 45);
		try {
			frame.c().writeByte(param1);
			frame.c().writeShort(param2);
			frame.c().writeByte(param3);
			frame.c().writeShort(param4);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmd47(byte type) {
		createFrame((byte) 47);
		try {
			frame.c().writeByte(type);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void send(final byte param1, final byte param2) {
		createFrame((byte) 75);
		try {
			frame.c().writeByte(param1);
			frame.c().writeByte(param2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmd48(byte type, short id) {
		createFrame((byte) 48);
		try {
			frame.c().writeByte(type);
			frame.c().writeShort(id);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmd49(byte type, short id) {
		createFrame((byte) 49);
		try {
			frame.c().writeByte(0);
			frame.c().writeShort(id);
		} catch (Exception e) {
		}
		submit();
	}

	public final void sendCmdMinus85(byte type) {
		createFrame((byte) -85);
		try {
			frame.c().writeByte((byte) type);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus86(byte type, short id) {
		createFrame((byte) -86);
		try {
			frame.c().writeByte(0);
			frame.c().writeShort(id);
		} catch (Exception e) {
		}
		submit();
	}

	public final void sendBossPos(short x, short y) {
		System.out.println("pem boss");
		// The x argument is idbanh when called from run(), with y fixed at 999.
		createFrame((byte) -87);

		try {
			frame.c().writeShort(x);
			frame.c().writeShort(y);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus84() {
		createFrame((byte) -84);
		submit();

	}

	public final void sendBBBS(byte cmd, byte sub, byte b, String text) {
		createFrame((byte) 51);
		try {
			frame.c().writeByte((byte) 2);
			frame.c().writeByte(sub);
			frame.c().writeByte(b);
			frame.c().writeUTF(text);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmd54(byte type) {
		createFrame((byte) 54);
		try {
			frame.c().writeByte(type);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCommand(byte type) {
		createFrame((byte) 82);
		try {
			frame.c().writeByte(type);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmd77(byte type) {
		createFrame((byte) 77);
		try {
			frame.c().writeByte(type);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendSlotAction(byte p1, byte p2, short p3) {
		createFrame((byte) -95);
		try {
			frame.c().writeByte(p1);
			frame.c().writeByte(p2);
			frame.c().writeShort(p3);
		} catch (Exception exe) {
		}
		submit();
	}

	public final void sendListAction(byte p1, byte p2, short p3) {
		createFrame((byte)-80);
		try {
			frame.c().writeByte(4);
			frame.c().writeByte(p2);
			frame.c().writeShort(p3);
		} catch (Exception exe) {
		}
		submit();
	}

	public final void sendCmdMinus80(byte type) {
		createFrame((byte) -80);
		try {
			frame.c().writeByte(3);
		} catch (Exception exe) {
		}
		submit();
	}

	public final void sendBet(byte p1, byte p2, int p3, byte p4, byte p5) {
		createFrame((byte) 80);
		try {
			frame.c().writeByte(0);
			frame.c().writeByte(1);
			frame.c().writeInt(p3);
			frame.c().writeByte(p4);
			frame.c().writeByte(p5);
		} catch (Exception e) {

		}
		submit();
	}

	public final void sendCommand(byte pair, byte type) {
		createFrame((byte) 80);
		try {
			frame.c().writeByte(0);
			frame.c().writeByte(type);
		} catch (Exception e) {

		}
		submit();
	}

	public final void sendBBB(byte p1, byte p2, byte p3) {
		createFrame((byte) 80);
		try {
			frame.c().writeByte(1);
			frame.c().writeByte(1);
			frame.c().writeByte(p3);
		} catch (Exception e) {
		}
		submit();
	}

	public final void sendShopAction(byte command, short id, byte mode) {
		createFrame((byte) 59);
		try {
			frame.c().writeByte(command);
			frame.c().writeShort(id);
			frame.c().writeByte(mode);
		} catch (Exception e) {

		}
		submit();
	}

	public final void sendItemAction(byte type, short id, byte value) {
		createFrame((byte) 101);
		try {
			frame.c().writeByte(type);
			frame.c().writeShort(id);
			frame.c().writeByte(value);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendItemSlots(byte pairFlag, ObjectList p2) {
		createFrame((byte) 101);
		try {
			frame.c().writeByte((byte) 6);
			frame.c().writeByte((byte) p2.size());
			// The pairFlag parameter is reused as the loop index, so the caller's value is
			// overwritten and the count written is the list size cast to byte.
			for (pairFlag = 0; pairFlag < p2.size(); pairFlag++) {
				ChatNotice it = (ChatNotice) p2.get(pairFlag);
				frame.c().writeShort(it.id);
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendChoice(byte type) {
		createFrame((byte) 60);
		try {
			frame.c().writeByte(type);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendLogin2() {
		createFrame((byte) 61);
		try {
			// Sends the two GameMidlet string fields in that order. Nothing is checked, so they
			// must be set before the call.
			frame.c().writeUTF(GameMidlet.field1272);
			frame.c().writeUTF(GameMidlet.field1273);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmd63() {
		createFrame((byte) 63);
		submit();
	}

	public final void sendCommand(byte type, short value, byte b1, byte b2) {
		createFrame((byte) 66);
		try {
			frame.c().writeByte(type);
			frame.c().writeShort(value);
			frame.c().writeByte(b1);
			frame.c().writeByte(b2);
		} catch (Exception e) {
		}
		submit();
	}

	public final void sendAction(byte p1, short p2, byte p3, byte p4) {
		createFrame((byte) -94);
		try {
			frame.c().writeByte(p1);
			frame.c().writeShort(p2);
			frame.c().writeByte(p3);
			frame.c().writeByte(p4);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendBBSBB(byte p1, byte p2, short p3, byte p4, byte p5) {
		createFrame((byte) 81);
		try {
			frame.c().writeByte(1);
			frame.c().writeByte(p2);
			frame.c().writeShort(p3);
			frame.c().writeByte(p4);
			frame.c().writeByte(p5);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmd81(byte p1, short p2) {
		createFrame((byte) 81);
		try {
			frame.c().writeByte(4);
			frame.c().writeShort(p2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendObjectEntries(byte pairFlag, ObjectList p2) {
		createFrame((byte) 81);
		try {
			frame.c().writeByte((byte) 2);
			frame.c().writeByte((byte) p2.size());
			// Each entry sends its itemCode short followed by its category byte, after a leading
			// sub-code 2 and the count.
			for (pairFlag = 0; pairFlag < p2.size(); pairFlag++) {
				InventoryItem it = (InventoryItem) p2.get(pairFlag);
				frame.c().writeShort(it.itemCode);
				frame.c().writeByte(it.category);
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendObjectsWithId(byte pairFlag, short p2, ObjectList p3) {
		createFrame((byte) 81);
		try {
			frame.c().writeByte((byte) 6);
			frame.c().writeShort(p2);
			frame.c().writeByte((byte) p3.size());
			// This variant uses sub-code 6, adds the caller's short before the count, and sends
			// only itemCode per entry.
			for (pairFlag = 0; pairFlag < p3.size(); pairFlag++) {
				InventoryItem it = (InventoryItem) p3.get(pairFlag);
				frame.c().writeShort(it.itemCode);
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendSBB(short p1, byte p2, byte p3) {
		createFrame((byte) 69);
		try {
			frame.c().writeShort(p1);
			frame.c().writeByte(p2);
			frame.c().writeByte(p3);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendShort(byte p1, short p2) {
		createFrame((byte) -89);
		try {
			frame.c().writeByte(p1);
			frame.c().writeShort(p2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus89(byte p1, short p2, byte p3) {
		createFrame((byte) -89);
		try {
			frame.c().writeByte(p1);
			frame.c().writeShort(p2);
			frame.c().writeByte(p3);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendItemAction(byte p1, byte p2) {
		createFrame((byte) -90);
		try {
			frame.c().writeByte(1);
			frame.c().writeByte(p2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus108(byte p1) {
		createFrame((byte) -108);
		try {
			frame.c().writeByte(p1);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendTypedData2(byte p1, String p2, int p3, byte p4) {
		createFrame((byte) -108);
		try {
			frame.c().writeByte(p1);
			// Same kind of dispatch as the -52 send, but with different groups. Types 2, 3, 5, 15
			// and 16 send text and a 0 byte. Types 10, 12 and 19 send an int. Type 6 sends 0 and
			// then p3 as a byte. Types 18 and 20 send text and an int. Type 14 sends p3 as a short
			// and then 0. Other types send only p1.
			if (p1 == 15 || p1 == 5 || p1 == 16 || p1 == 2 || p1 == 3) {
				frame.c().writeUTF(p2);
				frame.c().writeByte(0);
			} else if (p1 == 19 || p1 == 10 || p1 == 12) {
				frame.c().writeInt(p3);
			} else if (p1 == 6) {
				frame.c().writeByte(0);
				frame.c().writeByte(p3);
			} else if (p1 == 18 || p1 == 20) {
				frame.c().writeUTF(p2);
				frame.c().writeInt(p3);
			} else if (p1 == 14) {
				frame.c().writeShort(p3);
				frame.c().writeByte(0);
			}
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus97(byte p1, short p2) {
		createFrame((byte) -97);
		try {
			frame.c().writeByte(p1);
			frame.c().writeShort(p2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCmdMinus96(byte type, byte pair) {
		createFrame((byte) -96);
		try {
			frame.c().writeByte(1);
			frame.c().writeByte(pair);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendAction(byte p1, byte p2, byte p3) {
		createFrame((byte) -91);
		try {
			frame.c().writeByte(p2);
			frame.c().writeByte(p3);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void sendCommandWithByte(byte p1, byte p2) {
		// The caller picks the opcode here, so this one method can build a one-byte request for
		// any opcode.
		createFrame((byte) p1);
		try {
			frame.c().writeByte(p2);
		} catch (Exception ex) {
		}
		submit();
	}

	public final void requestLucky(byte type) {
		createFrame((byte) -107);
		try {
			frame.c().writeByte(type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		submit();
	}

	// Repeats the selected request once per second until the count from ".auto" is passed
	public void run() {
		// Guards against a second loop: if one is running, this call ends without sending.
		if (runn)
			return;

		runn = !runn;

		int tem = 0;
		while (runn) {
			sendBossPos(idbanh, (short) 999);
			tem++;
			// The check comes after the send, so the loop runs sl + 1 times. With sl = 2 it sends
			// with tem at 1, 2 and 3, then stops because 3 > 2. With sl = 0 it sends once.
			if (tem > sl) {
				runn = false;
			}
			try {
				// Sleeps one second after every send, including the last, before the loop
				// condition is checked again.
				Thread.sleep(1000L);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The ".quay" loop: spins the lucky wheel (request -107 with code 4, the play button of
	 * LuckyScreen) once a second, sl + 1 times as run() does.
	 */
	static final class vxmm extends Thread {
		public void run() {
			// Uses i <= sl so the loop matches run()'s count of sl + 1. The sl value it uses is
			// the one left by the latest ".auto", or 0 if none was parsed.
			for (int i = 0; i <= sl; i++) {
				// Goes through getInstance(), so these requests use the same shared sender and
				// frame as every other caller.
				getInstance().requestLucky((byte) 4);
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
