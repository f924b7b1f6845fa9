package com.rentalix.terminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cysario.api.HttpClient;
import com.cysario.wight.listview.XListLayout;
import com.cysario.wight.listview.XListView;
import com.rentalix.terminal.ui.login.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Drives the app as a person would: starts the stand-in server, launches StartActivity with the
 * launcher intent, follows every screen the app starts, and after each tap, typing and opened
 * screen waits until every request the app sent has been answered and its answer handled.
 */
public class AppDriver {
	public final StandInServer server;
	/** intents for other apps (camera, gallery, phone), newest last, for a test to answer */
	public final java.util.List<Intent> external = new java.util.ArrayList<>();
	public Activity current;
	private final java.util.ArrayDeque<ActivityController<? extends Activity>> stack = new java.util.ArrayDeque<>();
	/**
	 * the app's request thread, counting the requests that have not yet handed their answer to the main thread.
	 * It sends one request at a time: loopj 1.4.4 gives every request the client's one HttpContext, and
	 * httpclient 4.5's interceptors read the connection from it, so a request run beside another can pick up
	 * the other's connection once that is released and fail ("Connection has been shut down") on a busy machine.
	 */
	private final CountingPool requests = new CountingPool();

	private static final class CountingPool extends ThreadPoolExecutor {
		final AtomicInteger inFlight = new AtomicInteger();
		/**
		 * the requests sent since the answers were last handled. Each holds its answer's handler, which loopj
		 * 1.4.4 posts to the main thread by a weak reference only: a collection while the answer waits for
		 * the test's next turn of the main looper would drop it unseen.
		 */
		final java.util.List<Runnable> held = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

		CountingPool() {
			super(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
		}

		@Override
		public java.util.concurrent.Future<?> submit(Runnable request) {
			held.add(request);
			return super.submit(request);
		}

		@Override
		public void execute(Runnable request) {
			inFlight.incrementAndGet();
			super.execute(request);
		}

		@Override
		protected void afterExecute(Runnable request, Throwable thrown) {
			inFlight.decrementAndGet();
		}
	}

	public AppDriver() throws Exception {
		server = StandInServer.startOnFreePort();
		System.setProperty("server.url", server.url());
		// the Application was made before the property was set: let it read the setting again
		RuntimeEnvironment.getApplication().onCreate();
		HttpClient.getClient().setThreadPool(requests);
	}

	public void stop() {
		// answers still on their way are handled in this test, not in the next one
		settle();
		server.stop();
		requests.shutdown();
	}

	/** Waits (up to 10 s) until no request is in flight and the main thread has handled every answer. */
	private void settle() {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// an answer is handed to the main thread before its request stops counting
			boolean answered = requests.inFlight.get() == 0;
			shadowOf(Looper.getMainLooper()).idle();
			if (answered && requests.inFlight.get() == 0) {
				requests.held.clear();
				return;
			}
			if (System.currentTimeMillis() > deadline)
				return;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Launches StartActivity as the launcher would and lets the 3 s splash run out. */
	public Activity start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
		open(launcher);
		ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
		follow();
		return current;
	}

