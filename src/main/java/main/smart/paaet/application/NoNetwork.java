/*
 * Screen shown when there is no connection. Its button re-checks connectivity through
 * ConnectionDetector. When online, it opens MainActivity and closes itself; when still offline,
 * the tap does nothing.
 */
package main.smart.paaet.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class NoNetwork extends AppCompatActivity  {

    static final String twitterScreenName = "college_news";
    static final String TAG = "TwitterActivity";
    Button sendnetwork;
    @Override
   public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nonetwork);
        sendnetwork=(Button)findViewById(R.id.sendnetwork);
        sendnetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isInternetPresent = false;
                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                    startActivity(intent);
                    // Finishing removes this screen, so Back from MainActivity does not return
                    // here.
                    finish();
                }
            }
        });

    }
}
