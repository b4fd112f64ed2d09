/*
 * Drives a card pinpad over a pair of byte streams with a framed request/reply protocol, and
 * relays network traffic for it. A reader thread started in the constructor splits incoming bytes
 * into frames. Frames with event byte zero answer the one outstanding transmit call, which waits
 * on mIOLock. Nonzero events are handled one at a time on short-lived threads. Network events make
 * the class open one TCP or TLS socket, forward pinpad bytes to the host, send host replies back
 * as commands and confirm each socket action. Transaction completions fill mTransactionResult, and
 * a reader failure wakes every waiter and reports a disconnect.
 */
package com.mirivo.datecspaysdk;

import android.util.Log;

import com.mirivo.datecspaysdk.app.CaltaTiaTags;
import com.mirivo.datecspaysdk.tlv.BerTlv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import javax.net.ssl.SSLSocketFactory;

public class Pinpad implements CaltaTiaTags {

    private static final String TAG = "ContentValues";

    /**
     * Frame overhead in bytes: the '>' preamble, the command or event byte, the status, two length
     * bytes and the trailing checksum. A frame with N data bytes is therefore N + 6 bytes long.
     */
    private static final int MIN_PACKET_SIZE = 1 + 1 + 1 + 2 + 1;
    /**
     * Size of the socket read buffer, so each relayed host chunk is at most 1024 bytes. It is also
     * sent to the pinpad as two big-endian bytes in a successful open confirmation.
     */
    private static final int PACKET_MTU = 1024;

    /**
     * Command byte of every request sent by the public API. The sub-command byte that follows
     * selects the operation: 0 ping, 1 start transaction, 2 read tags, and so on.
     */
    private static final int BORICA_COMMAND = 61;
    /**
     * Command used to answer network events: sub-command 1 carries host data and sub-command 2
     * carries a socket confirmation.
     */
    private static final int NETWORK_COMMAND = 64;
    private static final int NETWORK_COMMAND_RECV_DATA = 1;
    private static final int NETWORK_COMMAND_CONFIRM_EVENT = 2;
    private static final int SOCKET_CONFIRM_RESULT_OK = 0;
    private static final int SOCKET_CONFIRM_RESULT_FAILED = 1;
    private static final int SOCKET_TYPE_TCP = 1;
    private static final int SOCKET_TYPE_UDP = 2;
    private static final int SOCKET_TYPE_TCP_SSL = 3;
    private static final int SOCKET_TYPE_UDP_SSL = 4;
    private static final int EVENT_TYPE_SOCKET_OPEN = 1;
    private static final int EVENT_TYPE_SOCKET_CLOSE = 2;
    private static final int EVENT_TYPE_SEND_DATA = 3;

    /**
     * Event bytes of incoming frames whose event field is nonzero. processEvent dispatches these
     * two together with EVENT_EMV2.
     */
    private static final int BORICA_EVENT = 14;
    private static final int NETWORK_EVENT = 15;
    private static final int SOCKET_CONFIRM_TYPE_OPEN = 1;
    private static final int SOCKET_CONFIRM_TYPE_CLOSE = 2;
    private static final int SOCKET_CONFIRM_TYPE_SEND = 3;
    /**
     * The only socket id accepted. Open, close and send requests for any other id are confirmed as
     * failed.
     */
    private static final int SOCKET_ID = 1;

    public static final int EVENT_TYPE_TRANSACTION_COMPLETE = 1;
    /**
     * Borica sub-event whose payload is passed to Emv2Listener.onApplicationSelection.
     */
    public static final int EVENT_TYPE_SELECT_CHIP_APPLICATION = 99 - 36;
    private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * EMV2 event types. Of these, processEvent acts only on EMV2_EVENT_UPDATE_UI; other EMV2 types
     * are ignored there.
     */
    public static final int EMV2_EVENT_ONLINE_AUTHORIZATION = 0x81;
    public static final int EMV2_EVENT_UPDATE_UI = 0x82;
    public static final int EMV2_EVENT_COMPLETE = 0x83;
    public static final int EMV2_EVENT_INTERFACE = 0x85;
    public static final int EMV2_EVENT_APPLICATION_SELECTION = 0x86;
    public static final int EMV2_EVENT_DCC = 0x87;
    public static final int EMV2_EVENT_PIN_REQUEST = 0x89;
    public static final int EMV2_EVENT_TIP = 0x8B;

    /**
     * Public message id constants. This class does not read them itself.
     */
    public static final int EMV2_MESSAGE_NA = 255;
    public static final int EMV2_MESSAGE_NOT_WORKING = 0;
    public static final int EMV2_MESSAGE_IDLE = 20;
    public static final int EMV2_MESSAGE_APPROVED = 3;
    public static final int EMV2_MESSAGE_DECLINED = 7;
    public static final int EMV2_MESSAGE_ERROR_PROCESSING = 15;
    public static final int EMV2_MESSAGE_INSERT_CARD = 29;
    public static final int EMV2_MESSAGE_ONLINE_AUTHORISATION = 27;
    public static final int EMV2_MESSAGE_PLEASE_ENTER_PIN = 9;
    public static final int EMV2_MESSAGE_PRESENT_CARD = 21;
    public static final int EMV2_MESSAGE_PROCESSING = 22;
    public static final int EMV2_MESSAGE_REMOVE_CARD = 16;
    public static final int EMV2_MESSAGE_SEE_PHONE = 32;
    public static final int EMV2_MESSAGE_TRY_OTHER_CARD = 28;

