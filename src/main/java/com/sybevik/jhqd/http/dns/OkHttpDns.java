/*
 * OkHttp DNS resolver that passes every lookup straight to the system resolver. It is kept as one
 * shared instance.
 */
package com.sybevik.jhqd.http.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * OkHttp 使用的域名解析：直接使用系统解析
 */
public class OkHttpDns implements Dns {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final OkHttpDns instance = new OkHttpDns();

    private OkHttpDns() {
    }

    public static OkHttpDns getInstance() {
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Throws UnknownHostException when the system resolver cannot find the name.
        return Dns.SYSTEM.lookup(hostname);
    }
}
