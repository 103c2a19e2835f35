package com.belriria.student.feature.billing.pro_welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belriria.student.R

/** Welcomes a user who has just become Pro; starting to learn closes the shop activity. */
class ProWelcomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pro_welcome, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<View>(R.id.proWelcomeStartButton).setOnClickListener { requireActivity().finish() }
    }
}
