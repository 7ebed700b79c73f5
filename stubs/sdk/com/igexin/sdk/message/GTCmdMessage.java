// Stand-in for the Getui push SDK (not served by any registry): no pushes arrive, a plain client id, own code.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
