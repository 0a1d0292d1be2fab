/*
 * Checks that crash reports are written as files in the error-log directory. One test covers an
 * uncaught exception passed through the handler the application installs; the other covers an
 * exception caught inside the network check. Reports are found by reading every file in that
 * directory and keeping those whose text contains a given message.
 */
package com.norvetia.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norvetia.android.personal.config.AppConfigs;
import com.norvetia.android.personal.utils.NetWorkUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CrashLogTest extends Screens {

	/** The reports under DIR_ERROR_LOG that tell of the given message. */
	private static List<String> reports(String message) throws Exception {
		List<String> found = new ArrayList<String>();
		// listFiles gives null when the directory does not exist or cannot be listed. The loop
		// then walks an empty array, so the result is an empty list rather than a
		// NullPointerException.
		File[] files = new File(AppConfigs.DIR_ERROR_LOG).listFiles();
		for (File file : files == null ? new File[0] : files) {
			// Files.readString decodes as UTF-8, so the non-ASCII message in the report can be
			// matched.
			String report = Files.readString(file.toPath());
			if (report.contains(message)) {
				found.add(report);
			}
		}
		return found;
	}

	@Test
	public void anUncaughtExceptionIsReportedThenHandedOn() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new ArrayList<Throwable>();
		// The default handler is replaced by one that records what reaches it. The assertions
		// below expect onCreate to put its own handler in front, write a report, and then pass the
		// exception on to this one.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		try {
			((MyApp) app()).onCreate();
			RuntimeException crash = new IllegalStateException("崩溃了");
			Thread thread = new Thread("worker-7");
			// Calls whichever default handler is set after onCreate, on a named thread that is
			// never started. The report must carry the thread name and the exception class, and
			// the very same exception object must reach the recording handler exactly once.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, crash);

			List<String> found = reports("崩溃了");
			assertEquals(1, found.size());
			assertTrue(found.get(0).contains("worker-7"));
			assertTrue(found.get(0).contains("IllegalStateException"));
			assertEquals(1, handedOn.size());
			assertSame(crash, handedOn.get(0));
		} finally {
			// Restoring the earlier default keeps the recording handler from outliving this test.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void aCaughtNetworkCheckFailureIsReported() throws Exception {
		// Passing null makes the check fail internally. It must still return false and leave
		// exactly one report that names the NetWorkUtils class and a NullPointerException.
		assertFalse(NetWorkUtils.checkNetWork(null));
		List<String> found = reports(NetWorkUtils.class.getName());
		assertEquals(1, found.size());
		assertTrue(found.get(0).contains("NullPointerException"));
	}
}
