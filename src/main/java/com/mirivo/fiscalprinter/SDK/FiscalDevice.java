package com.mirivo.fiscalprinter.SDK;

import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public abstract class FiscalDevice {

    /**
     * A copy taken when this class is initialized. Reassigning FiscalException.msgSeparator later
     * does not change it, and the two can be set apart.
     */
    public static String msgSeparator = FiscalException.msgSeparator;
    /**
     * Matches exactly one character from the listed report letters, for checking a single report
     * type.
     */
    protected String _regExReports = "^[Z,X,E,G,D,H,J,P,V]$";
    public static final Double MAX_PRICE = (double) 9999999.99;
    public static final Integer MAX_DEPARTMENT = 99;
    /**
     * Both MAX_STOCK_GR and maxLinesToFeed derive from MAX_DEPARTMENT, so changing it changes all
     * three limits, which are 99 now.
     */
    public static final Integer MAX_STOCK_GR = MAX_DEPARTMENT;
    public static final Integer maxLinesToFeed = MAX_STOCK_GR;
    public static final Integer maxOperators = 30;
    public static final int maxHeaderLines = 10;
    public static final int maxFooterLines = 10;
    public static final int maxDisplayText = 20;
    public static final String defaultOpCode = "1";
    public static final String defaultOpPass = "0000";
    protected int build;
    /**
     * Static, so one transport is shared by every FiscalDevice. Constructing a device with another
     * protocol switches all existing instances to it, and close on any of them closes it for all.
     */
    public static AbstractTransportProtocol transport;
    public static final String defaultTillNumber = "1";
    /**
     * Controls throwing exception in case of error code is returned from fiscal
     * device. Enabled by default.
     */
    private boolean throwErrorCode = true;
    /**
     * Controls throwing exception with error message corresponding to the
     * error code. Enabled by default.
     */
    private boolean throwErrorMessage = true;

    /**
     * Shared by every instance, because it is static. All entries start false, so no status bit is
     * reported until setIsStatusCritical is called.
     */
    private static boolean[][] isStatusCritical = new boolean[8][8];

    public boolean isThrowErrorCode() {
        return throwErrorCode;
    }

    /**
     *
     * @param byteNo is the index of the status byte to be checked
     * @param bitNo is the index of the bit to be checked
     * @return true if the bit is in status critical class
     */
    public static boolean getIsStatusCritical(int byteNo, int bitNo) {
        // Indices outside the stored matrix throw ArrayIndexOutOfBoundsException.
        return isStatusCritical[byteNo][bitNo];
    }

    /**
     * Status critical byte/bit is a bit which is checked in CHECK_STATUS
     * method. If it's set to status critical it will be listed in the text of
     * the exception thrown by customCommand. If it isn't status critical the
     * bit wont be listed. By default no bit is status critical.
     *
     * @param _isStatusCritical is matrix in size of byte/bit (8 X 8)
     */
    public static void setIsStatusCritical(boolean[][] _isStatusCritical) {
        // Stores the given array itself, so later changes the caller makes to it take effect in
        // CHECK_STATUS. It needs at least 7 rows of 8 entries for CHECK_STATUS to index it.
        isStatusCritical = _isStatusCritical;
    }

    /**
     * Controls throwing exception in case of error code is returned from fiscal
     * device. Enabled by default.
     *
     * @param throwErrorCode New value for throwErrorCode
     */
    public void setThrowErrorCode(boolean throwErrorCode) {
        this.throwErrorCode = throwErrorCode;
    }

    /**
     * Controls throwing exception with error message corresponding to the
     * error code. Enabled by default.
     *
     * @return current value of throwErrorMessage
     */
    public boolean isThrowErrorMessage() {
        return throwErrorMessage;
    }

    /**
     * Controls throwing exception with error message corresponding to the
     * error code. Enabled by default.
     *
     * @param throwErrorMessage New value for throwErrorMessage
     */
    public void setThrowErrorMessage(boolean throwErrorMessage) {
        this.throwErrorMessage = throwErrorMessage;
    }

    /**
     * Text description
     *
     * @param bytNo - byte index of the status byte/bit to be translate
     * @param bitNo - bit index of the status byte/bit to be translate
     * @return BitDescriptionEn - text of the bit, empty for an unknown byte or
     * bit
     */
    public static String getStatusBitDescriptionEn(int bytNo, int bitNo) {
        // Returns "" for a byte outside 0 to 7 or a bit outside 0 to 7. Texts starting with "#"
        // feed the general error of byte 0 bit 5. Texts starting with "*" feed byte 4 bit 5.
        String BitDescriptionEn = "";

        switch (bytNo) {
            case 0:
                switch (bitNo) {
                    case 0:
                        BitDescriptionEn = "# Syntax error.";
                        break;
                    case 1:
                        BitDescriptionEn = "# Command code is invalid.";
                        break;
                    case 2:
                        BitDescriptionEn = "The real time clock is not synchronized";
                        break;
                    case 3:
                        BitDescriptionEn = "No client display connected.";
                        break;
                    case 4:
                        BitDescriptionEn = "# Failure in printing mechanism.";
                        break;
                    case 5:
                        // Set whenever any bit whose text starts with "#" is set, so marking both
                        // this bit and those as critical lists the failure twice.
                        BitDescriptionEn = "General error - this is OR of all errors marked with #";
                        break;
                    case 6:
                        BitDescriptionEn = "Cover is open";
                        break;
                    case 7:
                        BitDescriptionEn = "For internal use  1";
                        break;
                }
                break;
            case 1:
                switch (bitNo) {
                    case 0:
                        BitDescriptionEn = "# Overflow during command execution";
                        break;
                    case 1:
                        BitDescriptionEn = "# Command is not permitted'";
                        break;
                    case 2:
                        BitDescriptionEn = "More than 24 hours after day opening";
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        BitDescriptionEn = "For internal use  0";
                        break;
                    case 7:
                        BitDescriptionEn = "For internal use  1";
                        break;
                }
                break;
            case 2:
                switch (bitNo) {
                    case 0:
                        BitDescriptionEn = "# End of paper";
                        break;
                    case 1:
                        BitDescriptionEn = "Paper near end";
                        break;
                    case 2:
                        BitDescriptionEn = "EJ is full";
                        break;
                    case 3:
                        BitDescriptionEn = "Fiscal receipt is open";
                        break;
                    case 4:
                        BitDescriptionEn = "EJ nearly full";
                        break;
                    case 5:
                        BitDescriptionEn = "Nonfiscal receipt is open";
                        break;
                    case 6:
                        BitDescriptionEn = "For internal use  0";
                        break;
                    case 7:
                        BitDescriptionEn = "For internal use  1";
                        break;
                }
                break;
            case 3:
                switch (bitNo) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        BitDescriptionEn = "For internal use  0";
                        break;
                    case 7:
                        BitDescriptionEn = "For internal use  1";
                        break;
                }
                break;
            case 4:
                switch (bitNo) {
                    case 0:
                        BitDescriptionEn = "* Error accessing data in the FM";
                        break;
                    case 1:
                        BitDescriptionEn = "Tax number is set";
                        break;
                    case 2:
                        BitDescriptionEn = "Serial number and number of FM are set";
                        break;
                    case 3:
                        BitDescriptionEn = "There is space for less than 60 reports in Fiscal memory";
                        break;
                    case 4:
                        BitDescriptionEn = "* Fiscal memory is full";
                        break;
                    case 5:
                        // The same grouping applies here for the "*" errors of bytes 4 and 5.
                        BitDescriptionEn = "OR of all errors marked with * from Bytes 4 - 5";
                        break;
                    case 6:
                        BitDescriptionEn = "Fiscal memory is not found or damaged";
                        break;
                    case 7:
                        BitDescriptionEn = "For internal use  1";
                        break;
                }
                break;

            case 5:
                switch (bitNo) {
                    case 0:
                    case 2:
                    case 5:
                    case 6:
                        BitDescriptionEn = "For internal use  0";
                        break;
                    case 1:
                        BitDescriptionEn = "FM is formated";
                        break;
                    case 3:
                        BitDescriptionEn = "Device is fiscalized";
                        break;
                    case 4:
                        BitDescriptionEn = "VAT are set at least once";
                        break;
                    case 7:
                        BitDescriptionEn = "For internal use  1";
                        break;
                }
                break;

            case 6:
                switch (bitNo) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        BitDescriptionEn = "For internal use  0";
                        break;
                    case 7:
                        BitDescriptionEn = "For internal use  1";
                        break;
                }
                break;
            case 7:
                switch (bitNo) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        BitDescriptionEn = "For internal use  0";
                        break;
                    case 7:
                        BitDescriptionEn = "For internal use  1";
                        break;
                }
                break;
        }

        return BitDescriptionEn;
    }

    public abstract int getMaxProgrammableKeys();

    public abstract int getMaxProgrammablePLU();

    public abstract String detectConnectedModel() throws IOException, FiscalException;

    /**
     * First step of device initialisation for the model classes. The flags select whether to start
     * with command 1 and whether to go on when that command throws.
     */
    protected abstract void INIT(boolean startInit4cmd1, boolean continueInitAfterCmd1RaisesException) throws IOException, FiscalException, IllegalArgumentException;

    static final Logger LOGGER = Logger.getLogger(FiscalDevice.class.getName());

    static {
        // Runs once when the class is loaded, so the handler is attached before any instance logs.
        setupLogger();
    }

    /**
     * Set logger level. Note: a console handler with formater is the only
     * attached handler.
     *
     * @param level The desired level. To disable logger pass Level.OFF
     */
    public static void setDebugLevel(Level level) {
        // Only the level changes. The console handler from setupLogger stays the one attached
        // handler.
        LOGGER.setLevel(level);
    }

    /**
     * Gives the logger its own console handler with a one-line format of timestamp, " - ",
     * message.
     */
    private static void setupLogger() {
        ConsoleHandler consoleHanldler = new ConsoleHandler();
        consoleHanldler.setFormatter(new Formatter() {
            // "HH" is the 24-hour clock, so 09:00 and 21:00 print apart. StreamHandler.publish is
            // synchronized, so this shared SimpleDateFormat is used by one thread at a time.
            private final DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

            @Override
            public String format(LogRecord r) {
                // Each record ends with "\n", not the platform line separator.
                return new StringBuilder(1000).append(df.format(new Date(r.getMillis()))).append(" - ").append(formatMessage(r)).append("\n").toString();
            }

            @Override
            public String getHead(Handler h) {
                return super.getHead(h);
            }

            @Override
            public String getTail(Handler h) {
                return super.getTail(h);
            }
        });
        // Keeps records from also reaching the root logger's console handler, which would print
        // each line twice.
        LOGGER.setUseParentHandlers(false);
        LOGGER.addHandler(consoleHanldler);
        // Logging is off until setDebugLevel raises the level.
        LOGGER.setLevel(Level.OFF);
    }

    public FiscalDevice(InputStream in, OutputStream out) {
        this(in, out, 0);
    }

    public FiscalDevice(AbstractTransportProtocol protocol) {
        // Only this constructor assigns the shared transport. The stream constructors leave it as
        // it was, so customCommand and the status methods use whatever protocol was set last.
        transport = protocol;
        this.parameters = new HashMap<String, Object>();
    }

    public FiscalDevice(InputStream in, OutputStream out, int millisBetweenLines) {
        // parameters is created in every constructor, because getParam reads it without a null
        // check.
        this.parameters = new HashMap<String, Object>();
    }

    /**
     * Sends one command over the shared transport and returns the raw reply text. It throws
     * FiscalException when the description below ends up non-empty. That happens when a
     * status-critical bit is in its alarm state, or when the reply's error code is non-zero and at
     * least one of throwErrorCode or throwErrorMessage is enabled. With both flags off and no
     * critical bits set, a non-zero error code is returned to the caller silently inside res.
     */
    public final String customCommand(int cmd, String hexParams) throws FiscalException, UnsupportedOperationException, IOException {
        String res = transport.customCommand(cmd, hexParams);
        String errDescription = "";

        // Command 0x4A is the status query used by queryStatus, so its reply is not checked
        // against the critical status bits. Every other command first collects the critical-bit
        // descriptions from the last status bytes.
        if (cmd != 0x4a) {
            errDescription = CHECK_STATUS();
        }
        
        // This FiscalResponse(2) is replaced on the next line by the one CHECK_ERROR builds, so
        // only that one is ever read.
        FiscalResponse newFiscalResponse = new FiscalResponse(2);
        newFiscalResponse = CHECK_ERROR(res);

        // Error code and message are appended after any status text, each preceded by
        // msgSeparator. For example, with "Cover is open" critical and error code 5, the text is
        // the cover text, then a separator, then another separator, then 5, then a separator and
        // the localized message. The double separator comes from the status text already ending in
        // a separator.
        if (newFiscalResponse.getInt("errorCode") != 0) {
            if (throwErrorCode) {
                errDescription += msgSeparator + newFiscalResponse.get("errorCode");
            }

            if (throwErrorMessage) {
                errDescription += msgSeparator + newFiscalResponse.get("errorMessage");
            }
        }

        // The exception carries the reply's error code. When only status bits caused the throw,
        // that code can be 0.
        if (errDescription.length() > 0) {
            throw new FiscalException(newFiscalResponse.getInt("errorCode"), errDescription);
        }

        return res;
    }

    public byte[] queryStatus() throws IOException, FiscalException {
        // 0x4A is the one command customCommand does not check against critical status bits. The
        // call still throws on a non-zero error code.
        customCommand(0x4A, null);
        // The status bytes are read back from the transport after the query, so they reflect this
        // reply.
        return transport.getStatusBytes();
    }

    public static boolean getStatusBitBol(int bytNo, int bitNo) {
        // Reads from the shared static transport, so the result is the last status any instance
        // received.
        return transport.isStatusBitTriggered(bytNo, bitNo);
    }

    /**
     * Returns whatever the transport last stored, without sending anything to the device.
     */
    public byte[] getLastStatus() {
        return transport.getStatusBytes();
    }

    //function to read 255 commands
    public abstract FiscalResponse Command255Read(cmd255Name cmdID, String cmdIndex) throws FiscalException, IOException;

    //function to write 255 commands
    public abstract FiscalResponse Command255Write(cmd255Name cmdID, String P1, String value) throws FiscalException, IOException;

    public final synchronized void close() {
        // Closes the shared transport, which every instance uses.
        transport.close();
    }

    /**
     * Complete a string
     * <code>text<code> to have a length <code>desiredLen<code> adding  <code>padChar<code>.
     *
     * @param text String to be completed
     * @param desiredLen Desired length
     * @param padChar Symbol for completing the string
     * @return Comleted string
     */
    protected String padRight(String text, int desiredLen, char padChar) {
        // Never shortens: text already at or over desiredLen comes back unchanged. For example,
        // padRight("AB", 5, '0') gives "AB000", and padRight("ABCDEF", 5, '0') gives "ABCDEF". A
        // null text throws NullPointerException from the StringBuffer constructor.
        StringBuffer buf = new StringBuffer(text);
        while (buf.length() < desiredLen) {
            buf.append(padChar);
        }

        return buf.toString();
    }

    protected Map<String, Object> parameters;

    /**
     * Get model specific parameter.
     *
     * @param key specific model parameter
     * @return the parameter value as text
     */
    protected String getParam(Object key) {
        // String.valueOf turns a missing key or a null value into the text "null". That is why
        // isNullOrEmpty also treats "null" as empty.
        return String.valueOf(parameters.get(key));
    }

    /**
     * Get model specific parameter.
     *
     * @param key
     * @param deafault
     * @return the parameter value, or deafault if the parameter is missing or
     * empty
     */
    protected String getParam(Object key, String deafault) {
        // Falls back to deafault for a missing key, a null value, an empty string, and a stored
        // literal "null".
        return !isNullOrEmpty(getParam(key)) ? getParam(key) : deafault;
    }

    //main helpers for creating payload by appending many parameters
    protected boolean isNullOrEmpty(String input) {
        // "null" is compared because String.valueOf and string concatenation render null that way,
        // and the payload helpers treat it as absent.
        return (input == null || "".equals(input) || "null".contentEquals(input));
    }

    protected String get(String tag, String deafultValue) { // TAG value
        // Returns deafultValue when tag is null, empty or "null", and tag otherwise.
        return isNullOrEmpty(tag) ? deafultValue : tag;
    }

    protected String get(String valueStart, String tag, String valueEnd) { // value[tag]value
        return get(valueStart, tag, valueEnd, "");
    }

    protected String get(String prefix, String tag, String suffix, String defaultValue) { // value[tag]value 
        // Prefix and suffix are added only when the resolved value is non-empty. For example,
        // get("[", "5", "]", "") gives "[5]", while get("[", null, "]", "") gives "". With a
        // non-empty defaultValue, get("[", null, "]", "0") gives "[0]".
        return ("".equals(get(tag, defaultValue)) ? "" : prefix) + get(tag, defaultValue) + ("".equals(get(tag, defaultValue)) ? "" : suffix);
    }

    protected String get(String valueStart, String tag, String valueEnd, String valueEnd2, String valueEnd3, String defaultValue) { // valueStart[tag]valueEnd
        // Here tag is passed as the prefix, valueEnd as the value tested for emptiness, and
        // valueEnd2 as the suffix. valueStart and valueEnd3 are added always. For example,
        // get("<", "(", "7", ")", ">", "") gives "<(7)>", and with valueEnd null it gives "<>".
        return valueStart + get(tag, valueEnd, valueEnd2, defaultValue) + valueEnd3;
    }

    /**
     * Small util to emulate Perl like chopping of strings using multiple tokens
     * (delimeters)
     *
     * @param data
     * @param delimeters
     * @return
     */
    protected static String[] split(String data, String[] delimeters) {
        // Splits data on any of several literal delimiter strings, not regular expressions. For
        // example, "a\tb\t" split on {"\t"} gives {"a", "b", ""}: a trailing delimiter yields a
        // trailing empty token. Empty data yields {""}.
        char dataArr[] = data.toCharArray();
        int delimeterCount = delimeters.length;
        char delimeterArr[][] = new char[delimeterCount][];
        int tokIdx = 0;

        for (int i = 0; i < delimeterCount; i++) {
            delimeterArr[i] = delimeters[i].toCharArray();
        }

        // first pass counts the delimiters to size the result
        for (int i = 0; i < dataArr.length; i++) {
            for (int j = 0; j < delimeterCount; j++) {
                if (delimeterArr[j].length + i > dataArr.length) {
                    continue;
                }

                boolean found = true;
                for (int k = 0; k < delimeterArr[j].length; k++) {
                    if (delimeterArr[j][k] != dataArr[i + k]) {
                        found = false;
                        break;
                    }
                }

                if (found) {
                    tokIdx++;
                    // Skips past the matched delimiter so that its characters cannot start another
                    // match. The outer i++ supplies the last step of the skip.
                    i += delimeterArr[j].length - 1;
                    continue;
                }
            }
        }

        // One more slot than matches: n delimiters produce n + 1 tokens. With no match, the
        // original string is returned as the single element.
        String res[] = new String[tokIdx + 1];
        if (res.length == 1) {
            res[0] = data;
            return res;
        }

        int lastPos = 0;
        tokIdx = 0;
        for (int i = 0; i < dataArr.length; i++) {
            for (int j = 0; j < delimeterCount; j++) {
                if (delimeterArr[j].length + i > dataArr.length) {
                    continue;
                }

                boolean found = true;
                for (int k = 0; k < delimeterArr[j].length; k++) {
                    if (delimeterArr[j][k] != dataArr[i + k]) {
                        found = false;
                        break;
                    }
                }

                if (found) {
                    // Each token runs from the end of the previous delimiter up to the start of
                    // this one. Two adjacent delimiters therefore produce an empty token between
                    // them.
                    res[tokIdx] = new String(dataArr, lastPos, i - lastPos);
                    lastPos = i + delimeterArr[j].length;
                    i += delimeterArr[j].length - 1;
                    tokIdx++;
                    continue;
                }
            }
        }
        // Whatever follows the last delimiter becomes the final token, even when empty.
        res[tokIdx] = new String(dataArr, lastPos, dataArr.length - lastPos);
        return res;
    }

    /**
     * Off by default. It is only stored here for the model classes to consult.
     */
    private boolean chkInputParams = false;

    public void setChkInputParams(boolean chkInputParams) {
        this.chkInputParams = chkInputParams;
    }

    public boolean getChkInputParams() {
        return this.chkInputParams;
    }

    public boolean notInt(String i) {
        try {
            // Integer.parseInt rejects null, blanks, decimals and values beyond the int range with
            // NumberFormatException, so each of those counts as not an int. For example, "12" is
            // an int, and "12.0" and "3000000000" are not.
            Integer.parseInt(i);
            return false;
        } catch (NumberFormatException nfe) {
            return true;
        }
    }

    public boolean notDbl(String d) {
        try {
            // Double.parseDouble accepts forms like "1e3", "1.5d", "NaN" and "Infinity", so those
            // count as numbers. A null argument throws NullPointerException, which is not caught
            // here.
            Double.parseDouble(d);
            return false;
        } catch (NumberFormatException nfe) {
            return true;
        }
    }

    public int toInt(String i) {
        // Throws NumberFormatException for text that notInt reports as not an int.
        return Integer.parseInt(i);
    }

    public double toDouble(String d) {
        return Double.parseDouble(d);
    }

    /**
     * Formats value with count decimals, rounding half up on the digit after the last kept one.
     * For example, 1.25 with count 1 gives "1.3", 7.5 with count 2 gives "7.50", and 4.0625 with
     * count 3 gives "4.063". With count 0 or less, 2.5 gives "3".
     */
    protected String formatNumber(double value, int count) {

        StringBuffer tmp = new StringBuffer();
        int pos = 0;
        if (count > 0) {
            // The integer part is written by truncating toward zero with an int cast. The value
            // must therefore fit in an int.
            tmp.append((int) value);
            tmp.append('.');

            // The fractional part is scaled so the wanted decimals become its integer part. For
            // example, 0.0625 with count 3 becomes 62.5, so tmpInt is 62 and the next digit, 5,
            // raises it to 63.
            double tmpDouble = value - (int) value;
            for (int i = 0; i < count; i++) {
                tmpDouble *= 10;
            }
            int tmpInt = (int) tmpDouble;
            // round up when the next digit is 5 or more
            Double dd = tmpDouble * 10 % 10;
            if (dd >= 5) {
                tmpInt = (int) (tmpDouble + 1);
            }

            String str = Integer.toString(tmpInt);
            // A fraction rounded up to a whole unit carries into the integer part.
            if (tmpInt > 0 && str.length() > count) {
                tmp.setLength(0);
                tmp.append((int) value + 1);
                tmp.append('.');
                str = Integer.toString(0);
            }

            // Restores leading zeros lost by Integer.toString. For example, 63 with count 3 is
            // written as "063", so 4.0625 becomes "4.063" and not "4.63".
            if (str.length() < count) {
                pos = 0;
                while (pos < (count - str.length())) {
                    tmp.append('0');
                    pos++;
                }
            }
            tmp.append(str);
        } else {
            // Without decimals, rounding looks at the first decimal digit of value. For example,
            // 2.5 gives a remainder of 5, so 3 is written.
            Double dd = (value * 10 % 10);
            if (dd >= 5) {
                value++;
            }
            int i = (int) value;
            tmp.append(i);
        }
        return tmp.toString();
    }

    /**
     * The shift sign-extends a negative byte, but the & 1 keeps only the wanted bit, so bit 7
     * reads correctly. For example, (byte) 0x80 shifted by 7 is -1, and -1 & 1 is 1.
     */
    private boolean GetBit(byte bytNo, int bitNo) {
        return 1 == ((bytNo >> bitNo) & 1);
    }

    /**
     * CHECK_STATUS method checks whole status of the device and produces it in
     * text
     *
     * @return descriptions of the status critical bits in their alarm state
     */
    protected String CHECK_STATUS() {
        // Builds one text from the last status bytes held by the transport, listing only bits
        // marked in isStatusCritical, each followed by msgSeparator. It indexes bytes 0 to 6, so
        // the transport must hold at least 7 status bytes. isStatusCritical must also be at least
        // 7 by 8, or an ArrayIndexOutOfBoundsException follows. Byte 7 is never examined.
        byte[] _status = getLastStatus();
        String ErrDescrEn = "";

        // Bit 7 of each byte is described as "For internal use 1", that is, normally set. So the
        // alarm state here is the bit being clear, and the test is inverted. The same inversion is
        // repeated for bit 7 of bytes 1 to 6.
        if (!GetBit(_status[0], 7)) {
            if (isStatusCritical[0][7]) {
                ErrDescrEn = getStatusBitDescriptionEn(0, 7) + msgSeparator;
            }
        }

        // Within each byte, bits are visited from 7 down to 0. The resulting text therefore lists
        // a byte's descriptions in that order.
        if (GetBit(_status[0], 6)) {
            if (isStatusCritical[0][6]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(0, 6) + msgSeparator;
            }
        }

        if (GetBit(_status[0], 5)) {
            if (isStatusCritical[0][5]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(0, 5) + msgSeparator;
            }
        }

        if (GetBit(_status[0], 4)) {
            if (isStatusCritical[0][4]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(0, 4) + msgSeparator;
            }
        }

        if (GetBit(_status[0], 3)) {
            if (isStatusCritical[0][3]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(0, 3) + msgSeparator;
            }
        }

        if (GetBit(_status[0], 2)) {
            if (isStatusCritical[0][2]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(0, 2) + msgSeparator;
            }
        }

        if (GetBit(_status[0], 1)) {
            if (isStatusCritical[0][1]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(0, 1) + msgSeparator;
            }
        }

        if (GetBit(_status[0], 0)) {
            if (isStatusCritical[0][0]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(0, 0) + msgSeparator;
            }
        }

        if (!GetBit(_status[1], 7)) {
            if (isStatusCritical[1][7]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(1, 7) + msgSeparator;
            }
        }

        if (GetBit(_status[1], 6)) {
            if (isStatusCritical[1][6]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(1, 6) + msgSeparator;
            }
        }

        if (GetBit(_status[1], 5)) {
            if (isStatusCritical[1][5]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(1, 5) + msgSeparator;
            }
        }

        if (GetBit(_status[1], 4)) {
            if (isStatusCritical[1][4]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(1, 4) + msgSeparator;
            }
        }

        if (GetBit(_status[1], 3)) {
            if (isStatusCritical[1][3]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(1, 3) + msgSeparator;
            }
        }

        if (GetBit(_status[1], 2)) {
            if (isStatusCritical[1][2]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(1, 2) + msgSeparator;
            }
        }

        if (GetBit(_status[1], 1)) {
            if (isStatusCritical[1][1]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(1, 1) + msgSeparator;
            }
        }

        if (GetBit(_status[1], 0)) {
            if (isStatusCritical[1][0]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(1, 0) + msgSeparator;
            }
        }

        if (!GetBit(_status[2], 7)) {
            if (isStatusCritical[2][7]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(2, 7) + msgSeparator;
            }
        }

        if (GetBit(_status[2], 6)) {
            if (isStatusCritical[2][6]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(2, 6) + msgSeparator;
            }
        }

        if (GetBit(_status[2], 5)) {
            if (isStatusCritical[2][5]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(2, 5) + msgSeparator;
            }
        }

        if (GetBit(_status[2], 4)) {
            if (isStatusCritical[2][4]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(2, 4) + msgSeparator;
            }
        }

        if (GetBit(_status[2], 3)) {
            if (isStatusCritical[2][3]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(2, 3) + msgSeparator;
            }
        }

        if (GetBit(_status[2], 2)) {
            if (isStatusCritical[2][2]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(2, 2) + msgSeparator;
            }
        }

        if (GetBit(_status[2], 1)) {
            if (isStatusCritical[2][1]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(2, 1) + msgSeparator;
            }
        }

        if (GetBit(_status[2], 0)) {
            if (isStatusCritical[2][0]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(2, 0) + msgSeparator;
            }
        }

        if (!GetBit(_status[3], 7)) {
            if (isStatusCritical[3][7]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(3, 7) + msgSeparator;
            }
        }

        if (GetBit(_status[3], 6)) {
            if (isStatusCritical[3][6]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(3, 6) + msgSeparator;
            }
        }

        if (GetBit(_status[3], 5)) {
            if (isStatusCritical[3][5]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(3, 5) + msgSeparator;
            }
        }

        if (GetBit(_status[3], 4)) {
            if (isStatusCritical[3][4]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(3, 4) + msgSeparator;
            }
        }

        if (GetBit(_status[3], 3)) {
            if (isStatusCritical[3][3]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(3, 3) + msgSeparator;
            }
        }

        if (GetBit(_status[3], 2)) {
            if (isStatusCritical[3][2]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(3, 2) + msgSeparator;
            }
        }

        if (GetBit(_status[3], 1)) {
            if (isStatusCritical[3][1]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(3, 1) + msgSeparator;
            }
        }

        if (GetBit(_status[3], 0)) {
            if (isStatusCritical[3][0]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(3, 0) + msgSeparator;
            }
        }

        if (!GetBit(_status[4], 7)) {
            if (isStatusCritical[4][7]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(4, 7) + msgSeparator;
            }
        }

        if (GetBit(_status[4], 6)) {
            if (isStatusCritical[4][6]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(4, 6) + msgSeparator;
            }
        }

        if (GetBit(_status[4], 5)) {
            if (isStatusCritical[4][5]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(4, 5) + msgSeparator;
            }
        }

        if (GetBit(_status[4], 4)) {
            if (isStatusCritical[4][4]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(4, 4) + msgSeparator;
            }
        }

        if (GetBit(_status[4], 3)) {
            if (isStatusCritical[4][3]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(4, 3) + msgSeparator;
            }
        }

        // Byte 4 bits 2 and 1 report that the serial number and the tax number are set. Their
        // alarm is the absence of that state, so they are listed when clear.
        if (!GetBit(_status[4], 2)) {
            if (isStatusCritical[4][2]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(4, 2) + msgSeparator;
            }
        }

        if (!GetBit(_status[4], 1)) {
            if (isStatusCritical[4][1]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(4, 1) + msgSeparator;
            }
        }

        if (GetBit(_status[4], 0)) {
            if (isStatusCritical[4][0]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(4, 0) + msgSeparator;
            }
        }

        if (!GetBit(_status[5], 7)) {
            if (isStatusCritical[5][7]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(5, 7) + msgSeparator;
            }
        }

        if (GetBit(_status[5], 6)) {
            if (isStatusCritical[5][6]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(5, 6) + msgSeparator;
            }
        }

        if (GetBit(_status[5], 5)) {
            if (isStatusCritical[5][5]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(5, 5) + msgSeparator;
            }
        }

        // Byte 5 bits 4, 3 and 1 report "VAT set", "fiscalized" and "FM formatted". Like the byte
        // 4 flags, they count as alarms when the bit is clear.
        if (!GetBit(_status[5], 4)) {
            if (isStatusCritical[5][4]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(5, 4) + msgSeparator;
            }
        }

        if (!GetBit(_status[5], 3)) {
            if (isStatusCritical[5][3]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(5, 3) + msgSeparator;
            }
        }

        if (GetBit(_status[5], 2)) {
            if (isStatusCritical[5][2]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(5, 2) + msgSeparator;
            }
        }

        if (!GetBit(_status[5], 1)) {
            if (isStatusCritical[5][1]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(5, 1) + msgSeparator;
            }
        }

        if (GetBit(_status[5], 0)) {
            if (isStatusCritical[5][0]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(5, 0) + msgSeparator;
            }
        }

        // Byte 6 is the last byte checked. Bits of byte 7 have descriptions but are never reported
        // here.
        if (!GetBit(_status[6], 7)) {
            if (isStatusCritical[6][7]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(6, 7) + msgSeparator;
            }
        }

        if (GetBit(_status[6], 6)) {
            if (isStatusCritical[6][6]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(6, 6) + msgSeparator;
            }
        }

        if (GetBit(_status[6], 5)) {
            if (isStatusCritical[6][5]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(6, 5) + msgSeparator;
            }
        }

        if (GetBit(_status[6], 4)) {
            if (isStatusCritical[6][4]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(6, 4) + msgSeparator;
            }
        }

        if (GetBit(_status[6], 3)) {
            if (isStatusCritical[6][3]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(6, 3) + msgSeparator;
            }
        }

        if (GetBit(_status[6], 2)) {
            if (isStatusCritical[6][2]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(6, 2) + msgSeparator;
            }
        }

        if (GetBit(_status[6], 1)) {
            if (isStatusCritical[6][1]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(6, 1) + msgSeparator;
            }
        }

        if (GetBit(_status[6], 0)) {
            if (isStatusCritical[6][0]) {
                ErrDescrEn = ErrDescrEn + getStatusBitDescriptionEn(6, 0) + msgSeparator;
            }
        }

        return ErrDescrEn;
    }

    /**
     * CHECK_ERROR method checks the response of a single command
     *
     * @param response
     * @return the error code and its message localized for the country code
     */
    private FiscalResponse CHECK_ERROR(String response) {
        // The reply is split on tabs, and its first field is taken as the error code. split
        // returns at least one element even for an empty reply, so the check below always passes.
        String[] responseArr = split(response, new String[]{"\t"});
        FiscalResponse res = new FiscalResponse(2);

        if (responseArr.length > 0) {
            res.put("errorCode", responseArr[0]);
            // The message is looked up from the parsed code, in the country chosen statically in
            // MirivoFiscalDevice. So every device shares the same language for messages.
            res.put("errorMessage", FiscalException.locale(res.getInt("errorCode"), MirivoFiscalDevice.getCountryCode()));
        }
        return res;
    }

    /**
     * Execute fiscal command #112 variant 0
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command112Variant0Version0(String UniqueSaleNumber, String Operator) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #125 variant 0
     *
     * Print fiscal receipt via FM in text mode
     *
     * @param InvoiceNmb Receipt number, printed on the receipt
     * @param Operator Operator ID
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command125Variant0Version0(String InvoiceNmb, String Operator) throws IOException, FiscalException;

    /**
     * Execute fiscal command #125 variant 1
     *
     * Total in text mode
     *
     * @param Operator Operator ID
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command125Variant1Version0(String Operator) throws IOException, FiscalException;

    /**
     * Execute fiscal command #125 variant 2
     *
     * Fiscal total via FM in text mode
     *
     * @param Operator Operator ID
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command125Variant2Version0(String Operator) throws IOException, FiscalException;

    /**
     * Execute fiscal command #125 variant 3
     *
     * Close receipt in text mode
     *
     * @param Operator Operator ID
     * @param InvoiceNmb receiptnumber
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command125Variant3Version0(String Operator, String InvoiceNmb) throws IOException, FiscalException;

    /**
     * Execute fiscal command #125 variant 4
     *
     * Print fiscal receipt via EJ in text mode
     *
     * @param UniqueSaleNumber Unique sale number
     * @param Operator Operator ID
     * @param InvoiceNum Receipt number, printed on the receipt
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command125Variant4Version0(String UniqueSaleNumber, String Operator, String InvoiceNum) throws IOException, FiscalException;

    /**
     * Execute fiscal command #125 variant 5
     *
     * Invoice total via FM in text mode
     *
     * @param Operator Operator ID
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command125Variant5Version0(String Operator) throws IOException, FiscalException;

    /**
     * Execute fiscal command #125 variant 6
     *
     * Close invoice receipt in text mode
     *
     * @param Operator Operator ID
     * @param InvoiceNmb receiptnumber
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command125Variant6Version0(String Operator, String InvoiceNmb) throws IOException, FiscalException;

    /**
     * Execute fiscal command #149 variant 0
     *
     * BON via FM
     *
     * @param UniqueSaleNumber Unique sale number
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command149Variant0Version0(String UniqueSaleNumber) throws IOException, FiscalException;

    /**
     * Execute fiscal command #149 variant 1
     *
     * Last BON print
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command149Variant1Version0() throws IOException, FiscalException;

    /**
     * Execute fiscal command #201 variant 0
     *
     * Print text in fiscal receipt
     *
     * @param TextToPrint Text to be printed
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command201Variant0Version0(String TextToPrint) throws IOException, FiscalException;

    public abstract FiscalResponse command202Variant0Version0(String Params) throws IOException, FiscalException;

    public abstract FiscalResponse command202Variant1Version0(String Params) throws IOException, FiscalException;

    public abstract FiscalResponse command203Variant0Version0(String Params) throws IOException, FiscalException;

    public abstract FiscalResponse command203Variant1Version0(String Params) throws IOException, FiscalException;

    public abstract FiscalResponse command204Variant0Version0(String Params) throws IOException, FiscalException;

    public abstract FiscalResponse command204Variant1Version0(String Params) throws IOException, FiscalException;

    public abstract FiscalResponse command205Variant0Version0(String Params) throws IOException, FiscalException;

    public abstract FiscalResponse command205Variant1Version0(String Params) throws IOException, FiscalException;

    /**
     * Execute fiscal command #38 variant 0
     *
     * Issue an external Diagnostic data report
     *
     * @param Operator Operator ID
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command38Variant0Version0(String Operator) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command39Variant0Version0(String Params) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #42 variant 0
     *
     * Issue an archive report
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command42Variant0Version0(String Type, String Operator, String Password, String FromReceiptReport, String ToReceiptReport, String FromZReport, String ToZReport) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #43 variant 0
     *
     * Prints a report by departments
     *
     * @param Operator Operator ID
     * @param Option Option
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command43Variant0Version0(String Operator, String Option) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command43Variant1Version1() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #43 variant 1
     *
     * Prints a report by departments
     *
     * @param Operator Operator ID
     * @param Option Option
     * @param ReportRange Report period: v_Range;Start;End - start and end
     * Z-reports numbers; v_Days;PeriodNo;PeriodCount - report data by days
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command43Variant1Version1(String Operator, String Option, String ReportRange) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #43 variant 2
     *
     * @return Prints a report by departments
     *
     */
    public abstract FiscalResponse command43Variant2Version0() throws IOException, FiscalException;

    /**
     * Execute fiscal command #47 variant 0
     *
     * Issue report by operators
     *
     * @param Operator Operator ID
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command47Variant0Version0(String Operator) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #48 variant 0
     *
     * Issue daily report with or without zeroing
     *
     * @param Operator Operator ID
     * @param Pass Operator password
     * @param OptZeroing Option zeroing
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command48Variant0Version0(String Operator, String Pass, String OptZeroing, String SeniorNumber, String NonFiscal) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #49 variant 0
     *
     * Issue daily report with or without zeroing
     *
     * @param Operator Operator ID
     * @param OptZeroing Option zeroing
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command49Variant0Version0(String Operator, String ReportType, String OptZeroing, String TillNumber, String OptionDetailDisplay, String DateInPeriodFrom, String DateInPeriodTo, String NRepInPeriodOrNRepTo) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #51 variant v_PrintReportInMemory
     *
     * Report in memory
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command51Variant0Version0(String memoryReportType, String Periodic, String ZMin, String ZMax) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #53 variant 0
     *
     * @param Option - choose the type of the reading.
     *
     * @return Disprolog (reads the logical number of the Electronic Journal and
     * issues command 125 v_InvoiceEndEndPrint if an invoice is opened) or
     * Disphardw (after displaying correspondent messages reads the Electronic
     * Journal until earlier than "a pause of 100 msec").
     *
     * If a communication functional error has occurred but the connection can
     * be established again, error=0 and a priori immediately after that the
     * command can be repeated. For possibly occurred communication functional
     * error and confirmed disconnection - the command is accompanied by the
     * appropriate return code.
     *
     */
    public abstract FiscalResponse command53Variant0Version0(String Option, String SerialNr) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command53Variant0Version1(String Option, String ReadBlocks, String SecondSerial) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #54 variant 0
     *
     * Reading of fiscal memory in specific dates
     *
     * @param Option - choose the type of data - detailed or short
     * @param FromDate - start date
     * @param ToDate - end date
     * @param FromZRep - alternatively with the dates can be use the Z reports
     * @param ToZRep - alternatively with the dates can be use the Z reports
     * @param SerialNr - serial number
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command54Variant0Version0(String Option, String FromDate, String ToDate, String FromZRep, String ToZRep, String SerialNr) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #56 variant 0
     *
     * Reading of fiscal memory in specific dates
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command56Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #58 variant 0
     *
     * Read information from the NRA server
     *
     * @param Server - a valid IP address
     * @param Port - port
     * @param Domain - login domain
     * @param User User id
     * @param Password Password
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command58Variant0Version0(String Server, String Port, String Domain, String User, String Password) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #60 variant 0
     *
     * @return Resets the device CPU.
     *
     */
    public abstract FiscalResponse command60Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #61 variant 0
     *
     * @param Option - Id 0 and this is a receipt command, a preparation
     * command is executed, all document data is zero and the receipt layout is
     * re-initialized. If Id = 1, then: if this is a receipt command, data
     * formatting is not performed; if this is a payment command, the payments
     * are not closed; in a detailed receipt any currently printed item lines
     * are ignored; the currently contained number of executed payments and
     * free-text lines are not zeroed. In all cases all discount/surcharge items
     * are not zeroed.
     *
     * @return Allows to start a next (new) element of a receipt/ invoice.
     *
     */
    public abstract FiscalResponse command61Variant0Version0(String Option) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #62 variant 0
     *
     * @return Free Ethernet port.
     *
     */
    public abstract FiscalResponse command62Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #64 variant 0
     *
     * @param Text text to be printed
     *
     * @return Prints free-text line - plain or display double height in the
     * printout.
     *
     *
     */
    public abstract FiscalResponse command64Variant0Version0(String Text) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #65 variant 0
     *
     * @param Text text to be printed
     *
     * @return Prints up to 2 text strings, usually the dealer's name and
     * address.
     *
     *
     */
    public abstract FiscalResponse command65Variant0Version0(String Text) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #68 variant 0
     *
     * @return Opens sales receipt / invoice.
     *
     *
     */
    public abstract FiscalResponse command68Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #69 variant 0
     *
     * @param SleepTime - number of seconds to sleep
     *
     * @return The device goes to energy saving mode, there is no response to
     * the command.
     *
     *
     */
    public abstract FiscalResponse command69Variant0Version0(String SleepTime) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #70 variant 0
     *
     * @param Text Text to be printed
     * @param CentreAlignment - alignment
     *
     * @return Prints free-text line across the whole area used by command 72.
     * This means that up to (3 x maximum number of lines) text lines could be
     * print.
     *
     *
     */
    public abstract FiscalResponse command70Variant0Version0(String Text, String CentreAlignment) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #71 variant 0
     *
     * @param Text text to be submited
     *
     * @return Submits to the status messages display (if any) 20-char long
     * text. The text is lost if writing to device's display.
     *
     *
     */
    public abstract FiscalResponse command71Variant0Version0(String Text) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #72 variant 0
     *
     * Prints free-text line across the whole area used by command 72. This
     * means that up to (3 x maximum number of lines) text lines could be print.
     *
     * @param Text Text to be printed
     * @param TypeLine - type of line
     * @param lineIfSurvOrEnslp - value depending on TypeLine
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command72Variant0Version0(String Text, String TypeLine, String lineIfSurvOrEnslp) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command74Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #76 variant 0
     *
     * @return Prints extended diagnostics information on a device. This command
     * has no command parameters.
     *
     *
     */
    public abstract FiscalResponse command76Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #80 variant 0
     *
     * @param FDFormat - Order of printed file details and left and right margin
     * (value = double digit number as first digit one of 0…4, second digit
     * from 0…6) will be positioned in 3 columns (supported values 4 and 6)
     * @param RowInterval - interval between rows
     *
     * @return Prints extended diagnostics information on a device.
     *
     *
     */
    public abstract FiscalResponse command80Variant0Version0(String FDFormat, String RowInterval) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #83 variant 0
     *
     * @param NationalHeaderLines - qualifying Contains
     * NationalHeaderLines
     * @param L1 Text to be printed in 1st line
     * @param L2 Text to be printed in 2nd line
     * @param L3 Text to be printed in 3rd line
     * @param L4 Text to be printed in 4th line
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command83Variant0Version0(String NationalHeaderLines, String L1, String L2, String L3, String L4) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #84 variant 0
     *
     * @param Text Text to be printed in 2nd line
     *
     * @return Prints free-text line - plain or display double height in the
     * printout.
     *
     *
     */
    public abstract FiscalResponse command84Variant0Version0(String Text) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #84 variant 1
     *
     * @param Qualifier - qualifier
     *
     * @return Prints free-text line - plain or display double height in the
     * printout.
     *
     *
     */
    public abstract FiscalResponse command84Variant1Version3(String Text, String Qualifier) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command84Variant0Version1(String Text) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command84Variant0Version2(String Text) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command84Variant0Version3(String Text) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #86 variant 0
     *
     * @return invoice ribbon is switched over.
     *
     *
     */
    public abstract FiscalResponse command86Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #87 variant 0
     *
     * @param Text Text to be printed
     *
     * @return Prints free-text line across the whole width of printout
     *
     *
     */
    public abstract FiscalResponse command87Variant0Version0(String Text) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #88 variant 0
     *
     * @param Text Text to be printed
     *
     * @return Prints free-text line up to 38 symbols
     *
     *
     */
    public abstract FiscalResponse command88Variant0Version0(String Text) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #89 variant 0
     *
     * @param Text free text to be printed
     *
     * @return Prints free-text line up to 60 symbols
     *
     */
    public abstract FiscalResponse command89Variant0Version0(String Text) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #90 variant 0
     *
     * @param FunctionParams - 1 parameter is valid: 2 - for motion only, 5 -
     * for extended motion after print (cut lines. modificator) If it is
     * positive it is forwards. If it is negative it is backwards.
     *
     * @return Advances the paper by v_Lines. If v_Lines is negative the paper
     * is backfed. If v_Lines is positive the paper is fed out. If v_Lines is
     * missing the default value is 1 (one)
     *
     *
     */
    public abstract FiscalResponse command90Variant0Version0(String FunctionParams) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command90Variant0Version1() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #91 variant 0
     *
     * @param CutterMode 0 = Full cut, 0 <> partial cut Full cut is default
     *
     * @return Command is used for operation of the cutter device
     *
     */
    public abstract FiscalResponse command91Variant0Version0(String CutterMode) throws IOException, FiscalException;

    /**
     * Execute fiscal command #92 variant 0
     *
     * @param ChoiceOfPrinting - 0 - both, 1 -fiscal memory, 2 - EJ
     *
     * @return Command is used for printing a copy of the last included invoice
     * in the fiscal memory and EJ
     *
     */
    public abstract FiscalResponse command92Variant0Version0(String ChoiceOfPrinting) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #94 variant 0
     *
     * @param NumberToBeSet - number to be set
     * @param NumberToBePosted - number to be posted
     * @param Choice - Sets the number of the free invoice. This number is
     * printed on the label (fiscal bill).
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command94Variant0Version0(String NumberToBeSet, String NumberToBePosted, String Choice) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command94Variant1Version0() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #95 variant 0
     *
     * @param SumToGive - sum to be given
     * @param SumGiven - sum given
     * @param SumToChange -ension of the items and calculation of the
     * remaining amounts of inputted amount in payment. The sum is kept in the
     * memory until an payment/invoice closure or new command # 95 execution.
     * Two amounts are transferred as a parameter through TAB. The first amount
     * is what is to be paid (exact sum) and the second - the amount to be kept
     * as a change. If the second amount is missing it is assumed that it is
     * equal to 0. If the both parameters are missing the image of the
     * transferred sum is removed.
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command95Variant0Version0(String SumToGive, String SumGiven, String SumToChange) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command95Variant0Version2() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #99 variant 0
     *
     * @return Beep for 1 second.
     *
     */
    public abstract FiscalResponse command99Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #100 variant 0
     *
     * Print fiscal receipt via FM in graphic mode
     *
     * @param InvoiceNmb Receipt number, printed on the receipt
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command100Variant0Version0(String InvoiceNmb) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #101 variant 0
     *
     * Operator Information
     *
     * @param Operator Operator ID
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command101Variant0Version0(String Operator, String Option, String Parameter) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #103 variant 0
     *
     * Start an external Diagnostic data report
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command103Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #105 variant 0
     *
     * Alter information for State administrator (NRA)
     *
     * @param Operator Operator Number in Protocol
     * @param Password Operator Password
     * @param SysPass System Password
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command105Variant0Version0(String Operator, String Password, String SysPass) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #106 variant 0
     *
     * Unique receipt number
     *
     * @param NumberSales Number of items in the sale
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command106Variant0Version0(String NumberSales) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #107 variant 0
     *
     * Current Sale data
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command107Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant1Version0(String Article, String Value, String Vat, String VatType, String Barcode, String DepNo, String UnitName, String GoodsCode, String PriceType, String TaxError, String PercDisc, String PercSur, String PercSecondaryPrice, String SecondaryPrice) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant2Version0(String Barcode, String DepNo) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant3Version0(String Barcode, String DepNo) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #107 variant 4
     *
     * Special Symbols Set
     *
     * @param Symbol Symbol
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command107Variant4Version0(String Symbol) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant5Version0(String Param1, String Param2) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant6Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant6Version1() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #107 variant 9
     *
     * Barcode (new(
     *
     * @param Barcode Barcode
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command107Variant9Version0(String Barcode) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #110 variant 0
     *
     * Print fiscal text receipt
     *
     * @param TextToPrint Text to be printed
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command110Variant0Version0(String TextToPrint) throws IOException, FiscalException, IllegalArgumentException;
    public abstract FiscalResponse command110Variant0Version1() throws IOException, FiscalException, IllegalArgumentException;
    
    public abstract FiscalResponse command110Variant0Version2() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #110 variant 0
     *
     * Print exact number of empty strings and replaces any previously loaded
     * text in line printing mode (batch text).
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command110Variant0Version3() throws IOException, FiscalException, IllegalArgumentException;

    /**
     *
     * Print exact number of empty strings
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command110Variant0Version4() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #111 variant 0
     *
     * Print fiscal text receipt via FM in text mode
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command111Variant0Version0(String InvoiceNmb, String Operator, String InvoiceNmb2) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command253Variant0Version0(String mdbEnable) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command253Variant1Version0(String motorSerial, String Test) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command253Variant2Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command253Variant3Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command35Variant0Version0(String params) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command33Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command46Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command45Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command44Variant0Version0(String administratorPass) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Execute fiscal command #50 variant 0
     *
     * @return An object of <code>FiscalReponse<code> containing the status of
     * the command
     */
    public abstract FiscalResponse command50Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command128Variant1Version0() throws IOException, FiscalException;

    public abstract FiscalResponse command123Variant0Version0() throws IOException, FiscalException;

    public abstract FiscalResponse command123Variant1Version0() throws IOException, FiscalException;

    public abstract FiscalResponse command128Variant0Version0(String offPassword, String administratorPass) throws IOException, FiscalException;

    public abstract FiscalResponse command124Variant0Version0(String administratorPass, String administratorPass2, String administratorPass3) throws IOException, FiscalException;

    // Changing current date and time
    public abstract FiscalResponse command165Variant0Version0(String newDate, String newTime) throws FiscalException, IOException;

    public abstract FiscalResponse command165Variant1Version0(String factor) throws FiscalException, IOException;

    public abstract FiscalResponse command127Variant0Version0(String isFilterSet2, String isFilterSet3) throws IOException, FiscalException;

    public abstract FiscalResponse command128Variant2Version0(String typeOfPrint) throws IOException, FiscalException;

    public enum cmd255Name {
        FpComPort,
        FpComBaudRate,
        ComPortDevice,
        ComPortBaudRate,
        ComPortProtocol,
        BthDiscoverability,
        BthPairing,
        BthPinCode,
        BthAddress,
        BaCrodeHeight,
        BarcodeName,
        TimeOutBeforePrintFlush,
        NetInterfaceToUse,
        EcrLogNumber,
        EcrWithoutPasswords,
        EcrAskForPassword,
        EcrAskForVoidPassword,
        EcrConnectedOperReport,
        EcrConnectedDeptReport,
        EcrConnectedPluSalesReport,
        EcrConnectedGroupsReport,
        EcrConnectedCashReport,
        EcrPluDailyClearing,
        EcrOnlyAdminOpenShift,
        EcrSafeOpening,
        EcrEnableForeign,
        EcrScaleBarMask,
        EcrNumberBarcode,
        AutoPowerOff,
        BkLight_AutoOff,
        RegModeOnIdle,
        WorkBatteryIncluded,
        CurrNameLocal,
        CurrNameForeign,
        ExchangeRate,
        Header,
        Footer,
        SenderAddress,
        CheckFPDAddress,
        OperName,
        OperPasw,
        PayNamePgmbl,
        Payment_forbidden,
        DPxx_PluCode,
        KeyNDB_value,
        KeyNDB_percentage,
        KeyOTS_value,
        KeyOTS_percentage,
        KeyOTS_forbidden,
        KeyNDB_forbidden,
        ServPasw,
        ServMessage,
        ServiceDate,
        PrnQuality,
        DublReceipts,
        IntUseReceipts,
        BarcodePrint,
        LogoPrint,
        ForeignPrint,
        VatSysByDefault,
        ModemModel,
        SimPin,
        APN,
        APN_User,
        APN_Pass,
        LanMAC,
        DHCPenable,
        LAN_IP,
        LANport_fpCommands,
        LAN_NetMask,
        LAN_Gateway,
        LAN_PriDNS,
        LAN_SecDNS,
        WLAN_AP_SSID,
        WLAN_AP_Password,
        WLAN_AP_Security,
        NetInterfaceAutoDetect,
        WLAN_DHCPenable,
        WLAN_IP,
        WLAN_NetMask,
        WLAN_Gateway,
        WLAN_PriDNS,
        WLAN_SecDNS,
        DiscountSystemCardName,
        DiscountSystemCardNumber,
        DiscountSystemPercentage,
        DtOFD,
        DtFNS,
        DtINNOFD,
        DtServerAddress,
        DtServerPort,
        DtFNReadingPeriod,
        DtFNConnectPeriod,
        param_1_user_line_1,
        param_1_user_line_2,
        param_1_user_line_3,
        param_1_user_line_4,
        param_2_address_line_1,
        param_2_address_line_2,
        param_2_address_line_3,
        param_2_address_line_4,
        param_3_inn,
        param_4_regid,
        param_6_vat_system,
        param_7_autonomus,
        param_8_auto_mode,
        param_9_sign_bso,
        param_10_sign_services,
        param_11_sign_crypto,
        param_12_sign_epays,
        param_13_automat_id,
        param_14_inspector_name,
        param_15_service_name,
        param_16_rereg_reason,
        nZreport,
        nReset,
        nVatChanges,
        nIDnumberChanges,
        nFMnumberChanges,
        nTAXnumberChanges,
        nREGnumberChanges,
        valVat,
        FMDeviceID,
        IDnumber,
        FMnumber,
        TAXnumber,
        FmWriteDateTime,
        LastValiddate,
        ItemGroups_name,
        Dept_name,
        Dept_ext_name,
        Dept_price,
        nHeaderChanges,
        EcrMidnightWarning,
        EcrLogReport,
        ItemsCount,
        EmptyLineAfterTotal,
        DblHeigh_totalinreg,
        Bold_payments,
        UserIsVatRegistered,
        Unit_name,
        Fiscalized,
        EcrMode,
        PrintColumns,
        AirPortLocated,
        Dept_vat,
        ProfileType,
        Profile_startDate,
        Profile_endDate,
        AlteTaxePlus,
        LogoPrintAfterFooter,
        CondensedPrint,
        BarCodeHeight,
        EnableNearPaperEnd,
        nBon,
        nFBon,
        CurrClerk,
        isMresetFileActivated,
        DontUseInternalClientDisplay,
        Block24h,
        VendPriceRemap,
        VendCodeRemap,
        VendPriceLimit,
        VendPriceMultp,
        VendingAutoDateTime,
        VendChekDisplay,
        DsblClient_1,
        DsblClient_2,
        DsblClient_3,
        DsblClient_4,
        VendInterface,
        SaleTimeout,
        LineNominal,
        MirivoSalesServer,
        MirivoSalesSrvPeriod,
        VersionMDB,
        VersionParallel,
        VersionExecutive,
        VendingConfig,
        MDBSymTimeout,
        MDBAckTimeout,
        MDBAnswerTimeout,
        TimeServerAddress,
        TimeZone,
        VendVerificationCode,
        Vend_qInvalidSells
    }
}
