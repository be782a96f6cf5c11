package com.ixdedor.worldcup.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixdedor.worldcup.util.image.ImageUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Loads image thumbnails on a worker thread, keeps them in a small cache and tells the listener
 * when one is ready. pause() holds the work until resume().
 */
public class MediaLoader {
	private static final int THUMBNAIL_SIZE = 96;
	private static final int CACHE_SIZE = 60;

	private final MediaListener listener;
	private final LinkedList<String> queue = new LinkedList<String>();
	private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > CACHE_SIZE;
		}
	};
	private boolean paused = true;

	public MediaLoader(Context context, int kind, MediaListener listener) {
		this.listener = listener;
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				work();
			}
		}, "MediaLoader");
		worker.setDaemon(true);
		worker.start();
	}

	/** The thumbnail of the image if it is loaded; otherwise it is queued and null returned. */
	public synchronized Bitmap getThumbnail(String path) {
		Bitmap thumbnail = cache.get(path);
		if (thumbnail == null && !queue.contains(path)) {
			queue.addFirst(path);
			notifyAll();
		}
		return thumbnail;
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		notifyAll();
	}

	private void work() {
		while (true) {
			String path;
			synchronized (this) {
				while (paused || queue.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				path = queue.removeFirst();
			}
			Bitmap thumbnail = ImageUtil.decodeFile(new File(path), THUMBNAIL_SIZE);
			if (thumbnail != null) {
				synchronized (this) {
					cache.put(path, thumbnail);
				}
				listener.onThumbnailLoaded(path);
			}
		}
	}
}
