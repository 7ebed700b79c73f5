// Stand-in for the Umeng share SDK (not served by any registry): own code.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mKeyword;
}
