// Small working replacement for the PMP2 SDK's software-version reply (com.dralelix.dquidpmp2.btrouter.commandreply.ReadSwVersionReply).
package com.dralelix.dquidpmp2.btrouter.commandreply;

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand;

public class ReadSwVersionReply extends BTRouterCommandReply {

    ReadSwVersionReply(int commandId, byte[] result) {
        super(commandId, result);
    }

    public String getApplicationSwVersion() {
        return BTRouterCommand.readString(result, 0);
    }
}
