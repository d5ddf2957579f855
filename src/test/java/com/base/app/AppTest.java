/*
 * Robolectric tests that drive the app the way a user would. They start from the manifest's launch
 * intent, tap views with click, type dates with submit, and read toasts, action bar titles and
 * text views. The helpers at the end chain the screens: next starts whatever activity the last
 * screen requested, and reopen pauses and resumes the main screen before returning its current
 * grid. Many screens share the ids home_edit_year, home_edit_month and home_edit_day, so one
 * submit helper serves forms and dialogs alike.
 */
package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.app.Manager.GlobalDataManager;
import com.base.app.bean.RecordData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.TimeZone;

/**
 * Each job as a user does it: from the launcher activity, tapping and typing into the app's views.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The preferences are already seeded before any activity starts, and the user name has the
     * form 手机用户 followed by digits. Each tab tap is then checked by a view that only that tab's
     * fragment holds.
     */
    @Test
    public void startSeedsPreferencesAndSwitchesTabs() {
        BaseApplicatiom app = (BaseApplicatiom) RuntimeEnvironment.getApplication();
        assertEquals("save", app.getSharePreference("sqlite"));
        assertEquals("key", app.getSharePreference("key_first"));
        assertTrue(app.getSharePreference(GlobalDataManager.USER_NAME).matches("手机用户\\d+"));

        Activity main = launch().get();
        assertEquals("我们的纪念日", title(main));
        assertTrue(main.findViewById(R.id.home_edit_bg).isShown());
        click(main, R.id.main_tab_collect);
        assertTrue(main.findViewById(R.id.collect_no_data_text).isShown());
        click(main, R.id.main_tab_setting);
        assertTrue(main.findViewById(R.id.set_about).isShown());
        click(main, R.id.main_tab_home);
        assertTrue(main.findViewById(R.id.home_edit_bg).isShown());
    }

    @Test
    public void homeCardChecksSavesEditsAndKeepsTheDate() {
        Activity main = launch().get();
        assertEquals(View.GONE, main.findViewById(R.id.home_cancel).getVisibility());
        // The year is reported even though month 13 and day 32 are bad too, which shows the checks
        // run in the order year, month, day.
        assertEquals("请输入正确的年份", submit(main, R.id.home_0k, "0", "13", "1"));
        assertEquals("请输入正确的月份", submit(main, R.id.home_0k, "2020", "13", "32"));
        // 2023 has no 29 February, so only the day check fails.
        assertEquals("请输入正确的天数", submit(main, R.id.home_0k, "2023", "2", "29"));
        // Rejected input leaves record 1 with an empty title.
        assertEquals("", RecordData.findById(RecordData.class, 1L).getTitle());

        submit(main, R.id.home_0k, "2020", "2", "29");
        // The expected count follows today's date. For example, from 2020-02-29 to 2020-03-01 it
        // would be 1.
        String days = "" + ChronoUnit.DAYS.between(LocalDate.of(2020, 2, 29), LocalDate.now());
        assertCard(main, "自2020年2月29日，你们已经在一起", days);
        // Tapping the card reopens the form filled with the saved date, and the form now shows a
        // cancel button.
        click(main, R.id.home_first_item);
        assertEquals("29", text(main, R.id.home_edit_day));
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_cancel).getVisibility());
        // Cancel returns to the card without changing it.
        click(main, R.id.home_cancel);
        assertCard(main, "自2020年2月29日，你们已经在一起", days);

        // A fresh launch shows the same card, so the date survives a new activity.
        assertCard(launch().get(), "自2020年2月29日，你们已经在一起", days);
    }

    @Test
    public void anniversaryIsAddedEditedAndDeletedFromTheHomeGrid() {
        ActivityController<?> controller = launch();
        Activity main = controller.get();
        click(main, R.id.home_add_event);
        Activity add = next(main);
        assertEquals("添加纪念日", title(add));
        ((EditText) add.findViewById(R.id.add_event_edit_event)).setText("初见");
        // A valid save gives the success toast and finishes the add screen.
        assertEquals("添加成功", submit(add, R.id.home_0k, "2024", "5", "20"));
        assertTrue(add.isFinishing());

        // The grid is read after a pause and resume of the main screen, which is when the saved
        // record is expected to appear.
        ViewGroup grid = reopen(controller);
        assertEquals(1, grid.getChildCount());
        String days = "" + ChronoUnit.DAYS.between(LocalDate.of(2024, 5, 20), LocalDate.now());
        assertItem(grid.getChildAt(0), "初见", "2024年5月20日", days);

        grid.getChildAt(0).performClick();
        Activity edit = next(main);
        assertEquals("修改纪念日", title(edit));
        assertEquals("初见", text(edit, R.id.add_event_edit_event));
        assertEquals("删除", text(edit, R.id.home_cancel));
        submit(edit, R.id.home_0k, "2024", "5", "21");
        // Only the title and the new date are checked here; passing null skips the day count.
        assertItem(reopen(controller).getChildAt(0), "初见", "2024年5月21日", null);

        reopen(controller).getChildAt(0).performClick();
        // On the edit screen the cancel button reads 删除, and pressing it deletes the record.
        click(next(main), R.id.home_cancel);
        assertEquals(0, reopen(controller).getChildCount());
        // The table still holds one row after the grid empties, so the count includes a row that
        // this grid does not list.
        assertEquals(1, RecordData.count(RecordData.class));
    }

    @Test
    public void birthdayShowsAgeAndDaysAndIsEditedAndDeleted() {
        ActivityController<?> controller = launch();
        Activity main = controller.get();
        click(main, R.id.main_tab_collect);
        assertTrue(main.findViewById(R.id.collect_no_data_text).isShown());
        LocalDate today = LocalDate.now();
        // Birthdays use year 2000 with today's, tomorrow's and yesterday's month and day. Their
        // next dates are therefore 0 days, 1 day and about a year away.
        addBirthday(main, "今天", today.withYear(2000));
        addBirthday(main, "明天", today.plusDays(1).withYear(2000));
        addBirthday(main, "昨天", today.minusDays(1).withYear(2000));

        ViewGroup grid = reopen(controller);
        assertFalse(main.findViewById(R.id.collect_no_data_text).isShown());
        // Today's birthday comes first and shows 今 instead of a number, together with the age it
        // reaches this year.
        assertItem(grid.getChildAt(0), "今天, " + (today.getYear() - 2000) + "岁生日",
                "2000年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日", "今");
        assertItem(grid.getChildAt(1), "明天, " + (today.plusDays(1).getYear() - 2000) + "岁生日", null, "1");
        // Yesterday's birthday has passed this year, so its age and day count come from the same
        // day one year later.
        LocalDate next = today.minusDays(1).plusYears(1);
        assertItem(grid.getChildAt(2), "昨天, " + (next.getYear() - 2000) + "岁生日", null,
                "" + ChronoUnit.DAYS.between(today, next));

        grid.getChildAt(0).performClick();
        Activity edit = next(main);
        assertEquals("修改生日记录", title(edit));
        // In birthday mode, the label above the entry field asks for a name.
        assertEquals("输入姓名", text(edit, R.id.add_event_title));
        // Cancel on the edit screen deletes that birthday, which leaves two in the grid.
        click(edit, R.id.home_cancel);
        assertEquals(2, reopen(controller).getChildCount());
    }

    @Test
    public void addEventChecksTitleThenYearMonthDayAndSavesNothing() {
        // The extra type 1 opens the birthday form, with its own title and name hint.
        Activity add = Robolectric.buildActivity(com.base.app.activity.AddEventActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        assertEquals("添加生日记录", title(add));
        assertEquals("请输入姓名", ((EditText) add.findViewById(R.id.add_event_edit_event)).getHint().toString());
        // The name is checked before the date, so the empty date fields are not reported yet.
        assertEquals("请输入姓名", submit(add, R.id.home_0k, "", "", ""));
        ((EditText) add.findViewById(R.id.add_event_edit_event)).setText("小明");
        assertEquals("请输入正确的年份", submit(add, R.id.home_0k, "abc", "0", "0"));
        assertEquals("请输入正确的月份", submit(add, R.id.home_0k, "2023", "0", "0"));
        // April has 30 days, so day 31 is rejected.
        assertEquals("请输入正确的天数", submit(add, R.id.home_0k, "2023", "4", "31"));
        assertFalse(add.isFinishing());
        // After these failed checks no record is saved and the screen stays open.
        assertEquals(0, RecordData.count(RecordData.class));

        Activity anniversary = Robolectric.buildActivity(com.base.app.activity.AddEventActivity.class).setup().get();
        // Without the type extra, the form is the anniversary one and asks for an event name
        // first, even though the year is bad.
        assertEquals("请输入纪念日名称", submit(anniversary, R.id.home_0k, "abc", "", ""));
    }

    @Test
    public void calculatorCountsDaysBetweenTheDialogsDates() {
        Activity calc = openSetting(R.id.set_calculation_day);
        // The date dialog uses the same field ids as the home form, so submit works on its decor
        // view.
        click(calc, R.id.calculation_btn_start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View start = dialog.getWindow().getDecorView();
        assertEquals("开始日期", text(start, R.id.dialog_title));
        assertEquals("请输入正确的年份", submit(start, R.id.dialog_ok, "", "1", "1"));
        assertEquals("请输入正确的月份", submit(start, R.id.dialog_ok, "2024", "", "1"));
        assertEquals("请输入正确的天数", submit(start, R.id.dialog_ok, "2023", "2", "29"));
        // A rejected date keeps the dialog open; a valid one closes it.
        assertTrue(dialog.isShowing());
        submit(start, R.id.dialog_ok, "2024", "2", "28");
        assertFalse(dialog.isShowing());

        click(calc, R.id.calculation_btn_end);
        View end = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("结束日期", text(end, R.id.dialog_title));
        submit(end, R.id.dialog_ok, "2025", "3", "1");
        assertEquals("2024年2月28日", text(calc, R.id.calculation_start));
        assertEquals("2025年3月1日", text(calc, R.id.calculation_end));
        // The span includes 29 February 2024: 366 days to 2025-02-28, plus 1 day, gives 367.
        assertEquals("计算结果： 367", text(calc, R.id.calculation_result));

        // Across the spring clock change the span is an hour short of whole days.
        TimeZone zone = TimeZone.getDefault();
        // In Berlin the clocks go forward in late March. The span from 2024-02-28 to 2025-04-01 is
        // therefore one hour short of 398 whole days, and the expected 398 holds only if the span
        // is rounded rather than cut off.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            click(calc, R.id.calculation_btn_end);
            submit(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_ok, "2025", "4", "1");
            assertEquals("计算结果： 398", text(calc, R.id.calculation_result));
        } finally {
            // The default zone is restored in finally so that later code sees the original zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void feedbackNeedsTextThenSharesItSignedWithTheUserName() {
        Activity feedback = openSetting(R.id.set_feedback);
        assertEquals("意见反馈", title(feedback));
        click(feedback, R.id.feedback_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // No activity is started while the text is empty.
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("很好用");
        click(feedback, R.id.feedback_submit);
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        // The chooser carries the send intent in EXTRA_INTENT, which is unwrapped here to check
        // its type and signed text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String user = ((BaseApplicatiom) RuntimeEnvironment.getApplication()).getSharePreference(GlobalDataManager.USER_NAME);
        assertEquals("很好用\n—— " + user, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsNameVersionAndChannel() {
        Activity about = openSetting(R.id.set_about);
        assertEquals("关于", title(about));
        assertEquals("我们的纪念日\n版本：1.0\n渠道：official", text(about, R.id.about_text));
    }

    @Test
    public void applicationKeepsPreferencesAndGlobalDataByItsRules() {
        BaseApplicatiom app = (BaseApplicatiom) RuntimeEnvironment.getApplication();
        // Both calls return the same object.
        assertSame(GlobalDataManager.getInstance(), GlobalDataManager.getInstance());
        app.saveToSharePreference("k", "v");
        // A null value and an empty key are both ignored, so k keeps v and the empty key stays
        // unset.
        app.saveToSharePreference("k", null);
        app.saveToSharePreference("", "x");
        assertEquals("v", app.getSharePreference("k"));
        assertNull(app.getSharePreference(""));
        assertNull(app.getSharePreference("missing"));

        // A null save leaves the earlier value in place, so n is still 7.
        app.saveGloabData("n", 7);
        app.saveGloabData("s", "text");
        app.saveGloabData("n", null);
        assertEquals(7, app.getGloabIntData("n"));
        // The typed getters fall back on a type mismatch: an int read of a string gives 0, and a
        // string read of an int gives an empty string.
        assertEquals(0, app.getGloabIntData("s"));
        assertEquals("text", app.getGloabStrngData("s"));
        assertEquals("", app.getGloabStrngData("n"));
        // The empty key reads as an empty string, while a key never saved reads as null.
        assertEquals("", app.getGloabData(""));
        assertNull(app.getGloabData("missing"));
        assertEquals("official", app.getChannel());

        // After onTerminate the database is closed, so the query below is expected to throw
        // IllegalStateException.
        app.onTerminate();
        try {
            RecordData.count(RecordData.class);
            // This line is reached only if the count did not throw.
            throw new AssertionError("the database is still open");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void recordDataReadsJsonAndTitlesStayUnique() throws Exception {
        // Fields missing from the JSON keep their defaults; with no m_nDay, the day is 0.
        RecordData record = new RecordData(new JSONObject("{\"m_strTitle\":\"初见\",\"m_nYear\":2024,\"m_nMonth\":5}"));
        assertEquals("初见", record.getTitle());
        assertEquals(2024, record.getYear());
        assertEquals(5, record.getMonth());
        assertEquals(0, record.getDay());
        // A null JSON object gives a record with a null title.
        assertNull(new RecordData(null).getTitle());

        record.save();
        // Saving a second record with the same title replaces the first instead of adding a row:
        // one row remains, with the later year.
        new RecordData(new JSONObject("{\"m_strTitle\":\"初见\",\"m_nYear\":2025}")).save();
        List<RecordData> all = RecordData.listAll(RecordData.class);
        assertEquals(1, all.size());
        assertEquals(2025, all.get(0).getYear());
    }

    /** Starts the launcher activity that the manifest names, as a tap on the app's icon does. */
    static ActivityController<? extends Activity> launch() {
        // Returns the controller so that callers can pause and resume the launched activity.
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.base.app"));
    }

    /**
     * Opens one row of the setting tab and returns the activity that the row starts.
     */
    private static Activity openSetting(int row) {
        Activity main = launch().get();
        click(main, R.id.main_tab_setting);
        click(main, row);
        return next(main);
    }

    /** Starts the activity that {@code from} asked for, as the system would. */
    private static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each request is started only
        // once.
        return start(shadowOf(from).getNextStartedActivity()).get();
    }

    /** Starts the activity that the intent names. */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) {
        try {
            // Works only for explicit intents. The class is loaded by name and built with the same
            // intent, so its extras reach the new activity.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings the main screen back to the front and returns the grid of its current tab. */
    private static ViewGroup reopen(ActivityController<?> controller) {
        // The pause and resume cycle mimics returning from another screen, which is the point at
        // which the grid is expected to show saved changes.
        controller.pause().resume();
        return (ViewGroup) controller.get().findViewById(R.id.home_scroll_layout);
    }

    private static void addBirthday(Activity main, String name, LocalDate date) {
        click(main, R.id.home_add_event);
        Activity add = next(main);
        ((EditText) add.findViewById(R.id.add_event_edit_event)).setText(name);
        submit(add, R.id.home_0k, "" + date.getYear(), "" + date.getMonthValue(), "" + date.getDayOfMonth());
    }

    /** Types the date, presses the button and returns the toast it gave. */
    private static String submit(Object screen, int button, String year, String month, String day) {
        // Clearing toasts first means a null result tells that the press gave no toast.
        ShadowToast.reset();
        View root = root(screen);
        ((EditText) root.findViewById(R.id.home_edit_year)).setText(year);
        ((EditText) root.findViewById(R.id.home_edit_month)).setText(month);
        ((EditText) root.findViewById(R.id.home_edit_day)).setText(day);
        root.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The main looper is idled so that posted work, such as the tab handler's fragment
        // transaction, runs before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Object screen, int id) {
        return ((TextView) root(screen).findViewById(id)).getText().toString();
    }

    private static View root(Object screen) {
        // An activity is searched from its window's decor view; anything else, such as a dialog's
        // decor view, is used as it is.
        return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
    }

    private static void assertCard(Activity main, String title, String days) {
        assertTrue(main.findViewById(R.id.home_first_item).isShown());
        // On the home tab the card and the entry form are never shown together.
        assertFalse(main.findViewById(R.id.home_edit_bg).isShown());
        assertEquals(title, text(main, R.id.home_first_item_title));
        assertEquals(days, text(main, R.id.home_first_item_day));
    }

    private static void assertItem(View item, String title, String date, String days) {
        assertEquals(title, text(item, R.id.list_item_event_title));
        // Passing null for the date or the day count skips that check.
        if (date != null) assertEquals(date, text(item, R.id.list_item_event_des));
        if (days != null) assertEquals(days, text(item, R.id.list_item_event_day));
    }
}
