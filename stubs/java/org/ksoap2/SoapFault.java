/*
 * Stand-in for ksoap2-android (not served here): a SOAP fault read from a reply.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultstring = faultstring;
    }
}
