/*
 * Shows the connection-error layout when created, and keeps no state and handles no events of its
 * own.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.os.Bundle;

import tv.douyu.base.DYSoraActivity;

public class ConnectErrorActivity extends DYSoraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_error);
    }

}
