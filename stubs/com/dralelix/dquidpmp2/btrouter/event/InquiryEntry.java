// Small working replacement for the PMP2 SDK's device-found (data [entry u8][name]) event (com.dralelix.dquidpmp2.btrouter.event.InquiryEntry).
package com.dralelix.dquidpmp2.btrouter.event;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;

public class InquiryEntry extends BTRouterEvent {

    InquiryEntry(byte[] data) {
        super(data);
    }

    public int getEntryNumber() {
        return BTRouterCommand.u8(data, 0);
    }

    public String getFriendlyName() {
        return BTRouterCommand.readString(data, 1);
    }
}
