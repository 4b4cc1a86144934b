// Small working replacement for the PMP2 SDK's hub handle (com.dralelix.dquidpmp2.core.PMP2):
// connects through the SDK core (link + DQV2 handshake), decodes the hub's CAN frames with the
// imported DBC and hands them on at the subscribed period, sends custom CAN frames and messages,
// and runs the hub's commands, whose replies and events go to the listeners.
package com.dralelix.dquidpmp2.core;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;
import com.dralelix.dquidpmp2.btrouter.commandreply.BTRouterCommandReply;
import com.dralelix.dquidpmp2.btrouter.commandreply.SetBluetoothNameReply;
import com.dralelix.dquidpmp2.btrouter.event.BTRouterEvent;
import com.dralelix.dquidpmp2.btrouter.event.BluetoothStatus;
import com.dralelix.dquidpmp2.btrouter.event.DeviceAssociationEnd;
import com.dralelix.dquidpmp2.btrouter.event.DeviceConnected;
import com.dralelix.dquidpmp2.btrouter.event.DeviceDisconnected;
import com.dralelix.dquidpmp2.btrouter.event.InquiryEnd;
import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry;
import com.dralelix.dquidpmp2.interfaces.PMP2Listener;
import com.dralelix.sdk.core.CoreLogic;
import com.dralelix.sdk.core.DQData;
import com.dralelix.sdk.core.DQProperty;
import com.dralelix.sdk.core.DQUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PMP2 {

    private static final int DEFAULT_COMMUNICATION_TIMEOUT = 5000;

    private final DQPMP2Manager manager;
    private final DQUnit dqUnit;
    private final List<PMP2Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<DQProperty, List<DQData>> received = new LinkedHashMap<>();
    private final Map<Integer, TimerTask> commandsWaiting = new ConcurrentHashMap<>();
    private final Timer timer = new Timer("PMP2", true);
    private TimerTask delivery;
    private volatile int communicationTimeout = DEFAULT_COMMUNICATION_TIMEOUT;
    private volatile String name;
    private volatile String requestedName;

    PMP2(DQPMP2Manager manager, DQUnit dqUnit) {
        this.manager = manager;
        this.dqUnit = dqUnit;
        this.name = dqUnit.getName();
    }

    public void addListener(PMP2Listener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(PMP2Listener listener) {
        listeners.remove(listener);
    }

    public String getName() {
        return name;
    }

    public void connect() {
        if (!CoreLogic.MAIN_INSTANCE.connect(dqUnit))
            for (PMP2Listener listener : listeners) listener.onConnectionFailed();
    }

    public void disconnect() {
        stopDelivery();
        CoreLogic.MAIN_INSTANCE.disconnect(dqUnit);
    }

    /** Every periodMs the samples decoded since the last time go to the listeners (if any came). */
    public synchronized void subscribeToAllProperties(int periodMs) {
        stopDelivery();
        delivery = new TimerTask() {
            @Override
            public void run() {
                deliver();
            }
        };
        timer.schedule(delivery, periodMs, periodMs);
    }

    /** How long a command waits for its reply. */
    public void setCommunicationTimout(int ms) {
        communicationTimeout = ms;
    }

    /** Sends a CAN frame of the first length bytes of value with the given id on the hub's bus. */
    public boolean setPMP2CustomCanMessage(int canId, int length, byte[] value) {
        int n = Math.min(length, value.length);
        byte[] frame = new byte[5 + n];
        frame[0] = (byte) (canId >> 24);
        frame[1] = (byte) (canId >> 16);
        frame[2] = (byte) (canId >> 8);
        frame[3] = (byte) canId;
        frame[4] = (byte) n;
        System.arraycopy(value, 0, frame, 5, n);
        return CoreLogic.MAIN_INSTANCE.sendChannelData(dqUnit, CoreLogic.CHANNEL_CAN, frame);
    }

    /** Sends the first length bytes as a custom message to the hub. */
    public void setPMP2CustomMessage(byte[] bytes, int length) {
        byte[] message = new byte[1 + Math.min(length, bytes.length)];
        message[0] = BTRouterCommand.KIND_CUSTOM_MESSAGE;
        System.arraycopy(bytes, 0, message, 1, message.length - 1);
        CoreLogic.MAIN_INSTANCE.sendChannelData(dqUnit, CoreLogic.CHANNEL_SERIAL, message);
    }

    //region hub commands
    public void readSwVersion() {
        send(BTRouterCommand.READ_SW_VERSION);
    }

    public void setBluetoothMode(int mode) {
        send(BTRouterCommand.SET_BLUETOOTH_MODE, mode);
    }

    public void setLanguage(int index) {
        send(BTRouterCommand.SET_LANGUAGE, index);
    }

    public void readAssociatedDevicesTableRow(int row) {
        send(BTRouterCommand.READ_ASSOCIATED_DEVICE_TABLE_ROW, row);
    }

    /** 1 lists the connected devices, 0 the associated ones; 0 if asked, -1 if not connected. */
    public int getDevicesList(int list) {
        return send(BTRouterCommand.GET_DEVICES_LIST, list) ? 0 : -1;
    }

    public void inquiry() {
        send(BTRouterCommand.INQUIRY);
    }

    public void abortInquiry() {
        send(BTRouterCommand.ABORT_INQUIRY);
    }

    public void setBluetoothName(String newName) {
        requestedName = newName;
        send(new BTRouterCommand(BTRouterCommand.SET_BLUETOOTH_NAME, BTRouterCommand.string(newName)));
    }

    public void deleteAssociatedDeviceWithTableRow(int row) {
        send(BTRouterCommand.DELETE_ASSOCIATED_DEVICE, row);
    }

    public void associateWithDevice(int entryNumber, int role, int driver, int option) {
        send(BTRouterCommand.ASSOCIATE_DEVICE, entryNumber, role, driver, option);
    }

    public void modifyAssociatedDeviceWithTableRow(int row, int newRow, int role, int driver, int option) {
        send(BTRouterCommand.MODIFY_ASSOCIATED_DEVICE, row, newRow, role, driver, option);
    }

    private boolean send(int commandId, int... arguments) {
        byte[] args = new byte[arguments.length];
        for (int i = 0; i < arguments.length; i++) args[i] = (byte) arguments[i];
        return send(new BTRouterCommand(commandId, args));
    }

    private boolean send(final BTRouterCommand command) {
        // the timeout is armed before the command leaves, so a quick reply always finds it
        TimerTask timeout = new TimerTask() {
            @Override
            public void run() {
                if (commandsWaiting.remove(command.getCommandId(), this))
                    for (PMP2Listener listener : listeners) listener.onReplyTimeoutFiredForCommand(command);
            }
        };
        TimerTask previous = commandsWaiting.put(command.getCommandId(), timeout);
        if (previous != null) previous.cancel();
        timer.schedule(timeout, communicationTimeout);
        if (!CoreLogic.MAIN_INSTANCE.sendChannelData(dqUnit, CoreLogic.CHANNEL_SERIAL, command.toBytes())) {
            if (commandsWaiting.remove(command.getCommandId(), timeout)) timeout.cancel();
            for (PMP2Listener listener : listeners) listener.onErrorOccurred("not connected: command " + command.getCommandId());
            return false;
        }
        return true;
    }
    //endregion

    //region from the SDK core
    void onReady() {
        for (PMP2Listener listener : listeners) listener.onConnection();
    }

    void onConnectionFailed() {
        stopDelivery();
        for (PMP2Listener listener : listeners) listener.onConnectionFailed();
    }

    void onDisconnected() {
        stopDelivery();
        for (PMP2Listener listener : listeners) listener.onDisconnection();
    }

    void onData(int channelType, byte[] data) {
        if (channelType == CoreLogic.CHANNEL_CAN)
            onCanFrame(data);
        else if (channelType == CoreLogic.CHANNEL_SERIAL && data.length > 0)
            onSerialMessage(data);
    }

    private void onCanFrame(byte[] frame) {
        if (frame.length < 5) return;
        int canId = ((frame[0] & 0xFF) << 24) | ((frame[1] & 0xFF) << 16) | ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
        byte[] data = Arrays.copyOfRange(frame, 5, Math.min(frame.length, 5 + (frame[4] & 0xFF)));
        synchronized (received) {
            for (DQProperty property : manager.getDbcProperties()) {
                if (property.getCanId() != canId) continue;
                double value = property.decode(data);
                if (Double.isNaN(value)) continue;
                List<DQData> samples = received.get(property);
                if (samples == null) received.put(property, samples = new ArrayList<>());
                samples.add(new DQData(value));
            }
        }
    }

    private void deliver() {
        Map<DQProperty, List<DQData>> batch;
        synchronized (received) {
            if (received.isEmpty()) return;
            batch = new LinkedHashMap<>(received);
            received.clear();
        }
        for (PMP2Listener listener : listeners) listener.onDataReceived(batch);
    }

    private synchronized void stopDelivery() {
        if (delivery != null) delivery.cancel();
        delivery = null;
    }

    private void onSerialMessage(byte[] data) {
        BTRouterCommandReply reply = BTRouterCommandReply.parse(data);
        if (reply != null) {
            TimerTask timeout = commandsWaiting.remove(reply.getCommandId());
            if (timeout != null) timeout.cancel();
            if (reply instanceof SetBluetoothNameReply && requestedName != null) name = requestedName;
            for (PMP2Listener listener : listeners) listener.onCommandReplyMessageReceived(reply);
            return;
        }
        BTRouterEvent event = BTRouterEvent.parse(data);
        for (PMP2Listener listener : listeners) {
            if (event instanceof BluetoothStatus) listener.onBluetoothStatus((BluetoothStatus) event);
            else if (event instanceof InquiryEntry) listener.onInquiryEntry((InquiryEntry) event);
            else if (event instanceof InquiryEnd) listener.onInquiryEnd((InquiryEnd) event);
            else if (event instanceof DeviceConnected) listener.onDeviceConnected((DeviceConnected) event);
            else if (event instanceof DeviceDisconnected) listener.onDeviceDisconnected((DeviceDisconnected) event);
            else if (event instanceof DeviceAssociationEnd) listener.onDeviceAssociationEnd((DeviceAssociationEnd) event);
        }
    }
    //endregion
}
