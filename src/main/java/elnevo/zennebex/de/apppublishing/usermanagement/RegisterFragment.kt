/*
 * Builds a registration screen whose form is a list of rows described by a remotely fetched
 * layout, held in a RecyclerView adapter that shares the view model. onCreateView wires the
 * adapter and observers, then asks the view model to fetch the layout; each emission of layout,
 * progress, user data, success and error LiveData updates the list, the refresh spinner or
 * dialogs. Rows report edits through onFormValueChanged into the view model, and row actions come
 * back through onActionClicked. There, "register" validates visible form rows and cross-field
 * rules before calling register on the view model.
 */
package elnevo.zennebex.de.apppublishing.usermanagement

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import elnevo.zennebex.de.apppublishing.fragments.BaseFragment
import elnevo.zennebex.de.apppublishing.usermanagement.databinding.RegisterFragmentBinding
import elnevo.zennebex.de.apppublishing.usermanagement.utils.FormValueChangedListener
import elnevo.zennebex.de.apppublishing.usermanagement.viewholder.FormViewHolder
import pridano.zennebex.de.datalibrary.data.RuleObject
import de.zennebex.remotelayoutinflater.ExecutionRuleEngine

/**
 * A simple [Fragment] subclass.
 */
class RegisterFragment : BaseFragment(), OnActionClickListener, FormValueChangedListener
{

    // Scoped to this fragment by ViewModelProvider(this), so it survives configuration changes of
    // this fragment and holds the layout and the form values.
    private lateinit var viewModel: RegisterLoginViewModel

    // Adapter built on the same view model, so it reads the form state the fragment validates.
    private lateinit var registerRecycler: RegisterRecycler

    // Assigned in onCreateView; any method touching it before that throws because it is lateinit.
    private lateinit var databinding: RegisterFragmentBinding

