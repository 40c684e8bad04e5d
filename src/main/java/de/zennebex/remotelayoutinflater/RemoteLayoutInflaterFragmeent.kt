/*
 * Shows views built by the view model inside a base layout. It inflates that layout, then observes
 * the view model's layout LiveData for as long as the fragment's view lives, attaching each
 * non-null view it emits.
 */
package de.zennebex.remotelayoutinflater

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import de.zennebex.remotelayoutinflater.viewmodel.RemoteLayoutInflaterViewModel

class RemoteLayoutInflaterFragmeent : Fragment() {

    lateinit var viewModel:RemoteLayoutInflaterViewModel


    override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {

        // A provider scoped to this fragment returns the same view model across configuration
        // changes.
        viewModel = ViewModelProvider(this).get(RemoteLayoutInflaterViewModel::class.java)

        // The fragment framework attaches the returned view itself, so attachToRoot is false. The
        // root must be a ConstraintLayout for the cast in the observer.
        val view = inflater.inflate(

            R.layout.remote_layout_fragment_base,
            container,
            false

        )

        // Each inflated remote layout is appended to the base container
        viewModel.layout.observe(viewLifecycleOwner, Observer { layoutView ->
            layoutView?.let { v ->
                (v.parent as? ViewGroup)?.removeView(v)
                (view as ConstraintLayout).addView(v)
            }
        })



        return view


    }


}
