/*
 * Shows a student's course grades for one semester chosen from a spinner. Once the activity
 * exists, a worker thread calls the GetStudentGradesInformation SOAP operation and fills the
 * spinner with every semester description from the first two containers of the result. Picking a
 * semester stores its position under "spinner_grade" and starts an AsyncTask that calls the same
 * operation again. That task walks the same containers to that position and copies the student's
 * name and id, the semester's description and id, and its courses into the fragment's fields.
 * onPostExecute then writes those fields to the views, hands the course lists to the RecyclerView
 * adapter and, when no course came back, records "nograde" and may show a no-data dialog.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Grade extends Fragment{
 RecyclerView recyclerView;
    

    TextView student_name,student_civil,sem_desc,sem_id;
     String st_id;
    String st_name;
    static String btn_click ="course1";
    /**
     * Semester picker whose positions follow the order in which load_sp adds descriptions;
     * Load_grade relies on that same order to map a position back to a semester.
     */
    NoDefaultSpinner spinner ;
    /**
     * course_name, course_grade and course_desc are parallel lists: index k of each describes the
     * same course, and Load_grade gives all three new lists on each non-null response.
     */
    ArrayList<String>course_name;

    ArrayList<String>course_grade;
    ArrayList<String>course_desc;
    /**
     * Written from worker threads and read on the UI thread; load_sp also sets SemesterDesc for
     * each semester it lists, so until Load_grade runs it holds the last description listed.
     */
    String SemesterDesc,SemesterID;
	
	/**
	 * Recurses depth-first through the view tree and gives each TextView, subclasses such as
	 * Button included, the asset font; any exception, such as a missing font asset, is swallowed,
	 * so views already changed keep the font and the rest keep their default.
	 */
	private void overrideFonts(final Context context, final View v) {
	    try {
	        if (v instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup) v;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	                View child = vg.getChildAt(i);
	                overrideFonts(context, child);
	            }
	        } else if (v instanceof TextView ) {
	            ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf"));
	        }
	    } catch (Exception e) {
	    }
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, 
    		ViewGroup container, Bundle savedInstanceState) {
       
        

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View v = inflater.inflate(R.layout.gradeinfrmtn, container, false);
    overrideFonts(getActivity(),v);
    return v;

    }

 @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
     // Views are looked up through the activity, not the fragment's own view, so these ids must
     // resolve in the activity's hierarchy, which holds this fragment's layout once it is
     // attached.
     spinner = (NoDefaultSpinner) getActivity().findViewById(R.id.spinner11);

    // The token is read here on the UI thread and passed to the worker, so the worker does not
    // need the fragment.
    final String tokenId=Login.SharedPreferencesContain(getActivity(), "tokenid");
       TextView tv=(TextView) getActivity().findViewById(R.id.grade_title);
      student_name=(TextView) getActivity().findViewById(R.id.student_name);
      student_civil=(TextView)getActivity().findViewById(R.id.student_civil);
      sem_desc=(TextView)getActivity().findViewById(R.id.sem_desc);
        sem_id=(TextView)getActivity().findViewById(R.id.sem_id);

       tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"font/arabic.ttf"));
        recyclerView = (RecyclerView)getActivity().findViewById(R.id.re_grade);
        // Fixed size lets the RecyclerView skip relayout of itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        boolean isConnected = connectionDetector.isConnectingToInternet();
        // When offline, NoNetwork is opened but the listeners below are still set; the spinner
        // then gets no adapter, so no semester can be picked and no grade task starts.
        if (!isConnected)
            startActivity(new Intent(getActivity(),NoNetwork.class));
         else {
          // The semesters are fetched on a worker thread; the spinner is filled on the UI thread.
          final FragmentActivity activity = getActivity();
          new Thread(new Runnable() {
              @Override
              public void run() {
                  load_sp(activity,tokenId);
              }
          }).start();
          }


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // The position is stored as a string because Load_grade reads it back from shared
                // preferences on the background thread; each execute queues a new task on
                // AsyncTask's serial executor, and each task reads whatever position is stored
                // when it runs.
                Login.setSharedPreferences(getActivity(),"spinner_grade",position+"");
                new AsyncTaskRunner().execute("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



    }

    /**
     * Connectivity is checked again each time the fragment returns to the foreground, but nothing
     * is reloaded here.
     */
    public void onResume(){
        super.onResume();
         ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        boolean isConnected = connectionDetector.isConnectingToInternet();
        if (!isConnected) {
            startActivity(new Intent(getActivity(),NoNetwork.class));
         }

    }


    // Fills the semester spinner
    private void load_sp(FragmentActivity activity, String tokenId) {
        // A policy that only logs replaces the worker thread's default.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll()
                .penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        String link = "https://webapps.college.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        // Any stored BaseLink containing "prod" switches to the MainWCFService endpoint; every
        // other value keeps the default one.
        String linkControl = Login.SharedPreferencesContain(activity, "BaseLink");

        if (linkControl.contains("prod"))
            link = "https://webapps.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";



        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetStudentGradesInformation";
        String METHOD_NAME = "GetStudentGradesInformation";
        String NAMESPACE = "http://tempuri.org/";
        SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME);
        Request.addProperty("tokenId",tokenId);
        SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envolope.setOutputSoapObject(Request);
        // dotNet makes ksoap2 encode the request the way a .NET/WCF service expects, with
        // namespace-qualified parameters.
        envolope.dotNet = true;

        try {
            HttpTransportSE ht = new HttpTransportSE(link);
            ht.call(SOAP_ACTION,envolope);
            // A fault response is not a SoapObject, so this cast throws and ends in the catch
            // below, and the spinner stays unfilled.
            SoapObject soap_response = (SoapObject)envolope.bodyIn;
            if (soap_response != null) {
                SoapObject response = (SoapObject) envolope.getResponse();
                // The operation's result object: properties 0 and 1 are semester containers, and
                // Load_grade reads the student's id and name from properties 2 and 3.
                SoapObject result = (SoapObject) soap_response.getProperty(0);

     /*student and semesterData -- Start*/

                ArrayList<String> semesterNames = new ArrayList<>();

                // Only properties 0 and 1 are scanned, and one that is not a SoapObject is
                // skipped. With 2 semesters in container 0 and 3 in container 1, the spinner gets
                // positions 0 to 4, and positions 2 to 4 belong to container 1.
                for (int i = 0; i <= 1; i++) {
                    Object soap = result.getProperty(i);
                    if (soap instanceof SoapObject){
                        SoapObject semesters =(SoapObject)soap;
                        int iCount = semesters.getPropertyCount();

                        for (int j=0;j<iCount;j++){
                            SoapObject semesterData = (SoapObject)semesters.getProperty(j);

                            // A semester's description is its property 1.
                            SemesterDesc = semesterData.getProperty(1).toString();
                           semesterNames.add(SemesterDesc);





                        }}}

       // The adapter is set on the UI thread because views may only be changed there;
       // semesterNames is captured by the runnable and is not changed after this point.
       activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,semesterNames);

               // Drop down layout style - list view with radio button
               adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


               spinner.setAdapter(adapter);
           }
       });




    } }

         catch (Exception e){

             // Any failure, whether network, cast or missing property, is only printed: the
             // spinner stays empty and no grade task can be started from it.
             e.printStackTrace();
         }

    }







   /**
    * Runs in the AsyncTask's doInBackground and repeats load_sp's request, then fills the student,
    * semester and course fields for the semester at the stored spinner position.
    */
   private void Load_grade(FragmentActivity activity,String tokenId) {
       StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll()
               .penaltyLog().build();
       StrictMode.setThreadPolicy(policy);


       String link = "https://webapps.college.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

       String linkControl = Login.SharedPreferencesContain(activity, "BaseLink");

       if (linkControl.contains("prod"))
           link = "https://webapps.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";


       String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetStudentGradesInformation";
       String METHOD_NAME = "GetStudentGradesInformation";
       String NAMESPACE = "http://tempuri.org/";
       SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
       Request.addProperty("tokenId", tokenId);
       SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
       envolope.setOutputSoapObject(Request);
       envolope.dotNet = true;

       try {
           HttpTransportSE ht = new HttpTransportSE(link);
           ht.call(SOAP_ACTION, envolope);
           SoapObject soap_response = (SoapObject) envolope.bodyIn;
           if (soap_response != null) {

               // The lists are replaced only after a non-null body, so when the call fails they
               // keep their previous contents, or stay null if no call has succeeded yet.
               course_name =new ArrayList<>();
               course_grade=new ArrayList<>();
               course_desc =new ArrayList<>();

               SoapObject result = (SoapObject) soap_response.getProperty(0);

     /*student and semesterData -- Start*/

                st_id = result.getProperty(2).toString();
               // The student's id is result property 2 and the name is property 3; both are set
               // before the semester lookup, so they are filled even if that lookup fails.
               st_name = result.getProperty(3).toString();

               // The spinner position saved in onItemSelected picks the semester. A missing or
               // non-numeric value makes parseInt throw, which lands in the catch with partial
               // data. The spinner lists container 0's semesters, then container 1's, so a
               // position past container 0 counts on into container 1.
               int semester = Integer.parseInt(Login.SharedPreferencesContain(activity,"spinner_grade"));
               for (int i = 0; i <= 1; i++) {
                   Object soap = result.getProperty(i);
                   if (soap instanceof SoapObject) {
                       SoapObject semesters = (SoapObject) soap;
                       // Worked case: with position 3, container 0 holding 2 semesters and
                       // container 1 holding 3, the first pass gives 3 >= 2, so position becomes
                       // 1; the second pass takes container 1's semester 1. A position past both
                       // containers matches nothing, leaving the lists empty and SemesterDesc and
                       // SemesterID unchanged.
                       if (semester >= semesters.getPropertyCount()) {
                           semester -= semesters.getPropertyCount();
                           continue;
                       }

                           SoapObject semesterData = (SoapObject) semesters.getProperty(semester);
                           SemesterDesc = semesterData.getProperty(1).toString();
                           // Semester fields: index 0 holds the course list, 1 the description and
                           // 2 the id.
                           SemesterID=semesterData.getProperty(2).toString();

                           SoapObject courses = (SoapObject) semesterData.getProperty(0);

                           // Each course holds its name at property 0, grade at 1 and description
                           // at 2, and all three are appended in the same loop step so their
                           // indexes stay aligned.
                           for (int k = 0; k < courses.getPropertyCount(); k++) {
                               SoapObject course = (SoapObject) courses.getProperty(k);
                              String CourseName = course.getProperty(0).toString();
                               String Grade_ = course.getProperty(1).toString();
                               String Desc = course.getProperty(2).toString();
                               course_name.add(CourseName);
                               course_desc.add(Desc);
                               course_grade.add(Grade_);
                           }
                           // only the picked semester is shown
                           break;
                           }
                       }



           }

       } catch (Exception e) {

           // An exception after the lists were created leaves them partly filled, and
           // onPostExecute still shows whatever they hold.
           e.printStackTrace();
       }

   }



    /**
     * Runs Load_grade off the UI thread behind a progress dialog and then shows its results; the
     * string parameter passed to execute is not used.
     */
    private class AsyncTaskRunner extends AsyncTask<String, Void, Void> {

        String tokenId;
        FragmentActivity activity;



        // Show Dialog Box with Progress bar
        private ProgressDialog pdia;

        @Override
        protected void onPreExecute() {

            // An indeterminate dialog whose content is then replaced by the app's own layout over
            // a transparent window background.
            pdia = ProgressDialog.show (getActivity(), null, null, true);

            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pdia.show();


            // The token is read on the UI thread before the background step starts.
            tokenId= Login.SharedPreferencesContain(getActivity(),"tokenid");
            // The activity is kept for the background step: by the time a queued task runs, the
            // fragment may have left it.
            activity = getActivity();

        }



        @Override
        protected Void doInBackground(String... params) {




            Load_grade(activity,tokenId);

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after Load_grade returns, successful or not, so after a
            // failure these views show the previous values or null.
            student_name.setText(st_name);
            student_civil.setText(st_id);
            sem_desc.setText(SemesterDesc);
            sem_id.setText(SemesterID);



            // The adapter receives the fragment's current list references, not copies.
            Grade_list mAdapter = new Grade_list(getActivity(), course_name,course_desc ,course_grade);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
            pdia.dismiss();
            // the fragment has left its activity: nothing more to show or store
            if (getActivity() == null) {
                return;
            }



            // Null means no response has been parsed yet; size 0 means the chosen semester had no
            // courses or the request failed before any course was added.
            if (course_grade == null || course_grade.size() == 0) {
                // Stores "1" when there are no grades and "0" otherwise, for whatever code reads
                // "nograde".
                Login.setSharedPreferences(getActivity(),"nograde", Integer.toString(1));
                final Dialog dialog = new Dialog(getActivity());

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View dialogView = inflater.inflate(R.layout.alertnodata, null);

                Button btn_ok=(Button)dialogView.findViewById(R.id.ok);
                final TextView tt=(TextView)dialogView.findViewById(R.id.tt);

                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");


                tt.setText("عغوا .. لا توجد بيانات في الوقت الحالي ");

                btn_ok.setTypeface(typeface);
                tt.setTypeface(typeface);

                btn_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });

                Window window = dialog.getWindow();

                window.setGravity(Gravity.CENTER);
                // The dialog window is stretched to fill the screen in both directions.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                dialog.setContentView(dialogView);

                // The match is on the string, so a stored "pos" of "5" or "15" both show the
                // dialog; any other value builds it without showing it.
                if (Login.SharedPreferencesContain(getActivity(),"pos").contains("5"))
                    dialog.show();




            }else {Login.setSharedPreferences(getActivity(),"nograde",Integer.toString(0));}


        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }






    /**
     * Binds the three parallel course lists to rows; course_desc and course_grade must be at least
     * as long as course_name, which sets the row count.
     */
    private class Grade_list extends RecyclerView.Adapter<Grade_list.ViewHolder> {
        /**
         * These empty lists are always replaced by the constructor's arguments.
         */
        ArrayList<String> course_name  = new ArrayList<>();
        ArrayList<String>course_grade=new ArrayList<>();
        ArrayList<String>course_desc =new ArrayList<>();

        private Context context;


        public Grade_list(Context context,  ArrayList<String> course_name, ArrayList<String>course_desc,
                          ArrayList<String>course_grade) {


            this.context = context;


            this.course_name = course_name;
            this.course_grade = course_grade;
            this.course_desc =course_desc;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView cour_name,grade_item,desc_item,itemone,itemtwo;

            public ViewHolder(View itemView) {
                super(itemView);

                cour_name = (TextView) itemView.findViewById(R.id.cour_name);

                grade_item = (TextView) itemView.findViewById(R.id.grade_item);
                desc_item = (TextView) itemView.findViewById(R.id.desc_item);
                itemone = (TextView) itemView.findViewById(R.id.itemone);
                itemtwo = (TextView) itemView.findViewById(R.id.itemtwo);


            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_grade, parent, false);

            return new ViewHolder(v);

        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // A new Typeface is loaded from assets on every bind.
            Typeface tyFasce = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");

            holder.cour_name.setTypeface(tyFasce);
            holder.grade_item.setTypeface(tyFasce);
            holder.desc_item.setTypeface(tyFasce);
            holder.itemone.setTypeface(tyFasce);
            holder.itemtwo.setTypeface(tyFasce);



            // The same position indexes all three lists, which Load_grade keeps aligned.
            holder.cour_name.setText(course_name.get(position));
            holder.grade_item.setText(course_grade.get(position));
            holder.desc_item.setText(course_desc.get(position));



            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });




        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Returns 0 when course_name is null, as when no response has been parsed yet, because
            // the size call then throws and the catch handles it.
            try {
                return course_name.size();
            } catch (Exception e) {
                return 0;
            }
        }
    }
    
}
