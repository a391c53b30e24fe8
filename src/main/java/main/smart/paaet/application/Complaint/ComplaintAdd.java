/*
 * Validates the complaint form and sends it as one GET request through Volley, holding a progress
 * dialog that cannot be cancelled until the request ends. The user name comes from "TuserName" in
 * the app's preferences, so sending relies on an earlier sign-in. On success the details box is
 * cleared; on failure it keeps its text for another try.
 */
package main.smart.paaet.application.Complaint;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import main.smart.paaet.application.Login;
import main.smart.paaet.application.R;

/**
 * The new-complaint form: a complaint type and the details, sent to the complaint handler's
 * AddComplaint for the signed-in user; the complaints list (ComplaintResult) shows it next time.
 */
public class ComplaintAdd extends Fragment {

    Dialog dialog_alret;
    Spinner comp_type;
    EditText comp_details;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compadd, container, false);
        comp_type = (Spinner) view.findViewById(R.id.comp_add_type);
        comp_details = (EditText) view.findViewById(R.id.comp_add_details);
        Button send = (Button) view.findViewById(R.id.comp_add_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trim is used only for the check, so whitespace-only details are rejected
                // while valid details are sent untrimmed.
                if (comp_details.getText().toString().trim().length() == 0) {
                    comp_details.setError(getString(R.string.comp_add_empty));
                    comp_details.requestFocus();
                } else {
                    Add_Comp_data(comp_type.getSelectedItem().toString(), comp_details.getText().toString());
                }
            }
        });
        return view;
    }

    private void Add_Comp_data(String type, String details) {
        dialog_alret = new Dialog(getActivity());
        dialog_alret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog stays until one of the two listeners below dismisses it.
        dialog_alret.setCancelable(false);
        dialog_alret.setContentView(R.layout.dialog);
        dialog_alret.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_alret.show();

        // Each value goes through Uri.encode so spaces, ampersands or Arabic text cannot break the
        // query; for example, details "a & b" are sent as "a%20%26%20b".
        String URL = "https://webapps.portal.example/bpm/handlers/ComplaintHandler.ashx?strmethodname=AddComplaint&userName="
                + Uri.encode(Login.SharedPreferencesContain(getActivity(), "TuserName"))
                + "&ComplaintTypeName=" + Uri.encode(type) + "&ComplaintDetails=" + Uri.encode(details);
        // The response body is not read: any answer Volley treats as a success counts as sent.
        StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog_alret.dismiss();
                // Only the details box is cleared; the selected type stays.
                comp_details.setText("");
                Toast.makeText(getActivity(), R.string.comp_add_sent, Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog_alret.dismiss();
                // The typed details are kept here, so the user can send them again unchanged.
                Toast.makeText(getActivity(), R.string.comp_add_failed, Toast.LENGTH_LONG).show();
            }
        });
        // A new request queue is created for each send.
        Volley.newRequestQueue(getActivity()).add(request);
    }
}
