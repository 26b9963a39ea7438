/*
 * Android service that opens a Bluetooth RFCOMM connection to the bonded device whose name matches
 * the SmartingDevice, then exchanges data with it. After binding, initialize stores the device and
 * starts a ConnectThread. That thread connects, schedules a send task on the service's timer,
 * starts a receive thread, and reports success or failure through initializeChanged. onDestroy
 * interrupts the receiver, cancels the timer, closes the socket and its streams, and reports the
 * device as uninitialized.
 */
package com.weldevik.smarting.android.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.weldevik.smarting.common.DeviceDataInput;
import com.weldevik.smarting.common.DeviceDataOutput;
import com.weldevik.smarting.common.worker.ReceiveThread;
import com.weldevik.smarting.common.worker.SendTimerTask;

import java.util.Set;
import java.util.Timer;
import java.util.UUID;

public class SmartingService extends Service {

	/**
	 * Service record UUID passed to the RFCOMM socket creation in connectToDevice.
	 */
	public static final String SERIAL_PORT_UUID = "00001101-0000-1000-8000-00805f9b34fb";
	private BluetoothSocket socket;
	private SmartingDevice device;
	private ReceiveThread receiveThread;
    private IBinder binder;
    private Timer timer;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		this.binder = new SmartingServiceBinder();
		// A cancelled Timer cannot schedule again, so after onDestroy a new service instance is
		// needed to send again.
		this.timer = new Timer();
	}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, a service killed by the system is not recreated on its own.
        return START_NOT_STICKY;
    }
	
    public class SmartingServiceBinder extends Binder {
    	public SmartingService getService() {
    		return SmartingService.this;
    	}
    }
	
	@Override
	public void onDestroy() {
		stopReceiving();
		cancelTimer();
		
		try { 
			this.socket.getInputStream().close();
			this.socket.getOutputStream().close();
			this.socket.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		if (this.device != null) {
			this.device.initializeChanged(false);
		}
	}
	
	private void stopReceiving() {
		if (receiveThread != null) {
			receiveThread.interrupt();
		}
	}

	private void cancelTimer() {
		timer.cancel();
		timer.purge();
	}

	public void initialize(SmartingDevice device) {
		this.device = device;
		ConnectThread connectThread = new ConnectThread();
		connectThread.start();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	private class ConnectThread extends Thread {
		@Override
		public void run() {
			// The order matters: sending and receiving both use the socket that connectToDevice
			// opens. Any exception along the way reports initialization as failed.
			try {
				connectToDevice();
				startSending();
				startReceiving();
				device.initializeChanged(true);
			} catch (Exception ex) {
				device.initializeChanged(false);
			}
		}
		
		// Connects to the bonded device whose name matches the device's name
		private void connectToDevice() throws Exception {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter(); 
			Set<BluetoothDevice> set = adapter.getBondedDevices();
		   
		    BluetoothDevice bluetoothDevice = null;
		   
			if (set.size() > 0) {
				for (BluetoothDevice currentDevice : set) {
					// The first bonded device with an exactly equal name is used, and the loop
					// stops there.
					if (currentDevice.getName().equals(device.getName())) {
						bluetoothDevice = adapter.getRemoteDevice(currentDevice.getAddress());
					    break;
				    }
				}    
		    }
		   
			UUID uuid = UUID.fromString(SERIAL_PORT_UUID);
		    socket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(uuid);
		    // Discovery is cancelled before connecting because an active discovery slows down the
		    // connection.
		    adapter.cancelDiscovery();
		    socket.connect();
		}

		private void startSending() throws Exception {
			DeviceDataOutput dataOutput = new SmartingDeviceDataOutput(socket.getOutputStream(), device);
			// The first send happens after 200 ms, then one every 200 ms.
			timer.schedule(new SendTimerTask(device, dataOutput), 200, 200);
		}
		
		private void startReceiving() throws Exception {
			DeviceDataInput dataInput = new SmartingDeviceDataInput(socket.getInputStream());
	        receiveThread = new ReceiveThread(dataInput, device);
	        receiveThread.start();
	        // Success is reported only after this 5000 ms pause following the start of the receive
	        // thread.
	        sleep(5000);
		}
	}
}
