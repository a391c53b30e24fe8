/*
 * Loads announcements from a SOAP service with ksoap2 and shows them in a horizontal RecyclerView,
 * with a full-screen dialog when nothing came back. onActivityCreated starts a plain worker thread
 * that runs set_pressT. That method resets datafound, picks an endpoint from the stored BaseLink,
 * turns each child of the response into a title and a URL in two index-aligned lists, and posts
 * setadapterT to the UI thread. The worker then posts the datafound check, so on the main queue
 * the binding runs before the check. The inner AsyncTask performs the same request through its own
 * copies of these two steps, and overrideFonts applies the Arabic asset font to the TextViews of
 * the inflated layout.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AddsSliderFragment extends Fragment {

    private static final String TAG = "AddsSliderFragment";

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private static final int MY_SOCKET_TIMEOUT_MS = 10000;
    String unique_id;
    /**
     * Set by each load: true only when it returns at least one item.
     */
    boolean datafound = false;
    ArrayList title_list, url_list, announcementTitles, announcementUrls, url_adlist;
    private static TextView txt_fullnme, txt_civilid, txt_address, txt_gender,
            txt_nation, txt_email1, txt_phone1, txt_phone2, txt_phone3;

    private static String FullName, CivilId, Address, GenderType,
            Nationality, Email1, Phone1, Phone2, Phone3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.slideradds, container, false);

        overrideFonts(getActivity(), rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the instance retained, a configuration change keeps this object and its fields,
        // while onActivityCreated runs again for the new activity and starts another load.
        setRetainInstance(true);
        // The load runs on a worker thread. The datafound check below runs on the UI thread once
        // it is done, so it sees this load's result.
        final FragmentActivity activity = getActivity();
        // Network I/O is kept off the main thread; no reference to the thread is kept, so a
        // started load runs until set_pressT returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker until the request returns or fails; set_pressT catches
                // failures of the request itself, so a network error still reaches the check
                // below.
                set_pressT(activity, "");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the screen is no longer shown: nothing to show
                        if (!isAdded()) {
                            return;
                        }
                        // Examples: a response with three announcements sets datafound and no
                        // dialog appears; an empty list, a null response or a thrown error leaves
                        // it false, so the dialog follows the empty list, the toast or nothing
                        // visible.
                        if (!datafound) {
                            final Dialog dialog = new Dialog(getActivity());
                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                            View cntView = inflater.inflate(R.layout.alertnodata, null);
                            Button ok = (Button) cntView.findViewById(R.id.ok);
                            TextView tt = (TextView) cntView.findViewById(R.id.tt);
                            // The font is loaded from the app's assets each time the dialog is
                            // built.
                            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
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
                            // Laid out over the whole screen and centred; the OK handler above
                            // dismisses it.
                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            dialog.setContentView(cntView);
                            dialog.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches announcements and binds them to recy_home_press. context gives the stored BaseLink
     * and shows the list and the "No Response" toast on the UI thread.
     */
    private void set_pressT(final FragmentActivity context, String news) {
        // Reset first so a failed request, which skips the assignment below, reports no data
        // instead of the previous load's result.
        datafound = false;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
        // The policy logs violations instead of throwing; it applies to the worker thread.
        StrictMode.setThreadPolicy(policy);
        // Default endpoint; the one under the MainWCFService path is used when the stored BaseLink
        // contains "prod" anywhere, so a value holding "production" also matches.
        String URL = "https://webapps.portal.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        String sharedvalue = Login.SharedPreferencesContain(context, "BaseLink");
        if (sharedvalue.contains("prod")) {
            URL = "https://webapps.portal.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        final String NAMESPACE = "http://tempuri.org/";
        final String METHOD_NAME = "GetPaaetAnnouncement";
        String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetPaaetAnnouncement";
        // The request carries no parameters: the operation is called by its name and SOAP action
        // only.
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        // Makes ksoap2 encode the envelope in the form that .NET services such as this WCF
        // endpoint expect.
        envelope.dotNet = true;
        try {
            new HttpTransportSE(URL).call(SOAP_ACTION, envelope);
            // Any body that is not a SoapObject makes this cast throw, which ends in the catch
            // with datafound still false.
            SoapObject response = (SoapObject) envelope.bodyIn;
            if (response != null) {
                // New list objects are assigned to the fields instead of clearing the old ones, so
                // an adapter built from an earlier load keeps its own lists.
                announcementTitles = new ArrayList<String>();
                announcementUrls = new ArrayList<String>();
                // The first property is taken as the container; each of its children is one
                // announcement with Desc and Url entries.
                SoapObject announcements = (SoapObject) response.getProperty(0);

                for (int i = 0; i < announcements.getPropertyCount(); i++) {
                    SoapObject announcement = (SoapObject) announcements
                            .getProperty(i);
                    // A child missing Desc or Url throws here, so neither the adapter nor
                    // datafound is updated for this load.
                    String Title = announcement.getProperty("Desc")
                            .toString();
                    String link = announcement.getProperty("Url")
                            .toString();
                    announcementTitles.add(Title);
                    announcementUrls.add(link);
                }

                // Both lists grow together, so their sizes match; e.g. two children give two
                // titles, two URLs and datafound true.
                if(announcementUrls.size()>0){
                    datafound = true;
                }
                System.out.print(announcementTitles);
                // Views can only be touched on the UI thread; the fields are read when this runs,
                // and isAdded skips binding once the fragment has been removed.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            setadapterT(announcementTitles, announcementUrls);
                        }
                    }
                });
            } else {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // datafound stays false on this path, so the no-data dialog follows this
                        // toast.
                        Toast.makeText(context, "No Response", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            // Failures are only logged; the method returns normally, so the caller's check then
            // reports no data.
            e.printStackTrace();
        }
    }

    /**
     * Must run on the UI thread; the list is looked up in the activity's view hierarchy, so
     * recy_home_press must be present there, and each call installs a fresh horizontal layout
     * manager and adapter.
     */
    private void setadapterT(ArrayList titles, ArrayList urls) {
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.recy_home_press);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.Adapter adapter = new Announcmnt_adapter(getActivity(), titles,
                urls);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Walks the tree depth first and sets the asset font on each TextView, which includes
     * subclasses such as Button. An exception such as a missing asset is swallowed in the call for
     * that one view, so the walk carries on with its siblings.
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

    /**
     * Same announcement request as set_pressT, run as an AsyncTask behind a transparent progress
     * dialog; set_press stores the lists in the outer fields and binds them without touching
     * datafound.
     */
    private class LongOperation_Add_home extends AsyncTask<String, Void, Void> {
        private ProgressDialog pdia;
        RecyclerView recyclerView;

        @Override
        protected void onPreExecute() {
            // The dialog is shown first and its content is then replaced with R.layout.dialog; the
            // transparent window background leaves only that layout visible.
            pdia = ProgressDialog.show(getActivity(), null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pdia.show();
            // Gives recy_home_news a horizontal layout before the background step starts.
            recyclerView = (RecyclerView) getActivity().findViewById(R.id.recy_home_news);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

        @Override
        protected Void doInBackground(String... params) {
            pdia.show();
            set_press(getActivity(), "");
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);
            // Dismissed whether or not the request succeeded, since set_press catches its own
            // failures.
            pdia.dismiss();
        }

        @Override
        protected void onProgressUpdate(final Void... values) {
        }

        /**
         * Mirrors set_pressT step by step: endpoint chosen from the BaseLink preference, lists
         * rebuilt from each response child.
         */
        private void set_press(FragmentActivity context, String news) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
            StrictMode.setThreadPolicy(policy);
            String URL = "https://webapps.portal.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
            String sharedvalue = Login.SharedPreferencesContain(getActivity(), "BaseLink");
            if (sharedvalue.contains("prod")) {
                URL = "https://webapps.portal.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
            }

            final String NAMESPACE = "http://tempuri.org/";
            final String METHOD_NAME = "GetPaaetAnnouncement";
            String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetPaaetAnnouncement";
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.setOutputSoapObject(Request);
            envelope.dotNet = true;
            try {
                new HttpTransportSE(URL).call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response != null) {
                    announcementTitles = new ArrayList<String>();
                    announcementUrls = new ArrayList<String>();
                    SoapObject announcements = (SoapObject) response.getProperty(0);

                    for (int i = 0; i < announcements.getPropertyCount(); i++) {
                        SoapObject announcement = (SoapObject) announcements
                                .getProperty(i);
                        String Title = announcement.getProperty("Desc")
                                .toString();
                        String link = announcement.getProperty("Url")
                                .toString();
                        announcementTitles.add(Title);
                        announcementUrls.add(link);
                    }

                    System.out.print(announcementTitles);
                    setadapter(announcementTitles, announcementUrls);
                } else {
                    Toast.makeText(context, "No Response", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void setadapter(ArrayList titles, ArrayList urls) {
            RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.recy_home_press);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            RecyclerView.Adapter adapter = new Announcmnt_adapter(getActivity(), titles,
                    urls);
            recyclerView.setAdapter(adapter);
        }
    }
}
