package ro.renvifen.lemonpos.model;

/**
 * Builds outgoing frames for two byte-level protocols: the 0xAA/ACK frame with an XOR check, and
 * the Mirivo frame with a summed check.
 */
public class MessageClass {
    byte marker;
    byte[] nrcasa = new byte[6];
    byte command;
    byte[] parameter;
    byte[] crc = new byte[2];
    byte LF = 0x0A;

    byte[] crcMirivo = new byte[4];

    boolean iscommand;
    /**
     * seq is shared by all instances. It is incremented each time a Mirivo message is constructed.
     */
    static byte seq;

    /**
     * vnrcasa must encode to at least 6 bytes, because PrepareToSend copies exactly 6.
     */
    public MessageClass(String vnrcasa,byte vcommand, String vparameter){
        marker =(byte)0xAA;
        command = vcommand;
        iscommand = true;

        nrcasa = vnrcasa.getBytes();
        parameter = vparameter.getBytes();
        CRC();
    }

    public MessageClass(byte vcommand, String vparameter){
        marker =(byte)0xAA;
        command = vcommand;
        parameter = vparameter.getBytes();
        seq++;
        CRCMirivo();
    }

    public MessageClass(String vnrcasa){
        marker =(byte)6;
        iscommand = false;

        nrcasa = vnrcasa.getBytes();
        CRC();
    }
    /**
     * XORs the marker, the nrcasa bytes and, for commands only, the command and parameter bytes.
     * Each nibble of the result is OR'd with 0x30, so 0x5A gives 0x35 and 0x3A.
     */
    public void CRC() {
        byte xor = marker;

        for(int i = 0; i < nrcasa.length; i++){
            xor ^= nrcasa[i];
        }
        if(iscommand){
            xor ^= command;
            for(int i = 0; i < parameter.length; i++){
                xor ^= parameter[i];
            }
        }
        crc[0] = (byte)((xor & 0xFF) >> 4 | 0x30);
        crc[1] = (byte)(xor & (byte) 0x0F | 0x30);

    }

    /**
     * The check value is the sum of the bytes from the length byte through 0x05. Its four hex
     * nibbles are each sent as nibble + 48, so a sum of 0x01A3 gives '0','1',':','3'.
     */
    public void CRCMirivo() {
        // 0x21 + 3 + parameter.length equals the length byte written in PrepareToSendMirivo.
        byte xor = 0x21; //0x20 + 1
        xor++;//comanda
        xor++;//seq
        xor += (byte)parameter.length;
        xor++;//05
        // the rest of the sum is kept as int, only the header part wraps as a byte
        int sum = xor;
        for(int i = 0; i < parameter.length; i++){
            sum += parameter[i] & 0xFF;
        }
        byte seqMirivoCRC = (byte)(seq % 223 + 32);
        sum += seqMirivoCRC & 0xFF;
        sum += command;
        sum += 0x05;

        crcMirivo[3] = (byte)(sum %16 + 48);
        crcMirivo[2] = (byte)(sum/16  %16 + 48);
        crcMirivo[1] = (byte)(sum/16/16  %16 + 48);
        crcMirivo[0] = (byte)(sum/16/16/16 %16 + 48);

    }

    /**
     * Frame layout: 0x01, length, seq, command, data, 0x05, four check bytes, 0x03, which is 10
     * bytes plus the data. seq is read at send time, so the frame matches its checksum only if no
     * other Mirivo message was constructed in between.
     */
    public byte[] PrepareToSendMirivo(){
        byte[] message = new byte[parameter.length + 10];

        message[0] = 0x01;
        message[1] = (byte)(0x20 + parameter.length + 1 + 1 + 1 + 1);
        byte seqTmp = (byte)(seq % 223 + 32);
        message[2] = seqTmp;
        message[3] = command;

        for(int i = 0; i < parameter.length; i++) {
            message[(4 + i )] = parameter[ i];
        }
        message[(4 + parameter.length)] = (byte) 0x05 ;
        message[(5 + parameter.length)] = (byte)crcMirivo[0];
        message[(6 + parameter.length)] = (byte)crcMirivo[1];
        message[(7 + parameter.length)] = (byte)crcMirivo[2];
        message[(8 + parameter.length)] = (byte)crcMirivo[3];
        message[(9 + parameter.length)] = (byte) 0x03;

        return message;
    }
    /**
     * Layout: marker, 6 nrcasa bytes, then command and parameters for commands only, then 2 CRC
     * bytes and LF.
     */
    public byte[] PrepareToSend(){
        byte[] message;
        int counter = 0;

        if(iscommand) {
            message = new byte[parameter.length + 7 + 4];
        }
        else {
            message = new byte[7 + 4];
        }
        message[counter++] = marker;
        for(int i = 1; i < 6+1; i++  ) {
            message[i] = nrcasa[i-1];
        }
        counter = 7;
        if(iscommand) {
            message[counter++] = command;
            for(int i = 0; i < parameter.length; i++) {
                message[ (counter + i )] = parameter[ i];
            }
            counter += parameter.length ;

        }

        message[counter++] = crc[0];
        message[counter++] = crc[1];
        message[counter++] = LF;
        return message ;
    }
}
