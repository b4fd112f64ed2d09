/*
 * Collects bytes in a fixed 200000-byte array and sends them through a Connection in slices of
 * maxSizeOutput, pausing after each slice at a rate chosen for image or text data. Writes append
 * at index_buffer with no bounds check, and writeToStream clears the buffer once everything is
 * sent.
 */
package ro.renvifen.lemonpos.model;

import ro.renvifen.lemonpos.fiscal.connections.Connection;

public class mBuffer
{
	private int maxSizeOutput;
	private int timpImage;
	private int timpText;
	private int maxSize = 200000;
	private byte[] _mBuffer = new byte[maxSize];
	private int index_buffer = 0;

	public mBuffer(int maxSizeOutput, int timpImage, int timpText)
	{
		this.timpImage = timpImage;
		this.timpText = timpText;
		this.maxSizeOutput = maxSizeOutput;
	}

	public void write(byte c)
	{
		_mBuffer[index_buffer++] = c;
	}

	public void write(int b)
	{
		_mBuffer[index_buffer++] = (byte)b;
	}

	public void write(byte[] b)
	{

		write(b, 0, b.length);
	}

	public void write(byte[] b, int off, int len)
	{
		for(int i = off; i < off + len; i++)
			_mBuffer[index_buffer++] = b[i];
	}

	public void flush()
	{

	}

	public void clear()
	{

		index_buffer = 0;
		for(int index = 0; index < _mBuffer.length; index++)
		{
			this._mBuffer[index] = (byte)0x20;
		}
	}

	public void writeToStream(Connection connection, boolean image) throws Exception, InterruptedException
	{

		int timp = image ? timpImage : timpText;
		// For 1000 bytes and a slice size of 400, the slices are 400, 400 and 200. Each slice is
		// followed by a pause of 1000*slice/timp ms, so timp must not be 0.
		for(int jj = 0; jj < index_buffer; jj += maxSizeOutput)
		{
			int maxjj = jj + maxSizeOutput >= index_buffer ? (index_buffer - jj) : maxSizeOutput;

			connection.send(_mBuffer, jj, maxjj, 800);
			Thread.sleep(1000 * maxjj / timp);
		}
		Thread.sleep(2000);
		this.clear();
	}

}
