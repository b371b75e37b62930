/*
 * Drives the drawer's feedback and about dialogs on the home screen and checks what they show,
 * refuse, send and open. The feedback test walks one dialog through a blank message, a missing
 * contact, a bad contact, a send while the server is down and a successful send. It compares
 * toasts and the server's kept "feedback" records at each step. It then marks the app's user as
 * logged in to check that the contact is prefilled and the customer id is sent. The about test
 * runs its checks once for each value of App.inChina and restores the flag afterwards.
 */
package com.sysalor.drawshowlite;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback and about, from the drawer (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsCheckedThenSentAndKept() throws Exception {
        BaseActivity home = (BaseActivity) AppHost.home();
        MaterialTest.drawerRow(home, R.id.menu_Feedback);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View send = dialog.getActionButton(DialogAction.POSITIVE);
        // Both inputs sit in the dialog's custom view, so field looks them up there rather than in
        // the dialog itself.
        EditText message = field(dialog, R.id.edittext_message), contact = field(dialog, R.id.edittext_mail);
        assertEquals("", contact.getText().toString());
        // A message of only spaces must still leave the send button disabled.
        message.setText("  ");
        assertFalse(send.isEnabled());
        message.setText("More sea animals, please");
        assertTrue(send.isEnabled());
        // The record count is taken before the two refused sends, so the later comparison can show
        // that neither of them reached the server.
        int kept = AppHost.server.kept("feedback").size();
        // There is text but no contact yet, so the send is refused with the no-empty toast.
        AppHost.click(send);
        assertEquals(home.getString(R.string.input_no_empty), ShadowToast.getTextOfLatestToast());
        contact.setText("ann@example");
        AppHost.click(send);
        assertEquals(home.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
        assertEquals(kept, AppHost.server.kept("feedback").size());
        contact.setText("5551234");
        // The first acceptable send goes out while the server is down: the failure toast shows and
        // the dialog stays open, so the same input can simply be sent again.
        failing(send);
        assertEquals(home.getString(R.string.feedback_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        AppHost.click(send);
        assertEquals(home.getString(R.string.thank_for_your_suggestion), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("More sea animals, please", last("feedback").get("content"));
        assertEquals("5551234", last("feedback").get("contact"));

        // The user object is changed in place on the app instance, so the dialog opened next reads
        // the logged-in state and the mail from it.
        User user = App.getInstance().getsUser();
        user.setLogined(true);
        user.setMail("ben@example.com");
        MaterialTest.drawerRow(home, R.id.menu_Feedback);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("ben@example.com", field(dialog, R.id.edittext_mail).getText().toString());
        field(dialog, R.id.edittext_message).setText("Thanks!");
        AppHost.click(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals("ben@example.com", last("feedback").get("contact"));
        // The customer id is kept as the string form of the user's id.
        assertEquals(String.valueOf(user.getCustId()), last("feedback").get("custId"));
    }

    @Test
    public void aboutShowsVersionAndOpensLinksByRegion() throws Exception {
        BaseActivity home = (BaseActivity) AppHost.home();
        String[] expected = {"https://www.youtube.com/c/ExampleStudio", "http://weibo.com/examplestudio"};
        try {
            // Region 0 is the default and region 1 is China; expected holds the link that the
            // first icon must open in each.
            for (int region = 0; region < 2; region++) {
                App.inChina = region == 1;
                MaterialTest.drawerRow(home, R.id.menu_About);
                Dialog about = ShadowDialog.getLatestDialog();
                assertEquals("DrawShow Lite  1.0", ((TextView) about.findViewById(R.id.textview_ver)).getText().toString());
                // The qq entry must be visible exactly when the China flag is set.
                assertEquals(App.inChina, about.findViewById(R.id.qq).getVisibility() == View.VISIBLE);
                // A long press on the about text shows a toast whose text ends in "dpi".
                about.findViewById(R.id.tv_aboutUs).performLongClick();
                assertTrue(ShadowToast.getTextOfLatestToast().endsWith("dpi"));
                AppHost.click(about.findViewById(R.id.icon_1));
                Intent link = shadowOf(home).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, link.getAction());
                assertEquals(expected[region], link.getDataString());
                assertFalse(about.isShowing());
            }
        } finally {
            // The flag is set on the App class, so it is reset here even when an assertion fails,
            // and later tests see the default region.
            App.inChina = false;
        }
    }

    /** Taps the view while the server is down; the loading overlay it opened must be closed again. */
    static void failing(View view) throws Exception {
        AppHost.server.down(true);
        try {
            AppHost.click(view);
        } finally {
            AppHost.server.down(false);
        }
        // The latest dialog is the loading overlay that the click opened, and it must be closed
        // again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static EditText field(MaterialDialog dialog, int id) {
        return (EditText) dialog.getCustomView().findViewById(id);
    }

    private static Map<String, String> last(String kind) {
        List<Map<String, String>> kept = AppHost.server.kept(kind);
        // The newest record is taken to be the last in the list; an empty list makes get throw.
        return kept.get(kept.size() - 1);
    }
}
