/*
 * Turns two index-aligned lists into announcement rows: each row shows the title at its position
 * in the Arabic asset font and loads the URL at the same position with Picasso as its image. A tap
 * on the row opens that same URL in an in-app FinestWebView screen styled with the app's colours.
 */
package main.smart.paaet.application;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.thefinestartist.finestwebview.FinestWebView;

import java.util.ArrayList;

public class Announcmnt_adapter extends RecyclerView.Adapter<Announcmnt_adapter.ViewHolder> {

    /**
     * Updated to the position of each row as it is bound.
     */
    int lastPosition = -1;
    private Context context;
    ArrayList<String> titles = new ArrayList<>();
    /**
     * The constructor keeps the caller's lists by reference, so later changes to them appear once
     * the adapter is notified.
     */
    ArrayList<String> urls = new ArrayList<>();

    /**
     * Both lists must be index-aligned Strings. The item count comes from titles, so a shorter
     * urls list throws IndexOutOfBoundsException at bind time.
     */
    public Announcmnt_adapter(Context context, ArrayList titles,
                              ArrayList urls) {
        this.context = context;
        this.titles = titles;
        this.urls = urls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.announcmt_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A new Typeface is created from assets on every bind.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
        holder.news_title1.setTypeface(font);

        lastPosition = position;
        holder.news_title1.setText(titles.get(position));

        // ic_log shows while loading and when loading fails; Picasso replaces any earlier request
        // aimed at a recycled ImageView.
        Picasso.with(context).load(urls.get(position)).
                placeholder(R.drawable.ic_log).error(R.drawable.ic_log).
                into(holder.news_grid_img);
        // The listener captures this bind's position; a later bind of the same view installs a new
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String link = urls.get(position);

                //  Start the following line when clicking a link to open WebView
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
                        .show(link);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Titles decide the count, and urls must hold at least as many entries.
        return titles.size();
    }

    /**
     * Finds the title and image views once per inflated row, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView news_grid_img;
        TextView news_title1;

        public ViewHolder(View itemView) {
            super(itemView);
            news_title1 = (TextView) itemView.findViewById(R.id.news_title1);
            news_grid_img = (ImageView) itemView.findViewById(R.id.news_grid_img1);
        }
    }
}
