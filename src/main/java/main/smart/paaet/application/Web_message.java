/*
 * Sends teacher messages and updates message state on a WCF backend through ksoap2, with one
 * blocking SOAP 1.1 call per method. Every method follows the same sequence: replace the calling
 * thread's StrictMode policy, pick the test or production endpoint from the BaseLink preference,
 * build a request whose property names are the service's parameter names, send it, and inspect
 * envelope.bodyIn. No state is kept between calls, and the endpoint is chosen again on each call.
 * Each call blocks until the service answers or the transport fails; notifylist runs set_read_msg
 * from an AsyncTask's background method.
 */
package main.smart.paaet.application;

import android.content.Context;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Each public method makes one blocking SOAP call to the same WCF service. The send methods return
 * whether the service took the message, so their callers can report a failure; set_read_msg
 * returns nothing.
 */
public class Web_message {
    public boolean send_messsage(Context context, String device_id, String message_str, String token_id)
    {
        // Replaces the calling thread's policy with one that detects every violation but only logs
        // it, so the network call below is logged rather than stopped. The policy stays on the
        // thread after the method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(policy);

        // The test endpoint is the default. The same pair of URLs and the BaseLink check are
        // repeated in all five methods, so an endpoint change has to be made in each of them.
        String URL = "https://mobile-backend.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        // production builds talk to the main service instead of the test one
        if(Login.SharedPreferencesContain(context, "BaseLink").contains("prod"))
            URL = "https://mobile-backend.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        // The action is the namespace followed by the service contract path and the operation
        // name, and it has to match the operation the service exposes.
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/TeacherSendMessageToStudentNotification";
        String METHOD_NAME = "TeacherSendMessageToStudentNotification";
        String NAMESPACE = "http://tempuri.org/";


        // The request element is the operation name in the tempuri namespace, so METHOD_NAME and
        // NAMESPACE together select the operation.
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Property names must match the service's parameter names exactly.
        request.addProperty("tokenId", token_id);
        request.addProperty("deviceId", device_id);
        request.addProperty("message", message_str);

        // The envelope uses SOAP 1.1, and setting dotNet makes ksoap2 write the parameters in the
        // namespace-qualified form that .NET services read.
        SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        // Network, HTTP and parse errors, and a fault reply (the cast below throws for it), all
        // end in this catch, which returns false.
        try {
            // This transport uses the library's default timeout, unlike the all-students send.
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.call(SOAP_ACTION, envelope);


            SoapObject   response1 = (SoapObject)envelope.bodyIn;

            // A null body means the call completed without a parsed reply.
            if(response1!=null)
            {
                String ts = response1.toString();
                // getPropertyAsString(0) throws when the reply carries no properties, which sends
                // control to the catch and makes the method return false.
                String temp = response1.getPropertyAsString(0);

            }
            else
            {
                // An empty body still reaches the return below and yields false, and this toast is
                // the only notice the user gets.
                Toast.makeText(context,"No Response",Toast.LENGTH_LONG).show();

            }
            // The result is true only when the reply parsed into a SoapObject. For example, a
            // normal reply gives true and a null body gives false.
            return response1 != null;

        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }

    }

    /**
     * Reports a message as delivered through UpdateMessageToSuccess. The method returns nothing,
     * so a failed call shows only as a printed stack trace or the no-response toast.
     */
    private void sucess_msg_id(Context context, String message_id)
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(policy);

        String URL = "https://mobile-backend.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        if(Login.SharedPreferencesContain(context, "BaseLink").contains("prod"))
            URL = "https://mobile-backend.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/UpdateMessageToSuccess";
        String METHOD_NAME = "UpdateMessageToSuccess";
        String NAMESPACE = "http://tempuri.org/";


        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // messageId is the only parameter, and it is passed as given, with no check for null or
        // empty.
        request.addProperty("messageId", message_id);

        SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        try {
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.call(SOAP_ACTION, envelope);


            SoapObject   response1 = (SoapObject)envelope.bodyIn;

            if(response1==null)
            {
                Toast.makeText(context,"No Response",Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Sends to all students with only the token and the message. No device or group is sent, so
     * the request itself names no recipients.
     */
    public boolean send_messsage_all_students(FragmentActivity activity, String message_txt, String token_txt)
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(policy);


        String URL = "https://mobile-backend.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        if(Login.SharedPreferencesContain(activity, "BaseLink").contains("prod"))
            URL = "https://mobile-backend.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/TeacherSendMessageToAllStudentsNotification";
        String METHOD_NAME = "TeacherSendMessageToAllStudentsNotification";
        String NAMESPACE = "http://tempuri.org/";


        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("tokenId", token_txt);

        request.addProperty("message", message_txt);

        SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        try {
            // sending to every student can take long, so allow a 60 second timeout
            HttpTransportSE httpTransport = new HttpTransportSE(URL,60000);
            httpTransport.call(SOAP_ACTION, envelope);


            // A fault reply fails this cast and lands in the catch, which returns false.
            SoapObject   response1 = (SoapObject)envelope.bodyIn;
            if(response1!=null)
            {
                // As in send_messsage, a reply with no properties makes this read throw, and the
                // method returns false.
                String temp = response1.getPropertyAsString(0);

            }
            else
            {
                Toast.makeText(activity,"No Response",Toast.LENGTH_LONG).show();

            }
            return response1 != null;

        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }

    }

    /**
     * Reports msg_id as read through UpdateMessageToRead. It returns no result and catches every
     * Exception, so notifylist's task shows the message whatever happens here.
     */
    public void set_read_msg(Context context, String msg_id)
    {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(policy);

        String URL = "https://mobile-backend.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        if(Login.SharedPreferencesContain(context, "BaseLink").contains("prod"))
            URL = "https://mobile-backend.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/UpdateMessageToRead";
        String METHOD_NAME = "UpdateMessageToRead";
        String NAMESPACE = "http://tempuri.org/";


        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("messageId", msg_id);

        SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        try {
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.call(SOAP_ACTION, envelope);


            SoapObject   response1 = (SoapObject)envelope.bodyIn;

            if(response1==null)
            {
                Toast.makeText(context,"No Response",Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * group_id is sent as groupId, so the server picks the recipients and the client never lists
     * them.
     */
    public boolean send_student_grouplist(FragmentActivity activity, String group_id, String message_str, String token_str)
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(policy);


        String URL = "https://mobile-backend.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        if(Login.SharedPreferencesContain(activity, "BaseLink").contains("prod"))
            URL = "https://mobile-backend.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/TeacherSendMessageToStudentsGroupNotification";
        String METHOD_NAME = "TeacherSendMessageToStudentsGroupNotification";
        String NAMESPACE = "http://tempuri.org/";


        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // groupId takes the place of send_messsage's deviceId, and the other two parameters are
        // the same.
        request.addProperty("tokenId", token_str);
        request.addProperty("groupId", group_id);
        request.addProperty("message", message_str);

        SoapSerializationEnvelope envelope =  new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        try {
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.call(SOAP_ACTION, envelope);


            SoapObject   response1 = (SoapObject)envelope.bodyIn;

            if(response1!=null)
            {
                // A reply with no properties makes this read throw, which ends in the catch and a
                // false result.
                String temp = response1.getPropertyAsString(0);

            }
            else
            {
                Toast.makeText(activity,"No Response",Toast.LENGTH_LONG).show();

            }
            return response1 != null;

        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }

    }
}
