/*
 * Shows the user's archived PDF files in a list, filtered by a type chosen in a spinner, and opens
 * a tapped file in a preview screen. On start, a worker thread fetches the types over SOAP into
 * the parallel group_id/group_name lists behind the spinner. Each selection stores its position
 * under "spinner_pdf" and starts AsyncTaskRunner, which reads that position back, calls
 * GetPersonalArchiveFiles with the matching type id, and hands the resulting parallel lists to a
 * fresh ProfilePDF_adapter. Index 0 of both type lists is always the "all" entry with id "0".
 * Three further tasks send messages through Web_message and report the result in a toast.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProfilePDF extends Fragment {

    RecyclerView recyclerView;
    /**
     * group_id and group_name are parallel: spinner position i shows group_name[i] and selects
     * type id group_id[i]. Both are written by load_spinner and read on the UI thread and by the
     * tasks.
     */
    ArrayList<String> group_id = new ArrayList<String>();
    ArrayList<String> group_name = new ArrayList<String>();
    String tokenId;
    /**
     * Source of the message text read by validation and by the group and all-students message
     * tasks.
     */
    EditText text;
    ImageView group_msg;
    Spinner type_spinner;
    /**
     * Scroll tracking for the end-of-list check in onActivityCreated; previousTotal is the item
     * count seen when loading was last cleared.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;
    int previousTotal = 0;
    boolean loading = true;
    int visibleThreshold = 5;
    Button count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.profilepdf, container, false);

        // Applies the Arabic asset font to every TextView in the inflated tree before the view is
        // returned.
        overrideFonts(getActivity(), view);

        return view;

    }

    /**
     * Walks the tree depth-first: groups recurse into each child, and TextView leaves (Button and
     * EditText included, as subclasses) get the asset font. Each recursive call has its own catch,
     * so a failure such as a missing asset leaves that view with its default font and the walk
     * goes on.
     */
    private void overrideFonts(final Context context, final View v) {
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // These lookups search the whole activity's view tree, not just this fragment's view, and
        // return the first view with each id.
        count = (Button) getActivity().findViewById(R.id.pdfcount);
        group_msg = (ImageView) getActivity().findViewById(R.id.group_msg2);
        type_spinner = (Spinner) getActivity().findViewById(R.id.spinner_types);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.pdf_list);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        TextView back = (TextView) getActivity().findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops only when the back stack has an entry; with an empty stack the tap does
                // nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getFragmentManager().popBackStack();
            }
        });

        LinearLayout tr_back = (LinearLayout) getActivity().findViewById(R.id.tr_back);
        // The back row is shown only for the user type "Employee" (case-insensitive); any other
        // stored value hides it.
        String str_user_type = Login.SharedPreferencesContain(getActivity(), "user_type");
        if (str_user_type.equalsIgnoreCase("Employee")) {
            tr_back.setVisibility(View.VISIBLE);
        } else {
            tr_back.setVisibility(View.GONE);
        }
        // End-of-list check: loading is cleared once the item count grows past previousTotal, and
        // set again when the last visible item comes within visibleThreshold of the end. The
        // trigger only logs; nothing further is fetched.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // loading starts true, so the first scroll with any items just records the count
                // in previousTotal and clears it.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // the end of the list is within visibleThreshold items
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                    // Example: 20 items, 8 attached children, first visible at position 8 gives 20
                    // - 8 = 12 <= 8 + 5 = 13, so this runs and loading stays true until the count
                    // grows above 20.
                    Log.i("Yaeye!", "end called");

                    loading = true;
                }
            }
        });
        // Read once here; both load_spinner and load_students send this token.
        tokenId = Login.SharedPreferencesContain(getActivity(), "tokenid");

        // Seeds the "all" entry so the spinner has a position 0 before the types arrive;
        // load_spinner clears and re-adds it.
        group_id.add("0");
        group_name.add("--- الكل ---");

        // Without a connection the NoNetwork screen is started and neither the spinner nor the
        // file list is loaded.
        if (!new ConnectionDetector(getActivity()).isConnectingToInternet())
            startActivity(new Intent(getActivity(), NoNetwork.class));
        else {
            // Runs on a worker thread; the types it reads are added to the adapter's list on the UI
            // thread. Without a connection this whole block is skipped and the spinner gets no
            // adapter.
            final FragmentActivity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    load_spinner(activity, tokenId);
                }
            }).start();
            // ArrayAdapter keeps a reference to group_name rather than a copy, so rows appended by
            // load_spinner appear after its notifyDataSetChanged.
            ArrayAdapter<String> spinner_list_adapter = new ArrayAdapter<String>
                    (getActivity(), android.R.layout.simple_spinner_item, group_name);
            spinner_list_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            type_spinner.setAdapter(spinner_list_adapter);
            // The spinner reports this initial selection to the listener once laid out, which
            // starts the first load with type "0".
            type_spinner.setSelection(0);
            type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // The position is stored as text; AsyncTaskRunner and
                    // AsyncTaskRunner_student_grouplist parse it back as an index into group_id,
                    // so spinner positions and list indexes must stay aligned.
                    Login.setSharedPreferences(getActivity(), "spinner_pdf", position + "");
                    // Every selection starts a new task, and the list adapter is replaced when
                    // that task finishes.
                    new AsyncTaskRunner().execute("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume, so a connection lost while away opens the NoNetwork screen on
        // return.
        if (!new ConnectionDetector(getActivity()).isConnectingToInternet())
            startActivity(new Intent(getActivity(), NoNetwork.class));
    }

    /**
     * Sets an error on the text field and focuses it when it is empty, returning false; otherwise
     * returns true. Only the length is checked, so whitespace-only text passes.
     */
    public boolean validation() {
        boolean valid = true;

        if (!isValidstring(text.getText().toString())) {
            text.setError("Field cannot be empty");
            valid = false;
            text.requestFocus();
        }
        return valid;
    }

    private boolean isValidstring(String value) {
        // null and "" fail; " " has length 1 and passes.
        return value != null && value.length() > 0;
    }

    /**
     * Binds parallel lists by position: name_list sets the row count, and civil_id, date_list,
     * device_id and Pdf_File are read at the same index, so each needs at least as many entries.
     * load_students adds one entry to each of them per record, which keeps them aligned.
     */
    class ProfilePDF_adapter extends RecyclerView.Adapter<ProfilePDF_adapter.ViewHolder> {
        ArrayList<String> device_id = new ArrayList<String>();
        ArrayList<String> email = new ArrayList<String>();
        ArrayList<String> name_list = new ArrayList<String>();
        ArrayList<String> civil_id = new ArrayList<String>();
        ArrayList<byte[]> Pdf_File = new ArrayList<byte[]>();
        ArrayList<String> date_list = new ArrayList<String>();
        /**
         * Position bound most recently; a row animates in only when its position is above this,
         * that is, while binding moves down the list.
         */
        int lastPosition = -1;
        private Context context;

        public ProfilePDF_adapter(Context context, ArrayList<byte[]> Pdf_File, ArrayList<String> date_list,
                                  ArrayList<String> device_id, ArrayList<String> email, ArrayList<String> name_list,
                                  ArrayList<String> civil_id)
        {
            this.context = context;
            this.device_id = device_id;
            this.email = email;
            this.name_list = name_list;
            this.civil_id = civil_id;
            this.Pdf_File = Pdf_File;
            this.date_list = date_list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profilepdfcell, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
                holder.itemView.startAnimation(animation);
            }
            lastPosition = position;
            // The typeface is loaded from assets again on every bind.
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
            holder.st_name.setTypeface(custom_font);
            holder.txt_civil_id.setTypeface(custom_font);
            holder.two.setTypeface(custom_font);
            holder.one.setTypeface(custom_font);
            holder.st_name.setText(name_list.get(position));
            holder.txt_civil_id.setText(civil_id.get(position));
            holder.one.setText(date_list.get(position));
            // device_id has an entry for every name ("" when the record has none).
            try {
                // Only rows with a non-empty device id get msg_img shown; any exception here is
                // ignored so the rest of the row still binds.
                if (device_id.get(position).toString().length() != 0) {
                    holder.msg_img.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        String device1 = device_id.get(position).toString();
                        // A null entry means the record carried no file value that load_students
                        // could decode.
                        byte[] pdfFile = Pdf_File.get(position);

                        if (pdfFile == null)
                            Toast.makeText(getActivity(), "لا يوجد ملف للعرض", Toast.LENGTH_SHORT).show();
                        else {
                            // The file goes to the preview through the cache folder: a large file
                            // would not fit in the intent.
                            File file = new File(getActivity().getCacheDir(), "preview.pdf");
                            // Every tap overwrites the same preview.pdf, so the cache holds only
                            // the last opened file. A write failure lands in the empty catch
                            // below: nothing opens and no message is shown.
                            FileUtils.writeByteArrayToFile(file, pdfFile);
                            Intent intent = new Intent(getActivity(), PDFPreview.class);
                            Bundle bundle = new Bundle();
                            // PDFPreview receives the cached file's path, not the bytes, under the
                            // "picture" key.
                            bundle.putString("picture", file.getPath());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }


                    } catch (Exception e) {

                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from name_list alone.
            return name_list.size();
        }

        @Override
        public void onViewDetachedFromWindow(final ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Ends any running entry animation when the row leaves the window.
            holder.itemView.clearAnimation();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView reuses a holder only for the
            // same position and every new position inflates a fresh row.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            Button button;
            TextView st_name, txt_civil_id, one,two;
            ImageView msg_img;

            public ViewHolder(View itemView) {
                super(itemView);
                button = (Button) itemView.findViewById(R.id.button);
                st_name = (TextView) itemView.findViewById(R.id.st_name);
                txt_civil_id = (TextView) itemView.findViewById(R.id.txt_civil_id);
                two = (TextView) itemView.findViewById(R.id.two);
                one = (TextView) itemView.findViewById(R.id.one);
                msg_img = (ImageView) itemView.findViewById(R.id.msg_img);

            }
        }
    }

    /**
     * Loads the files for the selected type. onPreExecute shows a progress dialog and captures the
     * activity, doInBackground fills this task's own lists, and onPostExecute hands them to a new
     * adapter and decides on the no-data dialog. Each run starts with empty lists, so results from
     * different selections never mix.
     */
    private class AsyncTaskRunner extends AsyncTask<String, Void, Void> {
        private ProgressDialog pdia;
        FragmentActivity activity;
        ArrayList<String> device_id = new ArrayList<String>();
        ArrayList<String> email = new ArrayList<String>();
        ArrayList<String> name = new ArrayList<String>();
        ArrayList<String> civil_id = new ArrayList<String>();
        ArrayList<byte[]> Pdf_File = new ArrayList<byte[]>();
        ArrayList<String> date_list = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            // Shown as indeterminate, then its content is replaced by the custom dialog layout on
            // a transparent window.
            pdia = ProgressDialog.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pdia.show();
            // The activity is kept for the background step: by the time a queued task runs, the
            // fragment may have left it.
            activity = getActivity();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Relies on onItemSelected having written "spinner_pdf" before execute.
            String index = Login.SharedPreferencesContain(activity, "spinner_pdf");
            // Example: position 2 stored as "2" selects group_id[2], the id of the second type
            // returned by GetOrderTypes, since index 0 is the "all" entry.
            load_students(group_id.get(Integer.parseInt(index)));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs even when the request failed; the lists are then empty and the count shows 0.
            initViews(Pdf_File, date_list, device_id, email, name, civil_id);
            pdia.dismiss();
            // the fragment has left its activity: nothing more to show or store
            if (getActivity() == null) {
                return;
            }

            // An empty result stores nopdf = "1" and builds the no-data dialog, which is shown
            // only to an "Employee" user or when the stored "pos" contains "3". Any other result
            // stores nopdf = "0".
            if (Pdf_File.size() == 0) {
                Login.setSharedPreferences(getActivity(), "nopdf", Integer.toString(1));
                final Dialog dialog = new Dialog(getActivity());
                MyDialogFragment common_function = new MyDialogFragment();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogview = inflater.inflate(R.layout.alertnodata, null);
                Button ok = (Button) dialogview.findViewById(R.id.ok);
                TextView tt = (TextView) dialogview.findViewById(R.id.tt);
                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                ok.setTypeface(custom_font);
                tt.setTypeface(custom_font);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.setContentView(dialogview);
                String str_user_type = Login.SharedPreferencesContain(getActivity(), "user_type");
                if (str_user_type.equalsIgnoreCase("Employee")) {
                    dialog.show();
                } else if (Login.SharedPreferencesContain(getActivity(), "pos").contains("3")) {
                    dialog.show();
                }
            } else
                Login.setSharedPreferences(getActivity(), "nopdf", Integer.toString(0));


            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }


        /**
         * Calls the GetPersonalArchiveFiles SOAP operation with the token and type id, then
         * appends one entry per returned record to each list. The body's first property holds the
         * records; within a record, property 0 is the civil id, property 3 the date and property 6
         * the file. Property 1 supplies both the device id and the name. An exception is printed
         * and stops parsing, keeping the records already added.
         */
        private void load_students(String cate_id) {
            // Same log-only policy as in load_spinner, set here on the task's background thread.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            String base_link = "https://webapps.institute.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

            // A stored BaseLink containing "prod" switches to the MainWCFService endpoint; any
            // other value keeps the WCFService one.
            String link_address = Login.SharedPreferencesContain(activity, "BaseLink");
            if (link_address.contains("prod")) {
                base_link = "https://webapps.institute.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
            }
            String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetPersonalArchiveFiles";
            String NAMESPACE = "http://tempuri.org/";
            String METHOD_NAME = "GetPersonalArchiveFiles";
            // HttpTransportSE takes this in milliseconds, so the call waits up to 60 seconds.
            int TimeOut = 60000;

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("tokenId", tokenId);
            request.addProperty("type", cate_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // dotNet formats the request the way a .NET WCF service expects.
            envelope.dotNet = true;
            SoapObject response_ee;
            try {
                HttpTransportSE transport = new HttpTransportSE(base_link, TimeOut);
                transport.call(SOAP_ACTION, envelope);

                // If the body is a SoapFault, this cast throws; the catch below prints it and no
                // records are added.
                response_ee = (SoapObject) envelope.bodyIn;
                if (envelope.bodyIn instanceof SoapFault) {
                    SoapFault fault = (SoapFault) envelope.bodyIn;
                }
                if (response_ee != null) {
                    response_ee = (SoapObject) response_ee.getProperty(0);
                    for (int i = 0; i < response_ee.getPropertyCount(); i++) {
                        SoapObject file_record = (SoapObject) response_ee.getProperty(i);

                        String str_device_id = "";
                        if (file_record.getProperty(1) != null)
                            str_device_id = file_record.getProperty(1).toString();

                        // The name is read from property 1, the same value used for the device id.
                        String str_name = file_record.getProperty(1).toString();

                        String str_civil_id = file_record.getProperty(0).toString();

                        String str_Date_id = file_record.getProperty(3).toString();

                        Object property = file_record.getProperty(6);

                        String str_studentpdf = null;
                        // The file text is taken only from a SoapPrimitive or a String; any other
                        // value, or none, leaves it null.
                        if (property != null && property.getClass().equals(SoapPrimitive.class)) {
                            str_studentpdf = property.toString();


                        } else if (property != null && property instanceof String) {
                            str_studentpdf = property.toString();
                        }

                        // the file arrives Base64-encoded
                        byte pdfFile[] = null;
                        if (str_studentpdf != null) {
                            pdfFile = Base64.decode(str_studentpdf);
                        }

                        // ksoap2 renders an empty element as "anyType{}". Such a device id is kept
                        // as "", so device_id stays aligned with the other lists.
                        device_id.add(str_device_id.equalsIgnoreCase("anyType{}") ? "" : str_device_id);
                        name.add(str_name);
                        civil_id.add(str_civil_id);
                        // Records without a file store null here; tapping such a row shows a
                        // message instead of opening anything.
                        Pdf_File.add(pdfFile);
                        date_list.add(str_Date_id);

                    }
                    // The connection is disconnected only after a complete parse; on an exception
                    // this line is skipped.
                    transport.getServiceConnection().disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the order types with GetOrderTypes on the calling worker thread, then parses them on
     * the UI thread and appends them to group_id/group_name after the fixed "all" entry. Both
     * lists are cleared here, on the worker thread, before the request is sent.
     */
    private void load_spinner(final FragmentActivity activity, String tokenId) {
        group_id.clear();

        group_name.clear();
        group_id.add("0");
        group_name.add("--- الكل ---");
        // Replaces the worker thread's policy with log-only penalties, so its network calls are
        // logged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        // Same endpoint choice as load_students, but this transport uses ksoap2's default timeout.
        String base_link = "https://webapps.institute.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

        String link_address = Login.SharedPreferencesContain(activity, "BaseLink");
        if (link_address.contains("prod")) {
            base_link = "https://webapps.institute.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetOrderTypes";
        String NAMESPACE = "http://tempuri.org/";
        String METHOD_NAME = "GetOrderTypes";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("tokenId", tokenId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        try {
            HttpTransportSE transport = new HttpTransportSE(base_link);
            transport.call(SOAP_ACTION, envelope);
            // The types are added to the spinner's lists on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the fragment has left its activity: nothing to show
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        SoapObject response_ee;
                        // A SoapFault body makes this cast throw; the catch prints it and the
                        // spinner keeps only the "all" entry.
                        response_ee = (SoapObject) envelope.bodyIn;
                        if (envelope.bodyIn instanceof SoapFault) {
                            SoapFault fault = (SoapFault) envelope.bodyIn;
                        }
                        if (response_ee != null) {
                            SoapObject rss = (SoapObject) response_ee.getProperty(0);
                            response_ee = (SoapObject) response_ee.getProperty(0);
                            for (int i = 0; i < response_ee.getPropertyCount(); i++) {
                                SoapObject type_record = (SoapObject) response_ee.getProperty(i);

                                // In each type record, property 1 is the id later sent as "type"
                                // and property 0 the label shown. Example: the first record
                                // becomes position 1, so selecting it sends its property 1.
                                String str_group_id = type_record.getProperty(1).toString();
                                String str_group_name = type_record.getProperty(0).toString();
                                group_id.add(str_group_id);
                                group_name.add(str_group_name);

                            }
                        }
                        ((ArrayAdapter) type_spinner.getAdapter()).notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh spinner adapter over the given name list; it sets no selection or listener,
     * and group_id is not used.
     */
    private void set_spinner(ArrayList<String> group_name, ArrayList<String> group_id) {
        ArrayAdapter<String> spinner_list_adapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_spinner_item, group_name);
        spinner_list_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        type_spinner.setAdapter(spinner_list_adapter);

    }

    /**
     * Shows the record count on the count button and replaces the list's adapter with a new one
     * over these lists, which are passed as they are rather than copied.
     */
    private void initViews(ArrayList<byte[]> Pdf_File, ArrayList<String> date_list, ArrayList<String> device_id, ArrayList<String> email, ArrayList<String> name, ArrayList<String> civil_id) {
        count.setText(name.size() + "");
        ProfilePDF.ProfilePDF_adapter myRecylerViewAdapter = new ProfilePDF.ProfilePDF_adapter
                (getActivity(), Pdf_File, date_list, device_id, email, name, civil_id);
        myRecylerViewAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(myRecylerViewAdapter);
    }

    /**
     * Sends the text field's message to all students: the text and token are read on the UI thread
     * in onPreExecute, the Web_message call runs in the background, and its boolean result picks
     * the toast.
     */
    private class AsyncTaskRunner_msg_all_student extends AsyncTask<String, Void, Void> {

        String str_msg;
        String tokenId;
        private ProgressDialog pdia;
        boolean sent;

        @Override
        protected void onPreExecute() {
            pdia = ProgressDialog.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pdia.show();

            str_msg = text.getText().toString();
            tokenId = Login.SharedPreferencesContain(getActivity(), "tokenid");

        }

        @Override
        protected Void doInBackground(String... params) {
            sent = new Web_message().send_messsage_all_students(getActivity(), str_msg, tokenId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pdia.dismiss();
            // true shows the Arabic success text; false shows "No Response".
            Toast.makeText(getActivity(), sent ? "تم إرسال الرسالة بنجاح" : "No Response", Toast.LENGTH_LONG).show();
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Sends one message whose target and text were stored beforehand under "device_ind_msg" and
     * "msg_send". Both are reset to "" afterwards whatever the result, so a later run does not
     * resend them.
     */
    private class AsyncTaskRunner_student_msg extends AsyncTask<String,Void,Void> {
        String msg_send,tokenId,device_ind_msg;
        private ProgressDialog pdia;
        Web_message web_message;
        int index;
        boolean sent;
        @Override
        protected void onPreExecute() {
            pdia = ProgressDialog.show(getActivity(), null,null,true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pdia.show();
             tokenId=Login.SharedPreferencesContain(getActivity(),"tokenid");
             device_ind_msg= Login.SharedPreferencesContain(getActivity(),"device_ind_msg");
             msg_send= Login.SharedPreferencesContain(getActivity(),"msg_send");
              web_message=new Web_message();
        }
        @Override
        protected Void doInBackground(String... params) {
            // Values captured in onPreExecute are used here, so later changes to the stored prefs
            // do not affect this send.
            sent = web_message.send_messsage(getActivity(),device_ind_msg,msg_send,tokenId);
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            pdia.dismiss();
            Login.setSharedPreferences(getActivity(), "device_ind_msg", "");
            Login.setSharedPreferences(getActivity(), "msg_send", "");
            Toast.makeText(getActivity(), sent ? "تم إرسال الرسالة بنجاح" : "No Response",Toast.LENGTH_LONG).show();

            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }
    /**
     * Sends the text field's message to the type group selected in the spinner: the stored
     * "spinner_pdf" position is parsed in onPreExecute and used as an index into group_id in the
     * background.
     */
    private class AsyncTaskRunner_student_grouplist extends AsyncTask<String,Void,Void> {
        String str_msg,tokenId;
        private ProgressDialog pdia;
        int index;
        boolean sent;
        @Override
        protected void onPreExecute() {
            pdia = ProgressDialog.show(getActivity(), null,null,true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pdia.show();
            str_msg = text.getText().toString();
           tokenId=Login.SharedPreferencesContain(getActivity(),"tokenid");
            index=Integer.parseInt(Login.SharedPreferencesContain(getActivity(),"spinner_pdf"));
        }
        @Override
        protected Void doInBackground(String... params) {
            // Example: with "spinner_pdf" = "0" the id sent is "0", the "all" entry.
            sent = new Web_message().send_student_grouplist(getActivity(),group_id.get(index),str_msg,tokenId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pdia.dismiss();
            Toast.makeText(getActivity(), sent ? "تم إرسال الرسالة بنجاح" : "No Response",Toast.LENGTH_LONG).show();

            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }


}
