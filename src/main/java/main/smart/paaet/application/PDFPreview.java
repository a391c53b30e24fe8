/*
 * Loads a PDF into a PDFView, either from a file whose path arrives in the launching intent or
 * from bytes that an inner AsyncTask downloads over HTTP. onCreate reads the file on the UI
 * thread. The task fetches in the background and loads the view in onPostExecute, so it relies on
 * pdfView having been set in onCreate first.
 */
package main.smart.paaet.application;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Shows a PDF handed over as the path of a file in the "picture" extra, using PDFView.
 */
public class PDFPreview extends AppCompatActivity {

	static final String TAG = "TwitterActivity";
	static final String twitterScreenName = "sample_account";


	PDFView pdfView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdfpreview);

		pdfView=(PDFView)findViewById(R.id.pdfView);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_36dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Closes the activity only when the platform fragment back stack is empty;
				// otherwise the arrow does nothing.
				int count = getFragmentManager().getBackStackEntryCount();
				if (count == 0) {
					finish();
				}
			}
		});


		Bundle extras = getIntent().getExtras();

		// the PDF content is passed in as a file in the cache folder
		if (getIntent().hasExtra("picture")) {
			byte[] byteArray = null;
			try {
				// A read failure is logged and leaves byteArray null, so the view stays empty.
				byteArray = FileUtils.readFileToByteArray(new File(extras.getString("picture")));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (byteArray != null){
				pdfView.fromBytes(byteArray).load();
			}
		}
	}

	class RetrievePDFBytes extends AsyncTask<String,Void,byte[]> {

		@Override
		protected byte[] doInBackground(String... strings) {

			URL uri = null;
			byte[] bytes = null;
			HttpURLConnection urlConnection = null;
			BufferedInputStream in = null;
			try {
				uri = new URL(strings[0]);
				urlConnection = (HttpURLConnection) uri.openConnection();
				// An exception from the URL or the connection returns null at once; only a 200
				// status opens the body stream.
				int statusCode = urlConnection.getResponseCode();
				if (statusCode == HttpURLConnection.HTTP_OK) {
					in = new BufferedInputStream(urlConnection.getInputStream());
				}
			} catch (IOException e) {
				return bytes;
			}
			try {
				bytes = IOUtils.toByteArray(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bytes;
		}

		@Override
		protected void onPostExecute(byte[] bytes) {
			// Runs on the UI thread with whatever doInBackground returned.
			pdfView.fromBytes(bytes).load();
		}
	}

}
