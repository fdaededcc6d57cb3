/*
 * Helper around the default Bluetooth adapter that lists bonded devices as name and address pairs.
 * It also registers and unregisters a BJEABluetoothBroadcastReceiver for discovery and state
 * broadcasts, and opens an RFCOMM socket to a device address to send a fixed two-byte message. The
 * adapter field is shared between methods, and createSocket fetches it only while it is still
 * null.
 */
package com.evdarel.mobile.bjea.hardware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;

import com.evdarel.mobile.bjea.BJEAMonitorAppException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BJEABluetoothUtility {
	
	/**
	 * The default adapter, taken by getPairedRemoteBluetoothDevicesInfo or by createSocket.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	
	/**
	 * Connects over RFCOMM, writes two bytes and closes, also when the connect or the write fails.
	 * connect blocks, so call this off the main thread. IOExceptions are printed, not thrown.
	 */
	public void createSocket(String address) {
		if (this.mBluetoothAdapter == null)
			this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// getRemoteDevice throws IllegalArgumentException for a string that is not a valid
		// Bluetooth address.
		BluetoothDevice device = this.mBluetoothAdapter.getRemoteDevice(address);
		
		BluetoothSocket socket = null;
		try {
			socket = device.createRfcommSocketToServiceRecord(new UUID(1l, 0));
			socket.connect();
			OutputStream os = socket.getOutputStream();
			byte[] data = new byte[]{0x01, 0x02};
			os.write(data);
			// On success the stream and socket are closed here, and the finally block closes the
			// socket again on every path.
			os.close();
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取已配对的蓝牙设置列表.
	 */
	public List<RemoteBluetoothDeviceInfo> getPairedRemoteBluetoothDevicesInfo() {
		// The list is created before the adapter check, yet without an adapter the method returns
		// null rather than an empty list, so callers must check for null.
		List<RemoteBluetoothDeviceInfo> listRet = new LinkedList<RemoteBluetoothDeviceInfo>();
		// Always refreshes the shared field, replacing any adapter that createSocket stored.
		this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		if (this.mBluetoothAdapter == null)
			return null;
		
		if (!this.mBluetoothAdapter.isEnabled())
			this.mBluetoothAdapter.enable();
		
		Set<BluetoothDevice> setBluetoothDevices 
				= this.mBluetoothAdapter.getBondedDevices();
		
		// Order follows the iteration of the returned set, and an adapter with no bonded devices
		// gives an empty list.
		for (BluetoothDevice device : setBluetoothDevices) {
			listRet.add(new RemoteBluetoothDeviceInfo(device.getName(), device.getAddress()));
		}
		
		return listRet;
	}
	
	/**
	 * 注册蓝牙广播接收器.
	 * 
	 * @param appContext 应用程序上下文
	 * @param btReceiver 蓝牙广播接收器
	 */
	public void registerBluetoothReceiver(Context appContext, 
			BJEABluetoothBroadcastReceiver btReceiver) {
		if (appContext == null)
			throw BJEAMonitorAppException.argumentException("appContext is NULL");
		
		if (btReceiver == null)
			throw BJEAMonitorAppException.argumentException("btReceiver is NULL");
		
		// The four actions match the four branches of BJEABluetoothBroadcastReceiver.onReceive.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		
		// Each register call needs a matching unRegisterBluetoothReceiver with the same context
		// and receiver.
		appContext.registerReceiver(btReceiver, filter);
	}
	
	/**
	 * 解绑定蓝牙广播接收器.
	 * 
	 * @param appContext 应用上下文
	 * @param btReceiver 蓝牙广播接收器.
	 */
	public void unRegisterBluetoothReceiver(Context appContext, BJEABluetoothBroadcastReceiver btReceiver) {
		// The platform throws IllegalArgumentException when the receiver is not registered with
		// this context.
		appContext.unregisterReceiver(btReceiver);
	}
}
