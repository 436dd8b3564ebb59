package com.evmeto.dot;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities that send dots.
 */
public class DotBaseActivity extends AppCompatActivity {
}
