/*
 * Builds a tabbed profile screen whose pages depend on the "user_type" value stored in the
 * "myPrefs" shared preferences. "Student" gets seven pages; "Teacher" gets four or five, depending
 * on "PdfSett". onActivityCreated reads the starting tab from the fragment arguments and wires a
 * back-key handler and a page listener. It then runs AsyncTaskRunner, whose onPreExecute fills the
 * host activity's pager and tab strip before changeTabsFont styles the tab labels. Each page
 * change stores the index under "pos" and, when a matching "no..." flag holds "1", shows a
 * full-screen no-data dialog.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import main.smart.paaet.application.Complaint.ComplaintResult;

/**
 * The pager, tab strip and toolbar are looked up in the host activity's layout (R.id.viewpager1,
 * R.id.tabs, R.id.toolbar), not in this fragment's inflated view, so the hosting activity must
 * contain all three ids.
 */
public class Tabpage extends Fragment{
    /**
     * Starting-tab index from the "key" argument, kept as a string so it can be written to "pos"
     * unchanged before onPreExecute parses it.
     */
    String initialTab;
    Dialog dialog_alret;
    /**
     * Read once in onActivityCreated; the page-building, icon and page-change branches each
     * compare it case-insensitively with "Student" and "Teacher".
     */
    String user_type;
    private Toolbar toolbar;
    /**
     * Assigned from the activity's view hierarchy in onActivityCreated, before AsyncTaskRunner
     * hands it to setupViewPager.
     */
    public ViewPager1 viewPager;
    private TabLayout tabLayout;
    private boolean swipeable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tabpage, container, false);
        // Applies the bundled Arabic font to every text view in the freshly inflated tree before
        // it is handed back.
        overrideFonts(getActivity(),view);
        return view;
    }
    /**
     * Walks the tree depth-first: a group recurses into each child, and a TextView leaf (Button
     * included, as a subclass) gets a typeface loaded from the asset. Each recursive call has its
     * own try, so an exception while styling one view is swallowed at that level and the parent's
     * loop goes on with the next sibling. A new Typeface is created from the asset for every
     * TextView reached.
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
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf"));
            }
        } catch (Exception e) {
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view only receives key events while it holds focus, so without these two calls
        // the back listener below would never fire.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // One press delivers both ACTION_DOWN and ACTION_UP; acting only on UP starts
                // MainActivity once. Returning true consumes the event so the default back
                // handling does not also run, while other keys return false and pass on.
                if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    startActivity(new Intent(getActivity(),MainActivity.class));
                    // Finishing right after starting MainActivity removes this activity, so a
                    // later back press from the main screen does not land here again.
                    getActivity().finish();
                    return true;
                }else {
                    return false;
                }
            }
        });
        Bundle bundle = new Bundle();
        // Requires the fragment to have been created with an arguments Bundle holding "key"; the
        // value is parsed as an int later, in onPreExecute.
        initialTab = getArguments().getString("key");
        // Expects "user_type" to have been stored earlier; the branches below call
        // equalsIgnoreCase on it directly.
        user_type = SharedPreferencesContain(getActivity(), "user_type");
        // Built with the shared dialog layout, no title bar, a transparent window background and
        // cancelling by back or outside touch turned off.
        dialog_alret = new Dialog(getActivity());
        dialog_alret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alret.setCancelable(false);
        dialog_alret.setContentView(R.layout.dialog);
        dialog_alret.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        viewPager = (ViewPager1)getActivity(). findViewById(R.id.viewpager1);
        // Positions seen here follow the addFrag order in setupViewPager, so the flag checks below
        // must change whenever that order does.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Writes every selected index as a string; selecting the third page, for example,
                // stores "2".
                setSharedPreferences(getActivity(), "pos", Integer.toString(position));
                // Student flags map to pages as "nopersonal" 0, "noadmission" 1, "noacademic" 2,
                // "noabsent" 4, "nograde" 5 and "nofinancial" 6; page 3 has no check. Each test
                // checks null first, since SharedPreferencesContain returns null for an unset key,
                // and uses contains, so any stored value holding the digit 1, such as "1" or "10",
                // triggers the dialog.
                if(user_type.equalsIgnoreCase("Student")) {
                    if ( SharedPreferencesContain(getActivity(), "noabsent")!=null && position == 4 && SharedPreferencesContain(getActivity(), "noabsent").contains("1")) {
                        // A new Dialog is built on every selection, so leaving the page and coming
                        // back shows it again; the OK button dismisses it through the final
                        // reference its listener captures.
                        final Dialog dialog_status = new Dialog(getActivity());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View v = inflater.inflate((R.layout.alertnodata), null);
                        Button btn = (Button) v.findViewById(R.id.ok);
                        TextView tt = (TextView) v.findViewById(R.id.tt);
                        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        btn.setTypeface(myFont);
                        tt.setTypeface(myFont);
                        btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog_status.dismiss();
                            }
                        });
                        Window window = dialog_status.getWindow();
                        window.setGravity(Gravity.CENTER);
                        // Stretches the dialog window to the full screen, with its content centred
                        // by the gravity set above.
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog_status.setContentView(v);
                        dialog_status.show();
                    }
                    // Same dialog as above, gated on the "noacademic" flag and page 2.
                    if ( SharedPreferencesContain(getActivity(), "noacademic")!=null && position == 2 && SharedPreferencesContain(getActivity(), "noacademic").contains("1")) {
                        final Dialog dialog_status = new Dialog(getActivity());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View v = inflater.inflate((R.layout.alertnodata), null);
                        Button btn = (Button) v.findViewById(R.id.ok);
                        TextView tt = (TextView) v.findViewById(R.id.tt);
                        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        btn.setTypeface(myFont);
                        tt.setTypeface(myFont);
                        btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog_status.dismiss();
                            }
                        });
                        Window window = dialog_status.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog_status.setContentView(v);
                        dialog_status.show();
                    }
                    // Same dialog, gated on the "noadmission" flag and page 1.
                    if ( SharedPreferencesContain(getActivity(), "noadmission")!=null && position == 1 && SharedPreferencesContain(getActivity(), "noadmission").contains("1")) {
                        final Dialog dialog_status = new Dialog(getActivity());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View v = inflater.inflate((R.layout.alertnodata), null);
                        Button btn = (Button) v.findViewById(R.id.ok);
                        TextView tt = (TextView) v.findViewById(R.id.tt);
                        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        btn.setTypeface(myFont);
                        tt.setTypeface(myFont);
                        btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog_status.dismiss();
                            }
                        });
                        Window window = dialog_status.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog_status.setContentView(v);
                        dialog_status.show();
                    }
                    // Same dialog, gated on the "nofinancial" flag and page 6.
                    if ( SharedPreferencesContain(getActivity(), "nofinancial")!=null && position == 6 && SharedPreferencesContain(getActivity(), "nofinancial").contains("1")) {
                        final Dialog dialog_status = new Dialog(getActivity());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View v = inflater.inflate((R.layout.alertnodata), null);
                        Button btn = (Button) v.findViewById(R.id.ok);
                        TextView tt = (TextView) v.findViewById(R.id.tt);
                        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        btn.setTypeface(myFont);
                        tt.setTypeface(myFont);
                        btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog_status.dismiss();
                            }
                        });
                        Window window = dialog_status.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog_status.setContentView(v);
                        dialog_status.show();
                    }
                    // Same dialog, gated on the "nograde" flag and page 5.
                    if ( SharedPreferencesContain(getActivity(), "nograde")!=null && position == 5 && SharedPreferencesContain(getActivity(), "nograde").contains("1")) {
                        final Dialog dialog_status = new Dialog(getActivity());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View v = inflater.inflate((R.layout.alertnodata), null);
                        Button btn = (Button) v.findViewById(R.id.ok);
                        TextView tt = (TextView) v.findViewById(R.id.tt);
                        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        btn.setTypeface(myFont);
                        tt.setTypeface(myFont);
                        btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog_status.dismiss();
                            }
                        });
                        Window window = dialog_status.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog_status.setContentView(v);
                        dialog_status.show();
                    }
                    // Same dialog, gated on the "nopersonal" flag and page 0.
                    if ( SharedPreferencesContain(getActivity(), "nopersonal")!=null && position == 0 && SharedPreferencesContain(getActivity(), "nopersonal").contains("1")) {
                        final Dialog dialog_status = new Dialog(getActivity());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View v = inflater.inflate((R.layout.alertnodata), null);
                        Button btn = (Button) v.findViewById(R.id.ok);
                        TextView tt = (TextView) v.findViewById(R.id.tt);
                        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        btn.setTypeface(myFont);
                        tt.setTypeface(myFont);
                        btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog_status.dismiss();
                            }
                        });
                        Window window = dialog_status.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog_status.setContentView(v);
                        dialog_status.show();
                    }
                }
                // Teacher flags map to pages as "notpersonal" 0, "nostd" 2 and "nopdf" 3, using
                // the same null check and digit test as the student branch.
                if(user_type.equalsIgnoreCase("Teacher")) {
                    if ( SharedPreferencesContain(getActivity(), "nopdf")!=null && position == 3 && SharedPreferencesContain(getActivity(), "nopdf").contains("1")) {
                        final Dialog dialog_status = new Dialog(getActivity());
                        MyDialogFragment dFragment = new MyDialogFragment();
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View v = inflater.inflate((R.layout.alertnodata), null);
                        Button btn = (Button) v.findViewById(R.id.ok);
                        TextView tt = (TextView) v.findViewById(R.id.tt);
                        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        btn.setTypeface(myFont);
                        tt.setTypeface(myFont);
                        btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog_status.dismiss();
                            }
                        });
                        Window window = dialog_status.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog_status.setContentView(v);
                        dialog_status.show();
                    }
                    // Same dialog, gated on the "nostd" flag and page 2.
                    if ( SharedPreferencesContain(getActivity(), "nostd")!=null && position == 2 && SharedPreferencesContain(getActivity(), "nostd").contains("1")) {
                        final Dialog dialog_status = new Dialog(getActivity());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View v = inflater.inflate((R.layout.alertnodata), null);
                        Button btn = (Button) v.findViewById(R.id.ok);
                        TextView tt = (TextView) v.findViewById(R.id.tt);
                        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        btn.setTypeface(myFont);
                        tt.setTypeface(myFont);
                        btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog_status.dismiss();
                            }
                        });
                        Window window = dialog_status.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog_status.setContentView(v);
                        dialog_status.show();
                    }
                    // Same dialog, gated on the "notpersonal" flag and page 0.
                    if ( SharedPreferencesContain(getActivity(), "notpersonal")!=null && position == 0 && SharedPreferencesContain(getActivity(), "notpersonal").contains("1")) {
                        final Dialog dialog_status = new Dialog(getActivity());
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View v = inflater.inflate((R.layout.alertnodata), null);
                        Button btn = (Button) v.findViewById(R.id.ok);
                        TextView tt = (TextView) v.findViewById(R.id.tt);
                        Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
                        tt.setText("عفوا .. لا توجد بيانات في الوقت الحالي ");
                        btn.setTypeface(myFont);
                        tt.setTypeface(myFont);
                        btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog_status.dismiss();
                            }
                        });
                        Window window = dialog_status.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog_status.setContentView(v);
                        dialog_status.show();
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // execute calls onPreExecute synchronously on this thread before returning, so tabLayout
        // is assigned by the time changeTabsFont reads it; swapping these two calls would leave
        // tabLayout null there.
        new AsyncTaskRunner().execute("");
        changeTabsFont();
    }
    /**
     * Assumes the TabLayout's first child is a strip ViewGroup holding one ViewGroup per tab, and
     * styles only the direct TextView children of each tab. It must run after setupWithViewPager
     * has created the tabs; before that the strip is empty and nothing is styled.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf"));
                }
            }
        }
    }
    /**
     * Icon indexes mirror the page order in setupViewPager, because getTabAt returns null for an
     * index past the last tab. With "PdfSett" holding "0" a teacher has four tabs, so only indexes
     * 0 to 3 are set and the complaints tab at 3 gets selectorg. Otherwise there are five tabs,
     * with the file list at 3 and complaints at 4.
     */
    private void setupTabIcons() {
        if(user_type.equalsIgnoreCase("Student")) {
            tabLayout.getTabAt(0).setIcon(R.drawable.selector);
            tabLayout.getTabAt(1).setIcon(R.drawable.selectora);
            tabLayout.getTabAt(2).setIcon(R.drawable.selectorac);
            tabLayout.getTabAt(3).setIcon(R.drawable.selectors);
            tabLayout.getTabAt(4).setIcon(R.drawable.selectorab);
            tabLayout.getTabAt(5).setIcon(R.drawable.selectorg);
            tabLayout.getTabAt(6).setIcon(R.drawable.selectorf);
        }
        if(user_type.equalsIgnoreCase("Teacher")) {
            tabLayout.getTabAt(0).setIcon(R.drawable.selector);
            tabLayout.getTabAt(1).setIcon(R.drawable.selectors);
            tabLayout.getTabAt(2).setIcon(R.drawable.student_selecter);
            // Same "PdfSett" test as in setupViewPager; the two must stay identical or the icon
            // indexes and the pages drift apart.
            if ((SharedPreferencesContain(getActivity(), "PdfSett") != null)) {
                if (SharedPreferencesContain(getActivity(), "PdfSett").contains("0")) {
                    tabLayout.getTabAt(3).setIcon(R.drawable.selectorg);
                } else {
                    tabLayout.getTabAt(3).setIcon(R.drawable.student_selecter);
                    tabLayout.getTabAt(4).setIcon(R.drawable.selectorg);
                }
            }else {
                tabLayout.getTabAt(3).setIcon(R.drawable.student_selecter);
                tabLayout.getTabAt(4).setIcon(R.drawable.selectorg);
            }
        }
    }
    /**
     * The order of addFrag calls fixes every position used elsewhere: the no-data flags in
     * onPageSelected, the icons in setupTabIcons and the starting index from "key". Adding,
     * removing or reordering a page means updating all three. A user type other than the two
     * handled here leaves the adapter empty.
     */
    private void setupViewPager(ViewPager viewPager) {
        // Uses the fragment manager this fragment itself belongs to, so the page fragments are
        // managed alongside it rather than as its children.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getFragmentManager());
        if(user_type.equalsIgnoreCase("Student")) {
            adapter.addFrag(new Personal(), "البيانات الشخصية");
            adapter.addFrag(new Admission(), "  بيانات القبول  ");
            adapter.addFrag(new Academic(), "  الحاله الاكاديميه  ");
            adapter.addFrag(new SunStdSechedule(), "جدول المحاضرات");
            adapter.addFrag(new Absence(), "الغياب");
            adapter.addFrag(new Grade(), "الدرجات");
            adapter.addFrag(new Financial(), "المكافئة الإجتماعية");
        }
        if(user_type.equalsIgnoreCase("Teacher")) {
            adapter.addFrag(new Teacher_personalinfo(), "  المعلومات الشخصية  ");
            adapter.addFrag(new SunSechedule(), "  جدول المحاضرات  ");
            adapter.addFrag(new Student_list(), "  قائمة الطلاب  ");
            // A "PdfSett" value containing the digit 0 drops the file list, giving four pages; a
            // missing key or any other value gives five, with the file list before complaints.
            if ((SharedPreferencesContain(getActivity(), "PdfSett") != null)) {
                if (SharedPreferencesContain(getActivity(), "PdfSett").contains("0")) {
                    adapter.addFrag(new ComplaintResult(), "  الشكاوي  ");
                } else {
                    adapter.addFrag(new ProfilePDF(), "  قائمة الملفات  ");
                    adapter.addFrag(new ComplaintResult(), "  الشكاوي  ");
                }
            }else {
                adapter.addFrag(new ProfilePDF(), "  قائمة الملفات  ");
                adapter.addFrag(new ComplaintResult(), "  الشكاوي  ");
            }
        }
        viewPager.setAdapter(adapter);
    }
    /**
     * Holds two parallel lists that addFrag keeps the same length, so index i in both describes
     * the same page, and getCount uses the fragment list. Pages are created up front, and getItem
     * returns those same instances rather than building new ones.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * All pager and tab setup happens in onPreExecute on the UI thread. doInBackground only
     * publishes progress, so the spinner is shown, shown again in onProgressUpdate, and dismissed
     * in onPostExecute.
     */
    private class AsyncTaskRunner extends AsyncTask<String, Void, Void> {
        private ProgressDialog pdia;
        @Override
        protected void onPreExecute() {
            // Shown as indeterminate with no title or message, then its content is swapped for the
            // shared dialog layout on a transparent window, so only that layout is visible.
            pdia = ProgressDialog.show(getActivity(), null,null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            pdia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pdia.show();
            // The pager needs its adapter before setupWithViewPager, since the tabs are created
            // from the adapter's page titles at that point.
            setupViewPager(viewPager);
            tabLayout = (TabLayout) getActivity(). findViewById(R.id.tabs);
            // Creates one tab per adapter page and keeps the tab selection and pager position in
            // step from here on.
            tabLayout.setupWithViewPager(viewPager);
            // initialTab must be a base-10 integer within the tab count; for example "2" opens the
            // third tab. A non-numeric value throws NumberFormatException. An index past the last
            // tab makes getTabAt return null, and select then throws.
            int tabIndex= Integer.parseInt(initialTab);
            // Opening on the already selected tab 0 fires no page change, so "pos" is written here.
            setSharedPreferences(getActivity(), "pos", initialTab);
            tabLayout.getTabAt(tabIndex).select();
            // Icons can only be set after setupWithViewPager, because the tabs do not exist before
            // it.
            setupTabIcons();
        }
        @Override
        protected Void doInBackground(String... params) {
            // Called from the background thread; the framework delivers it to onProgressUpdate on
            // the UI thread, where the dialog can be touched.
            publishProgress();
            return null;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            pdia.show();
        }
        @Override
        protected void onPostExecute(Void result) {
            // Closes the spinner opened in onPreExecute once the empty background step has
            // finished.
            pdia.dismiss();
            super.onPostExecute(result);
        }
    }
    /**
     * Writes into the same "myPrefs" file that SharedPreferencesContain reads. commit writes
     * synchronously, so the value is readable on the next call, and its boolean result is ignored.
     */
    public static void  setSharedPreferences(Context context,String name,String value) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("myPrefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(name, value);
        editor.commit();
    }
    /**
     * Returns the stored string, or null when the key was never set; callers test for null before
     * calling contains on the result.
     */
    public static String SharedPreferencesContain(Context context,String key){
        SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }
}
