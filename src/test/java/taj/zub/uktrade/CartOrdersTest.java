/*
 * Drives the cart, order placement, order history, order detail and activity-log upload under
 * Robolectric against the CRM stub. The tests check the views the screens build, the rows left in
 * the local database and what the stub recorded. Each test logs a user in and, where it needs a
 * cart, writes rows straight into the database before it builds the screen. AppTest resets the
 * stub before every test, and the stub then already holds two orders.
 */
package taj.zub.uktrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import taj.zub.uktrade.Activities.AllItemsActivity;
import taj.zub.uktrade.Activities.CartActivity;
import taj.zub.uktrade.Activities.HomeActivity;
import taj.zub.uktrade.Activities.MyOrdersActivity;
import taj.zub.uktrade.Activities.OrderDetailActivity;
import taj.zub.uktrade.database.DatabaseHelper;
import taj.zub.uktrade.log.UserLog;

public class CartOrdersTest extends AppTest {

    /**
     * Built on the same application the screens run in, so rows written here are what CartActivity
     * lists, and counts read here reflect the screens' own writes.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /** Cart rows as AllItemsActivity writes them: code, qty, price, applied price, scheme, package, minimum, total. */
    private void cartRow(String id, String code, String qty, String price, String applied, String scheme, String pkg,
                         String minimum, String showData, float total) {
        // The arguments are positional: the package goes in two places, and its id with "1"
        // appended goes in a third (package "8" gives "81"), which matches the row the second test
        // writes directly for package "7" with "71".
        db.insertNote(id, code, qty, price, "0", "0", "1", "1", pkg, applied, "0", pkg, minimum, scheme,
                "", showData, pkg + "1", "", total);
    }

    private void fillAllThreeGroups() {
        cartRow("1001", "PEN-01", "2", "2.50", "2.25", "0", "7", "0", "Qty: 1 to 10,,1.0,,10.0,,1", 4.5f);
        // There is one row for each of schemes 0, 1 and 2, so each group holds one item. This
        // scheme 1 row needs a minimum of 50 and totals 4 × 2.375 = 9.5, which leaves the 40.5
        // shortfall checked below.
        cartRow("1001", "PEN-01", "4", "2.50", "2.375", "1", "8", "50", "Amount: ,,0.0,,0.0,,0", 9.5f);
        cartRow("1003", "PAP-01", "5", "8.00", "6.4", "2", "8", "30", "Qty: 2 to 50,,2.0,,50.0,,1", 32f);
    }

    /**
     * Reaches the first item row inside the first package section of one group's list; both lists
     * are laid out so that their holders exist.
     */
    private static View cartRowView(CartActivity cart, int list) {
        return row(row(cart.findViewById(list), 0).findViewById(R.id.item_recycler_view), 0);
    }

    @Test
    public void cartShowsGroupsTotalsAndShortfallsAndEditsDeletesAndSwitchesPanels() {
        logInAli();
        fillAllThreeGroups();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        assertEquals("Regular Items (1)", text(cart.findViewById(R.id.panel1_layout_cart), R.id.scheme0_title_cart));
        assertEquals("Pay On Delivery Items (1)", text(cart.findViewById(R.id.panel2_layout_cart), R.id.scheme1_title_cart));
        assertEquals("Total £.32.0", text(cart.findViewById(R.id.panel3_layout_cart), R.id.scheme2_total_cart));
        assertEquals("Total £.4.5", text(cart.findViewById(R.id.panel1_layout_cart), R.id.scheme0_total_cart));

        RecyclerView advance = cart.findViewById(R.id.recycler_view_cart3);
        // The more-items count arrives from the stub over the network, so the test waits for the
        // text before it checks anything else.
        idleUntil(() -> "1 More Items Available".equals(text(row(advance, 0), R.id.section_item_text_view)));
        assertEquals(1, advance.getAdapter().getItemCount());
        RecyclerView shortOnDelivery = cart.findViewById(R.id.recycler_view_cart2_needMore);
        assertTrue(text(row(shortOnDelivery, 0), R.id.add_more_title_cart).endsWith("Need More: 40.5"));
        // While the scheme 1 group is still 40.5 short, the send button is expected to stay
        // hidden.
        assertEquals(View.GONE, cart.findViewById(R.id.sendOrder_cart).getVisibility());

        View regular = cartRowView(cart, R.id.recycler_view_cart);
        assertEquals("2.25", text(regular, R.id.price_cart_row));
        regular.findViewById(R.id.inc_itemCart).performClick();
        Dialog edit = latestDialog();
        assertEquals("2", ((EditText) edit.findViewById(R.id.cart_qty)).getText().toString());
        ((EditText) edit.findViewById(R.id.cart_qty)).setText("");
        // Minus then plus on an emptied box must end at 1, so an empty quantity must neither throw
        // nor go negative.
        edit.findViewById(R.id.dec_pickedIQ).performClick();
        edit.findViewById(R.id.inc_pickedIQ).performClick();
        assertEquals("1", ((EditText) edit.findViewById(R.id.cart_qty)).getText().toString());
        ((EditText) edit.findViewById(R.id.cart_qty)).setText("11");
        // 11 is above the 10.0 upper limit carried in the row's showData, so the dialog must
        // refuse it.
        edit.findViewById(R.id.ok_z).performClick();
        assertEquals("Entered Quantity not allowed for this selected scheme", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.cart_qty)).setText("4");
        edit.findViewById(R.id.ok_z).performClick();
        // Accepting 4 saves 4 × 2.25 = 9.0 as the row total in the database, and both the row view
        // and the group total show it.
        assertEquals(9f, db.getNoteByBookCodeSchememId("PEN-01", "0").getTotal(), 0.001);
        assertEquals("9.0", text(cartRowView(cart, R.id.recycler_view_cart), R.id.total_cart_row));
        assertEquals("Total £.9.0", text(cart.findViewById(R.id.panel1_layout_cart), R.id.scheme0_total_cart));

