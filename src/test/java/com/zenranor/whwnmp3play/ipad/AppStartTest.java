package com.zenranor.whwnmp3play.ipad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;

import com.garmetec.systemset.WhhyPlayApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        AppHost.prepareDevice();
    }

    @Test
    public void firstRunShowsGuideThenMainScreen() throws Exception {
        assertEquals(SplashActivity.class, AppHost.launcherClass());
        WhwnMainActivity main = AppHost.launch();
        WhhyPlayApp app = (WhhyPlayApp) main.getApplication();
        assertTrue("first run marks the trial flag", app.trialFlag);
        assertEquals(22, main.getSharedPreferences("whwnuser", 0).getInt("first_para", 0));
        for (int id : new int[] {R.id.bt_aaa, R.id.bt_bbb, R.id.bt_ccc, R.id.bt_ddd, R.id.play_footer}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertNotNull("the scan service runs", AppHost.service(TimeService.class));
        assertNotNull("the chart refresh runs", AppHost.service(DownService.class));
    }

    @Test
    public void laterRunOpensMainScreenAfterDelay() throws Exception {
        AppHost.app().getSharedPreferences("whwnuser", 0).edit().putInt("first_para", 22).commit();
        WhwnMainActivity main = AppHost.launch();
        assertTrue(!((WhhyPlayApp) main.getApplication()).trialFlag);
        assertEquals(12, ((android.widget.ListView) main.findViewById(R.id.main_menu_list)).getAdapter().getCount());
    }

    @Test
    @SuppressWarnings("removal")
    public void quitStopsTheServicesAndExits() throws Exception {
        WhwnMainActivity main = AppHost.launch();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            main.findViewById(R.id.whhy_soft_quit).performClick();
            fail("quit ends the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        AppHost.runServices();
        assertNull(AppHost.service(TimeService.class));
        assertNull(AppHost.service(DownService.class));
        assertTrue(main.isFinishing());
        assertTrue(!((WhhyPlayApp) main.getApplication()).isPlaybackEnabled());
    }
}
