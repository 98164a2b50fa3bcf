/*
 * Shows the connect guide screen from its view binding and wires its back button to start
 * MainActivity and then finish the activity hosting this fragment.
 */
package app.connect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.lorlania.inmolife.module_addnewdevice.activity.main.MainActivity
import databinding.ConnectGuideBinding

class ConnectGuideFragment : Fragment() {
    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ConnectGuideBinding
    override fun onSaveInstanceState(outState: Bundle) {
        // No state is saved for this screen.
    }

    private fun onBackClicked(view: View?) {
        ActivityUtils.startActivity(MainActivity::class.java)
        // Finishing the host means pressing back from MainActivity does not return to this guide.
        requireActivity().finish()
    }

    private fun bindListeners() {
        with(binding){
            backButton.setOnClickListener { onBackClicked(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = ConnectGuideBinding.inflate(inflater,container,false)
        // Must run after inflate, since the listeners are set through binding.
        bindListeners()
        return binding.root
    }

}
