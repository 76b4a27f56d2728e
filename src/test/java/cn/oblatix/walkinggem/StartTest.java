package cn.oblatix.walkinggem;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void startShowsHomeTabs() {
        startApp();
        System.out.println("SHOWN: " + texts(activity.getWindow().getDecorView()));
        login();
        System.out.println("SHOWN2: " + texts(activity.getWindow().getDecorView()));
        System.out.println("LOG: " + SERVER.log());
        assertTrue(SERVER.log().toString().contains("getHomePage"));
    }
}
