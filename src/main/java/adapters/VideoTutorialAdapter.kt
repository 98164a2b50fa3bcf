/*
 * Lists video tutorials, each with a title and a cover image that Glide loads from the cover URL.
 * When a row is tapped, it passes that entry's title and video URL to the registered listener.
 * Assigning items refreshes the whole list through the setter, and the constructor context is the
 * one Glide uses.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorlania.inmolife.module_base.network.response.AppTutorialDetailBean
import com.bumptech.glide.request.RequestOptions
import ui.binding.VideoItemBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.ArrayList

class VideoTutorialAdapter(private val mContext: Context) :
    RecyclerView.Adapter<VideoTutorialAdapter.VideoViewHolder>() {
    private lateinit var binding: VideoItemBinding
    private val context: Context = mContext
    var items: List<AppTutorialDetailBean.VideoDTO>? = ArrayList()
        set(value) {
            field = value;
            notifyDataSetChanged();
        }
    private var listener: OnVideoSelectedListener? = null

    fun setOnVideoSelectedListener(listener: OnVideoSelectedListener?) {
        this.listener = listener;
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): VideoViewHolder {
        binding = VideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoViewHolder(binding.root)
    }

    /**
     * The options skip the memory cache, cache on disk and centre-crop into the view.
     * frame(1000000) asks Glide for the frame at 1,000,000 microseconds, one second into the
     * video, when the URL points at a video.
     */
    private fun loadCover(url: String?, view: ImageView) {
        val options = RequestOptions()
        options.skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .frame(1000000)
            .centerCrop()
        // The options are set as defaults on the request manager Glide returns for this context,
        // and then this load runs through it.
        Glide.with(context).setDefaultRequestOptions(options).load(url).into(view)
    }

    override fun onBindViewHolder(@NonNull holder: VideoViewHolder, position: Int) {
        val dto = items?.get(position)
        val binding = VideoItemBinding.bind(holder.itemView)
        val cover = binding.ivVideoContainer;
        // A null entry passes a null URL to Glide.
        loadCover(dto?.videoCoverImage, cover)
        binding.tvTitle.text = dto?.title
        // The entry is captured at bind time; a null entry calls back with both arguments null.
        holder.itemView.setOnClickListener { view: View -> onVideoClick(dto, view) }
    }

    private fun onVideoClick(dto: AppTutorialDetailBean.VideoDTO?, view: View) {
        val listener = this.listener
        // With no listener set, the tap does nothing.
        listener?.onVideoSelected(dto?.title, dto?.videoUrl)
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    interface OnVideoSelectedListener {
        fun onVideoSelected(title: String?, videoUrl: String?)
    }

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
