/*
 * Stand-in for ksoap2-android (not served here): POSTs the envelope with its SOAPAction header
 * through HttpURLConnection and reads the reply (a fault, with HTTP 500, too) into the envelope.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    private HttpURLConnection connection;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
        byte[] request = soap.createRequestData();
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + status);
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (in) {
            in.transferTo(reply);
        }
        if (status >= 400 && status != 500) {
            throw new IOException("HTTP " + status);
        }
        soap.parseResponse(reply.toByteArray());
    }

    public ServiceConnection getServiceConnection() {
        // Wraps the connection of the last call, null before any call, where ksoap2's
        // getServiceConnection opens a new connection to the url.
        return new ServiceConnection(connection);
    }
}
