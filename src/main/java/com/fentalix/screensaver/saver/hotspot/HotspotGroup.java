package com.fentalix.screensaver.saver.hotspot;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 热区组 
 */
public final class HotspotGroup {
	/**
	 * 组名
	 */
	private String name = "";
	
	/**
	 * group's bound.
	 * 组所有的热区组成的边界
	 */
	private HitRect bounds;

	/**
	 * group's hotspots.
	 * 组包含的抽象热区列表
	 */
	private ArrayList hotspots = new ArrayList();

	/**
	 * get which hotspot(with an id) in this group contains point.
	 * 判断被点中的热区
	 * @return 被点中的热区
	 */
	public Hotspot findHotspot(int x, int y) {
		// Hotspots are tested in insertion order, so where two overlap, the one added first wins.
		Iterator i = hotspots.iterator();
		Hotspot t = null;
		while (i.hasNext()) {
			Hotspot h = (Hotspot) (i.next());
			if (h.contains(x, y)) {
				t = h;
				break;
			}
		}
		// Null when no hotspot contains the point.
		return t;
	}

	/**
	 * set group's bounds.
	 * 设置组边界
	 */
	public void setBounds(HitRect bounds) {
		this.bounds = bounds;
	}

	/**
	 *  add a hotspot.
	 *  增加热区
	 */
	public void addHotspot(Hotspot h) {
		hotspots.add(h);
	}

	/**
	 *  set group's name.
	 *  设置组名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 *  whether this hitrect contain point.
	 *  判断坐标点是否在此组中
	 */
	public boolean contains(int x, int y) {
		// setBounds must have been called before this is used, or this throws a
		// NullPointerException.
		return bounds.contains(x, y);
	}

	/**
	 *  get group's name.
	 *  获取组名
	 */
	public String getName() {
		return name;
	}
}
