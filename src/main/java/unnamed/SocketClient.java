package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketClient
{

	private SocketConnection socket;

	/**
	 * Failures are printed and swallowed, so socket stays null and the caller is not told.
	 */
	public SocketClient(String hostName, int port)
	{
		try
		{
			String url = (new StringBuffer()).append("socket://").append(hostName).append(":").append(port).toString();
			socket = (SocketConnection)Connector.open(url);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public final void close()
	{
		try
		{
			if(socket != null) socket.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the stream cannot be opened, so callers must check.
	 */
	public final DataOutputStream openOutput()
	{
		try
		{
			return socket.openDataOutputStream();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public final DataInputStream openInput()
	{
		try
		{
			return socket.openDataInputStream();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
