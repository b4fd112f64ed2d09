package CaltaTia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import javax.net.ssl.SSLSocketFactory;

import com.mirivo.datecspaysdk.tlv.BerTlv;

public class Pinpad
{
	/**
	 * Five header bytes (start marker '>', command or event, status, two-byte big-endian length)
	 * plus one trailing check byte. A received packet occupies its length field plus this value,
	 * so length bytes 0x00 0x0A make a 16-byte packet.
	 */
	private static final int MIN_PACKET_SIZE = 6;
	/**
	 * Sent back as two big-endian bytes (0x04 0x00) when a socket open is confirmed as successful.
	 */
	private static final int PACKET_MTU = 1024;
	/**
	 * Only socket id 1 is accepted by the open, close and send handlers; any other id is answered
	 * with a failed confirmation.
	 */
	private static final int SOCKET_ID = 1; // support for single socket only
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();
	/**
	 * Milliseconds that transmit waits for a reply packet before throwing a timeout.
	 */
	private static final int PINPAD_TIMEOUT = 5000;

	public static final int EMV2_STATUS_NOT_READY = 0;
	public static final int EMV2_STATUS_IDLE = 1;
	public static final int EMV2_STATUS_READY_TO_READ = 2;
	public static final int EMV2_STATUS_PROCESSING = 3;
	public static final int EMV2_STATUS_CARD_READ_SUCCESS = 4;
	public static final int EMV2_STATUS_ERROR_PROCESSING = 5;

	public static final int EMV2_MESSAGE_NOT_WORKING = 0;
	public static final int EMV2_MESSAGE_APPROVED = 3;
	public static final int EMV2_MESSAGE_DECLINED = 7;
	public static final int EMV2_MESSAGE_PLEASE_ENTER_PIN = 9;
	public static final int EMV2_MESSAGE_ERROR_PROCESSING = 15;
	public static final int EMV2_MESSAGE_REMOVE_CARD = 16;
	public static final int EMV2_MESSAGE_IDLE = 20;
	public static final int EMV2_MESSAGE_PRESENT_CARD = 21;
	public static final int EMV2_MESSAGE_PROCESSING = 22;
	public static final int EMV2_MESSAGE_CARD_READ_OK_REMOVE = 23;
	public static final int EMV2_MESSAGE_TRY_OTHER_INTERFACE = 24;
	public static final int EMV2_MESSAGE_CARD_COLLISION = 25;
	public static final int EMV2_MESSAGE_SIGN_APPROVED = 26;
	public static final int EMV2_MESSAGE_ONLINE_AUTHORISATION = 27;
	public static final int EMV2_MESSAGE_TRY_OTHER_CARD = 28;
	public static final int EMV2_MESSAGE_INSERT_CARD = 29;
	public static final int EMV2_MESSAGE_CLEAR_DISPLAY = 30;
	public static final int EMV2_MESSAGE_SEE_PHONE = 32;
	public static final int EMV2_MESSAGE_PRESENT_CARD_AGAIN = 33;
	public static final int EMV2_MESSAGE_ENTER_PIN_ON_PHONE = 137;
	public static final int EMV2_MESSAGE_SELECT_APPLICATION = 32769;
	public static final int EMV2_MESSAGE_NA = 255;

	/**
	 * Values of the first payload byte of an EMV2 event; processEvent acts only on
	 * EMV2_EVENT_UPDATE_UI.
	 */
	public static final int EMV2_EVENT_ONLINE_AUTHORIZATION = 129;
	public static final int EMV2_EVENT_UPDATE_UI = 130;
	public static final int EMV2_EVENT_COMPLETE = 131;
	public static final int EMV2_EVENT_INTERFACE = 133;
	public static final int EMV2_EVENT_APPLICATION_SELECTION = 134;
	public static final int EMV2_EVENT_DCC = 135;
	public static final int EMV2_EVENT_PIN_REQUEST = 137;
	public static final int EMV2_EVENT_TIP = 139;
	public static final int EMV2_EVENT_ENTER_PIN = 243;
	public static final int EMV2_EVENT_READ_OTHER = 241;
	public static final int EMV2_EVENT_SELECT_APPLICATION = 242;
	public static final int EMV2_EVENT_USE_CHIP_READER = 240;

	/**
	 * Sub-event values are scoped per event type, so the transaction-complete and socket-open
	 * values both being 1 do not clash.
	 */
	private static final int EVENT_TYPE_TRANSACTION_COMPLETE = 1;
	private static final int EVENT_TYPE_SOCKET_OPEN = 1;
	private static final int EVENT_TYPE_SOCKET_CLOSE = 2;
	private static final int EVENT_TYPE_SEND_DATA = 3;

