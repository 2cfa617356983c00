/*
 * Builds the order and notification screens under Robolectric, waits for each list to fill, reads
 * the texts of its rows and taps rows to follow the screens they start. open asserts that a tap's
 * intent targets the expected activity, then builds that activity from the same intent, so each
 * test walks a chain from list to detail with the real extras. The helpers keep no state of their
 * own; the retailer picked in the received-orders list is checked through the stored preferences.
 */
package com.melvomex.emsdistributer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvomex.emsdistributer.Activities.NotiRetWiseDetDesc;
import com.melvomex.emsdistributer.Activities.NotificationActivity;
import com.melvomex.emsdistributer.Activities.OrdGivenProdWiseDet;
import com.melvomex.emsdistributer.Activities.OrdGivenRetWiseDet;
import com.melvomex.emsdistributer.Activities.OrdRecCompWiseDet;
import com.melvomex.emsdistributer.Activities.OrdRecProdWiseDet;
import com.melvomex.emsdistributer.Activities.OrderGivenActivity;
import com.melvomex.emsdistributer.Activities.OrderReceivedListActivity;
import com.melvomex.emsdistributer.Activities.OrderReceviedActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Orders received, orders given (product- and retailer-wise) and notifications. */
public class OrdersTest extends ScreenTestBase {
    /**
     * View IDs read from each detail row, in this order: product title, brand title, quantity,
     * request time. rows() joins them so each row is compared as a single string such as
     * product|brand|2|time.
     */
    private static final int[] DET = {R.id.prod_title, R.id.brand_title, R.id.quantity, R.id.req_time};

