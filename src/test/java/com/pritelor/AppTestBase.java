package com.pritelor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelor.restapi.HttpUtility;
import com.pritelor.utils.CommonConstant;
import com.squareup.picasso.PicassoProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part, shared by the tests and the start: the app pointed at the backend (the
 * "backend" setting, else stubs/backend.py started once), Picasso's provider created, AsyncTasks
 * run in place with their results delivered by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String PASSWORD = "secret";
    static String backend = System.getProperty("backend");

    @Before
    public void setUpHost() throws IOException {
        if (backend == null) {
            Process process = new ProcessBuilder("python3", "stubs/backend.py", "0").start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            backend = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        }
        CommonConstant.BASEURL = backend + "/api/BasicAPI";
        CommonConstant.str_CompareBaseURL = CommonConstant.BASEURL;
        CommonConstant.BASEURLImg = backend;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** With true, the app's requests go to a path where the backend answers 404; false undoes it. */
    static void requestsFail(boolean fail) {
        CommonConstant.BASEURL = backend + (fail ? "/missing" : "/api/BasicAPI");
    }

    /** Starts the activity that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The message of the alert on top (CommonMethod's popup layout). */
    static String alertText() {
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_NameDel));
    }

    static void clickAlertOk() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_PopupClaimRubies));
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Posts a JSON body to the backend through the app's HttpUtility; returns the answer. */
    static JSONObject post(String api, Object... pairs) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        HttpUtility.sendPostRequest1(CommonConstant.BASEURL + api, body);
        return new JSONObject(new HttpUtility().readMultipleLinesRespone());
    }

    static String newEmail() {
        return "dr" + System.nanoTime() + "@example.com";
    }

    /** Fills the sign-up fields that the login screen's tab and the register screen share. */
    static void fillRegistration(Activity screen, String email) {
        type(screen, R.id.ed_DocName, "Dr New");
        type(screen, R.id.ed_DocPhoneNumber, String.valueOf(System.nanoTime()));
        type(screen, R.id.ed_DocE_Mail, email);
        type(screen, R.id.ed_DocPwd, PASSWORD);
        type(screen, R.id.ed_DocConfirmPwd, PASSWORD);
    }

    /** Registers a doctor with the backend; returns its id, e-mail and mobile number. */
    static String[] newDoctor(String name) throws Exception {
        String unique = String.valueOf(System.nanoTime());
        String email = newEmail();
        JSONObject answer = post(CommonConstant.DocRegis_Api, "Name", name, "EmailId", email,
                "Password", PASSWORD, "MobileNumber", unique);
        return new String[]{answer.getJSONObject("Data").getString("Id"), email, unique};
    }

    /**
     * Picasso decodes on its own threads and delivers on the main looper after a delay of the
     * host's clock, which only moves when the test moves it.
     */
    static void waitForBitmap(ImageView view) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (view.getDrawable() instanceof BitmapDrawable) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no picture was loaded");
    }
}
