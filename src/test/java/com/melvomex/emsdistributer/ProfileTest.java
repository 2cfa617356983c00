/*
 * Drives the profile screens in Robolectric against the server that ScreenTestBase starts for each
 * test, reading what the screens show once their requests have answered. The tests cover three
 * screens: ProfileActivity's full view, the ProfileNew card with its picture and edit button, and
 * the EditProfile form. Changes saved in EditProfile must then appear on both views. Other cases
 * store an employee id the seed does not hold, or remove the active network, and check the toast,
 * the empty fields and the request count. Each test starts from the employee id the base class
 * stores in shared preferences before it runs.
 */
package com.melvomex.emsdistributer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;

import com.melvomex.emsdistributer.Activities.EditProfile;
import com.melvomex.emsdistributer.Activities.ProfileActivity;
import com.melvomex.emsdistributer.Activities.ProfileNew;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The profile, the profile card and editing the profile. */
public class ProfileTest extends ScreenTestBase {
    /**
     * The EditProfile inputs, in the same order as the seeded and changed value arrays in
     * editedProfileIsSavedAndShownOnBothScreens, so those arrays must keep this order.
     */
    private static final int[] EDIT_FIELDS = {R.id.name, R.id.mobile1, R.id.mobile2, R.id.email, R.id.address, R.id.dob};

    /**
     * Waits for a non-empty name as the sign the profile has loaded, then reads nine views in a
     * fixed order so callers can compare one joined string. Indexes 0 to 4 are name, mobile,
     * alternate mobile, email and location, which the edit test keeps with copyOf(shown, 5).
     */
    private static String[] profileTexts(ProfileActivity profile) {
        shown(profile, R.id.profile_name);
        int[] ids = {R.id.profile_name, R.id.profile_mobile, R.id.profile_Alternate_mobile, R.id.profile_email,
                R.id.profile_location, R.id.profile_pan, R.id.profile_Gst, R.id.profile_Company, R.id.profile_post};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) texts[i] = text(profile, ids[i]);
        return texts;
    }

    @Test
    public void profileShowsTheEmployee() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The fields are joined with a pipe so one failure shows every field at once; the PAN and
        // GST values carry the label text the screen puts before them.
        assertEquals(String.join("|", "Ravi Kumar", "9876543210", "9123456780", "ravi@example.com", "12 MG Road, Pune",
                "Pan No :ABCDE1234F", "GST No :27ABCDE1234F1Z5", "Kumar Distributors", "Distributor"),
                String.join("|", profileTexts(profile)));
    }

    @Test
    public void cardShowsTheEmployeeAndPictureAndOpensEdit() {
        ProfileNew card = Robolectric.buildActivity(ProfileNew.class).setup().get();
        assertEquals("Ravi Kumar", shown(card, R.id.profile_Name));
        assertEquals("Distributor", text(card, R.id.profile_designation));
        assertEquals(EMP_ID, text(card, R.id.profile_empid));
        assertEquals("1985-04-12", text(card, R.id.profile_dob));
        CircleImageView picture = card.findViewById(R.id.profile_picture);
        // Picasso swaps the placeholder for its own drawable once the stand-in served the file
        waitUntil(() -> picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        // nextStarted pops the recorded intent, so each started intent can be read only once.
        card.findViewById(R.id.edit_profile).performClick();
        assertEquals(EditProfile.class.getName(), nextStarted(card).getComponent().getClassName());
    }

    @Test
    public void editedProfileIsSavedAndShownOnBothScreens() {
        ActivityController<ProfileNew> cardController = Robolectric.buildActivity(ProfileNew.class).setup();
        ProfileNew card = cardController.get();
        shown(card, R.id.profile_Name);
        card.findViewById(R.id.edit_profile).performClick();
        Intent intent = nextStarted(card);
        // Pausing and stopping the card takes it out of the foreground, so the later restart runs
        // its lifecycle callbacks again and lets it reload the profile.
        cardController.pause().stop();
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, intent).setup().get();
        String[] seeded = {"Ravi Kumar", "9876543210", "9123456780", "ravi@example.com", "12 MG Road, Pune", "1985-04-12"};
        // Waits for the name to be prefilled before comparing, since the form's values arrive
        // after setup.
        shown(edit, R.id.name);
        for (int i = 0; i < EDIT_FIELDS.length; i++) assertEquals(seeded[i], text(edit, EDIT_FIELDS[i]));

        // Recording the request count here lets the later equality prove that the refused save
        // sent nothing.
        int calls = server.requestCount();
        // A name of only spaces must be refused like an empty one: the toast appears, no request
        // is sent and the form stays open.
        type(edit, R.id.name, "  ");
        edit.findViewById(R.id.save).performClick();
        assertEquals("Enter Name", lastToast());
        assertEquals(calls, server.requestCount());
        assertFalse(edit.isFinishing());

        String[] changed = {"Ravi K", "9000011111", "9000022222", "rk@example.com", "7 New Road, Pune", "1986-05-13"};
        for (int i = 0; i < EDIT_FIELDS.length; i++) type(edit, EDIT_FIELDS[i], changed[i]);
        edit.findViewById(R.id.save).performClick();
        // The screen finishing marks the server's answer, so the toast read next is the success
        // message.
        waitUntil(edit::isFinishing);
        assertEquals("Profile Updated Successfully", lastToast());

        // Restart, start and resume bring the stopped card back to the foreground, and the wait
        // covers its reload from the server.
        cardController.restart().start().resume();
        waitUntil(() -> text(card, R.id.profile_Name).equals("Ravi K"));
        assertEquals("1986-05-13", text(card, R.id.profile_dob));
        // A newly built ProfileActivity fetches the saved values itself. Only the first five
        // fields are compared, because the edit form does not touch PAN, GST, company or
        // designation.
        String[] shown = profileTexts(Robolectric.buildActivity(ProfileActivity.class).setup().get());
        assertEquals(String.join("|", "Ravi K", "9000011111", "9000022222", "rk@example.com", "7 New Road, Pune"),
                String.join("|", Arrays.copyOf(shown, 5)));
    }

    @Test
    public void unknownEmployeeGetsNoDataAndNoUpdate() {
        // This overwrites the id the base class stored, so every screen in this test asks for an
        // employee the seed does not hold.
        MySharedPreference.setStringValue(MySharedPreference.emp_id, "99", RuntimeEnvironment.getApplication());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitUntil(() -> "No Data Available".equals(lastToast()));
        assertEquals("", text(profile, R.id.profile_name));
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        // Waits until the form's progress view is gone, so the load attempt has ended before the
        // name is typed.
        waitUntil(() -> edit.findViewById(R.id.progress).getVisibility() == View.GONE);
        type(edit, R.id.name, "Nobody");
        edit.findViewById(R.id.save).performClick();
        waitUntil(() -> "No employee found".equals(lastToast()));
        // The form stays open after the server refuses the unknown employee.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void offlineScreenSaysSoAndMakesNoCall() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection, and the request count of zero
        // shows it stops before calling.
        shadowOf(cm).setActiveNetworkInfo(null);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The toast is read without waiting because the connection check already runs during
        // setup.
        assertEquals("No Internet Connection", lastToast());
        assertEquals("", text(profile, R.id.profile_name));
        assertEquals(0, server.requestCount());
    }
}
