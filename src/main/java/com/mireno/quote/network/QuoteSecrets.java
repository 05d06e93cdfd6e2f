package com.mireno.quote.network;

/**
 * Derives the password of an encrypted data zip from a seed.
 */
public class QuoteSecrets {

    public static String derivePassword(String seed) {
        return HashUtils.md5(seed);
    }
}
