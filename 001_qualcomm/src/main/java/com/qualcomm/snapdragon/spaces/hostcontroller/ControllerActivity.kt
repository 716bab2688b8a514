/*
 * Sets up the app's one activity. onCreate inflates the generated binding, makes the toolbar the
 * action bar and ties a drawer toggle to it. It then sends every drawer tap to show. show is the
 * only place that swaps the screen in the fragment container, marks the drawer item and copies
 * that item's title to the action bar, which keeps the screen, the highlight and the title in
 * step.
 */
package com.qualcomm.snapdragon.spaces.hostcontroller

import android.os.Bundle

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat

import com.qualcomm.snapdragon.spaces.hostcontroller.databinding.ActivityControllerBinding
import com.qualcomm.snapdragon.spaces.hostcontroller.ui.recenter_controller.RecenterControllerFragment
import com.qualcomm.snapdragon.spaces.hostcontroller.ui.spaces_controller.HostControllerFragment

/**
 * The host controller's start: the toolbar as action bar, a drawer that switches between the
 * controller screen and the recenter instructions, and the chosen screen below the toolbar.
 */
class ControllerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityControllerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityControllerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appBarController.toolbar)

        val toggle = ActionBarDrawerToggle(this, binding.drawerLayout, binding.appBarController.toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        binding.navView.setNavigationItemSelectedListener { item ->
            show(item.itemId)
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            true
        }
        // On recreation the fragment manager restores the last screen by itself, so the controller
        // screen is shown only on a fresh start.
        if (savedInstanceState == null) {
            show(R.id.nav_controller)
        }
    }

    private fun show(itemId: Int) {
        // Any id other than the recenter item, the controller item included, gets the controller
        // screen.
        val fragment = if (itemId == R.id.nav_recenter) RecenterControllerFragment() else HostControllerFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        binding.navView.setCheckedItem(itemId)
        supportActionBar?.title = binding.navView.menu.findItem(itemId).title
    }
}
