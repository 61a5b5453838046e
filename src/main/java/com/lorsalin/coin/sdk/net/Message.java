/*
 * Carries an error's code, a log text and a user text. local fills both texts with the same string
 * under code -1, which JsonRequest also gives an answer that has no code.
 */
package com.lorsalin.coin.sdk.net;

/**
 * An error: a server's error answer, or one that the client makes itself.
 */
public class Message {
    public static final int CODE_LOCAL = -1;

    public int code;
    /** What went wrong, for the log. */
    public String messageInfo;
    /** The text to show the user. */
    public String clientMessage;

    public static Message local(String text) {
        Message msg = new Message();
        msg.code = CODE_LOCAL;
        msg.messageInfo = text;
        msg.clientMessage = text;
        return msg;
    }
}