        // Deleting the only scheme 1 row also clears that group's shortfall list, and the toolbar
        // counter drops from 3 rows to 2.
        cartRowView(cart, R.id.recycler_view_cart2).findViewById(R.id.delete_itemCart).performClick();
        assertEquals(0, ((RecyclerView) cart.findViewById(R.id.recycler_view_cart2)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) cart.findViewById(R.id.recycler_view_cart2_needMore)).getAdapter().getItemCount());
        assertEquals("2", text(cart.findViewById(R.id.toolbar_zub), R.id.toolbar_cart_counter));

        // pannel3 and pannel1 switch which group's list is visible; only the chosen group's list
        // is shown.
        cart.pannel3(null);
        assertEquals(View.VISIBLE, advance.getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.recycler_view_cart).getVisibility());
        cart.pannel1(null);
        assertEquals(View.GONE, advance.getVisibility());

        cart.findViewById(R.id.add_more_cart).performClick();
        assertEquals("Add More Items", text(latestDialog().findViewById(R.id.title_selection).getRootView(), R.id.title_selection));
        cart.pannel3(null);
        row(cart.findViewById(R.id.recycler_view_cart3_needMore), 0).findViewById(R.id.add_more_title_cart).performClick();
        row(advance, 0).findViewById(R.id.section_item_text_view).performClick();
        // The two clicks above each queued an AllItemsActivity start for package 8, the package of
        // the scheme 2 row; the loop takes the starts in order, and the cart is finishing
        // afterwards.
        for (int i = 0; i < 2; i++) {
            Intent more = nextStarted();
            assertEquals(AllItemsActivity.class.getName(), more.getComponent().getClassName());
            assertEquals("is_more_from_cart", more.getStringExtra("reqDataType"));
            assertEquals("8", more.getStringExtra("CODE"));
        }
        assertTrue(cart.isFinishing());
    }

    @Test
    public void cartSectionsKeepThePackageOrderAndEachTitleOpensItsOwnPackage() {
        // Packages 10, 7 and 8 are written in that order, all in scheme 0, with PEN-02 and PUZ-01
        // sharing package 7, so the regular list has three sections.
        logInAli();
        cartRow("1001", "PEN-01", "2", "2.50", "2.25", "0", "10", "30", "Qty: ,,0.0,,0.0,,1", 4.5f);
        cartRow("1002", "PEN-02", "2", "3.00", "3.00", "0", "7", "0", "Qty: 1 +,,1.0,,0.0,,1", 6f);
        cartRow("1003", "PAP-01", "5", "8.00", "6.4", "0", "8", "30", "Qty: 2 to 50,,2.0,,50.0,,1", 32f);
        // This row is written directly so that it can vary positions cartRow fixes; its showData
        // ends in 2 rather than 1, and the test expects its total to show blank.
        db.insertNote("1004", "PUZ-01", "1", "12.00", "0", "0", "1", "2", "7", "12.00", "", "7", "0", "0", "", "Trade ,,0.0,,0.0,,2", "71", "", 12f);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView regular = cart.findViewById(R.id.recycler_view_cart);
        // Section 2, package 8, gets its more-items count from the stub, so the test waits for it;
        // section 0, package 10, shows the text without a count.
        idleUntil(() -> "1 More Items Available".equals(text(row(regular, 2), R.id.section_item_text_view)));
        assertEquals(3, regular.getAdapter().getItemCount());
        assertEquals("More Items Available", text(row(regular, 0), R.id.section_item_text_view));
        row(regular, 0).findViewById(R.id.section_item_text_view).performClick();
        assertEquals("10", nextStarted().getStringExtra("CODE"));
        RecyclerView starterPack = row(regular, 1).findViewById(R.id.item_recycler_view);
        assertEquals("6.0", text(row(starterPack, 0), R.id.total_cart_row));
        // Rebinding the holder that showed PEN-02's 6.0 to PUZ-01 must blank the total, so a
        // recycled holder keeps no stale value.
        assertEquals("", text(rebind(starterPack, 0, 1), R.id.total_cart_row));
        // In the same way, section 1's holder rebound to section 2 must show the more-items text,
        // whatever visibility section 1 left on it.
        assertEquals(View.VISIBLE, rebind(regular, 1, 2).findViewById(R.id.section_item_text_view).getVisibility());
    }

    private static void confirm(CartActivity cart) {
        cart.findViewById(R.id.sendOrder_cart).performClick();
        AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String shownMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void placingTheOrderSendsTheCartAndEmptiesIt() throws Exception {
        logInAli();
        cartRow("1001", "PEN-01", "2", "2.50", "2.25", "0", "7", "0", "Qty: 1 to 10,,1.0,,10.0,,1", 4.5f);
        cartRow("1003", "PAP-01", "5", "8.00", "6.4", "2", "8", "30", "Qty: 2 to 50,,2.0,,50.0,,1", 32f);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        ((EditText) cart.findViewById(R.id.orderRemarks_cart)).setText("by Friday");
        confirm(cart);
        // The stub starts each test with two orders, so the one just placed is the third, at index
        // 2.
        idleUntil(() -> server.orders().size() == 3);
        JSONObject order = server.orders().get(2);
        assertEquals("7", order.getString("userid"));
        assertEquals("by Friday", order.getString("remarks"));
        assertEquals(2, order.getJSONArray("lines").length());
        // 5002 is the order id the stub answers with; the message and the status line both carry
        // it, and by then the database, every panel and all six lists are empty.
        idleUntil(() -> shownMessage().endsWith(": 5002"));
        assertTrue(text(cart.findViewById(R.id.toolbar_zub).getRootView(), R.id.orderStatus_cart).contains("5002"));
        assertEquals(0, db.getNotesCount());
        assertEquals(View.GONE, cart.findViewById(R.id.panel1_layout_cart).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.panel3_layout_cart).getVisibility());
        for (int list : new int[]{R.id.recycler_view_cart, R.id.recycler_view_cart2, R.id.recycler_view_cart3,
                R.id.recycler_view_cart1_needMore, R.id.recycler_view_cart2_needMore, R.id.recycler_view_cart3_needMore}) {
            assertEquals(0, ((RecyclerView) cart.findViewById(list)).getAdapter().getItemCount());
        }
        assertEquals("0", text(cart.findViewById(R.id.toolbar_zub), R.id.toolbar_cart_counter));
    }

    @Test
    public void theGuestAccountCannotOrderAndARefusedOrderShowsTheAnswer() {
        logIn("Guest", "guest@store.example", "9");
        cartRow("1001", "PEN-01", "2", "2.50", "2.25", "0", "7", "0", "Qty: 1 to 10,,1.0,,10.0,,1", 4.5f);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // A guest is refused before any confirmation, and no order reaches the stub.
        cart.findViewById(R.id.sendOrder_cart).performClick();
        assertEquals("You are using guest account. Please login with your account ", shownMessage());
        assertEquals(2, server.orders().size());

        // User 99 gets past the guest check, but the stub refuses the order: the refusal text is
        // shown, no order is recorded and the cart row stays in the database.
        logIn("Nobody", "nobody@shop.example", "99");
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        confirm(cart);
        idleUntil(() -> shownMessage().contains("order not readable"));
        assertEquals(2, server.orders().size());
        assertEquals(1, db.getNotesCount());
    }

    @Test
    public void myOrdersListsTheUsersOrdersAndOpensTheirDetail() {
        logInAli();
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recycler_view_myorders);
        // Waits for the adapter, which is still null while the answer is pending.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("9.00", text(row(list, 0), R.id.orderStatus_orderTotal_row));
        tapRow(list, 0);
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        RecyclerView lines = detail.findViewById(R.id.recycler_view_show_order);
        idleUntil(() -> lines.getAdapter() != null);
        View root = lines.getRootView();
        assertEquals("ID : 5001", text(root, R.id.order_id_show_order));
        assertEquals("Ali Khan", text(root, R.id.party_name_show_order));
        assertEquals("Starter Pack", text(root, R.id.package_name_show_order));
        // Net 9.00 is gross 10.00 less the 1.00 discount, and it matches the total shown in the
        // orders list.
        assertEquals("10.00", text(root, R.id.gross_amount_tv_show_order));
        assertEquals("1.00", text(root, R.id.discount_amount_tv_show_order));
        assertEquals("9.00", text(root, R.id.net_amount_amount_tv_show_order));
        assertEquals("Blue Pen", text(row(lines, 0), R.id.item_name_od_row));

        // An order id the stub does not know gives an error answer, which is shown as this toast.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("ORDERID", "404");
        Robolectric.buildActivity(OrderDetailActivity.class, unknown).setup();
        idleUntil(() -> "Package onErrorResponse".equals(ShadowToast.getTextOfLatestToast()));

        // Order 5000 answers with no lines, so the progress dialog must close and the header must
        // stay empty.
        Intent noLines = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("ORDERID", "5000");
        OrderDetailActivity empty = Robolectric.buildActivity(OrderDetailActivity.class, noLines).setup().get();
        idleUntil(() -> !latestDialog().isShowing());
        assertEquals("", text(empty.findViewById(R.id.toolbar_zub).getRootView(), R.id.order_id_show_order));
    }

    /**
     * Counts the TagsFragment instances attached to the screen, so that a duplicate added on
     * recreation is caught.
     */
    private static int tagFragments(MyOrdersActivity orders) {
        int count = 0;
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TagsFragment) count++;
        }
        return count;
    }

    @Test
    public void myOrdersTakesItsAnswerAfterTheScreenIsStoppedOrRecreated() {
        logInAli();
        ActivityController<MyOrdersActivity> stopped;
        // Builds, pauses, stops and saves the screen while holding the stub server's monitor; the
        // list must still fill with the one order after the screen has been stopped.
        synchronized (server) {
            stopped = Robolectric.buildActivity(MyOrdersActivity.class).setup();
            stopped.pause().stop().saveInstanceState(new Bundle());
        }
        RecyclerView list = stopped.get().findViewById(R.id.recycler_view_myorders);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());

        ActivityController<MyOrdersActivity> first = Robolectric.buildActivity(MyOrdersActivity.class).setup();
        idleUntil(() -> tagFragments(first.get()) == 1);
        Bundle state = new Bundle();
        first.pause().stop().saveInstanceState(state);
        // Recreated from the saved state, the screen must still have exactly one TagsFragment once
        // the main looper settles.
        MyOrdersActivity again = Robolectric.buildActivity(MyOrdersActivity.class).setup(state).get();
        RecyclerView relist = again.findViewById(R.id.recycler_view_myorders);
        idleUntil(() -> relist.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tagFragments(again));
    }

    @Test
    public void activityLogIsUploadedFromHomeAndKeptWhenTheServerRefusesIt() {
        logInAli();
        UserLog log = UserLog.getmInstance(RuntimeEnvironment.getApplication());
        // This entry is refused: the upload toasts "failed" and the row stays in the local table.
        log.setLog("state", "a|b");
        log.uploadUserLog();
        idleUntil(() -> "failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, db.getUserLogCount());

        db.deleteUserLog();
        log.setLog("state", "opened");
        // Launching HomeActivity uploads the pending log by itself; success empties the table, and
        // the stub records the entry with user id 7 first and the logged value at index 5.
        Robolectric.buildActivity(HomeActivity.class).setup();
        idleUntil(() -> db.getUserLogCount() == 0);
        String[] first = server.userLogs().get(0);
        assertEquals("7", first[0]);
        assertEquals("opened", first[5]);
        assertEquals("52", first[8]);

        // Counts toasts first, so the wait below is for a new toast and not the earlier one.
        int toasts = ShadowToast.shownToastCount();
        log.setLog("state", "sent");
        log.uploadUserLog();
        // An entry logged while the upload is in flight must survive the success, leaving exactly
        // one row.
        log.setLog("state", "logged while sending");
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getUserLogCount());
    }
}
