/*
 * Keeps a de-duplicated queue of network resources whose images must be fetched, and hands it to
 * one background ImageDownloadThread at a time. Three parallel lists hold each entry's name,
 * resource and list position at the same index. The worker reads the head, downloads it, then
 * removes index 0 from all three lists. The bigImage flag, fixed at construction, makes every
 * entry fetch either full images or thumbnails.
 */
package com.fentalix.screensaver.content.task;

import android.content.Context;

import java.util.ArrayList;

import com.fentalix.screensaver.content.model.NetResource;

public final class DownloadQueue{

	/**
	 * Resource names used to skip duplicates; index i here matches index i in items and positions.
	 */
	ArrayList keys;
	ArrayList items;
	/**
	 * List positions stored as strings; the worker parses them back for the thumbnail broadcast.
	 */
	ArrayList positions;
	Context context;
	boolean bigImage;
	private Thread worker;

	public DownloadQueue(Context context, boolean bigImage) {
		this.keys = new ArrayList();
		this.items = new ArrayList();
		this.positions = new ArrayList();
		this.context = context;
		this.bigImage = bigImage;
	}

	/**
	 * enqueue runs on the UI thread and the worker in the background; both hold this queue while
	 * they touch the lists or the worker.
	 */
	public final synchronized void enqueue(NetResource resource, int position) {
		if (!this.keys.contains(resource.getName())) {
			this.keys.add(resource.getName());
			this.items.add(resource);
			this.positions.add(String.valueOf(position));
		}
		// A resource that was already queued still reaches this check, so enqueue restarts a dead
		// worker even when nothing new was added.
		if (this.worker == null || !this.worker.isAlive()) {
			this.worker = new ImageDownloadThread(this);
			this.worker.start();
		}
	}

	/** Whether the worker goes on; a worker that stops is forgotten, so the next enqueue starts one. */
	final synchronized boolean hasNext() {
		if (this.keys.size() > 0) {
			return true;
		}
		this.worker = null;
		return false;
	}

}
