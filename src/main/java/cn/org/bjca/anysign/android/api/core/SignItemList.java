/*
 * Bundles sign sessions (items) and comment groups (extraItems) so AnySignCore.persist can
 * serialize them as one object and restore can read them back; both lists start empty, so the
 * adders never meet null.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.ArrayList;

/**
 * {@link AnySignCore}的变量列表
 * 
 */
public class SignItemList {
	/**
	 * 印章变量列表
	 */
	private ArrayList<SignSettings> items;

	private ArrayList<SignViewConfig> extraItems;

	protected final ArrayList<SignSettings> getItems() {
		return items;
	}

	public final void addExtraItem(SignViewConfig item) {
		extraItems.add(item);
	}

	public final void addItem(SignSettings item) {
		items.add(item);
	}

	protected final ArrayList<SignViewConfig> getExtraItems() {
		return extraItems;
	}

	public SignItemList() {
		items = new ArrayList<SignSettings>();
		extraItems = new ArrayList<SignViewConfig>();
	}
}
