/*
 * Represents a device whose connection is run by SmartingService, and holds the channel selection
 * and channel set index that other code reads and writes. init binds to and starts the service and
 * sets the name. Once the binding connects, the service gets this object and starts connecting in
 * the background. uninit stops and unbinds the service, which leads to its cleanup.
 */
package com.weldevik.smarting.android.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.weldevik.smarting.common.Device;
import com.weldevik.smarting.common.command.DeviceChannel;

import java.util.ArrayList;
import java.util.List;

public class SmartingDevice extends Device implements ServiceConnection {

	private List<DeviceChannel> selectedChannels;
	private int channelSetIndex;
	private SmartingService service;
	private Context context;
	private boolean bound;
	
	public SmartingDevice(Context context) {
		this.context = context;
		selectedChannels = new ArrayList<DeviceChannel>();
	}

	public void init(String name) {
		Intent intent = new Intent(context, SmartingService.class);
		// The bind result is kept so uninit unbinds only after a successful bind; startService
		// keeps the service started apart from this binding.
		bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		context.startService(intent);
		
		// The service later compares this name with the names of bonded Bluetooth devices to pick
		// the one to connect to.
		setName(name);
	}
	
	@Override
	protected void initializeChanged(boolean init) {
		super.initializeChanged(init);
	}

	public void uninit() {
		Intent intent = new Intent(context, SmartingService.class);
		// The service is destroyed only once it is both stopped and unbound, and that runs its
		// onDestroy cleanup.
		context.stopService(intent);
		if (bound) {
			context.unbindService(this);
		}
		// Cleared so that a second uninit call does not unbind again.
		bound = false;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		// The cast works because the service returns its own in-process binder; initialize returns
		// at once and connects on a separate thread.
		this.service = ((SmartingService.SmartingServiceBinder) binder).getService();
		this.service.initialize(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		this.service = null;
	}
	
	public List<DeviceChannel> getSelectedChannels() {
		return selectedChannels;
	}

	public void setSelectedChannels(List<DeviceChannel> currentSelection) {
		// The given list replaces the current one as the same reference.
		this.selectedChannels = currentSelection;
	}

	public int getChannelSetIndex() {
		return channelSetIndex;
	}

	public void setChannelSetIndex(int channelSetIndex) {
		this.channelSetIndex = channelSetIndex;
	}

}
