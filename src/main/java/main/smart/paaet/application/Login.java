/*
 * Checks that neither credential is empty, then signs in on a background task that calls
 * authenticate. When a result comes back, the task stores "tokenid", "user_type", "TuserName" and
 * "Tpassword" and swaps the container to the employee menu or the student and teacher home. When
 * the result is null, it shows a failure toast. The static preference helpers pass straight to
 * Splashscreen, so screens that use them share the same stored values.
 */
package main.smart.paaet.application;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The sign-in screen: sends the user name and password to AuthenticateUser; on success stores the
 * token, the user type and the credentials in "myPrefs" and opens the user's services. Also the
 * app's helpers for "myPrefs".
 */
public class Login extends Fragment {
	private EditText txt_username, txt_password;
	private Button btn_signin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login, container, false);
		txt_username = (EditText) view.findViewById(R.id.login_username);
		txt_password = (EditText) view.findViewById(R.id.login_password);
		btn_signin = (Button) view.findViewById(R.id.login_signin);
		btn_signin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user name is trimmed but the password is not, so spaces in a password are
				// kept.
				String userName = txt_username.getText().toString().trim();
				String password = txt_password.getText().toString();
				if (userName.isEmpty() || password.isEmpty()) {
					Toast.makeText(getActivity(), R.string.login_empty, Toast.LENGTH_SHORT).show();
				} else {
					new LongOperation_login(getActivity()).execute(userName, password);
				}
			}
		});
		return view;
	}

	private class LongOperation_login extends AsyncTask<String, Void, String[]> {
		private final Context context;
		private ProgressDialog pdia;
		/**
		 * Copied from the parameters in doInBackground so that onPostExecute can store the
		 * credentials that succeeded.
		 */
		private String userName, password;

		LongOperation_login(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			pdia = ProgressDialog.show(context, null, null, true);
			pdia.setContentView(R.layout.dialog);
			pdia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}

		@Override
		protected String[] doInBackground(String... params) {
			userName = params[0];
			password = params[1];
			return authenticate(context, userName, password);
		}

		@Override
		protected void onPostExecute(String[] user) {
			pdia.dismiss();
			// If the fragment was detached while waiting, its fragment manager is not available,
			// so nothing is stored or shown; the dialog is still dismissed first.
			if (!isAdded()) {
				return;
			}
			if (user == null) {
				Toast.makeText(context, R.string.login_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			// The preferences are written before the screen changes, so the next screen can read
			// the token and type at once.
			setSharedPreferences(context, "tokenid", user[0]);
			setSharedPreferences(context, "user_type", user[1]);
			setSharedPreferences(context, "TuserName", userName);
			setSharedPreferences(context, "Tpassword", password);
			// Only a type of "Employee", in any letter case, leads to EmpService; every other
			// type, Student and Teacher included, goes to HomeFrag.
			Fragment next = user[1].equalsIgnoreCase("Employee") ? new EmpService() : new HomeFrag();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.nav_fragment, next);
			ft.commit();
		}
	}

	/**
	 * Calls AuthenticateUser; returns {token, user type}, or null for a wrong user name or
	 * password (an empty answer) and on any failure.
	 */
	public static String[] authenticate(Context context, String userName, String password) {
		String NAMESPACE = "http://tempuri.org/";
		String URL = "https://webapps.college.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
		// A stored BaseLink containing "prod" selects the MainWCFService endpoint.
		if (SharedPreferencesContain(context, "BaseLink").contains("prod")) {
			URL = "https://webapps.college.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
		}
		String methodName = "AuthenticateUser";
		SoapObject request = new SoapObject(NAMESPACE, methodName);
		request.addProperty("userName", userName);
		request.addProperty("password", password);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		try {
			HttpTransportSE transport = new HttpTransportSE(URL);
			// The SOAP action is the namespace followed by "IWcfMobileApplication/" and the method
			// name.
			transport.call(NAMESPACE + "IWcfMobileApplication/" + methodName, envelope);
			// The cast throws when the body is not a SoapObject, and a missing TokenId or UserType
			// property throws below; the catch turns both cases into null.
			SoapObject body = (SoapObject) envelope.bodyIn;
			// A body with no properties is the answer for wrong credentials.
			if (body.getPropertyCount() == 0) {
				return null;
			}
			SoapObject user = (SoapObject) body.getProperty(0);
			return new String[] {user.getProperty("TokenId").toString(), user.getProperty("UserType").toString()};
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The String stored under refKey in "myPrefs", or null when there is none. */
	public static String SharedPreferencesContain(Context context, String refKey) {
		return Splashscreen.SharedPreferencesContain(context, refKey);
	}

	public static void setSharedPreferences(Context context, String refKey, String value) {
		Splashscreen.setSharedPreferences(context, refKey, value);
	}
}
