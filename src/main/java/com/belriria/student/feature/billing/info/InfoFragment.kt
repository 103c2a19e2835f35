/*
 * Shows the message for one InfoType. When OK is tapped, it reports that InfoType to the caller
 * through the Fragment Result API, then pops itself off the navigation back stack.
 */
package com.belriria.student.feature.billing.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.NavHostFragment
import com.belriria.student.R

/**
 * An info message about the user's purchases (argument "infoType"); OK closes it and hands the
 * info back under [REQUEST_KEY].
 */
class InfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if no arguments were set, and the cast throws if "infoType" is
        // missing or is not an InfoType, so every caller must pass it.
        val infoType = requireArguments().getSerializable("infoType") as InfoType
        view.requireViewById<TextView>(R.id.infoMessage).text = infoType.message(requireContext())
        view.requireViewById<View>(R.id.infoOkButton).setOnClickListener {
            // The result is set before popping, so the listener registered for REQUEST_KEY
            // receives the bundle, with the InfoType under INFO, once that listener is started
            // again.
            setFragmentResult(REQUEST_KEY, bundleOf(INFO to infoType))
            NavHostFragment.findNavController(this).popBackStack()
        }
    }

    companion object {
        const val REQUEST_KEY = "INFO_REQUEST_KEY"
        const val INFO = "INFO"
    }
}
