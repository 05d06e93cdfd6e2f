/*
 * Hashes a string with the named MessageDigest algorithm and returns the digest as lowercase hex.
 * md5 and sha1 only pass their algorithm name on to hash.
 */
package com.mireno.quote.network;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
  
  public static String md5(String s) {
    return hash(s, "MD5");
  }
  
  public static String sha1(String s) {
    return hash(s, "SHA1");
  }
  
  public static String hash(String token, String algorithm) {
    String hashedToken = null;
    try {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        byte[] hashedBytes = md.digest(token.getBytes());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hashedBytes.length; i++) {
            // OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps a zero-padded
            // pair; byte 0x0A gives 266, then "10a", then "0a".
            sb.append(Integer.toHexString((hashedBytes[i] & 0xFF) | 0x100).substring(1, 3));
        }
        hashedToken = sb.toString();

    } catch (NoSuchAlgorithmException e) {
    }
    // Stays null when MessageDigest does not know the algorithm name.
    return hashedToken;
  }
}
