/*
 * Shows a teacher's groups in a spinner, lists the students of the chosen group, and sends
 * messages to one student, to the chosen group or to all students. onActivityCreated wires the
 * views, then a worker thread fetches the groups over SOAP into the parallel lists group_id and
 * group_name, which the spinner's adapter wraps. Picking a group stores its position under the
 * "spinner" preference and starts AsyncTaskRunner, which reads that position back, fetches the
 * group's students and hands four aligned lists to Student_adapter. The message tasks get their
 * input from the shared field text, from the stored spinner position, or from preference keys
 * written just before they start.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Keeps the views looked up in the host activity, the group lists that map a spinner position to a
 * group id, and the counters used by the list's scroll listener.
 */
public class Student_list extends Fragment {

    /**
     * Shows how many students were loaded; initViews writes the size of the name list into it.
     */
    Button count;
    ImageView group_msg;
    /**
     * Message box of whichever group or all-students sheet was opened last; validation and the
     * group and all-students tasks read this field, so a sheet must have set it before they run.
     */
    EditText text;
    Spinner groupSpinner;
    /**
     * Session token read from preferences when online; load_spinner gets it as an argument and
     * load_students reads the field.
     */
    String tokenId;
    /**
     * Filled together with group_name in load_spinner, so index i of both lists is the same group
     * and a spinner position can be used directly as an index here.
     */
    ArrayList<String> group_id = new ArrayList<>();
    ArrayList<String> group_name = new ArrayList<>();


    RecyclerView recyclerView;
    /**
     * Scroll bookkeeping: previousTotal is the item count last seen, loading is true while waiting
     * for that count to grow, and visibleThreshold is how many rows before the end count as
     * reaching it.
     */
    int previousTotal = 0;
    boolean loading = true;
    int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;


