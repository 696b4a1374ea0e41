/*
 * Robolectric tests that drive the new-session popup as a user would and check what Calibrate
 * produces. The form is filled by picking a distance from a list dialog, clicking radio-group
 * children and setting spinners, then the camera and storage permission request is answered by
 * hand. The home and form fields are shared between helpers: openForm sets both, and the test that
 * edits a template reassigns form through popup() whenever a new popup opens. The tests check the
 * UserSession carried in the game start intent, the error labels, and where a template is saved.
 */
package com.sellatec.screens.home.session;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellatec.R;
import com.sellatec.database.firebase.model.TemplateFolder;
import com.sellatec.database.firebase.model.UserSession;
import com.sellatec.screens.home.training.colorDetector.GameStartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.sellatec.screens.home.session.SessionScreen.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-session form, its checks, and Calibrate. */
@RunWith(RobolectricTestRunner.class)
public class NewSessionFormTest {
    /**
     * answerPermissions asserts that the request equals this array exactly, so the order of the
     * two permissions matters.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity home;
    private View form;

    @Before
    public void setUp() {
        signIn();
    }

    private void openForm() {
        // open() signs nothing in itself; it relies on the signIn done in setUp and returns Home
        // already on the session screen.
        home = open();
        home.findViewById(R.id.btNewSession).performClick();
        // popup() returns the most recent popup window, so this must run after the click that
        // shows the form.
        form = popup();
    }

    private void pickDistance(int item) {
        form.findViewById(R.id.etDistance).performClick();
        // The distance field opens a list AlertDialog and the item index picks the range; traced
        // in the tests, index 1 gives "40", index 4 gives "100" and index 0 clears the distance
        // error.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        // Without idling, the dialog's selection is not yet applied to the form when the next step
        // runs.
        ShadowLooper.idleMainLooper();
    }

    private void check(int group, int child) {
        ((ViewGroup) form.findViewById(group)).getChildAt(child).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void select(int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    private void calibrate() {
        // Validation and starting the game both happen on this click; idling lets any toast, popup
        // dismissal or permission request finish.
        form.findViewById(R.id.btCalibrate).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The game started last, skipping the permission dialog's intent. */
    private Intent startedGame() {
        // getNextStartedActivity pops intents in start order and returns null when none are left;
        // intents with no component are skipped, so for a queue of [permission request, game] this
        // returns the game intent, and for an empty queue it returns null.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private void answerPermissions(int... results) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Fails the test if Calibrate asked for other permissions, or for these in another order.
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Only the first result is read: 0 (granted) also grants both permissions on the shadow
        // application so later permission checks agree, while -1 grants nothing.
        if (results[0] == 0) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The result callback is delivered directly because Robolectric shows no system permission
        // dialog.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    private static TemplateFolder fullFolder(String name) {
        UserSession[] six = new UserSession[6];
        // Six templates, named name0 to name5, fill a folder to the per-folder limit of six that
        // atMostFiveFoldersAndSixTemplatesEach asserts.
        for (int i = 0; i < 6; i++) six[i] = template(name + i);
        return folder(name, six);
    }

    @Test
    public void calibrateOpensGameAndSavesTemplateInFirstFolderWithRoom() {
        // The first folder is full and the second has room, so a saved template should land in
        // "Open".
        remoteFolders(fullFolder("Full"), folder("Open"));
        openForm();
        pickDistance(1);
        check(R.id.radioEnv, 1);
        check(R.id.radioSessionType, 1);
        // Spinner positions map to values as traced by the asserts: slots position 2 with shots
        // type gives 20 shots, sessions position 2 gives 3 sessions, break position 4 gives 30
        // seconds.
        select(R.id.spSlots, 2);
        select(R.id.spSessions, 2);
        select(R.id.spBreakSessions, 4);
        // Choosing the first save option switches the button label to "SAVE & CALIBRATE", as
        // asserted next.
        check(R.id.radioTemplateSave, 0);
        ((TextView) form.findViewById(R.id.etTemplateName)).setText("Morning drill");
        assertEquals("SAVE & CALIBRATE", text(form, R.id.btCalibrate));
        calibrate();
        answerPermissions(0, 0);

        Intent game = startedGame();
        assertEquals(GameStartActivity.class.getName(), game.getComponent().getClassName());
        // The distance reaches the game twice: as a separate "UserDistance" string in the bundle
        // and inside the UserSession.
        assertEquals("40", game.getBundleExtra("User_Session").getString("UserDistance"));
        UserSession session = sessionOf(game);
        assertEquals("40", session.getDistance());
        assertEquals("Outdoor", session.getShootingEnvironment());
        assertEquals(2, (int) session.getSessionType());
        assertEquals(20, (int) session.getNoOfShots());
        assertEquals(3, (int) session.getNoOfSession());
        assertEquals(30.0, session.getBreakBetweenSession(), 0);
        // Three sessions make this a multi-session run.
        assertTrue(session.getMultiSession());
        assertEquals("Morning drill", session.getName());
        // Folder labels show template counts: "Full" stays at 6 and "Open" rises from 0 to 1.
        assertEquals(Arrays.asList("Full (6)", "Open (1)"), texts(home.findViewById(R.id.llTemplateGrid), R.id.tvFolderName));
        // Index 6 is the seventh template in screen order, the first one after the six in "Full".
        assertEquals("Morning drill", texts(home.findViewById(R.id.llTemplateGrid), R.id.tvTemplateName).get(6));
    }

