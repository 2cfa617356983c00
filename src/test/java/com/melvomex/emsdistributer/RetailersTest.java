/*
 * Exercises the retailer screens end to end: the RetailersActivity list, RetailerDetailsActivity,
 * the RetailerAddActivity form and UpdateRet, all talking to the per-test server. The helpers
 * chain the screens the way a user moves through them. list builds the list and waits for a row
 * count, details taps a row and builds the activity from the intent that tap started, and update
 * does the same from the details screen. fill, sign and photo assemble a complete add form, so a
 * test can break one rule at a time or submit the whole form. Values typed from FORM are read back
 * with typed, so the new retailer's row, details and UpdateRet prefill are checked against the
 * data that went in.
 */
package com.melvomex.emsdistributer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.melvomex.emsdistributer.Activities.RetailerAddActivity;
import com.melvomex.emsdistributer.Activities.RetailerDetailsActivity;
import com.melvomex.emsdistributer.Activities.RetailersActivity;
import com.melvomex.emsdistributer.Activities.UpdateRet;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Retailers: list, details, add, update. */
public class RetailersTest extends ScreenTestBase {
    /** A valid add form: text fields, then the choices that UpdateRet compares against (counter size aside). */
    private static final Object[][] FORM = {{R.id.area, "Camp"}, {R.id.outletName, "Galaxy Mobiles"},
            {R.id.OwnerName, "Vijay Joshi"}, {R.id.phoneNo_1, "9812345678"}, {R.id.whatsapp_No1, "9812345678"},
            {R.id.owner_2, "Neha Joshi"}, {R.id.phoneNo_2, "9876501234"}, {R.id.whatsapp_No2, "9876501234"},
            {R.id.outletAddress, "9 East Street, Pune"}, {R.id.pincode, "411001"}, {R.id.email, "Vijay@Mail.Galaxy-Mobiles.co.in"},
            {R.id.yr_Est, "2015"}, {R.id.home_Add, "3 Camp Road, Pune"}, {R.id.home_Pincode, "411002"},
            {R.id.gstNo, "27AABCJ1234C1Z9"}, {R.id.panNo, "AABCJ1234C"}, {R.id.bankName, "Axis Bank"},
            {R.id.accNo, "91201000"}, {R.id.chqNo, "300111"}, {R.id.smartPhoneBrand, "Sunrise"},
            {R.id.keypadBrand, "Sunrise Lite"}, {R.id.pcsSale, "80"}, {R.id.stockSmartPh, "25"},
            {R.id.agam_brand_start, "Bluewave"}, {R.id.remark, "Member"}, {R.id.ref1, "Mehta Telecom"},
            {R.id.ref2, "City Mobiles"}, {R.id.remark2, "Known"}, {R.id.salesExe, "Sunil"},
            {R.id.creditLimit, "30000"}, {R.id.cd_threeM, "20"}, {R.id.currentDateCash, "7000"}};
    /**
     * The radio buttons and document checkboxes that fill ticks. The same array is checked on
     * UpdateRet, so an id added here must also come back ticked there.
     */
    private static final int[] CHOSEN = {R.id.rbProprietor, R.id.rb_shop_owned, R.id.rb_home_owned,
            R.id.rb_fin_bajaj, R.id.rb_pfd_yes, R.id.mda_yes, R.id.shop_bill, R.id.panDoc};

    /**
     * Returns the text FORM holds for a view id, so assertions reuse the typed value instead of a
     * second copy; an id absent from FORM fails the test at once.
     */
    private static String typed(int id) {
        for (Object[] f : FORM) if ((int) f[0] == id) return (String) f[1];
        throw new AssertionError("not in the form");
    }

    /**
     * Types every FORM entry and ticks each CHOSEN id. rb_cs_smartphone is ticked outside CHOSEN,
     * so it is not among the choices later compared on UpdateRet.
     */
    private static void fill(Activity a) {
        for (Object[] f : FORM) type(a, (int) f[0], (String) f[1]);
        for (int id : CHOSEN) ((CompoundButton) a.findViewById(id)).setChecked(true);
        ((CompoundButton) a.findViewById(R.id.rb_cs_smartphone)).setChecked(true);
    }

