package com.velsazo.mystart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;


import com.velsazo.mystart.activity.LoginActivity;
import com.velsazo.mystart.activity.OverviewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would: the stub server runs, Robolectric creates the application from
 * the manifest and opens the launcher activity; on the login screen it types the stub server's
 * user and presses the button. It prints the texts of each screen and writes
 * target/screenshots/main.png. Run with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        OverviewActivity overview = start(OverviewActivity.class, new Intent());
        waitUntil(overview::isFinishing);
        print("Main screen (before log-in)", overview.getWindow().getDecorView());
        LoginActivity login = start(LoginActivity.class, nextStarted());
        ((EditText) login.findViewById(R.id.edit_text_username)).setText("demo");
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("demo123");
        print("Login screen", login.getWindow().getDecorView());
        login.findViewById(R.id.button_login).performClick();
        waitUntil(login::isFinishing);
        OverviewActivity main = start(OverviewActivity.class, nextStarted());
        waitUntil(() -> texts(main.findViewById(R.id.dashboard_container)).size() > 8);
        View root = main.getWindow().getDecorView();
        print("Main screen", root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot written to " + out.getAbsolutePath());
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen + " ==");
        for (String text : texts(root)) System.out.println("  " + text);
    }
}