	/** Opens a screen as the host would, with this intent; it comes on top. */
	public Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!stack.isEmpty() && !current.isFinishing())
				stack.peek().pause();
			stack.push(Robolectric.buildActivity(cls, intent).setup());
			current = stack.peek().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		settle();
		return current;
	}

	/** Opens the screens the current one started and drops finished ones; returns the one on top. */
	public Activity follow() {
		settle();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null)
				external.add(next);
			else
				open(next);
		}
		// a started service is created and started, as the host would
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Service.class), next).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		while (stack.size() > 1 && stack.peek().get().isFinishing()) {
			Activity done = stack.pop().get();
			Activity back = stack.peek().get();
			// a screen started for a result hands it back to the one below, as Android would
			if (shadowOf(done).getResultIntent() != null || shadowOf(done).getResultCode() != Activity.RESULT_CANCELED) {
				try {
					shadowOf(back).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				} catch (RuntimeException notForResult) {
					// it was started without asking for a result
				}
			}
			if (!back.isFinishing())
				stack.peek().resume();
			current = back;
		}
		return current;
	}

	/** A private field of an object of the app, for waiting on what a screen has loaded. */
	public static Object field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Waits (up to 10 s) for the server's answers until the condition holds. */
	public boolean waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			follow();
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		follow();
		return condition.getAsBoolean();
	}

	/** Waits until the screen on top is of the given class. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> cls) {
		if (!waitUntil(() -> cls.isInstance(current)))
			throw new AssertionError("expected " + cls.getSimpleName() + " but on " + current.getClass().getSimpleName());
		return (T) current;
	}

	/** The pull-to-refresh list of the screen on top. */
	public XListView xList() {
		follow();
		return ((XListLayout) current.findViewById(com.cysario.ui.R.id.xListLayout)).getListView();
	}

	/** That list, once it holds at least this many rows besides its header and footer. */
	public XListView list(int atLeast) {
		XListView list = xList();
		if (!waitUntil(() -> list.getCount() >= atLeast + 2))
			throw new AssertionError("fewer than " + atLeast + " rows on " + current.getClass().getSimpleName());
		return list;
	}

	/** Waits until a toast with this text was shown. */
	public boolean waitForToast(String text) {
		return waitUntil(() -> ShadowToast.showedToast(text) || text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until a view of the current screen (or dialog) shows this text. */
	public boolean waitForText(String text) {
		return waitUntil(() -> screenText().contains(text));
	}

	/** The newest showing dialog that holds a view with this id, or null. */
	public static Dialog dialogWith(int id) {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null)
				return shown.get(i);
		return null;
	}

	/** A view of the screen on top (or of a dialog), once the answers to taps made on views directly are handled. */
	public View view(int id) {
		follow();
		Dialog dialog = dialogWith(id);
		if (dialog != null)
			return dialog.findViewById(id);
		View v = current.findViewById(id);
		if (v == null)
			throw new AssertionError("no view " + current.getResources().getResourceEntryName(id) + " on "
					+ current.getClass().getSimpleName());
		return v;
	}

	public void type(int id, String text) {
		((EditText) view(id)).setText(text);
		follow();
	}

	public void click(int id) {
		View v = view(id);
		if (!v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton))
			throw new AssertionError("nothing happens on a tap of " + current.getResources().getResourceEntryName(id));
		if (!shown(v) && !waitUntil(() -> shown(v)))
			throw new AssertionError(current.getResources().getResourceEntryName(id) + " is not shown");
		v.performClick();
		follow();
	}

	/** Neither the view nor a view it sits in is hidden (a list's rows need not be on screen). */
	static boolean shown(View v) {
		for (Object x = v; x instanceof View; x = ((View) x).getParent())
			if (((View) x).getVisibility() != View.VISIBLE)
				return false;
		return true;
	}

	/** The texts of the visible views of the screen on top and of a showing dialog. */
	public String screenText() {
		StringBuilder sb = new StringBuilder();
		collect(current.getWindow().getDecorView(), sb);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			collect(dialog.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0)
				sb.append(t).append(" | ");
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** A picture picked from the gallery through the photo menu of the screen on top; returns the request it answered. */
	public Intent pickPicture(Activity screen) throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.cysario.ui.R.id.menu_popw_cscsz_btn).performClick();
		follow();
		Intent pick = external.get(external.size() - 1);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		follow();
		return pick;
	}

	/** Lays out the window that holds the view at a 480x800 screen, as a frame would, and returns the view. */
	public static <T extends View> T laidOut(T v) {
		View root = v.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		return v;
	}

	/** Draws the screen on top into target/screens/NAME.png (needs native graphics). */
	public File savePng(String name) throws Exception {
		View root = laidOut(current.getWindow().getDecorView());
		int w = 480, h = 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
