/*
 * Implements a loader manager whose loader table lives in a view model held by the given
 * ViewModelStore, so the table lasts as long as that store keeps the model. Dump and stop requests
 * on the manager go straight to the view model. toString identifies the manager by identity hash
 * and owner class.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import collection.IndexedMap;
import debug.DebugUtils;

public class LoaderManagerImpl extends LoaderManager {
	static public class LoaderViewModel extends androidx.lifecycle.ViewModel {
		public static final androidx.lifecycle.ViewModelProvider.Factory FACTORY =
				new androidx.lifecycle.ViewModelProvider.Factory() {
					@NonNull
					@Override
					@SuppressWarnings("unchecked")
					public <T extends androidx.lifecycle.ViewModel> T create(
							@NonNull Class<T> modelClass) {
						// The factory ignores the requested class and always builds a
						// LoaderViewModel, so the unchecked cast holds only when callers ask for
						// that class, as getInstance does.
						return (T) new LoaderViewModel();
					}
				};
		
		/**
		 * Loader entries are keyed by index; every method below acts on the entries only when the
		 * map is non-empty.
		 */
		public IndexedMap mLoaders = new IndexedMap();
		public boolean mCreatingLoader = false;
		
		/**
		 * ViewModelProvider returns the LoaderViewModel already in the store or creates one
		 * through FACTORY, so repeated calls with the same store share one instance.
		 */
		public static LoaderViewModel getInstance(ViewModelStore viewModelStore) {
			androidx.lifecycle.ViewModelProvider viewModelProvider =
					new androidx.lifecycle.ViewModelProvider(viewModelStore, FACTORY);
			return viewModelProvider.get(LoaderViewModel.class);
		}
		
		@Override
		public void onCleared() {
			super.onCleared();
			// a stored entry cannot be handled and fails with a NullPointerException
			if (mLoaders.size() > 0) {
				android.support.v4.media.session.b_2.a(mLoaders.valueAt(0));
				throw null;
			}
			// Reached only when the map is already empty.
			mLoaders.clear();
		}
		
		public void dump(String prefix, FileDescriptor fd, PrintWriter writer,
						 String[] args) {
			// Nothing is printed when no loader is stored.
			if (mLoaders.size() > 0) {
				writer.print(prefix);
				writer.println("Loaders:");
				String innerPrefix = prefix + "    ";
				if (mLoaders.size() > 0) {
					android.support.v4.media.session.b_2.a(mLoaders.valueAt(0));
					writer.print(prefix);
					writer.print("  #");
					writer.print(mLoaders.keyAt(0));
					writer.print(": ");
					throw null;
				}
			}
		}
		
		/**
		 * With an empty map this returns without doing anything.
		 */
		public void stopLoaders() {
			if (mLoaders.size() > 0) {
				android.support.v4.media.session.b_2.a(mLoaders.valueAt(0));
				throw null;
			}
		}
	}
	
	@NonNull
	public final LifecycleOwner owner;
	
	@NonNull
	public final LoaderViewModel viewModel;
	
	public LoaderManagerImpl(
			@NonNull LifecycleOwner lifecycleOwner,
			@NonNull ViewModelStore viewModelStore) {
		owner = lifecycleOwner;
		// The view model is looked up at construction, so this manager and any other built on the
		// same store share one loader table.
		viewModel = LoaderViewModel.getInstance(viewModelStore);
	}
	
	@Override
	public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		viewModel.dump(prefix, fd, writer, args);
	}
	
	@Override
	public void stopLoaders() {
		viewModel.stopLoaders();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(128);
		sb.append("LoaderManager{");
		// The identity hash in hex tells instances apart even if hashCode is overridden.
		sb.append(Integer.toHexString(System.identityHashCode(this)));
		sb.append(" in ");
		DebugUtils.appendClassTag(owner, sb);
		sb.append("}}");
		return sb.toString();
	}
}
