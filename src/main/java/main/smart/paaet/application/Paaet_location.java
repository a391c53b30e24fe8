/*
 * Lists locations fetched as JSON from a web API and opens a map screen for the one the user taps.
 * onActivityCreated sets up the toolbar, the back key and a modal progress dialog, then calls
 * Load_location if a connection is present. Load_location sends a Volley GET. Its listener parses
 * the JSON array into Location_data objects, stores them in the location field and builds a
 * Location_adapter over them. The dialog is shown before the request and dismissed on every
 * response and error path. Tapping a row passes that entry's coordinates, title and address to
 * Map_location.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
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

public class Paaet_location extends Fragment {


    FloatingActionButton fab;
    /**
     * Replaced by a new list on each response and null until the first one arrives.
     */
    ArrayList<Location_data> location;
    /**
     * 10,000 ms, i.e. a 10 second timeout for the request.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 10000;
    /**
     * Static, so it is shared by all instances of this fragment; onActivityCreated replaces it
     * with a dialog bound to the current activity.
     */
    public static Dialog dialog_alret ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.paaet_location, container, false);
        overrideFonts(getActivity(), root);

        return root;
    }

    /**
     * Gives every TextView in the tree the bundled Arabic font; an exception at one view is
     * swallowed in that call, and its siblings are still visited.
     */
    private void overrideFonts(final Context context, View v) {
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
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up of the back key is consumed; it starts MainActivity and finishes
                // this activity.
                if( event.getAction() == KeyEvent.ACTION_UP ) {
                    // back key returns to the main screen
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Intent i = new Intent(getActivity(), MainActivity.class);
                        startActivity(i);
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        } );

        Toolbar toolbar = (Toolbar)getActivity(). findViewById(R.id.toolbar1);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The arrow pops the fragment back stack when it has entries; with none it does
                // nothing, unlike the back key above.
                int count = getFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        dialog_alret = new Dialog (getActivity());
        dialog_alret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps do not close it; only the Volley
        // callbacks dismiss it.
        dialog_alret.setCancelable(false);
        dialog_alret.setContentView(R.layout.dialog);

        // The transparent window background leaves only the dialog layout's own content visible.
        dialog_alret.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        fab = (FloatingActionButton)getActivity().findViewById(R.id.fab);

        boolean isInternetPresent = new ConnectionDetector ( getActivity ()).
                isConnectingToInternet ();
        // The dialog is created either way, but it is shown only if Load_location runs.
        if (isInternetPresent == true)
        {

            Load_location();

        } else {
            Intent i = new Intent ( getActivity (), NoNetwork.class );
            startActivity ( i );

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isInternetPresent = new ConnectionDetector ( getActivity ()).
                isConnectingToInternet ();
        if (isInternetPresent == false)
        {
            Intent i = new Intent ( getActivity (), NoNetwork.class );
            startActivity ( i );

        }
    }

    private void Load_location() {

        // Shown before the request is built so the user waits until a callback dismisses it.
        dialog_alret.show();
        StringRequest stringRequest =   new StringRequest(Request.Method.GET,
                "https://webapps.portal.example/mobile/api/locations", new Response.Listener<String>() {
            JSONArray jArr;
            @Override
            public void onResponse(String response) {
                try {

                    // Both the success and the catch branch dismiss the dialog, so it closes
                    // whichever way parsing goes.
                    jArr=new JSONArray(response);
                    dialog_alret.dismiss();
                } catch (JSONException e) {
                    dialog_alret.dismiss();
                    // a body that is no list counts as no locations
                    jArr = new JSONArray();
                }



                // Logs an empty message under the tag "status".
                Log.e("status","");
                try {
                    // A new list is made for each response. If an element is not a JSON object,
                    // the loop stops there and keeps only the entries before it, e.g. an array of
                    // three whose index 1 is a string leaves one location. setdata still runs
                    // after that.
                    location=new ArrayList<Location_data>();

                    for (int i = 0; i < jArr.length(); i++) {


                        location.add(new Location_data(jArr.getJSONObject(i)));

                    }

                } catch (JSONException e) {
                    dialog_alret.dismiss();
                }
                setdata();
            }

            // Builds a vertical list over location. Any exception, such as getActivity() being
            // null after the fragment was detached, is caught and only dismisses the dialog.
            public void setdata(){

                try {
                    RecyclerView recyclerView = (RecyclerView) getActivity().
                            findViewById(R.id.recycler_location);
                    recyclerView.setHasFixedSize(true);

                    LinearLayoutManager recyce_lay_Man = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(recyce_lay_Man);

                    Location_adapter data_adapter = new Location_adapter(getActivity(), location);
                    Log.e("eroor1", "tag");
                    recyclerView.setAdapter(data_adapter);


                } catch (Exception e) {
                    dialog_alret.dismiss();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows two toasts: the VolleyError text, then a fixed "error" message.
                dialog_alret.dismiss();
                Toast.makeText(getActivity(), error.toString(),
                        Toast.LENGTH_LONG).show();
                Toast.makeText(getActivity(), "error",
                        Toast.LENGTH_LONG).show();
            }

        }){
            // Returns an empty map. Volley reads getParams only for POST and PUT bodies, so this
            // GET adds nothing.
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }



        };

        // Add the request to the RequestQueue.

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        // A new RequestQueue is created for each load, and the request is queued on it; the retry
        // policy below is set only after this add.
        requestQueue.add(stringRequest);

        // Volley grows the timeout by the multiplier on each retry, but DEFAULT_MAX_RETRIES is 0:
        // the single attempt waits up to 10 s and there is no retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(

                MY_SOCKET_TIMEOUT_MS,

                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,

                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

}

    /**
     * Binds each Location_data to a row and makes the row open Map_location. It keeps the list
     * reference it is given, so a later response builds a new adapter rather than changing this
     * one.
     */
    private class Location_adapter extends RecyclerView.Adapter<Location_adapter.ViewHolder> {
        ViewHolder viewHolder1;
        View view1;
        ArrayList<String> pname;
        ArrayList<Integer> pimage;
        ArrayList<Location_data> locations;
        Context context;

        public Location_adapter(Context context, ArrayList<Location_data> locations) {
            this.context = context;

                // location is already assigned when setdata creates this adapter, so the list is
                // never null here.
                this.locations= locations;
        }

        @Override
        public Location_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            view1 = LayoutInflater.from(context).inflate(R.layout.loc_ad,parent,false);

            viewHolder1 = new ViewHolder(view1);
            return viewHolder1;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // The font is loaded from assets on every bind.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");

            holder.title.setTypeface(font);
            holder.adress.setTypeface(font);
            holder.title.setText(locations.get(position).getTitle());
            holder.adress.setText(locations.get(position).getAdress());
            // A new click listener is set on each bind, with the bound position captured, so the
            // extras come from the entry shown in that row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                        Intent i = new Intent(context, Map_location.class);

                        Bundle b = new Bundle();
                        // Values are passed as Location_data returns them, under the keys "lat",
                        // "long", "title" and "adress"; Map_location must read the same keys with
                        // the same spelling.
                        b.putString("lat", locations.get(position).getLatitude());
                        b.putString("long", locations.get(position).getLongitude());
                        b.putString("title", locations.get(position).getTitle());
                        b.putString("adress", locations.get(position).getAdress());
                        i.putExtras(b);
                        context.startActivity(i);


                }
            });

        }

        @Override
        public int getItemCount() {
            return locations.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title, adress;
            FloatingActionButton fab;
            public ImageView category_image;

            public ViewHolder(View view) {
                super(view);

                title = (TextView) view.findViewById(R.id.title);
                adress = (TextView) view.findViewById(R.id.adress);
                // The row's fab is looked up, but category_image is not and stays null.
                fab = (FloatingActionButton) view.findViewById(R.id.fab);
            }
        }
    }

}
