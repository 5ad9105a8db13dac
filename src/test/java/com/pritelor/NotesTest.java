/*
 * Robolectric tests of the note screens against the test backend. They cover adding a note with a
 * camera photo, the validation alerts, the my-notes list with its details and photo, sharing a
 * note with colleagues, and the colleagues' notes list. Notes, colleague links and shares are set
 * up by posting straight to the API. The signed-in doctor is chosen by setting
 * CommonConstant.str_DoctorId before a screen is built. Because AsyncTasks run in place, each
 * click or idle delivers a request's result before the next assertion, while Picasso images need
 * waitForBitmap. MyNotesActivity keeps its notes and share ids in static lists, which the tests
 * read directly.
 */
package com.pritelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.pritelor.Adapters.ColleagueListAdapter;
import com.pritelor.models.GetNotesModel;
import com.pritelor.utils.CommonConstant;
import com.pritelor.utils.CommonMethod;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** My notes, adding a note, its details and photo, sharing it, and colleagues' notes. */
public class NotesTest extends AppTestBase {

    /**
     * A solid red bitmap, 40 by 30 pixels, used both as a camera result and as JPEG bytes for a
     * posted note.
     */
    static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        return photo;
    }

    /**
     * Posts a note for doctorId whose description is "Notes on " plus the patient's name, and
     * returns the id the backend assigns; an empty image gives a note without a photo.
     */
    static String addNote(String doctorId, String patient, String image) throws Exception {
        return post(CommonConstant.DocAddNote_Api, "PatientName", patient, "Description", "Notes on " + patient,
                "Image", image, "By", doctorId).getJSONObject("Data").getString("Id");
    }

    /**
     * Returns the controller rather than the activity, so a test can pause and resume the screen
     * later; idle delivers the list load.
     */
    static ActivityController<MyNotesActivity> openMyNotes() {
        ActivityController<MyNotesActivity> notes = Robolectric.buildActivity(MyNotesActivity.class).setup();
        idle();
        return notes;
    }

    @Test
    public void addNoteFromHomeWithACameraPhoto() throws Exception {
        // AddNoteActivity sends this id as the note's author.
        CommonConstant.str_DoctorId = newDoctor("Dr Add")[0];
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.imageView_AddNewNotes);
        AddNoteActivity add = open(nextStarted());
        type(add, R.id.ed_PatientName, "Alice Patient");
        type(add, R.id.ed_PatientDescription, "Sprained ankle");

        click(add.btn_SelectImage);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CommonMethod.PICK_IMAGE_CAMERA, camera.requestCode);
        // Delivers a camera result with the bitmap in the "data" extra to onActivityResult, which
        // shows it and stores the Base64 JPEG.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
        assertTrue(add.img_NotePhoto.getDrawable() instanceof BitmapDrawable);

        click(add.btn_SaveNote);
        assertEquals("Note added.", alertText());
        clickAlertOk();
        // Pressing OK on the success alert closes the add screen.
        assertTrue(add.isFinishing());

        openMyNotes();
        assertEquals("Alice Patient", MyNotesActivity.arr_GetNoteList.get(0).getStr_PatientName());
        // The backend stores the uploaded photo, and the list reports its path as /images/
        // followed by digits and .jpg.
        assertTrue(MyNotesActivity.arr_GetNoteList.get(0).getStr_Image().matches("/images/\\d+\\.jpg"));
    }

    @Test
    public void addNoteWithoutNameOrDescriptionShowsAlerts() {
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class).setup().get();
        click(add.btn_SaveNote);
        assertEquals("Insert Patient Name.", alertText());
        type(add, R.id.ed_PatientName, "Bob Patient");
        click(add.btn_SaveNote);
        assertEquals("Insert Description.", alertText());
        type(add, R.id.ed_PatientDescription, "Fever");
        // Both fields are now filled, so only the failing request can produce the generic error.
        requestsFail(true);
        click(add.btn_SaveNote);
        assertEquals(CommonConstant.SomeThingWentWrong, alertText());
    }

    @Test
    public void myNotesListsRowsAndOpensDetails() throws Exception {
        CommonConstant.str_DoctorId = newDoctor("Dr List")[0];
        addNote(CommonConstant.str_DoctorId, "Carol Patient", "");
        MyNotesActivity notes = openMyNotes().get();
        View row = row(notes.listView_MyNotesList, 0);
        assertEquals("Patient Name: Carol Patient", text(row.findViewById(R.id.textView_PatientName)));
        // The row shows the date as day-month-year followed by a 12-hour time with AM or PM.
        assertTrue(text(row.findViewById(R.id.textView_Date)).matches("Date: \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));

        notes.listView_MyNotesList.performItemClick(row, 0, 0);
        Intent details = nextStarted();
        assertEquals(MyNotesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Carol Patient", details.getStringExtra(CommonConstant.str_Name));
        assertEquals("Notes on Carol Patient", details.getStringExtra(CommonConstant.str_NoteDescription));
        // A note without a photo passes an empty image URL to the details screen.
        assertEquals("", details.getStringExtra(CommonConstant.str_ImgUrl));
    }

    @Test
    public void detailsShowTheNoteAndItsPhoto() throws Exception {
        CommonConstant.str_DoctorId = newDoctor("Dr Photo")[0];
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Dan is added before Eve, and the test expects the list in that order: row 0 has no photo
        // and row 1 has one.
        addNote(CommonConstant.str_DoctorId, "Dan Patient", "");
        addNote(CommonConstant.str_DoctorId, "Eve Patient", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        MyNotesActivity notes = openMyNotes().get();
        ListView list = notes.listView_MyNotesList;

        list.performItemClick(row(list, 0), 0, 0);
        MyNotesDetailsActivity withoutPhoto = open(nextStarted());
        assertEquals("Dan Patient", text(withoutPhoto.txt_Title));
        assertEquals("Notes on Dan Patient", text(withoutPhoto.txt_PatientDescription));
        // The show-image button is hidden when the note has no image.
        assertEquals(View.GONE, withoutPhoto.btn_ShowImg.getVisibility());

        list.performItemClick(row(list, 1), 1, 1);
        MyNotesDetailsActivity withPhoto = open(nextStarted());
        assertEquals(View.VISIBLE, withPhoto.btn_ShowImg.getVisibility());
        click(withPhoto.btn_ShowImg);
        ShowImgNotesActivity image = open(nextStarted());
        // The photo screen loads the image through Picasso, so the test waits for a bitmap to
        // arrive.
        waitForBitmap(image.findViewById(R.id.img_PatientImg));
    }

    @Test
    public void shareMarksTheCurrentSharesAndSendsTheToggledOnes() throws Exception {
        String[] author = newDoctor("Dr Author");
        String[] colleague = newDoctor("Dr Colleague");
        // Links the colleague to the author through the colleague's mobile number before any
        // screen opens.
        post(CommonConstant.DocAddColleague_Api, "UserId", author[0], "Code", colleague[2]);
        CommonConstant.str_DoctorId = author[0];
        addNote(author[0], "Fay Patient", "");
        ActivityController<MyNotesActivity> notesController = openMyNotes();
        click(row(notesController.get().listView_MyNotesList, 0).findViewById(R.id.btn_Share));
        ShareNoteColleagueActivity share = open(nextStarted());

        View colleagueRow = row(share.lv_ShareColleaguesList, 0);
        assertEquals("Dr Colleague", text(colleagueRow.findViewById(R.id.txt_ColleagueName)));
        // The note isn't shared yet, so the colleague's mark is hidden.
        assertEquals(View.GONE, colleagueRow.findViewById(R.id.img_ShareWithFrnds).getVisibility());
        // A send with nothing toggled still reaches the failing path and shows the generic error.
        requestsFail(true);
        click(share.btn_ShareWithFriend);
        assertEquals(CommonConstant.SomeThingWentWrong, alertText());
        clickAlertOk();
        requestsFail(false);
        // Clicking the row toggles the mark on, so the next send shares the note with this
        // colleague.
        share.lv_ShareColleaguesList.performItemClick(colleagueRow, 0, 0);
        assertEquals(View.VISIBLE, colleagueRow.findViewById(R.id.img_ShareWithFrnds).getVisibility());

        click(share.btn_ShareWithFriend);
        clickAlertOk();
        assertTrue(share.isFinishing());
        addNote(author[0], "Gus Patient", "");
        // Pausing and resuming MyNotesActivity starts a reload of its notes, which now include the
        // note added for Gus.
        notesController.pause().resume();
        // The rows on screen stay as they are until the reload's result is set on the list.
        assertEquals(1, notesController.get().listView_MyNotesList.getAdapter().getCount());
        idle();
        assertEquals(2, notesController.get().listView_MyNotesList.getAdapter().getCount());
        // The first note's share ids now hold exactly the colleague's id.
        assertEquals(new JSONArray().put(colleague[0]).toString(), MyNotesActivity.arr_ShareWithIdList.get(0).toString());
        // Reopening with the same intent shows the colleague as already shared.
        ShareNoteColleagueActivity again = open(share.getIntent());
        assertEquals(View.VISIBLE, row(again.lv_ShareColleaguesList, 0).findViewById(R.id.img_ShareWithFrnds).getVisibility());
    }

    @Test
    public void shareMarksCompareWholeIds() {
        // A shared id "12" must mark only the row whose id is "12", not row "1", whose id is a
        // prefix of it; reusing the marked view for row 0 must hide the mark again.
        ArrayList<GetNotesModel> colleagues = new ArrayList<>();
        for (String id : new String[]{"1", "12"}) {
            GetNotesModel colleague = new GetNotesModel();
            colleague.setStr_ColleagueUserId(id);
            colleagues.add(colleague);
        }
        ColleagueListAdapter adapter = new ColleagueListAdapter(RuntimeEnvironment.getApplication(), colleagues, false, 0,
                new ArrayList<>(Arrays.asList("12")));
        assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(R.id.img_ShareWithFrnds).getVisibility());
        View shared = adapter.getView(1, null, null);
        assertEquals(View.VISIBLE, shared.findViewById(R.id.img_ShareWithFrnds).getVisibility());
        assertEquals(View.GONE, adapter.getView(0, shared, null).findViewById(R.id.img_ShareWithFrnds).getVisibility());
    }

    @Test
    public void shareWithoutColleaguesHidesShare() throws Exception {
        CommonConstant.str_DoctorId = newDoctor("Dr Alone")[0];
        addNote(CommonConstant.str_DoctorId, "Gil Patient", "");
        MyNotesActivity notes = openMyNotes().get();
        click(row(notes.listView_MyNotesList, 0).findViewById(R.id.btn_Share));
        ShareNoteColleagueActivity share = open(nextStarted());
        // A doctor with no colleagues gets this alert, and the share button is hidden.
        assertEquals("No colleagues added yet.", alertText());
        assertEquals(View.GONE, share.btn_ShareWithFriend.getVisibility());
    }

    @Test
    public void colleaguesNotesShowTheAuthorAndOpenDetails() throws Exception {
        String[] author = newDoctor("Dr Writer");
        String[] reader = newDoctor("Dr Reader");
        post(CommonConstant.DocAddColleague_Api, "UserId", author[0], "Code", reader[2]);
        // Shares the note with the reader through the API, with an empty unshare list.
        String noteId = addNote(author[0], "Hal Patient", "");
        post(CommonConstant.ShareNoteColleague_Api, "SharedBy", author[0], "NoteId", noteId,
                "ShareWith", new JSONArray().put(reader[0]), "UnshareWith", new JSONArray());
        // The reader is signed in, so the list shows the notes that others shared with them.
        CommonConstant.str_DoctorId = reader[0];
        ColleaguesNoteActivity notes = Robolectric.buildActivity(ColleaguesNoteActivity.class).setup().get();
        idle();

        View row = row(notes.listView_ColleaguesNotesList, 0);
        assertEquals("Patient Name: Hal Patient", text(row.findViewById(R.id.textView_PatientName)));
        // The date line ends with the author's name on a second line.
        assertTrue(text(row.findViewById(R.id.textView_Date)).endsWith("\nAdded By: Dr Writer"));
        // The share button is hidden on colleagues' notes.
        assertEquals(View.GONE, row.findViewById(R.id.btn_Share).getVisibility());
        notes.listView_ColleaguesNotesList.performItemClick(row, 0, 0);
        assertEquals("Notes on Hal Patient", nextStarted().getStringExtra(CommonConstant.str_NoteDescription));
    }
}
