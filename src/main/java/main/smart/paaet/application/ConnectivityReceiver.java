/*
 * Re-registers the stored device id with the InsertDevice SOAP method whenever it is invoked while
 * online. It reads "device_id" and "BaseLink" from the app's preferences. It does nothing without
 * a stored id or a connection, and otherwise makes the call synchronously inside onReceive.
 */
package main.smart.paaet.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Runs when the network connection changes (and when My_device calls it directly after storing
 * "device_id"): once connected, the stored device id is registered again with InsertDevice.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String device_id = Login.SharedPreferencesContain(context, "device_id");
        // Both checks come before any network work, so a receiver fired on a disconnect returns at
        // once.
        if (device_id == null || !new ConnectionDetector(context).isConnectingToInternet()) {
            return;
        }

        // Replaces the calling thread's policy with one that only logs violations, so the blocking
        // call below does not throw for network work on the main thread, where onReceive runs.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        String URL = "https://webapps.institute.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        if (Login.SharedPreferencesContain(context, "BaseLink").contains("prod")) {
            URL = "https://webapps.institute.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/InsertDevice";
        SoapObject Request = new SoapObject("http://tempuri.org/", "InsertDevice");
        Request.addProperty("deviceId", device_id);
        Request.addProperty("osType", 2);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        envelope.dotNet = true;

        try {
            new HttpTransportSE(URL).call(SOAP_ACTION, envelope);
        } catch (Exception e) {
            // A failed call is only logged, and nothing retries until the receiver runs again.
            e.printStackTrace();
        }
    }
}
