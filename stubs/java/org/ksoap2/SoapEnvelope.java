/*
 * Stand-in for ksoap2-android (not served here): the SOAP 1.1 envelope the app's calls fill in.
 * Only the members the app uses.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The reply's body: the response element as a SoapObject, or a SoapFault. */
    public Object bodyIn;
    /** The request's body. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
    }
}
