/*
 * Builds the kiosk cover-flow screen. It inflates its data-binding layout, gets a view model
 * scoped to this fragment, and returns the bound root view.
 */
package de.zennebex.coverflowkiosk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import elnevo.zennebex.de.apppublishing.fragments.BaseFragment

import de.zennebex.coverflowkiosk.databinding.KioskCoverFlowBinding

class KioskCoverflowFragment() : BaseFragment() {

    private lateinit var binding: KioskCoverFlowBinding
    private lateinit var viewModel: KioskCoverflowFragmentViewModel

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view returned by the superclass is ignored; only the binding root inflated below is
        // returned.
        super.onCreateView(inflater, parent, savedInstanceState)
        binding = DataBindingUtil.inflate<KioskCoverFlowBinding>(inflater, R.layout.kiosk_cover_flow, parent, false)
        // ViewModelProvider(this) ties the view model to this fragment, so it outlives
        // configuration changes and the same instance is returned for the same owner.
        viewModel = ViewModelProvider(this).get(KioskCoverflowFragmentViewModel::class.java)
        return binding.root
    }

}
