/*
 * Shows a searchable directory of people, fetched from a SOAP service, in a RecyclerView.
 * onActivityCreated checks connectivity, then starts a worker thread that calls GetPaaetDirectory
 * and appends each entry's fields to five parallel lists held by the fragment. It then posts to
 * the UI thread to build an adapter over those lists. On each keystroke, a listener on the search
 * box builds filtered copies of the lists by case-insensitive name match and swaps in a new
 * adapter. Index j in every list describes the same person, so the lists must grow together and
 * stay in the same order.
 */
package main.smart.paaet.application;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Paaet_directory extends Fragment {


	EditText search;
	/**
	 * Five parallel lists filled by Load_directory; filtering and binding both read entry j of
	 * each list as one person.
	 */
	ArrayList<String> ar_e_mail = new ArrayList<String>();
	ArrayList<String> ar_name = new ArrayList<String>();
	ArrayList<String> ar_job = new ArrayList<String>();
	ArrayList<String> ar_title = new ArrayList<String>();
	ArrayList<String> ar_phone = new ArrayList<String>();
	RecyclerView recyclerView;
	String pass = "a";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.paaet_directory, container, false);
		overrideFonts(getActivity(), rootView);

		return rootView;
	}

	/**
	 * Walks the view tree depth first and gives every TextView the bundled Arabic font, creating
	 * the typeface anew for each one. An exception at one view is swallowed inside that call, so
	 * its siblings are still visited.
	 */
	private void overrideFonts(final Context context, View v) {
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
		((DrawerLocker) getActivity()).setDrawerEnabled(true);

		// The root must be focusable and focused to receive the key events handled below.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-up is handled, so one press acts once; other keys return false and pass
				// on.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					// back key returns to the main screen
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Intent i = new Intent(getActivity(), MainActivity.class);
						startActivity(i);
						getActivity().finish();
						return true;
					}
				}
				return false;
			}
		});

		boolean isInternetPresent = new ConnectionDetector(getActivity()).
				isConnectingToInternet();
		if (isInternetPresent == true) {
			// The directory is fetched on a worker thread and shown on the UI thread. Until it
			// has come, or when it fails, the search filters an empty list.
			recyclerView = (RecyclerView) getActivity().findViewById(R.id.recycler_dir);
			// Captured here because the worker thread needs the activity for the preference lookup
			// and to post back to the UI thread.
			final FragmentActivity activity = getActivity();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Load_directory(activity);
				}
			}).start();
			// search must be assigned before addTextListener, which dereferences it.
			search = (EditText) getActivity().findViewById(R.id.search);
			addTextListener();
		} else {
			// Without a connection nothing is loaded and NoNetwork is started; this fragment
			// itself is not finished.
			Intent i = new Intent(getActivity(), NoNetwork.class);
			startActivity(i);
		}


	}

	@Override
	public void onResume() {
		super.onResume();
		boolean isInternetPresent = new ConnectionDetector(getActivity()).
				isConnectingToInternet();
		if (isInternetPresent == false) {
			Intent i = new Intent(getActivity(), NoNetwork.class);
			startActivity(i);
		}
	}

	private void addTextListener() {

		search.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {

				// Matching is a substring test on the lower-cased name only, e.g. "AB" becomes
				// "ab" and keeps a name "Cab"; an empty query matches every name, so clearing the
				// box shows the full list again.
				String query = s.toString().toLowerCase();
				ArrayList filteredlistname = new ArrayList();
				ArrayList filteredlistemail = new ArrayList();
				ArrayList filteredlistjob = new ArrayList();
				ArrayList filteredlisttitle = new ArrayList();
				ArrayList filteredlistphone = new ArrayList();
				// Loops over ar_name's size and reads the other four lists at the same index, so
				// they need at least as many entries.
				for (int j = 0; j < ar_name.size(); j++) {

					if (ar_name.get(j).toLowerCase().contains(query)) {
						filteredlistname.add(ar_name.get(j));
						filteredlistemail.add(ar_e_mail.get(j));
						filteredlistjob.add(ar_job.get(j));
						filteredlisttitle.add(ar_title.get(j));
						filteredlistphone.add(ar_phone.get(j));
					}

				}
				// A new layout manager and adapter are built for every keystroke instead of
				// updating the current adapter.
				LinearLayoutManager recyce_lay_Man = new LinearLayoutManager(getActivity());
				recyclerView.setLayoutManager(recyce_lay_Man);
				Data_directory data_adapter = new Data_directory(getActivity(), filteredlistemail,
						filteredlistname, filteredlistjob, filteredlisttitle, filteredlistphone);

				recyclerView.setAdapter(data_adapter);
				data_adapter.notifyDataSetChanged();

			}
		});
	}

	/**
	 * Runs on the worker thread. It sends a SOAP 1.1 request, appends the reply's entries to the
	 * shared lists, then posts setadapter to the UI thread. Any exception from the network,
	 * parsing or casts is logged, and the lists keep what they held.
	 */
	private void Load_directory(final FragmentActivity activity) {
		// penaltyLog only logs the violations detected on this thread; it does not stop the
		// network call.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		String url = "https://webapps.portal.example/WCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";

		// switch to the production service when the stored base link points there
		if (Login.SharedPreferencesContain(activity, "BaseLink").contains("prod")) {
			url = "https://webapps.portal.example/MainWCFService/WcfMobileApplication.WcfMobileApplication.svc?singleWsdl";
		}
		String SOAP_ACTION = "http://tempuri.org/IWcfMobileApplication/GetPaaetDirectory";

		String methodName = "GetPaaetDirectory";

		String NAMESPACE = "http://tempuri.org/";
		SoapObject Request = new SoapObject(NAMESPACE, methodName);
		Request.addProperty("tokenId", "");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(Request);
		// Makes ksoap2 format the request in the way a .NET (WCF) endpoint expects.
		envelope.dotNet = true;

		HttpTransportSE transport = new HttpTransportSE(url);
		try {

			transport.call(SOAP_ACTION, envelope);
			SoapObject _Result = (SoapObject) envelope.bodyIn;

			if (_Result != null) {

				// The first property of the response body holds the list; each of its children is
				// one directory entry.
				SoapObject entries = (SoapObject) _Result.getProperty(0);

				for (int i = 0; i < entries.getPropertyCount(); i++) {
					SoapObject entry = (SoapObject) entries.getProperty(i);

					// Fields are read by position. Index 0 is skipped, and indexes 1 to 5 are
					// email, name, job, title and phone, so a reply with another field order would
					// put values into the wrong lists.
					String email = entry.getProperty(1).toString();
					String name = entry.getProperty(2).toString();
					String job = entry.getProperty(3).toString();
					String title = entry.getProperty(4).toString();
					String phone = entry.getProperty(5).toString();

					// The lists are appended to and never cleared here, so each call adds its
					// entries after any already present.
					ar_e_mail.add(email);
					ar_name.add(name);
					ar_job.add(job);
					ar_title.add(title);
					ar_phone.add(phone);

				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// isAdded skips the update if the fragment was detached while the call
						// ran, when getActivity() in setadapter would return null.
						if (isAdded()) {
							setadapter(ar_e_mail, ar_name, ar_job, ar_title, ar_phone);
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Looks the RecyclerView up again and shows the full, unfiltered lists; if the user typed
	 * before the data arrived, this replaces the filtered result.
	 */
	private void setadapter(ArrayList ar_e_mail, ArrayList ar_name, ArrayList ar_job,
	                        ArrayList ar_title, ArrayList ar_phone) {
		recyclerView = (RecyclerView) getActivity().findViewById(R.id.recycler_dir);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager recyce_lay_Man = new LinearLayoutManager(getActivity());

		recyclerView.setLayoutManager(recyce_lay_Man);

		Data_directory data_adapter = new Data_directory(getActivity(), ar_e_mail, ar_name, ar_job,
				ar_title, ar_phone);
		recyclerView.setAdapter(data_adapter);
	}

	/**
	 * Binds row i to element i of the five lists it is given. The constructor stores those list
	 * references, replacing the empty lists made at declaration.
	 */
	private class Data_directory extends RecyclerView.Adapter<Data_directory.ViewHolder> {
		ArrayList<String> ar_e_mail = new ArrayList<String>();
		ArrayList<String> ar_name = new ArrayList<String>();
		ArrayList<String> ar_job = new ArrayList<String>();
		ArrayList<String> ar_title = new ArrayList<String>();
		ArrayList<String> ar_phone = new ArrayList<String>();

		private Context context;
		int lastPosition = -1;

		public Data_directory(Context context, ArrayList ar_e_mail, ArrayList ar_name,
		                      ArrayList ar_job, ArrayList ar_title, ArrayList ar_phone) {
			this.context = context;

			this.ar_e_mail = ar_e_mail;
			this.ar_name = ar_name;
			this.ar_job = ar_job;
			this.ar_title = ar_title;
			this.ar_phone = ar_phone;

		}

		@Override
		public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dir, parent, false);

			return new ViewHolder(v);
		}

		@Override
		public void onBindViewHolder(ViewHolder viewholder, final int position) {
			lastPosition = position;
			// The font is loaded from assets on every bind.
			Typeface font = Typeface.createFromAsset(context.getAssets(), "font/arabic.ttf");
			viewholder.txt_email.setTypeface(font);
			viewholder.txt_name.setTypeface(font);
			viewholder.txt_job.setTypeface(font);
			viewholder.txt_title.setTypeface(font);
			viewholder.txt_phneno.setTypeface(font);

			viewholder.txt_email.setText(ar_e_mail.get(position));
			viewholder.txt_name.setText(ar_name.get(position));
			viewholder.txt_job.setText(ar_job.get(position));
			viewholder.txt_title.setText(ar_title.get(position));
			viewholder.txt_phneno.setText(ar_phone.get(position));

		}

		@Override
		public int getItemCount() {
			// The row count follows ar_name, and onBindViewHolder reads the other lists at the
			// same positions.
			return ar_name.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			TextView txt_email, txt_name, txt_job, txt_title, txt_phneno;
			ImageView news_grid_img1;
			Button book;

			public ViewHolder(View itemView) {

				super(itemView);

				// Only the five text views are looked up; news_grid_img1 and book stay null.
				txt_email = (TextView) itemView.findViewById(R.id.txt_email);
				txt_name = (TextView) itemView.findViewById(R.id.txt_name);
				txt_job = (TextView) itemView.findViewById(R.id.txt_job);
				txt_title = (TextView) itemView.findViewById(R.id.txt_title);
				txt_phneno = (TextView) itemView.findViewById(R.id.txt_phneno);
			}
		}
	}
}
