/*
 * Shows news items as rows of a RecyclerView, each with title, summary and post date in an Arabic
 * asset font, plus a thumbnail taken from the first-to-last <img> source found in the summary HTML
 * and loaded through Glide. Tapping a row swaps a NewsDetails fragment into the nav_fragment
 * container and adds the swap to the back stack, so Back returns to the list. The item list sits
 * in a static field, so creating a new adapter replaces the list that every existing instance
 * reads for binding, counting and clicks.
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

class Newslistadapter1 extends RecyclerView.Adapter<Newslistadapter1.ViewHolder>{
    Context context;
    /**
     * view1 and viewHolder1 only keep the most recently created row; onBindViewHolder's parameter
     * of the same name shadows the field.
     */
    View view1;
    ViewHolder viewHolder1;
     /**
      * Static and overwritten by each constructor call, so all instances share whichever list was
      * passed last.
      */
     static ArrayList<Newsdata> news_lists ;

     public  static class ViewHolder extends RecyclerView.ViewHolder
    {
        public   TextView news_title;
        public   TextView news_summ;
        public   TextView news_date;
        public   ImageView news_grid_img;



        public ViewHolder(View v)
        {

            super(v);
            news_title = (TextView)v.findViewById(R.id.news_title);
            news_summ = (TextView)v.findViewById(R.id.news_summ);
            news_date = (TextView)v.findViewById(R.id.news_date);
            news_grid_img = (ImageView) v.findViewById(R.id.news_grid_img);



        }
    }

    public  Newslistadapter1(Context context, ArrayList<Newsdata> news_lists)
    {

        this.context = context;

        Newslistadapter1.news_lists = news_lists;



    }


    @Override
    public Newslistadapter1.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {

        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        view1 = LayoutInflater.from(context).inflate(R.layout.news_item1, viewGroup, false);
        viewHolder1 = new Newslistadapter1.ViewHolder(view1);
        return viewHolder1;
    }

    @Override
    public void onBindViewHolder(final Newslistadapter1.ViewHolder viewHolder1, final int position)
    {

        // The font is loaded from assets again on every bind.
        Typeface font2 = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
        viewHolder1.news_title.setText(news_lists.get(position).gettitle());
        viewHolder1.news_title.setTypeface(font2);
        viewHolder1.news_date.setTypeface(font2);
        viewHolder1.news_summ.setTypeface(font2);
        viewHolder1.news_summ.setText(news_lists.get(position).getsummary());
        viewHolder1.news_date.setText(news_lists.get(position).getpostdate());

        String img_url=null;
        // Case-insensitive, and group 1 captures the src value inside single or double quotes; for
        // <IMG alt=x src='/n/p.jpg'> it yields "/n/p.jpg".
        String regex = "(?i)<img[^>]+?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(news_lists.get(position).getsummary());
        // keep the source of the last <img> tag in the summary
        while( m.find() )
        {
            img_url = m.group(1);
        }

        // The src is appended directly to the fixed host, so only a relative path such as
        // "/img/a.jpg" gives a usable address. With no img tag, img_url stays null and the
        // string ends in "null".
        Glide.with(context).load("http://www.college.example"+img_url).override(200,200).placeholder(R.drawable.ic_log).into(viewHolder1.news_grid_img);

        viewHolder1.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The detail fragment gets the whole shared list plus the tapped position, not a
                // single item.
                NewsDetails newsDetaill = new NewsDetails(context,news_lists,position);
                // The cast requires the adapter's context to be an AppCompatActivity. The
                // back-stack entry is named after the fragment class.
                FragmentTransaction transaction=((AppCompatActivity)context).getSupportFragmentManager().
                        beginTransaction().addToBackStack(newsDetaill.getClass().getName());
                transaction.replace(R.id.nav_fragment,newsDetaill);
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so it matches whatever list the latest constructor
        // stored.
        return news_lists.size();
    }
}