    /**
     * Inflates the fragment layout and gives every text view in it the Arabic font before
     * returning it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.student_list, container, false);
        overrideFonts(this.getActivity(), view);
        return view;
    }


    /**
     * Walks the view tree depth first: a ViewGroup recurses into each child and a TextView leaf,
     * Buttons and EditTexts included, gets the font; other views are left alone. Any exception,
     * such as a missing font asset, is swallowed, so the views keep whatever fonts were set before
     * it.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView)
                ((TextView)v).setTypeface(Typeface.createFromAsset(context.getAssets(),"font/arabic.ttf"));
        } catch (Exception e) {

        }
    }

    /**
     * Finds its views through the activity rather than the fragment view, which works because by
     * this point the fragment's view is attached to the activity's hierarchy.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        count = (Button)getActivity().findViewById(R.id.count);
        group_msg = (ImageView)getActivity().findViewById(R.id.group_msg);
        groupSpinner = (Spinner)getActivity().findViewById(R.id.spinner_students);
        recyclerView = (RecyclerView)getActivity().findViewById(R.id.st_list);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout on updates.
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // Detects when the user nears the end of the list; it only logs, since every student of a
        // group arrives in a single load.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 20 items, 8 on screen and the first visible at 8 gives 20 - 8 = 12 <= 8
                // + 5 = 13, so the end is reached; with the first visible at 6, 12 <= 11 is false.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // Starting with loading true and previousTotal 0, the first scroll over any items
                // clears loading and records the count.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    Log.i("Yaeye!", "end called");

                    // Waits for the item count to grow again before the end can be reported a
                    // second time.
                    loading = true;
                }
            }
        });



        // Without a connection the NoNetwork activity opens and the group lists stay empty, so the
        // spinner has nothing to select.
        boolean isconecting = new ConnectionDetector(getActivity()).isConnectingToInternet();
        if(isconecting) {
            // The token is read on the UI thread and passed to the worker as a value, so the
            // worker does not read preferences itself.
            tokenId = Login.SharedPreferencesContain(getActivity(), "tokenid");
            // The groups are fetched on a worker thread and shown on the UI thread.
            final FragmentActivity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Blocks this worker for the whole SOAP call; the results come back to the UI
                    // thread through runOnUiThread.
                    load_spinner(activity, tokenId);
                }
            }).start();
        }else {
            startActivity(new Intent(getActivity(),NoNetwork.class));
        }

        // Opens a chooser dialog with two buttons; each closes the chooser and opens a bottom
        // sheet built from the same alert_label_editor layout, differing only in title and in the
        // task it starts.
        group_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View view = inflater.inflate(R.layout.choose_msg_type,null);

                Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"font/arabic.ttf");
                Button allStudents = (Button)view.findViewById(R.id.all_students);
                Button groupStudents = (Button)view.findViewById(R.id.group_students);
                allStudents.setTypeface(font);
                groupStudents.setTypeface(font);



                // Sends to the group currently selected in the spinner.
                groupStudents.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_label_editor, null);
                        // Resizes the window when the keyboard opens so the send and cancel
                        // buttons stay reachable.
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"font/arabic.ttf");

                        // Replaces the shared field, so validation and the group task read this
                        // sheet's box.
                        text = (EditText)sheetView.findViewById(R.id.msg);
                        TextView dialogTitle = (TextView)sheetView.findViewById(R.id.dialog_title);
                        dialogTitle.setText("إرسال رسالة إلى مجموعة الطلاب");
                        Button cancelButton = (Button)sheetView.findViewById(R.id.cancel);
                        Button sendButton = (Button)sheetView.findViewById(R.id.send);
                        text.setTypeface(type);
                        cancelButton.setTypeface(type);
                        sendButton.setTypeface(type);
                        dialogTitle.setTypeface(type);
                        sendButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty message keeps the sheet open with an error on the box;
                                // otherwise the task starts before the sheet closes. Its
                                // onPreExecute runs inside execute on this thread, so the text is
                                // read while the sheet is still shown.
                                boolean val = validation();
                                if(val) {
                                    new AsyncTaskRunner_student_grouplist().execute("");
                                    dialog.dismiss();
                                }
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(sheetView);
                        dialog.show();
                    }
                });











                // Sends to all students; the task needs no group, so the spinner selection does
                // not matter here.
                allStudents.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_label_editor, null);
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");

                        // Points the shared field at this sheet's box, which
                        // AsyncTaskRunner_msg_all_student reads.
                        text = (EditText) sheetView.findViewById(R.id.msg);
                        TextView dialogTitle = (TextView) sheetView.findViewById(R.id.dialog_title);
                        dialogTitle.setText("إرسال رسالة إلى جميع الطلاب");
                        Button cancelButton = (Button) sheetView.findViewById(R.id.cancel);
                        Button sendButton = (Button) sheetView.findViewById(R.id.send);
                        text.setTypeface(type);
                        dialogTitle.setTypeface(type);
                        cancelButton.setTypeface(type);
                        sendButton.setTypeface(type);
                        sendButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                boolean val = validation();
                                if(val) {
                                    new AsyncTaskRunner_msg_all_student().execute("");
                                    dialog.dismiss();
                                }
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(sheetView);
                        dialog.show();
                    }
                });
                // The chooser's buttons are wired before its view is set and the dialog is shown.
                alertDialog.setView(view);
                alertDialog.show();
            }
        });


        // The adapter wraps group_name itself; load_spinner fills that list on the UI thread and
        // notifies the adapter. Without a connection the list stays empty and nothing is selected.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, group_name);
        // Uses a one-line dropdown row while the closed spinner shows the simple spinner item.
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // attaching data adapter to spinner
        groupSpinner.setAdapter(adapter);
        groupSpinner.setSelection(0);
        // Every selection reloads the students: the position is stored as text and AsyncTaskRunner
        // parses it back to index group_id.
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The third group is stored as "2"; the task turns it back into index 2 with
                // Integer.parseInt.
                Login.setSharedPreferences(getActivity(),"spinner",position+"");
                new AsyncTaskRunner().execute("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns true only when the shared text box is non-empty; otherwise puts an error on it and
     * moves focus there. A message of only spaces passes, because only the length is checked.
     */
    public boolean validation(){
        boolean is_ok = true;


        String st = text.getText().toString();

        boolean check4 = isValidstring(st);
        if (!check4) {
            is_ok = false;
            text.setError("Field cannot be empty");
            text.requestFocus();
        }

        return is_ok;
    }

