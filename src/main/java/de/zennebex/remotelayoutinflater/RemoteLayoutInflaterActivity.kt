/*
 * Base activity that shows a layout built by its view model. When the launching intent carries a
 * non-empty remote layout URL, onCreate observes the view model's layout and sets each non-null
 * view as content. Subclasses call createLayout to start the load.
 */
package de.zennebex.remotelayoutinflater

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import de.zennebex.remotelayoutinflater.viewmodel.RemoteLayoutInflaterViewModel

open class RemoteLayoutInflaterActivity : AppCompatActivity() {

    lateinit var viewModel: RemoteLayoutInflaterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(RemoteLayoutInflaterViewModel::class.java)
        val remoteUrl: String = intent?.extras?.getString(Constants.BUNDLE_PAYLOAD_REMOTE_LAYOUT_URL, "") ?: ""
        if (remoteUrl != "") {
            // Detaches the view from any earlier parent first, because setContentView throws on a
            // view that already has one.
            viewModel.layout.observe(this, Observer<View?> { if (it != null) { (it.parent as? ViewGroup)?.removeView(it); setContentView(it) } } )
        }
        super.onCreate(savedInstanceState)
    }

    protected fun createLayout(remoteUrl: String, layoutDescriptionKey: String) {
        viewModel.getLayout(remoteUrl, layoutDescriptionKey)
    }
}
