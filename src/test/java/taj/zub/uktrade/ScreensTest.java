/*
 * Opens each screen of the app from an intent after logInAli, and checks the title in its own
 * toolbar view and that a support action bar was set. open packs string extras into the intent as
 * key, value pairs. assertScreen reads the title from the toolbar_title view inside toolbar_zub.
 */
package taj.zub.uktrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import taj.zub.uktrade.Activities.AllItemsActivity;
import taj.zub.uktrade.Activities.BillActivity;
import taj.zub.uktrade.Activities.CartActivity;
import taj.zub.uktrade.Activities.ContactUsActivity;
import taj.zub.uktrade.Activities.HomeActivity;
import taj.zub.uktrade.Activities.MyLedgerActivity;
import taj.zub.uktrade.Activities.MyOrdersActivity;
import taj.zub.uktrade.Activities.OrderDetailActivity;
import taj.zub.uktrade.Activities.WebActivity;

public class ScreensTest extends AppTest {

    /**
     * Extras alternate key and value, so ("CODE", "101", "TITLE", "Pens") puts CODE=101 and
     * TITLE=Pens. An odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private AppCompatActivity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // toolbar is inflated before findViewById. The cast throws ClassCastException for any
        // screen that is not an AppCompatActivity.
        return (AppCompatActivity) Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void assertScreen(String title, AppCompatActivity activity) {
        // The title comes from the toolbar's title view, not from the action bar's own title, so a
        // screen that sets only the action bar title fails here.
        assertEquals(title, text(activity.findViewById(R.id.toolbar_zub), R.id.toolbar_title));
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void everyScreenOpensFromItsIntentWithItsLayoutAndTitle() {
        logInAli();
        assertScreen("Acme Product Catalog", open(HomeActivity.class));
        assertNotNull(open(HomeActivity.class).findViewById(R.id.recycler_view_home));
        assertScreen("All Items List", open(AllItemsActivity.class));
        // Given CODE, TITLE and reqDataType extras, the same AllItemsActivity shows the passed
        // TITLE, "Pens", in place of "All Items List".
        assertScreen("Pens", open(AllItemsActivity.class, "CODE", "101", "TITLE", "Pens", "reqDataType", "is_c_category"));
        assertScreen("Cart Items", openCart());
        assertScreen("My Orders", open(MyOrdersActivity.class));
        // The order detail screen keeps "My Orders" as its title, so this check cannot tell it
        // apart from MyOrdersActivity by title alone.
        assertScreen("My Orders", open(OrderDetailActivity.class, "ORDERID", "5001"));
        assertScreen("My Ledger", open(MyLedgerActivity.class));
        assertScreen("Bill Detail", open(BillActivity.class, "BILL_ID", "3001", "STORE_ID", "35"));
        assertScreen("Contact Us", open(ContactUsActivity.class));
        assertScreen("Web App", open(WebActivity.class));
        assertScreen("Payment", open(PaymentActivity.class));
    }

    private AppCompatActivity openCart() {
        AppCompatActivity cart = open(CartActivity.class);
        assertNotNull(cart.findViewById(R.id.sendOrder_cart));
        return cart;
    }
}
