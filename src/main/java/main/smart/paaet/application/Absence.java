/*
 * Shows a student's absence record. Once the activity is ready and a connection is found, a worker
 * thread sends a GetStudentAbsencesInformation SOAP request with the stored token and reads the
 * program name, the semester description and a list of date and course pairs. It then posts back
 * to the UI thread to fill two header text views and a RecyclerView. An empty list stores a
 * "noabsent" flag of 1 and may show a no-data dialog, while a non-empty list stores 0. Both
 * lifecycle callbacks start NoNetwork when no connection is found, and each text view in the
 * inflated layout gets the bundled Arabic font.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Absence extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the view to the container
        // itself. The font pass then runs over the whole tree before the view is returned.
        View rootView = inflater.inflate(R.layout.absenceinfrmtn, container, false);
        this.overrideFonts(getActivity(), rootView);
        return rootView;
    }

    /**
     * These are bound in onActivityCreated and written only on the UI thread, by set_adapter and
     * set_data. The worker never touches them directly.
     */
    RecyclerView txt_absnce_absncedates;
    TextView pro_name,sem_des;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This is read on the UI thread and captured by the worker's Runnable, so it must stay
        // effectively final.
        String tokenid = Login.SharedPreferencesContain(getActivity(), "tokenid");

        // Views are looked up through the activity's hierarchy, which by this callback includes
        // the fragment's view.
        TextView tt=(TextView)getActivity().findViewById(R.id.absence_title);
        Typeface abs=Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
        tt.setTypeface(abs) ;


        pro_name = (TextView) getActivity().findViewById(R.id.txt_absnce_pgmnme);
        sem_des = (TextView) getActivity().findViewById(R.id.txt_absnce_semdes);
        txt_absnce_absncedates = (RecyclerView) getActivity().findViewById(R.id.txt_absnce_absncedates);

        // setHasFixedSize only promises that item changes do not resize the list view itself. The
        // adapter is attached later, from the UI thread, once data arrives.
        txt_absnce_absncedates.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        txt_absnce_absncedates.setLayoutManager(layoutManager);

        // With no connection, no request is made at all: the NoNetwork activity is started and the
        // list stays without an adapter.
        ConnectionDetector connect=new ConnectionDetector(getActivity());
        boolean connected= connect.isConnectingToInternet();

        if(!connected){
            Intent intent=new Intent(getActivity(),NoNetwork.class);
            startActivity(intent);
        }else{
            // The SOAP call runs on a worker thread; the header and list are filled on the UI
            // thread.
            final FragmentActivity activity = getActivity();
            // The thread is neither kept nor cancelled. If the user leaves the page, the
            // getActivity check in the Runnable the worker posts back covers that case.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    absence(activity,tokenid);
                }
            }).start();

        }

    }

    @Override
    public void onResume() {
        // Only the connectivity check is repeated here, not the request, so coming back to the
        // page does not reload the data.
        super.onResume();

        ConnectionDetector connect=new ConnectionDetector(getActivity());
        boolean connected= connect.isConnectingToInternet();

        if(!connected){
            Intent intent=new Intent(getActivity(),NoNetwork.class);
            startActivity(intent);
        }
    }
    /**
     * This runs on the worker thread and does the whole network exchange. It touches no views
     * itself and hands its results to the UI thread through the activity that was captured before
     * the thread started.
     */
    private void absence(FragmentActivity activity,String tokenid) {

        // Replaces the worker thread's policy with one that only logs violations.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        String NAMESPACE = "http://tempuri.org/";
        // This default endpoint is replaced below when the stored BaseLink contains the substring
        // "prod".
        String URL="https://webapps.school.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        // production builds use the main service endpoint
        boolean isProduction = Login.SharedPreferencesContain(activity, "BaseLink").contains("prod");
        if (isProduction == true) {
            URL = "https://webapps.school.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }

        String METHOD_NAME="GetStudentAbsencesInformation";
        SoapObject request=new SoapObject(NAMESPACE,METHOD_NAME);
        request.addProperty("tokenId",tokenid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // dotNet makes ksoap2 write the tokenId parameter in the .NET style the service expects,
        // inside a SOAP 1.1 envelope.
        envelope.dotNet = true;
        try {
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            String SOAP_ACTION= "http://tempuri.org/IWcfMobileApplication/GetStudentAbsencesInformation";
            // This call blocks until the reply is parsed into the envelope. Network, HTTP and
            // parse errors throw into the final catch, where they are only printed, so the page
            // stays unfilled and no message is shown.
            httpTransport.call(SOAP_ACTION, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            if(response!=null){
                ArrayList<String> arr_date = new ArrayList<String>();
                ArrayList<String> arr_course = new ArrayList<String>();
                // The two header values are read by name, but the absence list is read by
                // position, as child index 1, so the response must keep that field second.
                SoapObject resp = (SoapObject) envelope.getResponse();
                System.out.print(resp);
                String program = resp.getProperty("ProgramName").toString();
                String sem_desc = resp.getProperty("SemesterDesc").toString();
                SoapObject listabsences = (SoapObject) resp.getProperty(1);

                // Each entry holds the date at child 0 and the course at child 1. Both lists grow
                // together, so index j matches in each; for example, three entries yield three
                // dates and three courses.
                for(int j=0;j<listabsences.getPropertyCount(); j++) {

                    SoapObject info_dates = (SoapObject) listabsences.getProperty(j);
                    String date= info_dates.getProperty(0).toString();
                    String course =info_dates.getProperty(1).toString();
                    arr_date.add(date);
                    arr_course.add(course);
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the fragment has left its activity: nothing to show
                        if (getActivity() == null) {
                            return;
                        }
                        // An empty course list means no absences were returned. The header and an
                        // empty adapter are still set after this branch.
                        if(arr_course.size()==0){
                            Login.setSharedPreferences (getActivity(), "noabsent", Integer.toString(1));
                            final Dialog dialog = new Dialog(getActivity());
                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                            View dialoglayout = inflater.inflate(R.layout.alertnodata,null);
                            Button ok = (Button) dialoglayout.findViewById(R.id.ok);
                            TextView tt= (TextView) dialoglayout.findViewById(R.id.tt);
                            Typeface font=Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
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
                            // The dialog fills the window and shows the alertnodata layout; its OK
                            // button only dismisses it.
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            dialog.setContentView(dialoglayout);

                            // only show the dialog when this page is the one currently selected
                            boolean pos= Login.SharedPreferencesContain(getActivity(),"pos").contains("4");
                             if(pos==true) {
                                 dialog.show();
                             }


                        }else{

                            Login.setSharedPreferences (getActivity(), "noabsent", Integer.toString(0));


                        }


                        // This runs for both outcomes, so the header always shows the returned
                        // program and semester.
                        set_data(program,sem_desc);
                        set_adapter(arr_date,arr_course);
                    }
                });
            }else {
                // A null body is reported with a toast through the captured activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "No Response",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * A new adapter is built on every load, and the lists are handed over by reference.
     */
    private void set_adapter(ArrayList<String> arr_date,ArrayList<String> arr_course) {

        Absence_adapter adapter=new Absence_adapter(getActivity(),arr_date,arr_course);
        txt_absnce_absncedates.setAdapter(adapter);



    }

    private void set_data(String programName, String semesterDesc) {
        pro_name.setText(programName);
        sem_des.setText(semesterDesc);

    }

    /**
     * Binds one ab_list row per absence from two parallel lists. The row count follows arr_date,
     * so arr_course must be at least as long; the load loop ensures this by adding to both lists
     * together.
     */
    private class Absence_adapter extends RecyclerView.Adapter<Absence_adapter.ViewHolder>{
        private Context context;
        /**
         * These initial empty lists are replaced by the constructor's arguments.
         */
        ArrayList<String>  arr_date = new ArrayList<String>();
        ArrayList<String>  arr_course = new ArrayList<String>();
        public Absence_adapter(Context context, ArrayList<String> arr_date, ArrayList<String> arr_course) {
            this.context =context;
            this.arr_date = arr_date;
            this.arr_course = arr_course;
        }

        @Override
        public Absence_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ab_list, parent, false);
            return new Absence_adapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Absence_adapter.ViewHolder viewHolder, int position) {

            // The font is loaded from assets on every bind, and each of the row's three text views
            // gets it.
            Typeface font=Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
            viewHolder.no.setTypeface(font) ;
            viewHolder.date_absence.setTypeface(font) ;
            viewHolder.course.setTypeface(font) ;

            // Rows are numbered from 1: position 0 shows "1" and position 4 shows "5".
            viewHolder.no.setText((position+1)+"");
            viewHolder.date_absence.setText(arr_date.get(position));
            viewHolder.course.setText(arr_course.get(position));
        }
        @Override
        public int getItemCount() {
            return arr_date.size();
        }
        /**
         * Holds the row's three text views, looked up once per inflated row so that binding does
         * not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView no,date_absence,course;

            public ViewHolder(View view) {
                super(view);

                date_absence =(TextView) view.findViewById(R.id.date_absence);
                no = (TextView) view.findViewById(R.id.no);
                course = (TextView) view.findViewById(R.id.course);


            }
        }
    }

    /**
     * Walks the view tree depth first: each ViewGroup's children are visited, and each TextView
     * leaf gets the Arabic font. Buttons are included because Button extends TextView. An
     * exception is caught in the call where it happens, so the walk goes on with the remaining
     * siblings.
     */
    private  void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;

                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);

                }
            } else if (v instanceof TextView) {

                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf"));

            }
        } catch (Exception e) {
        }
    }



}
