/*
 * Stand-in for ksoap2-android (not served here): writes the request SoapObject as a SOAP 1.1
 * envelope and reads the reply into SoapObject / SoapPrimitive / SoapFault.
 */
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the request's parameters are written in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first child of the response element: the operation's result. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        // Only the first child is returned even when there are several, where ksoap2's getResponse
        // returns a Vector of all of them.
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public byte[] createRequestData() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>")
                .append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            xml.append('<').append(name).append('>');
            if (value != null) {
                xml.append(escape(value.toString()));
            }
            xml.append("</").append(name).append('>');
        }
        xml.append("</").append(request.getName()).append("></v:Body></v:Envelope>");
        return xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public void parseResponse(byte[] data) throws IOException {
        Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data)).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("not a SOAP reply: " + e.getMessage(), e);
        }
        Element body = firstChild(envelope);
        while (body != null && !"Body".equals(body.getLocalName())) {
            body = next(body);
        }
        Element content = body == null ? null : firstChild(body);
        if (content == null) {
            throw new IOException("empty SOAP body");
        }
        if ("Fault".equals(content.getLocalName())) {
            bodyIn = new SoapFault(text(content, "faultcode"), text(content, "faultstring"));
        } else {
            bodyIn = read(content);
        }
    }

    /** Child elements make a SoapObject, text makes a SoapPrimitive, nothing makes an empty SoapObject. */
    private static Object read(Element e) {
        Element child = firstChild(e);
        if (child == null && !e.getTextContent().isEmpty()) {
            return new SoapPrimitive(e.getTextContent());
        }
        SoapObject object = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (; child != null; child = next(child)) {
            object.addProperty(child.getLocalName(), read(child));
        }
        return object;
    }

    private static String text(Element parent, String name) {
        for (Element c = firstChild(parent); c != null; c = next(c)) {
            if (name.equals(c.getLocalName())) {
                return c.getTextContent();
            }
        }
        return null;
    }

    private static Element firstChild(Node n) {
        Node c = n.getFirstChild();
        while (c != null && !(c instanceof Element)) {
            c = c.getNextSibling();
        }
        return (Element) c;
    }

    private static Element next(Node n) {
        Node c = n.getNextSibling();
        while (c != null && !(c instanceof Element)) {
            c = c.getNextSibling();
        }
        return (Element) c;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
