/*
 * Shows a list of news items as swipeable pages, one SwipeFragment per item, and opens the pager
 * at the item the user tapped. The list and the start index arrive through the three-argument
 * constructor. onAttach stores the host activity in a static field, and that activity's fragment
 * manager backs the pager adapter. onActivityCreated builds the pager and a toolbar back button
 * that returns to New_THome. overrideFonts gives each TextView in the inflated layout the
 * font/arabic.ttf asset.
 */
package main.smart.paaet.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The lint check is suppressed because the class has a constructor with arguments. A fragment the
 * system recreates goes through the empty constructor and so has no list, context or position.
 */
@SuppressLint("ValidFragment")
public class NewsDetails extends Fragment {
    Context context;
    int posi;
    ArrayList<Newsdata> arry_lists;
    /**
     * Static, so it holds the activity most recently attached to any NewsDetails. onAttach sets it
     * before onActivityCreated reads it.
     */
    static FragmentActivity myContext;
    ViewPager viewPager;
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    public NewsDetails(){}

    public NewsDetails(Context context, ArrayList<Newsdata> arry_lists, int posi)
    {
        this.context=context;
        this.arry_lists=arry_lists;
        this.posi=posi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview=inflater.inflate(R.layout.fragment_pager, container, false);
        overrideFonts(getActivity(),rootview);
        return rootview;
    }
    /**
     * Walks the view tree depth-first and loads the typeface again for each TextView. Each
     * recursive call has its own try, so a TextView whose font cannot be loaded stays unchanged
     * while its siblings are still processed.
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
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Toolbar toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar2);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_36dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back navigation replaces the content with New_THome rather than popping the
                // back stack.
                New_THome newfragment = new New_THome();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.nav_fragment, newfragment);
                transaction.commit();

            }
        });

        // Pages are managed by the activity's support fragment manager. setCurrentItem(posi) opens
        // the pager at the tapped item. An offscreen limit of 1 keeps one page alive on each side
        // of the current one.
        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(myContext.getSupportFragmentManager(),posi);
        viewPager = (ViewPager)getActivity(). findViewById(R.id.viewpager);
        viewPager.setAdapter(imageFragmentPagerAdapter);
        viewPager.setCurrentItem(posi);
        viewPager.setOffscreenPageLimit(1);
    }
    @Override
    public void onAttach(Activity activity) {

        // Stored before super.onAttach, so myContext is set whenever onActivityCreated later reads
        // it.
        myContext=(FragmentActivity) activity;
        super.onAttach(activity);
    }
    public class ImageFragmentPagerAdapter extends FragmentStatePagerAdapter {

        int startPosition;
        public ImageFragmentPagerAdapter(FragmentManager fm,int position)
        {

            super(fm);
            this.startPosition=position;
        }

        @Override
        public int getCount() {

            // a fragment the system recreated has no list: no pages
            return arry_lists == null ? 0 : arry_lists.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Each page shows its own item; the pager opens at the tapped one
                return SwipeFragment.newInstance(getActivity(), position, arry_lists.get(position).getid(), arry_lists);
        }
    }
}
