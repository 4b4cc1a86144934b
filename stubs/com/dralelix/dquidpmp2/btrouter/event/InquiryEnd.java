// Small working replacement for the PMP2 SDK's end-of-inquiry event (com.dralelix.dquidpmp2.btrouter.event.InquiryEnd).
package com.dralelix.dquidpmp2.btrouter.event;

public class InquiryEnd extends BTRouterEvent {

    InquiryEnd(byte[] data) {
        super(data);
    }
}
