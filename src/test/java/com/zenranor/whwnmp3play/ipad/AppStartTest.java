package com.zenranor.whwnmp3play.ipad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
}
