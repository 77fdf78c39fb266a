/*
 * Checks the guide screen: the two banners load their pictures, and each of the three buttons
 * starts the matching screen and finishes the guide. A new guide is set up for every button,
 * because a click finishes the one in use.
 */
package com.example.iTaiChiAndroid.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.example.iTaiChiAndroid.AccountTestBase;
import com.example.iTaiChiAndroid.MainActivity;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.module.login.LoginActivity;
import com.example.iTaiChiAndroid.module.register.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class GuideAvtivityTest extends AccountTestBase {
    @Test
    public void bannersShowTheirPicturesAndEachButtonLeavesTheGuide() {
        GuideAvtivity guide = Robolectric.setupActivity(GuideAvtivity.class);
        assertPictures(guide.findViewById(R.id.banner), R.drawable.welcome_pic_1, R.drawable.welcome_pic_2);
        // The second banner shows the same transparent picture twice; as a set, the two collapse
        // to one element.
        assertPictures(guide.findViewById(R.id.banner_other), R.drawable.trans_bk, R.drawable.trans_bk);

        int[] buttons = {R.id.guid_skip_btn, R.id.guid_register_btn, R.id.guid_login_btn};
        Class<?>[] opens = {MainActivity.class, RegisterActivity.class, LoginActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            guide = Robolectric.setupActivity(GuideAvtivity.class);
            click(guide, buttons[i]);
            Intent next = shadowOf(guide).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // Only the login screen is told the guide was skipped; for the other two, the extra is
            // absent or false.
            assertEquals(opens[i] == LoginActivity.class, next.getBooleanExtra("isSkipGuideActivity", false));
            assertTrue(guide.isFinishing());
        }
    }

    /** The pages in the pager show these pictures (the looping pager holds them in any order). */
    private static void assertPictures(BGABanner banner, Integer... pictures) {
        // A TreeSet ignores page order and the extra pages the looping pager adds, and it
        // collapses repeated pictures.
        Set<Integer> shown = new TreeSet<>();
        for (int i = 0; i < banner.getViewPager().getChildCount(); i++) {
            ImageView page = (ImageView) banner.getViewPager().getChildAt(i);
            // The shadow records which drawable resource each page image was created from.
            shown.add(shadowOf(page.getDrawable()).getCreatedFromResId());
        }
        assertEquals(new TreeSet<>(Arrays.asList(pictures)), shown);
    }
}
