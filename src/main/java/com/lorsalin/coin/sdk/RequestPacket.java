/*
 * JCE-encoded request envelope: writeTo emits its ten fields under tags 1 to 10, and readFrom
 * reads them back in the same tag order, each marked required. A decoding failure prints the stack
 * trace and the buffer in hex, then is rethrown as a RuntimeException. Equality compares every
 * field, with the byte buffer compared by content.
 */
package com.lorsalin.coin.sdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class RequestPacket  extends JceStruct {

    public short version = 0;
    public byte packetType = 0;
    public int messageType = 0;
    public int requestId = 0;
    public String servant = null;
    public String function = null;
    public byte[] buffer;
    public int timeout = 0;
    public Map<String, String> context;
    public Map<String, String> status;

    public RequestPacket() {
    }

    @Override
    public void writeTo(JceOutputStream oos) {
        // Tag numbers are the wire contract shared with readFrom; renumbering one side breaks
        // decoding of the other.
        oos.write(version, 1);
        oos.write(packetType, 2);
        oos.write(messageType, 3);
        oos.write(requestId, 4);
        oos.write(servant, 5);
        oos.write(function, 6);
        oos.write(buffer, 7);
        oos.write(timeout, 8);
        oos.write(context, 9);
        oos.write(status, 10);
    }
    @Override
    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    /**
     * MAP_TEMPLATE is handed to read as a sample of the String-to-String map type; it is built on
     * the first decode and then reused by every instance.
     */
    public static byte[] BUFFER_TEMPLATE;
    public static Map<String, String> MAP_TEMPLATE;

    @Override
    public void readFrom(JceInputStream ois) {
        try {
            // The current field value is passed along with its tag, and true marks the field as
            // required.
            version = ois.read(version, 1, true);
            packetType = ois.read(packetType, 2, true);
            messageType = ois.read(messageType, 3, true);
            requestId = ois.read(requestId, 4, true);
            servant = ois.readString(5, true);
            function = ois.readString(6, true);
            if (null == BUFFER_TEMPLATE) {
                BUFFER_TEMPLATE = new byte[]{0};
            }
            buffer = ois.readBytes(7, true);
            timeout = ois.read(timeout, 8, true);
            if (null == MAP_TEMPLATE) {
                MAP_TEMPLATE = new HashMap<String, String>();
                MAP_TEMPLATE.put("", "");
            }
            context = (Map<String, String>) ois.read(MAP_TEMPLATE, 9, true);
            if (null == MAP_TEMPLATE) {
                MAP_TEMPLATE = new HashMap<String, String>();
                MAP_TEMPLATE.put("", "");
            }
            status = (Map<String, String>) ois.read(MAP_TEMPLATE, 10, true);
        } catch (Exception e) {
            e.printStackTrace();
            // hex-encode the buffer for the error message
            String hex;
            // buffer is only reassigned at tag 7, so a failure before that dumps whatever it held
            // earlier; a null or empty buffer prints as "null".
            if (buffer != null && buffer.length != 0) {
                char[] chars = new char[buffer.length * 2];
                for (int i = 0; i < buffer.length; i++) {
                    byte b = buffer[i];
                    int pos = i * 2;
                    // Each byte becomes two characters, high nibble first: 0x3A gives digits[3]
                    // then digits[10].
                    chars[pos + 1] = HexCodec.digits[b & 0xf];
                    chars[pos] = HexCodec.digits[(b >>> 4) & 0xf];
                }
                hex = new String(chars);
            } else {
                hex = null;
            }
            System.out.println("RequestPacket decode error " + hex);
            // Wrapping in an unchecked exception keeps readFrom free of a throws clause while
            // still aborting the decode.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RequestPacket)) {
            return false;
        }
        RequestPacket other = (RequestPacket) o;

        return (JceUtil.equals(version, other.version) && JceUtil.equals(packetType, other.packetType) && JceUtil.equals(messageType, other.messageType) && JceUtil.equals(requestId, other.requestId) && Objects.equals(servant, other.servant) && Objects.equals(function, other.function) && Arrays.equals(buffer, other.buffer) && JceUtil.equals(timeout, other.timeout) && Objects.equals(context, other.context) && Objects.equals(status, other.status));
    }
}
