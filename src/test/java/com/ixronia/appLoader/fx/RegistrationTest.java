/*
 * Starts a fixture installation and reads the argument list the platform built for StandInApp.
 * With its registration.properties present the list holds "-reg", and "-ad" is followed by the
 * installation's addresses folder; with that file deleted, "-reg" is missing.
 */
package com.ixronia.appLoader.fx;

import static com.ixronia.appLoader.PlatformFixture.application;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixronia.appLoader.PlatformFixture;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** At start the applications are asked for their registration; the default address folder is passed. */
public class RegistrationTest {

	@Test
	public void registeredApplicationGetsRegAndAddressFolder() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		installation.start();

		List<String> args = Arrays.asList(application("StandInApp").getArgs());
		assertTrue(args.contains("-reg"), args.toString());
		// Both sides are made canonical so that a relative or otherwise spelled path to the same
		// folder compares equal.
		assertEquals(installation.root.resolve("addresses").toFile().getCanonicalFile(),
				new File(args.get(args.indexOf("-ad") + 1)).getCanonicalFile(), args.toString());
	}

	@Test
	public void unregisteredApplicationGetsNoReg() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		// Deleted before start, so the registration query at start finds no file.
		Files.delete(installation.root.resolve("StandInApp/registration.properties"));
		installation.start();

		assertFalse(Arrays.asList(application("StandInApp").getArgs()).contains("-reg"));
	}
}
