/*
 * Shows the signed-in student's personal details in a fragment. Once the activity is ready it
 * checks connectivity and either opens the NoNetwork screen or starts a background task. That task
 * reads the stored token, calls the SOAP service through personal(), which fills nine static
 * strings, and then copies them into nine static TextViews found in the activity. The outcome is
 * stored in the "nopersonal" preference ("0" loaded, "1" failed). On failure a full-screen notice
 * appears only when the "pos" preference contains "0".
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
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class  Personal extends Fragment {
	/**
	 * Assigned in onPreExecute by looking the ids up in the activity's view tree, and read in
	 * onPostExecute.
	 */
	private static TextView txt_address,txt_civilid,txt_email1,txt_fullnme,txt_gender,txt_nation,txt_phone1,txt_phone2,txt_phone3;
	/**
	 * Written by personal() on the worker thread and read by onPostExecute afterwards; as statics
	 * they are shared by every instance.
	 */
	private static  String Address,CivilId,Email1,FullName,GenderType,Nationality,Phone1,Phone2,Phone3 ;

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personalinfrmtn, container, false);
		// Fonts are applied once here, before the view is attached, so views added later keep
		// their default typeface.
		overrideFonts(getActivity(), view);
		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Keeps the fragment instance across configuration changes, so the running task's
		// reference to its outer fragment is not replaced.
		setRetainInstance(true);
		boolean isInternetPresent = false;
		ConnectionDetector cd;
		cd = new ConnectionDetector(getActivity());

		// Check if Internet present
		isInternetPresent = cd.isConnectingToInternet();
		// When offline, no task is started and the fields keep whatever an earlier load left in
		// them.
		if (!isInternetPresent) {

			Intent i = new Intent(getActivity(), NoNetwork.class);
			startActivity(i);

		} else {
			// The string argument is ignored by doInBackground.
			new LongOperation_personal().execute("");
		}

	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Only connectivity is checked here; returning to the fragment never reloads the data.
		boolean isInternetPresent = false;
		ConnectionDetector cd;
		cd = new ConnectionDetector(getActivity());

		// Check if Internet present
		isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent) {

			Intent i = new Intent(getActivity(), NoNetwork.class);
			// onActivityCreated may have opened it just before: reuse that screen
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);

		}

	}  
	
	/**
	 * Walks the view tree depth first: containers recurse into their children and leaf TextViews
	 * (Buttons included) get the asset font. Any exception, such as a missing asset, is swallowed
	 * and leaves default fonts.
	 */
	private void overrideFonts(final Context context, final View v) {
	    try {
	        if (v instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup) v;
	            for (int i = 0; i < vg.getChildCount(); i++) {
	                View child = vg.getChildAt(i);
	                overrideFonts(context, child);
	            }
	        } else if (v instanceof TextView) 
	            ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf"));
	    } catch (Exception e) {
	    }
	}
		
	/**
	 * Runs in the order onPreExecute (UI thread: dialog, view lookup, token), doInBackground
	 * (network), onPostExecute (UI thread: fill views or show notice).
	 */
	private class LongOperation_personal extends AsyncTask<String, Void, Void> {
		 private ProgressDialog pdia ;
		 boolean status_flag_check ;
		String tokenId;
		Context context;

		  @Override
		  protected void onPreExecute() {
		    super.onPreExecute();
		    pdia = ProgressDialog.show(getActivity(), null, null, true);
		    // The custom layout replaces the default spinner content, and the transparent
		    // background leaves only that layout visible.
		    pdia.setContentView(R.layout.dialog);
			pdia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		    pdia.show();
		    
		    // These lookups go through the activity, so every id must already be in its current
		    // hierarchy; a missing one yields null and the next call throws.
		    TextView tv = (TextView)getActivity().findViewById(R.id.personal_title);
		    Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");
			tv.setTypeface(tf);
			 
			txt_address       = (TextView) getActivity().findViewById(R.id.txt_persnl_address);
			txt_civilid       = (TextView) getActivity().findViewById(R.id.txt_persnl_civilid);
			txt_email1        = (TextView) getActivity().findViewById(R.id.txt_persnl_email1);
			txt_fullnme       = (TextView) getActivity().findViewById(R.id.txt_persnl_fullname);
			txt_gender        = (TextView) getActivity().findViewById(R.id.txt_persnl_gender);
			txt_nation        = (TextView) getActivity().findViewById(R.id.txt_persnl_nation);
			txt_phone1        = (TextView) getActivity().findViewById(R.id.txt_persnl_phone1);
			txt_phone2        = (TextView) getActivity().findViewById(R.id.txt_persnl_phone2);
			txt_phone3        = (TextView) getActivity().findViewById(R.id.txt_persnl_phone3);
			
			// The token is read on the UI thread and handed to the worker.
			tokenId =Login.SharedPreferencesContain(getActivity(), "tokenid");
			// The activity is kept for the background step: by the time a queued task runs, the
			// fragment may have left it.
			context = getActivity();

		  
		  }

		  @Override
		  protected Void doInBackground(String... params) {
			  // The result goes into a field because doInBackground returns nothing to
			  // onPostExecute.
			  status_flag_check = personal(context,tokenId);
		      return null;
		  }


		@Override
		protected void onPostExecute(Void result) {
		  super.onPostExecute(result);
		  // the fragment has left its activity: nothing more to show or store
		  if (getActivity() == null) {
			  pdia.dismiss();
			  return;
		  }
	      // The views are filled only when every property was read.
	      if(status_flag_check)
			{
			txt_address.setText(Address);
			txt_civilid.setText(CivilId);
			txt_email1.setText(Email1);
			txt_fullnme.setText(FullName);
			txt_gender.setText(GenderType);
			txt_nation.setText(Nationality);
			txt_phone1.setText(Phone1);
			txt_phone2.setText(Phone2);
			txt_phone3.setText(Phone3);
		    Login.setSharedPreferences(getActivity(),"nopersonal", Integer.toString(0));
		  }
			else
			{
				Login.setSharedPreferences(getActivity(),"nopersonal", Integer.toString(1));
				final Dialog dialog = new Dialog(getActivity());
				LayoutInflater inflater = LayoutInflater.from(getActivity());
		         
		         View dialogview = inflater.inflate(R.layout.alertnodata, null);
	             
		        final Button ok = (Button)dialogview.findViewById(R.id.ok);
		        TextView tt = (TextView)dialogview.findViewById(R.id.tt);
				Typeface tf= Typeface.createFromAsset(getActivity().getAssets(), "font/arabic.ttf");

				// The notice text is set in code rather than taken from the layout.
				tt.setText("\u0639\u063a\u0648\u0627 .. \u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a \u0641\u064a \u0627\u0644\u0648\u0642\u062a \u0627\u0644\u062d\u0627\u0644\u064a ");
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
			    // The dialog window is stretched to fill the screen.
			    window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		         dialog.setContentView(dialogview);

		               // Unless "pos" contains "0", the dialog is built but never shown.
		               if(Login.SharedPreferencesContain(getActivity(),"pos").contains("0")){
		      	    
			         dialog.show();}
		         }
			// The progress dialog is dismissed on both the success and the failure path.
			pdia.dismiss();
			
		      }

		  @Override
		  protected void onProgressUpdate(Void... values) {
		  }

	}

	
	/**
	 * Calls GetStudentPersonalInformation and copies the result into the static fields. It returns
	 * false on transport failure, an empty body or a missing property.
	 */
	public static  boolean personal(Context context ,String tokenId ) {	 

			// The policy applies to the calling thread, here the worker, and only logs violations.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
			StrictMode.setThreadPolicy(policy);

			String NAMESPACE =	"http://tempuri.org/";

	        String URL = "https://webapps.college.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
	        
			// Any BaseLink containing "prod" switches to the MainWCFService path; for example
			// "prod" or "prod2" both select it, and anything else keeps the default.
			if (Login.SharedPreferencesContain(context, "BaseLink").contains("prod") ) {
				URL = "https://webapps.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
			}
			
			// Starts true; only the two catch blocks below clear it.
			boolean status_flag = true;
						
			String methodName = "GetStudentPersonalInformation";
			
			SoapObject request = new SoapObject(NAMESPACE, methodName);
			// INPUT
			request.addProperty("tokenId", tokenId);
			 // The envelope uses SOAP 1.1, and dotNet makes the serializer write the request in
			 // the style a .NET WCF service expects.
			 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			 envelope.setOutputSoapObject(request);
			envelope.dotNet=true;

			SoapObject response = null;
			try {
				HttpTransportSE transport= new HttpTransportSE(URL);
						// The SOAP action joins the namespace, the service contract name and the
						// method name.
						transport.call(NAMESPACE + "IWcfMobileApplication/" + methodName, envelope);
	             
						SoapFault sa;
						// A fault body is not a SoapObject, so this cast throws and the catch
						// below returns false.
						response = (SoapObject) envelope.bodyIn;
						   if (envelope.bodyIn instanceof SoapFault) {
						        sa =(SoapFault)envelope.bodyIn;
						                              }
			} catch (Exception e) {
				status_flag = false;
				e.printStackTrace();
				return status_flag;
			}

			if (response == null) {
				return false;
			}

			try {
						// Property 0 is the result object holding the named fields.
						SoapObject info = (SoapObject) response.getProperty(0);

						// The fields are overwritten one by one, so a property missing part way
						// leaves the earlier fields updated and the later ones stale.
						Address			= info.getProperty("Address").toString();
						CivilId         = info.getProperty("CivilId").toString(); 
						FullName        = info.getProperty("FullName").toString();
						GenderType      = info.getProperty("GenderType").toString();
						Nationality     = info.getProperty("Nationality").toString();
						Phone1          = info.getProperty("Phone1").toString();
						Email1			= info.getProperty("Email1").toString();
						Phone2			= info.getProperty("Phone2").toString();
						Phone3 			= info.getProperty("Phone3").toString();
			} catch (Exception e) {
				// a missing property: the fields are incomplete, so the load counts as failed
				status_flag = false;
				e.printStackTrace();
			}
			return status_flag;

		}
	
}
