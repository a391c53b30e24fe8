/*
 * Loads the college's video entries in the background through Paaet_photos.loadItems with
 * GetPaaetVideos, and lists them in one column with Press_adapter. onActivityCreated enables the
 * drawer and starts LongOperation_videos. doInBackground fills the two parallel fields, and
 * onPostExecute either builds the list on the main thread or shows a "No Response" toast.
 */
package main.smart.paaet.application;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The college's videos: GetPaaetVideos gives a list of items (Url of the picture, Title), shown
 * with Press_adapter.
 */
public class Paaet_videos extends Fragment {

    ArrayList<String> url_list;
    ArrayList<String> title_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paaet_videos, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);
        new LongOperation_videos().execute();
    }

    private class LongOperation_videos extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Fresh lists are created on every run, so results never mix with an earlier load. The
            // lists are only read in onPostExecute, after doInBackground has returned.
            url_list = new ArrayList<>();
            title_list = new ArrayList<>();
            return Paaet_photos.loadItems(getActivity(), "GetPaaetVideos", url_list, title_list);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // All UI work is skipped when the fragment lost its activity during the call, since
            // there is nothing left to draw into.
            if (getActivity() == null) {
                return;
            }
            if (!ok) {
                Toast.makeText(getActivity(), "No Response", Toast.LENGTH_LONG).show();
                return;
            }
            RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_videos);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(new Press_adapter(getActivity(), url_list, title_list));
        }
    }
}