    /**
     * Null or length 0 gives false; " " gives true.
     */
    private boolean isValidstring(String str) {
        return str != null && str.length() > 0;
    }


    ///////////////////////////////////////////////////////////  LOAD GROUP SPINNER
    private void load_spinner(final FragmentActivity activity, String tokenId) {
        group_id.clear();
        group_name.clear();
        // Replacing the thread policy with a log-only one lets the blocking SOAP call below run on
        // the calling thread, a worker, without being stopped; violations are only written to the
        // log.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        // Uses the default service address unless the stored "BaseLink" value contains "prod", in
        // which case the MainWCFService address is used.
        String BaseURL = "https://webapps.portal.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        String SharedBaseLink = Login.SharedPreferencesContain(activity, "BaseLink");
        if (SharedBaseLink.contains("prod"))
            BaseURL = "https://webapps.portal.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        // Builds a SOAP 1.1 request for GetTeacherGroups; dotNet = true makes ksoap2 encode it the
        // way a .NET WCF service expects.
        final String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetTeacherGroups";
        final String OPERATION_NAME = "GetTeacherGroups";
        final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
        final String SOAP_ADDRESS = BaseURL;

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
        request.addProperty("tokenId", tokenId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        try {

            HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);

            // Blocks until the reply arrives and leaves it in envelope.bodyIn; a network or
            // parsing failure jumps to the outer catch.
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The groups are read into the spinner's lists on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the fragment has left its activity: nothing to show
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        // A null body leaves both lists empty, but the adapter is still notified.
                        SoapObject response = (SoapObject) envelope.bodyIn;

                        if (response != null) {
                            // Expects the reply's first property to hold the groups, with the id
                            // at property 1 and the name at property 2 of each; both are appended
                            // in the same step, so the lists stay aligned.
                            SoapObject groups = (SoapObject) response.getProperty(0);
                            String group_id_item = "";
                            String group_name_item = "";
                            for(int in = 0 ; in < groups.getPropertyCount(); in++){
                                final SoapObject group = (SoapObject) groups.getProperty(in);
                                group_id_item = group.getProperty(1).toString();
                                group_name_item = group.getProperty(2).toString();
                                group_id.add(group_id_item);
                                group_name.add(group_name_item);

                            }
                        }
                        ((ArrayAdapter) groupSpinner.getAdapter()).notifyDataSetChanged();
                    } catch (Exception ex) {
                        // A failure while parsing leaves the groups added before it in both lists.
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            // If the call fails nothing is posted to the UI thread, and the lists stay as cleared
            // at the start.
            ex.printStackTrace();
        }


    }
    ///////////////////////////////////////////////////////////  END LOAD GROUP SPINNER


