/*
 * Signs the user in. Each tap on the login button hides the previous error and sends the typed
 * username and password through UserManager.login. On success it opens OverviewActivity and closes
 * this screen; on failure it shows the returned message under the form.
 */
package com.velsazo.mystart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsazo.mystart.R;
import com.velsazo.mystart.manager.UserManager;
import com.velsazo.mystart.network.ManagerCallback;

public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        EditText editTextUsername = findViewById(R.id.edit_text_username);
        EditText editTextPassword = findViewById(R.id.edit_text_password);
        TextView textViewError = findViewById(R.id.text_view_login_error);

        findViewById(R.id.button_login).setOnClickListener(view -> {
            textViewError.setVisibility(View.GONE);
            // The fields are read at tap time, so empty input is sent as empty strings;
            // UserManager stores the token before onSuccess runs here.
            UserManager.login(editTextUsername.getText().toString(), editTextPassword.getText().toString(), new ManagerCallback() {
                @Override
                public void onSuccess() {
                    startActivity(new Intent(LoginActivity.this, OverviewActivity.class));
                    // finish() takes the login screen off the back stack, so Back from the
                    // overview does not come back here.
                    finish();
                }

                @Override
                public void onError(String error) {
                    textViewError.setText(error);
                    textViewError.setVisibility(View.VISIBLE);
                }
            });
        });
    }
}