    /**
     * Fails at once when a tap started some other screen than expected, then builds the expected
     * one from that intent so it sees the tap's extras. setup drives it through create, start and
     * resume.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Waits for the list's rows and lays them out. */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Rows are bound later than setup, so this waits for at least one. An empty list never
        // meets this condition, which is why the empty-list test reads the adapter count directly
        // instead.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        // RecyclerView binds view holders only during layout, so without this pass
        // findViewHolderForAdapterPosition returns null. The 1000 by 2000 box must hold every row
        // a test reads, since rows outside it get no holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /** Each row's texts of the given views, joined by "|". */
    private static List<String> rows(Activity a, int listId, int... ids) {
        RecyclerView rv = list(a, listId);
        List<String> out = new ArrayList<>();
        // Reads every row the adapter reports, so each one must have been laid out by list().
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder s = new StringBuilder();
            // A separator goes before each text except when nothing has been written yet. For
            // example, ids showing "title" and "time" give "title|time", but an empty first text
            // followed by "x" gives "x", not "|x".
            for (int id : ids) s.append(s.length() == 0 ? "" : "|").append(text(row, id));
            out.add(s.toString());
        }
        return out;
    }

    /**
     * Clicks the R.id.layout child of the row at the given position, not the row view itself. It
     * returns the next intent the activity started, ready for open to check and follow.
     */
    private static Intent tap(Activity a, int listId, int position) {
        list(a, listId).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout).performClick();
        return nextStarted(a);
    }

    @Test
    public void ordersReceivedCompanyAndProductWise() {
        OrderReceivedListActivity retailers = Robolectric.buildActivity(OrderReceivedListActivity.class).setup().get();
        assertEquals(Arrays.asList("Rajesh Sharma", "Suresh Patel"), rows(retailers, R.id.orderLV, R.id.ret_name));
        // This first tap only stores its retailer; the intent it starts is not followed.
        tap(retailers, R.id.orderLV, 1);
        // Row 1's tap stores the requester and recipient IDs, here 2 and 1, and the two are joined
        // into one string for the check.
        assertEquals("2|1", pref(MySharedPreference.OR_request_by) + "|" + pref(MySharedPreference.OR_request_to));
        // a later tap replaces the stored retailer
        OrderReceviedActivity orders = open(OrderReceviedActivity.class, tap(retailers, R.id.orderLV, 0));
        assertEquals(Arrays.asList("Sunrise", "Bluewave"), rows(orders, R.id.compWiseLV, R.id.ret_name));
        assertEquals(Arrays.asList("Sunrise S10", "Bluewave B5", "Sunrise S20"), rows(orders, R.id.prodWiseLV, R.id.ret_name));

        // Row 0 of the company-wise list opens that company's detail screen, whose rows are only
        // that company's products, two here.
        OrdRecCompWiseDet brand = open(OrdRecCompWiseDet.class, tap(orders, R.id.compWiseLV, 0));
        assertEquals("Sunrise", text(brand, R.id.compName));
        assertEquals("9811111111", shown(brand, R.id.mobile));
        assertEquals("Rajesh Sharma|rajesh@sharma.example", text(brand, R.id.ContPersonName) + "|" + text(brand, R.id.email));
        assertEquals(Arrays.asList("Sunrise S10|Sunrise|2|2024-03-03 11:20:00", "Sunrise S20|Sunrise|1|2024-03-04 15:40:00"),
                rows(brand, R.id.ORCWDet, DET));

        // Row 1 of the product-wise list opens a detail screen with a single order row for that
        // product.
        OrdRecProdWiseDet product = open(OrdRecProdWiseDet.class, tap(orders, R.id.prodWiseLV, 1));
        assertEquals("Bluewave B5", text(product, R.id.prodName));
        assertEquals("9811111111", shown(product, R.id.mobile));
        assertEquals("Rajesh Sharma|rajesh@sharma.example", text(product, R.id.ContPersonName) + "|" + text(product, R.id.email));
        assertEquals(Arrays.asList("Bluewave B5|Bluewave|3|2024-03-03 11:25:00"), rows(product, R.id.ORPWDet, DET));
    }

    @Test
    public void ordersGivenProductWiseShowTheCompanysRequests() {
        OrderGivenActivity given = Robolectric.buildActivity(OrderGivenActivity.class).setup().get();
        assertEquals(Arrays.asList("Sunrise", "Bluewave"), rows(given, R.id.prodWiseLV, R.id.ret_name));
        // Row 0 of the product-wise list opens the company detail screen, showing its contact
        // details and request rows.
        OrdGivenProdWiseDet det = open(OrdGivenProdWiseDet.class, tap(given, R.id.prodWiseLV, 0));
        assertEquals("Sunrise", text(det, R.id.title));
        assertEquals("9000000001", shown(det, R.id.mobileNo));
        assertEquals("Anil Mehta|anil@sunrise.example", text(det, R.id.contactPerson) + "|" + text(det, R.id.email));
        // On this screen the brand_title view holds the request's description, so the second
        // joined field is a description rather than a brand.
        assertEquals(Arrays.asList("Sunrise S10|Festival stock|10|2024-03-01 09:15:00"), rows(det, R.id.OGPWDET_LV, DET));
    }

    @Test
    public void ordersGivenRetailerWiseShowTheStockGiven() {
        OrderGivenActivity given = Robolectric.buildActivity(OrderGivenActivity.class).setup().get();
        assertEquals(Arrays.asList("Rajesh Sharma", "Suresh Patel"), rows(given, R.id.retWiseLV, R.id.ret_name));
        // Unlike the other taps, this one carries the retailer through the intent's id extra,
        // which is checked before the screen is built.
        Intent started = tap(given, R.id.retWiseLV, 0);
        assertEquals("1", started.getStringExtra("id"));
        OrdGivenRetWiseDet det = open(OrdGivenRetWiseDet.class, started);
        assertEquals("9811111111", shown(det, R.id.mobileNo));
        assertEquals("Rajesh Sharma|rajesh@sharma.example", text(det, R.id.name) + "|" + text(det, R.id.email));
        assertEquals(Arrays.asList("Sunrise S10|Sunrise|2|2024-03-04 10:00:00", "Bluewave B5|Bluewave|3|2024-03-04 10:05:00"),
                rows(det, R.id.OGRWD_lv, DET));
    }

    @Test
    public void notificationOpensItsDescription() {
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Rows are expected with the later time first, so row 1 is the older notification.
        assertEquals(Arrays.asList("Payment due|2024-03-06 09:00:00", "New order|2024-03-05 17:01:00"),
                rows(list, R.id.notiLV, R.id.task_title, R.id.task_time));
        // The description screen shows the tapped row's title, body, time and sender name.
        NotiRetWiseDetDesc desc = open(NotiRetWiseDetDesc.class, tap(list, R.id.notiLV, 1));
        assertEquals("New order|New Age Telecom sent an order for Sunrise K1|2024-03-05 17:01:00|Suresh Patel",
                text(desc, R.id.title) + "|" + text(desc, R.id.desc) + "|" + text(desc, R.id.time) + "|" + text(desc, R.id.ret_name));
    }

    @Test
    public void anEmployeeWithNothingSeesNoDataAvailable() {
        // Set before any screen is built, so every load below runs for employee 2.
        MySharedPreference.setStringValue(MySharedPreference.emp_id, "2", RuntimeEnvironment.getApplication());
        Class<?>[] screens = {OrderReceivedListActivity.class, NotificationActivity.class};
        int[] lists = {R.id.orderLV, R.id.notiLV};
        for (int i = 0; i < screens.length; i++) {
            Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            // An empty result shows as a toast with no rows, so the test waits for that message
            // and then checks the count directly; list() would never see a first row here.
            waitUntil(() -> "No Data Available".equals(lastToast()));
            assertEquals(0, ((RecyclerView) a.findViewById(lists[i])).getAdapter().getItemCount());
            // Clears the toast so the next screen's wait cannot match this screen's message.
            ShadowToast.reset();
        }
        OrderGivenActivity given = Robolectric.buildActivity(OrderGivenActivity.class).setup().get();
        // This screen has two lists. Employee 2 still has one retailer row here, while the product
        // list stays empty and raises the toast.
        assertEquals(Arrays.asList("Mohan Das"), rows(given, R.id.retWiseLV, R.id.ret_name));
        waitUntil(() -> "No Data Available".equals(lastToast()));
        assertEquals(0, ((RecyclerView) given.findViewById(R.id.prodWiseLV)).getAdapter().getItemCount());
    }
}
