/*
 * Shows a fixed layout saying billing is unavailable. Its close button pops this screen off the
 * navigation back stack, back to the screen beneath it.
 */
package com.belriria.student.feature.billing.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R

/** Tells that the store refused billing, so nothing can be bought here; close goes back. */
class StoreErrorFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_store_error, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Wired in onViewCreated, once the inflated view exists.
        view.requireViewById<View>(R.id.storeErrorCloseButton).setOnClickListener {
            NavHostFragment.findNavController(this).popBackStack()
        }
    }
}