	private static final int SOCKET_CONFIRM_RESULT_OK = 0;
	private static final int SOCKET_CONFIRM_RESULT_FAILED = 1;

	/**
	 * Sent as the first byte of a network confirm packet to say which socket request is being
	 * answered.
	 */
	private static final int SOCKET_CONFIRM_TYPE_OPEN = 1;
	private static final int SOCKET_CONFIRM_TYPE_CLOSE = 2;
	private static final int SOCKET_CONFIRM_TYPE_SEND = 3;

	/**
	 * Only TCP and TCP over SSL are handled; any other value goes to openSocket and is answered as
	 * failed.
	 */
	private static final int SOCKET_TYPE_TCP = 0x01;
	private static final int SOCKET_TYPE_UDP = 0x02;
	private static final int SOCKET_TYPE_TCP_SSL = 0x03;
	private static final int SOCKET_TYPE_UDP_SSL = 0x04;

	/**
	 * Event values found in the second byte of an incoming packet; a zero there marks a reply to
	 * transmit rather than an event.
	 */
	public static final int EVENT_EMV2 = 0x0b;
	private static final int NETWORK_EVENT = 0x0f;
	private static final int BORICA_EVENT = 0x0e;

	/**
	 * Command bytes for outgoing packets; the comments above the public methods quote them in
	 * decimal, so 61 is 0x3d and 64 is 0x40.
	 */
	private static final int BORICA_COMMAND = 0x3d;
	private static final int NETWORK_COMMAND = 0x40;

	private static final int NETWORK_COMMAND_RECV_DATA = 0x01;
	private static final int NETWORK_COMMAND_CONFIRM_EVENT = 0x02;

	private PinpadConnectionListener mConnectionListener;
	private PinpadTransactionListener mTransactionListener;

	private InputStream mInputStream;
	private OutputStream mOutputStream;
	/**
	 * First I/O failure of the receive thread; once set, the receive loop stops for good and
	 * startTransaction rethrows it.
	 */
	private IOException mLastError;
	/**
	 * mResponseData, mResponseStatus and mResponseValid hold the latest reply packet, guarded by
	 * mIOLock and handed from the receive thread to transmit.
	 */
	private byte mResponseData[];
	private int mResponseStatus;
	private boolean mResponseValid;
	/**
	 * Time of the last reply received by transmit; it starts at zero, so until the first reply
	 * getIdleTime returns the whole epoch time.
	 */
	private long mLastIdleTime;

	/**
	 * Single outbound network connection opened on the pinpad's behalf; replaced on each accepted
	 * open event.
	 */
	private Socket mNetworkSocket;
	private InputStream mNetworkInputStream;
	private OutputStream mNetworkOutputStream;

	/**
	 * mIOLock pairs transmit with the receive thread; mEventLock lets only one event handler run
	 * at a time.
	 */
	private final Object mIOLock = new Object();
	private final Object mEventLock = new Object();
	/**
	 * Collects the TLV of a completed transaction and is also the monitor that startTransaction
	 * waits on.
	 */
	private final ByteArrayOutputStream mTransactionResult = new ByteArrayOutputStream();

	private static boolean sDebug;

	/**
	 * Global switch shared by all instances; debug output goes to standard output.
	 */
	public static void setDebug(boolean enable)
	{
		sDebug = enable;
	}

	/**
	 * Renders each byte as two upper-case hex digits and a space, so {0x3D, 0x01} becomes "3D 01
	 * ".
	 */
	private static String byteArrayToHexString(byte a[], int offset, int length)
	{
		final char[] ca = new char[length * 3];
		int i = 0;
		while (length > 0) {
			ca[i++] = HEX[(a[offset] & 0xFF) >> 4];
			ca[i++] = HEX[(a[offset] & 0x0F)];
			ca[i++] = ' ';
			--length;
			++offset;
		}
		return new String(ca);
	}

	private static void debug(String message)
	{
		if (sDebug) {
			System.out.println(message);
		}
	}

