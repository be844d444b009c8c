/*
 * Returns the MD5 digest of a string's bytes in the given charset as 32 lowercase hex digits. An
 * unknown charset or a null input surfaces as IllegalStateException.
 */
package com.dalrevex.framework.common.base.tools;

import java.security.MessageDigest;

/**
 * 说明 :MD5
 */
public class MD5Util {

    private MD5Util() {
    }

    public static String MD5Encode(String origin, String charsetname) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(charsetname));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
