// Small working replacement for the PMP2 SDK's hub callback (com.dralelix.dquidpmp2.interfaces.PMP2Listener).
package com.dralelix.dquidpmp2.interfaces;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;
import com.dralelix.dquidpmp2.btrouter.commandreply.BTRouterCommandReply;
import com.dralelix.dquidpmp2.btrouter.event.BluetoothStatus;
import com.dralelix.dquidpmp2.btrouter.event.DeviceAssociationEnd;
import com.dralelix.dquidpmp2.btrouter.event.DeviceConnected;
import com.dralelix.dquidpmp2.btrouter.event.DeviceDisconnected;
import com.dralelix.dquidpmp2.btrouter.event.InquiryEnd;
import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry;
import com.dralelix.sdk.core.DQData;
import com.dralelix.sdk.core.DQProperty;

import java.util.List;
import java.util.Map;

public interface PMP2Listener {
    void onConnection();

    void onDisconnection();

    void onConnectionFailed();

    void onErrorOccurred(String error);

    void onDataReceived(Map<DQProperty, List<DQData>> data);

    void onCommandReplyMessageReceived(BTRouterCommandReply reply);

    void onInquiryEntry(InquiryEntry inquiryEntry);

    void onInquiryEnd(InquiryEnd inquiryEnd);

    void onDeviceConnected(DeviceConnected deviceConnected);

    void onDeviceDisconnected(DeviceDisconnected deviceDisconnected);

    void onDeviceAssociationEnd(DeviceAssociationEnd deviceAssociationEnd);

    void onBluetoothStatus(BluetoothStatus bluetoothStatus);

    void onReplyTimeoutFiredForCommand(BTRouterCommand command);
}
