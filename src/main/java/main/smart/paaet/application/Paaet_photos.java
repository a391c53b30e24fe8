/*
 * Loads the college's photo list from the SOAP service on a background thread and shows it as a
 * two-column grid. onActivityCreated enables the drawer and starts LongOperation_photos. Its
 * doInBackground fills title_list through loadItems and builds one ImageModel per URL into data,
 * and onPostExecute hands both to GalleryAdapter on the main thread. loadItems also serves
 * Paaet_videos with another operation name, so both screens rely on the same reply shape: a list
 * of items, each with Url and Title.
 */
package main.smart.paaet.application;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The college's photos: GetPaaetPhotos gives a list of items (Url, Title), shown as a grid with
 * GalleryAdapter.
 */
public class Paaet_photos extends Fragment {

    /**
     * One ImageModel per photo URL, in the same order as title_list, so grid position i pairs
     * data's entry i with title i.
     */
    ArrayList<ImageModel> data;
    ArrayList<String> title_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paaet_photos, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);
        new LongOperation_photos().execute();
    }

    private class LongOperation_photos extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            ArrayList<String> url_list = new ArrayList<>();
            // A new list is created on each run, so a second load never appends to the titles of
            // an earlier one.
            title_list = new ArrayList<>();
            // On false, data keeps whatever it held before and onPostExecute only shows a toast.
            // title_list may already hold the items read before the failure.
            if (!loadItems(getActivity(), "GetPaaetPhotos", url_list, title_list)) {
                return false;
            }
            data = new ArrayList<>();
            for (String url : url_list) {
                ImageModel image = new ImageModel();
                image.setUrl(url);
                data.add(image);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // The fragment may have been detached while the call ran, and then there is no
            // activity to show a toast or a grid in.
            if (getActivity() == null) {
                return;
            }
            if (!ok) {
                Toast.makeText(getActivity(), "No Response", Toast.LENGTH_LONG).show();
                return;
            }
            RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_photos);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerView.setAdapter(new GalleryAdapter(getActivity(), data, title_list));
        }
    }

    /**
     * Calls op (GetPaaetPhotos or GetPaaetVideos), whose answer is a list of items (Url, Title),
     * and fills the two parallel lists; false when the call fails.
     */
    static boolean loadItems(Context context, String op, ArrayList<String> url_list, ArrayList<String> title_list) {
        String URL = "https://webapps.service.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        // A BaseLink preference containing "prod" switches to the second service path; any other
        // value keeps the first.
        if (Login.SharedPreferencesContain(context, "BaseLink").contains("prod")) {
            URL = "https://webapps.service.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
        }
        SoapObject Request = new SoapObject("http://tempuri.org/", op);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        // The service is a WCF one, so the envelope is built in ksoap2's .NET mode.
        envelope.dotNet = true;
        try {
            // The SOAPAction is the namespace, then the interface name, then op. For op
            // GetPaaetPhotos it ends in IWcfMobileApplication/GetPaaetPhotos.
            new HttpTransportSE(URL).call("http://tempuri.org/IWcfMobileApplication/" + op, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            // The reply body's first property is the item list. Each child's Url and Title are
            // added at the same index of the two lists, which keeps them parallel. An empty list
            // returns true with nothing added.
            SoapObject items = (SoapObject) response.getProperty(0);
            for (int i = 0; i < items.getPropertyCount(); i++) {
                SoapObject item = (SoapObject) items.getProperty(i);
                url_list.add(item.getProperty("Url").toString());
                title_list.add(item.getProperty("Title").toString());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
