/*
 * Builds the payment screens under Robolectric and walks the user's path: the two payment tabs, a
 * retailer's pay form, a company's balances, the add-payment form and one screen for each payment
 * mode. company() opens a company's balances, and addPay() types a description and follows the
 * payment button into the add-payment form. Each later screen is built from the very intent its
 * predecessor started, so extras pass along as in the app. Tests also read server.requestCount()
 * and change CommonUtils.SERVER_URL. In eachModePaysTheCompanyAndMovesItsBalances, each payment's
 * balance change carries into the next pass of the loop.
 */
package com.melvomex.emsdistributer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.melvomex.emsdistributer.Activities.MainActivity;
import com.melvomex.emsdistributer.Activities.PayCashActivity;
import com.melvomex.emsdistributer.Activities.PayChequeActivity;
import com.melvomex.emsdistributer.Activities.PayCompaniesAddPayActivity;
import com.melvomex.emsdistributer.Activities.PayCompaniesDetailsActivity;
import com.melvomex.emsdistributer.Activities.PayDraftActivity;
import com.melvomex.emsdistributer.Activities.PayOnlineActivity;
import com.melvomex.emsdistributer.Activities.PayRetailerDetailsActivity;
import com.melvomex.emsdistributer.Activities.PaymentsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Payments: the two tabs, a retailer's pay form, a company's balances and paying it in each mode. */
public class PaymentsTest extends ScreenTestBase {

    /**
     * Unlike the open helper in OrdersTest, this does not check the intent's target; callers
     * assert it where it matters.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String texts(Activity a, int... ids) {
        StringBuilder b = new StringBuilder();
        // Each text is followed by a slash, so views showing 15000, 5000 and 10000 give
        // "15000/5000/10000/". Every expected string therefore ends with a slash.
        for (int id : ids) b.append(text(a, id)).append('/');
        return b.toString();
    }

    /** Waits for the list's rows, checks row i's name, taps it and returns the started intent. */
    private static Intent tapRow(Activity a, int listId, int rows, int i, String name) {
        View row = row(a, listId, rows, i);
        // Checking the name first makes sure the click lands on the intended retailer or company
        // before its intent is returned.
        assertEquals(name, text(row, R.id.ret_name));
        row.findViewById(R.id.layout).performClick();
        return nextStarted(a);
    }

    private PayCompaniesDetailsActivity company(String id) {
        // Passes the company's parent_id and a fixed name, the same two extras a tap on the
        // companies list would carry.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayCompaniesDetailsActivity.class)
                .putExtra("parent_id", id).putExtra("comp_name", "Sunrise Mobiles Pvt Ltd");
        PayCompaniesDetailsActivity d = open(PayCompaniesDetailsActivity.class, i);
        // Used to wait for the balance load before the caller reads or pays; company 3, which
        // loads no balance, is opened directly instead.
        shown(d, R.id.openingBal);
        return d;
    }

    private static PayCompaniesAddPayActivity addPay(PayCompaniesDetailsActivity d) {
        // A description must be present, or the payment button only shows a toast and starts
        // nothing.
        type(d, R.id.desc, "March stock");
        d.findViewById(R.id.payment).performClick();
        return open(PayCompaniesAddPayActivity.class, nextStarted(d));
    }

