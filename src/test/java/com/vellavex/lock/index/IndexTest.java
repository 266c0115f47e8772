/*
 * Covers the home screen and the settings screen against the local AccessServer. The home test
 * checks the user's name, the status-bar tint, the counts from the server, each tile's target
 * screen and the refresh on return. The settings tests check the one-key switch, the language
 * choice, the logout dialog and the localized terms and about pages.
 */
package com.vellavex.lock.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.ServerTest;
import com.vellavex.lock.alarm.AlarmActivity;
import com.vellavex.lock.door.DoorActivity;
import com.vellavex.lock.login.LoginActivity;
import com.vellavex.lock.monitor.MonitorActivity;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.personal.PersonalActivity;
import com.vellavex.lock.report.ReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class IndexTest extends ServerTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsUserAndCountsAndOpensEachArea() {
        ActivityController<IndexActivity> controller = open(IndexActivity.class, null);
        IndexActivity index = controller.get();
        assertEquals("Administrator", text(index, R.id.auto__name));
        // SystemBarTintManager puts a tinted view behind the status bar.
        ViewGroup decor = (ViewGroup) index.getWindow().getDecorView();
        boolean tinted = false;
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Looks through the decor's children for a ColorDrawable in the tint color, which
            // shows that a tinted view is in place.
            tinted |= decor.getChildAt(i).getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) decor.getChildAt(i).getBackground()).getColor() == Color.parseColor("#4C5764");
        }
        assertTrue(tinted);
        // The counts load from the server on a request thread, so the test waits for the server's
        // 22 persons before reading doors (4) and alarms (2).
        waitFor(() -> text(index, R.id.auto__personCount).equals("22"));
        assertEquals("4", text(index, R.id.auto__doorCount));
        assertEquals("2", text(index, R.id.auto__alarmCount));
        int[] ids = {R.id.iv__setting, R.id.ll__index_personal, R.id.ll__index_door, R.id.ll__index_monitor, R.id.ll__index_alarm, R.id.ll__index_report};
        Class[] screens = {SettingActivity.class, PersonalActivity.class, DoorActivity.class, MonitorActivity.class, AlarmActivity.class, ReportActivity.class};
        // Each click records one intent, and getNextStartedActivity takes the oldest, so each
        // target is checked right after its click.
        for (int i = 0; i < ids.length; i++) {
            click(index, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        }
        // The counts are asked for again each time the screen returns.
        assertTrue(post(Link.link.delReal, "{\"pins\":\"1001\"}").contains("success"));
        controller.pause().resume();
        waitFor(() -> text(index, R.id.auto__personCount).equals("21"));
        // A single back press only toasts the exit text and leaves the screen open.
        index.onBackPressed();
        assertEquals(index.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(index.isFinishing());
    }

    @Test
    public void oneKeySwitchIsSavedAndShownAgain() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        SwitchButton button = setting.findViewById(R.id.switch_button);
        // With nothing saved the switch starts off; checking it writes "onkey" into the "open"
        // preferences.
        assertFalse(button.isChecked());
        button.setChecked(true);
        assertTrue(setting.getSharedPreferences("open", Context.MODE_PRIVATE).getBoolean("onkey", false));
        SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_button)).isChecked());
    }

    @Test
    public void chosenLanguageRestartsScreensAndHoldsAfterARestart() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        click(setting, R.id.rl__change_language);
        // The language choices open as a popup window, so the test finds it through the
        // application's shadow.
        PopupWindow pop = shadowOf(App.app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.rb__spanish).performClick();
        pop.getContentView().findViewById(R.id.btn__language).performClick();
        // Confirming saves "es", finishes the settings screen and starts the screen in next. Built
        // here as IndexActivity, that screen shows the Spanish label "Personas".
        assertEquals("es", setting.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", null));
        assertTrue(setting.isFinishing());
        Intent next = shadowOf(setting).getNextStartedActivity();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        assertEquals("Personas", ((TextView) ((android.view.ViewGroup) index.findViewById(R.id.ll__index_personal)).getChildAt(0)).getText().toString());
        // A restart applies the saved choice again.
        setting.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", "zh").commit();
        Configuration configuration = App.app.getResources().getConfiguration();
        configuration.locale = Locale.ENGLISH;
        App.app.getResources().updateConfiguration(configuration, null);
        App.app.onCreate();
        assertEquals("人员", App.app.getString(R.string.persons));
    }

    @Test
    public void logoutDialogCancelsOrOpensLogin() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        click(setting, R.id.rl__logout);
        // The dialog may be shown through a post, so the test waits for it while the looper is
        // pumped.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv__cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        click(setting, R.id.rl__logout);
        // A second logout tap makes a new dialog, found by comparing it with the cancelled one.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv__logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void termsAndAboutLoadTheirPageInTheCurrentLanguage() throws Exception {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        click(setting, R.id.rl__notification_settings);
        Intent terms = shadowOf(setting).getNextStartedActivity();
        TermActivity term = Robolectric.buildActivity(TermActivity.class, terms).setup().get();
        // With the default English locale, the terms and about pages load their _en asset files.
        assertEquals("file:///android_asset/www/terms_en.html", shadowOf((android.webkit.WebView) term.findViewById(R.id.wv)).getLastLoadedUrl());
        click(setting, R.id.rl__about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/www/about_en.html", shadowOf((android.webkit.WebView) about.findViewById(R.id.wv)).getLastLoadedUrl());
        // For each language, a context with that locale resolves both file names, and opening the
        // assets throws if either page is missing. Each terms name must also contain its language
        // code.
        for (String language : new String[]{"en", "zh", "es"}) {
            Configuration configuration = new Configuration(setting.getResources().getConfiguration());
            configuration.setLocale(new Locale(language));
            Context context = setting.createConfigurationContext(configuration);
            context.getAssets().open("www/" + context.getString(R.string.terms)).close();
            context.getAssets().open("www/" + context.getString(R.string.file_about)).close();
            assertTrue(context.getString(R.string.terms).contains(language));
        }
    }
}
