package com.drabelio.rps;

import java.util.Set;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the paired devices and, after Scan, the devices discovery finds. Picking one returns
 * RESULT_OK with its address in EXTRA_DEVICE_ADDRESS; Back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

	// Intent extra that holds the picked device's address
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mNewDevicesArrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//super call
		super.onCreate(savedInstanceState);

		//load layout
		setContentView(R.layout.device_list);
		setTitle(R.string.select_device);

		// Back leaves with this result
		setResult(Activity.RESULT_CANCELED);

		// Initialize the Scan button
		final Button scanButton = (Button) findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doDiscovery();
			}
		});

		// Each row is "name\naddress"
		final ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.device_name);
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);

		final ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(mDeviceClickListener);

		final ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(mDeviceClickListener);

		// Discovery reports each device it finds and then its end
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		// Fill the paired list
		Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		} else {
			pairedDevicesArrayAdapter.add(getResources().getText(R.string.none_paired).toString());
		}
	}

	@Override
	protected void onDestroy() {
		//super call
		super.onDestroy();

		// Discovery keeps running after the activity otherwise
		if (mBtAdapter != null) mBtAdapter.cancelDiscovery();

		unregisterReceiver(mReceiver);
	}

	/**
	 * Starts discovery. A new scan empties the list of found devices first.
	 */
	private void doDiscovery() {
		setTitle(R.string.scanning);

		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		mNewDevicesArrayAdapter.clear();

		// A running discovery is restarted
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}
		mBtAdapter.startDiscovery();
	}

	// Returns the picked device's address to Game
	private OnItemClickListener mDeviceClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			// The address is the last 17 characters of the row. The "none" rows hold none and are
			// ignored.
			String info = ((TextView) v).getText().toString();
			if (info.length() < 17) return;
			String address = info.substring(info.length() - 17);
			if (!BluetoothAdapter.checkBluetoothAddress(address)) return;

			// Connecting is slow while discovery runs
			mBtAdapter.cancelDiscovery();

			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	// Adds found devices to the new list and retitles the screen when discovery ends
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Paired devices are already listed, and a device may be reported more than once
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					String info = device.getName() + "\n" + device.getAddress();
					if (mNewDevicesArrayAdapter.getPosition(info) < 0) {
						mNewDevicesArrayAdapter.add(info);
					}
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				setTitle(R.string.select_device);
				if (mNewDevicesArrayAdapter.getCount() == 0) {
					mNewDevicesArrayAdapter.add(getResources().getText(R.string.none_found).toString());
				}
			}
		}
	};
}
