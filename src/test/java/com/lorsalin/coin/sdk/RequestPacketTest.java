/*
 * Round-trips a RequestPacket through JceOutputStream and JceInputStream, checking every field,
 * clone and equals. It also checks that reading a packet cut short throws and prints the decode
 * error with the packet's buffer. packet() fills every field with a distinct value, and write()
 * returns the encoded bytes that both tests read back.
 */
package com.lorsalin.coin.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

public class RequestPacketTest {

    static RequestPacket packet() {
        RequestPacket packet = new RequestPacket();
        packet.version = 3;
        packet.packetType = 1;
        packet.messageType = 4;
        packet.requestId = 77;
        packet.servant = "coin.servant";
        packet.function = "reward";
        // The truncated test expects these three bytes printed as lowercase hex after the decode
        // error text.
        packet.buffer = new byte[]{0x3a, (byte) 0xfe, 0};
        packet.timeout = 3000;
        packet.context = Collections.singletonMap("uid", "u1");
        packet.status = Collections.singletonMap("state", "ok");
        return packet;
    }

    static byte[] write(RequestPacket packet) {
        JceOutputStream out = new JceOutputStream();
        packet.writeTo(out);
        return out.toByteArray();
    }

    @Test
    public void aPacketReadsBackAsWritten() {
        RequestPacket sent = packet();
        RequestPacket read = new RequestPacket();
        read.readFrom(new JceInputStream(write(sent)));

        // The fields are compared as one list, so a failure shows all of them at once. buffer is
        // an array, so it is compared by content on its own.
        assertEquals(Arrays.asList(sent.version, sent.packetType, sent.messageType, sent.requestId, sent.servant,
                        sent.function, sent.timeout, sent.context, sent.status),
                Arrays.asList(read.version, read.packetType, read.messageType, read.requestId, read.servant,
                        read.function, read.timeout, read.context, read.status));
        assertArrayEquals(sent.buffer, read.buffer);
        RequestPacket copy = (RequestPacket) read.clone();
        assertEquals(read.servant, copy.servant);
        assertEquals(sent, read);
        // Changing only requestId must break equality, so equals covers that field. Comparing with
        // a String must give false rather than throw.
        read.requestId++;
        assertNotEquals(sent, read);
        assertNotEquals(sent, "coin.servant");
    }

    @Test
    public void aTruncatedPacketFailsAndPrintsItsBuffer() {
        byte[] whole = write(packet());
        RequestPacket read = new RequestPacket();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The buffer with autoflush catches what readFrom prints. The finally puts the old stream
        // back even when the assertion fails.
        System.setOut(new PrintStream(printed, true));
        try {
            // Dropping the last four bytes makes the input end before readFrom has read every
            // field.
            assertThrows(RuntimeException.class,
                    () -> read.readFrom(new JceInputStream(Arrays.copyOf(whole, whole.length - 4))));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("RequestPacket decode error 3afe00"));
    }
}
