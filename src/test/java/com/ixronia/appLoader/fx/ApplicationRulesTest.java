/*
 * Tests the rules behind starting an application: country filters, argument lists, sibling entries
 * from a jar manifest, and entries from defaultApplications.txt. Some tests run against a started
 * fixture, others on MCTApplication objects built directly with no platform.
 */
package com.ixronia.appLoader.fx;

import static com.ixronia.appLoader.PlatformFixture.application;
import static com.ixronia.appLoader.PlatformFixture.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixronia.appLoader.MCTProperties;
import com.ixronia.appLoader.PlatformFixture;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javafx.scene.Node;

import org.junit.jupiter.api.Test;

/** The rules the start of an application rests on: countries, arguments, the default applications file. */
public class ApplicationRulesTest {

	@Test
	public void countryRules() throws Exception {
		PlatformFixture.install("FR").start();
		// With usage country FR, the sample's StandInApp has a start button, but the button is
		// never added to any parent.
		assertNull(fx(() -> ((Node) application("StandInApp").getStartButton()).getParent()));

		// No countries set: every country is allowed, and null properties are enough for the
		// country checks.
		MCTApplication application = new MCTApplication("A", "java.mct", null);
		assertTrue(application.isAllowed("FR"));
		// A plain list allows only its members, but a null country is allowed as well.
		application.setCountries("CH,DE");
		assertTrue(application.isAllowed("DE") && application.isAllowed(null));
		assertFalse(application.isAllowed("FR"));
		// A leading "-" turns the list into an exclusion list.
		application.setCountries("-DE");
		assertTrue(application.isAllowed("FR"));
		assertFalse(application.isAllowed("DE"));
	}

	@Test
	public void argumentsJoinQuotesAndFolders() throws Exception {
		Path folder = Files.createTempDirectory("arguments");
		Path install = Files.createDirectories(folder.resolve("install dir/App"));
		Path user = Files.createDirectories(folder.resolve("user/App"));
		MCTProperties properties = new MCTProperties();
		properties.setUserHomeDir(folder.resolve("user/applicationLoader").toString());
		properties.setAddressPathGlobal(folder.resolve("my addresses").toString());

		MCTApplication application = new MCTApplication("App", "java.mct", properties);
		application.setInstallPath(install.toString());
		// Quotes are removed, and "d e f" stays one argument.
		application.setArgumentString("-a \"b\" -c \"d e f\"");
		application.setLanguages("de,en");
		application.buildArgumentList(false, "x.mct");
		// Expected order: the own arguments, -hd with the install path plus a separator, then -ud.
		// The -ud folder is App next to the user home dir: user/applicationLoader gives user/App.
		// Then come -ad with the address path plus a separator, -spf, -L with the languages, and
		// last the file passed in.
		assertEquals(List.of("-a", "b", "-c", "d e f", "-hd", install + File.separator, "-ud", user.toString(), "-ad",
				folder.resolve("my addresses") + File.separator, "-spf", "-L", "de,en", "x.mct"), Arrays.asList(application.getArgs()));

		application = new MCTApplication("Ext", "java.ext", properties);
		// For a "java.ext" application built with true, the only arguments are -ad and the address
		// path.
		application.buildArgumentList(true);
		assertEquals(List.of("-ad", folder.resolve("my addresses") + File.separator), Arrays.asList(application.getArgs()));
	}

	@Test
	public void siblingArgumentsKeepEveryWord() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		Path lib = installation.root.resolve("system/lib");
		Manifest manifest;
		try (JarFile jar = new JarFile(lib.resolve("standinApp.jar").toFile())) {
			manifest = jar.getManifest();
		}
		manifest.getMainAttributes().putValue("Implementation-Title", "Pairs");
		// Entries are separated by ";", and each is a name followed by its arguments; "two" and
		// "odd" become the applications Pairs.two and Pairs.odd.
		manifest.getMainAttributes().putValue("Implementation-Sibling", "two -mode check -x 1;odd -mode check -v");
		new JarOutputStream(Files.newOutputStream(lib.resolve("pairs.jar")), manifest).close();
		Files.createDirectories(installation.root.resolve("Pairs"));
		installation.start();

		// The arguments of odd are followed directly by -hd, so its last word "-v" is kept.
		assertEquals(List.of("-mode", "check", "-x", "1"), Arrays.asList(application("Pairs.two").getArgs()).subList(0, 4));
		assertEquals(List.of("-mode", "check", "-v", "-hd"), Arrays.asList(application("Pairs.odd").getArgs()).subList(0, 4));
	}

	@Test
	public void defaultApplicationsListingsAndProjectManager() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		// The first line comes before any name, and "listings" appears twice: once with class
		// browser and "-x 1", once with a URL as its only argument.
		Files.writeString(installation.home.resolve("data/defaultApplications.txt"), String.join("\n",
				"apl.application.title.en=before any application",
				"apl.application.name=listings", "apl.application.class=browser", "apl.application.args=-x 1",
				"apl.application.name=listings", "apl.application.args=http://downloads.example/listings",
				"apl.application.name=projectManager", "apl.application.class=standin.app.StandInApp",
				"apl.application.class.path=../system/lib/standinApp.jar", "apl.application.args="));
		installation.start();

		List<String> listings = Arrays.asList(application("listings").getArgs());
		// Both listings entries end up in one application, with their arguments in file order; the
		// URL comes after -dp.
		assertEquals(List.of("-x", "1", "-dp", "http://downloads.example/listings"), listings.subList(0, 4));
		assertNotNull(application("projectManager").getApplicationClass());
		List<String> standIn = Arrays.asList(application("StandInApp").getArgs());
		// Once projectManager is defined, StandInApp gets -prm and listings does not; the
		// StandInApp arguments are printed on failure.
		assertTrue(standIn.contains("-prm") && !listings.contains("-prm"), standIn.toString());
	}
}
