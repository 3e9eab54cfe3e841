/*
 * Checks the ledger, bill, contact, web and payment screens, plus three adapters used outside
 * those screens. The ledger test follows a sales row to the bill screen. The bill test loads
 * lines, bilty details and images from the fake server and checks the totals the screen computes.
 * The last test builds the adapters on a bare activity and drives them directly.
 */
package taj.zub.uktrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import taj.zub.uktrade.Activities.BillActivity;
import taj.zub.uktrade.Activities.ContactUsActivity;
import taj.zub.uktrade.Activities.HomeActivity;
import taj.zub.uktrade.Activities.MyLedgerActivity;
import taj.zub.uktrade.Activities.WebActivity;
import taj.zub.uktrade.Adapters.ItemsListAdapter;
import taj.zub.uktrade.Adapters.SectionAdapter;
import taj.zub.uktrade.Adapters.ViewPagerAdapter;
import taj.zub.uktrade.database.ItemData;
import taj.zub.uktrade.database.Note;
import uk.co.senab.photoview.PhotoView;

public class LedgerBillMoreTest extends AppTest {

    @Test
    public void ledgerShowsRunningBalanceAndASalesRowOpensItsBill() {
        // The ledger rows show a running balance per row: 120.0, 70.0 and 100.5.
        logInAli();
        MyLedgerActivity ledger = Robolectric.buildActivity(MyLedgerActivity.class).setup().get();
        RecyclerView list = ledger.findViewById(R.id.recycler_view_myledger);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("120.0", text(row(list, 0), R.id.balance_ledger_row));
        assertEquals("70.0", text(row(list, 1), R.id.balance_ledger_row));
        assertEquals("100.5", text(row(list, 2), R.id.balance_ledger_row));
        // The row's background marks its type: the first row uses the pink drawable and the second
        // the light one.
        assertEquals(R.drawable.squar_edittext_pink, shadowOf(row(list, 0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.square_edittext_light, shadowOf(row(list, 1).getBackground()).getCreatedFromResId());
        // When row 2's holder is rebound with row 1's data, it shows row 1's balance again rather
        // than carrying row 2's balance over.
        assertEquals("70.0", text(rebind(list, 2, 1), R.id.balance_ledger_row));

        // Only the sales row starts a bill; tapping row 1 starts nothing. The bill intent carries
        // the bill and store ids as strings.
        tapRow(list, 1);
        assertNull(nextStarted());
        tapRow(list, 0);
        Intent bill = nextStarted();
        assertEquals(BillActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("3001", bill.getStringExtra("BILL_ID"));
        assertEquals("35", bill.getStringExtra("STORE_ID"));
    }

    private BillActivity bill(String billId, String storeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillActivity.class)
                .putExtra("BILL_ID", billId).putExtra("STORE_ID", storeId);
        return Robolectric.buildActivity(BillActivity.class, intent).setup().get();
    }

    @Test
    public void billLoadsLinesBiltyAndImagesInTurnAndComputesTheTotals() throws Exception {
        BillActivity bill = bill("3001", "35");
        RecyclerView images = bill.findViewById(R.id.recycler_view_show_bill_images);
        idleUntil(() -> images.getAdapter() != null);
        View root = images.getRootView();
        assertEquals("22", text(row(bill.findViewById(R.id.recycler_view_show_bill), 0), R.id.total_bill_row));
        assertEquals("23", text(row(bill.findViewById(R.id.recycler_view_show_bill), 1), R.id.total_bill_row));
        assertEquals("49.0", text(root, R.id.gTotal_show_bill));
        // The expected values are computed in float, so they match the screen's float text
        // exactly: 2.5 + 1.2 is the discount, and the net is 49 minus that discount, plus 5, minus
        // 2.
        assertEquals(String.valueOf(2.5f + 1.2f), text(root, R.id.discount_show_bill));
        assertEquals(String.valueOf(49f - (2.5f + 1.2f) + 5f - 2f), text(root, R.id.net_total_show_bill));
        assertEquals("B.No: B-3001", text(root, R.id.serial_id_show_bill));
        assertEquals("BL-77", text(root, R.id.bilty_no_show_bill));
        assertEquals("Fast Cargo", text(root, R.id.goods_show_bill));
        assertEquals("C(2) B(1)", text(root, R.id.packets_show_bill));
        // The order-by field shows the first image's file name.
        assertEquals("inv-3001-1.jpg", text(root, R.id.order_by_show_bill));
        assertEquals(2, images.getAdapter().getItemCount());
        idleUntil(() -> showsStubPicture(row(images, 1).findViewById(R.id.ledger_image)));
        tapRow(images, 1);
        Dialog enlarged = latestDialog();
        assertTrue(enlarged.isShowing());
        idleUntil(() -> showsStubPicture(enlarged.findViewById(R.id.im_image_bilty)));
        // A URL whose file is not among the bill's images makes the magnifier fall back to the
        // taj_full drawable.
        bill.imageMegnifier("https://trade-portal.example/images/upload/images/inv-3001-9.jpg");
        ImageView unnamed = latestDialog().findViewById(R.id.im_image_bilty);
        idleUntil(() -> unnamed.getDrawable() != null);
        assertEquals(R.drawable.taj_full, shadowOf(unnamed.getDrawable()).getCreatedFromResId());

        // Bill 3002 has no images, so the order-by field reads "Nill".
        BillActivity noImages = bill("3002", "36");
        idleUntil(() -> "Nill".equals(text(noImages.findViewById(R.id.toolbar_zub).getRootView(), R.id.order_by_show_bill)));

        // An unknown bill id produces a toast starting "Limited Vouchers Available" instead of a
        // bill.
        bill("999", "35");
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Limited Vouchers Available"));

        // A blank discount percentage leaves that line's total empty, while the other line still
        // shows 23.
        server.data().getJSONArray("invoices").getJSONObject(0).getJSONArray("lines").getJSONObject(0).put("commperc", "");
        RecyclerView blankDiscount = bill("3001", "35").findViewById(R.id.recycler_view_show_bill);
        idleUntil(() -> blankDiscount.getAdapter() != null);
        assertEquals("", text(row(blankDiscount, 0), R.id.total_bill_row));
        assertEquals("23", text(row(blankDiscount, 1), R.id.total_bill_row));
    }

    @Test
    public void contactWebAppAndPaymentScreensOpenFromHome() {
        logInAli();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Contact can be opened from both the options menu and the drawer. nextStarted consumes
        // the drawer's contact intent, so follow then picks up the web screen's intent.
        shadowOf(home).clickMenuItem(R.id.action_contactus);
        ContactUsActivity contact = follow(ContactUsActivity.class);
        assertTrue(allText(contact.findViewById(android.R.id.content)).contains("sales@shop.example"));

        ((NavigationView) home.findViewById(R.id.nv)).getMenu().performIdentifierAction(R.id.contactus_nav, 0);
        assertTrue(started(ContactUsActivity.class));
        nextStarted();
        ((NavigationView) home.findViewById(R.id.nv)).getMenu().performIdentifierAction(R.id.webapp_nav, 0);
        WebActivity web = follow(WebActivity.class);
        assertEquals("https://www.shop.example/", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // paymentTest takes a View, and null is enough to start the payment screen.
        home.paymentTest(null);
        PaymentActivity payment = follow(PaymentActivity.class);
        assertTrue(allText(payment.findViewById(android.R.id.content)).contains("nothing is charged"));
    }

    /**
     * Builds a cart row with just the fields SectionAdapter reads, all set to neutral values.
     */
    private static Note note(String code) {
        Note note = new Note();
        note.setCode(code);
        note.setTotal_min_amount("0");
        note.setApplied_price("1.0");
        note.setQty("1");
        note.setScheme_discount("0");
        note.setRemarks("0");
        return note;
    }

    @Test
    public void offeredComponentsWorkForTheirCallers() {
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ItemData pen = new ItemData();
        pen.setTitle("Blue Pen");
        pen.setCode("PEN-01");
        pen.setPrice("2.50");
        pen.setImageUrl("https://cdn.shop.example/img/pen-01.jpg");
        RecyclerView items = new RecyclerView(screen);
        items.setLayoutManager(new LinearLayoutManager(screen));
        // The item adapter prefixes the price with "Price : $".
        items.setAdapter(new ItemsListAdapter(screen, Arrays.asList(pen)));
        View row = row(items, 0);
        assertEquals("Blue Pen", text(row, R.id.item_list_title));
        assertEquals("PEN-01", text(row, R.id.item_list_code));
        assertEquals("Price : $2.50", text(row, R.id.item_list_price));

        ViewPager pager = new ViewPager(screen);
        ((FrameLayout) screen.findViewById(android.R.id.content)).addView(pager);
        pager.setAdapter(new ViewPagerAdapter(screen, new String[]{"https://cdn.shop.example/a.jpg", "https://cdn.shop.example/b.jpg"}, false));
        layOut(pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof PhotoView);

        List<Note> from = new ArrayList<>(Arrays.asList(note("A")));
        List<Note> to = new ArrayList<>(Arrays.asList(note("B"), note("C"), note("D"), note("E"), note("F")));
        // Both sections share the id "1". After moveItem(0, 1), "E" is appended to the first
        // section's list and removed from the second, whose five notes drop to four.
        List<Section> sections = Arrays.asList(new Section("1", "", from), new Section("1", "", to));
        RecyclerView cart = new RecyclerView(screen);
        cart.setLayoutManager(new LinearLayoutManager(screen));
        SectionAdapter adapter = new SectionAdapter(screen, sections);
        cart.setAdapter(adapter);
        layOut(cart);
        adapter.moveItem(0, 1);
        assertEquals(Arrays.asList("A", "E"), Arrays.asList(from.get(0).getCode(), from.get(1).getCode()));
        assertEquals(4, to.size());
    }
}
