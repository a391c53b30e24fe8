/*
 * Loads the signed-in teacher's personal details from the SOAP service and shows them in the
 * personal-information layout. onActivityCreated opens NoNetwork when there is no connection, and
 * otherwise runs LongOperation_teacher_personal. Its onPreExecute shows a progress dialog, looks
 * up the text views and reads the stored token. Its doInBackground calls personal, which writes
 * the nine string fields, and its onPostExecute copies those fields into the views or builds the
 * no-data dialog.
 */
package main.smart.paaet.application;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The teacher's personal details from the SOAP service (the twin of Personal). Stores "0" in
 * "notpersonal" when they loaded and "1" when not, for Tabpage's no-data check.
 */
public class Teacher_personalinfo extends Fragment {
	/**
	 * These are looked up in onPreExecute and written only in onPostExecute, so they are in place
	 * before any result arrives.
	 */
	private TextView txt_address, txt_civilid, txt_email1, txt_fullnme, txt_gender, txt_nation, txt_phone1, txt_phone2, txt_phone3;
	/**
	 * personal writes these on the background thread and onPostExecute reads them on the main
	 * thread. AsyncTask only runs onPostExecute after doInBackground has returned, and that is
	 * what orders the write before the read.
	 */
	private String Address, CivilId, Email1, FullName, GenderType, Nationality, Phone1, Phone2, Phone3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.personalinfrmtn, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a connection the request is never attempted and the NoNetwork screen opens
		// instead.
		if (!new ConnectionDetector(getActivity()).isConnectingToInternet()) {
			startActivity(new Intent(getActivity(), NoNetwork.class));
		} else {
			new LongOperation_teacher_personal().execute("");
		}
	}

	private class LongOperation_teacher_personal extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog pdia;
		private Context context;
		String tokenId;

		@Override
		protected void onPreExecute() {
			// The context and, below, the token are captured on the main thread before the
			// background step starts.
			context = getActivity();
			// The dialog is indeterminate and not cancelable. Its default content is replaced by
			// the dialog layout on a transparent background.
			pdia = ProgressDialog.show(context, null, null, true);
			pdia.setContentView(R.layout.dialog);
			pdia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			txt_address = (TextView) getActivity().findViewById(R.id.txt_persnl_address);
			txt_civilid = (TextView) getActivity().findViewById(R.id.txt_persnl_civilid);
			txt_email1 = (TextView) getActivity().findViewById(R.id.txt_persnl_email1);
			txt_fullnme = (TextView) getActivity().findViewById(R.id.txt_persnl_fullname);
			txt_gender = (TextView) getActivity().findViewById(R.id.txt_persnl_gender);
			txt_nation = (TextView) getActivity().findViewById(R.id.txt_persnl_nation);
			txt_phone1 = (TextView) getActivity().findViewById(R.id.txt_persnl_phone1);
			txt_phone2 = (TextView) getActivity().findViewById(R.id.txt_persnl_phone2);
			txt_phone3 = (TextView) getActivity().findViewById(R.id.txt_persnl_phone3);
			// The stored token is the only value sent to the service, as the tokenId property.
			tokenId = Login.SharedPreferencesContain(context, "tokenid");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return personal(context, tokenId);
		}

		@Override
		protected void onPostExecute(Boolean loaded) {
			// The dialog is dismissed first, whichever way the call went.
			pdia.dismiss();
			if (loaded) {
				txt_address.setText(Address);
				txt_civilid.setText(CivilId);
				txt_email1.setText(Email1);
				txt_fullnme.setText(FullName);
				txt_gender.setText(GenderType);
				txt_nation.setText(Nationality);
				txt_phone1.setText(Phone1);
				txt_phone2.setText(Phone2);
				txt_phone3.setText(Phone3);
				Login.setSharedPreferences(context, "notpersonal", Integer.toString(0));
			} else {
				Login.setSharedPreferences(context, "notpersonal", Integer.toString(1));
				final Dialog dialog = new Dialog(context);
				View dialogview = LayoutInflater.from(context).inflate(R.layout.alertnodata, null);
				Button ok = (Button) dialogview.findViewById(R.id.ok);
				TextView tt = (TextView) dialogview.findViewById(R.id.tt);
				Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
				// The no-data message, later set in the Arabic font.
				tt.setText("\u0639\u0641\u0648\u0627 .. \u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a \u0641\u064a \u0627\u0644\u0648\u0642\u062a \u0627\u0644\u062d\u0627\u0644\u064a ");
				ok.setTypeface(tf);
				tt.setTypeface(tf);
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Window window = dialog.getWindow();
				window.setGravity(Gravity.CENTER);
				// The alert window is centred and fills the screen.
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.setContentView(dialogview);
				// The no-data dialog is built on every failure, but shown only when the "pos"
				// preference contains "0". Otherwise the stored preference is the only trace of
				// the failure.
				if (Login.SharedPreferencesContain(context, "pos").contains("0")) {
					dialog.show();
				}
			}
		}
	}

	/**
	 * Calls GetTeacherPersonalInformation and copies the result into the fields; false on a
	 * transport failure or a fault.
	 */
	private boolean personal(Context context, String tokenId) {
		String NAMESPACE = "http://tempuri.org/";
		String URL = "https://webapps.college.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
		// As in the photo loader, a BaseLink containing "prod" selects the second service path.
		if (Login.SharedPreferencesContain(context, "BaseLink").contains("prod")) {
			URL = "https://webapps.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
		}
		String methodName = "GetTeacherPersonalInformation";
		SoapObject request = new SoapObject(NAMESPACE, methodName);
		// The token is added as the tokenId property of the request element.
		request.addProperty("tokenId", tokenId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		try {
			HttpTransportSE transport = new HttpTransportSE(URL);
			transport.call(NAMESPACE + "IWcfMobileApplication/" + methodName, envelope);
			// The reply body's first property is the details object, and each named field is read
			// from it with toString. Any exception on the way, such as a missing field or a reply
			// of another type, ends in the catch below.
			SoapObject pii = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(0);
			Address = pii.getProperty("Address").toString();
			CivilId = pii.getProperty("CivilId").toString();
			FullName = pii.getProperty("FullName").toString();
			GenderType = pii.getProperty("GenderType").toString();
			Nationality = pii.getProperty("Nationality").toString();
			Phone1 = pii.getProperty("Phone1").toString();
			Email1 = pii.getProperty("Email1").toString();
			Phone2 = pii.getProperty("Phone2").toString();
			Phone3 = pii.getProperty("Phone3").toString();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