	private static void debug(Exception e)
	{
		if (sDebug) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the hex dump and the byte count in parentheses; the dump is built only when
	 * debugging is enabled.
	 */
	private static void debug(String message, byte[] data, int offset, int length)
	{
		if (sDebug) {
			String data_ = byteArrayToHexString(data, offset, length);
			message += data_ + " (" + length + ")";
			debug(message);
		}
	}

	/**
	 * A zero-byte read sleeps 10 ms to avoid a busy loop, and end of stream becomes an IOException
	 * that ends the receive thread.
	 */
	private int read(byte[] buf, int offset, int length) throws IOException
	{
		int rc = mInputStream.read(buf, offset, length);
		if (rc == 0) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else if (rc < 0) {
			// end of input stream
			throw new IOException("The end of stream is reached");
		} else {
			debug("<< ", buf, offset, rc);
		}
		return rc;
	}

	/**
	 * Flushes after every packet so the pinpad gets it before transmit starts waiting.
	 */
	private void write(byte[] buf, int offset, int length) throws IOException
	{
		mOutputStream.write(buf, offset, length);
		mOutputStream.flush();
		debug(">> ", buf, offset, length);
	}

	private void raiseTransactionCompleteEvent(byte[] emvTlv)
	{
		// Reads the listener once into a local so a concurrent setter cannot change it between the
		// null check and the call.
		PinpadTransactionListener listener = mTransactionListener;
		if (listener != null) {
			listener.onTransactionComplete(emvTlv);
		}
	}

	private void raiseOnEmv2UpdateUserInterface(int message, int status, int timer)
	{
		PinpadTransactionListener listener = mTransactionListener;
		if (listener != null) {
			listener.onTransactionEvent(message, status, timer);
		}
	}

	private void raiseDisconnectEvent()
	{
		PinpadConnectionListener listener = mConnectionListener;
		if (listener != null) {
			listener.onDisconnect();
		}
	}

	public void setConnectionListener(PinpadConnectionListener listener)
	{
		mConnectionListener = listener;
	}

	public void setTransactionListener(PinpadTransactionListener listener)
	{
		mTransactionListener = listener;
	}

	/**
	 * Starts the receive thread at once, so both streams must be usable when the constructor is
	 * called.
	 */
	public Pinpad(InputStream inputStream, OutputStream outputStream)
	{
		mInputStream = inputStream;
		mOutputStream = outputStream;

		new Thread(new Runnable()
		{
			public void run()
			{
				receiveDataProc();
			}
		}).start();
	}

	/**
	 * Runs on its own thread for the life of the connection: it collects stream bytes, splits them
	 * into packets, hands events to handler threads and passes replies to the waiting transmit.
	 */
	private void receiveDataProc()
	{
		int rc, packetLength, packetSize, offset, length;
		byte[] packetData = new byte[2048];

		// process input data stream
		try {
			offset = 0;
			while (mLastError == null) {
				// Appends new bytes after any partial packet left from the previous pass.
				rc = read(packetData, offset, packetData.length - offset);
				offset += rc;

				length = offset;
				// Drops bytes ahead of the start marker one at a time so the parser resynchronises
				// after noise.
				while (length > 0 && packetData[0] != '>') {
					debug("Discard: " + Integer.toHexString(packetData[0] & 0xff));
					System.arraycopy(packetData, 1, packetData, 0, length - 1);
					--length;
				}
				while (length >= MIN_PACKET_SIZE) {
					// The length field is big-endian in bytes 3 and 4 and counts only the data
					// between the header and the trailing byte.
					packetLength = ((packetData[3] & 0xFF) << 8) | (packetData[4] & 0xFF);
					packetSize = packetLength + MIN_PACKET_SIZE;
					// For an incomplete packet it waits for more bytes, first enlarging the buffer
					// if the packet cannot fit; a length of 3000 grows it to 3006.
					if (length < packetSize) {
						if (packetSize > packetData.length) {
							packetData = Arrays.copyOf(packetData, packetSize);
						}
						break;
					}

					// The status byte matters only for replies; events ignore it.
					int event = packetData[1] & 0xFF;
					byte status = packetData[2];
					// The trailing check byte is not copied, so data holds exactly packetLength
					// bytes.
					byte[] data = new byte[packetLength];
					System.arraycopy(packetData, 5, data, 0, packetLength);

					// A non-zero event byte marks an unsolicited event, handled off this thread;
					// zero is the reply to the command currently in transmit.
					if (event > 0)
					{
						processEventAsync(event, data);
					}
					else
					{
						synchronized (mIOLock) {
							CaltaTia.Pinpad.this.mResponseStatus = (status & 0xFF);
							CaltaTia.Pinpad.this.mResponseData = data;
							CaltaTia.Pinpad.this.mResponseValid = true;
							mIOLock.notify();
						}
					}

					length -= packetSize;
					// Shifts the bytes of later packets to the start so the loop can parse the
					// next one.
					System.arraycopy(packetData, packetSize, packetData, 0, length);
				}

				// we need space to receive next packet
				offset = length;
			}
		} catch (IOException e) {
			debug(e);
			mLastError = e;
		} catch (Exception e) {
			e.printStackTrace();
			mLastError = new IOException(e);
		} finally {
			// disconnected
			synchronized (mIOLock) {
				// On any exit, marks the reply invalid and wakes both waiters, so a pending
				// transmit fails with a timeout and a pending startTransaction rethrows mLastError
				// instead of waiting out its timeout.
				CaltaTia.Pinpad.this.mResponseValid = false;
				mIOLock.notify();
			}
			synchronized (this.mTransactionResult) {
				mTransactionResult.notify();
			}
		}
		// The listener is told only after all waiters have been released.
		raiseDisconnectEvent();
	}

	/**
	 * Each event gets its own thread because handlers call transmit, whose reply must still be
	 * read by the receive thread; mEventLock then runs handlers one at a time, though not
	 * necessarily in arrival order.
	 */
	private void processEventAsync(final int event, final byte[] data)
	{
		// This thread will wait until the processEvent method reads the tag list
		// and responds to the Pinpad
		// we run it in new thread so we can continue to wait for a responses
		new Thread(new Runnable()
		{
			public void run()
			{
				synchronized (mEventLock)
				{
					try
					{
						processEvent(event, data, 0, data.length);
					}
					catch (Exception e)
					{
						debug(e);
					}
				}
			}
		}).start();
	}

	private void processEvent(int event, byte[] data, int offset, int length)
	{
		if (event == NETWORK_EVENT)
		{
			debug("Network event");

			final int subEvent;
			int socketId, socketType, socketPort, socketTimeout;
			// Network event layout: sub-event, socket id, socket type, four IPv4 bytes, big-endian
			// port, big-endian timeout in seconds, then optional TLV data.
			subEvent = data[offset] & 0xFF;
			if (subEvent == EVENT_TYPE_SOCKET_OPEN)
			{
				socketId = data[offset + 1] & 0xFF;
				socketType = data[offset + 2] & 0xFF;
				String socketAddr = String.format(Locale.US, "%d.%d.%d.%d", //
						data[offset + 3] & 0xFF, //
						data[offset + 4] & 0xFF, //
						data[offset + 5] & 0xFF, //
						data[offset + 6] & 0xFF);
				// Port bytes 0x01 0xBB give 256 + 187 = 443.
				socketPort = ((data[offset + 7] & 0xFF) << 8);
				socketPort += (data[offset + 8] & 0xFF);
				socketTimeout = ((data[offset + 9] & 0xFF) << 8);
				socketTimeout += (data[offset + 10] & 0xFF);

				// read TLV after the socketTimeout; it may carry the host name
				byte[] buf = new byte[length - 11];
				System.arraycopy(data, offset + 11, buf, 0, buf.length);
				// A TLV with tag 0xDF74 and a non-empty value replaces the dotted address with its
				// string.
				BerTlv tlv = BerTlv.find(buf, 0xDF74);
				if(tlv != null && tlv.getLength() > 0)
				{
					socketAddr = tlv.getValueString();
				}

				if (socketType == SOCKET_TYPE_TCP_SSL) {
					openSocketSSL(socketType, socketId, socketAddr, socketPort, socketTimeout);
				} else {
					openSocket(socketType, socketId, socketAddr, socketPort, socketTimeout);
				}
			}
			else if (subEvent == EVENT_TYPE_SOCKET_CLOSE)
			{
				socketId = data[offset + 1] & 0xFF;
				closeSocket(socketId);
			}
			else if (subEvent == EVENT_TYPE_SEND_DATA)
			{
				socketId = data[offset + 1] & 0xFF;
				// The payload after the sub-event and socket id is written to the socket as is.
				sendSocket(socketId, data, offset + 2, length - 2);
			}
			else
			{
				debug("Discard unsupported sub event " + subEvent);
			}
		}
		else if (event == BORICA_EVENT)
		{
			debug("Borica event");

			final int subEvent;
			subEvent = data[offset] & 0xFF;
			if (subEvent == EVENT_TYPE_TRANSACTION_COMPLETE)
			{
				// Everything after the sub-event byte is the transaction's TLV data.
				byte[] emvTlv = new byte[length - 1];
				System.arraycopy(data, offset + 1, emvTlv, 0, emvTlv.length);
				completeTransaction(emvTlv);
			}
			else
			{
				debug("Discard unsupported sub event " + subEvent);
			}
		}
		else if (event == EVENT_EMV2)
		{
			debug("EMV2 event");
			final int subEvent;
			subEvent = data[offset] & 0xFF;
			// Skips the first two payload bytes; the UI fields are then read at fixed positions in
			// the rest. Other EMV2 sub-events are dropped without a log line.
			byte[] emvTlv = new byte[data.length - 2];
			System.arraycopy(data, 2, emvTlv, 0, emvTlv.length);
			if (subEvent == EMV2_EVENT_UPDATE_UI)
			{
				// Each field is read only if the data is long enough, otherwise message falls back
				// to 0 and status and timer to -1; a 5-byte remainder yields a message, status -1
				// and timer -1.
				int message = emvTlv.length > 3 ? ((emvTlv[2] & 0xFF) << 8) + (emvTlv[3] & 0xFF) : 0;
				int status = emvTlv.length > 9 ? emvTlv[9] & 0xFF : -1;
				int timer = emvTlv.length > 12 ? ((emvTlv[11] & 0xFF) << 8) + (emvTlv[12] & 0xFF) : -1;
				this.raiseOnEmv2UpdateUserInterface(message, status, timer);
			}
		}
		else
		{
			debug("Discard unsupported event " + event);
		}
	}

	/**
	 * Handles a plain TCP open: checks type and id, replaces any existing connection, confirms to
	 * the pinpad, then starts a thread that forwards everything received from the host to the
	 * pinpad.
	 */
	private void openSocket(int socketType, int socketId, String socketAddr, int socketPort, int socketTimeout)
	{
		int connectionEstablished;

		connectionEstablished = SOCKET_CONFIRM_RESULT_OK;
		if (socketType != SOCKET_TYPE_TCP)
		{
			debug("Unsupported socket type " + socketType);
			connectionEstablished = SOCKET_CONFIRM_RESULT_FAILED;
		}
		else if (socketId != SOCKET_ID)
		{
			debug("Multiple socket connection is not supported");
			connectionEstablished = SOCKET_CONFIRM_RESULT_FAILED;
		}
		else
		{
			// we support only one socket
			try
			{
				// Only one connection is kept, so an earlier one is closed before the field is
				// overwritten.
				if (mNetworkSocket != null && mNetworkSocket.isConnected())
				{
					mNetworkSocket.close();
				}
				debug("Connect to " + socketAddr + ":" + socketPort + " with timeout " + socketTimeout + "sec");
				mNetworkSocket = new Socket();
				// The timeout arrives in seconds; a value of 0 makes both connect and reads wait
				// without limit.
				mNetworkSocket.connect(new InetSocketAddress(socketAddr, socketPort), socketTimeout * 1000);
				mNetworkSocket.setSoTimeout(socketTimeout * 1000);
				mNetworkInputStream = mNetworkSocket.getInputStream();
				mNetworkOutputStream = mNetworkSocket.getOutputStream();
				connectionEstablished = SOCKET_CONFIRM_RESULT_OK;
				debug("Connection established");
			}
			catch (IOException e)
			{
				debug(e);
				connectionEstablished = SOCKET_CONFIRM_RESULT_FAILED;
			}
		}

		if (connectionEstablished == SOCKET_CONFIRM_RESULT_OK)
		{
			// A successful confirmation also carries PACKET_MTU; a failed one carries only type
			// and result.
			confirmSocketEventAsync(SOCKET_CONFIRM_TYPE_OPEN, connectionEstablished, true);
		}
		else
		{
			confirmSocketEventAsync(SOCKET_CONFIRM_TYPE_OPEN, connectionEstablished, false);
		}

		if (connectionEstablished == SOCKET_CONFIRM_RESULT_OK)
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					// receive data from socket and send/notify pinpad
					byte[] buffer;
					int length;
					byte[] data;

					buffer = new byte[1024];
					try
					{
						// Ends on end of stream, on a read timeout from setSoTimeout, or when
						// closeSocket closes the socket and the blocked read fails.
						while (mNetworkSocket.isConnected())
						{
							debug("Request data from socket");
							length = mNetworkInputStream.read(buffer);
							if (length < 0)
							{
								// socket closed
								throw new IOException("The end of stream is reached");
							}
							else if (length > 0)
							{
								debug("Recv from socket: ", buffer, 0, length);
								data = new byte[length];
								System.arraycopy(buffer, 0, data, 0, length);
								// Error code 38, logged as device busy, makes the same chunk be
								// resent every 100 ms until it is accepted; any other pinpad error
								// leaves the loop and ends the thread.
								retry:
								while (true)
								{
									try
									{
										// 40 01
										transmit(NETWORK_COMMAND, NETWORK_COMMAND_RECV_DATA, data);
										break retry;
									}
									catch (PinpadException e)
									{
										if (e.getErrorCode() == 38)
										{
											debug("Device is busy");
										}
										else
										{
											throw e;
										}
									}
									// device is busy
									// wait and retry
									try
									{
										Thread.sleep(100);
									}
									catch (InterruptedException e)
									{
										e.printStackTrace();
									}
								}
							}
						}
					}
					catch (IOException e)
					{
						debug(e);
					}
				}
			}).start();

		}
	}

	/**
	 * Same sequence as openSocket, but the connection is a TLS socket from the platform default
	 * SSLSocketFactory, and any exception, not just IOException, is reported as a failed open.
	 */
	private void openSocketSSL(int socketType, int socketId, String socketAddr, int socketPort, int socketTimeout)
	{
		int connectionEstablished;

		connectionEstablished = SOCKET_CONFIRM_RESULT_OK;
		if (socketType != SOCKET_TYPE_TCP_SSL)
        {
			debug("Invalid socket type " + socketType);
			connectionEstablished = SOCKET_CONFIRM_RESULT_FAILED;
		}
		else if (socketId != SOCKET_ID)
		{
			debug("Multiple socket connection is not supported");
			connectionEstablished = SOCKET_CONFIRM_RESULT_FAILED;
		}
		else
		{
			// we support only one socket
			try
			{
				if (mNetworkSocket != null && mNetworkSocket.isConnected())
				{
					mNetworkSocket.close();
				}
				debug("Connect (SSL) " + socketAddr + ":" + socketPort + " with timeout " + socketTimeout + "sec");
				// Only the no-argument createSocket of this anonymous factory is called; it
				// delegates to the default factory, giving an unconnected SSL socket that connect
				// below attaches to the host.
				mNetworkSocket = new SSLSocketFactory()
				{
					@Override public String[] getDefaultCipherSuites()
					{
						return new String[0];
					}

					@Override public String[] getSupportedCipherSuites()
					{
						return new String[0];
					}

					@Override public Socket createSocket() throws IOException
					{
						return SSLSocketFactory.getDefault().createSocket();
					}

					@Override public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
					{
						return null;
					}

					@Override public Socket createSocket(String host, int port) throws IOException, UnknownHostException
					{
						return null;
					}

					@Override public Socket createSocket(InetAddress host, int port) throws IOException
					{
						return null;
					}

					@Override public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException
					{
						return null;
					}

					@Override public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
					{
						return null;
					}
				}.createSocket();
				mNetworkSocket.connect(new InetSocketAddress(socketAddr, socketPort), socketTimeout * 1000);
				mNetworkSocket.setSoTimeout(socketTimeout * 1000);
				mNetworkInputStream = mNetworkSocket.getInputStream();
				mNetworkOutputStream = mNetworkSocket.getOutputStream();
				connectionEstablished = SOCKET_CONFIRM_RESULT_OK;
				debug("Connection established");
			}
			catch (Exception e)
			{
				debug(e);
				connectionEstablished = SOCKET_CONFIRM_RESULT_FAILED;
			}
		}

		if (connectionEstablished == SOCKET_CONFIRM_RESULT_OK)
		{
			confirmSocketEventAsync(SOCKET_CONFIRM_TYPE_OPEN, connectionEstablished, true);
		}
		else
		{
			confirmSocketEventAsync(SOCKET_CONFIRM_TYPE_OPEN, connectionEstablished, false);
		}

		if (connectionEstablished == SOCKET_CONFIRM_RESULT_OK)
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					// receive data from socket and send/notify pinpad
					byte[] buffer;
					int length;
					byte[] data;

					buffer = new byte[1024];
					try
					{
						// Same forwarding loop as the plain TCP case, including the busy retry.
						while (mNetworkSocket.isConnected())
						{
							debug("Request data from socket");
							length = mNetworkInputStream.read(buffer);
							if (length < 0)
							{
								// socket closed
								throw new IOException("The end of stream is reached");
							}
							else if (length > 0)
							{
								debug("Recv from socket: ", buffer, 0, length);
								data = new byte[length];
								System.arraycopy(buffer, 0, data, 0, length);
								retry:
								while (true)
								{
									try
									{
										// 40 01
										transmit(NETWORK_COMMAND, NETWORK_COMMAND_RECV_DATA, data);
										break retry;
									}
									catch (PinpadException e)
									{
										if (e.getErrorCode() == 38)
										{
											debug("Device is busy");
										}
										else
										{
											throw e;
										}
									}
									// device is busy
									// wait and retry
									try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
								}
							}
						}
					}
					catch (IOException e)
					{
						debug(e);
					}
				}
			}).start();

		}
	}

	/**
	 * Answers a close request; only socket id 1 is actually closed, others are confirmed as
	 * failed.
	 */
	private void closeSocket(int socketId)
	{
		int closeConfirmed;

		debug("Close socket");
		closeConfirmed = SOCKET_CONFIRM_RESULT_OK;
		if (socketId == SOCKET_ID)
		{
			closeSocket();
		}
		else
		{
			closeConfirmed = SOCKET_CONFIRM_RESULT_FAILED;
		}
		confirmSocketEventAsync(SOCKET_CONFIRM_TYPE_CLOSE, closeConfirmed, false);
	}

	/**
	 * Closes the socket and both streams, each in its own try so one failure does not skip the
	 * rest; called on close requests, closeTransaction and close.
	 */
	private void closeSocket()
	{
		if (mNetworkSocket != null)
		{
			try
			{
				mNetworkSocket.close();
			}
			catch (IOException e)
			{
				debug(e);
			}
		}

		if (mNetworkInputStream != null)
		{
			try
			{
				mNetworkInputStream.close();
			}
			catch (IOException e)
			{
				debug(e);
			}
		}

		if (mNetworkOutputStream != null)
		{
			try
			{
				mNetworkOutputStream.close();
			}
			catch (IOException e)
			{
				debug(e);
			}
		}
	}

	/**
	 * Starts from failure, so a wrong id or no open connection is confirmed as failed without
	 * writing anything.
	 */
	private void sendSocket(int socketId, byte[] buf, int offset, int length)
	{
		int sendConfirmed = SOCKET_CONFIRM_RESULT_FAILED;

		if (socketId == SOCKET_ID && mNetworkOutputStream != null)
		{
			try
			{
				debug("Send to socket: ", buf, offset, length);
				mNetworkOutputStream.write(buf, offset, length);
				mNetworkOutputStream.flush();
				sendConfirmed = SOCKET_CONFIRM_RESULT_OK;
			}
			catch (IOException e)
			{
				debug(e);
			}
		}
		confirmSocketEventAsync(SOCKET_CONFIRM_TYPE_SEND, sendConfirmed, false);
	}

	/**
	 * Sent on a new thread so the event handler returns without waiting up to PINPAD_TIMEOUT for
	 * the pinpad's reply; failures are only logged.
	 */
	private void confirmSocketEventAsync(final int type, final int result, final boolean mtu)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					confirmSocketEvent(type, result, mtu);
				}
				catch (PinpadException e)
				{
					debug(e);
				}
				catch (IOException e)
				{
					debug(e);
				}
			}
		}).start();
	}

	/**
	 * The payload is confirm type and result, plus two MTU bytes when requested; an accepted open
	 * sends 01 00 04 00.
	 */
	private void confirmSocketEvent(int type, int result, boolean mtu) throws IOException
	{
		// command #64
		final ByteArrayOutputStream stream;
		stream = new ByteArrayOutputStream();
		stream.write((byte) type);
		stream.write((byte) result);
		if (mtu)
		{
			stream.write((byte) (PACKET_MTU >> 8));
			stream.write((byte) PACKET_MTU);
		}
		transmit(NETWORK_COMMAND, NETWORK_COMMAND_CONFIRM_EVENT, stream.toByteArray());
	}

	/**
	 * Buffers the TLV and wakes startTransaction before calling the listener, so the blocking
	 * caller is released even if the listener is slow.
	 */
	private void completeTransaction(byte[] emvTlv)
	{
		synchronized (mTransactionResult)
		{
			try
			{
				mTransactionResult.write(emvTlv);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			mTransactionResult.notify();
		}
		this.raiseTransactionCompleteEvent(emvTlv);
	}

	/**
	 * Builds '>', command, zero status, big-endian length of subcommand plus data, subcommand,
	 * data, then the XOR of all earlier bytes; ping sends 3E 3D 00 00 01 00 with check byte 02.
	 * Being synchronized, only one command is outstanding, and the next reply packet is taken as
	 * its answer.
	 */
	private synchronized byte[] transmit(int command, int subCommand, byte data[]) throws IOException
	{
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write('>');
		stream.write(command);
		stream.write((byte) 0);
		stream.write((byte) ((data.length + 1) >> 8));
		stream.write((byte) (data.length + 1));
		stream.write(subCommand);
		stream.write(data);
		stream.write((byte) 0);
		byte[] packetData = stream.toByteArray();
		byte lrc = 0;
		for (int i = 0; i < packetData.length - 1; i++) {
			lrc ^= packetData[i];
		}
		packetData[packetData.length - 1] = lrc;

		synchronized (mIOLock) {
			// Cleared before sending so a reply left over from an earlier call is not mistaken for
			// this one.
			mResponseValid = false;
		}

		write(packetData, 0, packetData.length);

		synchronized (mIOLock) {
			try {
				// Skips waiting if the reply already arrived between the write and this block.
				if (!mResponseValid) {
					mIOLock.wait(PINPAD_TIMEOUT);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		synchronized (mIOLock) {
			// Checked again because wait also returns on timeout or when the receive thread ends;
			// either way an invalid reply becomes a timeout error.
			if (!mResponseValid) {
				throw new IOException("Timeout");
			}
			mLastIdleTime = System.currentTimeMillis();
			// Any non-zero status byte in the reply becomes a PinpadException carrying that
			// status.
			if (mResponseStatus != 0) {
				throw new PinpadException(mResponseStatus);
			}
			return mResponseData;
		}
	}

	public long getIdleTime()
	{
		return System.currentTimeMillis() - mLastIdleTime;
	}

	// command 61 00
	public synchronized void ping() throws IOException
	{
		transmit(BORICA_COMMAND, 0x00, new byte[0]);
	}

	// command 61 01
	public synchronized void startTransaction(int emvOptions, byte[] transData) throws IOException
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The payload is one options byte followed by the transaction data.
		stream.write(emvOptions);
		stream.write(transData);
		transmit(BORICA_COMMAND, 0x01, stream.toByteArray());
	}

	/**
	 * Blocking variant: clears earlier results, starts the transaction, then waits up to timeout
	 * ms for the completion event. It returns an empty array if none arrives in time, and rethrows
	 * the receive thread's error if the link dropped.
	 */
	public byte[] startTransaction(int emvOptions, byte[] transData, int timeout) throws IOException
	{
		synchronized (mTransactionResult)
		{
			mTransactionResult.reset();
		}

		startTransaction(emvOptions, transData);

		synchronized (mTransactionResult)
		{
			try
			{
				// Skips waiting if the completion event has already come in; a timeout of 0 waits
				// until notified.
				if (mTransactionResult.size() == 0) {
					mTransactionResult.wait(timeout);
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			if (mLastError != null)
			{
				throw mLastError;
			}
			byte[] emvData = mTransactionResult.toByteArray();
			return emvData;
		}
	}

	// command #61 02
	public synchronized byte[] readTags(byte[] tags) throws IOException
	{
		return transmit(BORICA_COMMAND, 0x02, tags);
	}

	/**
	 * Appends the raw tag reply to the caller's stream.
	 */
	public synchronized void readTags(byte[] tags, ByteArrayOutputStream stream) throws IOException
	{
		byte[] emvData = readTags(tags);
		stream.write(emvData);
	}

	// command #61 03
	public synchronized void closeTransaction() throws IOException
	{
		// Closes the network connection only after the pinpad has acknowledged the command.
		transmit(BORICA_COMMAND, 0x03, new byte[0]);
		closeSocket();
	}

	// command #61 04
	public synchronized byte[] getReportTags(boolean force, byte[] tags) throws IOException
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The payload is a zero byte, then 0x01 when force is set or 0x02 otherwise, then the
		// requested tags.
		stream.write(0x00);
		stream.write(force ? 0x01 : 0x02);
		stream.write(tags);
		return transmit(BORICA_COMMAND, 0x04, stream.toByteArray());
	}

	// command #61 06
	public PinpadInfo getPinpadInfo() throws IOException
	{
		byte[] buf = transmit(BORICA_COMMAND, 0x06, new byte[0]);
		PinpadInfo info = new PinpadInfo(buf);
		return info;
	}

	// command #61 07
	public Calendar getRTC() throws IOException
	{
		byte[] buf = transmit(BORICA_COMMAND, 0x07, new byte[0]);
		// Six reply bytes: year offset from 2000, month counted from 1, day, hour, minute and
		// second; device month 1 becomes Calendar index 0.
		int year = (buf[0] & 0xFF) + 2000;
		int month = (buf[1] & 0xFF) - 1;
		int day = buf[2] & 0xFF;
		int hours = buf[3] & 0xFF;
		int minutes = buf[4] & 0xFF;
		int seconds = buf[5] & 0xFF;
		Calendar rtc = Calendar.getInstance();
		rtc.set(year, month, day, hours, minutes, seconds);
		return rtc;
	}

	// command #61 08
	public void setRTC(Calendar calendar) throws IOException
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Inverse of getRTC; each field becomes one byte, because ByteArrayOutputStream keeps only
		// the low 8 bits.
		stream.write(calendar.get(Calendar.YEAR) - 2000);
		stream.write(calendar.get(Calendar.MONTH) + 1);
		stream.write(calendar.get(Calendar.DAY_OF_MONTH));
		stream.write(calendar.get(Calendar.HOUR_OF_DAY));
		stream.write(calendar.get(Calendar.MINUTE));
		stream.write(calendar.get(Calendar.SECOND));
		transmit(BORICA_COMMAND, 0x08, stream.toByteArray());
	}

	/**
	 * Closing the pinpad streams makes the receive thread's read fail, which ends its loop and
	 * raises the disconnect event; the network connection is closed too.
	 */
	public synchronized void close()
	{
		try
		{
			mInputStream.close();
		}
		catch (IOException e)
		{
			debug(e);
		}
		try
		{
			mOutputStream.close();
		}
		catch (IOException e)
		{
			debug(e);
		}
		closeSocket();
	}
}
