/*
 * Feeds a grid of menu icons whose set depends on the user_type and PdfSett values kept in the
 * private myPrefs preferences. Student gets seven icons; Teacher gets four when PdfSett contains
 * "0" and five otherwise; any other type gets none. getItemCount and onBindViewHolder repeat the
 * same branches, so the icon array length matches the count in every case. Tapping a cell either
 * swaps a Tabpage into nav_fragment, passing the cell position as a string under "key", or, when
 * expservice lacks "0", shows a full-screen notice. The two static helpers read and write strings
 * in the same preferences file.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

class Data_list extends RecyclerView.Adapter<Data_list.ViewHolder> {
     /**
      * Icon ids for the current user type, rebuilt on every bind. The entry at a position is the
      * drawable shown in the cell at that position.
      */
     Integer[] image;
     /**
      * Last user_type read by getItemCount or onBindViewHolder. onClick uses this shared field
      * rather than reading the preferences again.
      */
     String user_type;
   private Context context;


    public Data_list(Context  context )  {
        this.context =context;

    }
    public Data_list.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Data_list.ViewHolder holder, int position) {

         // Reads user_type fresh on each bind, so a change in preferences shows on the next bind.
         // The value must be stored, because equalsIgnoreCase is called on it directly.
         user_type=SharedPreferencesContain(context,"user_type");
        if(user_type.equalsIgnoreCase("Student")) {
            image = new Integer[]{R.drawable.persnl_icont, R.drawable.admsn_icont, R.drawable.acdmict,  R.drawable.schdlet, R.drawable.absnce_icont,  R.drawable.grde_icont,R.drawable.finclt};
        }
        if(user_type.equalsIgnoreCase("Teacher")) {
            // A missing PdfSett gives the same five icons as a value without "0".
            if (SharedPreferencesContain(context, "PdfSett") != null) {
                if (SharedPreferencesContain(context, "PdfSett").contains("0")) {
                    image = new Integer[]{R.drawable.teacher_pert, R.drawable.teacher_shedulet, R.drawable.teacher_st_listt,R.drawable.compimgicont};
                } else {
                    image = new Integer[]{R.drawable.teacher_pert, R.drawable.teacher_shedulet, R.drawable.teacher_st_listt, R.drawable.profilepdft, R.drawable.compimgicont};
                }
            } else {
                image = new Integer[]{R.drawable.teacher_pert, R.drawable.teacher_shedulet, R.drawable.teacher_st_listt,R.drawable.profilepdft,R.drawable.compimgicont};
            }
        }


        // Glide loads the drawable resource id into the cell's image view.
        Glide.with(context)
            .load(image[position])
            .into(holder.img);
    }

    @Override
    public int getItemCount() {
        // Example: a Teacher whose PdfSett is "10" contains "0" and gets 4 cells; a value of "1"
        // gets 5; no stored PdfSett also gets 5.
        user_type=SharedPreferencesContain(context,"user_type");

        if(user_type.equalsIgnoreCase("Student")) {
            return 7;
        }
        if (user_type.equalsIgnoreCase("Teacher")) {
             if(SharedPreferencesContain(context,"PdfSett")!=null){
                 if(SharedPreferencesContain(context,"PdfSett").contains("0")){
                     return 4;
                 }
                 else {
                     return 5;
                 }
             }
            else {
                 return 5;
             }
            }
         else return 0;
    }


    /**
     * Returns the string stored under mKey in myPrefs, or null when the key is absent.
     */
    public static String SharedPreferencesContain(Context mContext, String mKey){
        SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", mContext.MODE_PRIVATE);
        return prefs.getString(mKey, null);
    }
    /**
     * Writes one string to myPrefs. commit writes synchronously on the calling thread, and its
     * boolean result is not used.
     */
    public static void setSharedPreferences(Context mContext, String mKey, String mValue) {
        SharedPreferences prefs = mContext.getSharedPreferences("myPrefs", mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(mKey,mValue);
        editor.commit();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener
    {
        Button book;
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);

            img  = (ImageView) itemView.findViewById(R.id.imageView3);
            img.getHeight();

            // The whole cell view is the click target, handled by this holder's onClick.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(final View v) {

            Bundle bundle = new Bundle();
            // Adapter position of the tapped cell; it is sent unchanged as the Tabpage key.
            int position=getPosition();

            // The expservice value must be stored, because contains is called on it directly. When
            // it contains "0" the cell opens its page; otherwise the notice below is shown.
            if (SharedPreferencesContain(context,"expservice").contains("0")) {
                // For a Teacher, key "3" names the fourth icon. That icon is the company icon when
                // PdfSett contains "0" and the PDF icon otherwise, so Tabpage receives the same
                // key for different icons. This branch gives the same key as the general position
                // 3 branch.
                if(user_type.equalsIgnoreCase("Teacher")&&position==3){
                    Fragment tabpage=new Tabpage();

                    bundle.putString("key", "3");
                    tabpage.setArguments(bundle);
                    // The context must be a FragmentActivity for this cast. The commit replaces
                    // whatever fragment is in nav_fragment.
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.nav_fragment, tabpage);
                    fragmentTransaction.commit();
                }
                else if(position==0){
                    Fragment tabpage=new Tabpage();

                    bundle.putString("key", "0");
                    tabpage.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.nav_fragment, tabpage);
                    fragmentTransaction.commit();

                }
                else if(position==1){
                    Fragment tabpage=new Tabpage();

                    bundle.putString("key", "1");
                    tabpage.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.nav_fragment, tabpage);
                    fragmentTransaction.commit();
                }
                else if(position==2){
                    Fragment tabpage=new Tabpage();

                    bundle.putString("key", "2");
                    tabpage.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.nav_fragment, tabpage);
                    fragmentTransaction.commit();
                }
                else if(position==3){
                    Fragment tabpage=new Tabpage();

                    bundle.putString("key", "3");
                    tabpage.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.nav_fragment, tabpage);
                    fragmentTransaction.commit();
                }
                else if(position==4){
                    Fragment tabpage=new Tabpage();

                    bundle.putString("key", "4");
                    tabpage.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.nav_fragment, tabpage);
                    fragmentTransaction.commit();
                }
                else if(position==5){
                    Fragment tabpage=new Tabpage();

                    bundle.putString("key", "5");
                    tabpage.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.nav_fragment, tabpage);
                    fragmentTransaction.commit();
                }
                else if(position==6){
                    Fragment tabpage=new Tabpage();

                    bundle.putString("key", "6");
                    tabpage.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.nav_fragment, tabpage);
                    fragmentTransaction.commit();
                }
                else if(position==7){
                    Fragment tabpage=new Tabpage();

                    bundle.putString("key", "7");
                    tabpage.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.nav_fragment, tabpage);
                    fragmentTransaction.commit();
                }
                else if(position==8){
                    Fragment tabpage=new Tabpage();

                    bundle.putString("key", "8");
                    tabpage.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.nav_fragment, tabpage);
                    fragmentTransaction.commit();
                }
            }
            else {

                // Full-screen, centered notice with the bundled font on the message and the
                // button. Only OK dismisses it.
                final Dialog dialog_alret = new Dialog(context);
                View layout =LayoutInflater.from(context).inflate(R.layout.alertnodata, null);
                Button ok=(Button)layout.findViewById(R.id.ok);
                TextView message=(TextView)layout.findViewById(R.id.tt);
                message.setText("عفوا الخدمات الالكترونية غير متاحة حاليا يرجي المحاولة لاحقا");
                Typeface font = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
                ok.setTypeface(font);
                message.setTypeface(font);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_alret.dismiss();

                    }
                });
                Window window = dialog_alret.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog_alret.setContentView(layout);
                dialog_alret.show();

            }

        }

    }
}
