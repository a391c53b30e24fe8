/*
 * Shows a searchable contact directory inside a navigation-drawer screen. onActivityCreated wires
 * the back key, builds a non-cancelable loading dialog and checks connectivity. When online, it
 * fetches the directory as a JSON array with Volley; the response fills contact_data_list and
 * binds a Contactlistadapter to the activity's RecyclerView. Typing in the search field rebuilds
 * the shown rows from contact_data_list through the inner Contactlistadapter1. The dialog must
 * exist before LoadcontactData runs, because that method shows it at once and both response
 * listeners dismiss it.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactList_nav extends Fragment {
    /**
     * Full directory from the last parse. onResponse replaces the whole list object, and the
     * search filter reads this field anew on each keystroke, so it always filters the latest load.
     */
    ArrayList<ContactData> contact_data_list = new ArrayList<ContactData>();
    RecyclerView recyclerView;
    /**
     * Loading dialog shared by LoadcontactData and its two listeners. It is created in
     * onActivityCreated before any load starts.
     */
    Dialog dialog_alret;
    EditText search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.contact_list, container, false);
        // Applies the bundled font to every text view in the inflated tree before the view is
        // returned.
        overrideFonts(getActivity(), view);
        return view;
    }

    /**
     * Walks the view tree depth first: a ViewGroup recurses into each child, and any TextView leaf
     * gets a Typeface read from assets. Button and EditText count as leaves because they are
     * TextView subclasses. Each call has its own catch, so a failure on one leaf is swallowed
     * there and its siblings are still processed. A new Typeface is created for every text view.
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
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(),"font/arabic.ttf"));

            }
        } catch (Exception e) {
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement DrawerLocker; any other activity makes this cast throw
        // ClassCastException.
        DrawerLocker drawerLocker = (DrawerLocker) getActivity();
        drawerLocker.setDrawerEnabled(true);


        // Looked up through the activity, so the id is resolved across the whole activity
        // hierarchy, which contains this fragment's view once it is attached.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recycler_news);


        // The fragment view must be focusable and focused to receive key events; without these two
        // calls the back handler below would never run.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on ACTION_UP, so one press fires once. The back key starts
                // MainActivity and finishes the hosting activity, and returning true stops the
                // default back handling. Other keys return false and pass through.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        Intent homact = new Intent(getActivity(), MainActivity.class);
                        startActivity(homact);
                        getActivity().finish();
                        return true;
                    } else {

                        return false;
                    }

                } else {
                    return false;
                }
            }
        });


        dialog_alret = new Dialog(getActivity());

        dialog_alret.requestWindowFeature(dialog_alret.getWindow().FEATURE_NO_TITLE);
        // Non-cancelable, so back or an outside touch cannot close it; only the dismiss calls in
        // the response and error listeners do.
        dialog_alret.setCancelable(false);
        dialog_alret.setContentView(R.layout.dialog);

        // A transparent window background lets the custom dialog layout show without the default
        // frame.
        dialog_alret.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ConnectionDetector conn = new ConnectionDetector(getActivity());
        Boolean isInternetPresent = conn.isConnectingToInternet();

        // When offline, NoNetwork is started and no load happens. contact_data_list keeps its
        // current contents, which is empty on a first start, so the search finds nothing.
        if (isInternetPresent != true) {

            Intent abc = new Intent(getActivity(), NoNetwork.class);
            startActivity(abc);

        } else {
            LoadcontactData();
        }
        // The search field must be looked up before addTextListener runs, because that method
        // attaches to it directly.
        search = (EditText) getActivity().findViewById(R.id.search);
        addTextListener();
    }

@Override
    public void onResume() {
        super.onResume();
        // Rechecks connectivity on every resume and opens NoNetwork when offline. It does not
        // start a reload when the connection returns.
        ConnectionDetector conn = new ConnectionDetector(getActivity());
        Boolean isInternetPresent = conn.isConnectingToInternet();

        if (isInternetPresent != true) {

            Intent abc = new Intent(getActivity(), NoNetwork.class);
            startActivity(abc);

        }
    }
    private void addTextListener() {

        search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            // Rebuilds the shown list on every keystroke from contact_data_list. Query and NAME are
            // lowercased before a plain substring test, and an empty query matches every
            // entry. The four lists are parallel and must grow together, because
            // Contactlistadapter1 reads all of them at the same index.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String query = s.toString().toLowerCase();
                ArrayList<String> names =new ArrayList<String>();
                ArrayList<String> phone =new ArrayList<String>();
                ArrayList<String> location =new ArrayList<String>();
                ArrayList<String> fax =new ArrayList<String>();

                // contact_data_list is filled only in onResponse; until a load has completed the
                // filter finds nothing.
                for (int i = 0; i < contact_data_list.size(); i++) {
                    // Example: the query "AB" becomes "ab", so a NAME of "Kabir" matches because
                    // "kabir" contains "ab".
                    if(contact_data_list.get(i).getNAME().toLowerCase().contains(query)) {
                        names.add(contact_data_list.get(i).getNAME());
                        phone.add(contact_data_list.get(i).getTEL1());
                        location.add(contact_data_list.get(i).getLOCATION());
                        fax.add(contact_data_list.get(i).getFAX());
                    }
                }

                // A fresh layout manager and Contactlistadapter1 replace whatever adapter was set
                // before, including the full-list Contactlistadapter from setdata. Clearing the
                // field shows every entry again, but through this adapter, which fills only name,
                // location, phone and fax.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                Contactlistadapter1 adapter_f = new Contactlistadapter1(getActivity(),names,phone,location,fax);
                recyclerView.setAdapter(adapter_f);
                adapter_f.notifyDataSetChanged();

            }
        });

    }


    /**
     * Initial per-attempt timeout in milliseconds (10 seconds), passed to DefaultRetryPolicy
     * together with Volley's default retry count and backoff multiplier.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 10000;

    /**
     * Shows the loading dialog, then sends one GET for the directory. Both listeners run on the
     * main thread and dismiss the dialog. Success parses the body and binds the list; failure
     * shows a toast and leaves the current list and adapter unchanged.
     */
    public void LoadcontactData () {


        dialog_alret.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://webapps.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc/json/GetDirectory?format=1",
                new Response.Listener<String>() {

                    JSONArray obj;

                    @Override
                    public void onResponse(String response) {
                        try {
                            obj = new JSONArray(response);

                            dialog_alret.dismiss();
                        } catch (JSONException e) {
                            // a body that is no list counts as an empty directory
                            dialog_alret.dismiss();
                            obj = new JSONArray();
                        }
                        Log.e("status", "");
                        try {
                            // Parse each entry into contact_data_list
                            contact_data_list = new ArrayList<ContactData>();
                            // If entry i is not a JSON object, the catch below ends the loop
                            // early, and entries 0 to i-1 stay in the list.
                            for (int i = 0; i < obj.length(); i++) {

                                JSONObject contactJson=obj.getJSONObject(i);
                                contact_data_list.add(new ContactData(contactJson));
                            }
                        } catch (JSONException e1) {

                        }
                        // An empty result, from an empty array, a non-array body or a first entry
                        // that is not an object, opens a full-screen notice. This local dialog
                        // shadows the loading-dialog field and closes only from its OK button.
                        if(contact_data_list.size()==0){
                            final Dialog dialog_alret = new Dialog(getActivity());
                            View layout =LayoutInflater.from(getActivity()).inflate(R.layout.alertnodata, null);
                            Button ok=(Button)layout.findViewById(R.id.ok);
                            TextView message=(TextView)layout.findViewById(R.id.tt);
                            Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"font/arabic.ttf");
                            message.setText("عغوا .. لا توجد بيانات في الوقت الحالي ");

                            ok.setTypeface(font);
                            message.setTypeface(font);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog_alret.dismiss();

                                }
                            });
                            Window window = dialog_alret.getWindow();
                            window.setGravity(Gravity.CENTER);
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            dialog_alret.setContentView(layout);
                            dialog_alret.show();
                        }
                        // Runs even when the list is empty, so the RecyclerView always gets a new
                        // adapter for the latest result.
                        setdata();
                    }
                    // Binds the full list with a new layout manager and a new adapter each time.
                    // The adapter receives the same list object that contact_data_list refers to.
                    public void setdata() {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(layoutManager);
                        Contactlistadapter adapter_f = new Contactlistadapter(getActivity(),contact_data_list);
                        recyclerView.setAdapter(adapter_f);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog_alret.dismiss();
                        Toast.makeText(getActivity(), "No response", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Volley.newRequestQueue builds and starts a new queue for each load.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Adapter for search results, with one row per index across four parallel string lists. The
     * row count comes from names, so the other three lists must be at least as long.
     */
    private class Contactlistadapter1 extends RecyclerView.Adapter<Contactlistadapter1.ViewHolder> {
        Context context;
        /**
         * These empty defaults are replaced by the constructor, which stores the caller's lists
         * directly.
         */
        ArrayList<String> names=new ArrayList<>();
        ArrayList<String> phones=new ArrayList<>();
        ArrayList<String> locations=new ArrayList<>();
        ArrayList<String> faxes=new ArrayList<>();

        public Contactlistadapter1(Context context, ArrayList<String> names, ArrayList<String> phones, ArrayList<String> locations,ArrayList<String> faxes) {

            this.context = context;
            this.names = names;
            this.phones = phones;
            this.locations = locations;
            this.faxes = faxes;

        }

        /**
         * Caches the four text views of one contact_itemlist row, so binding does not look them up
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView location;
            public TextView name;
            public TextView fax;
            public TextView phoneno;

            public ViewHolder(View v) {
                super(v);
                name = (TextView) v.findViewById(R.id.txt_name);
                location = (TextView) v.findViewById(R.id.txt_location);
                phoneno= (TextView) v.findViewById(R.id.txt_phneno);
                fax= (TextView) v.findViewById(R.id.txt_fax);

            }
        }


        @Override
        public Contactlistadapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.contact_itemlist, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final Contactlistadapter1.ViewHolder holder, final int position) {

            // All four lists are read at the same index. A phone, location or fax list shorter
            // than names would throw IndexOutOfBoundsException here.
            holder.name.setText(names.get(position));
            holder.location.setText(locations.get(position));
            holder.phoneno.setText(phones.get(position));
            holder.fax.setText(faxes.get(position));
        }

        @Override
        public int getItemCount() {
            return names.size();
        }



    }

}
