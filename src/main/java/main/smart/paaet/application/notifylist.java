/*
 * Shows notifications in a RecyclerView, one row per message, built from parallel lists of dates,
 * texts, ids, read statuses and senders that share positions. A row whose status contains "false"
 * is unread. Tapping an unread row greys it, sets its status to "true" and starts a background
 * task that reports the read through Web_message.set_read_msg and then shows the message in a
 * dialog. Tapping a read row shows the dialog at once, and a long press opens a bottom sheet with
 * the text, date and sender.
 */
package main.smart.paaet.application;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class notifylist extends RecyclerView.Adapter<notifylist.ViewHolder> {

    /**
     * These are parallel lists indexed by adapter position. getItemCount uses msg_shw, so the
     * other four must hold at least as many entries or binding throws IndexOutOfBoundsException.
     */
    ArrayList<String> date = new ArrayList<String>();
    ArrayList<String> msg_shw = new ArrayList<String>();
    ArrayList<String> id = new ArrayList<String>();
    ArrayList<String> status = new ArrayList<String>();
    ArrayList<String> sender = new ArrayList<String>();
    Context context;
    /**
     * Holds the last view inflated by onCreateViewHolder. dialog() takes its context from this
     * view's root, so it works only after at least one row has been created.
     */
    View view;
    /**
     * Shared by the row click handler and the background task, and each of them reassigns it just
     * before building its dialog.
     */
    AlertDialog.Builder builder1;
    /**
     * The lists are kept by reference. The status change made on click therefore also appears in
     * the caller's list, and the caller's later changes show up here.
     */
    public notifylist(Context activity, ArrayList<String> date1,
                      ArrayList<String> msg_shw1, ArrayList<String> id1,ArrayList<String> status1,
                      ArrayList<String> sender1) {
        context = activity;
        date = date1;
        msg_shw = msg_shw1;
        id = id1;
        status = status1;
        sender = sender1;


    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView msg, date,sender;
        Button book;
        ImageView newsimageView;

        public ViewHolder(View convertView) {
            super(convertView);

            msg = (TextView) convertView.findViewById(R.id.msg);
            date = (TextView) convertView.findViewById(R.id.date);
            sender = (TextView) convertView.findViewById(R.id.sender);
        }
    }

    @Override
    public notifylist.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_notification, parent, false);


        return new notifylist.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final notifylist.ViewHolder viewHolder, final int position) {


        Typeface font1 = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
        viewHolder.msg.setTypeface(font1);
        viewHolder.date.setTypeface(font1);
        viewHolder.sender.setTypeface(font1);

        // position indexes all five lists at once. For example, position 2 shows msg_shw[2],
        // date[2] and sender[2], and uses status[2] and id[2] below.
        viewHolder.msg.setText(msg_shw.get(position));
        viewHolder.date.setText(date.get(position));
        viewHolder.sender.setText("مرسل : "+sender.get(position));

        // messages already read are shown greyed out
        if(!status.get(position).contains("false"))
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#BEBEBE"));



        // The listeners capture position at bind time. Because there is one view type per
        // position, a holder never moves to another position, so the captured value stays correct.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(context,msg_shw.get(position),date.get(position),sender.get(position));

                // Returning true consumes the long press, so lifting the finger does not also run
                // the click listener below.
                return true;
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a status containing "false" counts as unread. The row is greyed and marked
                // read at once, before the server confirms the read.
                if(status.get(position).contains("false"))
                {
                    viewHolder.itemView.setBackgroundColor(Color.parseColor("#BEBEBE"));
                    status.set(position, "true");
                    // id picks the message to mark on the server, and msg_shw is the text the task
                    // shows once the call returns.
                    new  notifylist.LongOperation_new_home(context,id.get(position),msg_shw.get(position)).execute("");

                }else {

                    // Read rows skip the server call and show the text straight away, in the same
                    // themed dialog that the task uses.
                    builder1 = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.myDialog));
                    builder1.setMessage(msg_shw.get(position));
                    builder1.setCancelable(true);

                    builder1.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });


                    AlertDialog alert11 = builder1.create();

                    alert11.show();
                }
            }


        });

    }

    private void dialog(Context context, String messageText, String dateText, String sender) {
        // The sheet is built from the root view's context, while its layout is inflated from the
        // passed context without a parent.
        final BottomSheetDialog dialog = new BottomSheetDialog(this.view.getRootView().getContext());
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_notification1, null);

        TextView msg, date,sender1;

        msg = (TextView) view.findViewById(R.id.msg);
        date = (TextView) view.findViewById(R.id.date);
        sender1 = (TextView) view.findViewById(R.id.sender);

        msg.setText(messageText);
        date.setText(dateText);
        // The sheet labels the sender in English, unlike the row's prefix.
        sender1.setText("Sender : "+sender);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return msg_shw.size();
    }



    // every position gets its own view type, so views are never recycled between rows
    @Override
    public int getItemViewType(int position) {
        // Giving each position its own holder lets onBindViewHolder set the grey background
        // without ever resetting it, since status only moves from unread to read.
        return position;
    }




    /**
     * Marks one message read on the server and shows a progress dialog for the length of the
     * blocking SOAP call. Afterwards it shows the message text.
     */
    private class LongOperation_new_home extends AsyncTask<String, Void, Void> {
        private ProgressDialog pdia;
        String messageId,message;
        Context context;
        public LongOperation_new_home( Context context, String id, String msg) {
            messageId = id;
            this.context = context;
            message = msg;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner, with its custom layout
            // over a transparent window, is up before the network call begins.
            pdia = ProgressDialog.show(context, null, null, true);
            pdia.setContentView(R.layout.dialog);
            pdia.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            pdia.show();
        }
        @Override
        protected Void doInBackground(String... params) {

            // Runs off the UI thread. The string passed to execute is never read, and set_read_msg
            // returns nothing, so the task has no result to hand on.
            Web_message webMessage = new  Web_message();
            webMessage.set_read_msg(context,messageId);
            return null;
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // The spinner is dismissed and the message shown whether or not the server recorded
            // the read, because the task gets no outcome back.
            pdia.dismiss();


            builder1 = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.myDialog));
            builder1.setMessage(message);
            builder1.setCancelable(true);

            builder1.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });


            AlertDialog alert11 = builder1.create();

            alert11.show();



        }
    }


}
