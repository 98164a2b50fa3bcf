/*
 * Shows a list of images, loading each item with Glide into its row's image view; an item can be
 * any model object passed to Glide's load, such as a URL. setData supplies both the list and the
 * context that Glide needs, so it must run before any row binds.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ui.binding.SingleImageBinding
import java.util.ArrayList

class ImageListAdapter :
    RecyclerView.Adapter<ImageListAdapter.ImageViewHolder>() {

    private lateinit var binding: SingleImageBinding
    var context: Context? = null

    /**
     * Null is allowed and counts as zero rows.
     */
    var items: List<Any>? = ArrayList()


    fun setData(context: Context?,items: List<Any>?){
        this.context=context
        this.items = items
        notifyDataSetChanged()
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ImageViewHolder {
        binding = SingleImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding.root)
    }

    override fun onBindViewHolder(@NonNull holder: ImageViewHolder, position: Int) {
        val url=items?.get(position)
        // context!! throws if setData supplied no context. The row's view is bound again on each
        // call to reach the image view, because the class-level binding only holds the last
        // inflated row.
        Glide.with(context!!).load(url).into(SingleImageBinding.bind(holder.itemView).image)
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }


    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
