package com.drabelio.rps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.OutputStream;
import java.io.PipedInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BluetoothMatchTest {
	private static final String ADDR = "00:11:22:33:44:55";
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final BluetoothDevice dev = adapter.getRemoteDevice(ADDR);
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
	private final List<String> log = new ArrayList<>();
	private GameView view;
	private PipedInputStream sink;
	private String out = "";

	@Before
	public void setUp() {
		MusicManager.release();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("PREF_MATCH", -1).putInt("PREF_ANIM_SPEED", 20).putInt("PREF_TYPE_SPEED", 0)
				.putString("PREF_USER_NAME", "Bo").putBoolean("PREF_VOLUME_ON", false).commit();
		shadowOf(dev).setName("Al");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void until(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 200 && !c.call(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(c.call());
	}

	private boolean sent(String s) throws Exception {
		idle();
		view.onDraw(canvas);
		idle();
		out += new String(sink.readNBytes(sink.available()));
		return out.contains(s);
	}

	private void tap(int x, int y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void feed(OutputStream in, String s) throws Exception {
		in.write(s.getBytes());
		in.flush();
	}

	/** A Bluetooth match picks a paired device, connects, and plays a round over the socket. */
	@Test
	public void bluetoothMatch() throws Exception {
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(Set.of(dev));
		ActivityController<Game> c = Robolectric.buildActivity(Game.class).setup();
		Game g = c.get();
		idle();
		view = g.findViewById(R.id.game_view);
		View scan = g.findViewById(R.id.scan);
		assertEquals(View.VISIBLE, scan.getVisibility());
		g.findViewById(R.id.discoverable).performClick();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(g).getNextStartedActivity().getAction());
		g.findViewById(R.id.bt_help).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		scan.performClick();
		Intent i = shadowOf(g).getNextStartedActivity();
		DeviceListActivity l = Robolectric.buildActivity(DeviceListActivity.class, i).setup().get();
		ListView lv = l.findViewById(R.id.paired_devices);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
		Intent r = shadowOf(l).getResultIntent();
		assertEquals(ADDR, r.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		shadowOf(g).receiveResult(i, Activity.RESULT_OK, r);
		until(() -> scan.getVisibility() == View.GONE);
		for (int id : new int[] {R.id.loadCurtain, R.id.discoverable, R.id.bt_help})
			assertEquals(View.GONE, g.findViewById(id).getVisibility());
		assertNotNull(ReflectionHelpers.getField(view, "_thread"));
		assertEquals("Connected to Al", ShadowToast.getTextOfLatestToast());
		BluetoothSocket s = dev.createRfcommSocketToServiceRecord(null);
		sink = shadowOf(s).getOutputStreamSink();
		OutputStream in = shadowOf(s).getInputStreamFeeder();
		for (int f = 0; f < 3; f++) view.onDraw(canvas);
		tap(1, 1);
		until(() -> sent("test"));
		feed(in, "test");
		until(() -> sent("name_Bo_"));
		feed(in, "name_Al_");
		until(() -> "Al".equals(ReflectionHelpers.getField(view, "oppName")));
		tap(view.getWidth() / 2, view.getHeight() / 2 - view.getWidth() / 8);
		until(() -> sent("choice_1_"));
		feed(in, "choice_2_");
		String lost = g.getString(R.string.message_paper_won) + " " + g.getString(R.string.message_lost);
		until(() -> sent("") && lost.equals(ShadowToast.getTextOfLatestToast()));
		c.destroy();
	}

	/** BluetoothService reports listen, connect, read/write, a lost link, a failed connect and stop. */
	@Test
	public void serviceStates() throws Exception {
		BluetoothService s = new BluetoothService(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				log.add(m.what + " " + m.arg1 + " " + m.getData().getString(Game.DEVICE_NAME,
						m.getData().getString(Game.TOAST, m.obj == null ? "" : new String((byte[]) m.obj))));
			}
		});
		s.start();
		s.connect(dev);
		until(() -> log.size() == 4);
		BluetoothSocket k = dev.createRfcommSocketToServiceRecord(null);
		s.write("hi".getBytes());
		assertEquals("hi", new String(shadowOf(k).getOutputStreamSink().readNBytes(2)));
		OutputStream in = shadowOf(k).getInputStreamFeeder();
		feed(in, "yo");
		until(() -> log.size() == 6);
		in.close();
		until(() -> log.size() == 8);
		s.connect(dev);
		until(() -> log.size() == 11);
		s.stop();
		idle();
		assertEquals(List.of("20 1 ", "20 2 ", "21 0 Al", "20 3 ", "24 -1 hi", "23 2 yo",
				"22 0 Device connection was lost", "20 1 ", "20 2 ", "22 0 Unable to connect device",
				"20 1 ", "20 0 "), log);
		assertEquals(0, s.getState());
	}

	/** Game ignores a choice that is no number, takes the name up to "_", and no cheats. */
	@Test
	public void readRules() {
		Game g = Robolectric.buildActivity(Game.class, new Intent(Intent.ACTION_SEARCH)
				.putExtra(SearchManager.QUERY, "come to momma")).setup().get();
		assertNull(ShadowToast.getTextOfLatestToast());
		Handler h = ReflectionHelpers.getField(g, "mHandler");
		for (String m : new String[] {"choice_x_", "name_Al_B"})
			h.obtainMessage(Game.MESSAGE_READ, m.length(), -1, m.getBytes()).sendToTarget();
		idle();
		view = g.findViewById(R.id.game_view);
		assertEquals(false, ReflectionHelpers.getField(view, "oppReady"));
		assertEquals("Al", ReflectionHelpers.getField(view, "oppName"));
	}

	/** The device list ignores its "none" row, lists a found device once, and Back cancels. */
	@Test
	public void deviceList() {
		DeviceListActivity l = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		ListView p = l.findViewById(R.id.paired_devices);
		p.performItemClick(p.getChildAt(0), 0, 0);
		assertFalse(l.isFinishing());
		l.findViewById(R.id.button_scan).performClick();
		assertTrue(adapter.isDiscovering());
		for (int i = 0; i < 2; i++)
			l.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, dev));
		idle();
		ListView n = l.findViewById(R.id.new_devices);
		assertEquals(1, n.getAdapter().getCount());
		assertEquals("Al\n" + ADDR, n.getAdapter().getItem(0));
		l.onBackPressed();
		assertTrue(l.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(l).getResultCode());
	}
}
