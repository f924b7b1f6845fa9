package com.rentalix.terminal;

import android.app.Activity;

import com.rentalix.terminal.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the app in its host, Robolectric, against the stand-in server.
 * It starts from the launcher activity, prints each screen it reaches and saves a PNG of it under
 * target/screens. With -Drun.tel and -Drun.password it logs in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
	private AppDriver app;
	private int screens;

	@After
	public void tearDown() {
		if (app != null)
			app.stop();
	}

	private void print(Activity screen) throws Exception {
		app.waitUntil(() -> false == app.screenText().isEmpty());
		String name = String.format("%02d-%s", ++screens, screen.getClass().getSimpleName());
		System.out.println("== " + screen.getClass().getName());
		System.out.println("   " + app.screenText());
		System.out.println("   " + app.savePng(name));
	}

	@Test
	public void run() throws Exception {
		app = new AppDriver();
		print(app.start());
		String tel = System.getProperty("run.tel"), password = System.getProperty("run.password");
		if (tel != null && password != null && app.current instanceof LoginActivity) {
			app.type(R.id.login_user_name_edit, tel);
			app.type(R.id.login_user_psw_edit, password);
			app.click(R.id.login_btn);
			app.waitUntil(() -> !(app.current instanceof LoginActivity));
			Thread.sleep(500);
			app.follow();
			print(app.current);
		}
	}
}
