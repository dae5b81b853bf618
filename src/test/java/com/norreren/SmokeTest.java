package com.norreren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void runs() {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals("DSW Game", c.getString(com.norreren.app.R.string.app_name));
    }
}
