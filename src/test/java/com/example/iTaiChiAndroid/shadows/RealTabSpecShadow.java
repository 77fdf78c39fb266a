package com.example.iTaiChiAndroid.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Empty: lets the real TabHost.TabSpec run. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
