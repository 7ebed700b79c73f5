// Stand-in for the Xiaomi MiPush SDK (not served by any registry): no pushes arrive, a plain registration id, own code.
package com.xiaomi.mipush.sdk;

import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements java.io.Serializable {
    private String command;
    private List<String> commandArguments = new ArrayList<String>();
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
