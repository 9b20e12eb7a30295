package unnamed;

final class PacketReaderTask implements Runnable 
{
	private NetworkConnection connection;

	PacketReaderTask(final NetworkConnection connection) 
	{
		this.connection = connection;
	}
	
	public final void run() 
	{
		// Packet instance
		Packet packet;
		// The link this reader reads: the connection may hold the next link by the time it stops
		final SocketClient socket = NetworkConnection.getSocket(this.connection);
		
		// Listen for packets
		try 
		{
			// Can only read if connected
			while (this.connection.isConnected() && (packet = this.readPacket()) != null) 
			{
				try 
				{
					// Key setup packet
					if (packet.type == -27) 
					{
						final byte cipherKeyLength = packet.getStream().readByte();
						this.connection.cipherKey = new byte[cipherKeyLength];
						
						// Create the decryption key
						for (int i = 0; i < cipherKeyLength; i++)
						{
							this.connection.cipherKey[i] = packet.getStream().readByte();
						}
						
						// Update the decryption key
						for (int i = 0; i < this.connection.cipherKey.length - 1; i++)
						{
							this.connection.cipherKey[i + 1] ^= this.connection.cipherKey[i];
						}
						
						// Use encryption key
						this.connection.encrypted = true;
						
						continue;
					}
					
					// Handle server packets
					NetworkConnection.dispatchMessage(packet);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		} 
		catch (Exception ex) { }
		
		// Reading stopped while its own link was marked as connected (a reader that outlives its
		// link, as after a log-out and a quick log-in, neither reports nor resets the next one)
		if (this.connection.connected && NetworkConnection.getSocket(this.connection) == socket) 
		{
			// Skip if no listener is set
			if (NetworkConnection.listener != null) 
			{
				if (System.currentTimeMillis() - connection.timestamp > 500L) 
				{
					NetworkConnection.listener.onClose();
				}
				else 
				{
					NetworkConnection.listener.onOpen();
				}
			}
			
			// Reset the connection state
			if (NetworkConnection.getSocket(this.connection) != null) 
			{
				NetworkConnection.resetState(this.connection);
			}
		}
	}
	
	/**
	 * Read a network packet.
	 * @return the network packet
	 */
	private Packet readPacket() 
	{
		try 
		{
			// Increase the number of received messages
			NetworkConnection.messageCount++;
			
			// Must wait for a byte
			byte messageType;
			messageType = this.connection.input.readByte();
			
			// Decrypt the new message
			if (this.connection.encrypted) 
			{
				messageType = NetworkConnection.decryptByte(this.connection, messageType);
			}
			
			// These message ids are read by the connection itself
			if (messageType == -39 || messageType == -101 || messageType == -93 || messageType == 76)
			{
				return NetworkConnection.readPacket(this.connection, messageType);
			}
			
			// Must wait for a buffer
			int length;
			
			// Decrypt the length packet
			if (this.connection.encrypted) 
			{
				final byte encryptedLength1 = this.connection.input.readByte();
				final byte encryptedLength2 = this.connection.input.readByte();
				
				// Decrypt the message
				final int byte1 = NetworkConnection.decryptByte(this.connection, encryptedLength1) & 0xFF;
				final int byte2 = NetworkConnection.decryptByte(this.connection, encryptedLength2) & 0xFF;
				length = (byte1 << 8 | byte2);
			}
			else
			{
				length = this.connection.input.readUnsignedShort();
			}
			
			// Create a new buffer
			final byte[] buffer = new byte[length];
			
			// Read contents
			int read = 0;
			int totalRead = 0;
			while (read != -1 && totalRead < length) 
			{
				read = this.connection.input.read(buffer, totalRead, length - totalRead);
				if (read > 0) 
				{
					totalRead += read;
					this.connection.bytesReceived += read + (totalRead == length ? 5 : 0);
				}
			}
			
			// The stream ended before the whole packet arrived
			if (totalRead < length) 
			{
				return null;
			}
			
			// Decrypt the buffer
			if (this.connection.encrypted) 
			{
				for (int i = 0; i < buffer.length; i++) 
				{
					buffer[i] = NetworkConnection.decryptByte(this.connection, buffer[i]);
				}
			}
			
			return new Packet(messageType, buffer);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// Error receiving packet
		return null;
	}
}
