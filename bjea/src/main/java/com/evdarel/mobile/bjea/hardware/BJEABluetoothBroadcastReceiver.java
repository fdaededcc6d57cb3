/*
 * Abstract receiver that splits Bluetooth broadcasts into four callbacks. These are a discovered
 * device, converted to a RemoteBluetoothDeviceInfo of name and address, discovery start, discovery
 * finish, and an adapter state change with the current and previous states. Other actions are
 * ignored. BJEABluetoothUtility registers it for exactly these four actions.
 */
package com.evdarel.mobile.bjea.hardware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdarel.mobile.bjea.BJEAMonitorAppException;

public abstract class BJEABluetoothBroadcastReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			// A found-device broadcast without a device extra throws instead of calling back, so
			// the exception leaves onReceive.
			if (device == null)
				throw BJEAMonitorAppException.returnInvalidException("bluetooth device is null in intent");
			
			// getName can return null, and RemoteBluetoothDeviceInfo accepts a null name.
			this.onRemoteBluetoothDeviceFound(ctx, new RemoteBluetoothDeviceInfo(device.getName(), device.getAddress()));
		}else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			this.onRemoteBluetoothDeviceScanStarted(ctx);
		}else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			this.onRemoteBluetoothDeviceScanFinished(ctx);
		}else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// If an extra is missing, its value defaults to STATE_OFF.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
			int oldState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF); 
			
			// Both values are BluetoothAdapter STATE_ constants; for example, turning the adapter
			// on gives STATE_TURNING_ON with a previous state of STATE_OFF.
			this.onBluetoothDeviceStateChanged(ctx, state, oldState);
		}
	}
	
	/**
	 * 发现新蓝牙设备.
	 * @param ctx 上下文
	 * @param deviceInfo 设备信息
	 */
	protected abstract void onRemoteBluetoothDeviceFound(Context ctx, RemoteBluetoothDeviceInfo deviceInfo);
	
	/**
	 * 扫描结束
	 * @param ctx 上下文
	 */
	protected abstract void onRemoteBluetoothDeviceScanFinished(Context ctx);
	
	/**
	 * 扫描开始
	 * @param ctx 上下文
	 */
	protected abstract void onRemoteBluetoothDeviceScanStarted(Context ctx);
	
	/**
	 * 状态改变.
	 * @param ctx 上下文
	 */
	protected abstract void onBluetoothDeviceStateChanged(Context ctx, int currentState, int oldState);
}
