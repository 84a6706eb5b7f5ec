package com.elvator.chat.sdk.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK's screens. getActivity() is a Java method so Kotlin callers can use both
 * `activity` and `getActivity()`.
 */
public class BaseActivity extends AppCompatActivity {

    public AppCompatActivity getActivity() {
        // Returns the activity itself, typed as AppCompatActivity.
        return this;
    }
}
