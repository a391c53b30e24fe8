/*
 * Shows the device id that a SOAP web service returns for the stored login token, and lets the
 * user delete that device record. onActivityCreated wires the views, the delete button and the
 * back key, then starts a worker thread that runs Get_device. A tap on the button starts another
 * worker thread that runs Delete. Both methods send a SOAP 1.1 call with the token as tokenId,
 * choose one of two endpoints from the BaseLink preference, and hand every view change back to the
 * main thread through runOnUiThread.
 */
package main.smart.paaet.application;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class My_device extends Fragment {
    /**
     * Looked up through the activity in onActivityCreated, and written only inside the
     * runOnUiThread blocks of Delete and Get_device.
     */
    TextView device_id;
    Button delete;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_device, container, false);
        return rootView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // By the time onActivityCreated runs, the fragment's view is attached, so an
        // activity-level lookup finds the views inflated from my_device.
        device_id=(TextView)getActivity().findViewById(R.id.device_id);
        delete=(Button)getActivity().findViewById(R.id.delete);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The token is read again at click time rather than reusing the value read when
                // the screen opened. The delete runs on a worker thread.
                final String token_id=Login.SharedPreferencesContain(getActivity(),"tokenid");
                // Captured here on the main thread so that the worker thread never calls
                // getActivity, which returns null once the fragment is detached.
                final FragmentActivity activity=getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Delete(activity,token_id);
                    }
                }).start();
            }
        });

        // Key events reach only the focused view. The root is therefore made focusable and focused
        // before the key listener is set; without this the back key would bypass the listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();


        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Acting only on ACTION_UP handles each press once rather than on both down and
                // up. Back opens MainActivity and finishes this activity instead of the default
                // back behaviour, and returning true consumes the key.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        } );

        // The same token and activity capture as in the click handler, used here for the lookup
        // made when the screen opens.
        final String token_id=Login.SharedPreferencesContain(getActivity(),"tokenid");
        final FragmentActivity activity=getActivity();

        // The lookup runs on a worker thread; the id is shown on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Get_device(activity,token_id);
            }
        }).start();
    }

    /**
     * Runs on a worker thread because HttpTransportSE.call blocks on the network. On a non-null
     * response it shows "No device found" in the id view and toasts the response's string form.
     * Any exception is only printed, and the screen stays as it was.
     */
    private void Delete(FragmentActivity activity,String token_id) {

        // The policy applies only to the calling worker thread: every StrictMode violation on that
        // thread is logged, none is fatal.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        String NAMESPACE ="http://tempuri.org/";
        String METHOD_NAME = "DeleteDeviceByTokenId";
        String URL = "https://webapps.institute.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        // A BaseLink value that contains "prod" switches to the MainWCFService endpoint; any other
        // value keeps the WCFService one.
        String check_base=Login.SharedPreferencesContain(activity,"BaseLink");
        if(check_base.contains("prod"))
        {
            URL = "https://webapps.institute.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION ="http://tempuri.org/IWcfMobileApplication/DeleteDeviceByTokenId";
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        Request.addProperty("tokenId",token_id);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 format the envelope the way a .NET service expects.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(Request);

        final SoapObject[] value = {null};
        try {
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.call(SOAP_ACTION, soapEnvelope);

            value[0] = (SoapObject)soapEnvelope.bodyIn;

            if (soapEnvelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) soapEnvelope.bodyIn;

            }

            if (value[0] != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        device_id.setText("No device found");
                        Toast.makeText(activity, ""+value[0], Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread started in onActivityCreated. The response's GetDeviceIdResult
     * property, as a string, is shown in device_id on the main thread and saved under the
     * device_id preference. It then calls ConnectivityReceiver.onReceive directly with an explicit
     * intent, so that receiver code runs on this worker thread rather than through a broadcast.
     */
    public void Get_device(FragmentActivity activity,String token_id)
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        String NAMESPACE ="http://tempuri.org/";
        String METHOD_NAME = "GetDeviceId";
        String URL = "https://webapps.institute.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        String check_base=Login.SharedPreferencesContain(activity,"BaseLink");
        if(check_base.contains("prod"))
        {
            URL = "https://webapps.institute.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION ="http://tempuri.org/IWcfMobileApplication/GetDeviceId";
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        Request.addProperty("tokenId",token_id);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(Request);

        final SoapObject[] value = {null};
        try {
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.call(SOAP_ACTION, soapEnvelope);

            value[0] = (SoapObject)soapEnvelope.bodyIn;

            if (soapEnvelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) soapEnvelope.bodyIn;

            }

            if (value[0] != null) {
                // Read into a final local so the Runnable posted below can use it.
                final String device_id_val=value[0].getProperty("GetDeviceIdResult").toString();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        device_id.setText(device_id_val);
                    }
                });
                Login.setSharedPreferences(activity,"device_id",device_id_val);
                ConnectivityReceiver connectivityReceiver =new ConnectivityReceiver();
                Intent intent = new Intent(activity, ConnectivityReceiver.class);
                connectivityReceiver.onReceive(activity , intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
