/*
 * Shows tutorial cover images that Glide loads from each bean's image URL, and reports a tapped
 * tutorial's id, title and model to the registered listener. Assigning items refreshes the whole
 * list through the setter. The context given at construction is the one Glide uses, so binding
 * needs no setup call first.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorlania.inmolife.module_base.network.response.AppTutorialBean
import ui.binding.TutorialItemBinding
import java.util.ArrayList

class TutorialAdapter(private val mContext: Context) :
    RecyclerView.Adapter<TutorialAdapter.TutorialViewHolder>() {
    private lateinit var binding: TutorialItemBinding
    private val context: Context = mContext
    /**
     * Null counts as zero rows, so onBindViewHolder is not reached while it is null, and its
     * items!! finds a list.
     */
    var items: List<AppTutorialBean>? = ArrayList()
        set(value) {
            field = value;
            notifyDataSetChanged();
        }
    private var listener: OnTutorialSelectedListener? = null

    fun setOnTutorialSelectedListener(listener: OnTutorialSelectedListener?) {
        this.listener = listener;
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): TutorialViewHolder {
        binding = TutorialItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TutorialViewHolder(binding.root)
    }

    override fun onBindViewHolder(@NonNull holder: TutorialViewHolder, position: Int) {
        // The row's view is bound again on each call because the class-level binding only holds
        // the last inflated row.
        val bean = items!![position]
        Glide.with(context).load(bean.tutorialImagesUrl).into(TutorialItemBinding.bind(holder.itemView).ivTutorial)
        // The bean is captured at bind time; with no listener set, the tap does nothing.
        holder.itemView.setOnClickListener { view: View -> onTutorialClick(bean, view) }
    }

    private fun onTutorialClick(bean: AppTutorialBean, view: View) {
        val listener = this.listener
        // The bean's model is passed as the listener's type argument.
        listener?.onTutorialSelected(bean.id, bean.title, bean.model);
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    interface OnTutorialSelectedListener {
        fun onTutorialSelected(id: Int, title: String?, type: String?)
    }

    class TutorialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
