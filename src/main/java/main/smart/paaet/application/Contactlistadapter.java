/*
 * Binds a list of ContactData to contact_itemlist rows in a RecyclerView. Each row shows the name,
 * location, phone, fax and email of the entry at its position, and the row count is the list size.
 */
package main.smart.paaet.application;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class Contactlistadapter extends RecyclerView.Adapter<Contactlistadapter.ViewHolder> {
    /**
     * Each instance keeps its own context and list.
     */
    Context context;
    ArrayList<ContactData>  contact_lists;

    public Contactlistadapter(Context context, ArrayList<ContactData> contact_lists) {

        this.context = context;
        // Stores the given list object itself, so it shares that list with the caller.
        this.contact_lists = contact_lists;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView location;
        public TextView name;
        public TextView email;
        public TextView fax;
        public TextView phoneno;

        public ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.txt_name);
            location = (TextView) v.findViewById(R.id.txt_location);
            phoneno= (TextView) v.findViewById(R.id.txt_phneno);
            email= (TextView) v.findViewById(R.id.txt_emailid);
            fax= (TextView) v.findViewById(R.id.txt_fax);

        }
    }


    @Override
    public Contactlistadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contact_itemlist, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final Contactlistadapter.ViewHolder holder, final int position) {
        // The font is read from assets on every bind and applied to four fields. The email field
        // keeps the font set by the layout.
        Typeface font1 = Typeface.createFromAsset(context.getAssets(),"font/arabic.ttf");

        holder.name.setTypeface(font1);
        holder.location.setTypeface(font1);
        holder.phoneno.setTypeface(font1);
        holder.fax.setTypeface(font1);

        holder.name.setText(contact_lists.get(position).getNAME());
        holder.location.setText(contact_lists.get(position).getLOCATION());
        holder.phoneno.setText(contact_lists.get(position).getTEL1());
        holder.fax.setText(contact_lists.get(position).getFAX());
        holder.email.setText(contact_lists.get(position).getEMAIL());

    }

    @Override
    public int getItemCount() {
        return contact_lists.size();
    }



}
