/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, using one fixed key and one
 * fixed IV held as string constants. The String methods convert to and from UTF-8 bytes and pass
 * ciphertext through the package's Base64 helper, and every path reaches the cipher through
 * cipherOperation.
 */
package com.sybevik.jhqd.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {

  private static final String KEY = "YOUR_AES_KEY_16B";

  private static final String IV_STRING = "Alsfox----------";

  private static final String charset = "UTF-8";

  /**
   * Never throws: any failed step leaves the result null, including the case where aesEncryptBytes
   * has already turned a cipher error into null.
   */
  public static String aesEncryptString(String content) {
    String en_content = null;
    try {
      byte[] contentBytes = content.getBytes(charset);
      byte[] en_contentBytes = aesEncryptBytes(contentBytes);
      en_content = Base64.encode(en_contentBytes);
    } catch (Exception e) {
      
    }
    return en_content;
  }

  /**
   * Failures surface as IllegalArgumentException; if aesDecryptBytes returns null, for example
   * after a failed padding check, the String constructor throws and is wrapped the same way.
   */
  public static String aesDecryptString(String content) {
    String s = null;
    try {
      byte[] contentBytes = Base64.decode(content);
      byte[] sBytes = aesDecryptBytes(contentBytes);
      s = new String(sBytes, charset);
    } catch (Exception e) {
      throw new IllegalArgumentException(e);
    }
    return s;
  }

  public static byte[] aesEncryptBytes(byte[] contentBytes) {
    byte[] o = null;
    try {
      o = cipherOperation(contentBytes, KEY.getBytes(charset), Cipher.ENCRYPT_MODE);
    } catch (Exception e) {
      
    }
    return o;
  }

  public static byte[] aesDecryptBytes(byte[] contentBytes) {
    byte[] o = null;
    try {
      o = cipherOperation(contentBytes, KEY.getBytes(charset), Cipher.DECRYPT_MODE);
    } catch (Exception e) {
      
    }
    return o;
  }

  /**
   * The key bytes and the UTF-8 bytes of IV_STRING must have lengths that AES and CBC accept,
   * otherwise init throws and the error is rethrown as IllegalStateException.
   */
  private static byte[] cipherOperation(byte[] contentBytes, byte[] keyBytes, int mode) {
    byte[] o = null;
    try {
      SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
      byte[] initParam = IV_STRING.getBytes(charset);
      
      IvParameterSpec ivParameterSpec = new IvParameterSpec(initParam);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(mode, key, ivParameterSpec);
      o = cipher.doFinal(contentBytes);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return o;
  }
}
