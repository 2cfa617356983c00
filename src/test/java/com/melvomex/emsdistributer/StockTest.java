/*
 * Walks the stock screens: categories, brands, products and product details, then the stock
 * request form. Each tap stores an id in shared preferences and starts the next screen, and each
 * later screen is built from the intent the tap started. The request form takes its product from
 * the pd_id preference that requestFor sets. A sent request is looked for among the orders given,
 * grouped by brand, with its quantity and description. Bad quantities are checked twice: refused
 * by the form before any request, and refused by the server.
 */
package com.melvomex.emsdistributer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvomex.emsdistributer.Activities.OrdGivenProdWiseDet;
import com.melvomex.emsdistributer.Activities.OrderGivenActivity;
import com.melvomex.emsdistributer.Activities.StockManagementActivity;
import com.melvomex.emsdistributer.Activities.StockMangBrandListActivity;
import com.melvomex.emsdistributer.Activities.StockMangProductDetailsActivity;
import com.melvomex.emsdistributer.Activities.StockMangProductListActivity;
import com.melvomex.emsdistributer.Activities.StockMangRequestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Stock: categories, brands, products, prices and a stock request. */
public class StockTest extends ScreenTestBase {

    /** Taps row i (its title checked) and returns the intent the app started through the application. */
    private static Intent tap(View row, String title) {
        // Checking the row's title before clicking makes sure the expected row is the one tapped.
        assertEquals(title, text(row, R.id.ret_name));
        row.findViewById(R.id.layout).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static StockMangRequestActivity requestFor(String pdId, String quantity, String description) {
        // The request screen takes its product from pd_id, so it is set before the screen is
        // built. requestFor submits at once and leaves reading the outcome to the caller.
        MySharedPreference.setStringValue(MySharedPreference.pd_id, pdId, RuntimeEnvironment.getApplication());
        StockMangRequestActivity request = Robolectric.buildActivity(StockMangRequestActivity.class).setup().get();
        type(request, R.id.quantity, quantity);
        type(request, R.id.description, description);
        request.findViewById(R.id.submit).performClick();
        return request;
    }

    @Test
    public void categoryBrandProductChainShowsPricesAndOpensTheRequest() {
        // ravi buys from companies 1 and 2: Smart Phones and Feature Phones, not Accessories
        StockManagementActivity categories = Robolectric.buildActivity(StockManagementActivity.class).setup().get();
        // A count of two rows shows the category list holds only the categories of the employee's
        // two companies.
        assertEquals("Feature Phones", text(row(categories, R.id.productLV, 2, 1), R.id.ret_name));
        Intent intent = tap(row(categories, R.id.productLV, 2, 0), "Smart Phones");
        // Tapping Smart Phones stores its id 1 as p_id before the brand list opens.
        assertEquals("1", pref(MySharedPreference.p_id));
        assertEquals(StockMangBrandListActivity.class.getName(), intent.getComponent().getClassName());

        StockMangBrandListActivity brands = Robolectric.buildActivity(StockMangBrandListActivity.class, intent).setup().get();
        assertEquals("Sunrise", text(row(brands, R.id.brandsLV, 2, 0), R.id.ret_name));
        intent = tap(row(brands, R.id.brandsLV, 2, 1), "Bluewave");
        // Tapping Bluewave stores brand id 3 as b_id.
        assertEquals("3", pref(MySharedPreference.b_id));
        assertEquals(StockMangProductListActivity.class.getName(), intent.getComponent().getClassName());

        StockMangProductListActivity products = Robolectric.buildActivity(StockMangProductListActivity.class, intent).setup().get();
        intent = tap(row(products, R.id.brandsProdLV, 1, 0), "Bluewave B5");
        // Product id 4 is stored as pd_id, the same product the request tests below ask for.
        assertEquals("4", pref(MySharedPreference.pd_id));
        assertEquals(StockMangProductDetailsActivity.class.getName(), intent.getComponent().getClassName());

        StockMangProductDetailsActivity details = Robolectric.buildActivity(StockMangProductDetailsActivity.class, intent).setup().get();
        // Waits for the selling price, then reads the rest: the margin of 600 is the retail price
        // of 11600 minus the selling price of 11000.
        assertEquals("11000", shown(details, R.id.sell_price));
        assertEquals("11600", text(details, R.id.ret_price));
        assertEquals("600", text(details, R.id.margin));
        details.findViewById(R.id.reqForStock).performClick();
        assertEquals(StockMangRequestActivity.class.getName(), nextStarted(details).getComponent().getClassName());
    }

    @Test
    public void requestIsSentAndShowsAmongTheOrdersGivenToTheBrandsCompany() {
        // Asks for 7 of product 4 with a description, which must come back among the orders given.
        StockMangRequestActivity request = requestFor("4", "7", "Diwali stock");
        waitUntil(request::isFinishing);
        assertEquals("Request Sent Successfully", lastToast());

        OrderGivenActivity given = Robolectric.buildActivity(OrderGivenActivity.class).setup().get();
        // Row 1 of the two rows is the Bluewave group. Its click carries brand id 3 and request_to
        // 2, the company that brand is ordered from.
        View bluewave = row(given, R.id.prodWiseLV, 2, 1);
        assertEquals("Bluewave", text(bluewave, R.id.ret_name));
        bluewave.findViewById(R.id.layout).performClick();
        Intent intent = nextStarted(given);
        assertEquals("3", intent.getStringExtra("brand_id"));
        assertEquals("2", intent.getStringExtra("request_to"));

        OrdGivenProdWiseDet det = Robolectric.buildActivity(OrdGivenProdWiseDet.class, intent).setup().get();
        // A non-empty contact person marks that the detail screen has loaded.
        assertEquals("Priya Nair", shown(det, R.id.contactPerson));
        // Row 1 of two is the request just sent. Its title, the description shown in brand_title
        // and its quantity are compared as one string.
        View mine = row(det, R.id.OGPWDET_LV, 2, 1);
        assertEquals("Bluewave B5|Diwali stock|7", text(mine, R.id.prod_title) + "|"
                + text(mine, R.id.brand_title) + "|" + text(mine, R.id.quantity));
        // Only that the request time is filled is checked, since its value depends on when the
        // test runs.
        assertFalse(text(mine, R.id.req_time).isEmpty());
    }

    @Test
    public void badQuantitiesAreNotSent() {
        // A quantity of a single space counts as none: the toast shows, no request is sent and the
        // screen stays open.
        StockMangRequestActivity empty = requestFor("4", " ", "");
        assertEquals("Enter Quantity", lastToast());
        assertEquals(0, server.requestCount());
        assertFalse(empty.isFinishing());
        // the server refuses a zero quantity: its message shows and the screen stays
        StockMangRequestActivity zero = requestFor("4", "0", "");
        // Unlike the blank quantity, the zero is sent, so its toast has to be awaited instead of
        // read at once.
        waitUntil(() -> "Enter a valid quantity".equals(lastToast()));
        assertFalse(zero.isFinishing());
    }
}
