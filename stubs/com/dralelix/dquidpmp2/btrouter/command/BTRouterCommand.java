// Small working replacement for the PMP2 SDK's hub command (com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand).
// On the hub's serial channel a command is ['C'][command id u16][arguments]; the hub answers with
// ['R'][command id u16][result] and tells of changes with ['E'][event id][data]; strings are
// [length u8][UTF-8 bytes].
package com.dralelix.dquidpmp2.btrouter.command;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class BTRouterCommand {

    public static final int INQUIRY = 0xFE01;
    public static final int ABORT_INQUIRY = 0xFE02;
    public static final int ASSOCIATE_DEVICE = 0xFE03;
    public static final int READ_ASSOCIATED_DEVICE_TABLE_ROW = 0xFE04;
    public static final int MODIFY_ASSOCIATED_DEVICE = 0xFE05;
    public static final int DELETE_ASSOCIATED_DEVICE = 0xFE06;
    public static final int SET_BLUETOOTH_MODE = 0xFE07;
    public static final int GET_DEVICES_LIST = 0xFE0A;
    public static final int SET_BLUETOOTH_NAME = 0xFE0C;
    public static final int SET_LANGUAGE = 0xFF01;
    public static final int READ_SW_VERSION = 0xFF06;

    public static final byte KIND_COMMAND = 'C';
    public static final byte KIND_REPLY = 'R';
    public static final byte KIND_EVENT = 'E';
    public static final byte KIND_CUSTOM_MESSAGE = 'M';

    private final int commandId;
    private final byte[] arguments;

    public BTRouterCommand(int commandId, byte[] arguments) {
        this.commandId = commandId;
        this.arguments = arguments;
    }

    public int getCommandId() {
        return commandId;
    }

    public byte[] toBytes() {
        byte[] out = new byte[3 + arguments.length];
        out[0] = KIND_COMMAND;
        out[1] = (byte) (commandId >> 8);
        out[2] = (byte) commandId;
        System.arraycopy(arguments, 0, out, 3, arguments.length);
        return out;
    }

    public static byte[] string(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        bytes = Arrays.copyOf(bytes, Math.min(bytes.length, 255));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }

    /** The string at offset, or "" past the end. */
    public static String readString(byte[] data, int offset) {
        if (offset >= data.length) return "";
        int length = Math.min(data[offset] & 0xFF, data.length - offset - 1);
        return new String(data, offset + 1, length, StandardCharsets.UTF_8);
    }

    public static int u8(byte[] data, int offset) {
        return offset < data.length ? data[offset] & 0xFF : 0;
    }
}
