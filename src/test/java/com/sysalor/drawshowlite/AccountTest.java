/*
 * Drives the account screens end to end under Robolectric through AppHost, using taps and typed
 * text for sign-up, log-in, password recovery and profile editing. Each test then checks the
 * toasts, the input-layout errors, the user held by App, the user file in local storage, and what
 * the server accepts when its HTTP endpoints are called directly. The server sits in a static
 * field of AppHost, so each test uses its own e-mail addresses.
 */
package com.sysalor.drawshowlite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.activity.EditProfileActivity;
import com.sysalor.drawshowlite.activity.LoginActivity;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.User;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.service.Events;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.Md5Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * An EventBus subscriber that counts UserInfoModify events. The class and its method are
     * public because EventBus only finds public subscriber methods.
     */
    public static class Modified {
        int n;

        @Subscribe
        public void on(Events.UserInfoModify e) {
            n++;
        }
    }

    /** Opens the drawer, taps its header and lets the drawer close; returns the screen it starts. */
    private static Activity header(Activity main) throws Exception {
        DrawerLayout drawer = ((BaseActivity) main).mDrawerLayout;
        // Passing false opens and closes the drawer without animation, so it changes state at once
        // and no animation frames need to run.
        drawer.openDrawer(Gravity.START, false);
        AppHost.click(main.findViewById(R.id.menu_Head));
        drawer.closeDrawer(Gravity.START, false);
        AppHost.settle();
        // The screen that the header tap started is read from the intent that main asked for last.
        return AppHost.next(main);
    }

    /** The user is back on a screen: it is paused and resumed. */
    private static void back(Activity a) throws Exception {
        // Pausing before resuming walks the real lifecycle, so whatever the screen does on resume
        // actually runs. The tests rely on this to see the header's changed name.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
        AppHost.settle();
    }

    /** The screen closes itself half a second after its toast; Android then destroys it. */
    private static void closes(Activity a) throws Exception {
        // Advancing the looper clock by 600 ms moves it past the half-second delay, so the posted
        // finish runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppHost.settle();
        assertTrue(a.isFinishing());
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(a);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextInputLayout) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The app's custom toast layout keeps its text in tv_collectSuccess. When there is no
        // toast, or the toast has no such view, the shadow's record of the latest toast text is
        // used instead.
        TextView custom = t == null || t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.tv_collectSuccess);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static String text(int id) {
        return App.getInstance().getString(id);
    }

    private static String headText(Activity main) {
        return ((TextView) main.findViewById(R.id.Head_Text)).getText().toString();
    }

    /** A request straight to the stand-in server; returns its JSON answer. */
    private static String call(String method, String pathAndQuery) throws Exception {
        // AppHost.server() starts the server if needed and supplies its port, so this call also
        // works before any screen is launched.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.server().port() + "/DrawShow/mobile/" + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        // HttpURLConnection throws on error statuses when its input stream is read, so a failing
        // endpoint fails the test. The \A delimiter makes next() return the whole body.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static boolean serverLogin(String mail, String pwd) throws Exception {
        // A reply containing the quoted code 000 counts as a good log-in. The password is sent as
        // its MD5 digest, the same form the register calls use.
        return call("POST", "login?loginType=1&email=" + mail + "&password=" + Md5Util.encoderByMd5(pwd)).contains("\"000\"");
    }

    /** Home, drawer header, "Sign up with e-mail", the form sent. */
    private static Activity signUp(Activity main, String name, String mail, String pwd) throws Exception {
        Activity login = header(main);
        assertTrue(login instanceof LoginActivity);
        AppHost.click(login.findViewById(R.id.fragment_auth_sign_up_root_email));
        type(login, R.id.fragment_auth_sign_up_email_field_nickname, name);
        type(login, R.id.fragment_auth_field_email, mail);
        type(login, R.id.fragment_auth_field_password, pwd);
        AppHost.click(login.findViewById(R.id.fragment_auth_sign_up_confirm));
        return login;
    }

    @Test
    public void signUpSavesTheUserAndTheDrawerShowsTheName() throws Exception {
        Activity main = AppHost.home();
        // Before signing up, the app already holds a user who is not logged in but has a positive
        // customer id.
        assertFalse(App.getInstance().getsUser().isLogined());
        assertTrue(App.getInstance().getsUser().getCustId() > 0);
        Activity login = signUp(main, "Sue", "sue@example.com", "sue2024");
        assertEquals(text(R.string.register_success), toast());
        closes(login);
        // The saved user is read from local storage rather than from App, which proves the sign-up
        // was written to disk.
        User saved = FileUtil.readUserInfoFromLocal();
        assertTrue(saved.isLogined());
        assertEquals("Sue", saved.getNickName());
        back(main);
        assertEquals("Sue", headText(main));
        // The server itself now accepts the new account's e-mail and password.
        assertTrue(serverLogin("sue@example.com", "sue2024"));
    }

    @Test
    public void signUpRefusesBadInputAndShowsTheServersMessage() throws Exception {
        Activity main = AppHost.home();
        Activity login = signUp(main, "Tom", "tom@example", "tom2024");
        // The first address is refused on the form with the invalid e-mail error.
        assertEquals(text(R.string.error_invalid_email), error(login, R.id.email_inputLayout));
        type(login, R.id.fragment_auth_field_email, "tom@example.com");
        type(login, R.id.fragment_auth_field_password, "t1");
        AppHost.click(login.findViewById(R.id.fragment_auth_sign_up_confirm));
        assertEquals(text(R.string.password_tip), error(login, R.id.password_inputLayout));
        // The server accepts no log-in with the short password, and the app stays logged out.
        assertFalse(serverLogin("tom@example.com", "t1"));
        assertFalse(App.getInstance().getsUser().isLogined());

        type(login, R.id.fragment_auth_field_email, "anna@example.com");
        type(login, R.id.fragment_auth_field_password, "tom2024");
        AppHost.click(login.findViewById(R.id.fragment_auth_sign_up_confirm));
        // The server refuses this address as already registered. Its own message appears both as
        // the field error and as a toast, and the screen stays open.
        assertEquals("This e-mail is already registered", error(login, R.id.email_inputLayout));
        assertEquals("This e-mail is already registered", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logInSavesTheUserWhoStaysLoggedInAfterARestart() throws Exception {
        Modified modified = new Modified();
        EventBus.getDefault().register(modified);
        // The account is registered by calling the server directly, so only the log-in screen is
        // exercised.
        call("GET", "getUserRegister?custName=Wes&email=wes@example.com&password=" + Md5Util.encoderByMd5("wes2024"));
        Activity main = AppHost.home();
        Activity login = header(main);
        AppHost.click(login.findViewById(R.id.tv_sign_in));
        type(login, R.id.fragment_auth_field_email, "wes@example.com");
        type(login, R.id.fragment_auth_field_password, "wes2025");
        AppHost.click(login.findViewById(R.id.fragment_auth_sign_up_confirm));
        // A wrong password shows the incorrect-password error and leaves the app logged out.
        assertEquals(text(R.string.error_incorrect_password), error(login, R.id.password_inputLayout));
        assertFalse(App.getInstance().getsUser().isLogined());

        type(login, R.id.fragment_auth_field_password, "wes2024");
        AppHost.click(login.findViewById(R.id.fragment_auth_sign_up_confirm));
        assertEquals(text(R.string.login_success), toast());
        closes(login);
        // Logging in posted at least one UserInfoModify event. Unregistering keeps the counter
        // from staying on the shared default bus.
        assertTrue(modified.n > 0);
        EventBus.getDefault().unregister(modified);
        assertEquals("wes@example.com", FileUtil.readUserInfoFromLocal().getMail());
        // The stored user file does not contain the plain password.
        assertFalse(FileUtil.readFile(IOHelper.getUserInfoFolder() + ".ui").contains("wes2024"));

        // Clearing the user held in memory and then relaunching forces the app to restore the user
        // from the file.
        App.getInstance().setsUser(null);
        Activity again = AppHost.home();
        assertTrue(App.getInstance().getsUser().isLogined());
        // The restored user carries its VIP data, with the no-watermark flag at 0.
        assertEquals("0", App.getInstance().getsUser().getVipBean().getNoWaterMark());
        assertEquals("Wes", headText(again));
        // When a user is logged in, the drawer header opens profile editing instead of the log-in
        // screen.
        assertTrue(header(again) instanceof EditProfileActivity);
    }

    @Test
    public void forgotPasswordSetsANewOneAndLogsIn() throws Exception {
        call("GET", "getUserRegister?custName=Uma&email=uma@example.com&password=" + Md5Util.encoderByMd5("uma2024"));
        Activity main = AppHost.home();
        Activity login = header(main);
        AppHost.click(login.findViewById(R.id.tv_sign_in));
        AppHost.click(login.findViewById(R.id.fragment_auth_log_in_forgotten_pwd));
        type(login, R.id.fragment_auth_field_email, "nobody@example.com");
        // An unknown e-mail gets the server's message, and the button switches to its
        // recover-again text.
        AppHost.click(login.findViewById(R.id.textview_get_verification));
        assertEquals("No account uses this e-mail", toast());
        assertEquals(text(R.string.action_recover_again), ((TextView) login.findViewById(R.id.textview_get_verification)).getText().toString());
        type(login, R.id.fragment_auth_field_email, "uma@example.com");
        AppHost.click(login.findViewById(R.id.textview_get_verification));
        assertEquals(text(R.string.success_verification_code), toast());
        String code = AppHost.server().lastCode("uma@example.com");
        assertNotNull(code);

        // Picks a six-digit code that is sure to differ from the real one: zeros, unless the real
        // code is zeros, in which case ones.
        type(login, R.id.edittext_verification, code.equals("000000") ? "111111" : "000000");
        AppHost.click(login.findViewById(R.id.fragment_auth_sign_up_confirm));
        assertEquals(text(R.string.code_error), toast());
        type(login, R.id.edittext_verification, code);
        AppHost.click(login.findViewById(R.id.fragment_auth_sign_up_confirm));
        assertTrue(login.findViewById(R.id.edittext_new_password).isShown());

        type(login, R.id.fragment_auth_field_password, "uma2025");
        type(login, R.id.edittext_new_password, "uma2026");
        AppHost.click(login.findViewById(R.id.fragment_auth_sign_up_confirm));
        // The two new passwords differ, so the error appears on the second field.
        assertEquals(text(R.string.two_new_password_hint), error(login, R.id.newPasswordInputLayout));
        type(login, R.id.edittext_new_password, "uma2025");
        // With the server down, the submit fails with the send-failure toast and the progress
        // overlay is hidden again. The server is brought back before the asserts so that the retry
        // reaches it.
        AppHost.server.down(true);
        AppHost.click(login.findViewById(R.id.fragment_auth_sign_up_confirm));
        AppHost.server.down(false);
        assertEquals(text(R.string.send_fail), toast());
        assertEquals(View.GONE, login.findViewById(R.id.framlayout_progress).getVisibility());
        AppHost.click(login.findViewById(R.id.fragment_auth_sign_up_confirm));
        assertEquals(text(R.string.login_success), toast());
        closes(login);
        assertEquals("uma@example.com", App.getInstance().getsUser().getMail());
        assertTrue(App.getInstance().getsUser().isLogined());
        // The old password no longer logs in, so the server stored the new one.
        assertFalse(serverLogin("uma@example.com", "uma2024"));
    }

    @Test
    public void editProfileShowsAndChangesTheUsersInfo() throws Exception {
        Activity main = AppHost.home();
        // Signs up and waits for the screen to close, so the user is logged in before the profile
        // opens.
        closes(signUp(main, "Vic", "vic@example.com", "vic2024"));
        back(main);
        Activity edit = header(main);
        assertEquals("Vic", ((EditText) edit.findViewById(R.id.edittext_nickname)).getText().toString());
        assertEquals("vic@example.com", ((TextView) edit.findViewById(R.id.textview_mail)).getText().toString());

        type(edit, R.id.edittext_nickname, "Victor");
        type(edit, R.id.edittext_signature, "Boats");
        AppHost.click(edit.findViewById(R.id.button_save));
        assertEquals(text(R.string.edit_profile_saved), ShadowToast.getTextOfLatestToast());
        // Leaving the profile and resuming home makes the header show the new name.
        edit.onBackPressed();
        back(main);
        assertEquals("Victor", headText(main));
        edit = header(main);
        assertEquals("Boats", ((EditText) edit.findViewById(R.id.edittext_signature)).getText().toString());

        // An 8 by 8 PNG on the external storage that AppHost.server() mounted serves as the picked
        // photo.
        File picture = new File(Environment.getExternalStorageDirectory(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost.click(edit.findViewById(R.id.headView));
        // Tapping the avatar starts a pick activity for result, and the test answers it with the
        // file's URI.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppHost.settle();
        assertEquals(text(R.string.icon_upload_success), ShadowToast.getTextOfLatestToast());
        // The uploaded icon's path is read from the saved user file; it is relative to BASE_URL.
        Matcher url = Pattern.compile("\"headIconUrl\":\"([^\"]+)\"").matcher(FileUtil.readFile(IOHelper.getUserInfoFolder() + ".ui"));
        assertTrue(url.find());
        // The server serves a file of the same size as the picture, so the upload carried all of
        // its bytes.
        assertEquals(picture.length(), new URL(App.BASE_URL + url.group(1)).openConnection().getContentLengthLong());

        AppHost.click(edit.findViewById(R.id.textview_change_password));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_old_password)).setText("vic2024");
        ((EditText) dialog.findViewById(R.id.edittext_new_password)).setText("vic2025");
        ((EditText) dialog.findViewById(R.id.edittext_confirm_password)).setText("vic2026");
        AppHost.click(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals(text(R.string.two_new_password_hint), ((EditText) dialog.findViewById(R.id.edittext_new_password)).getError().toString());
        ((EditText) dialog.findViewById(R.id.edittext_confirm_password)).setText("vic2025");
        AppHost.click(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals(text(R.string.password_change_successfull), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(serverLogin("vic@example.com", "vic2025"));

        // A later profile screen shows its own loading dialog while its upload runs, and a failed
        // upload closes it too.
        edit.onBackPressed();
        // The old profile screen is destroyed by hand so that the next header tap builds a fresh
        // one with its own loading dialog.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(edit);
        back(main);
        edit = header(main);
        for (boolean online : new boolean[]{true, false}) {
            // Runs first with the server up, then with it down. The finally block always brings
            // the server back, even when an assert fails.
            AppHost.server.down(!online);
            try {
                AppHost.click(edit.findViewById(R.id.headView));
                pick = shadowOf(edit).getNextStartedActivityForResult().intent;
                shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
                // The latest dialog is the loading one. In both cases it is shown while the upload
                // runs and closed after settle.
                Dialog loading = ShadowDialog.getLatestDialog();
                assertTrue(loading.isShowing());
                AppHost.settle();
                assertFalse(loading.isShowing());
                assertEquals(text(online ? R.string.icon_upload_success : R.string.icon_upload_fail), ShadowToast.getTextOfLatestToast());
            } finally {
                AppHost.server.down(false);
            }
        }

        AppHost.click(edit.findViewById(R.id.textview_change_password));
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_old_password)).setText("vic2025");
        ((EditText) dialog.findViewById(R.id.edittext_new_password)).setText("vic2026");
        ((EditText) dialog.findViewById(R.id.edittext_confirm_password)).setText("vic2026");
        // The confirm tap goes through FeedbackTest.failing. The test then expects the
        // send-failure toast, with the dialog still open for another try.
        FeedbackTest.failing(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals(text(R.string.send_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
