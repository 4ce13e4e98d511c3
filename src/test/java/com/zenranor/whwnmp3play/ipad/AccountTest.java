package com.zenranor.whwnmp3play.ipad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetec.systemset.AudioTables;
import com.garmetec.systemset.WhhyPlayApp;
import com.telnobex.model.MessageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubServer stub;
    private WhwnMainActivity main;
    private WhhyPlayApp app;

    @Before
    public void setUp() throws Exception {
        AppHost.prepareDevice();
        stub = StubServer.start();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    // ---- the jobs ----

    @Test
    public void loginLogsTheAppInAndKeepsTheUser() throws Exception {
        addUser("listener1", "secret1");
        start();
        UserLoginActivity login = login("listener1", "secret1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("成功"));
        assertTrue(app.isLoggedIn());
        assertEquals("listener1", AppHost.app().getSharedPreferences("whwnuser", 0).getString("username", ""));
        assertEquals("欢迎listener1用户", text(login, R.id.setup_disp_name));
    }

    @Test
    public void storedUserLogsInOnTheNextStart() throws Exception {
        addUser("listener2", "secret2");
        AppHost.app().getSharedPreferences("whwnuser", 0).edit().putInt("first_para", 22)
                .putString("username", "listener2").putString("password", "secret2").commit();
        start();
        assertFalse(app.isLoggedIn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(app.talkInfoGet + 2));
        AppHost.runServices();
        waitFor(() -> app.isLoggedIn());
    }

    @Test
    public void registerChecksNameAndEmailThenRegisters() throws Exception {
        start();
        UserAddActivity add = openRegister();
        type(add, R.id.whhy_setup_useradd_name, "newuser1");
        assertEquals("成功  用户名称 newuser1 目前没有人注册 可以使用ok|user name free",
                clickForToast(add, R.id.whhy_setup_useradd_namecheck_bt));
        type(add, R.id.whhy_setup_emailadd_name, "new@mail.example");
        assertTrue(clickForToast(add, R.id.whhy_setup_useradd_emailcheck_bt).startsWith("成功  用户邮件 new@mail.example"));
        type(add, R.id.whhy_setup_useradd_pass1, "abcdef");
        type(add, R.id.whhy_setup_useradd_pass2, "abcdef");
        type(add, R.id.whhy_setup_useradd_qq, "12345");
        assertEquals("成功  用户名称 newuser1 注册成功  下次可以登陆使用", clickForToast(add, R.id.back_memu_bn1));
        assertTrue(add.isFinishing());
        assertEquals("newuser1", app.username);
        assertTrue(post("http://www.player-service.example/User/remode_login.asp", "user=newuser1&pass=abcdef").startsWith("ok"));
    }

    @Test
    public void sentMessageIsSavedAndListed() throws Exception {
        addUser("sender01", "secret3");
        addUser("reader01", "secret4");
        start();
        login("sender01", "secret3");
        MyInfoActivity info = open(6, MyInfoActivity.class);
        info.findViewById(R.id.whhy_sendtalk_bn).performClick();
        type(info, R.id.whhy_msg_recvname, "reader01");
        type(info, R.id.whhy_msg_sendtitle, "hello");
        type(info, R.id.whhy_msg_sendinfo, "first note");
        assertTrue(clickForToast(info, R.id.whhy_msg_sendbegin).startsWith("发送成功"));
        info.findViewById(R.id.whhy_sendmsg_bn).performClick();
        ListView list = info.findViewById(R.id.mp3_system_talklist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("hello", ((Map<?, ?>) list.getAdapter().getItem(0)).get("ItemTitle"));
        app.sysTalkList = null;
        app.loadSysTalk();
        assertEquals("reader01", ((MessageItem) app.sysTalkList.get(0)).getUser());
    }

    @Test
    public void messagesFetchedForTheUserShowInTheirTab() throws Exception {
        addUser("sender03", "secret3");
        addUser("reader03", "secret4");
        post("http://www.musicsite.example/User/remode_recvtalk.asp", "send=sender03&recv=reader03&title=hello&info=first note");
        start();
        login("reader03", "secret4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(app.talkInfoGet));
        runUntil(() -> app.sysTalkList != null && !app.sysTalkList.isEmpty());
        MyInfoActivity info = open(6, MyInfoActivity.class);
        info.findViewById(R.id.whhy_usrtalk_bn).performClick();
        ListView list = info.findViewById(R.id.mp3_system_talklist);
        assertEquals(1, list.getAdapter().getCount());
        Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
        assertEquals("hello", row.get("ItemTitle"));
        assertEquals("sender03", row.get("ItemUser"));
    }

    @Test
    public void messagesDeletedOneAndByTab() throws Exception {
        start();
        app.addSysTalk(new MessageItem("1", "news", "system text", "系统管理员", 1, 1));
        app.addSysTalk(new MessageItem("2", "note", "user text", "friend", 1, 2));
        app.addSysTalk(new MessageItem("3", "more news", "system text", "系统管理员", 2, 3));
        MyInfoActivity info = open(6, MyInfoActivity.class);
        ListView list = info.findViewById(R.id.mp3_system_talklist);
        assertEquals(2, list.getAdapter().getCount());
        chooseFromMenu(list, 0, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("more news", ((Map<?, ?>) list.getAdapter().getItem(0)).get("ItemTitle"));
        app.addSysTalk(new MessageItem("4", "latest", "system text", "系统管理员", 1, 1));
        info.findViewById(R.id.whhy_usrtalk_bn).performClick();
        info.findViewById(R.id.whhy_systalk_bn).performClick();
        chooseFromMenu(list, 1, 1);
        assertEquals(0, list.getAdapter().getCount());
        app.sysTalkList = null;
        app.loadSysTalk();
        assertEquals(1, app.sysTalkList.size());
        assertEquals("note", ((MessageItem) app.sysTalkList.get(0)).getTitle());
    }

    @Test
    public void clearLoginForgetsUserAndMessages() throws Exception {
        addUser("listener3", "secret5");
        start();
        login("listener3", "secret5");
        app.addSysTalk(new MessageItem("1", "news", "text", "系统管理员", 1, 1));
        ((ListView) main.findViewById(R.id.main_menu_list)).performItemClick(null, 7, 7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isLoggedIn());
        assertEquals("", AppHost.app().getSharedPreferences("whwnuser", 0).getString("username", "x"));
        assertFalse(new File(AudioTables.storageRoot + "whwnmp3play/systalk.txt").exists());
    }

    @Test
    public void feedbackIsSentByALoggedInUser() throws Exception {
        addUser("listener4", "secret6");
        start();
        AskmeActivity ask = open(10, AskmeActivity.class);
        type(ask, R.id.whhy_setup_link_info, "works well");
        type(ask, R.id.whhy_setup_link_me, "listener4");
        assertEquals("只有登陆的用户才能提交反馈信息，请登陆", clickForToast(ask, R.id.back_memu_bn1));
        login("listener4", "secret6");
        ask = open(10, AskmeActivity.class);
        assertEquals("listener4", text(ask, R.id.whhy_setup_link_me));
        type(ask, R.id.whhy_setup_link_info, "works well");
        assertTrue(clickForToast(ask, R.id.back_memu_bn1).startsWith("发送意见成功"));
        assertTrue(ask.isFinishing());
    }

    @Test
    public void contactButtonsStartMails() throws Exception {
        start();
        LinkMeActivity link = open(9, LinkMeActivity.class);
        link.findViewById(R.id.whhy_link_feedback_bt).performClick();
        Intent mail = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("tech@player.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        link.findViewById(R.id.whhy_link_business_bt).performClick();
        assertEquals("market@player.example", shadowOf(link).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aboutOffersTheNewerVersionAndInstallsIt() throws Exception {
        start();
        AboutmeActivity about = open(8, AboutmeActivity.class);
        assertEquals("2.1.1.2015012018", text(about, R.id.whhy_soft_version_txt));
        about.findViewById(R.id.whhy_soft_version_bt).performClick();
        assertEquals(23, app.sysVersion);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(AudioTables.storageRoot + "whhymediaplay/whwnmp3play.apk").length() > 0);
    }

    @Test
    public void firstRunReportsTheInstall() throws Exception {
        start();
        runUntil(() -> installs().size() == 1);
        assertTrue(installs().get(0).contains("2.1.1.2015012018_PAD"));
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    public void laterRunReportsNoInstall() throws Exception {
        AppHost.app().getSharedPreferences("whwnuser", 0).edit().putInt("first_para", 22).commit();
        start();
        assertNotNull(AppHost.service(TimeService.class));
        for (int i = 0; i < 10; i++) {
            AppHost.runServices();
            Thread.sleep(50);
        }
        assertTrue(installs().isEmpty());
    }

    @Test
    public void loginRefusesBadFieldsAndWrongPassword() throws Exception {
        addUser("listener5", "secret7");
        start();
        UserLoginActivity login = open(5, UserLoginActivity.class);
        type(login, R.id.whhy_setup_link_info, "abc");
        type(login, R.id.whhy_setup_link_me, "secret7");
        assertTrue(clickForToast(login, R.id.back_memu_bn2).contains("长度小于4或大于30"));
        type(login, R.id.whhy_setup_link_info, "me@mail.example");
        assertTrue(clickForToast(login, R.id.back_memu_bn2).contains("不能用电子邮箱登陆"));
        type(login, R.id.whhy_setup_link_info, "listener5");
        type(login, R.id.whhy_setup_link_me, "short");
        assertTrue(clickForToast(login, R.id.back_memu_bn2).contains("长度小于6或大于16"));
        type(login, R.id.whhy_setup_link_me, "secret8");
        String reply = clickForToast(login, R.id.back_memu_bn2);
        assertTrue(reply, reply.startsWith("失败") && reply.contains("wrong user name or password"));
        assertFalse(app.isLoggedIn());
    }

    @Test
    public void registerChecksReportTakenNameAndEmailAndFieldRules() throws Exception {
        post("http://www.player-service.example/User/remode_adduser.asp", "user=taken01&pass=abcdef&email=taken@mail.example");
        start();
        UserAddActivity add = openRegister();
        type(add, R.id.whhy_setup_useradd_name, "taken01");
        assertTrue(clickForToast(add, R.id.whhy_setup_useradd_namecheck_bt).startsWith("失败  用户名称 taken01 无法注册"));
        type(add, R.id.whhy_setup_emailadd_name, "taken@mail.example");
        assertTrue(clickForToast(add, R.id.whhy_setup_useradd_emailcheck_bt).startsWith("失败  用户邮件 taken@mail.example 无法注册"));
        type(add, R.id.whhy_setup_useradd_name, "fresh01");
        type(add, R.id.whhy_setup_emailadd_name, "fresh@mail.example");
        type(add, R.id.whhy_setup_useradd_pass1, "abcdef");
        type(add, R.id.whhy_setup_useradd_pass2, "abcdeg");
        assertEquals("二次输入的密码不相同，请检查确认", clickForToast(add, R.id.back_memu_bn1));
        type(add, R.id.whhy_setup_useradd_pass2, "abcdef");
        assertEquals("电话号码或QQ号必须有一个输入  请检查确认", clickForToast(add, R.id.back_memu_bn1));
        type(add, R.id.whhy_setup_useradd_mobile, "13x");
        assertTrue(clickForToast(add, R.id.back_memu_bn1).startsWith("电话号码不能是字符"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void messageSendNeedsLoginAndAKnownRecipient() throws Exception {
        addUser("sender02", "secret9");
        start();
        MyInfoActivity info = open(6, MyInfoActivity.class);
        info.findViewById(R.id.whhy_sendtalk_bn).performClick();
        type(info, R.id.whhy_msg_recvname, "nobody01");
        type(info, R.id.whhy_msg_sendtitle, "hello");
        type(info, R.id.whhy_msg_sendinfo, "first note");
        assertEquals("只有登陆的用户才能发送消息，请登陆", clickForToast(info, R.id.whhy_msg_sendbegin));
        login("sender02", "secret9");
        info = open(6, MyInfoActivity.class);
        info.findViewById(R.id.whhy_sendtalk_bn).performClick();
        type(info, R.id.whhy_msg_recvname, "nobody01");
        type(info, R.id.whhy_msg_sendtitle, "hello");
        type(info, R.id.whhy_msg_sendinfo, "first note");
        assertTrue(clickForToast(info, R.id.whhy_msg_sendbegin).startsWith("失败  发送消息失败"));
        assertTrue(app.sysTalkList.isEmpty());
    }

    // ---- helpers ----

    private void start() throws Exception {
        main = AppHost.launch();
        app = (WhhyPlayApp) main.getApplication();
    }

    private <T extends Activity> T open(int row, Class<T> cls) {
        ((ListView) main.findViewById(R.id.main_menu_list)).performItemClick(null, row, row);
        return AppHost.startNext(main, cls);
    }

    private UserAddActivity openRegister() {
        UserLoginActivity login = open(5, UserLoginActivity.class);
        login.findViewById(R.id.back_memu_bn1).performClick();
        return AppHost.startNext(login, UserAddActivity.class);
    }

    private UserLoginActivity login(String name, String pass) throws Exception {
        UserLoginActivity login = open(5, UserLoginActivity.class);
        type(login, R.id.whhy_setup_link_info, name);
        type(login, R.id.whhy_setup_link_me, pass);
        clickForToast(login, R.id.back_memu_bn2);
        return login;
    }

    /** Long-presses a row, picks a context menu item and confirms the dialog it opens. */
    private static void chooseFromMenu(ListView list, int row, int item) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for the toast the click (or its background request) ends with. */
    private static String clickForToast(Activity activity, int id) throws Exception {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets the app's clock run in 1 s steps, delivering the services it starts, until done. */
    private static void runUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppHost.runServices();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The install reports the server stand-in has received. */
    @SuppressWarnings("unchecked")
    private List<String> installs() {
        try {
            Field field = StubServer.class.getDeclaredField("installs");
            field.setAccessible(true);
            synchronized (stub) {
                return new ArrayList<>((List<String>) field.get(stub));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void addUser(String name, String pass) throws IOException {
        assertTrue(post("http://www.player-service.example/User/remode_adduser.asp",
                "user=" + name + "&pass=" + pass + "&email=" + name + "@mail.example").startsWith("ok"));
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("gb2312"));
        return new String(connection.getInputStream().readAllBytes(), "gb2312").trim();
    }

    @Test
    public void messageWithAPlusReachesTheServerAsTyped() throws Exception {
        addUser("sender05", "secret3");
        addUser("reader05", "secret4");
        start();
        login("sender05", "secret3");
        MyInfoActivity info = open(6, MyInfoActivity.class);
        info.findViewById(R.id.whhy_sendtalk_bn).performClick();
        type(info, R.id.whhy_msg_recvname, "reader05");
        type(info, R.id.whhy_msg_sendtitle, "C++ tips");
        type(info, R.id.whhy_msg_sendinfo, "1+1=2");
        assertTrue(clickForToast(info, R.id.whhy_msg_sendbegin).startsWith("发送成功"));
        assertEquals("ok|message 1|1|sender05|C++ tips|1+1=2",
                post("http://www.musicbox.example/User/remode_talkinfo.asp", "id=1"));
    }

    @Test
    public void emailCheckFindsATakenAddressWithAPlus() throws Exception {
        post("http://www.player-service.example/User/remode_adduser.asp", "user=taken02&pass=abcdef&email=me%2Bmusic@mail.example");
        start();
        UserAddActivity add = openRegister();
        type(add, R.id.whhy_setup_emailadd_name, "me+music@mail.example");
        assertTrue(clickForToast(add, R.id.whhy_setup_useradd_emailcheck_bt).startsWith("失败  用户邮件 me+music@mail.example 无法注册"));
    }
}
