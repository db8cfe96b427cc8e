/*
 * Finds each of HomeActivity's buttons by its text in the view tree and clicks it. The test checks
 * that the next started intent names the expected screen, then builds that screen from the same
 * intent, so a failure in that screen's startup also fails the test. assertOpens and findButton
 * are static so that other test classes reuse them.
 */
package net.lanbetix.hypermaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
  /** Each of Home's six buttons and the menu's Settings item opens its screen, and that screen starts. */
  @Test
  public void buttonsAndSettingsOpenTheirScreens() {
    Launcher.registerStore(RuntimeEnvironment.getApplication());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    String[] words = {"Tutorial", "Solo", "Challenges", "Extras", "Statistics", "Help"};
    Class<?>[] screens = {TutorialActivity.class, SoloActivity.class, ChallengesActivity.class,
        ExtrasActivity.class, StatisticsActivity.class, HelpActivity.class};
    for (int i = 0; i < words.length; i++) {
      Button button = findButton(home.getWindow().getDecorView(), words[i]);
      assertNotNull(words[i], button);
      button.performClick();
      assertOpens(home, screens[i]);
    }
    shadowOf(home).clickMenuItem(R.id.action_settings);
    assertOpens(home, SettingsActivity.class);
  }

  static void assertOpens(Activity from, Class<?> screen) {
    // getNextStartedActivity takes the intent off the queue, so each call checks only the next
    // start. If nothing was started, the null result throws here.
    Intent next = shadowOf(from).getNextStartedActivity();
    assertEquals(screen.getName(), next.getComponent().getClassName());
    Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup();
    // Runs whatever the new screen posted while starting.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static Button findButton(View view, String word) {
    // A depth-first search in child order with a case-insensitive text match. It returns the first
    // match, or null when no button has that text.
    if (view instanceof Button && ((Button) view).getText().toString().equalsIgnoreCase(word))
      return (Button) view;
    if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        Button found = findButton(((ViewGroup) view).getChildAt(i), word);
        if (found != null)
          return found;
      }
    return null;
  }
}
