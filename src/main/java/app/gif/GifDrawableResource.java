/*
 * Exposes a GIF drawable as a cacheable resource. Recycling stops playback before releasing the
 * drawable, initialization prepares the first frame for drawing, and size and class come from the
 * drawable.
 */
package app.gif;

import androidx.annotation.NonNull;

import engine.Initializable;
import resource.DrawableResource;

public class GifDrawableResource extends DrawableResource<GifDrawable> implements Initializable {
	public GifDrawableResource(GifDrawable drawable) {
		super(drawable);
	}
	
	@Override
	public void recycle() {
		// Playback is stopped first, and only then is the drawable released.
		drawable.stop();
		drawable.recycle();
	}
	
	@Override
	public void initialize() {
		drawable.getFirstFrame().prepareToDraw();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public int getSize() {
		return drawable.getSize();
	}
	
	@NonNull
	@Override
	public Class<GifDrawable> getResourceClass() {
		return GifDrawable.class;
	}
}
