/*
 * Shows one news item, picked by position from a shared list, as a page of a pager. newInstance
 * stores the position and the list directly on the fragment rather than in its arguments.
 * onCreateView reads them to fill the title, the plain article text and a Glide-loaded picture,
 * with the arabic.ttf font on both texts.
 */
package main.smart.paaet.application;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.jsoup.Jsoup;

/**
 * One page of NewsDetails' pager: the title, article text and picture of one news item.
 */
public class SwipeFragment extends Fragment {
    int position;
    ArrayList<Newsdata> arry_lists;

    /**
     * The fields exist only in this instance. A fragment the system re-creates on its own has a
     * null list and position 0, which is why onCreateView checks the list.
     */
    public static Fragment newInstance(Context context, int position, String id, ArrayList<Newsdata> arry_lists) {
        SwipeFragment fragment = new SwipeFragment();
        fragment.position = position;
        fragment.arry_lists = arry_lists;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.swipe_fragment, container, false);
        TextView title = (TextView) view.findViewById(R.id.news_title);
        TextView article = (TextView) view.findViewById(R.id.news_article);
        ImageView image = (ImageView) view.findViewById(R.id.news_img);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
        title.setTypeface(tf);
        article.setTypeface(tf);
        // a page the system recreated has no list: it stays empty
        if (arry_lists == null) {
            return view;
        }
        // position must be a valid index into the list, or get throws.
        Newsdata news = arry_lists.get(position);
        title.setText(news.gettitle());
        // The article is HTML; only its readable text is shown
        if (news.getarticle() != null) {
            article.setText(Jsoup.parse(news.getarticle()).text());
        }
        // The placeholder drawable shows until the picture loads.
        Glide.with(getActivity()).load(news.getimage()).placeholder(R.drawable.ic_log).into(image);
        return view;
    }
}
