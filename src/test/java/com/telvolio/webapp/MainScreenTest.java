package com.telvolio.webapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.flyco.systembar.SystemBarHelper;
import com.google.gson.Gson;
import com.telvolio.ketpakh.R;
import com.telvolio.webapp.activity.AboutActivity;
import com.telvolio.webapp.activity.WebActivity;
import com.telvolio.webapp.common.AppConstants;
import com.telvolio.webapp.dialog.ConfirmDialog;
import com.telvolio.webapp.modes.FloatMenuItem;
import com.telvolio.webapp.uiconfig.MenuConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /**
     * Sets a layout config field by reflection, since the tests inject layout settings without
     * setters. The tests call it before start so the screen is built from the value.
     */
    private void layout(String field, Object value) {
        ReflectionHelpers.setField(config.layoutConfig, field, value);
    }

    /**
     * Returns the most recent popup window the application has recorded, or null if none was
     * shown, which the empty-dropdown test relies on.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Idles after the click so work the click posts has run before the assertions.
     */
    private static void click(ViewGroup list, int index) {
        list.getChildAt(index).performClick();
        idle();
    }

    @Test
    public void navButtonsRunTheirFunctionOrDropDown() {
        // Function codes are strings. As the assertions below show, 7 on the right button reloads
        // the page, and 12 on the left opens a dropdown built from leftNavMenu.
        config.navRightFunction = "7";
        config.navLeftFunction = "12";
        layout("leftNavMenu", new Gson().fromJson("{items:[{title:'A',navFunction:'11',url:'alert(1)'}]}", MenuConfig.class));
        start();
        activity.share.performClick();
        assertEquals(1, page().getReloadInvocations());
        activity.mLeftMenu.performClick();
        PopupWindow dropdown = popup();
        assertTrue(dropdown.isShowing());
        // Clicking the only item evaluates its url field as script and dismisses the dropdown.
        click((ViewGroup) dropdown.getContentView(), 0);
        assertEquals("alert(1)", page().getLastEvaluatedJavascript());
        assertFalse(dropdown.isShowing());
    }

    @Test
    public void dropDownWithoutItemsOpensNothing() {
        // Function 12 on both buttons, with no menu items configured, shows no popup at all, so
        // popup() stays null.
        config.navRightFunction = "12";
        config.navLeftFunction = "12";
        start();
        activity.share.performClick();
        activity.mLeftMenu.performClick();
        assertNull(popup());
    }

    @Test
    public void floatingButtonMenuRunsItsItems() {
        config.suspensionEnabled = true;
        // Position 2 shows only the right floating button and leaves the left one gone.
        config.suspensionPosition = "2";
        layout("floatMenuItems", Arrays.asList(new Gson().fromJson(
                "[{btnName:'Reload',btnFunction:'7'},{btnName:'Hi',btnFunction:'11',btnJs:'BSL.hi()'}]", FloatMenuItem[].class)));
        start();
        View button = activity.findViewById(R.id.suspensionRightBt);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.suspensionLeftBt).getVisibility());
        button.performClick();
        // An item's btnJs is wrapped in an immediately invoked function before it is evaluated, so
        // BSL.hi() becomes javascript:(!function(){BSL.hi()}()). Item 0, with function 7, reloads
        // the page.
        click((ViewGroup) popup().getContentView(), 1);
        assertEquals("javascript:(!function(){BSL.hi()}())", page().getLastEvaluatedJavascript());
        button.performClick();
        click((ViewGroup) popup().getContentView(), 0);
        assertEquals(1, page().getReloadInvocations());
    }

    @Test
    public void leftDrawerSlidesContentAndClosesAfterAnItem() {
        // Both animation modes are checked, each from a fresh start. Mode 0 scales the content to
        // 0.8 and mode 1 leaves it at full size, while both shift the content right by the
        // drawer's width.
        String[] animations = {"0", "1"};
        for (String animation : animations) {
            finish();
            config.leftMenuSlideMode = "2";
            config.leftMenuAnimation = animation;
            start();
            assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.mDrawerLayout.getDrawerLockMode(Gravity.LEFT));
            // Function 9 opens the left drawer, and settle lets the slide finish before the
            // offsets are read.
            activity.getWebFragment().getFunction("9");
            settle();
            assertTrue(activity.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
            View content = activity.mDrawerLayout.getChildAt(0);
            View drawer = activity.findViewById(R.id.left_menu_content);
            assertEquals(animation.equals("0") ? 0.8f : 1f, content.getScaleX(), 0.01);
            assertEquals(drawer.getWidth(), content.getTranslationX(), 1);
        }
        // The first item of the drawer's list reloads the page and closes the drawer.
        click((ViewGroup) ((ViewGroup) activity.findViewById(R.id.left_menu_content)).getChildAt(0), 0);
        settle();
        assertEquals(1, page().getReloadInvocations());
        assertFalse(activity.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void copyrightOpensItsPageAndCountsTheClick() {
        start();
        // Reads the counter before the click so the test checks for an increase of one rather than
        // an absolute count.
        int clicks = StatService.getCount(app, "copyright_click");
        activity.copyright.performClick();
        Intent intent = nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppConstants.copyrightUrl, intent.getStringExtra("url"));
        assertEquals(clicks + 1, StatService.getCount(app, "copyright_click"));
    }

    @Test
    public void backKeyGoesBackThenHintsThenQuits() {
        // With the system key callback on, a back press that can go back does so and also calls
        // onBack in the page. With no history, the first press shows the hint toast and the next
        // one exits.
        config.systemKeyCallbackEnabled = true;
        start();
        page().setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page().getGoBackInvocations());
        assertEquals("javascript:onBack();", page().getLastEvaluatedJavascript());
        page().setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.quit_hint2), ShadowToast.getTextOfLatestToast());
        assertTrue(exits(activity::onBackPressed));
    }

    @Test
    public void backKeyModeTwoOnlyGoesBackInHistory() {
        // With mode 2 and no history set, two presses neither go back nor raise a toast.
        config.backKeyMode = "2";
        start();
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(0, page().getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quitDialogRefitsOnRotationAndSureExits() {
        // Quit mode 0 answers the second back press with a confirm dialog rather than an exit.
        config.quitMode = "0";
        start();
        View spacer = activity.findViewById(R.id.barHeight);
        activity.onSetStateBarColor("#ff0000", "0", true);
        assertEquals(Color.RED, ((ColorDrawable) spacer.getBackground()).getColor());
        activity.onBackPressed();
        activity.onBackPressed();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int bar = SystemBarHelper.getStatusBarHeight(activity);
        String[] orientations = {"land", "port"};
        for (String orientation : orientations) {
            // Each rotation is applied as a configuration change. Landscape sets fullscreen and
            // portrait clears it. The spacer keeps the status bar height, and the dialog is refit
            // to 80 percent of the screen width, so a 480 px wide screen gives a 384 px dialog.
            RuntimeEnvironment.setQualifiers("+" + orientation);
            controller.configurationChange(app.getResources().getConfiguration());
            boolean land = orientation.equals("land");
            assertEquals(land, (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            assertEquals(bar, spacer.getLayoutParams().height);
            assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f), dialog.getWindow().getAttributes().width);
        }
        // Clicking the button that carries the quit_sure text exits and finishes the activity.
        assertTrue(exits(() -> findByText(dialog.getWindow().getDecorView(), activity.getString(R.string.quit_sure)).performClick()));
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if none matches.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aboutShowsNameAndVersion() {
        start();
        // Function 2 starts the about activity, which is then built from that started intent so it
        // sees the same extras.
        activity.getWebFragment().getFunction("2");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Ketpakh\n1.0", text.getText().toString());
    }
}
