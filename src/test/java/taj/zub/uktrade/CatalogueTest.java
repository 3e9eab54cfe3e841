/*
 * Exercises the catalogue screens end to end against the fake server and the local cart database.
 * The flow runs from the home screen's categories, tags and search spinner, through the item
 * list's request types, search, refresh and image magnifier, to the quantity dialogs that write
 * cart rows. Each test changes the server data first, where it needs to, and only then builds the
 * screen, so the screen's fetch sees the change. Cart rows are checked through `db`, the same
 * database the screens write to.
 */
package taj.zub.uktrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import taj.zub.uktrade.Activities.AllItemsActivity;
import taj.zub.uktrade.Activities.CartActivity;
import taj.zub.uktrade.Activities.HomeActivity;
import taj.zub.uktrade.Activities.MainActivity;
import taj.zub.uktrade.database.DatabaseHelper;
import taj.zub.uktrade.database.Note;

public class CatalogueTest extends AppTest {

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Looks up a list and returns it only after idleUntil has seen an adapter set on it, which
     * happens once the screen's fetch has answered.
     */
    private static RecyclerView list(android.app.Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Reads the next started intent and checks that it targets the item list with the given
     * request type, code and title extras.
     */
    private static void assertOpensItems(String type, String code, String title) {
        Intent intent = nextStarted();
        assertEquals(AllItemsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("reqDataType"));
        assertEquals(code, intent.getStringExtra("CODE"));
        assertEquals(title, intent.getStringExtra("TITLE"));
    }

    /**
     * Logs in before building the screen, so the navigation header and cart counter have a user
     * and cart to show.
     */
    private HomeActivity home() {
        logInAli();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void homeShowsCategoriesUserAndCartAndOpensTheChosenCategory() {
        // Seeds one cart row, so the toolbar counter reads "1" on the freshly built home screen.
        db.insertNote("1001", "PEN-01", "2", "2.50", "10", "0", "1", "1", "7", "2.25", "10", "7", "0", "0", "", "Qty: ,,0,,0,,1", "71", "", 4.5f);
        HomeActivity home = home();
        RecyclerView categories = list(home, R.id.recycler_view_home);
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("Ali Khan\nali@shop.example", text(((NavigationView) home.findViewById(R.id.nv)).getHeaderView(0), R.id.nav_header_tv));
        assertEquals("1", text(home.findViewById(R.id.toolbar_zub), R.id.toolbar_cart_counter));
        assertEquals(View.GONE, home.findViewById(R.id.refresh_data_home).getVisibility());

        tapRow(categories, 1);
        assertOpensItems("is_c_category", "201", "Puzzles");

        tapRow(categories, 0);
        Dialog choice = latestDialog();
        RecyclerView subCategories = choice.findViewById(R.id.recycler_view_dialog_home);
        assertEquals(2, subCategories.getAdapter().getItemCount());
        tapRow(subCategories, 1);
        assertOpensItems("is_c_category", "102", "Paper");
        // OK opens the parent as a b-category with code 10 and closes the dialog, even though a
        // sub-category was tapped just before.
        choice.findViewById(R.id.ok_z).performClick();
        assertOpensItems("is_b_category", "10", "Stationery");
        assertFalse(choice.isShowing());
    }

    @Test
    public void categoryNamesEndingInASlashShowTheirFirstPart() throws Exception {
        // The server data is edited before home() builds the screen, so the names with a trailing
        // slash reach the adapters; "Toys/" is shown as "Toys".
        server.data().getJSONArray("categories").getJSONObject(1).put("name", "Toys/");
        server.data().getJSONArray("categories").getJSONObject(0).getJSONArray("subs").getJSONObject(1).put("title", "Paper/");
        RecyclerView categories = list(home(), R.id.recycler_view_home);
        assertEquals("Toys", text(row(categories, 1), R.id.item_code));
        tapRow(categories, 0);
        RecyclerView subCategories = latestDialog().findViewById(R.id.recycler_view_dialog_home);
        assertEquals("Paper", text(row(subCategories, 1), R.id.item_code_c));
    }

    @Test
    public void tagsStripOpensATagWithItemsAndSaysSoForAnEmptyOne() {
        HomeActivity home = home();
        RecyclerView tags = list(home, R.id.recycler_view_tags);
        assertEquals(3, tags.getAdapter().getItemCount());
        // The label adds the tag's item count in brackets, here "New(2)".
        assertEquals("New(2)", text(row(tags, 0), R.id.item_code_tag));
        tapRow(tags, 0);
        assertOpensItems("is_tag", "1", "New");
        // The third tag holds no items, so it shows a toast instead of starting a screen, and
        // nextStarted returns null.
        tapRow(tags, 2);
        assertEquals("No Items 0", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Detaching and re-attaching the strip fragment recreates its view; the list still has
        // three tags afterwards.
        Fragment strip = home.getSupportFragmentManager().findFragmentByTag("HELLO");
        home.getSupportFragmentManager().beginTransaction().detach(strip).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(strip).commitNow();
        assertEquals(3, list(home, R.id.recycler_view_tags).getAdapter().getItemCount());

        // With tags removed, a cart screen is run from creation to destruction while the server's
        // monitor is held. The test then idles for two seconds of wall-clock time, so any answer
        // that arrives after the screen is gone is processed before the test ends.
        server.data().remove("tags");
        synchronized (server) {
            Robolectric.buildActivity(CartActivity.class).setup().pause().stop().destroy();
        }
        long answered = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > answered);
    }

    /**
     * Waits until the spinner has more than `position` entries, because the entries arrive from a
     * fetch. The root is laid out before and after setSelection, and the main looper is then idled
     * so the selection listener runs.
     */
    private void pick(Spinner spinner, int position) {
        idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        layOut(spinner.getRootView());
        spinner.setSelection(position);
        layOut(spinner.getRootView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchSpinnerOpensThePickedItemAloneOnHomeAndOnAllItems() {
        Robolectric.buildActivity(MainActivity.class).setup();
        follow(LoginActivity.class);
        HomeActivity home = home();
        list(home, R.id.recycler_view_home);
        // Entry 3 is "A4 Paper" with code 1003, and the screen opens it as a single-item list.
        pick(home.findViewById(R.id.items_name_spinner_home), 3);
        assertOpensItems("is_single_item", "1003", "A4 Paper");

        AllItemsActivity items = Robolectric.buildActivity(AllItemsActivity.class).setup().get();
        list(items, R.id.recycler_view_allItemsList);
        pick(items.findViewById(R.id.items_name_spinner_allitems), 2);
        assertOpensItems("is_single_item", "1002", "Red Pen");
        // Picking from the item list's own spinner also finishes that list screen.
        assertTrue(items.isFinishing());
    }

    private AllItemsActivity items(String type, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllItemsActivity.class);
        if (type != null) {
            intent.putExtra("CODE", code).putExtra("TITLE", "Items/List").putExtra("reqDataType", type);
        }
        AllItemsActivity items = Robolectric.buildActivity(AllItemsActivity.class, intent).setup().get();
        list(items, R.id.recycler_view_allItemsList);
        return items;
    }

    /**
     * Despite its name, this collects each row's price text joined by ';'. Laying out first makes
     * every row readable.
     */
    private static String codes(AllItemsActivity items) {
        RecyclerView list = items.findViewById(R.id.recycler_view_allItemsList);
        layOut(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            sb.append(text(row(list, i), R.id.allitem_price)).append(';');
        }
        return sb.toString();
    }

    @Test
    public void eachRequestTypeListsWhatTheServerHoldsForIt() {
        // With no extras the list shows the same four items as "is_all".
        assertEquals(4, list(items(null, null), R.id.recycler_view_allItemsList).getAdapter().getItemCount());
        assertEquals(4, list(items("is_all", ""), R.id.recycler_view_allItemsList).getAdapter().getItemCount());
        assertEquals("Regular £: 2.50;Regular £: 3.00;", codes(items("is_tag", "1")));
        assertEquals("Regular £: 2.50;Regular £: 3.00;", codes(items("is_c_category", "101")));
        // The b-category 10 covers both pens and the paper, so it lists three prices where
        // c-category 101 lists two.
        assertEquals("Regular £: 2.50;Regular £: 3.00;Regular £: 8.00;", codes(items("is_b_category", "10")));
        assertEquals("Regular £: 8.00;", codes(items("is_more_from_cart", "8")));
        AllItemsActivity single = items("is_single_item", "1004");
        assertEquals("Regular £: 12.00;", codes(single));
        assertEquals("Items", text(single.findViewById(R.id.toolbar_zub), R.id.toolbar_title));
    }

    @Test
    public void rowsShowPricesMultibuyAndSchemesWithTheirOptions() {
        // Row 0 is the blue pen. It has no multibuy, offers the 3-instalment and 1-instalment
        // schemes, and has no advance payment.
        RecyclerView list = list(items("is_all", ""), R.id.recycler_view_allItemsList);
        View pen = row(list, 0);
        assertEquals("Retail £: 5.0", text(pen, R.id.allitem_discount));
        assertEquals(View.GONE, pen.findViewById(R.id.allitem_multiBuy).getVisibility());
        assertEquals(View.VISIBLE, pen.findViewById(R.id.radio_3instalments_item_row).getVisibility());
        assertEquals(View.VISIBLE, pen.findViewById(R.id.radio_1instalments_item_row).getVisibility());
        assertEquals(View.GONE, pen.findViewById(R.id.radio_advance_payment_item_row).getVisibility());
        RecyclerView options = pen.findViewById(R.id.recycler_view_3instalments_item_row);
        assertEquals(2, options.getAdapter().getItemCount());
        View second = row(options, 1);
        assertEquals("11", text(second, R.id.min_qty_optionsAllItemsRow));
        assertEquals("-", text(second, R.id.max_qty_optionsAllItemsRow));
        assertEquals("2.00", text(second, R.id.price_optionsAllItemsRow));
        View onDelivery = row(pen.findViewById(R.id.recycler_view_1instalments_item_row), 0);
        assertEquals("Min Spend(50)", text(onDelivery, R.id.remarks_optionsAllItemsRow));
        assertEquals("2.375", text(onDelivery, R.id.price_optionsAllItemsRow));

        // After a scheme is chosen and its dialog dismissed, the pen's holder is rebound with row
        // 1's data and must show no checked scheme. Rows 0 and 2 are then rebound to their own
        // data so the later reads see them as built.
        RadioButton threeInstalments = pen.findViewById(R.id.radio_3instalments_item_row);
        threeInstalments.performClick();
        latestDialog().dismiss();
        RadioGroup schemes = rebind(list, 0, 1).findViewById(R.id.radio_group_item_row);
        assertEquals(-1, schemes.getCheckedRadioButtonId());
        // Row 2's holder, rebound with the pen's data, shows the scheme labels again.
        View paperAsPen = rebind(list, 2, 0);
        assertEquals(View.VISIBLE, paperAsPen.findViewById(R.id.tv_3instalments_item_row).getVisibility());
        assertEquals(View.VISIBLE, paperAsPen.findViewById(R.id.tv_1instalments_item_row).getVisibility());
        rebind(list, 0, 0);
        rebind(list, 2, 2);

        // The multibuy row shows its multibuy view and hides the retail discount line.
        View multibuy = row(list, 1);
        assertEquals(View.VISIBLE, multibuy.findViewById(R.id.allitem_multiBuy).getVisibility());
        assertEquals(View.GONE, multibuy.findViewById(R.id.allitem_discount).getVisibility());
        View trade = row(list, 3);
        assertEquals("Trade", text(row(trade.findViewById(R.id.recycler_view_3instalments_item_row), 0), R.id.remarks_optionsAllItemsRow));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.radio_3instalments_item_row).getVisibility());
    }

    @Test
    public void searchBoxNarrowsTheListAndAnEmptyQueryBringsAllBack() {
        AllItemsActivity items = items("is_all", "");
        RecyclerView list = items.findViewById(R.id.recycler_view_allItemsList);
        SearchView search = items.findViewById(R.id.rSearch);
        // Filtering runs through the looper, so each query waits for the expected count: "pen"
        // gives 2 rows, "pap" gives 1, and an empty query gives all 4.
        search.setQuery("pen", false);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Regular £: 2.50;Regular £: 3.00;", codes(items));
        search.setQuery("pap", false);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // The quantity is entered through the filtered row 0, and that row's cart button then
        // reads "Add Cart: 5".
        enter(qtyDialog(list, 0, R.id.radio_advance_payment_item_row), "5");
        assertEquals("Add Cart: 5", text(row(list, 0), R.id.allitem_BtnCart));
        search.setQuery("", false);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void refreshRepeatsAFailedFetch() {
        // While `offline` is set the fetch fails and the refresh view appears; clearing it and
        // clicking refresh loads the two items of pack 7 and hides the view again.
        offline = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllItemsActivity.class)
                .putExtra("CODE", "7").putExtra("TITLE", "Pack").putExtra("reqDataType", "is_more_from_cart");
        AllItemsActivity items = Robolectric.buildActivity(AllItemsActivity.class, intent).setup().get();
        View refresh = items.findViewById(R.id.refresh_allItems);
        idleUntil(() -> refresh.getVisibility() == View.VISIBLE);
        offline = false;
        refresh.performClick();
        RecyclerView list = list(items, R.id.recycler_view_allItemsList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, refresh.getVisibility());
    }

    @Test
    public void anItemAnswerWithACodeZeroRowOrAMissingFieldIsShownOnTheScreensThread() throws Exception {
        // A row with bookcode "0" still leaves four rows on the screen.
        server.data().getJSONArray("items").getJSONObject(0).put("bookcode", "0");
        assertEquals(4, list(items("is_all", ""), R.id.recycler_view_allItemsList).getAdapter().getItemCount());

        // Without "discount" the item parse fails. The test waits for the toast because the error
        // message is posted back to the screen's thread.
        server.data().getJSONArray("items").getJSONObject(1).remove("discount");
        items("is_all", "");
        idleUntil(() -> "Error: No value for discount".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tappingAnImageOpensTheMagnifierWithTheOtherImages() {
        RecyclerView list = list(items("is_all", ""), R.id.recycler_view_allItemsList);
        // The paper item has no other images, so its magnifier grid is empty. The pen has two, and
        // tapping one of them leaves the dialog open until close is pressed.
        row(list, 2).findViewById(R.id.allitem_title_image).performClick();
        Dialog alone = latestDialog();
        idleUntil(() -> showsStubPicture(alone.findViewById(R.id.im_image)));
        assertTrue(alone.isShowing());
        assertEquals(0, ((RecyclerView) alone.findViewById(R.id.recycler_view_image_magnifier)).getAdapter().getItemCount());
        alone.findViewById(R.id.im_close).performClick();

        ImageView picture = row(list, 0).findViewById(R.id.allitem_title_image);
        idleUntil(() -> showsStubPicture(picture));
        picture.performClick();
        Dialog zoom = latestDialog();
        assertTrue(zoom.isShowing());
        RecyclerView grid = zoom.findViewById(R.id.recycler_view_image_magnifier);
        assertEquals(2, grid.getAdapter().getItemCount());
        idleUntil(() -> showsStubPicture(zoom.findViewById(R.id.im_image))
                && showsStubPicture(row(grid, 0).findViewById(R.id.ledger_image))
                && showsStubPicture(row(grid, 1).findViewById(R.id.ledger_image)));
        tapRow(grid, 1);
        zoom.findViewById(R.id.im_close).performClick();
        assertFalse(zoom.isShowing());
    }

    /** Opens the quantity dialog of a row, by its scheme radio button or its cart button. */
    private static Dialog qtyDialog(RecyclerView list, int position, int button) {
        row(list, position).findViewById(button).performClick();
        return latestDialog();
    }

    private static void enter(Dialog dialog, String qty) {
        ((EditText) dialog.findViewById(R.id.cart_qty)).setText(qty);
        dialog.findViewById(R.id.ok_z).performClick();
    }

    @Test
    public void addToCartChecksTheSchemeLimitsAndWritesOrUpdatesTheRow() {
        AllItemsActivity items = items("is_all", "");
        RecyclerView list = items.findViewById(R.id.recycler_view_allItemsList);

        // From an empty field, minus and then plus leave "1" in the quantity box.
        Dialog advance = qtyDialog(list, 2, R.id.radio_advance_payment_item_row);
        ((EditText) advance.findViewById(R.id.cart_qty)).setText("");
        advance.findViewById(R.id.dec_pickedIQ).performClick();
        advance.findViewById(R.id.inc_pickedIQ).performClick();
        assertEquals("1", ((EditText) advance.findViewById(R.id.cart_qty)).getText().toString());
        // An empty quantity sets an error on the field. "1" is below the 2-to-50 range of this
        // scheme, so the toast appears and the dialog stays open, while "5" is accepted.
        enter(advance, "");
        assertEquals("Please enter Item Quantity", String.valueOf(((EditText) advance.findViewById(R.id.cart_qty)).getError()));
        enter(advance, "1");
        assertEquals("Entered Quantity not allowed for this selected scheme", ShadowToast.getTextOfLatestToast());
        assertTrue(advance.isShowing());
        enter(advance, "5");
        assertFalse(advance.isShowing());
        Note paper = db.getNoteByBookCodeSchememId("PAP-01", "2");
        assertEquals("5", paper.getQty());
        assertEquals("8.00", paper.getPrice());
        // The total is the quantity times the applied price: 5 × 6.4 = 32.
        assertEquals("6.4", paper.getApplied_price());
        assertEquals(32f, paper.getTotal(), 0.001);
        assertEquals("8", paper.getScheme_pkgid());
        assertEquals("30", paper.getTotal_min_amount());
        assertEquals("Qty: 2 to 50,,2.0,,50.0,,1", paper.getScheme_show_data());
        assertEquals("1", text(items.findViewById(R.id.toolbar_zub), R.id.toolbar_cart_counter));

        // Adding the same item and scheme again updates the row instead of inserting one: 6 × 6.4
        // = 38.4, and the count stays 1.
        enter(qtyDialog(list, 2, R.id.allitem_BtnCart), "6");
        paper = db.getNoteByBookCodeSchememId("PAP-01", "2");
        assertEquals("6", paper.getQty());
        assertEquals(38.4f, paper.getTotal(), 0.001);
        assertEquals("6.4", paper.getApplied_price());
        assertEquals(1, db.getNotesCount());

        // At the pen's on-delivery price of 2.375, 5, 30 and 10 units cost 11.875, 71.25 and
        // 23.75. Only the last of these lies within the stored 20-to-50 amount range.
        Dialog byAmount = qtyDialog(list, 0, R.id.radio_1instalments_item_row);
        enter(byAmount, "5");
        assertEquals("Entered Quantity not allowed for this selected scheme", ShadowToast.getTextOfLatestToast());
        enter(byAmount, "30");
        assertTrue(byAmount.isShowing());
        enter(byAmount, "10");
        assertFalse(byAmount.isShowing());
        assertEquals("Amount: ,,20.0,,50.0,,0", db.getNoteByBookCodeSchememId("PEN-01", "1").getScheme_show_data());

        // The multibuy dialog lists two options; 12 units at 2.40 give 28.8, with package id 7.
        Dialog multibuy = qtyDialog(list, 1, R.id.allitem_BtnCart);
        assertEquals(2, ((RecyclerView) multibuy.findViewById(R.id.recycler_view_dialog_pickedIQ)).getAdapter().getItemCount());
        enter(multibuy, "12");
        Note redPen = db.getNoteByBookCodeSchememId("PEN-02", "0");
        assertEquals("2.40", redPen.getApplied_price());
        assertEquals(28.8f, redPen.getTotal(), 0.001);
        assertEquals("7", redPen.getScheme_pkgid());
        assertEquals("0", redPen.getTotal_min_amount());

        Dialog instalments = qtyDialog(list, 0, R.id.radio_3instalments_item_row);
        RadioGroup schemeRows = instalments.findViewById(R.id.rg_pickedIQ);
        assertEquals(2, schemeRows.getChildCount());
        // Choosing the second instalment row applies its minimum of 11, so 5 is refused and 12 is
        // stored at 2.00, for a total of 24.
        schemeRows.getChildAt(1).performClick();
        enter(instalments, "5");
        assertEquals("Entered Quantity not allowed for this selected scheme", ShadowToast.getTextOfLatestToast());
        enter(instalments, "12");
        assertEquals("2.00", db.getNoteByBookCodeSchememId("PEN-01", "0").getApplied_price());
        assertEquals(24f, db.getNoteByBookCodeSchememId("PEN-01", "0").getTotal(), 0.001);


        // The trade item costs 12.00, so 3 units give 36. The cart now holds five rows: paper, pen
        // under scheme 1, red pen, pen under scheme 0 and the puzzle.
        Dialog trade = qtyDialog(list, 3, R.id.allitem_BtnCart);
        assertTrue(((RadioButton) ((RadioGroup) trade.findViewById(R.id.rg_pickedIQ)).getChildAt(0)).getText().toString().startsWith("Trade"));
        enter(trade, "3");
        assertEquals(36f, db.getNoteByBookCodeSchememId("PUZ-01", "0").getTotal(), 0.001);
        assertEquals("5", text(items.findViewById(R.id.toolbar_zub), R.id.toolbar_cart_counter));
    }
}
