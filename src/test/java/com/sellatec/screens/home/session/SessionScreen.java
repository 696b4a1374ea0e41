/*
 * Static helpers shared by the session-screen tests. signIn prepares app state through AppFlow,
 * and open walks from the launcher through the warning screen back to Home. The other helpers
 * reach the latest popup window or popup menu, collect views by id across a view tree, and write
 * template folders to Firebase. Every popup read goes through the application shadow's latest
 * popup window, so each helper acts on whichever popup was shown most recently.
 */
package com.sellatec.screens.home.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.database.firebase.model.TemplateFolder;
import com.sellatec.database.firebase.model.UserSession;
import com.sellatec.database.firebase.model.UserTemplates;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Reaches the session screen as a user does and works its popups. */
final class SessionScreen {
    /**
     * Only static members; the class is never instantiated.
     */
    private SessionScreen() {
    }

    /** A signed-in user "Dana" (id u1) who has seen the first-run screens. */
    static void signIn() {
        // Order matters: the install state is reset first, then the intro is marked as seen and
        // the user is signed in on top of it.
        AppFlow.freshInstall();
        AppFlow.introSeen();
        AppFlow.signedIn("u1", "Dana");
    }

    /** Launcher -> Home -> Start -> warning (tick, Okay) -> Home on the session screen. */
    static Activity open() {
        Activity home = AppFlow.start();
        home.findViewById(R.id.btnStart).performClick();
        ShadowLooper.idleMainLooper();
        Activity warning = AppFlow.next();
        // The checkbox is ticked before Okay is pressed.
        warning.findViewById(R.id.cbAction).performClick();
        warning.findViewById(R.id.btn_okay).performClick();
        // HomeActivity is singleTask: the running one receives the intent.
        Intent toHome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Delivering the intent to the existing Home instance, instead of building a new activity,
        // keeps the returned reference as the live screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, toHome);
        ShadowLooper.idleMainLooper();
        return home;
    }

    static View popup() {
        // The latest popup is returned even after it has been dismissed, so callers must open the
        // one they want first.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static boolean popupShowing() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
    }

    /** Opens the options menu of a folder or template button and picks an item. */
    static void menu(View optionsButton, int item) {
        optionsButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item listener is called directly with the item found by id, bypassing the menu's
        // on-screen UI.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
    }

    /** Types a name into the name popup and confirms it. */
    static void typeName(String name) {
        ((TextView) popup().findViewById(R.id.etFolderName)).setText(name);
        // popup() is read again here and still returns the same name window, because no other
        // popup opens in between.
        popup().findViewById(R.id.btnHeaderTextButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // Depth-first and pre-order, including the root, so the list follows layout order; the
        // tests' ordered list asserts and get(i) indexes depend on this.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // A matching view that is not a TextView throws ClassCastException.
        for (View v : all(root, id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static UserSession template(String name) {
        UserSession session = new UserSession();
        session.setName(name);
        return session;
    }

    /** Puts folders of templates under /UserTemplates/u1. */
    static void remoteFolders(TemplateFolder... folders) {
        // All folders go into one UserTemplates object with id "t1", replacing whatever was at
        // that path.
        UserTemplates templates = new UserTemplates("t1", new ArrayList<>(Arrays.asList(folders)));
        FirebaseDatabase.getInstance().getReference("UserTemplates/u1").setValue(templates);
        // Idling lets the database write and any listeners finish before the screen is opened.
        ShadowLooper.idleMainLooper();
    }

    static TemplateFolder folder(String name, UserSession... templates) {
        // The folder name is passed as both of the first two constructor arguments.
        return new TemplateFolder(name, name, new ArrayList<>(Arrays.asList(templates)));
    }

    static DataSnapshot remote(String path) {
        return AppFlow.read(path);
    }

    /** The UserSession of the "User_Session" bundle of a game start intent. */
    static UserSession sessionOf(Intent game) {
        Bundle bundle = game.getBundleExtra("User_Session");
        // Without the UserSession class loader, the bundle cannot unmarshal the parcelable it
        // holds.
        bundle.setClassLoader(UserSession.class.getClassLoader());
        return bundle.getParcelable("User_Session");
    }
}
