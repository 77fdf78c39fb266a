/*
 * Checks the sex choice screen: each choice finishes the screen and stores sex 1 for man or 2 for
 * woman in the Hawk user. The next screen's info dialog then shows only the matching icon.
 */
package com.example.iTaiChiAndroid.module.completeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.iTaiChiAndroid.AccountTestBase;
import com.example.iTaiChiAndroid.R;
import com.example.iTaiChiAndroid.entity.User;
import com.example.iTaiChiAndroid.module.baseinfo.SettingBaseInfoActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CompleteInfoActivityTest extends AccountTestBase {
    @Test
    public void theChosenSexIsKeptAndShownByTheBaseInfoDialog() {
        int[] choices = {R.id.choose_man, R.id.choose_woman};
        // Row i lists the icon that must show for choices[i], then the icon that must be hidden.
        int[][] icons = {{R.id.dilog_men_icon, R.id.dilog_women_icon}, {R.id.dilog_women_icon, R.id.dilog_men_icon}};
        for (int i = 0; i < 2; i++) {
            // A new session in each round keeps the first choice from leaking into the second.
            session(false);
            CompleteInfoActivity complete = Robolectric.setupActivity(CompleteInfoActivity.class);
            click(complete, choices[i]);
            assertTrue(complete.isFinishing());
            assertEquals(i + 1, ((User) Hawk.get("userInfo")).getSex());

            SettingBaseInfoActivity base = followNext(complete, SettingBaseInfoActivity.class);
            click(base, R.id.train_next_btn);
            assertEquals(View.VISIBLE, base.findViewById(icons[i][0]).getVisibility());
            assertEquals(View.GONE, base.findViewById(icons[i][1]).getVisibility());
        }
    }
}