    @Test
    public void singleTimedSessionAfterAMultiSessionEditStartsAtOnceWhenPermitted() {
        // With both permissions already held, Calibrate starts the game with no permission request
        // to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        UserSession edited = template("Drill");
        edited.setDistance("21 to 40 Yards");
        remoteFolders(folder("Range", edited));
        home = open();
        // The template is edited to 3 sessions with a 50 s break, then a new single session is made.
        menu(all(home.findViewById(R.id.llTemplateGrid), R.id.imgTemplateOptions).get(0), R.id.miEditTemplate);
        form = popup();
        check(R.id.radioSession, 0);
        select(R.id.spSlots, 2);
        select(R.id.spSessions, 2);
        select(R.id.spBreakSessions, 6);
        calibrate();
        home.findViewById(R.id.btNewSession).performClick();
        form = popup();
        // Calibrating the new form with no distance shows the distance error, which proves the new
        // form does not take the edited template's "21 to 40 Yards".
        calibrate();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvDistanceError).getVisibility());
        pickDistance(4);
        check(R.id.radioSession, 1);
        // With the session type left at its default, slots position 3 gives a timed run of "3.0"
        // minutes.
        select(R.id.spSlots, 3);
        calibrate();

        UserSession session = sessionOf(startedGame());
        assertEquals("100", session.getDistance());
        assertEquals("Indoor", session.getShootingEnvironment());
        assertEquals(1, (int) session.getSessionType());
        assertEquals("3.0", session.getTimeElapsed());
        assertEquals(1, (int) session.getNoOfSession());
        // A single session carries no break value at all, not zero.
        assertNull(session.getBreakBetweenSession());
        assertEquals(false, session.getMultiSession());
        // An unnamed new session gets the default name "Template Name".
        assertEquals("Template Name", session.getName());
        // Only the edited template shows a multi-session line, so the single session made
        // afterwards added no template to the grid.
        assertEquals(Arrays.asList("3 sessions, 50.0 s break"), texts(home.findViewById(R.id.llTemplateGrid), R.id.tvMultiSession));
    }

    @Test
    public void eachInvalidFieldShowsItsError() {
        openForm();
        // Distance is checked first: with nothing filled in, only its error is asserted.
        calibrate();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvDistanceError).getVisibility());

        pickDistance(0);
        assertEquals(View.GONE, form.findViewById(R.id.tvDistanceError).getVisibility());
        calibrate();
        // With the default session type the slots error asks for a run time; switching the type to
        // shots changes the same label's text.
        assertEquals("Please choose the run time", text(form, R.id.tvSpSlotsError));
        check(R.id.radioSessionType, 1);
        calibrate();
        assertEquals("Please choose the number of shots", text(form, R.id.tvSpSlotsError));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvSpSlotsError).getVisibility());

        select(R.id.spSlots, 1);
        calibrate();
        assertEquals("Please choose the number of sessions", text(form, R.id.tvSpSessionsError));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvSpSessionsError).getVisibility());

        // Sessions position 1 gives 2 sessions, still a multi-session run, so the break spinner is
        // checked next.
        select(R.id.spSessions, 1);
        calibrate();
        assertEquals("Please choose the break between sessions", text(form, R.id.tvSpBreakSessionError));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvSpBreakSessionError).getVisibility());
        // A failed check leaves the popup open, requests no permission and starts no game.
        assertTrue(popupShowing());
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertNull(startedGame());
    }

    @Test
    public void noRoomForTemplateAndDeniedPermissionStartNoGame() {
        // Five full folders hold 30 templates, leaving no folder with room.
        remoteFolders(fullFolder("A"), fullFolder("B"), fullFolder("C"), fullFolder("D"), fullFolder("E"));
        openForm();
        pickDistance(2);
        check(R.id.radioSession, 1);
        select(R.id.spSlots, 1);
        check(R.id.radioTemplateSave, 0);
        calibrate();
        // The template save fails with a toast, yet Calibrate goes on to request permissions.
        assertEquals("Template not saved, no room in any folders", ShadowToast.getTextOfLatestToast());
        assertEquals(30, texts(home.findViewById(R.id.llTemplateGrid), R.id.tvTemplateName).size());

        // Denying both permissions shows a toast and leaves no game intent in the queue.
        answerPermissions(-1, -1);
        assertEquals("Permission required!", ShadowToast.getTextOfLatestToast());
        assertNull(startedGame());
    }
}
