/*
 * Binds Newsdata items to news_item rows in a RecyclerView, showing the title, the article's plain
 * text, and a thumbnail taken from the last img tag in the summary. A tap on a row replaces
 * nav_fragment with a NewsDetails pager over the same list, opened at that row, and adds the step
 * to the back stack. The list is held in a static field, so every instance reads whichever list
 * the most recent constructor stored.
 */
package main.smart.paaet.application;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Newslistadapter extends RecyclerView.Adapter<Newslistadapter.ViewHolder>{



    Context context;
    View view1;
    ViewHolder viewHolder1;
    /**
     * Static, so constructing another adapter replaces the list for all instances. NewsDetails
     * receives this same list when a row is tapped.
     */
    static ArrayList<Newsdata> news_lists;

    public Newslistadapter(Context context, ArrayList<Newsdata> news_lists){
        this.context = context;
        Newslistadapter.news_lists = news_lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view1 = LayoutInflater.from(context).inflate(R.layout.news_item, parent, false);
        viewHolder1 = new ViewHolder(view1);

        return viewHolder1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Built on every bind but applied only to the title of rows that have an article.
        Typeface tf= Typeface.createFromAsset(context.getAssets(),"font/arabic.ttf");
        // Rows whose article is null show nothing and open nothing.
        if(news_lists.get(position).getarticle()!=null) {
            holder.news_title.setText(news_lists.get(position).gettitle());
            holder.news_title.setTypeface(tf);
            // Strip images from the article and show only its plain text
            Document article_doc=Jsoup.parse(news_lists.get(position).getarticle());
            article_doc.select("img").remove();
            // The document with its images removed is serialised and parsed again, and text() then
            // gives its text with the markup dropped.
            Document text_doc= Jsoup.parse(article_doc.toString());
            String final_text=text_doc.text();
            holder.news_article.setText(final_text);

            String summary=news_lists.get(position).getsummary();

            // Use the src of the last <img> tag in the summary as the thumbnail
            String img_url = null;
            // Case-insensitive, accepts single or double quotes around src. If there is no match,
            // or no summary, img_url stays null.
            Pattern p = Pattern.compile("(?i)<img[^>]+?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
            // Each match overwrites img_url, so the last tag wins. For example, for the summary
            // <img src='/a.jpg'><IMG SRC="/b.png"> the loop ends with img_url "/b.png", which is
            // appended to the site host below.
            Matcher m = p.matcher(summary != null ? summary : "");
            while (m.find()) {
                img_url= m.group(1);
            }

            Glide.with(context).load("http://www.institute.example"+img_url)
                    .override(200,200)
                    .placeholder(R.drawable.ic_log)
                    .into(holder.news_grid_img);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NewsDetails newfragment = new NewsDetails(context,news_lists,position);
                    // The cast requires context to be an AppCompatActivity. The back-stack entry
                    // is named after the NewsDetails class, so back returns to this list.
                    FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction().addToBackStack(newfragment.getClass().getName());
                    transaction.replace(R.id.nav_fragment, newfragment);
                    transaction.commit();

                }
            });
        } else {
            // a recycled row keeps nothing of the item it showed before
            holder.news_title.setText("");
            holder.news_article.setText("");
            Glide.clear(holder.news_grid_img);
            holder.news_grid_img.setImageResource(R.drawable.ic_log);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every item, including those with a null article, which bind as empty rows.
        return news_lists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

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
