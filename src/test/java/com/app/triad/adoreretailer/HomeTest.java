package com.app.triad.adoreretailer;

import com.app.triad.adoreretailer.activities.LoginActivity;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.fragment.MenuFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    @Test
    public void logoutReturnsToLoginAndANewStartShowsLogin() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.navigation_menu).performClick();
        assertTrue(shown(main) instanceof MenuFragment);
        main.findViewById(R.id.logout).performClick();
        next(main, LoginActivity.class);
        assertEquals("", com.app.triad.adoreretailer.utility.PreferenceConfigration.getPreference("username"));
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }
}