    private static void checked(Activity a, boolean on, int... ids) {
        // The view's resource entry name is the assertion message, so a failure names the view
        // that was wrongly ticked or unticked.
        for (int id : ids) assertEquals(a.getResources().getResourceEntryName(id), on, ((CompoundButton) a.findViewById(id)).isChecked());
    }

    private static String submit(Activity a) {
        // The toast is read right after the click, which suits only checks the form makes before
        // any request; an answer from the server would need waitUntil.
        a.findViewById(R.id.submit).performClick();
        return lastToast();
    }

    /** A stroke on the signature pad, then Save. */
    private static void sign(Activity a) {
        // The pad is given an exact 400 by 200 size and layout first, so the touch points below
        // fall inside its bounds.
        View pad = a.findViewById(R.id.signaturePad);
        pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 400, 200);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // With t as the base time, four events 30 ms apart go to x = 30, 130, 230, 330 and y = 40,
        // 80, 40, 80. Together the down, two moves and up form one zigzag stroke.
        for (int i = 0; i < actions.length; i++)
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, actions[i], 30 + 100 * i, 40 + 40 * (i % 2), 0));
        // Save being enabled after the stroke shows the pad registered the touches.
        assertTrue(a.findViewById(R.id.saveButton).isEnabled());
        a.findViewById(R.id.saveButton).performClick();
    }

    /** Tap the photo, then the camera's result for request 7. */
    private static void photo(Activity a) {
        // Granting CAMERA first lets the tap go straight to the capture intent instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.profile_picture).performClick();
        Intent camera = nextStarted(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // receiveResult pairs the result with the request the activity made using this intent, so
        // the activity's result handler gets a 40 by 30 bitmap in the "data" extra.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    /** The list screen once it shows n rows. */
    private static ActivityController<RetailersActivity> list(int n) {
        // setup runs the lifecycle through resume, which starts the list's request; the wait that
        // follows covers its answer.
        ActivityController<RetailersActivity> c = Robolectric.buildActivity(RetailersActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.retailerLV);
        // Waits on the adapter's item count rather than on row views, since rows only exist once
        // the RecyclerView is laid out.
        waitUntil(() -> rv.getAdapter().getItemCount() == n);
        return c;
    }

    /** Taps row i of the list of n rows and opens the details from the started intent. */
    private static ActivityController<RetailerDetailsActivity> details(Activity list, int n, int i) {
        // Clicking the row's layout child starts the details intent, and the activity built from
        // that intent receives its extras.
        row(list, R.id.retailerLV, n, i).findViewById(R.id.layout).performClick();
        return Robolectric.buildActivity(RetailerDetailsActivity.class, nextStarted(list)).setup();
    }

    /** Taps the details' update button and opens UpdateRet once it is prefilled. */
    private static UpdateRet update(Activity details) {
        details.findViewById(R.id.ret_update).performClick();
        // Built from the intent the button started, so UpdateRet receives the retailer id extra.
        UpdateRet u = Robolectric.buildActivity(UpdateRet.class, nextStarted(details)).setup().get();
        // A non-empty outlet name marks that the prefill has arrived.
        shown(u, R.id.outletName);
        return u;
    }

    /** Waits for Picasso's 200x200 resized pictures in both images. */
    private static void picturesLoaded(Activity a) {
        waitUntil(() -> {
            for (int id : new int[] {R.id.signImage, R.id.profile_picture}) {
                // Any drawable that is not a BitmapDrawable, or a bitmap of another width, returns
                // false and the wait goes on. Both views must pass in the same check.
                Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
                if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() != 200) return false;
            }
            return true;
        });
    }

    @Test
    public void listShowsTheEmployeesRetailersAndOpensDetailsAndAdd() {
        RetailersActivity list = list(2).get();
        assertEquals("Rajesh Sharma", text(row(list, R.id.retailerLV, 2, 0), R.id.ret_name));
        assertEquals("Suresh Patel", text(row(list, R.id.retailerLV, 2, 1), R.id.ret_name));
        // Row 1 is the second retailer, and its click carries retailer_id "2" to the details
        // screen.
        row(list, R.id.retailerLV, 2, 1).findViewById(R.id.layout).performClick();
        Intent started = nextStarted(list);
        assertEquals(RetailerDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("retailer_id"));
        list.findViewById(R.id.add_retailer).performClick();
        assertEquals(RetailerAddActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void listAskedAgainOnResumeScrollsSafelyBeforeItsAnswer() {
        ActivityController<RetailersActivity> c = list(2);
        RecyclerView rv = c.get().findViewById(R.id.retailerLV);
        // Only 10 pixels tall, so most rows lie outside the visible area until the scroll.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 10); // room for part of the first row
        // Pausing and resuming asks for the list again, and the scroll runs before that answer is
        // handled; row() then waits for two rows and lays the list out at 1000 by 2000.
        c.pause().resume();
        rv.scrollBy(0, 200);
        assertEquals("Suresh Patel", text(row(c.get(), R.id.retailerLV, 2, 1), R.id.ret_name));
    }

    @Test
    public void employeeWithoutRetailersSeesNoData() {
        // Replaces the seeded id with one that has no retailers, so the list answers with the
        // no-data toast instead of rows.
        MySharedPreference.setStringValue(MySharedPreference.emp_id, "9", RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(RetailersActivity.class).setup();
        waitUntil(() -> "No Data Available".equals(lastToast()));
    }

    @Test
    public void detailsShowTheRetailerAndUpdateOpensUpdateRet() {
        // Row 0 of the two rows is retailer 1, whose fields are checked one by one below.
        RetailerDetailsActivity d = details(list(2).get(), 2, 0).get();
        assertEquals("Sharma Mobile Point", shown(d, R.id.outlet_name_rd));
        assertEquals("Rajesh Sharma", text(d, R.id.name_rd));
        assertEquals("2024-01-15 10:30:00", text(d, R.id.date_rd));
        assertEquals("Rajesh Sharma", text(d, R.id.owner_name_rd));
        assertEquals("45 FC Road, Pune", text(d, R.id.outlet_add_rd));
        assertEquals("rajesh@sharma.example", text(d, R.id.email_id_rd));
        assertEquals("27AAAPS1234A1Z1", text(d, R.id.gst_rd));
        assertEquals("AAAPS1234A", text(d, R.id.pan_no_rd));
        // The update intent carries the same retailer id the list passed to the details screen.
        d.findViewById(R.id.ret_update).performClick();
        Intent started = nextStarted(d);
        assertEquals(UpdateRet.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("retailer_id"));
    }

    @Test
    public void addFormRulesStopWithTheirToasts() {
        RetailerAddActivity a = Robolectric.buildActivity(RetailerAddActivity.class).setup().get();
        // Starts from a valid form. Each round breaks one field, submits, then restores the field
        // with typed, so each toast comes from that field's rule alone.
        fill(a);
        // Each entry is view id, bad text and expected toast: a blank area, a five-digit phone, a
        // pincode starting with 0, an email with no dot after the @, a three-digit year and a
        // lower-case PAN.
        Object[][] bad = {{R.id.area, " ", "Please Enter Area"}, {R.id.phoneNo_1, "98123", "Enter a Valid Phone No 1"},
                {R.id.pincode, "011001", "Enter Valid Pincode"}, {R.id.email, "vijay@galaxy", "Enter a valid Email "},
                {R.id.yr_Est, "215", "Enter a Valid  Estb Year"}, {R.id.panNo, "aabcj1234c", "Enter Valid Pan No"}};
        for (Object[] b : bad) {
            type(a, (int) b[0], (String) b[1]);
            assertEquals(b[2], submit(a));
            type(a, (int) b[0], typed((int) b[0]));
        }
        ((CompoundButton) a.findViewById(R.id.panDoc)).setChecked(false);
        // With panDoc unticked the documents rule fires; ticking it back lets the later checks
        // run.
        assertEquals("You have Not Selected Any Documents", submit(a));
        ((CompoundButton) a.findViewById(R.id.panDoc)).setChecked(true);
        // The checks run in this order, so the signature must be given with sign() before the
        // missing photo can be reported.
        assertEquals("Signature is Empty", submit(a));
        sign(a);
        assertEquals("Profile Image Is Empty", submit(a));
        // None of the refused submits reached the server.
        assertEquals(0, server.requestCount());
    }

    @Test
    public void validFormIsAddedThenListedAndDetailed() {
        // Two retailers to start with, so the new one must appear as a third row at position 2.
        ActivityController<RetailersActivity> lc = list(2);
        RetailersActivity list = lc.get();
        list.findViewById(R.id.add_retailer).performClick();
        RetailerAddActivity a = Robolectric.buildActivity(RetailerAddActivity.class, nextStarted(list)).setup().get();
        // Pausing the list while the add form is open means resuming it after the save makes it
        // ask again and show three rows.
        lc.pause();
        fill(a);
        sign(a);
        photo(a);
        a.findViewById(R.id.submit).performClick();
        // The form finishing marks the server's answer to the post.
        waitUntil(a::isFinishing);
        assertEquals("Added Successfully", lastToast());
        lc.resume();
        assertEquals(typed(R.id.OwnerName), text(row(list, R.id.retailerLV, 3, 2), R.id.ret_name));
        RetailerDetailsActivity d = details(list, 3, 2).get();
        assertEquals(typed(R.id.outletName), shown(d, R.id.outlet_name_rd));
        int[][] shownTyped = {{R.id.name_rd, R.id.OwnerName}, {R.id.owner_name_rd, R.id.OwnerName},
                {R.id.outlet_add_rd, R.id.outletAddress}, {R.id.email_id_rd, R.id.email}, {R.id.gst_rd, R.id.gstNo},
                {R.id.pan_no_rd, R.id.panNo}};
        for (int[] s : shownTyped) assertEquals(typed(s[1]), text(d, s[0]));
        // What the add form posts is what UpdateRet compares, and the saved signature and photo are served back.
        UpdateRet u = update(d);
        // All CHOSEN ids ticked on UpdateRet shows that the choices the add form posted were
        // stored and prefilled back.
        checked(u, true, CHOSEN);
        picturesLoaded(u);
    }

    @Test
    public void updateRetIsPrefilledAndPostsAChangeTheDetailsShow() {
        // Retailer 1, at row 0, comes prefilled with the CHOSEN choices plus three more documents.
        ActivityController<RetailerDetailsActivity> dc = details(list(2).get(), 2, 0);
        RetailerDetailsActivity d = dc.get();
        UpdateRet u = update(d);
        assertEquals("Shivaji Nagar", text(u, R.id.area));
        assertEquals("9811111111", text(u, R.id.phoneNo_1));
        assertEquals("AAAPS1234A", text(u, R.id.panNo));
        assertEquals("10000", text(u, R.id.currentDateCash));
        checked(u, true, CHOSEN);
        checked(u, true, R.id.gstDoc, R.id.adharDoc, R.id.secChequeDoc);
        // Waits for both pictures before typing, so image loading has ended before the submit.
        picturesLoaded(u);
        type(u, R.id.outletName, "Sharma Mobile Hub");
        type(u, R.id.email, "Rajesh@Mail.Sharma2.co.in");
        // Details is paused before the submit and resumed after it, so it fetches again and shows
        // the change.
        dc.pause();
        u.findViewById(R.id.submit).performClick();
        waitUntil(u::isFinishing);
        assertEquals("Updated Successfully", lastToast());
        dc.resume();
        waitUntil(() -> text(d, R.id.outlet_name_rd).equals("Sharma Mobile Hub"));
        assertEquals("Rajesh@Mail.Sharma2.co.in", text(d, R.id.email_id_rd));
        // A second UpdateRet, opened from the refreshed details, must again show the posted
        // choices.
        checked(update(d), true, CHOSEN); // the choices posted come back ticked
    }

    @Test
    public void updateRetPrefillsTheOtherChoicesAndMissingDocuments() {
        // Row 1 is retailer 2, prefilled with the other option of each choice and with GST as its
        // only ticked document among the four checked here.
        UpdateRet u = update(details(list(2).get(), 2, 1).get());
        checked(u, true, R.id.rbPartner, R.id.rb_shop_rented, R.id.rb_home_rented, R.id.rb_fin_captial, R.id.rb_pfd_no,
                R.id.mda_no, R.id.shop_agreement, R.id.gstDoc);
        checked(u, false, R.id.panDoc, R.id.adharDoc, R.id.secChequeDoc);
    }
}
