/*
 * Drives the home, help and challenges screens under Robolectric's paused main looper and moves
 * time on with run(). The tests check the banner intro's timings and its restart, and the sign-in
 * flow, both as a result from the account chooser and through the menu items. They also check the
 * help WebView's back navigation and that the challenges menu opens Settings. Menu state is read
 * through offers(), which reaches the window's prepared options panel by reflection. The store is
 * registered before each test, as the play tests do.
 */
package net.lanbetix.hypermaze;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/** The home screen's intro, sign-in and sign-out from its menu, Help and Challenges. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
  @Before
  public void setUp() {
    Launcher.registerStore(RuntimeEnvironment.getApplication());
  }

  /**
   * Runs every main-looper task and animation frame that falls due within the next millis of the
   * clock.
   */
  static void run(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void introSwapsBannersAndReplaysOnEachStart() {
    // Checked before any activity is built, so the static tracker must not depend on HomeActivity.
    assertNotNull(HypermazeApplication.tracker);
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    HomeActivity home = controller.get();
    View hyper = home.findViewById(R.id.banner_hyper), maze = home.findViewById(R.id.banner_maze);
    // The run() calls add up to a timeline: at 3.9 s "hyper" is fully shown and "maze" is hidden.
    // At 4.5 s "hyper" is fading, by 5.1 s it is invisible and "maze" is visible, and at 6.2 s
    // "maze" is opaque and active. At 12.2 s "hyper" is active again, and by 17.4 s it is hidden
    // again.
    run(3900);
    assertEquals(1f, hyper.getAlpha(), 0f);
    assertEquals(0f, maze.getAlpha(), 0f);
    run(600); // the intro's hold is over: "hyper" fades out
    assertTrue(hyper.getAlpha() < 1f);
    run(600);
    assertEquals(View.INVISIBLE, hyper.getVisibility());
    assertEquals(View.VISIBLE, maze.getVisibility());
    run(1100); // "maze" has faded in and is the banner shown
    assertEquals(1f, maze.getAlpha(), 0f);
    assertSame(maze, home.activeBanner);
    run(6000); // and the next round swaps back
    assertSame(hyper, home.activeBanner);
    assertEquals(View.VISIBLE, hyper.getVisibility());
    run(5200);
    assertEquals(View.INVISIBLE, hyper.getVisibility());

    // Ten seconds pass while the activity is stopped. After the restart the intro starts over from
    // its first state, with "hyper" opaque and "maze" transparent, instead of going on from where
    // it stopped.
    controller.pause().stop();
    run(10000);
    controller.restart().start().resume();
    assertEquals(View.VISIBLE, hyper.getVisibility());
    assertEquals(1f, hyper.getAlpha(), 0f);
    assertEquals(0f, maze.getAlpha(), 0f);
    // Again 5.2 s after the start, "hyper" is hidden, which matches the 5.1 s point of the first
    // run.
    run(5200);
    assertEquals(View.INVISIBLE, hyper.getVisibility());
  }

  /** Whether the action bar's menu, as last prepared by the activity, shows the item. */
  static boolean offers(Activity home, int item) {
    // Calls the window's hidden getPanelState(featureId, required = false) and reads its menu
    // field. This depends on the framework's internal names and on the panel having been prepared.
    // An item missing from the menu makes findItem return null, and the call then throws
    // NullPointerException.
    Object panel = ReflectionHelpers.callInstanceMethod(home.getWindow(), "getPanelState",
        ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
    Menu menu = ReflectionHelpers.getField(panel, "menu");
    return menu.findItem(item).isVisible();
  }

  @Test
  public void signInFailsWithoutAccountThenInAndOutWithOne() {
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    HomeActivity home = controller.get();
    run(100);
    // Within 100 ms of the first start, the automatic sign-in has started the account chooser for
    // a result with request code 9001.
    ShadowActivity.IntentForResult resolution = shadowOf(home).getNextStartedActivityForResult();
    assertEquals(9001, resolution.requestCode);
    assertTrue(resolution.intent.getComponent().getClassName().endsWith("ChooseTypeAndAccountActivity"));
    // Cancelling the chooser counts as a failed sign-in: the failure dialog shows, and the menu
    // offers Sign in but not Sign out.
    shadowOf(home).receiveResult(resolution.intent, Activity.RESULT_CANCELED, null);
    run(100);
    DialogFragment failed = (DialogFragment) home.getFragmentManager().findFragmentByTag("sign_in_fail");
    assertTrue(failed.getDialog().isShowing());
    assertTrue(offers(home, R.id.action_sign_in));
    assertFalse(offers(home, R.id.action_sign_out));

    // The opt-out survives a restart: no sign-in is tried on the next start.
    controller.pause().saveInstanceState(new Bundle()).stop().destroy();
    // A Google-type account is added only after the first activity is gone. That way the next
    // start could connect, and the check below shows that it does not try to.
    shadowOf(AccountManager.get(home)).addAccount(new Account("home@b.c", "com.google"));
    // Built without the saved bundle, so the opt-out has to come from storage that outlives the
    // activity, not from its instance state.
    home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    run(100);
    assertNull(shadowOf(home).getNextStartedActivityForResult());
    assertFalse(home.googleApiClient.isConnected());

    // With an account present, the menu's sign-in connects within 100 ms, and the menu items swap.
    shadowOf(home).clickMenuItem(R.id.action_sign_in);
    run(100);
    assertTrue(home.googleApiClient.isConnected());
    assertTrue(offers(home, R.id.action_sign_out));
    assertFalse(offers(home, R.id.action_sign_in));
    shadowOf(home).clickMenuItem(R.id.action_sign_out);
    run(100);
    assertFalse(home.googleApiClient.isConnected());
    assertTrue(offers(home, R.id.action_sign_in));
    assertFalse(offers(home, R.id.action_sign_out));
  }

  @Test
  public void helpBackWalksItsPagesAndChallengesOpensSettings() throws Exception {
    HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
    WebView web = help.findViewById(R.id.webView);
    String index = "file:///android_asset/index.html", hud = "file:///android_asset/hud.html";
    assertEquals(index, shadowOf(web).getLastLoadedUrl());
    // Reads the asset file directly, to make sure the page really links to hud.html before that
    // link is followed below.
    String page = new String(help.getAssets().open("index.html").readAllBytes());
    assertTrue(page.contains("How to play") && page.contains("href=\"hud.html\""));
    // The WebView's part: the page, then a link on it that stays in the help viewer.
    shadowOf(web).pushEntryToHistory(index);
    // A false return means the WebView loads the link itself instead of handing it off, so the
    // page stays in the help viewer.
    assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, hud));
    shadowOf(web).pushEntryToHistory(hud);
    // The first Back goes back through the WebView's history to the index and keeps the activity
    // open. The second Back, with no history left, finishes it.
    help.onBackPressed();
    assertEquals(index, web.getUrl());
    assertFalse(help.isFinishing());
    help.onBackPressed();
    assertTrue(help.isFinishing());

    ChallengesActivity challenges = Robolectric.buildActivity(ChallengesActivity.class).setup().get();
    shadowOf(challenges).clickMenuItem(R.id.action_settings);
    HomeTest.assertOpens(challenges, SettingsActivity.class);
  }
}
