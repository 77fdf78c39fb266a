package com.example.iTaiChiAndroid.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Empty: lets the real TabHost run in place of Robolectric's fake one. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
