/*
 * Fetches a JSON news list over HTTP with Volley and shows it as a horizontal row of cards, each
 * with a title and an image. A tap on a card opens that item's article HTML in a FinestWebView.
 * onActivityCreated shows a progress dialog, queues the request through getnewsT, and then
 * attaches a horizontal layout manager to the RecyclerView. Volley delivers the response on the
 * main thread after that method returns, so onResponse finds recyclerView already set. It parses
 * each element into NewsSlidData, installs a NewsSlider_adapter and dismisses the dialog; a failed
 * request dismisses the dialog and shows a toast instead.
 */
package main.smart.paaet.application;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.Glide;
import com.thefinestartist.finestwebview.FinestWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import main.smart.paaet.application.DataModel.NewsSlidData;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsSliderFragment extends Fragment {

    private static final String TAG = New_THome.class.getSimpleName();
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    RecyclerView recyclerView;
    String calender_link;
    String admistn_link;
    /**
     * Socket timeout handed to the retry policy in getnewsT: 10000 ms, that is 10 s.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 10000;
    String unique_id;
    /**
     * Rebuilt on every response and handed to the adapter, which reads it directly rather than
     * keeping a copy.
     */
    ArrayList<NewsSlidData> news_data_list;
    private ProgressDialog pdia;

    public NewsSliderFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.slidernews, container, false);
        overrideFonts(getActivity(),rootView);

        return rootView;
    }
    /**
     * Binds NewsSlidData items to news_item rows, reading the list passed to its constructor on
     * every bind. getItemCount reads the same list, so the list must be non-null before the
     * adapter is attached; onResponse always builds one.
     */
    private class NewsSlider_adapter extends RecyclerView.Adapter<NewsSlider_adapter.ViewHolder>
    {

        Context context;
        View view1;
        ViewHolder viewHolder1;
        ArrayList<NewsSlidData> news_items;
        ArrayList<String> ShortNames;
        ArrayList<String> StartTimes;
        ArrayList<String> Rooms;

        public NewsSlider_adapter(Context context, ArrayList<NewsSlidData> news_items){
            this.context = context;
            this.news_items = news_items;
        }

        @Override
        public NewsSlider_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // view1 and viewHolder1 keep only the most recently created row.
            view1 = LayoutInflater.from(context).inflate(R.layout.news_item, parent, false);
            viewHolder1 = new NewsSlider_adapter.ViewHolder(view1);

            return viewHolder1;
        }

        @Override
        public void onBindViewHolder(NewsSlider_adapter.ViewHolder holder, final int position)
        {
            // The typeface is built from the asset on every bind. The article view exists in the
            // shared news_item layout but stays hidden here, so the card shows only the title and
            // the image.
            Typeface tf= Typeface.createFromAsset(context.getAssets(),"font/arabic.ttf");
            holder.news_title.setTypeface(tf);
            holder.news_article.setTypeface(tf);
            holder.news_article.setVisibility(View.GONE);

            String data=news_items.get(position).getTitle();
            holder.news_title.setText(data);

            // The photo is loaded resized to 200 by 200, with ic_log shown until it arrives.
            Glide.with(context).load(news_items.get(position).getPhoto())
                    .override(200,200)
                    .placeholder(R.drawable.ic_log)
                    .into(holder.news_grid_img);

            // position is captured as final for the click. The article is read from news_items at
            // click time, not at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The article string is loaded as HTML content with type text/html and UTF-8
                    // encoding, not as a URL. The back icon is shown and the menu icon hidden.
                    String html=news_items.get(position).getArticle();
                    new FinestWebView.Builder(context).theme(R.style.FinestWebViewTheme)
                            .titleDefault("")
                            .showUrl(false)
                            .statusBarColorRes(R.color.colorPrimary)
                            .toolbarColorRes(R.color.colorPrimary)
                            .titleColorRes(R.color.finestWhite)
                            .urlColorRes(R.color.colorPrimary)
                            .iconDefaultColorRes(R.color.finestWhite)
                            .progressBarColorRes(R.color.finestWhite)
                            .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                            .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                            .stringResCopiedToClipboard(R.string.copied_to_clipboard)
                            .showSwipeRefreshLayout(true)
                            .swipeRefreshColorRes(R.color.colorPrimary)
                            .showIconBack(true)
                            .showIconMenu(false)
                            .dividerHeight(0)
                            .gradientDivider(false)
                            .setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down)
                            .load(html , "text/html; charset=utf-8", "utf-8")
                    ;

                }
            });
        }

        @Override
        public int getItemCount() {
            return news_items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView news_title,news_article;
            public ImageView news_grid_img;


            public ViewHolder(View v) {
                super(v);

                news_title = (TextView)v.findViewById(R.id.news_title);
                news_grid_img = (ImageView) v.findViewById(R.id.news_grid_img);
                news_article=(TextView)v.findViewById(R.id.news_article);



            }
        }


    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment object across activity recreation, so news_data_list and the other
        // fields survive a configuration change.
        setRetainInstance(true);
        // Indeterminate dialog with a custom layout; Color.TRANSPARENT makes its window background
        // transparent. It is dismissed in onResponse.
        pdia = ProgressDialog.show(getActivity(), null, null, true);
        pdia.setContentView(R.layout.dialog);
        pdia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pdia.show();

        // Called before recyclerView is looked up. This works because the response callback runs
        // later on the main thread, after this method has set recyclerView.
        getnewsT();

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recy_home_news);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);



    }
    /**
     * Same recursive font walk as in NewsDetails: a TextView whose font fails to load keeps its
     * font, and the rest of the tree is still processed.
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
    protected void getnewsT()
    {
        // A GET request whose body is expected to be a JSON array of news objects.
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://webapps.institute.example/EClass/WcfEClassService.svc/getnews", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONArray news_array = null;
                try {
                    news_array = new JSONArray(response);
                } catch (JSONException e) {
                    // a body that is no list counts as no news
                    news_array = new JSONArray();
                }

                Log.e("status", "");
                try {
                    // A JSONException at element i stops the loop but keeps elements 0 to i-1. For
                    // example, if the third element is not an object, the row shows two cards.
                    news_data_list = new ArrayList<NewsSlidData>();
                    for (int i = 0; i < news_array.length(); i++) {
                        news_data_list.add(new NewsSlidData(news_array.getJSONObject(i)));




                    }

                } catch (JSONException e) {

                }


                // A new adapter is created on each response and replaces any previous one.
                NewsSlider_adapter newsadapter=new NewsSliderFragment.NewsSlider_adapter(getActivity(),news_data_list);
                recyclerView.setAdapter(newsadapter);






                pdia.dismiss();




            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pdia.dismiss();
                Toast.makeText(getActivity(), "No response", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<>();
                return param;

            }

        };
        // A new RequestQueue is created on each call to getnewsT.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(strReq);
        // DEFAULT_MAX_RETRIES is 0, so there is no retry: the single attempt waits up to 10 s and
        // the backoff multiplier never applies.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }
}
