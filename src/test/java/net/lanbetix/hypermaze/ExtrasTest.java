/*
 * Robolectric tests of the extras screen against a registered fake Store. Each test starts with no
 * extras, drives the list, details and Buy buttons, answers the store's purchase screen through
 * activity results, and checks the granted MazeRenderer option and the ad banner. AsyncTasks go to
 * a paused executor, so background work such as the price query runs only inside idle().
 */
package net.lanbetix.hypermaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Extras (list, details, store prices, buying) and the restore of owned items at Home's start. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
  /**
   * List row positions, matching the heading order checked in browseAndBuy.
   */
  static final int CAMERAS = 3, MAZES = 5, AD_FREE = 6;
  static PausedExecutorService background; // runs the price query when the test idles
  Store store;

  @Before
  public void newUser() {
    Launcher.noExtras();
    store = Launcher.registerStore(RuntimeEnvironment.getApplication());
    background = new PausedExecutorService();
    // From here on, AsyncTasks queue on background until idle() runs them.
    ShadowPausedAsyncTask.overrideExecutor(background);
  }

  @After
  public void forgetPurchases() {
    // Granted extras are cleared again so they don't carry into the next test.
    Launcher.noExtras();
  }

  /** Seven headings; "coming" and no Buy while the store lists nothing; a price, Buy, and a paid ad_free. */
  @Test
  public void browseAndBuy() {
    ExtrasActivity extras = Robolectric.buildActivity(ExtrasActivity.class).setup().get();
    // Runs the queued price query; with no products listed, the cameras row shows coming and a
    // disabled Buy.
    idle();
    int[] headings = {R.string.extra_wall_labels_hdg, R.string.extra_wall_custom_hdg,
        R.string.extra_manoeuvrability_hdg, R.string.extra_cameras_hdg, R.string.extra_navaids_hdg,
        R.string.extra_mazes_hdg, R.string.extra_ad_free_hdg};
    ListView list = extras.findViewById(android.R.id.list);
    assertEquals(7, list.getCount());
    for (int i = 0; i < 7; i++)
      assertEquals(extras.getString(headings[i]),
          ((TextView) row(list, i).findViewById(R.id.heading)).getText().toString());
    Button buy = choose(extras, CAMERAS);
    assertEquals(extras.getString(R.string.coming), buy.getText().toString());
    assertFalse(buy.isEnabled());

    store.addProduct("ad_free", "EUR 1.99");
    // A new activity is built so that its price query sees the product just added.
    ActivityController<ExtrasActivity> controller = Robolectric.buildActivity(ExtrasActivity.class).setup();
    extras = controller.get();
    idle();
    // The banner is shown before ad_free is bought.
    assertTrue(extras.adView.isShown() && extras.adView.getHeight() > 0);
    buy = choose(extras, AD_FREE);
    assertEquals("EUR 1.99", buy.getText().toString());
    assertTrue(buy.isEnabled());
    buy.performClick();
    Intent purchase = buyIntent(extras, "ad_free");
    // A paid result for the pending purchase grants option 7 and hides the banner; the row then
    // reads owned.
    answer(controller, purchase, Activity.RESULT_OK, store.paidResult("ad_free"));
    assertTrue(MazeRenderer.getInstance().isOptionSet(7));
    assertEquals(View.GONE, extras.adView.getVisibility());
    buy = choose(extras, AD_FREE);
    assertEquals(extras.getString(R.string.owned), buy.getText().toString());
    assertFalse(buy.isEnabled());
  }

  /**
   * Opened on one extra (as a nag's Buy does), its Buy works once the price arrives. A cancelled purchase changes
   * nothing; a paid result whose payload is not the pending purchase's is refused.
   */
  @Test
  @Config(qualifiers = "land")
  public void purchaseResultRules() {
    store.addProduct("mazes", "EUR 0.99");
    store.addProduct("cameras", "EUR 0.49");
    Intent nag = new Intent(RuntimeEnvironment.getApplication(), ExtrasActivity.class).putExtra("sku", "mazes");
    ActivityController<ExtrasActivity> controller = Robolectric.buildActivity(ExtrasActivity.class, nag).setup();
    ExtrasActivity extras = controller.get();
    // In landscape the details pane sits beside the list; its Buy stays disabled until idle()
    // delivers the price.
    Button buy = extras.detailsFragment.getView().findViewById(R.id.buy); // the details pane beside the list
    assertFalse(buy.isEnabled());
    idle();
    assertEquals("EUR 0.99", buy.getText().toString());
    buy.performClick();
    // A cancelled result keeps the price and leaves Buy enabled.
    answer(controller, buyIntent(extras, "mazes"), Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
    assertEquals("EUR 0.99", buy.getText().toString());
    assertTrue(buy.isEnabled());

    buy.performClick();
    Intent mazes = buyIntent(extras, "mazes");
    choose(extras, CAMERAS).performClick(); // a newer purchase is now the pending one
    Intent cameras = buyIntent(extras, "cameras");
    // The mazes result arrives while cameras is pending, so it is refused: option 4 stays unset
    // and mazes can still be bought.
    answer(controller, mazes, Activity.RESULT_OK, store.paidResult("mazes"));
    assertFalse(MazeRenderer.getInstance().isOptionSet(4));
    assertTrue(choose(extras, MAZES).isEnabled());

    // Reselects cameras so that the pane buy belongs to shows it before its result arrives.
    choose(extras, CAMERAS);
    answer(controller, cameras, Activity.RESULT_OK, store.paidResult("cameras"));
    assertTrue(MazeRenderer.getInstance().isOptionSet(3));
    assertEquals(extras.getString(R.string.owned), buy.getText().toString());
    assertFalse(buy.isEnabled());
  }

  /** An item the store lists as owned is granted at Home's start (ad_free: no banner) and shows owned in Extras. */
  @Test
  public void ownedItemRestoredAtStart() {
    store.setOwned("ad_free");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    idle();
    // Once idle() runs the queued work, the owned item is granted and Home hides its banner.
    assertTrue(MazeRenderer.getInstance().isOptionSet(7));
    assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
    HomeTest.findButton(home.getWindow().getDecorView(), "Extras").performClick();
    Intent open = shadowOf(home).getNextStartedActivity();
    ExtrasActivity extras = Robolectric.buildActivity(ExtrasActivity.class, open).setup().get();
    idle();
    assertEquals(View.GONE, extras.adView.getVisibility());
    Button buy = choose(extras, AD_FREE);
    assertEquals(extras.getString(R.string.owned), buy.getText().toString());
    assertFalse(buy.isEnabled());
  }

  /** Clicks row i and returns the Buy button of the details shown (pane or dialog). */
  static Button choose(ExtrasActivity extras, int i) {
    ListView list = extras.findViewById(android.R.id.list);
    list.performItemClick(row(list, i), i, i);
    idle();
    // Landscape shows the details in a pane, otherwise in a dialog tagged dialog.
    ExtraDetailsFragment details = extras.detailsFragment != null ? extras.detailsFragment
        : (ExtraDetailsFragment) extras.getFragmentManager().findFragmentByTag("dialog");
    return details.getView().findViewById(R.id.buy);
  }

  static View row(ListView list, int i) {
    // Scrolls row i into view; getChildAt indexes from the first visible row.
    list.setSelection(i);
    idle();
    return list.getChildAt(i - list.getFirstVisiblePosition());
  }

  /** The store's buy screen the activity started for its result, checked to be for sku. */
  static Intent buyIntent(Activity activity, String sku) {
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    // Checks that the activity started the store's purchase action for sku, with request code
    // 1001.
    assertEquals(1001, started.requestCode);
    assertEquals(Store.ACTION_PURCHASE, started.intent.getAction());
    assertEquals(sku, started.intent.getStringExtra("productId"));
    return started.intent;
  }

  /** The store's screen answers over the paused activity, as the framework delivers it. */
  static void answer(ActivityController<?> controller, Intent request, int resultCode, Intent data) {
    // Pausing before the result and resuming after it mirrors the framework's order; idle() then
    // runs any work the result queued.
    controller.pause();
    shadowOf(controller.get()).receiveResult(request, resultCode, data);
    controller.resume();
    idle();
  }

  static void idle() {
    // Background tasks run first, so the results they post to the main looper are delivered in the
    // same call.
    background.runAll();
    shadowOf(Looper.getMainLooper()).idle();
  }
}
