package com.quavatro.cyvozo.business.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.galleza.meetstar.R;

/**
 * Opened when the server blocks an account (1403): tells the user that account relieve_uid must
 * be verified by its phone.
 */
public class PhoneVerifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setId(R.id.txt_content);
        text.setGravity(Gravity.CENTER);
        text.setText(getString(R.string.login_phone_verify, getIntent().getIntExtra("relieve_uid", 0)));
        setContentView(text);
    }
}
