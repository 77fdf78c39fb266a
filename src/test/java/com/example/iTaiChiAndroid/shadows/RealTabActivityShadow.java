package com.example.iTaiChiAndroid.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Empty: lets the real TabActivity build its TabHost and child activities. */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends ShadowActivityGroup {
}