    override fun onCreateView(
            inflater: LayoutInflater, parent: ViewGroup?,
            savedInstanceState: Bundle?
                             ): View?
    {
        viewModel = ViewModelProvider(this).get(RegisterLoginViewModel::class.java)
        registerRecycler = RegisterRecycler(viewModel)

        databinding = DataBindingUtil.inflate(inflater, R.layout.register_fragment, parent, false)
        databinding.registerLayoutRecycler.adapter = registerRecycler
        databinding.registerLayoutRecycler.layoutManager = LinearLayoutManager(activity!!)
        // Pull-to-refresh is turned off; the widget's spinner is driven only by the progress,
        // success and error observers as a busy indicator.
        databinding.registerSwipeRefresh.isEnabled = false
        registerRecycler.setOnActionListener(this)

        registerRecycler.registerFormValueChangedListener(this)


        viewModel.registerLayout.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            remoteLayoutObject ->

            val children = remoteLayoutObject?.dataObject?.children
            if (children != null)
            {
                // A null or empty child list leaves the loading bar visible and the list hidden.
                if(children.size > 0)
                {
                    databinding.contentLoadingProgressBar.visibility = View.GONE
                    databinding.registerSwipeRefresh.visibility = View.VISIBLE
                    registerRecycler.setData(children)
                    registerRecycler.notifyDataSetChanged()
                }
            }


        })

        // Any emission, whatever its value, starts the spinner; only success or error emissions
        // stop it.
        viewModel.getRegisterProgress().observe(viewLifecycleOwner, androidx.lifecycle.Observer {

            databinding.registerSwipeRefresh.isRefreshing = true
        })

        viewModel.userData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {

            registerRecycler.updateRegionPicker()
        })

        viewModel.getRegisterSuccess().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            databinding.registerSwipeRefresh.isRefreshing = false

            val intent = Intent()
            // The target activity is addressed by class name inside this app's package, with an
            // empty package name if the fragment is detached.
            intent.component = ComponentName(activity?.packageName ?: "", "elnevo.zennebex.de.apppublishing.usermanagement.RegisterDoneActivity")

            startActivityForResult(intent, 20)
        })

        viewModel.getRegisterError().observe(viewLifecycleOwner, androidx.lifecycle.Observer {

            databinding.registerSwipeRefresh.isRefreshing = false

            // An empty message only stops the spinner and shows no dialog.
            if(it != "")
            {
                context?.let { it1 ->
                    AlertDialog.Builder(it1)
                            .setTitle("Fehler")
                            .setMessage(it)
                            .setPositiveButton(getString(R.string.ok)) { dialog, which -> dialog.dismiss() }
                            .show()

                }
            }
        })

        // Called after all observers are attached, so a result delivered at once still reaches
        // them.
        viewModel.fetchRegisterLayout()

        return databinding.root
    }

    override fun onResume()
    {
        // Rebinds every row so rows show current values when the screen returns to the foreground.
        registerRecycler.notifyDataSetChanged()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        viewModel.registerLayout.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            remoteLayoutObject ->

            val children = remoteLayoutObject?.dataObject?.children
            if (children != null)
            {
                if(children.size > 0)
                {
                    registerRecycler.setData(children)
                    registerRecycler.notifyDataSetChanged()
                }
            }
        })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActionClicked(action: String, url: String, sourceType: String, rules: ArrayList<RuleObject>?)
    {
        if (action == "open")
        {
            when(sourceType)
            {
                "web" ->
                {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)

                    // Lists every activity that can view the URL, including this app's own.
                    val lst = activity!!.packageManager.queryIntentActivities(intent, 0)

                    lst.forEach {

                        if (it != null)
                        {
                            if (it.activityInfo.packageName != activity!!.packageName)
                            {
                                // open the url in the first other app that can handle it
                                val tmp = activity!!.packageManager.getLaunchIntentForPackage(it.activityInfo.packageName)

                                tmp?.let {

                                    it.action = Intent.ACTION_VIEW
                                    it.data = Uri.parse(url)

                                    startActivity(it)
                                }

                                // Returns after the first handler from another package, even if
                                // that package has no launch intent, so at most one app is
                                // started.
                                return
                            }
                        }
                    }
                }
            }
        }
        else if (action == "register")
        {
            /**
             * bevor die Registrierung starten soll, muss zunächst geprüft werden ob die daten auch korrekt sind
             */
            var hasError = false

            // findViewHolderForAdapterPosition yields null for rows not currently laid out, so
            // only bound FormViewHolder rows take part in the check.
            for(i in 0..registerRecycler.getItemCount())
            {
                val tmp = databinding.registerLayoutRecycler.findViewHolderForAdapterPosition(i)

                if(tmp is FormViewHolder)
                {
                    // Once a row reports an error, later rows are not checked, so only the first
                    // failing row gets its error shown.
                    if(!hasError)
                    {
                        // bisher wurde noch kein Fehler gefunden

                        hasError = tmp.checkAndSetError()
                    }
                }
            }

            /**
             * es muss jetzt geprüft werden, ob noch mit relevanz auf regeln nochmal geprüft werden muss
             */
            var errorOccured = false

            // the first failing rule that can show a dialog stops the rule check
            run rules@{
                // A null rule list skips this stage; each rule compares the values of its first
                // two fields.
                rules?.forEach { rule ->

                    val operator = rule.operator
                    // The first two entries must be present; fewer makes the index lookups fail.
                    val fields = rule.fields

                    val data = arrayListOf<String>()

                    data.add(viewModel.getFormValueById(fields[0] as String))
                    data.add(viewModel.getFormValueById(fields[1] as String))

                    // An empty form value is replaced by the field entry itself, used as a literal
                    // operand; for fields ["birthYear", "2000"] with no value under "2000", the
                    // rule gets the birth year and "2000".
                    data.forEachIndexed { index, s ->
                        if(s == "")
                        {
                            if(index < fields.size)
                            {
                                data[index] = fields[index]
                            }
                        }
                    }

                    if (!ExecutionRuleEngine.executeRule(operator, data))
                    {
                        // Without a context a failed rule shows no dialog and does not set
                        // errorOccured, so the remaining rules are still checked.
                        context?.let {
                            AlertDialog.Builder(it)
                                    .setTitle(rule.fail["title"] ?: "Fehler")
                                    .setMessage(rule.fail["message"] ?: getString(R.string.technical_error))
                                    .setPositiveButton(getString(R.string.ok)) { dialog, which -> dialog.dismiss() }
                                    .show()

                            errorOccured = true
                            // Leaves the rules@ run block, so only one rule dialog is shown at a
                            // time.
                            return@rules
                        }
                    }
                }
            }

            // Registration starts only if neither the row check nor the rule check failed.
            if(!hasError && !errorOccured)
            {
                viewModel.register(hashMapOf())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        // Runs for every request code and result, so the region picker and rows are refreshed
        // after returning from any started activity.
        registerRecycler.updateRegionPicker()
        registerRecycler.notifyDataSetChanged()
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onFormValueChanged(id: String, value: String)
    {
        // Forwards each row edit to the view model, which later answers getFormValueById during
        // rule checks.
        viewModel.formValueChanged(id, value)
    }
}
