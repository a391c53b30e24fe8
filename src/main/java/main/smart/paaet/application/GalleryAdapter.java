/*
 * Binds a gallery list in which each row shows a title and an image that Glide loads from the
 * matching ImageModel's URL. The data and title lists are read at the same position, and the row
 * count comes from title alone, so data must hold at least as many entries as title.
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

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ImageModel> data= new ArrayList<>();
    ArrayList<String> title = new ArrayList<String>();
    public GalleryAdapter(Context context, List<ImageModel> data, ArrayList<String> title) {
        this.context = context;
        this.data = data;
        this.title=title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View planView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        MyItemHolder ViewHolder = new MyItemHolder(planView);
        return ViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The font is created from assets on every bind.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
        // The request loads a half-size thumbnail first and resizes the image to 200x200. It
        // cross-fades in and keeps both the source and resized copies in the disk cache.
        DrawableRequestBuilder<String> thumbnailRequest = Glide
                .with(context)
                .load(data.get(position).getUrl())
                .thumbnail(0.5f)
                .override(200, 200)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        ((MyItemHolder) holder).text.setText(title.get(position));

        tf.isBold();
        ((MyItemHolder) holder).text.setTypeface(tf, Typeface.BOLD);
        thumbnailRequest.into(((MyItemHolder) holder).mImg);
    }

    @Override
    public int getItemCount() {
        // The row count is taken from the titles; for example, 5 titles with 5 images give 5 rows.
        return title.size();
    }

    /**
     * Static holder that finds the image and title views once per inflated row.
     */
    public static class MyItemHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView text ;
        public MyItemHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.item_img);
            text = (TextView) itemView.findViewById(R.id.text) ;
        }

    }
}
