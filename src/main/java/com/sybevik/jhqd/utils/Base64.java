/*
 * Encodes bytes to Base64 text and decodes it back using the standard alphabet. The CODES table,
 * filled once in the static block, maps every char below 256 to its 6-bit value or to -1, which
 * lets decode skip characters outside the alphabet.
 */
package com.sybevik.jhqd.utils;

import java.io.ByteArrayOutputStream;

/**
 * 标准 Base64 编解码（RFC 2045 字母表，带 = 补位），解码时忽略换行等非编码字符
 */
public class Base64 {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final int[] CODES = new int[256];

    static {
        for (int i = 0; i < CODES.length; i++) {
            CODES[i] = -1;
        }
        for (int i = 0; i < ALPHABET.length; i++) {
            CODES[ALPHABET[i]] = i;
        }
    }

    public static String encode(byte[] data) {
        // Each started 3-byte group gives 4 chars, e.g. 4 bytes give (4+2)/3*4 = 8 chars.
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b0 = data[i] & 0xff;
            int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
            int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
            sb.append(ALPHABET[b0 >> 2]);
            sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
            // Missing bytes read as 0 and their output positions become '=', e.g. a last group of
            // one byte ends with two chars and '=='.
            sb.append(i + 1 < data.length ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
            sb.append(i + 2 < data.length ? ALPHABET[b2 & 0x3f] : '=');
        }
        return sb.toString();
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The first '=' ends decoding, so anything after it is ignored.
            if (c == '=') {
                break;
            }
            int v = c < 256 ? CODES[c] : -1;
            if (v < 0) {
                continue;
            }
            // Bits collect 6 at a time, and a byte is written whenever 8 are available; fewer than
            // 8 left at the end are dropped. At most the low 14 bits are ever read, so high bits
            // lost when the int overflows on long input do not change the output.
            buffer = (buffer << 6) | v;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }
}
