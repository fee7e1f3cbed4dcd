/*
 * Launcher activity that shows YXDrinkWaterFragment as its whole content.
 */
package com.gm.weather.enjoy.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.gm.weather.enjoy.ui.home.YXDrinkWaterFragment

class YXMainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the FragmentManager restores the fragment, so adding it again would
        // stack a copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, YXDrinkWaterFragment()).commit()
        }
    }
}
