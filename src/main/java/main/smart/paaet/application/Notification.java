/*
 * Activity that fetches this device's messages from a SOAP service and lists them. onCreate reads
 * the token and device id from preferences, then starts a worker thread running load_service.
 * load_service picks the test or production endpoint from BaseLink, calls GetDeviceMessages and
 * splits each record into parallel lists. It then passes them to initViews on the main thread,
 * which fills the RecyclerView through a notifylist adapter. An empty result also shows a
 * full-screen "no data at the moment" dialog, and a null response shows a toast.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Notification extends AppCompatActivity  {



    String device_id;
    Button b1;
    ArrayList<String> date = new ArrayList<>();
    ArrayList<String> id = new ArrayList<>();
    ArrayList<String> msg_shw = new ArrayList<>();

    @Override
  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/arabic.ttf");
        TextView l_title = (TextView) findViewById(R.id.l_title);
        l_title.setTypeface(font);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation starts a fresh MainActivity and finishes this screen instead of
                // just popping it.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();

            }
        });

        try {

            // If the lookup throws, device_id stays null and the request is sent with that value.
            device_id = Login.SharedPreferencesContain(getApplicationContext(), "TalaatToken");
        } catch (Exception e) {
        }

        final String tokenid=Login.SharedPreferencesContain(getApplicationContext(),"tokenid");
        // device_id is assigned before the thread starts, so the worker sees the value read above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                load_service(getApplicationContext(),tokenid,device_id );
            }
        }).start();

    }

    private void load_service(Context context,String tokenid,String device_id) {


        // Runs on a worker thread (the call below waits up to 60000 ms); the list and dialogs are
        // shown on the main thread.
        android.os.StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectAll()

                .penaltyLog()

                .build();
        // This policy applies to the calling thread, here the worker; with penaltyLog, violations
        // are only logged.
        StrictMode.setThreadPolicy(policy);
        String SOAP_ADDRESS="https://webapps.college.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        String base_link = Login.SharedPreferencesContain(context,"BaseLink");

        // Any BaseLink containing "prod" switches to the MainWCFService endpoint; every other
        // value keeps the WCFService one.
        if (base_link.contains("prod"))
        {
            SOAP_ADDRESS="https://webapps.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String NAMESPACE = "http://tempuri.org/";
        String METHOD_NAME = "GetDeviceMessages";
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetDeviceMessages" ;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("tokenId", tokenid);
        request.addProperty("deviceId",device_id);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE transportSE = new HttpTransportSE(SOAP_ADDRESS,60000);
        // dotNet makes ksoap2 encode the request in the form a .NET WCF service expects.
        envelope.dotNet = true;


        try {
            transportSE.call(SOAP_ACTION,envelope);


            SoapObject response = (SoapObject) envelope.bodyIn;


            if (envelope.bodyIn instanceof SoapFault)
            {

                SoapFault soapFault = (SoapFault) envelope.bodyIn;
            }

            if (response!= null){
                // Property 0 holds the record collection. Each record is read by position: 1 id, 2
                // text, 3 read flag, 4 date, 5 time, while its property 0 is not read.
                SoapObject records = (SoapObject) response.getProperty(0);
                ArrayList<String> index = new ArrayList<String>();
                ArrayList<String> message = new ArrayList<String>();
                ArrayList<String> completed = new ArrayList<String>();
                ArrayList<String> dates = new ArrayList<String>();
                ArrayList<String> times = new ArrayList<String>();

                ArrayList<String> unread=new ArrayList<>();

                for (int i = 0; i < records.getPropertyCount(); i++) {


                    SoapObject record = (SoapObject) records.getProperty(i);
                    String id = record.getProperty(1).toString();
                    String msg = record.getProperty(2).toString();
                    String isRead = record.getProperty(3).toString();
                    String date = record.getProperty(4).toString();
                    String time = record.getProperty(5).toString();

                    index.add(id);
                    message.add(msg);
                    completed.add(isRead);
                    dates.add(date);
                    times.add(time);
                    // Only flags containing "false" are kept, so unread's size is the unread
                    // count; flags true, false, false give 2.
                    if (isRead.contains("false")){
                        unread.add(isRead);
                    }

                }

                // Views may only be touched on the main thread, so list building and the dialog
                // are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initViews(index,dates,message,completed,times,unread);
                        // initViews has already run, so the empty list is in place behind this
                        // dialog.
                        if (message.size()==0)
                        {
                            final Dialog dialog = new Dialog(Notification.this);
                            LayoutInflater layoutInflater = LayoutInflater.from(Notification.this);
                            View promptView = layoutInflater.inflate(R.layout.alertnodata, null);
                            Button ok = (Button) promptView.findViewById(R.id.ok);
                            TextView tt = (TextView) promptView.findViewById(R.id.tt);
                            Typeface font = Typeface.createFromAsset(getAssets(), "font/arabic.ttf");
                            tt.setText("عغوا .. لا توجد بيانات في الوقت الحالي ");



                            ok.setTypeface(font);
                            tt.setTypeface(font);


                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            Window window = dialog.getWindow();
                            window.setGravity(Gravity.CENTER);
                            // FILL_PARENT in both directions makes the dialog window cover the
                            // screen.
                            window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
                            dialog.setContentView(promptView);

                            dialog.show();
                        }
                    }
                });




            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,"No Response",Toast.LENGTH_LONG).show();
                    }
                });
            }

        } catch (Exception e) {
            // Other failures are only printed; no list, dialog or toast appears.
            e.printStackTrace();
        }
    }

    private void initViews(ArrayList<String> index, ArrayList<String> dates, ArrayList<String> message, ArrayList<String> completed, ArrayList<String> times,ArrayList<String> unread) {
        final int msgUnreadCount = unread.size();

        RecyclerView notify_list = (RecyclerView) findViewById(R.id.recy_notify);
        // Fixed size means item changes do not resize the RecyclerView itself.
        notify_list.setHasFixedSize(true);
        notify_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The lists are parallel: the same index in dates, message, index, completed and times
        // describes one record.
        notifylist noti_adapter = new notifylist(Notification.this, dates, message, index,completed,times);
        notify_list.setAdapter(noti_adapter);

    }

}
