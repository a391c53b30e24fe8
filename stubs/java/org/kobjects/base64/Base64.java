/*
 * Stand-in for kobjects' Base64 (shipped with ksoap2-android, not served here).
 */
package org.kobjects.base64;

public class Base64 {
    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