    public static final int EMV2_MESSAGE_CARD_COLLISION = 25;
    public static final int EMV2_MESSAGE_CARD_READ_OK_REMOVE = 23;
    public static final int EMV2_MESSAGE_TRY_OTHER_INTERFACE = 24;
    public static final int EMV2_MESSAGE_PRESENT_CARD_AGAIN = 33;
    public static final int EMV2_MESSAGE_ENTER_PIN_ON_PHONE = 0x89;

    public static final int EMV2_MESSAGE_SIGN_APPROVED = 26;
    public static final int EMV2_MESSAGE_CLEAR_DISPLAY = 30;
    public static final int EMV2_MESSAGE_SELECT_APPLICATION = 0x8001;

    public static final int EVENT_EMV2 = 11; // 0x0B


    public static final int EMV2_STATUS_NOT_READY = 0;
    public static final int EMV2_STATUS_IDLE = 1;
    public static final int EMV2_STATUS_READY_TO_READ = 2;
    public static final int EMV2_STATUS_PROCESSING = 3;
    public static final int EMV2_STATUS_CARD_READ_SUCCESS = 4;
    public static final int EMV2_STATUS_ERROR_PROCESSING = 5;

    /**
     * Milliseconds that transmit waits for a reply frame before it fails with a timeout.
     */
    private static final int PINPAD_TIMEOUT = 6000;

    /**
     * Shared by every instance. When false, the debug helpers log nothing.
     */
    private static boolean sDebug;

    private final InputStream mInputStream;
    private final OutputStream mOutputStream;

    /**
     * Guards mResponseStatus, mResponseData and mResponseValid. It is also the monitor the reader
     * thread notifies when a reply frame arrives.
     */
    private final Object mIOLock = new Object();
    /**
     * Serializes processEvent, so event handlers never run at the same time even though each event
     * gets its own thread.
     */
    private final Object mEventLock = new Object();
    /**
     * Collects transaction completion payloads. It is also the monitor that the timed
     * startTransaction waits on.
     */
    private final ByteArrayOutputStream mTransactionResult = new ByteArrayOutputStream();

    private int mResponseStatus;
    private byte[] mResponseData;
    /**
     * True only from the moment the reader stores a reply until the next transmit clears it. The
     * reader sets it to false when it stops.
     */
    private boolean mResponseValid;

    /**
     * Time in ms of the last valid reply. It is zero until the first reply arrives.
     */
    private long mLastIdleTime;
    /**
     * Set once by the reader thread when it stops. Its presence ends the read loop, and the timed
     * startTransaction rethrows it.
     */
    private IOException mLastError;

    /**
     * The one relayed host connection. It is replaced on each successful open and is not set back
     * to null on close.
     */
    private Socket mNetworkSocket;
    private InputStream mNetworkInputStream;
    private OutputStream mNetworkOutputStream;

    private PinpadConnectionListener mConnectionListener;
    private PinpadTransactionListener mTransactionListener;
    private Emv2Listener mEmv2Listener;

