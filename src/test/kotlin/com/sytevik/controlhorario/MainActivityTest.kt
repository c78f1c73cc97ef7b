package com.sytevik.controlhorario

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startWithNoUserShowsTheLogin() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cardLogin).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.viewControl).visibility)
    }
}
