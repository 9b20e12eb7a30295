/*
 * Handles the OK and Cancel commands from the native text box that a MultiTapTextField opens. It
 * copies the entered text back, passes it to whichever chat or input screen is active, then
 * returns the display to the game canvas in full-screen mode.
 */
package unnamed;

import com.silvershield.onepiece.GameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

final class InputCommandListener implements CommandListener
{
	private MultiTapTextField owner;

	InputCommandListener(MultiTapTextField owner)
	{
		this.owner = owner;
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		// Editing state and focus are cleared before any branch, so every command label, including
		// unknown ones, ends the edit.
		MultiTapTextField.editing = false;
		MultiTapTextField.clearFocus(owner, false);
		// Only the first matching target receives the text: the chat input panel, then the chat
		// screen, then the other screen's panel.
		if(command.getLabel().equals("OK"))
		{
			owner.setText(owner.textBox.getString());
			if(ChatInputPanel.visible)
			{
				// Empty input closes the panel without sending.
				if(ChatInputPanel.getInstance().inputField.getText().length() > 0)
				{
					ChatInputPanel.getInstance().sendMessage();
				}
				ChatInputPanel.visible = false;
			}
			else if(GameScreen2.scene == GameScreen2.chatScreen)
			{
				if(GameScreen2.chatScreen.focusedTab.textField != null)
				{
					GameScreen2.chatScreen.focusedTab.whisperTo(GameScreen.hud.name);
				}
			}
			else if(GameScreen2.unusedScreen != null && GameScreen2.scene == GameScreen2.unusedScreen && GameScreen2.unusedScreen.panel.textField != null)
			{
				GameScreen2.unusedScreen.panel.submitText();
			}
		}
		if(command.getLabel().equals("Cancel"))
		{
			ChatInputPanel.visible = false;
		}
		Display.getDisplay((MIDlet)GameMidlet.instance).setCurrent(GameMidlet.canvas);
		((Canvas)GameMidlet.canvas).setFullScreenMode(true);
		System.gc();
	}
}
