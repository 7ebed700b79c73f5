// Stand-in for the Getui push SDK (not served by any registry): no pushes arrive, a plain client id, own code.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
