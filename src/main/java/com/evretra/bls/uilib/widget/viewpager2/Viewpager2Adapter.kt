/*
 * A FragmentStateAdapter whose pages are the fragments of a list given to its constructor. The
 * list is held for the adapter's life.
 */
package com.evretra.bls.uilib.widget.viewpager2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 pages made of a fixed list of fragments.
 */
class Viewpager2Adapter : FragmentStateAdapter {

    val fragments: List<Fragment>

    /**
     * The adapter can be tied to either an activity or a parent fragment.
     */
    constructor(activity: FragmentActivity, fragments: List<Fragment>) : super(activity) {
        this.fragments = fragments
    }

    constructor(fragment: Fragment, fragments: List<Fragment>) : super(fragment) {
        this.fragments = fragments
    }

    override fun getItemCount(): Int = fragments.size

    /**
     * Each position returns the list entry at that index.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
