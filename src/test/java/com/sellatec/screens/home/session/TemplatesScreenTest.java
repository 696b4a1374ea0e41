/*
 * Tests the folder and template grid on the session screen. Folders and templates are changed
 * through the options menus, limits are checked, and the result is saved to Room and to
 * /UserTemplates/u1 when Home pauses. openScreen sets the home and grid fields shared by the
 * helpers. folderOptions and templateOptions index the options buttons in screen order, so an
 * index counts across all folders. rowSizes reads the grid layout, where each folder's second
 * child holds rows of template tiles.
 */
package com.sellatec.screens.home.session;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.database.DatabaseError;
import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.firebase.model.TemplateFolder;
import com.sellatec.database.firebase.model.UserSession;
import com.sellatec.database.firebase.model.UserTemplates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sellatec.screens.home.session.SessionScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Folders and templates of the session screen, kept in Room and /UserTemplates/<id>. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesScreenTest {
    private Activity home;
    private View grid;

    @Before
    public void setUp() {
        signIn();
    }

    private void openScreen() {
        home = open();
        grid = home.findViewById(R.id.llTemplateGrid);
    }

    private View folderOptions(int i) {
        return all(grid, R.id.imgFolderOptions).get(i);
    }

    private View templateOptions(int i) {
        return all(grid, R.id.imgTemplateOptions).get(i);
    }

    private void addFolder(String name) {
        home.findViewById(R.id.imgCreateFolder).performClick();
        typeName(name);
    }

    private List<Integer> rowSizes(int folder) {
        // Grid child i is folder i; that folder's child 1 holds its rows, and each row's child
        // count is its number of tiles.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) grid).getChildAt(folder)).getChildAt(1);
        List<Integer> sizes = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) sizes.add(((ViewGroup) rows.getChildAt(i)).getChildCount());
        return sizes;
    }

    private void pause() {
        // Pausing Home is what triggers the save that the asserts after it read back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void foldersAndTemplatesEditedOnScreenAreSavedOnPause() {
        remoteFolders(folder("Range", template("A"), template("B"), template("C")));
        openScreen();
        assertEquals(Arrays.asList("Range (3)"), texts(grid, R.id.tvFolderName));
        assertEquals(Arrays.asList("A", "B", "C"), texts(grid, R.id.tvTemplateName));

        // A folder is added with an empty name and then renamed, and it shows as "Drills (0)".
        addFolder("");
        menu(folderOptions(1), R.id.miRenameFolder);
        typeName("Drills");
        assertEquals(Arrays.asList("Range (3)", "Drills (0)"), texts(grid, R.id.tvFolderName));

        menu(folderOptions(0), R.id.miAddTemplate);
        menu(folderOptions(0), R.id.miAddTemplate);
        // Three templates plus two added ones make five, laid out two per row: [2, 2, 1].
        assertEquals(Arrays.asList(2, 2, 1), rowSizes(0));

        menu(templateOptions(1), R.id.miEditTemplate);
        ((ViewGroup) popup().findViewById(R.id.radioEnv)).getChildAt(1).performClick();
        ((Spinner) popup().findViewById(R.id.spSlots)).setSelection(3);
        popup().findViewById(R.id.btCalibrate).performClick();
        assertEquals("3.0 min", texts(grid, R.id.tvNumShots).get(1));

        // Template index 2 is "C"; after that, deleting folder 1 removes "Drills", which has no
        // templates.
        menu(templateOptions(2), R.id.miDeleteTemplate);
        menu(folderOptions(1), R.id.miDeleteFolder);
        assertEquals(Arrays.asList("A", "B", "Template Name", "Template Name"), texts(grid, R.id.tvTemplateName));
        // Four templates leave two full rows.
        assertEquals(Arrays.asList(2, 2), rowSizes(0));

        pause();
        TemplateFolder saved = SellatecApp.getDatabaseInstance().userTemplatesDao().getAll().getFolders().get(0);
        assertEquals(1, SellatecApp.getDatabaseInstance().userTemplatesDao().getAll().getFolders().size());
        assertEquals(4, saved.getTemplates().size());
        assertEquals("Outdoor", saved.getTemplates().get(1).getShootingEnvironment());
        assertEquals("3.0", saved.getTemplates().get(1).getTimeElapsed());
        // The remote copy mirrors Room by index: one folder, and template 1 holds the edited time.
        assertEquals(1, remote("UserTemplates/u1/folders").getChildrenCount());
        assertEquals("3.0", remote("UserTemplates/u1/folders/0/templates/1/timeElapsed").getValue());
        assertEquals("Template Name", remote("UserTemplates/u1/folders/0/templates/3/name").getValue());
    }

    @Test
    public void roomIsReadBeforeFirebase() {
        UserSession kept = template("Kept");
        ArrayList<TemplateFolder> folders = new ArrayList<>(Arrays.asList(folder("Local", kept)));
        // A Room row exists before the screen opens, while Firebase holds a different folder.
        SellatecApp.getDatabaseInstance().userTemplatesDao().insert(new UserTemplates("t1", folders));
        remoteFolders(folder("Remote", template("Other")));
        openScreen();
        // The local folder is shown and the remote one is not.
        assertEquals(Arrays.asList("Local (1)"), texts(grid, R.id.tvFolderName));
        assertEquals(Arrays.asList("Kept"), texts(grid, R.id.tvTemplateName));

        addFolder("Second");
        pause();
        assertEquals(2, SellatecApp.getDatabaseInstance().userTemplatesDao().getAll().getFolders().size());
        // On pause the local list, now two folders, is written to Firebase, so index 1 is the
        // added "Second" folder.
        assertEquals("Second", remote("UserTemplates/u1/folders/1/name").getValue());
    }

    @Test
    public void emptiedFolderTakesNewTemplatesAndDeletesAgain() {
        remoteFolders(folder("Range", template("A")));
        openScreen();
        // Deleting the only template leaves an empty folder; three adds and one delete then leave
        // 2 templates in a single row of 2.
        menu(templateOptions(0), R.id.miDeleteTemplate);
        for (int i = 0; i < 3; i++) menu(folderOptions(0), R.id.miAddTemplate);
        menu(templateOptions(0), R.id.miDeleteTemplate);
        assertEquals(Arrays.asList(2), rowSizes(0));
        assertEquals(Arrays.asList("Range (2)"), texts(grid, R.id.tvFolderName));
    }

    @Test
    public void leavingBeforeTheReadThatIsThenCancelledSavesNothing() {
        remoteFolders(folder("Range", template("A")));
        home = AppFlow.start();
        home.findViewById(R.id.btnStart).performClick();
        ShadowLooper.idleMainLooper();
        Activity warning = AppFlow.next();
        warning.findViewById(R.id.cbAction).performClick();
        warning.findViewById(R.id.btn_okay).performClick();
        // Unlike open(), this idles before reading the Home intent, and does not idle after
        // delivering it.
        ShadowLooper.idleMainLooper();
        Intent toHome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, toHome);
        FragmentManager fragments = ((FragmentActivity) home).getSupportFragmentManager();
        // Running the pending transactions attaches the fragment without idling the looper, so the
        // Firebase read has not delivered yet.
        fragments.executePendingTransactions();
        // The screen is left before the Firebase read returns, and the read then fails.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        ((TemplatesFragment) fragments.findFragmentById(R.id.frame)).onCancelled(DatabaseError.fromException(new Exception("denied")));
        // Nothing was loaded before the pause, so no templates row is written to Room.
        assertNull(SellatecApp.getDatabaseInstance().userTemplatesDao().getAll());
    }

    @Test
    public void duplicateIsACopyAndRenameKeeps26Characters() {
        remoteFolders(folder("Range", template("A")));
        openScreen();
        // Duplicating puts the copy after the original at index 1, so renaming index 1 leaves "A"
        // unchanged.
        menu(templateOptions(0), R.id.miDuplicateTemplate);
        menu(templateOptions(1), R.id.miRenameTemplate);
        typeName("abcdefghijklmnopqrstuvwxyz0123");
        // The 30-character name is cut to its first 26 characters.
        assertEquals(Arrays.asList("A", "abcdefghijklmnopqrstuvwxyz"), texts(grid, R.id.tvTemplateName));

        pause();
        List<UserSession> saved = SellatecApp.getDatabaseInstance().userTemplatesDao().getAll().getFolders().get(0).getTemplates();
        assertEquals("A", saved.get(0).getName());
        assertEquals("abcdefghijklmnopqrstuvwxyz", saved.get(1).getName());
    }

    @Test
    public void atMostFiveFoldersAndSixTemplatesEach() {
        openScreen();
        for (int i = 0; i < 6; i++) addFolder("F" + i);
        // Only five of the six adds succeed; the sixth shows a toast.
        assertEquals("At maximum number of folders", ShadowToast.getTextOfLatestToast());
        assertEquals(5, texts(grid, R.id.tvFolderName).size());

        // Six templates fit in folder 0; the seventh add is refused with a toast.
        for (int i = 0; i < 7; i++) menu(folderOptions(0), R.id.miAddTemplate);
        assertEquals("Unable to add a template, folder full", ShadowToast.getTextOfLatestToast());
        menu(templateOptions(0), R.id.miDuplicateTemplate);
        assertEquals("Unable to duplicate, folder full", ShadowToast.getTextOfLatestToast());
        assertEquals("F0 (6)", texts(grid, R.id.tvFolderName).get(0));
        // The other four folders are empty, so all six names are in folder 0.
        assertEquals(6, texts(grid, R.id.tvTemplateName).size());
    }
}