    /**
     * Starts the reader thread at once, so frames may arrive before any listener is set. Events
     * raised in that window find null listeners and are dropped.
     */
    public Pinpad(InputStream inputStream, OutputStream outputStream) {
        mInputStream = inputStream;
        mOutputStream = outputStream;

        new Thread(new Runnable() {
            @Override
            public void run() {
                receiveDataProc();
            }
        }).start();
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * Formats each byte as two uppercase hex digits and a space, so the result is 3 * length
     * characters with a trailing space. For example, 0xA5 gives (0xA5 & 0xff) >> 4 = 10, which is
     * 'A', and 0xA5 & 0x0F = 5, producing "A5 ".
     */
    private static String byteArrayToHexString(byte[] buffer, int offset, int length) {
        char[] temp = new char[length * 3];

        int index = 0;

        while (length > 0) {
            byte val = buffer[offset];

            // Masking with 0xff before the shift stops a negative byte from sign-extending, which
            // would give an index outside HEX.
            temp[index] = HEX[(val & 0xff) >> 4];
            index++;

            temp[index] = HEX[val & 0x0F];
            index++;

            temp[index] = ' ';
            index++;

            offset++;
            length--;
        }
        return new String(temp);
    }

    private static void debug(String message) {
        if (sDebug) {
            Log.d(TAG, message);
            System.out.println(message);
        }
    }

    private static void debug(Exception e) {
        if (sDebug) {
            Log.d(TAG, String.valueOf(e));
            e.printStackTrace();
        }
    }

    /**
     * Logs a hex dump of the given range. It is used for every frame written and for every chunk
     * read.
     */
    private static void debug(String prefix, byte[] buffer, int offset, int length) {
        if (sDebug) {
            String s = prefix + byteArrayToHexString(buffer, offset, length) + " (" + length + ")";
            Log.d(TAG, s);
            System.out.println(s);
        }
    }

    /**
     * Returns the number of bytes read. A zero-byte read sleeps 10 ms so repeated empty reads do
     * not spin. End of stream becomes an IOException, which stops the reader loop.
     */
    private int read(byte[] buffer, int offset, int length) throws IOException {
        int bytesRead = mInputStream.read(buffer, offset, length);
        if (bytesRead == 0) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (bytesRead < 0) {
            throw new IOException("The end of stream is reached");
        } else {
            debug("<< ", buffer, offset, bytesRead);
        }
        return bytesRead;
    }

    /**
     * Flushes after each frame so the bytes leave the stream before transmit starts waiting for
     * the reply.
     */
    private void write(byte[] buffer, int offset, int length) throws IOException {
        mOutputStream.write(buffer, offset, length);
        mOutputStream.flush();
        debug(">> ", buffer, offset, length);
    }

    /**
     * Runs on the event thread that handled the completion, while mEventLock is held.
     */
    private void raiseTransactionCompleteEvent(byte[] response) {
        if (mTransactionListener != null) {
            mTransactionListener.onTransactionComplete(response);
        }
    }

    private void raiseDisconnectEvent() {
        if (mConnectionListener != null) {
            mConnectionListener.onDisconnect();
        }
    }

    public void setConnectionListener(PinpadConnectionListener l) {
        mConnectionListener = l;
    }

    public void setTransactionListener(PinpadTransactionListener l) {
        mTransactionListener = l;
    }

    /**
     * Reader loop. It appends new bytes after any leftover partial frame, resyncs on the '>'
     * preamble, then decodes every complete frame in the buffer. It runs until mLastError is set,
     * which happens only when a read or decode throws.
     */
    private void receiveDataProc() {

        byte[] buffer = new byte[2048];
        byte event;
        byte status;
        int length;
        int offset = 0;
        int amountToRead;
        int packetSize;

        try {

            while (mLastError == null) {
                // offset holds the bytes kept from the previous pass, so new data is appended
                // behind them.
                amountToRead = buffer.length - offset;
                // Bytes before a '>' are dropped one at a time by shifting the buffer left, so the
                // stream realigns on the next preamble.
                length = offset + read(buffer, offset, amountToRead);

                // Ignore all data until '>' is found
                while (length > 0 && buffer[0] != '>') {
                    debug("Discard: " + Integer.toHexString(buffer[0] & 0xFF));
                    System.arraycopy(buffer, 1, buffer, 0, length - 1);
                    length--;
                }

                // Decode all packets
                while (length >= MIN_PACKET_SIZE) {

                    // Big-endian length of the data field. Bytes 0x00 0x03 give 3, so the full
                    // frame is 6 + 3 = 9 bytes including the trailing checksum, which is not
                    // checked here.
                    int dataLength = ((buffer[3] & 0xFF) << 8) | (buffer[4] & 0xFF);

                    packetSize = MIN_PACKET_SIZE + dataLength;
                    // A partial frame stays in the buffer and more bytes are read. For example,
                    // dataLength 3000 gives packetSize 3006, which exceeds the 2048-byte buffer,
                    // so the buffer is enlarged to 3006 with its content kept.
                    if (length < packetSize) {
                        // A frame longer than the buffer grows it, so the rest can be read.
                        if (packetSize > buffer.length) {
                            buffer = Arrays.copyOf(buffer, packetSize);
                        }
                        break;
                    }

                    event = buffer[1];
                    status = buffer[2];
                    // The data is copied out so the buffer can be reused for the next frame while
                    // handlers still hold the payload.
                    byte[] data = new byte[dataLength];
                    System.arraycopy(buffer, 5, data, 0, dataLength);

                    // A nonzero event byte marks an unsolicited event. Zero marks the reply to the
                    // outstanding transmit: its status and data are stored and the waiter is
                    // woken.
                    if ((event & 0xFF) > 0) {
                        processEventAsync(event & 0xFF, data);
                    } else {
                        synchronized (mIOLock) {
                            mResponseStatus = status & 0xFF;
                            mResponseData = data;
                            mResponseValid = true;
                            // notify wakes a single waiter. transmit is synchronized on the
                            // instance, so at most one caller waits here at a time.
                            mIOLock.notify();
                        }
                    }

                    // Drops the decoded frame by shifting the remainder to the front. After the
                    // loop, the count of bytes left becomes the next read offset.
                    length -= packetSize;
                    System.arraycopy(buffer, packetSize, buffer, 0, length);
                }

                // Unprocessed data stays at the start of the buffer.
                offset = length;
            }

        } catch (IOException e) {
            debug(e);
            // Recording the error ends the while loop. Any other exception is wrapped so that the
            // loop condition sees it too.
            mLastError = e;
        } catch (Exception e) {
            e.printStackTrace();
            mLastError = new IOException(e);
        } finally {

            // Clearing mResponseValid before notify makes a waiting transmit fail with "Timeout"
            // instead of returning stale data. Notifying mTransactionResult lets a waiting
            // startTransaction return and rethrow mLastError.
            synchronized (mIOLock) {
                mResponseValid = false;
                mIOLock.notify();

                synchronized (mTransactionResult) {
                    mTransactionResult.notify();
                }
            }

            // Called on the reader thread after it has stopped; this instance receives no further
            // frames.
            raiseDisconnectEvent();
        }
    }

    /**
     * Each event gets a new thread so the reader keeps reading, which handlers need because they
     * call transmit and the reader delivers its reply. Threads queue on mEventLock, so events run
     * one at a time, but intrinsic locks are not fair and arrival order is not kept.
     */
    private void processEventAsync(final int event, final byte[] data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mEventLock) {
                    try {
                        processEvent(event, data, 0, data.length);
                    } catch (Exception e) {
                        debug(e);
                    }
                }
            }
        }).start();
    }

    /**
     * Dispatches on the event byte, then on the first payload byte. Callers here pass the whole
     * payload with offset 0.
     */
    private void processEvent(int event, byte[] buffer, int offset, int length) {
        int subEvent;
        if (event == NETWORK_EVENT) {
            // Network event
            debug("Network event");
            subEvent = buffer[offset] & 0xFF;
            if (subEvent == EVENT_TYPE_SOCKET_OPEN) {
                // Open socket
                int socketId = buffer[offset + 1] & 0xFF;
                // Open layout after the sub-event byte: socket id, socket type, four IPv4 bytes, a
                // two-byte big-endian port, a two-byte timeout in seconds, then BER-TLV data from
                // byte 11. Port bytes 0x1F 0x90 give 31 * 256 + 144 = 8080.
                int socketType = buffer[offset + 2] & 0xFF;
                String hostname = String.format(Locale.US, "%d.%d.%d.%d",
                        buffer[offset + 3] & 0xFF,
                        buffer[offset + 4] & 0xFF,
                        buffer[offset + 5] & 0xFF,
                        buffer[offset + 6] & 0xFF);
                int port = ((buffer[offset + 7] & 0xFF) << 8) + (buffer[offset + 8] & 0xFF);
                int timeOut = ((buffer[offset + 9] & 0xFF) << 8) + (buffer[offset + 10] & 0xFF);

                byte[] tlvData = new byte[length - offset - 11];
                System.arraycopy(buffer, offset + 11, tlvData, 0, tlvData.length);
                // Optional host name that replaces the IP address
                BerTlv tlv = BerTlv.find(tlvData, 0xDF74);
                // Tag 0xDF74, when present with a nonzero length, replaces the dotted address with
                // its string value.
                if (tlv != null && tlv.getLength() > 0) {
                    hostname = tlv.getValueString();
                }

                // Type 3 takes the TLS path. Every other type goes to openSocket, which accepts
                // only plain TCP, so UDP opens are confirmed as failed.
                if (socketType == SOCKET_TYPE_TCP_SSL) {
                    openSocketSSL(socketType, socketId, hostname, port, timeOut);
                } else {
                    openSocket(socketType, socketId, hostname, port, timeOut);
                }

            } else if (subEvent == EVENT_TYPE_SOCKET_CLOSE) {
                // Close socket
                int socketId = buffer[offset + 1] & 0xFF;
                closeSocket(socketId);

            } else if (subEvent == EVENT_TYPE_SEND_DATA) {
                // Send data to socket
                int socketId = buffer[offset + 1] & 0xFF;
                // The bytes for the host start after the sub-event and socket id bytes, hence
                // offset + 2 and length - 2.
                sendSocket(socketId, buffer, offset + 2, length - 2);

            } else {
                debug("Discard unsupported sub event " + subEvent);
            }

        } else if (event == BORICA_EVENT) {
            // Borica event
            debug("Borica event");
            // The Borica payload after the sub-event byte is passed on in a new array.
            subEvent = buffer[offset] & 0xFF;
            if (subEvent == EVENT_TYPE_TRANSACTION_COMPLETE) {
                byte[] response = new byte[length - 1];
                System.arraycopy(buffer, offset + 1, response, 0, response.length);
                completeTransaction(response);
            } else if (subEvent == EVENT_TYPE_SELECT_CHIP_APPLICATION) {
                byte[] response = new byte[length - 1];
                System.arraycopy(buffer, offset + 1, response, 0, response.length);
                if (mEmv2Listener != null) {
                    mEmv2Listener.onApplicationSelection(response);
                }
            } else {
                debug("Discard unsupported sub event " + subEvent);
            }
        } else if (event == EVENT_EMV2) {
            debug("EMV2 event");
            // The first payload byte is the message type, and the copy starts two bytes in. From
            // that copy, bytes 2-3 form the big-endian message id, byte 9 the status and bytes
            // 11-12 the request value. Shorter payloads fall back to 0 for the id and -1 for the
            // other two.
            int emvMessage = buffer[offset] & 0xFF;
            byte[] data = new byte[buffer.length - 2];
            System.arraycopy(buffer, 2, data, 0, data.length);
            if (emvMessage == EMV2_EVENT_UPDATE_UI) {
                raiseOnEmv2UpdateUserInterface(
                        data.length > 3 ? ((data[2] & 0xFF) << 8) + (data[3] & 0xFF) : 0,
                        data.length > 9 ? data[9] & 0xFF : -1,
                        data.length > 12 ? ((data[11] & 0xFF) << 8) + (data[12] & 0xFF) : -1
                );
            }
        } else {
            debug("Discard unsupported event " + event);
        }
    }

    /**
     * Called on an event thread while mEventLock is held, so a slow listener delays every later
     * event.
     */
    private void raiseOnEmv2UpdateUserInterface(int messageId, int status, int huiRequest) {
        if (mEmv2Listener == null) {
            return;
        }
        mEmv2Listener.onUpdateUserInterface(messageId, status, huiRequest);
    }

    /**
     * Opens the single plain TCP connection, confirms the result to the pinpad and, on success,
     * starts a thread that relays host data back. A previously connected socket is closed first,
     * so only one is live.
     */
    private void openSocket(int socketType, int socketId, String hostname, int port, int timeout) {

        int result;

        if (socketType != SOCKET_TYPE_TCP) {
            debug("Unsupported socket type " + socketType);
            result = SOCKET_CONFIRM_RESULT_FAILED;
        } else if (socketId != SOCKET_ID) {
            debug("Multiple socket connection is not supported");
            result = SOCKET_CONFIRM_RESULT_FAILED;
        } else {

            try {
                if (mNetworkSocket != null && mNetworkSocket.isConnected()) {
                    mNetworkSocket.close();
                }

                debug("Connect to " + hostname + ":" + port + " with timeout " + timeout + "sec");
                mNetworkSocket = new Socket();
                // The pinpad sends the timeout in seconds, and it is used in ms for both the
                // connect and each read. A host that stays silent that long makes the relay read
                // fail and ends the relay thread.
                mNetworkSocket.connect(new InetSocketAddress(hostname, port), timeout * 1000);
                mNetworkSocket.setSoTimeout(timeout * 1000);
                mNetworkInputStream = mNetworkSocket.getInputStream();
                mNetworkOutputStream = mNetworkSocket.getOutputStream();

                debug("Connection established");
                result = SOCKET_CONFIRM_RESULT_OK;

            } catch (IOException e) {
                debug(e);
                result = SOCKET_CONFIRM_RESULT_FAILED;
            }
        }

        // Only a successful open appends PACKET_MTU to the confirmation.
        confirmSocketEventAsync(SOCKET_CONFIRM_TYPE_OPEN, result, result == SOCKET_CONFIRM_RESULT_OK);

        if (result == SOCKET_CONFIRM_RESULT_OK) {
            // Relay thread. Each chunk read from the host is sent to the pinpad as NETWORK_COMMAND
            // sub-command 1. The send is retried every 100 ms while the pinpad answers with error
            // code 38, which the code logs as busy. Any other error, end of stream or read timeout
            // ends the thread with only a log line.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    byte[] buffer = new byte[PACKET_MTU];
                    try {
                        while (mNetworkSocket.isConnected()) {
                            debug("Request data from socket");

                            int length = mNetworkInputStream.read(buffer);
                            if (length < 0) {
                                throw new IOException("The end of stream is reached");
                            } else if (length > 0) {
                                debug("Recv from socket: ", buffer, 0, length);
                                // A copy sized to the bytes read, so transmit sends exactly length
                                // bytes rather than the whole 1024-byte buffer.
                                byte[] result = new byte[length];
                                System.arraycopy(buffer, 0, result, 0, length);
                                while (true) {
                                    try {
                                        transmit(NETWORK_COMMAND, NETWORK_COMMAND_RECV_DATA, result);
                                        break;
                                    } catch (PinpadException e) {
                                        if (e.getErrorCode() == 38) {
                                            debug("Device is busy");
                                            try {
                                                Thread.sleep(100);
                                            } catch (InterruptedException e1) {
                                                e1.printStackTrace();
                                            }
                                        } else {
                                            throw e;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        debug(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Same flow as openSocket, but the socket comes from SSLSocketFactory.getDefault() through the
     * wrapper's no-argument createSocket. Any exception, not only IOException, is confirmed as a
     * failed open.
     */
    private void openSocketSSL(int socketType, int socketId, String hostname, int port, int timeout) {

        int result;

        if (socketType != SOCKET_TYPE_TCP_SSL) {
            debug("Invalid socket type " + socketType);
            result = SOCKET_CONFIRM_RESULT_FAILED;
        } else if (socketId != SOCKET_ID) {
            debug("Multiple socket connection is not supported");
            result = SOCKET_CONFIRM_RESULT_FAILED;
        } else {

            try {
                if (mNetworkSocket != null && mNetworkSocket.isConnected()) {
                    mNetworkSocket.close();
                }

                debug("Connect (SSL) " + hostname + ":" + port + " with timeout " + timeout + "sec");
                SSLSocketFactory sslSocketFactory = new SSLSocketFactory() {
                    @Override
                    public String[] getDefaultCipherSuites() {
                        return new String[0];
                    }

                    @Override
                    public String[] getSupportedCipherSuites() {
                        return new String[0];
                    }

                    @Override
                    public Socket createSocket() throws IOException {
                        return SSLSocketFactory.getDefault().createSocket();
                    }

                    @Override
                    public Socket createSocket(Socket socket, String s, int i, boolean b) {
                        return null;
                    }

                    @Override
                    public Socket createSocket(String s, int i) {
                        return null;
                    }

                    @Override
                    public Socket createSocket(String s, int i, InetAddress inetAddress, int i1) {
                        return null;
                    }

                    @Override
                    public Socket createSocket(InetAddress inetAddress, int i) {
                        return null;
                    }

                    @Override
                    public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress1, int i1) {
                        return null;
                    }
                };
                // Only this no-argument createSocket of the wrapper is called.
                mNetworkSocket = sslSocketFactory.createSocket();
                mNetworkSocket.connect(new InetSocketAddress(hostname, port), timeout * 1000);
                mNetworkSocket.setSoTimeout(timeout * 1000);
                mNetworkInputStream = mNetworkSocket.getInputStream();
                mNetworkOutputStream = mNetworkSocket.getOutputStream();

                debug("Connection established");
                result = SOCKET_CONFIRM_RESULT_OK;

            } catch (Exception e) {
                debug(e);
                result = SOCKET_CONFIRM_RESULT_FAILED;
            }
        }

        confirmSocketEventAsync(SOCKET_CONFIRM_TYPE_OPEN, result, result == SOCKET_CONFIRM_RESULT_OK);

        // Relay thread with the same loop and busy-retry rules as the plain TCP one.
        if (result == SOCKET_CONFIRM_RESULT_OK) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    byte[] buffer = new byte[PACKET_MTU];
                    try {
                        while (mNetworkSocket.isConnected()) {
                            debug("Request data from socket");

                            int length = mNetworkInputStream.read(buffer);
                            if (length < 0) {
                                throw new IOException("The end of stream is reached");
                            } else if (length > 0) {
                                debug("Recv from socket: ", buffer, 0, length);
                                byte[] result = new byte[length];
                                System.arraycopy(buffer, 0, result, 0, length);
                                while (true) {
                                    try {
                                        transmit(NETWORK_COMMAND, NETWORK_COMMAND_RECV_DATA, result);
                                        break;
                                    } catch (PinpadException e) {
                                        if (e.getErrorCode() == 38) {
                                            debug("Device is busy");
                                            try {
                                                Thread.sleep(100);
                                            } catch (InterruptedException e1) {
                                                e1.printStackTrace();
                                            }
                                        } else {
                                            throw e;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        debug(e);
                    }
                }
            }).start();
        }
    }


    /**
     * Closes the shared connection when the id is 1, then confirms. A close confirmation never
     * carries the MTU.
     */
    private void closeSocket(int socketId) {

        debug("Close socket");

        int result = SOCKET_CONFIRM_RESULT_FAILED;

        if (socketId == 1) {
            closeSocket();
            result = SOCKET_CONFIRM_RESULT_OK;
        }

        confirmSocketEventAsync(SOCKET_CONFIRM_TYPE_CLOSE, result, false);
    }

    /**
     * Closes the socket and both streams and only logs failures. The fields keep their references,
     * so a later sendSocket writes to a closed stream and is confirmed as failed.
     */
    private void closeSocket() {

        if (mNetworkSocket != null) {
            try {
                mNetworkSocket.close();
            } catch (IOException e) {
                debug(e);
            }
        }

        if (mNetworkInputStream != null) {
            try {
                mNetworkInputStream.close();
            } catch (IOException e) {
                debug(e);
            }
        }

        if (mNetworkOutputStream != null) {
            try {
                mNetworkOutputStream.close();
            } catch (IOException e) {
                debug(e);
            }
        }
    }


    /**
     * Writes pinpad data to the host, then confirms. It reports failure when the id is not 1, when
     * no connection has been opened, or when the write throws.
     */
    private void sendSocket(int socketId, byte[] buffer, int offset, int length) {

        int result = SOCKET_CONFIRM_RESULT_FAILED;

        if (socketId == SOCKET_ID && mNetworkOutputStream != null) {
            try {
                debug("Send to socket: ", buffer, offset, length);
                mNetworkOutputStream.write(buffer, offset, length);
                mNetworkOutputStream.flush();
                result = SOCKET_CONFIRM_RESULT_OK;
            } catch (IOException e) {
                debug(e);
            }
        }

        confirmSocketEventAsync(SOCKET_CONFIRM_TYPE_SEND, result, false);
    }

    /**
     * Runs on its own thread so the event handler returns without waiting for the pinpad's reply
     * to the confirmation. Errors are only logged.
     */
    private void confirmSocketEventAsync(final int type, final int result, final boolean sendMTU) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    confirmSocketEvent(type, result, sendMTU);
                } catch (PinpadException e) {
                    debug(e);
                } catch (IOException e) {
                    debug(e);
                }
            }
        }).start();
    }

    /**
     * Payload is type, result and, optionally, PACKET_MTU as two big-endian bytes: 1024 >> 8 = 4
     * and 1024 & 0xFF = 0, since write(int) keeps only the low eight bits.
     */
    private void confirmSocketEvent(int type, int result, boolean sendMTU) throws IOException {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        temp.write(type);
        temp.write(result);
        if (sendMTU) {
            temp.write(PACKET_MTU >> 8);
            temp.write(PACKET_MTU);
        }
        transmit(NETWORK_COMMAND, NETWORK_COMMAND_CONFIRM_EVENT, temp.toByteArray());
    }

    /**
     * Appends rather than replaces, so completions arriving between resets are concatenated. The
     * listener is then called outside the lock.
     */
    private void completeTransaction(byte[] data) {
        synchronized (mTransactionResult) {
            try {
                mTransactionResult.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mTransactionResult.notify();
        }

        raiseTransactionCompleteEvent(data);
    }

    /**
     * Builds '>' command 0 lenHi lenLo subCommand data checksum. A ping with empty data becomes 3E
     * 3D 00 00 01 00 with checksum 02, the XOR of all preceding bytes. Synchronized on the
     * instance, so only one request is outstanding, matching the single reply slot.
     */
    private synchronized byte[] transmit(int command, int subCommand, byte[] buffer) throws IOException {
        byte checksum;
        byte[] out;
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        temp.write('>');                        // Preamble
        temp.write(command);                    // Command
        temp.write(0x00);                       // Status
        // The length counts the data plus the sub-command byte. Each write keeps only the low
        // eight bits of its value.
        temp.write((buffer.length + 1) >> 8);   // Data length HI
        temp.write(buffer.length + 1);          // Data length LO
        temp.write(subCommand);                 // Sub command
        temp.write(buffer);                     // Data
        temp.write(0x00);                       // Checksum padding

        out = temp.toByteArray();
        checksum = 0;
        for (int i = 0; i < out.length - 1; i++) {// Checksum
            checksum ^= out[i];
        }
        out[out.length - 1] = checksum;

        // Clearing the flag first discards any earlier reply, so only a frame that arrives after
        // this write counts.
        synchronized (mIOLock) {
            mResponseValid = false;
        }

        synchronized (mIOLock) {
            try {
                // The request is written while holding the lock so the reply cannot be delivered
                // before this thread waits.
                write(out, 0, out.length);
                // The wait ends on notify or after 6000 ms. mResponseValid below decides which
                // case happened.
                mIOLock.wait(PINPAD_TIMEOUT);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        byte[] result;
        synchronized (mIOLock) {
            // A false flag means either no reply arrived in time or the reader stopped. Both
            // surface as IOException "Timeout".
            if (!mResponseValid) {
                throw new IOException("Timeout");
            }

            // Any reply, even one with an error status, counts as activity for getIdleTime.
            mLastIdleTime = System.currentTimeMillis();

            // A nonzero status byte from the pinpad becomes a PinpadException carrying that code.
            if (mResponseStatus != 0) {
                throw new PinpadException(mResponseStatus);
            }

            result = mResponseData;
        }
        return result;
    }

    /**
     * Milliseconds since the last reply. Before any reply it equals the whole current epoch time,
     * because mLastIdleTime starts at 0.
     */
    public long getIdleTime() {
        long t = System.currentTimeMillis();
        return t - mLastIdleTime;
    }

    /**
     * Sub-command 0 with no data. It succeeds only if the pinpad answers with status 0 within the
     * timeout.
     */
    public synchronized void ping() throws IOException {
        transmit(BORICA_COMMAND, 0, new byte[0]);
    }

    /**
     * Sub-command 1 with the type byte followed by the caller's bytes. It returns once the pinpad
     * acknowledges, not when the transaction completes.
     */
    public synchronized void startTransaction(int type, byte[] buffer) throws IOException {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        temp.write(type);
        temp.write(buffer);
        transmit(BORICA_COMMAND, 1, temp.toByteArray());
    }

    /**
     * Resets the result buffer, starts the transaction and waits up to timeout ms for a completion
     * event. As with Object.wait, a timeout of 0 waits without limit. On timeout the returned
     * array is empty, and if the reader has stopped its error is thrown.
     */
    public byte[] startTransaction(int type, byte[] buffer, int timeout) throws IOException {

        synchronized (mTransactionResult) {
            // The reset happens before sending, so a completion that arrives right after the
            // request is kept rather than cleared.
            mTransactionResult.reset();
        }

        startTransaction(type, buffer);

        byte[] data;
        synchronized (mTransactionResult) {
            try {
                // A completion that came before this point is not waited for again.
                if (mTransactionResult.size() == 0) {
                    // The size check covers a completion that was delivered before this thread
                    // took the lock.
                    mTransactionResult.wait(timeout);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (mLastError != null) {
                throw mLastError;
            }

            data = mTransactionResult.toByteArray();
        }

        return data;
    }


    /**
     * Sub-command 2. The reply data is returned as received.
     */
    public synchronized byte[] readTags(byte[] tags) throws IOException {
        return transmit(BORICA_COMMAND, 2, tags);
    }

    public synchronized void readTags(byte[] tags, ByteArrayOutputStream emv) throws IOException {
        emv.write(readTags(tags));
    }

    /**
     * Sub-command 3, then the local connection is closed. If the command throws, closeSocket is
     * skipped and the connection stays open.
     */
    public synchronized void closeTransaction() throws IOException {
        transmit(BORICA_COMMAND, 3, new byte[0]);
        closeSocket();
    }

    /**
     * Sub-command 4 with a zero byte, the report selector and the tag list. true selects 1 and
     * false selects 2, the same bytes the int overload sends for report 1 or 2.
     */
    public synchronized byte[] getReportTags(boolean extendedFormat, byte[] tags) throws IOException {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        temp.write(0x00);
        temp.write(extendedFormat ? 1 : 2);
        temp.write(tags);
        return transmit(BORICA_COMMAND, 4, temp.toByteArray());
    }

    public synchronized byte[] getReportTags(int report, byte[] tags) throws IOException {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        temp.write(0x00);
        temp.write(report);
        temp.write(tags);
        return transmit(BORICA_COMMAND, 4, temp.toByteArray());
    }

    /**
     * Sub-command 6. Parsing of the reply is left to PinpadInfo.
     */
    public PinpadInfo getPinpadInfo() throws IOException {
        byte[] response = transmit(BORICA_COMMAND, 6, new byte[0]);
        return new PinpadInfo(response);
    }

    /**
     * Sub-command 29. Parsing of the reply is left to PinpadMenuInfo.
     */
    public PinpadMenuInfo getPinpadMenuInfo() throws IOException {
        byte[] response = transmit(BORICA_COMMAND, 29, new byte[0]);
        return new PinpadMenuInfo(response);
    }

    /**
     * The sub-command 7 reply has six bytes: year offset from 2000, month 1-12, day, hour, minute
     * and second. Month byte 1 becomes Calendar month 0 (JANUARY). Milliseconds keep the value
     * from Calendar.getInstance, because set does not touch them.
     */
    public Calendar getRTC() throws IOException {
        byte[] response = transmit(BORICA_COMMAND, 7, new byte[0]);

        int year = (2000 + (response[0] & 0xFF));
        int month = (response[1] & 0xFF) - 1;
        int day = response[2] & 0xFF;

        int hour = response[3] & 0xFF;
        int minute = response[4] & 0xFF;
        int second = response[5] & 0xFF;

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    /**
     * Inverse of getRTC, sent as sub-command 8. Each field is written as a single byte, so only
     * years 2000-2255 round-trip.
     */
    public void setRTC(Calendar calendar) throws IOException {

        ByteArrayOutputStream temp = new ByteArrayOutputStream();

        temp.write(calendar.get(Calendar.YEAR) - 2000);
        temp.write(calendar.get(Calendar.MONTH) + 1);
        temp.write(calendar.get(Calendar.DAY_OF_MONTH));

        temp.write(calendar.get(Calendar.HOUR_OF_DAY));
        temp.write(calendar.get(Calendar.MINUTE));
        temp.write(calendar.get(Calendar.SECOND));

        transmit(BORICA_COMMAND, 8, temp.toByteArray());
    }

    /**
     * Sends any sub-command byte under BORICA_COMMAND and returns its reply data.
     */
    public synchronized byte[] startCommand(byte command, byte[] data) throws IOException {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        temp.write(data);
        return transmit(BORICA_COMMAND, command, temp.toByteArray());
    }

    /**
     * Closes both pinpad streams and the host connection. The reader thread stops only when its
     * next read fails or reaches end of stream, and then reports the disconnect.
     */
    public synchronized void close() {

        try {
            mInputStream.close();
        } catch (IOException e) {
            debug(e);
        }

        try {
            mOutputStream.close();
        } catch (IOException e) {
            debug(e);
        }

        closeSocket();
    }

    public void setEmv2Listener(Emv2Listener l) {
        mEmv2Listener = l;
    }

    public static int getPinpadTimeout() {
        return PINPAD_TIMEOUT;
    }

    /**
     * Only onUpdateUserInterface and onApplicationSelection are called in this class, each from an
     * event thread that holds mEventLock.
     */
    public interface Emv2Listener {
        void onTransactionFinish(byte[] result);

        void onUpdateUserInterface(int messageId, int status, int huiRequest);

        void onApplicationSelection(byte[] applications);

        void onOnlineAuthorisationRequest(byte[] hostRequest);

        void onPinRequest(byte[] response);

        void onDCCRequest(byte[] data);
    }

    public enum CardSchemeNames {
        BORICA,
        VISA,
        MASTERCARD,
        MAESTRO,
        AMEX,
        DINERS_CLUB,
        JCB,
        AMEX_PIN,
        BCARD;

        /**
         * Cached because values() returns a new array on each call.
         */
        private static final CardSchemeNames[] allValues = values();

        /**
         * Indexes the cached array, so n must be 0-8. Any other value throws
         * ArrayIndexOutOfBoundsException.
         */
        public static CardSchemeNames fromOrdinal(int n) {
            return allValues[n];
        }
    }

}
