/*
 * Binds two parallel lists, photo URLs and titles of press items, to RecyclerView rows, with one
 * row per URL. Each row shows its title in the Arabic asset font and has Glide load its photo into
 * the row's ImageView.
 */
package main.smart.paaet.application;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Press_adapter extends RecyclerView.Adapter<Press_adapter.ViewHolder> {

    private Context context;
    /**
     * Set to the most recently bound position; nothing in this class reads it.
     */
    int lastPosition = -1;
    ArrayList<String> pressPhotoUrl = new ArrayList<>();
    ArrayList<String> pressTitle = new ArrayList<>();

    /**
     * Both lists are kept by reference. The title list needs at least as many entries as the URL
     * list, because the row count comes from the URLs.
     */
    public Press_adapter(Context context, ArrayList pressPhotoUrl, ArrayList pressTitle) {
        this.context = context;
        this.pressPhotoUrl = pressPhotoUrl;
        this.pressTitle = pressTitle;
    }

    /**
     * Only the title and image views are looked up; message_tv and book stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView news_title1;
        ImageView news_grid_img1;
        TextView message_tv;
        Button book;
        public ViewHolder(View view) {
            super(view);
            news_title1 = (TextView) view.findViewById(R.id.news_title1);
            news_grid_img1 = (ImageView) view.findViewById(R.id.news_grid_img1);
        }
    }

    @Override
    public Press_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View messageLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_press, parent, false);
        return new ViewHolder(messageLayout);
    }

    @Override
    public void onBindViewHolder(Press_adapter.ViewHolder holder, final int position) {
        // The typeface is loaded from assets again on every bind.
        Typeface tf= Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
        holder.news_title1.setTypeface(tf);

        lastPosition = position;

        holder.news_title1.setText(pressTitle.get(position));

        // Glide loads asynchronously. Targeting the holder's ImageView lets a recycled row replace
        // any pending load for that view.
        Glide.with(context)
                .load(pressPhotoUrl.get(position))
                .into(holder.news_grid_img1);

    }

    @Override
    public int getItemCount() {
        // With an empty URL list there are no rows, whatever the titles hold.
        return pressPhotoUrl.size();
    }
}
