package com.weldevik.smarting.common.command;

public class DeviceChannel {

	private int index;

	public DeviceChannel(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