    private PayRetailerDetailsActivity retailer(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayRetailerDetailsActivity.class).putExtra("retailer_id", id);
        PayRetailerDetailsActivity r = open(PayRetailerDetailsActivity.class, i);
        // Waits for the loaded outlet name, so every field of the form is filled before the caller
        // reads it.
        shown(r, R.id.outlet_name_PRD);
        return r;
    }

    @Test
    public void tabsListRetailersAndCompaniesAndOpenTheirScreens() {
        PaymentsActivity p = Robolectric.buildActivity(PaymentsActivity.class).setup().get();
        TabLayout tabs = p.findViewById(R.id.tabLayout_payments);
        assertEquals("Retailer", tabs.getTabAt(0).getText());
        assertEquals("Companies", tabs.getTabAt(1).getText());

        // Each list has two rows. Row 1 leads to retailer 2 and company 2, whose IDs travel as the
        // retailer_id and parent_id extras.
        Intent toRetailer = tapRow(p, R.id.retailerLV, 2, 1, "Suresh Patel");
        assertEquals(PayRetailerDetailsActivity.class.getName(), toRetailer.getComponent().getClassName());
        assertEquals("2", toRetailer.getStringExtra("retailer_id"));
        // Opening the started intent shows that the extra loads retailer 2's form.
        assertEquals("New Age Telecom", shown(open(PayRetailerDetailsActivity.class, toRetailer), R.id.outlet_name_PRD));

        Intent toCompany = tapRow(p, R.id.companyLV, 2, 1, "Bluewave Electronics");
        assertEquals(PayCompaniesDetailsActivity.class.getName(), toCompany.getComponent().getClassName());
        assertEquals("2", toCompany.getStringExtra("parent_id"));
        PayCompaniesDetailsActivity d = open(PayCompaniesDetailsActivity.class, toCompany);
        // The balance and the title both come from the server's answer, since this intent carries
        // no comp_name extra.
        assertEquals("30000", shown(d, R.id.openingBal));
        assertEquals("Bluewave Electronics", text(d, R.id.comp_title));
    }

    @Test
    public void retailerFormShowsFieldsBalancesAndImagesFromTheServer() {
        PayRetailerDetailsActivity r = retailer("1");
        // Sixteen fields in screen order; texts() joins them into one slash-separated string to
        // compare.
        int[] ids = {R.id.date_PRD, R.id.area_PRD, R.id.outlet_name_PRD, R.id.owner_name_PRD, R.id.ph_no_1_PRD,
                R.id.ownwr_2_PRD, R.id.outlet_address_PRD, R.id.gst_no_PRD, R.id.pan_no_PRD, R.id.finance_Ava_PRD,
                R.id.ph_brand_PRD, R.id.pcs_sale_PRD, R.id.stock_smart_ph_PRD, R.id.sales_exe_PRD,
                R.id.current_date_PRD, R.id.shopDoc};
        assertEquals("2024-01-15 10:30:00/Shivaji Nagar/Sharma Mobile Point/Rajesh Sharma/9811111111/Amit Sharma/"
                + "45 FC Road, Pune/27AAAPS1234A1Z1/AAAPS1234A/Bajaj Home Credit/Sunrise, Bluewave/120/40/Sunil/"
                + "10000/bills(owned)/", texts(r, ids));
        // Opening, current and closing balances, where closing is opening minus current: 15000 -
        // 5000 = 10000.
        assertEquals("15000/5000/10000/", texts(r, R.id.open_bal_PRD, R.id.current_bal_PRD, R.id.close_bal_PRD));
        // the pay form, then the photo and the signature: all three reach the stand-in
        waitUntil(() -> server.requestCount() >= 3);

        // A typed amount replaces the current balance and closing is recomputed: 15000 - 4000 =
        // 11000.
        type(r, R.id.amount, "4000");
        assertEquals("15000/4000/11000/", texts(r, R.id.open_bal_PRD, R.id.current_bal_PRD, R.id.close_bal_PRD));

        View block = r.findViewById(R.id.det_layout);
        // The details button toggles the block: the first click hides it and the second shows it
        // again.
        r.findViewById(R.id.details_RD).performClick();
        assertEquals(View.GONE, block.getVisibility());
        r.findViewById(R.id.details_RD).performClick();
        assertEquals(View.VISIBLE, block.getVisibility());
    }

    @Test
    public void documentBoxesAreCheckedOnlyWhereAValueIsStored() {
        PayRetailerDetailsActivity r = retailer("2");
        int[] boxes = {R.id.gstCKB, R.id.panCardCKB, R.id.adharCKB, R.id.photoCKB, R.id.secChequeCKB};
        StringBuilder checked = new StringBuilder();
        // One character per box, in array order: x for checked, - for not. Retailer 2's stored
        // values check only the GST and photo boxes, giving x--x-.
        for (int id : boxes) checked.append(((CheckBox) r.findViewById(id)).isChecked() ? 'x' : '-');
        assertEquals("x--x-", checked.toString());
    }

    @Test
    public void companyShowsBalancesAndNeedsADescriptionBeforePaying() {
        PayCompaniesDetailsActivity d = company("1");
        // 50000 - 10000 = 40000.
        assertEquals("50000/10000/40000/", texts(d, R.id.openingBal, R.id.currentBal, R.id.closingBal));
        // Without a description, the button shows a toast and starts nothing, so nextStarted
        // returns null.
        d.findViewById(R.id.payment).performClick();
        assertEquals("Enter Description", lastToast());
        assertNull(nextStarted(d));

        type(d, R.id.desc, "March stock");
        d.findViewById(R.id.payment).performClick();
        Intent next = nextStarted(d);
        assertEquals(PayCompaniesAddPayActivity.class.getName(), next.getComponent().getClassName());
        // The form receives the three balances, the description and the parent ID as string
        // extras.
        assertEquals("50000/10000/40000/March stock/1", next.getStringExtra("OpeningBal") + "/"
                + next.getStringExtra("CurrentBal") + "/" + next.getStringExtra("ClosingBal") + "/"
                + next.getStringExtra("Desc") + "/" + next.getStringExtra("parent_id"));
    }

    @Test
    public void aCompanyWhoseBalanceDidNotLoadStillTakesAnAmount() {
        // Company 3 has no opening balance, so the screen toasts instead of filling the balances.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayCompaniesDetailsActivity.class).putExtra("parent_id", "3");
        PayCompaniesDetailsActivity d = open(PayCompaniesDetailsActivity.class, i);
        waitUntil(() -> "No opening balance with this company".equals(lastToast()));
        PayCompaniesAddPayActivity a = addPay(d);
        type(a, R.id.payAmount, "500");
        // With no opening balance to subtract from, the closing balance stays empty after an
        // amount is typed.
        assertEquals("", text(a, R.id.closeBal));
    }

    @Test
    public void addPayFormComputesClosingPicksDateAndChecksEachField() {
        PayCompaniesAddPayActivity a = addPay(company("1"));
        // The form shows the balances it received from the details screen.
        assertEquals("50000/10000/40000/", texts(a, R.id.openBal, R.id.currentBal, R.id.closeBal));
        View pay = a.findViewById(R.id.pay_RD);
        // Pay checks name, date, amount and mode in that order and toasts only the first failure,
        // so each step fills one field to reach the next check.
        pay.performClick();
        assertEquals("Enter a Valid Name", lastToast());

        type(a, R.id.name, "Ravi Kumar");
        pay.performClick();
        assertEquals("Enter a Valid Date", lastToast());
        // DatePickerDialog months count from zero, so month 2 shows as 03 and 11 as 12, and the
        // day is padded to two digits in day-month-year order. Picking twice shows the field is
        // overwritten, not appended to.
        int[][] picks = {{2024, 2, 5}, {2024, 11, 25}};
        String[] written = {"05-03-2024", "25-12-2024"};
        for (int i = 0; i < picks.length; i++) {
            a.findViewById(R.id.date).performClick();
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateDate(picks[i][0], picks[i][1], picks[i][2]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The positive button delivers its click through a handler message, so the main looper
            // is idled before the field is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(written[i], text(a, R.id.date));
        }

        pay.performClick();
        assertEquals("Enter a Valid Amount", lastToast());
        type(a, R.id.payAmount, "2000");
        // Typing 2000 makes it the current balance, and closing becomes 50000 - 2000 = 48000.
        assertEquals("50000/2000/48000/", texts(a, R.id.openBal, R.id.currentBal, R.id.closeBal));
        pay.performClick();
        assertEquals("Please Select Payment Mode", lastToast());
        // With every field but the mode filled, pay still starts nothing.
        assertNull(nextStarted(a));
    }

    @Test
    public void eachModePaysTheCompanyAndMovesItsBalances() {
        // Parallel arrays indexed by k: radio button, target screen, mode label and amount field
        // for each payment mode.
        int[] radios = {R.id.cashPay_RD, R.id.chequePay_RD, R.id.draftPay_RD, R.id.onlinePay_RD};
        Class<?>[] screens = {PayCashActivity.class, PayChequeActivity.class, PayDraftActivity.class, PayOnlineActivity.class};
        String[] modes = {"CASH", "CHEQUE", "DRAFT", "online payment"};
        // The cheque screen has its own amount field; the other three share amountET.
        int[] amounts = {R.id.amountET, R.id.amountCqET, R.id.amountET, R.id.amountET};
        // Fields from every mode. Each screen fills only those it has, found by a non-null lookup.
        int[] modeFields = {R.id.cqNoET, R.id.bankNameCqEt, R.id.branchNameCqEt, R.id.ifscCodeCqEt, R.id.draftNoET, R.id.bankNameET};
        // Runs one pass past the last mode, so the final pass only checks the balances after all
        // four payments.
        for (int k = 0; k <= radios.length; k++) {
            PayCompaniesDetailsActivity d = company("1");
            // Each earlier pass paid 1000, so on pass k current is 10000 + 1000k and closing is
            // 40000 - 1000k. After two payments, for example, they are 12000 and 38000.
            assertEquals((10000 + 1000 * k) + "/" + (40000 - 1000 * k) + "/", texts(d, R.id.currentBal, R.id.closingBal));
            if (k == radios.length) break;

            PayCompaniesAddPayActivity a = addPay(d);
            type(a, R.id.name, "Ravi Kumar");
            type(a, R.id.date, "05-03-2024");
            type(a, R.id.payAmount, "700");
            ((RadioButton) a.findViewById(radios[k])).setChecked(true);
            a.findViewById(R.id.pay_RD).performClick();
            Intent started = nextStarted(a);
            assertEquals(screens[k].getName(), started.getComponent().getClassName());
            // The extras carry parent ID, description, name, date, the form's amount and the mode
            // label; the online label is a phrase rather than a single capitalised word.
            assertEquals("1/March stock/Ravi Kumar/05-03-2024/700/" + modes[k], started.getStringExtra("parent_id") + "/"
                    + started.getStringExtra("desc") + "/" + started.getStringExtra("name") + "/"
                    + started.getStringExtra("pay_date") + "/" + started.getStringExtra("paying_amount") + "/"
                    + started.getStringExtra("mode"));

            // Clears earlier toasts so the success message read below belongs to this payment.
            ShadowToast.reset();
            Activity pay = open(screens[k].asSubclass(Activity.class), started);
            for (int id : modeFields) if (pay.findViewById(id) != null) type(pay, id, "445566");
            type(pay, amounts[k], "1000"); // the amount as changed on this screen is the one paid
            pay.findViewById(R.id.submit).performClick();
            assertFalse(pay.findViewById(R.id.submit).isEnabled()); // no second payment while this one is out
            // The success toast and the move to the main screen come after the reply, so the test
            // waits for the started intent.
            waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
            assertEquals("Payment Successfully", lastToast());
            assertEquals(MainActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        }
    }

    @Test
    public void chequeChecksEachFieldAndShowsTheServersRefusal() {
        // Built directly with the extras the add-payment form would pass, so no company screens
        // are needed.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayChequeActivity.class).putExtra("parent_id", "1")
                .putExtra("desc", "March stock").putExtra("name", "Ravi Kumar").putExtra("pay_date", "05-03-2024")
                .putExtra("paying_amount", "0").putExtra("mode", "CHEQUE");
        PayChequeActivity c = open(PayChequeActivity.class, i);
        int[] fields = {R.id.amountCqET, R.id.cqNoET, R.id.dateCqEt, R.id.bankNameCqEt, R.id.branchNameCqEt, R.id.ifscCodeCqEt};
        String[] toasts = {"Enter a Valid Amount", "Enter a Valid Cheque No", "Enter a Valid date",
                "Enter a Valid Bank Name", "Enyer a Valid Branch Name", "Enter Valid IFSC Code"};
        // Each pass fills all six fields, blanks one with a space and expects that field's
        // message. A lone space therefore counts as empty, and messages must match character for
        // character.
        for (int f = 0; f < fields.length; f++) {
            for (int id : fields) type(c, id, "445566");
            type(c, fields[f], " ");
            c.findViewById(R.id.submit).performClick();
            assertEquals(toasts[f], lastToast());
        }
        // No request was sent, so every field check runs before anything reaches the server.
        assertEquals(0, server.requestCount());

        for (int id : fields) type(c, id, "445566");
        // An amount of 0 passes the local checks, but the server refuses it.
        type(c, R.id.amountCqET, "0");
        c.findViewById(R.id.submit).performClick();
        waitUntil(() -> "Enter a valid paying amount".equals(lastToast()));
        assertNull(nextStarted(c));
        // After the refusal toast, no screen starts and submit is enabled again for another try.
        assertTrue(c.findViewById(R.id.submit).isEnabled());

        // a reply that is no JSON, such as an error page, ends the wait with a message
        CommonUtils.SERVER_URL += "uploads/";
        // The same filled form is submitted again; once the message appears, the progress view
        // must be hidden.
        c.findViewById(R.id.submit).performClick();
        waitUntil(() -> "Please Try Later".equals(lastToast()));
        assertEquals(View.GONE, c.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aBalanceWithPaiseTakesTheTypedAmount() {
        PayRetailerDetailsActivity r = retailer("2");
        // Retailer 2 starts with a current balance of 0, so closing equals opening.
        assertEquals("8000.50/0/8000.50/", texts(r, R.id.open_bal_PRD, R.id.current_bal_PRD, R.id.close_bal_PRD));
        type(r, R.id.amount, "500");
        // The decimals survive the arithmetic: 8000.50 - 500 = 7500.50.
        assertEquals("8000.50/500/7500.50/", texts(r, R.id.open_bal_PRD, R.id.current_bal_PRD, R.id.close_bal_PRD));
    }

    @Test
    public void leavingTheRetailerFormBeforeItsAnswerLoadsNoPictures() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayRetailerDetailsActivity.class).putExtra("retailer_id", "1");
        synchronized (server) { // the stand-in takes no request while this is held: the user leaves first
            ActivityController<PayRetailerDetailsActivity> c = Robolectric.buildActivity(PayRetailerDetailsActivity.class, i).setup();
            // The back button is clicked and the activity destroyed while the first request is
            // still held.
            c.get().findViewById(R.id.back_button).performClick();
            c.pause().stop().destroy();
        }
        // Waits a full second rather than for a condition, since the check is that nothing more
        // arrives. Only the form's request is counted, so the photo and signature requests that
        // follow a loaded answer never go out.
        long until = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertEquals(1, server.requestCount());
    }
}