    private void set_spinner(ArrayList<String> names, ArrayList<String> ids) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // attaching data adapter to spinner
        groupSpinner.setAdapter(adapter);


    }




    /**
     * Sets the count to the number of names and installs a new adapter over the four lists. The
     * adapter indexes device and civil id lists by name position, so they need at least as many
     * entries as names; load_students adds one to each list per student.
     */
    private void initViews(ArrayList<String> deviceIds, ArrayList<String> emails, ArrayList<String> names, ArrayList<String> civilIds){

        count.setText(names.size()+"");
        Student_adapter adapter = new Student_adapter(getActivity(),deviceIds,emails,names,civilIds);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

    }

    /**
     * One row per student name; rows whose device id is non-empty show a message icon, and tapping
     * them opens a sheet to message that student.
     */
    class Student_adapter extends RecyclerView.Adapter<Student_adapter.ViewHolder> {
        private Context context;
        ArrayList<String> name_list = new ArrayList<>();
        ArrayList<String> civil_id = new ArrayList<>();
        ArrayList<String> device_id = new ArrayList<>();
        ArrayList<String> email = new ArrayList<>();
        /**
         * Highest position bound so far, starting at -1, so rows animate only the first time they
         * appear while scrolling down.
         */
        int lastPosition = -1;

        public Student_adapter(Context context,ArrayList<String> device_id,ArrayList<String> email,ArrayList<String> name_list,ArrayList<String> civil_id){
            this.context = context;
            this.device_id = device_id;
            this.email = email;
            this.name_list = name_list;
            this.civil_id = civil_id;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.students_list,parent,false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Example: after rows 0 to 7 are bound, row 8 animates on its first bind, but
            // scrolling back to row 3 binds it again without animation.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
                holder.itemView.startAnimation(animation);
            }
            lastPosition = Math.max(lastPosition, position);

            // Loads the font from assets on every bind.
            Typeface font = Typeface.createFromAsset(context.getAssets(),"font/arabic.ttf");
            holder.st_name.setTypeface(font);
            holder.txt_civil_id.setTypeface(font);
            holder.two.setTypeface(font);
            holder.one.setTypeface(font);
            holder. st_name.setText(name_list.get(position));
            holder.txt_civil_id.setText(civil_id.get(position));
            // Shows a 1-based row number: position 0 shows "1".
            holder.button.setText((position+1)+"");


            try {
                // Shows the icon only for a non-empty device id; an index past the end of the list
                // throws and is ignored, leaving the icon as the layout defines it.
                String deviceId = device_id.get(position);
                if (deviceId.length() != 0) {
                    holder.msg_img.setVisibility(View.VISIBLE);
                }
            }catch (Exception ex){

            }

            // Tapping a row with an empty device id does nothing, and any exception raised while
            // building the sheet is ignored.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String deviceId = device_id.get(position);
                        if (deviceId.length() != 0) {
                            final BottomSheetDialog dialog = new BottomSheetDialog(context);
                            View sheetView = LayoutInflater.from(context).inflate(R.layout.alert_label_editor, null);
                            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");

                            final EditText text2 = (EditText) sheetView.findViewById(R.id.msg);
                            Button cancelButton = (Button) sheetView.findViewById(R.id.cancel);
                            TextView dialogTitle = (TextView) sheetView.findViewById(R.id.dialog_title);
                            Button sendButton = (Button) sheetView.findViewById(R.id.send);
                            text2.setTypeface(type);
                            cancelButton.setTypeface(type);
                            sendButton.setTypeface(type);
                            dialogTitle.setTypeface(type);

                            sendButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String msg = text2.getText().toString();

                                    // An empty message only shows a toast and keeps the sheet
                                    // open.
                                    if (msg.length() == 0) {
                                        Toast.makeText(context, "حقل النص لا يمكن أن يكون فارغا", Toast.LENGTH_LONG).show();

                                    } else {
                                        try {
                                            // Passes the recipient's device id and the message
                                            // through preferences; AsyncTaskRunner_student_msg
                                            // reads both in onPreExecute, which runs inside
                                            // execute, and clears them when it finishes.
                                            Login.setSharedPreferences(context, "device_ind_msg", device_id.get(position));
                                            Login.setSharedPreferences(context, "msg_send", msg);

                                            new AsyncTaskRunner_student_msg().execute("");

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // The sheet closes even if storing the values or starting
                                        // the task threw.
                                        dialog.dismiss();
                                    }
                                }
                            });

                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setContentView(sheetView);
                            dialog.show();

                        }
                    } catch (Exception ignored) {
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows the name list, so rows exist only for names.
            return name_list.size();
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Stops any entry animation still running when a row leaves the screen.
            holder.itemView.clearAnimation();

        }

        @Override
        public int getItemViewType(int position) {
            // Gives every position its own view type, so a holder is only reused for the same
            // position and a message icon made visible for one student never shows up on another's
            // row.
            return position;
        }

        /**
         * Looks up the row's views once when the holder is created; onBindViewHolder only fills
         * them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView st_name,txt_civil_id,two,one;
            Button button;
            ImageView msg_img;


            public ViewHolder(View itemView) {
                super(itemView);
                button = (Button) itemView.findViewById(R.id.button);
                st_name = (TextView) itemView.findViewById(R.id.st_name);
                txt_civil_id = (TextView) itemView.findViewById(R.id.txt_civil_id);
                two  = (TextView)itemView.findViewById(R.id.two);
                one = (TextView)itemView.findViewById(R.id.one);
                msg_img = (ImageView)itemView.findViewById(R.id.msg_img);

            }
        }
    }


    /**
     * Loads the students of the selected group. Each instance has its own four lists, so every run
     * starts from empty.
     */
    private class AsyncTaskRunner extends AsyncTask<String, Void, Void> {
        ArrayList<String> device_id = new ArrayList<>();
        ArrayList<String> email = new ArrayList<>();
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> civil_id = new ArrayList<>();
        private ProgressDialog pdia;

        @Override
        protected void onPreExecute() {
            // Shows a spinner-only progress dialog with a custom layout and a transparent
            // background; onPostExecute dismisses it.
            pdia = ProgressDialog.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pdia.show();

        }

        @Override
        protected Void doInBackground(String... arg0) {

            // Reads the position stored by onItemSelected; a selection only exists once
            // load_spinner has filled group_id, so the index is in range of the list it came from.
            String spinnerText = Login.SharedPreferencesContain(getActivity(),"spinner");
            int groupIndex = Integer.parseInt(spinnerText) ;
            String group_code = group_id.get(groupIndex) ;
            load_students(group_code);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the load, whatever its result; a failed or empty load
            // shows a count of 0 and an empty list.
            initViews(device_id,email,name,civil_id);
            pdia.dismiss();
            super.onPostExecute(aVoid);

            // With no students, "nostd" is set to 1 and a full-screen no-data dialog is built;
            // otherwise "nostd" is set to 0.
            if(name.size()==0){
                Login.setSharedPreferences(getActivity(),"nostd", Integer.toString(1));
                final Dialog dialog = new Dialog(getActivity());
                MyDialogFragment frag = new MyDialogFragment();

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.alertnodata, null);
                Button bt = (Button)view.findViewById(R.id.ok);
                TextView txt = (TextView) view.findViewById(R.id.tt);
                Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"font/arabic.ttf");
                txt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");

                bt.setTypeface(type);
                txt.setTypeface(type);
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                // Stretches the no-data dialog over the whole window, centred.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.setContentView(view);


                // The dialog is shown only when the stored "pos" value contains "2"; otherwise it
                // is built and discarded.
                String currentTab = Login.SharedPreferencesContain(getActivity(),"pos");
                if(currentTab.contains("2"))
                    dialog.show();
            }else{
                Login.setSharedPreferences(getActivity(),"nostd", Integer.toString(0));
            }
        }
        /**
         * Runs in doInBackground, so the blocking call is off the UI thread; it relaxes StrictMode
         * the same way load_spinner does and fills this task's lists.
         */
        private void load_students(String id) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
            StrictMode.setThreadPolicy(policy);

            // Same address choice as load_spinner: the MainWCFService address only when "BaseLink"
            // contains "prod".
            String BaseURL = "https://webapps.portal.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
            String SharedBaseLink = Login.SharedPreferencesContain(getActivity(), "BaseLink");
            if(SharedBaseLink.contains("prod"))
                BaseURL = "https://webapps.portal.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

            final String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetGroupStudents";
            final String OPERATION_NAME = "GetGroupStudents";
            final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
            final String SOAP_ADDRESS = BaseURL;

            SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
            // Sends the session token from the fragment field together with the selected group's
            // id.
            request.addProperty("tokenId", tokenId);
            request.addProperty("GroupId",id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            try {

                // Waits up to 60000 ms, that is one minute, for the service.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS,60000);

                androidHttpTransport.call(SOAP_ACTION, envelope);



                SoapObject response = (SoapObject) envelope.bodyIn;

                if (response != null) {
                    // Expects each student entry to carry the device id at property 1, the name at
                    // 3 and the civil id at 4.
                    SoapObject responseList = (SoapObject) response.getProperty(0);

                        for (int i = 0; i < responseList.getPropertyCount(); i++) {
                            String deviceId;
                            final SoapObject student = (SoapObject) responseList.getProperty(i);
                            // Starts from empty so a null device id still adds a value; a field
                            // that holds no value comes back from ksoap2 as the text "anyType{}",
                            // which is stored as empty below.
                            deviceId = "";
                            if(student.getProperty(1)!=null)
                                deviceId = student.getProperty(1).toString();

                            String studentName = student.getProperty(3).toString();
                            String civil = student.getProperty(4).toString();

                            // keep device ids aligned with names; empty means no device
                            if(!deviceId.equalsIgnoreCase("anyType{}") )
                                device_id.add(deviceId);
                            else
                                device_id.add("");

                            // Every student adds exactly one entry to each of the three lists,
                            // keeping positions aligned for the adapter.
                            name.add(studentName);
                            civil_id.add(civil);

                        }
                        // The connection is closed only after a reply was read.
                        androidHttpTransport.getServiceConnection().disconnect();



                }

            } catch (Exception ex) {
                // A failure partway leaves the students read so far, and onPostExecute still shows
                // them.
                ex.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Sends one student's message; the recipient and the text come from preferences written by the
     * row's send button.
     */
    private class AsyncTaskRunner_student_msg extends AsyncTask<String, Void, Void> {
        private ProgressDialog pdia;
        int a ;
        String tokenId,device_ind_msg,msg_send;
        Web_message web_message;
        boolean sent;
        @Override
        protected void onPreExecute() {
            pdia = ProgressDialog.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pdia.show();
            // Reads all inputs on the UI thread before the background step starts.
            tokenId = Login.SharedPreferencesContain(getActivity(), "tokenid");

            device_ind_msg = Login.SharedPreferencesContain(getActivity(), "device_ind_msg");
            msg_send = Login.SharedPreferencesContain(getActivity(), "msg_send");
            web_message = new Web_message();

        }

        @Override
        protected Void doInBackground(String... arg0) {
            // Stores the boolean returned by Web_message, which onPostExecute turns into a toast.
            sent = web_message.send_messsage(getActivity(), device_ind_msg, msg_send, tokenId);
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pdia.dismiss();
            // Clears both keys after sending so a later send cannot pick up this message.
            Login.setSharedPreferences(getActivity(),"device_ind_msg","");
            Login.setSharedPreferences(getActivity(),"msg_send","");
            // Shows a success message in Arabic when the send returned true, otherwise "No
            // Response".
            Toast.makeText(getActivity(),sent ? "تم إرسال الرسالة بنجاح" : "No Response",Toast.LENGTH_LONG).show();
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }


    }

    /**
     * Sends the typed message to the group selected in the spinner.
     */
    private class AsyncTaskRunner_student_grouplist extends AsyncTask<String, Void, Void> {
        private ProgressDialog pdia;
        String tokenId, str_msg;
        int groupIndex ;
        boolean sent;
        @Override
        protected void onPreExecute() {


            pdia = ProgressDialog.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pdia.show();

            // Captures the text and the stored position on the UI thread during execute, before
            // the send button closes the sheet.
            str_msg = text.getText().toString();
            tokenId = Login.SharedPreferencesContain(getActivity(), "tokenid");
            String spinnerText = Login.SharedPreferencesContain(getActivity(),"spinner");
            groupIndex = Integer.parseInt(spinnerText) ;



        }



        @Override
        protected Void doInBackground(String... arg0) {

            Web_message web = new Web_message();
            // Looks up the group id at the stored position and sends the message with the session
            // token.
            sent = web.send_student_grouplist(getActivity(),group_id.get(groupIndex),str_msg,tokenId);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pdia.dismiss();
            Toast.makeText(getActivity(),sent ? "تم إرسال الرسالة بنجاح" : "No Response",Toast.LENGTH_LONG).show();
            super.onPostExecute(aVoid);
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Sends the typed message to all students; no group is involved.
     */
    private class AsyncTaskRunner_msg_all_student extends AsyncTask<String, Void, Void> {
        private ProgressDialog pdia;
        String tokenId, str_msg;
        boolean sent;
        @Override
        protected void onPreExecute() {


            pdia = ProgressDialog.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pdia.show();

            // Captures the text during execute, while the all-students sheet is still open.
            str_msg = text.getText().toString();
            tokenId = Login.SharedPreferencesContain(getActivity(), "tokenid");



        }



        @Override
        protected Void doInBackground(String... arg0) {



            Web_message web_message = new Web_message();
            // Stores the boolean result for the toast in onPostExecute.
            sent = web_message.send_messsage_all_students(getActivity() ,str_msg,tokenId);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pdia.dismiss();
            Toast.makeText(getActivity(),sent ? "تم إرسال الرسالة بنجاح" : "No Response",Toast.LENGTH_LONG).show();
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


}
